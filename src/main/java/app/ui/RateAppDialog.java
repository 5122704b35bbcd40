/*
 * Asks the user to rate the app, fitting its text, badge and store link to the update source that
 * the application reports. The badge button opens the store listing and turns the rate prompt off.
 * The remind-later and rate buttons each hand control back through the SwitchToGameListener once
 * and then dismiss. Back presses and outside taps are disabled, so only those two buttons close
 * it.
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
import android.widget.ImageButton;
import android.widget.TextView;

import store.StoreType;

import com.sytetor.snapcheats.prinotia.AppUtils;
import com.sytetor.snapcheats.prinotia.R;
import com.sytetor.snapcheats.prinotia.SwitchToGameListener;
import com.sytetor.snapcheats.prinotia.SnapAssistPrinotiaApplication;

public class RateAppDialog extends DialogFragment {

    /**
     * Set through setGame. It is cleared after the first switchToGame call, so the host is told at
     * most once per instance.
     */
    private SwitchToGameListener game = null;

    public static RateAppDialog newInstance()
    {
        return new RateAppDialog();
    }

    public void setGame(SwitchToGameListener game)
    {
        this.game = game;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //// Remove the dialog frame ////
        setStyle(STYLE_NO_FRAME, R.style.Theme_Dialog);
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_layout_rate_app, container, false);

        TextView msgBody = (TextView)rootView.findViewById(R.id.msg_body);
        final ImageButton iconButton = (ImageButton)rootView.findViewById(R.id.icon_button);
        final SnapAssistPrinotiaApplication application = (SnapAssistPrinotiaApplication)getActivity().getApplicationContext();
        // Read once here and captured by the click handler below, so the text, the badge and the
        // link all follow the same store value.
        final StoreType store = application.getUpdateSource();
        // Both Google store types share the Play message and badge. Every other store type, not
        // only AMAZON, gets the Amazon text and logo.
        if (store == StoreType.GOOGLE || store == StoreType.GOOGLE_OVERLAY)
        {
            msgBody.setText(R.string.rate_app_dialog_google_msg);
            iconButton.setImageResource(R.drawable.googleplaybadge);
        }
        else
        {
            msgBody.setText(R.string.rate_app_dialog);
            iconButton.setImageResource(R.drawable.amazon_appstore_logo_72);
        }

        iconButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Only GOOGLE, GOOGLE_OVERLAY and AMAZON set an action and data. For any other
                // store type the intent stays empty.
                switch (store)
                {
                    case GOOGLE:
                    case GOOGLE_OVERLAY:
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=" + getActivity().getPackageName()));
                        break;
                    case AMAZON:
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("http://www.amazon.com/gp/mas/dl/android?p="+getActivity().getPackageName()));
                        break;
                }
                // A missing store app makes startActivity throw. The exception is swallowed, so
                // the prompt is still turned off below.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No store app to open the listing.
                }
                // Runs whether or not the listing opened. The dialog is not dismissed here, so the
                // user still leaves through one of the other buttons.
                AppUtils.setShowRatePrompt(getActivity().getApplicationContext(), false);
            }
        });

        Button remindMeLaterButton = (Button)rootView.findViewById(R.id.remind_me_later_button);
        remindMeLaterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Postpones the prompt by passing 8 to AppUtils instead of turning it off.
                AppUtils.setRatePromptDelay(getActivity().getApplicationContext(), 8);
                if (game != null)
                {
                    game.switchToGame();
                    game = null;
                }
                dismiss();
            }
        });

        Button rateAppButton = (Button)rootView.findViewById(R.id.rate_button);
        rateAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns the prompt off, as the badge click does, then resumes the game and closes
                // the dialog.
                AppUtils.setShowRatePrompt(getActivity().getApplicationContext(), false);

                if (game != null)
                {
                    game.switchToGame();
                    game = null;
                }

                dismiss();
            }
        });

        return rootView;
    }
}
