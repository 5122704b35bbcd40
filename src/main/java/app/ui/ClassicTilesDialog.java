/*
 * Shows a frameless notice built from the classic-only layout and records a screen view in
 * analytics when it is created. The notice cannot be cancelled, so it closes only through its
 * close button.
 */
package app.ui;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import analytics.Analytics;

import com.sytetor.snapcheats.prinotia.R;

public class ClassicTilesDialog extends DialogFragment {
    /**
     * Screen name passed to analytics. It is static, so every instance reports the same name.
     */
    private static String eventName = "Classic Tiles Only Dialog";

    public static ClassicTilesDialog newInstance() {
        return new ClassicTilesDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //// Remove the dialog frame ////
        setStyle(STYLE_NO_FRAME, R.style.Theme_Dialog);
        // Back presses and outside taps do not close the dialog, so the close button below is the
        // only way out.
        setCancelable(false);

        Analytics.logScreen(getActivity(), eventName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_layout_classic_only, container, false);


        Button okButton = (Button)rootView.findViewById(R.id.close_button);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return rootView;
    }
}
