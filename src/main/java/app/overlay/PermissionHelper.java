/*
 * Tracks runtime-permission state for one Context and drives the requests, checks and explanation
 * dialogs that go with it. The boolean fields record which request or dialog is in progress.
 * Request and show methods set these fields, and callers read and reset them through the public
 * getters and setters. Most methods cast the context to Activity and swallow ClassCastException,
 * so with a plain application context they quietly do nothing. Checks then report the permission
 * as present. Request codes 102, 103 and 104 label the storage, storage-retry and notification
 * requests.
 */
package app.overlay;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.sytetor.snapcheats.prinotia.Preferences;
import com.sytetor.snapcheats.prinotia.R;
import com.sytetor.snapcheats.prinotia.ScreenshotPermissionActivity;
import util.AlertDialogHelper.DialogBuilder;

/*
 * Helper class to handle permissions
 *
 */
public class PermissionHelper {
    /**
     * Each pending flag is raised when its request or dialog starts and stays raised until a
     * setter clears it; only the notification and overlay paths reset their own flag when the
     * context is not an Activity.
     */
    private boolean storagePending = false;
    private boolean notificationPending = false;
    private boolean overlayPending = false;
    private boolean settingsDialogShown = false;
    private boolean screenshotPending = false;
    private Context context;

    /**
     * Creates a PermissionHelper object
     * @param context the context of this application
     */
    public PermissionHelper(Context context) {
        // The context may be the application or an Activity; the permission requests and dialogs
        // only work once an Activity has been supplied here or via setContext.
        this.context = context;
    }

    /**
     * Sets the application context
     * @param context the context of this application
     */
    public void setContext(Context context) {
        // Lets the same helper follow whichever Activity is current, since every request and
        // dialog needs an Activity to cast to.
        this.context = context;
    }

    /**
     * The context must be an Activity here; unlike the request methods, this cast is not wrapped
     * in a try.
     */
    public void showAppSettingsDialog() {
        // Recorded before the dialog is built so callers can tell the settings prompt was offered;
        // only setSettingsDialogShown clears it.
        settingsDialogShown = true;
        DialogBuilder builder = new DialogBuilder((Activity)context);

        builder.setIcon(R.drawable.ic_launch_white_36dp);
        builder.setTitle(R.string.title_warning);
        builder.setMessage(R.string.message_permission_change_settings);
        builder.setCancelable(true);
        builder.setNegativeButton(context.getString(R.string.button_cancel));
        builder.setPositiveButton("Open");

        DialogFragment diag = builder.build();
        diag.show(((Activity)context).getFragmentManager(), "app_settings");
    }

