/*
 * Shows the screenshot help layout as a frameless fragment dialog in the app's dialog theme, and
 * its OK view dismisses it.
 */
package ui;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sytetor.snapcheats.prinotia.R;

/**
 * Frameless dialog telling how to take a screenshot of the game; its button closes it.
 */
public class ScreenshotHelpDialog extends DialogFragment {

    public static ScreenshotHelpDialog newInstance() {
        return new ScreenshotHelpDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, so it belongs in onCreate and not in
        // onCreateView.
        setStyle(STYLE_NO_FRAME, R.style.Theme_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.dialog_screenshot_help, container, false);
        rootView.findViewById(R.id.screenshot_help_ok).setOnClickListener(v -> dismiss());
        return rootView;
    }
}
