/*
 * Holds a View weakly, so this reference alone does not stop the view from being
 * garbage-collected.
 */
package viewref;

import android.view.View;

import java.lang.ref.WeakReference;

public class ViewReference extends WeakReference {
    public ViewReference(View view) {
        super(view);
    }
}
