package com.sytetor.snapcheats.prinotia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

/**
 * Transparent activity behind the notification's take-screenshot action: from the foreground it
 * asks OverlayService to capture, or asks for capture consent first and is started again once it
 * is given. Started with EXTRA_SHOULD_FINISH (the saved screenshot's uri) after an in-app capture,
 * it only closes.
 */
public class TakeScreenshotActivity extends Activity {
    public static final String EXTRA_SHOULD_FINISH = "should_finish";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null && !getIntent().hasExtra(EXTRA_SHOULD_FINISH)) {
            if (OverlayService.hasProjectionPermission()) {
                Intent capture = new Intent(this, OverlayService.class);
                capture.putExtra("force_take_screenshot_in_our_app", true);
                ContextCompat.startForegroundService(this, capture);
            } else {
                Intent consent = new Intent(this, ScreenshotPermissionActivity.class);
                consent.putExtra("force_take_screenshot_in_our_app", true);
                startActivity(consent);
            }
        }
        finish();
    }
}
