package com.sytetor.snapcheats.prinotia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;

import app.overlay.OverlayLauncher;

/**
 * Transparent activity that asks for the MediaProjection (screen capture) consent and hands it to
 * OverlayService. With "switch_to_game" it then starts the overlay over the game, with
 * "switch_to_game_and_take_screenshot" it also has a screenshot taken; with
 * "force_take_screenshot_in_our_app" (asked from the capture action) it starts that capture again.
 */
public class ScreenshotPermissionActivity extends Activity {
    private static final int REQUEST_SCREEN_CAPTURE = 105;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_SCREEN_CAPTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode != REQUEST_SCREEN_CAPTURE) {
            return;
        }
        if (resultCode == RESULT_OK && data != null) {
            OverlayService.setProjectionPermission(resultCode, data);

            if (getIntent().getBooleanExtra("force_take_screenshot_in_our_app", false)) {
                startActivity(new Intent(this, TakeScreenshotActivity.class));
            } else if (getIntent().getBooleanExtra("switch_to_game_and_take_screenshot", false)) {
                OverlayLauncher.startOverlay(this, null, true);
            } else if (getIntent().getBooleanExtra("switch_to_game", false)) {
                OverlayLauncher.startOverlay(this, null, false);
            }
        }
        finish();
    }
}
