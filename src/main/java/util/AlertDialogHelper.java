/*
 * Builds the app's alert dialogs as a DialogFragment. DialogBuilder collects the icon, image,
 * title, message, button labels and progress settings into an arguments Bundle, and build hands
 * that Bundle and the cancelable flag to a new fragment. onCreateDialog reads the Bundle back,
 * fills a custom layout with the image, message and progress bar, and sets up the three buttons.
 * Each button click goes through report.
 */
package util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sytetor.snapcheats.prinotia.R;

/**
 * The app's dialog. A button press is reported to the host activity, when it is a
 * DialogButtonListener, with this fragment's tag; the dialog then dismisses itself.
 */
public class AlertDialogHelper extends DialogFragment {

    public enum DialogButton { POSITIVE_BUTTON, NEGATIVE_BUTTON, NEUTRAL_BUTTON }

    public interface DialogButtonListener {
        void onButtonPress(String tag, DialogButton button);
    }

    /**
     * The settings are kept as fragment arguments and not as fields, so the fragment can rebuild
     * the same dialog when the system recreates it.
     */
    public static class DialogBuilder {
        private final Context context;
        private final Bundle args = new Bundle();
        /**
         * Kept outside the Bundle because build applies it directly to the fragment.
         */
        private boolean cancelable = true;

        public DialogBuilder(Context context) {
            this.context = context;
        }

        public DialogBuilder setIcon(int resId) {
            args.putInt("icon", resId);
            return this;
        }

        public DialogBuilder setImage(int resId) {
            args.putInt("image", resId);
            return this;
        }

        /**
         * The resource is turned into a string here, so both overloads store plain text under the
         * same key.
         */
        public DialogBuilder setTitle(int resId) {
            return setTitle(context.getString(resId));
        }

        public DialogBuilder setTitle(String title) {
            args.putString("title", title);
            return this;
        }

        public DialogBuilder setMessage(int resId) {
            return setMessage(context.getString(resId));
        }

        public DialogBuilder setMessage(String message) {
            args.putString("message", message);
            return this;
        }

        public DialogBuilder setPositiveButton(String text) {
            // Button labels are keyed by the enum constant's name, and onCreateDialog reads them
            // back by that same name.
            args.putString(DialogButton.POSITIVE_BUTTON.name(), text);
            return this;
        }

        public DialogBuilder setNegativeButton(String text) {
            args.putString(DialogButton.NEGATIVE_BUTTON.name(), text);
            return this;
        }

        public DialogBuilder setNeutralButton(String text) {
            args.putString(DialogButton.NEUTRAL_BUTTON.name(), text);
            return this;
        }

        public DialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Shows a progress bar below the message.
         */
        public DialogBuilder setProgress(boolean show, boolean indeterminate) {
            args.putBoolean("progress", show);
            args.putBoolean("indeterminate", indeterminate);
            return this;
        }

        /**
         * Show the result with a tag; getTag then returns that tag, and it is what the host
         * receives in onButtonPress.
         */
        public AlertDialogHelper build() {
            AlertDialogHelper dialog = new AlertDialogHelper();
            dialog.setArguments(args);
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // The parent is null because the view is handed to the AlertDialog, which lays it out
        // itself.
        View view = getActivity().getLayoutInflater().inflate(R.layout.alert_dialog_helper, null);
        ImageView image = view.findViewById(R.id.alert_dialog_image);
        // An image that was never set reads as 0 from the Bundle, and the view is then hidden.
        image.setImageResource(args.getInt("image"));
        image.setVisibility(args.getInt("image") != 0 ? View.VISIBLE : View.GONE);
        TextView message = view.findViewById(R.id.alert_dialog_message);
        message.setText(args.getString("message"));
        ProgressBar progress = view.findViewById(R.id.alert_dialog_progress);
        // Without setProgress both flags read false, so the bar stays hidden.
        progress.setIndeterminate(args.getBoolean("indeterminate"));
        progress.setVisibility(args.getBoolean("progress") ? View.VISIBLE : View.GONE);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setIcon(args.getInt("icon"))
                .setTitle(args.getString("title"))
                .setView(view);
        // A button whose label was never set gets a null label, and AlertDialog shows no button
        // for an empty label, so unset buttons do not appear.
        builder.setPositiveButton(args.getString(DialogButton.POSITIVE_BUTTON.name()),
                (d, which) -> report(DialogButton.POSITIVE_BUTTON));
        builder.setNegativeButton(args.getString(DialogButton.NEGATIVE_BUTTON.name()),
                (d, which) -> report(DialogButton.NEGATIVE_BUTTON));
        builder.setNeutralButton(args.getString(DialogButton.NEUTRAL_BUTTON.name()),
                (d, which) -> report(DialogButton.NEUTRAL_BUTTON));
        return builder.create();
    }

    /**
     * A host that does not implement the listener gets no callback, but the dialog still closes.
     */
    private void report(DialogButton button) {
        Activity host = getActivity();
        if (host instanceof DialogButtonListener) {
            ((DialogButtonListener) host).onButtonPress(getTag(), button);
        }
    }
}