    /**
     * Determines whether this application still lacks permission to access the stored screenshots
     * @return TRUE if permission is missing, FALSE otherwise
     */
    public boolean lacksStoragePermission() {
        boolean needsPermission = false;

        try {
            // Android 13 (TIRAMISU) replaced the broad storage permission with READ_MEDIA_IMAGES,
            // so the check picks the permission by SDK level.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission((Activity)context,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    needsPermission = true;
                }
            } else {
                if (ContextCompat.checkSelfPermission((Activity)context,
                        android.Manifest.permission.READ_MEDIA_IMAGES) !=
                        PackageManager.PERMISSION_GRANTED) {
                    needsPermission = true;
                }
            }
        } catch (ClassCastException cce) {
        }

        // With a non-Activity context the cast throws, the catch leaves the flag false, and the
        // permission is reported as present.
        return needsPermission;
    }

    /**
     * Checks if this app needs notification permission
     * @return TRUE if we need permission, FALSE otherwise
     */
    public boolean lacksNotificationPermission() {
        boolean needsPermission =  false;

        try {
            // Below Android 13 notifications need no runtime grant, so the method marks the
            // explanation as shown and reports no missing permission.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                Preferences.setHasShownNotificationExplanation(context, true);
            } else {
                if (ContextCompat.checkSelfPermission((Activity)context,
                        android.Manifest.permission.POST_NOTIFICATIONS) !=
                        PackageManager.PERMISSION_GRANTED) {
                    needsPermission = true;
                }
            }
        } catch (ClassCastException cce) {
        }

        return needsPermission;
    }

    /**
     * Reads the stored preference flag
     * @return the value stored in the preferences
     */
    public boolean hasShownNotificationExplanation() {
        return Preferences.hasShownNotificationExplanation(context);
    }

    /**
     * Checks whether we have a pending permission request
     * @return true if we have a pending request
     */
    public boolean getNotificationPending() { return notificationPending; }

    /**
     * Checks whether we have a pending permission request
     * @return true if we have a pending request
     */
    public boolean getOverlayPending() { return overlayPending; }

    /**
     * Checks whether we have a pending permission request
     * @return true if we have a pending request
     */
    public boolean getStoragePending() { return storagePending; }

    /**
     * Checks whether we have a pending permission request
     * @return true if we have a pending request
     */
    public boolean getScreenshotPending() { return screenshotPending; }

    /**
     * Set by showAppSettingsDialog and cleared only through setSettingsDialogShown.
     */
    public boolean getSettingsDialogShown() { return settingsDialogShown; }

    public void requestStoragePermission() {
        // storagePending is raised before the cast, and the catch does not lower it again.
        try {
            // Request storage permission
            storagePending = true;

            // When the rationale check is true, the method opens the settings dialog in place of
            // the system prompt; otherwise it asks with request code 102.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity)context,
                        android.Manifest.permission.READ_MEDIA_IMAGES)) {
                    showAppSettingsDialog();
                } else {
                    ActivityCompat.requestPermissions((Activity)context,
                            new String[] {android.Manifest.permission.READ_MEDIA_IMAGES},
                            102);
                }
            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity)context,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showAppSettingsDialog();
                } else {
                    ActivityCompat.requestPermissions((Activity)context,
                            new String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            102);
                }
            }
        } catch (ClassCastException cce) {
        }
    }

    /**
     * Same choice as requestStoragePermission but with request code 103, so its result can be told
     * apart from the first request, and without touching storagePending.
     */
    public void requestStoragePermissionAgain() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity)context,
                        android.Manifest.permission.READ_MEDIA_IMAGES)) {
                    showAppSettingsDialog();
                } else {
                    ActivityCompat.requestPermissions((Activity)context,
                            new String[] {android.Manifest.permission.READ_MEDIA_IMAGES},
                            103);
                }
            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity)context,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showAppSettingsDialog();
                } else {
                    ActivityCompat.requestPermissions((Activity)context,
                            new String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            103);
                }
            }
        } catch (ClassCastException cce) {
        }
    }

    /**
     * Method : requestNotificationPermission
     * Description : request permission to post notifications and create the notification channel
     * Inputs : none
     * Outputs : none
     */
    public void requestNotificationPermission() {
        // The cast inside requestPermissions happens before channel creation, so a non-Activity
        // context skips both and lowers notificationPending in the catch.
        try {
            // Request permission to post notifications
            notificationPending = true;

            // Create notification channel
            NotificationManager notificationManager = (NotificationManager)context.
                    getSystemService(Context.NOTIFICATION_SERVICE);

            // The localized channel name also serves as the channel id, so a different translation
            // yields a different channel.
            CharSequence name = context.getString(R.string.notification_channel_name);

            ActivityCompat.requestPermissions((Activity)context, new String[]{
                    android.Manifest.permission.POST_NOTIFICATIONS}, 104);

            // Notification channels exist only from Android 8 (O); earlier versions skip this
            // block.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // getNotificationChannel returns null when no channel with this id exists, so the
                // channel is created only once per id.
                NotificationChannel mChannel = notificationManager.getNotificationChannel(name.toString());

                if (mChannel == null) {
                    Stubs.noop();

                    // High importance with sound, lights and vibration all turned off makes the
                    // notification prominent but silent.
                    int importance = NotificationManager.IMPORTANCE_HIGH;

                    mChannel = new NotificationChannel(name.toString(), name, importance);
                    mChannel.setDescription(name.toString());
                    mChannel.setSound(null, null);
                    mChannel.enableLights(false);
                    mChannel.enableVibration(false);
                    notificationManager.createNotificationChannel(mChannel);
                }
            }
        } catch (ClassCastException cce) {
            // No can do until we're on an activity
            notificationPending = false;
        }
    }

    /**
     * Sets the flag that we're in the process of taking a screenshot
     *
     * @param taking true if we're taking a screenshot; false otherwise
     */
    public void setScreenshotPending(boolean taking) { screenshotPending = taking; }
    /**
     * Clears or sets the flag raised by showAppSettingsDialog.
     */
    public void setSettingsDialogShown(boolean shown) { settingsDialogShown = shown; }

    public void setNotificationPending(boolean requesting) { notificationPending = requesting; }
    public void setOverlayPending(boolean requesting) { overlayPending = requesting; }

    public void setStoragePending(boolean requesting) { storagePending = requesting; }

    /**
     * Non-cancelable dialog with only an OK button; the caller's tag names the fragment so the
     * dialog can be found or told apart later.
     */
    public void showPermissionDialog(String tag) {
        final DialogBuilder builder = new DialogBuilder((Activity)context);

        builder.setImage(R.drawable.ic_alert_icon_128);
        builder.setTitle(R.string.title_warning);
        builder.setIcon(R.drawable.ic_launch_white_36dp);
        builder.setMessage(R.string.message_permission_change_settings);
        builder.setCancelable(false);
        builder.setPositiveButton(context.getString(R.string.button_ok));

        DialogFragment diag = builder.build();
        diag.show(((Activity)context).getFragmentManager(), tag);
    }

    /**
     * Stores the explanation as shown and raises notificationPending before the dialog appears, so
     * both stay set even if the dialog never displays.
     */
    public void showNotificationPermissionDialog() {
        Preferences.setHasShownNotificationExplanation(context, true);
        notificationPending = true;
        final DialogBuilder builder = new DialogBuilder((Activity)context);

        builder.setImage(R.drawable.ic_perm_device_information_black_36dp);
        builder.setTitle(R.string.dialog_title_notification_permission);
        builder.setIcon(R.drawable.ic_launch_white_36dp);
        builder.setMessage(R.string.dialog_message_notification_permission);
        builder.setCancelable(false);
        builder.setPositiveButton(context.getString(R.string.button_ok));

        DialogFragment diag = builder.build();
        diag.show(((Activity)context).getFragmentManager(), "notification_permissions_dialog");
    }

    /**
     * Cancelable dialog with a neutral Cancel button; a non-Activity context lowers overlayPending
     * again in the catch.
     */
    public void showOverlayPermissionDialog() {
        try {
            overlayPending = true;
            DialogBuilder builder = new DialogBuilder((Activity)context);

            builder.setIcon(R.drawable.ic_launch_white_36dp);
            builder.setTitle(R.string.title_warning);
            builder.setMessage(R.string.message_permission_initial);
            builder.setCancelable(true);
            builder.setNeutralButton(context.getString(R.string.button_cancel));

            DialogFragment diag = builder.build();
            diag.show(((Activity)context).getFragmentManager(), "overlay_permissions_dialog");
        } catch (ClassCastException cce) {
            // No can do until we're on an activity
            overlayPending = false;
        }
    }

    /**
     * Starts ScreenshotPermissionActivity from the current Activity; with a non-Activity context
     * nothing is started.
     */
    public void openScreenshotPermission() {
        try {
            Intent intent = new Intent((Activity)context, ScreenshotPermissionActivity.class);
            // Passes switch_to_game as true to the screenshot permission screen.
            intent.putExtra("switch_to_game", true);
            ((Activity)context).startActivity(intent);
        } catch (ClassCastException cce) {
            // No can do until we're on an activity
        }
    }
}
