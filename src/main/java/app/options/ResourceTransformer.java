package app.options;

import android.content.Context;

import app.options.f_2;
import n.v_2;

/**
 * Through f_2, a transformer carries that contract besides transform.
 */
public interface ResourceTransformer extends f_2 {
  v_2 transform(Context context, v_2 resource, int outWidth, int outHeight);
}
