/*
 * Non-cancelable support panel with three actions: open a link read from a string resource,
 * compose a feedback email through a chooser, or close. If no app can handle a launch, the
 * ActivityNotFoundException is caught and a short toast is shown instead. Only the close button
 * dismisses the dialog.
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
import android.widget.Toast;

import com.sytetor.snapcheats.prinotia.R;
import com.sytetor.snapcheats.prinotia.SwitchToGameListener;

public class SupportDialog extends DialogFragment {

    private SwitchToGameListener gameHost = null;

    public static SupportDialog newInstance()
    {
        return new SupportDialog();
    }

    private void sendFeedbackEmail()
    {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type narrows the chooser to apps that handle email.
        intent.setType("message/rfc822");
        // EXTRA_EMAIL takes an array of addresses. Here it holds the single support address from
        // resources.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] {getString(R.string.support_email_address)});
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.send_feedback_email_subject));
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.send_feedback_email_body));

        try {
            startActivity(Intent.createChooser(intent, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getActivity(), getString(R.string.no_mail_client), Toast.LENGTH_SHORT).show();
        }
    }

    private void openStoreLink() 
    {

            // The target address comes from a string resource, so changing the link needs no code
            // change.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.getsnapassistlight)));
            try
            {
                startActivity(intent);
            }
            catch (ActivityNotFoundException ex)
            {
                // A missing browser is reported with a toast rather than crashing the dialog.
                Toast.makeText(getActivity(), getString(R.string.no_web_browser), Toast.LENGTH_SHORT).show();
            }

    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //// Remove the dialog frame ////
        setStyle(STYLE_NO_FRAME, R.style.Theme_Dialog);
        // Back presses and outside taps are disabled, so the dismiss button is the only way to
        // close the dialog.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_layout_support, container, false);


        Button moreFeaturesButton = (Button)rootView.findViewById(R.id.more_features_button);
        moreFeaturesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the link leaves the dialog showing.
                openStoreLink();
            }
        });

        Button supportButton = (Button)rootView.findViewById(R.id.support_button);
        supportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFeedbackEmail();
            }
        });

        Button closeButton = (Button)rootView.findViewById(R.id.dismiss_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });




        return rootView;
    }
}
