/*
 * Points the user to a fixed store listing, choosing Google Play or Amazon from the application's
 * update source. Both buttons first honour the do-not-show-again checkbox by turning the redirect
 * setting off. The download button then tries to open the listing before dismissing, while the
 * close button only dismisses.
 */
package app.ui;

import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import store.StoreType;

import com.sytetor.snapcheats.prinotia.AppUtils;
import com.sytetor.snapcheats.prinotia.R;
import com.sytetor.snapcheats.prinotia.SnapAssistPrinotiaApplication;

public class StoreRedirectDialog extends DialogFragment {

    public static StoreRedirectDialog newInstance() {
        return new StoreRedirectDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //// Remove the dialog frame ////
        setStyle(STYLE_NO_FRAME, R.style.Theme_Dialog);
        setCancelable(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_layout_store_redirect, container, false);

        // Final so that both click handlers read its state at click time rather than when the view
        // is built.
        final CheckBox doNotShowAgainCheckbox = (CheckBox)rootView.findViewById(R.id.do_not_show_again_checkbox);

        Button moreFeaturesButton = (Button)rootView.findViewById(R.id.download_button);
        moreFeaturesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The setting is written only when the box is ticked. An unticked box leaves any
                // earlier value unchanged.
                if (doNotShowAgainCheckbox.isChecked())
                {
                    AppUtils.setShowStoreRedirect(getActivity(), false);
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                StoreType updateSource = ((SnapAssistPrinotiaApplication)getActivity().getApplicationContext()).getUpdateSource();
                // GOOGLE and GOOGLE_OVERLAY open the Play listing, AMAZON the Amazon one.
                if (updateSource == StoreType.GOOGLE || updateSource == StoreType.GOOGLE_OVERLAY) {
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.ocrscreenshot"));
                    // Setting the package targets the Play Store app directly, so other apps that
                    // handle the link are not offered. If that app is absent, startActivity throws
                    // and the catch below swallows the exception.
                    intent.setPackage("com.android.vending");
                }
                else if (updateSource == StoreType.AMAZON) {
                    // For any other store type no data is set, so the intent carries only
                    // ACTION_VIEW.
                    intent.setData(Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=com.example.ocrscreenshot"));
                }

                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No store app to open the listing.
                }
                // Dismisses whether or not a store app opened.
                dismiss();
            }
        });

        Button closeButton = (Button)rootView.findViewById(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (doNotShowAgainCheckbox.isChecked())
                {
                    AppUtils.setShowStoreRedirect(getActivity(), false);
                }
                dismiss();
            }
        });

        return rootView;
    }
}
