/*
 * Settings panel that previews the newest gallery image, opens the full gallery, toggles the
 * delete-screenshots setting and offers a clear button. Picking the preview or pressing clear is
 * reported through the SelectionListener. The delete toggle writes straight to AppUtils and, from
 * Android 10 on, shows a warning when switched on. The dialog leaves cancelable at its default.
 */
package app.ui;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.sytetor.snapcheats.prinotia.AppUtils;
import com.sytetor.snapcheats.prinotia.GalleryActivity;
import com.sytetor.snapcheats.prinotia.R;
import com.sytetor.snapcheats.prinotia.gallery.GalleryImage;
import com.sytetor.snapcheats.prinotia.gallery.ImageGallery;

import util.AlertDialogHelper;

import app.zenvedor.BitmapUtils;

public class SettingsDialog extends DialogFragment {

    /**
     * Null until setListener is called. Until then, preview and clear clicks are ignored.
     */
    private SelectionListener listener;

    public static SettingsDialog newInstance() {
        return new SettingsDialog();
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //// Remove the dialog frame ////
        setStyle(STYLE_NO_FRAME, R.style.Theme_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_layout_settings, container, false);

        GalleryImage galleryImage = ImageGallery.getLatestImage(getActivity());
        ImageView imageView = (ImageView)rootView.findViewById(R.id.gallery_image);
        // With no image in the gallery, a gray circle is shown and no click handler is attached,
        // so tapping the empty preview does nothing.
        if (galleryImage == null) {
            imageView.setBackgroundResource(R.drawable.circlegray);
        } else {
            Uri uri = galleryImage.getUri();
            // The bitmap is loaded on the calling thread while the view is being created.
            Bitmap bitmap = BitmapUtils.loadBitmapFromUri(uri, getActivity());
            imageView.setImageBitmap(bitmap);
            // The lambda captures galleryImage, which is effectively final, so the click reports
            // the same image that was previewed.
            imageView.setOnClickListener(v -> onGalleryImageClicked(galleryImage, v));
        }
        ImageView galleryButton = (ImageView)rootView.findViewById(R.id.gallery_button);
        galleryButton.setOnClickListener(v -> onGalleryButtonClicked(v));

        CheckBox warnAboutDeleteCheckBox = (CheckBox)rootView.findViewById(R.id.warn_about_delete_checkbox);
        // The checked state comes from the saved setting. The listener is attached only
        // afterwards, so this setChecked neither writes the setting back nor shows the warning.
        warnAboutDeleteCheckBox.setChecked(AppUtils.isDeleteScreenshots(getActivity()));
        // A null tint list removes the button tint, so the drawable shows its own colours.
        warnAboutDeleteCheckBox.setButtonTintList(null);

        warnAboutDeleteCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onDeleteWarningToggled(buttonView, isChecked));
        View clearButton = rootView.findViewById(R.id.clear_location_button);
        clearButton.setOnClickListener(v -> onClearClicked(v));

        return rootView;
    }

    private void onGalleryImageClicked(GalleryImage image, View v) {
        if (listener != null) {
            listener.onItemSelected(image.getUri().toString());
        }
    }

    private void onGalleryButtonClicked(View v) {
        Intent intent = new Intent(getActivity(), GalleryActivity.class);
        startActivity(intent);
    }

    private void onDeleteWarningToggled(CompoundButton buttonView, boolean isChecked) {
        AppUtils.setDeleteScreenshots(getActivity(), isChecked);
        // The warning appears only when the box is switched on and only from API 29 (Q). Switching
        // it off just saves the value.
        if (isChecked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            AlertDialogHelper.DialogBuilder builder = new AlertDialogHelper.DialogBuilder(getActivity());
            builder.setTitle(R.string.warning);
            builder.setCancelable(true);
            builder.setMessage(getString(R.string.gallery_delete_warning_text));
            builder.build().show(getFragmentManager(), "warn_users_about_delete_dialog_key");
        }
    }

    private void onClearClicked(View v) {
        if (listener != null) {
            listener.onCleared();
        }
    }
}
