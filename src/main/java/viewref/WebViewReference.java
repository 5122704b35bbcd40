/*
 * Holds a WebView weakly, so this reference alone does not stop it from being garbage-collected.
 */
package viewref;

import android.webkit.WebView;

import java.lang.ref.WeakReference;

public class WebViewReference extends WeakReference {
    public WebViewReference(WebView view) {
        super(view);
    }
}
