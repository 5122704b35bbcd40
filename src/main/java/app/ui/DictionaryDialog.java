/*
 * Lets the user choose between the English and Dutch dictionaries. Each button logs a button-press
 * event and then, if a listener has been set, passes the matching DictionaryLanguage to it.
 * Neither button dismisses the dialog; it is cancelable, so a back press or an outside tap closes
 * it.
 */
package app.ui;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import analytics.Analytics;
import prinotia.dictionary.DictionaryLanguage;

import com.sytetor.snapcheats.prinotia.DictionaryListener;
import com.sytetor.snapcheats.prinotia.R;

public class DictionaryDialog extends DialogFragment {

    /**
     * Receives the chosen language. It is set through setListener after newInstance and is null
     * until then, in which case clicks only log.
     */
    private DictionaryListener listener;

    public static DictionaryDialog newInstance() {
        return new DictionaryDialog();
    }

    public void setListener(DictionaryListener listener) {
        this.listener = listener;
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
        View rootView = inflater.inflate(R.layout.dialog_layout_dictionary, container, false);


        Button dictionaryButton = (Button)rootView.findViewById(R.id.english_dictionary_button);
        dictionaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEvent(getActivity(),"user_action", "button_press", "english_dictionary_button_pressed");
                // The null check lets the dialog be shown without a listener. The analytics event
                // is still recorded, but no choice is delivered.
                if (listener != null)
                    listener.onDictionarySelected(DictionaryLanguage.EN_Dictionary);
            }
        });

        Button nlDicionaryButton = (Button)rootView.findViewById(R.id.dutch_dictionary_button);
        nlDicionaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEvent(getActivity(),"user_action", "button_press", "dutch_dictionary_button_pressed");
                if (listener != null)
                    listener.onDictionarySelected(DictionaryLanguage.NL_Dictionary);
            }
        });
        return rootView;
    }
}
