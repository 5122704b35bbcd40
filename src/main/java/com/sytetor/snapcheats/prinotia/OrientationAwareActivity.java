package com.sytetor.snapcheats.prinotia;

import android.app.ActionBar;
import android.app.Activity;

/**
 * Base of the app's full-screen activities.
 */
public class OrientationAwareActivity extends Activity {

    /**
     * The screens bring their own toolbar, so the window's action bar is hidden.
     */
    protected void configActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }
}
