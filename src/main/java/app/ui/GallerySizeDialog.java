/*
 * Offers a choice of two, three or four gallery columns. Each button logs its own analytics event
 * and then forwards the matching GalleryWidth value to the listener, if one was set through
 * setListener. No click dismisses the dialog; it is cancelable, so a back press or an outside tap
 * closes it.
 */
package app.ui;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import analytics.Analytics;
import model.GalleryWidth;

import com.sytetor.snapcheats.prinotia.GalleryWidthListener;
import com.sytetor.snapcheats.prinotia.R;

public class GallerySizeDialog extends DialogFragment {

    /**
     * Plain field, not stored in the fragment arguments, so it is null until setListener is called
     * on this instance.
     */
    private GalleryWidthListener listener;

    public static GallerySizeDialog newInstance()
    {
       return new GallerySizeDialog();
    }

    public void setListener(GalleryWidthListener listener){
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
        View rootView = inflater.inflate(R.layout.dialog_layout_gallery_columns, container, false);


        Button twoColumnButton = (Button)rootView.findViewById(R.id.two_columns_button);
        twoColumnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEvent(getActivity(),"user_action", "button_press", "gallery_size_selection_two");
                if (listener != null)
                    listener.onGalleryWidthSelected(GalleryWidth.TWO);
            }
        });

        Button threeColumnButton = (Button)rootView.findViewById(R.id.three_columns_button);
        // Each button's event label and GalleryWidth constant must stay in step. For example, the
        // three-column button sends gallery_size_selection_three together with GalleryWidth.THREE.
        threeColumnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEvent(getActivity(),"user_action", "button_press", "gallery_size_selection_three");
                if (listener != null)
                    listener.onGalleryWidthSelected(GalleryWidth.THREE);
            }
        });
        Button fourColumnButton = (Button)rootView.findViewById(R.id.four_columns_button);
        fourColumnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEvent(getActivity(),"user_action", "button_press", "gallery_size_selection_four");
                // Same guard as the other buttons: without a listener the click is only logged.
                if (listener != null)
                    listener.onGalleryWidthSelected(GalleryWidth.FOUR);
            }
        });
        return rootView;
    }
}
