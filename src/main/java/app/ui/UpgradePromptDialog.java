/*
 * Non-cancelable prompt that offers an upgrade or a return to the game. The upgrade button starts
 * TitleActivity with an upgrade flag and drops the game callback. The OK button resumes the game
 * once through SwitchToGameListener and is enabled only while the promise checkbox is ticked.
 * Button text sizes are raised in steps for large system font scales.
 */
package app.ui;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.sytetor.snapcheats.prinotia.R;
import com.sytetor.snapcheats.prinotia.SwitchToGameListener;
import com.sytetor.snapcheats.prinotia.TitleActivity;

public class UpgradePromptDialog extends DialogFragment {

    /**
     * Either button clears this field after use, so switchToGame is never called twice from one
     * instance. Upgrading clears it without calling it.
     */
    private SwitchToGameListener game = null;

    public static UpgradePromptDialog newInstance() {
        return new UpgradePromptDialog();
    }

    public void setGame(SwitchToGameListener game) {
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
        View rootView = inflater.inflate(R.layout.dialog_layout_upgrade_prompt, container, false);


        final Button upgradeButton = (Button) rootView.findViewById(R.id.upgrade_button);
        upgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(getActivity(), TitleActivity.class);

                Bundle bundle = new Bundle();
                // This boolean extra under the key upgrade_intent is the only data passed, so the
                // receiving activity must read the same key.
                bundle.putBoolean("upgrade_intent", true);
                intent.putExtras(bundle);

                getActivity().startActivity(intent);
                // Dropping the callback without calling it means the game is not resumed when the
                // user chooses to upgrade.
                game = null;
                dismiss();
            }
        });

        final Button okButton = (Button) rootView.findViewById(R.id.ok_button);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (game != null) {
                    game.switchToGame();
                    game = null;
                }
                dismiss();
            }
        });

        CheckBox checkBox = (CheckBox) rootView.findViewById(R.id.msg_body_promise);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The initial enabled state of OK comes from the layout. This handler only reacts
                // to later changes of the checkbox.
                if (isChecked) {
                    okButton.setEnabled(true);
                } else {
                    okButton.setEnabled(false);
                }
            }
        });

        float scaleFactor = getResources().getConfiguration().fontScale;
        // Thresholds are tested from the largest down, so the first match wins. A scale of 1.9
        // passes 1.80 and gets the xxxxlarge size, 1.5 gets xlarge_2, and below 1.30 the layout
        // sizes stay.
        if (scaleFactor >= 2.00f) {
            // getDimension returns pixels, hence COMPLEX_UNIT_PX, which keeps the size from being
            // scaled a second time.
            upgradeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.padding_size_xxxxxlarge));
            okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.padding_size_xxxxxlarge));
        } else if (scaleFactor >= 1.80f) {
            upgradeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.padding_size_xxxxlarge));
            okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.padding_size_xxxxlarge));
        } else if (scaleFactor >= 1.30f) {
            upgradeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.padding_size_xlarge_2));
            okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.padding_size_xlarge_2));
        }

        return rootView;
    }
}
