package app.options;

import android.content.Context;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;

/**
 * Through Key, a transformer carries that contract besides transform.
 */
public interface ResourceTransformer extends Key {
  Resource<?> transform(Context context, Resource<?> resource, int outWidth, int outHeight);
}
