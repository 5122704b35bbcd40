/*
 * Opens the settings fragment over the title screen and clicks its controls. Each click is checked
 * against stored preferences, shown dialogs or the next started activity. click() idles the main
 * looper through TitleActivityTest after each click so fragment transactions and posted work
 * settle. pick() does the same for a button inside a dialog fragment found by tag. The second test
 * recreates the title activity while the dictionary dialog is open, then picks from the restored
 * dialog and expects the choice to be saved.
 */
package com.sytetor.snapcheats.prinotia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import app.zenvedor.BitmapUtils;
import model.GalleryWidth;
import prinotia.dictionary.DictionaryLanguage;
import util.AlertDialogHelper;

/** Every control of the settings screen, opened over the title screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    /**
     * Set by each test before click(), next() or pick() are used.
     */
    private TitleActivity activity;
    private View settings;

    private void click(int id) {
        settings.findViewById(id).performClick();
        TitleActivityTest.idle();
    }

    /**
     * Reads and removes the next recorded activity start, returning its class name.
     */
    private String next() {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Clicks a button of the dialog shown under the tag; returns the dialog. */
    private DialogFragment pick(String tag, int buttonId) {
        // Looked up in the framework fragment manager, which holds the dialog under this tag.
        // Returning it lets callers check that the pick dismissed it.
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        dialog.getView().findViewById(buttonId).performClick();
        TitleActivityTest.idle();
        return dialog;
    }

    @Test
    public void everySettingsControlDoesItsJob() throws Exception {
        // Written with commit() before launch so the title screen starts without first-start or
        // country setup steps.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("UserCountry", "US").putBoolean("first_start", false).commit();
        activity = Robolectric.buildActivity(TitleActivity.class).setup().get();
        TitleActivityTest.idle();
        activity.findViewById(R.id.settings_button).performClick();
        TitleActivityTest.idle();
        FragmentManager fragments = activity.getFragmentManager();
        // The fragment is found by its tag once the settings button's transaction has run.
        settings = fragments.findFragmentByTag("settings_fragment").getView();

        click(R.id.dictionary_button);
        // isAdded false means picking Dutch also dismissed the dialog.
        assertFalse(pick("dictionary_dialog_key", R.id.dutch_dictionary_button).isAdded());
        assertEquals(DictionaryLanguage.NL_Dictionary, Preferences.getDictionarySelected(activity));

        click(R.id.gallery_button);
        assertFalse(pick("gallery_width_gallery_dialog_key", R.id.four_columns_button).isAdded());
        assertEquals(GalleryWidth.FOUR, Preferences.getGalleryWidthSelected(activity));

        click(R.id.checkbox_delete_screenshot);
        assertTrue(Preferences.isDeleteScreenshots(activity));
        // Turning deletion on also shows a warning dialog.
        assertNotNull(fragments.findFragmentByTag("warn_users_about_delete_dialog_key"));

        click(R.id.checkbox_shake);
        assertTrue(Preferences.isShakeForScreenshot(activity));
        // Turning shake on also starts the screenshot consent activity.
        assertEquals(ScreenshotPermissionActivity.class.getName(), next());

        click(R.id.checkbox_server_ocr);
        // The option starts checked, so one click turns it off and hides the force-server
        // checkbox.
        assertFalse(Preferences.isUseServerOCR(activity));
        assertEquals(View.GONE, settings.findViewById(R.id.force_server_ocr_checkbox).getVisibility());

        // The version text is tapped ten times before the debug checkbox is clicked, which then
        // turns debug mode on.
        for (int i = 0; i < 10; i++) {
            click(R.id.text_app_version);
        }
        click(R.id.debug_mode_checkbox);
        assertTrue(Preferences.isDebugMode(activity));
        assertTrue(((TextView) settings.findViewById(R.id.text_app_version)).getText().toString().contains("1.0"));

        click(R.id.dictionary_management_button);
        assertEquals(DictionaryManagementActivity.class.getName(), next());
        click(R.id.upgrade_button);
        assertEquals(VipUpgradeActivity.class.getName(), next());
        click(R.id.privacy_button);
        assertEquals(PrivacyCenterActivity.class.getName(), next());
        click(R.id.support_button);
        // Support starts a chooser whose nested intent is an email of type message/rfc822.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());

        click(R.id.text_legal);
        assertTrue(fragments.findFragmentByTag("legal_dialog_key") instanceof LegalDialogFragment);

        // Reset training is confirmed in a dialog the title screen answers.
        File sample = new File(activity.getFilesDir(), "training/sample.png");
        // An empty file under files/training gives hasTrainingSamples something to find before the
        // reset.
        sample.getParentFile().mkdirs();
        sample.createNewFile();
        click(R.id.reset_training_button);
        assertNotNull(fragments.findFragmentByTag("reset_training_dialog"));
        // The positive answer is delivered straight to the activity's dialog callback instead of a
        // click inside the dialog.
        activity.onButtonPress("reset_training_dialog", AlertDialogHelper.DialogButton.POSITIVE_BUTTON);
        assertFalse(BitmapUtils.hasTrainingSamples(activity));

        click(R.id.btn_back);
        // Back removes the settings fragment, so its tag no longer resolves.
        assertNull(fragments.findFragmentByTag("settings_fragment"));
    }

    @Test
    public void dictionaryPickedAfterRotationIsSaved() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("UserCountry", "US").putBoolean("first_start", false).commit();
        ActivityController<TitleActivity> controller = Robolectric.buildActivity(TitleActivity.class).setup();
        activity = controller.get();
        TitleActivityTest.idle();
        activity.findViewById(R.id.settings_button).performClick();
        TitleActivityTest.idle();
        settings = activity.getFragmentManager().findFragmentByTag("settings_fragment").getView();
        click(R.id.dictionary_button);

        // recreate() destroys and rebuilds the activity while the dictionary dialog is open. The
        // dialog is then found again by its tag in the new instance.
        activity = controller.recreate().get();
        TitleActivityTest.idle();
        assertFalse(pick("dictionary_dialog_key", R.id.dutch_dictionary_button).isAdded());
        // The saved language proves the restored dialog still writes the choice.
        assertEquals(DictionaryLanguage.NL_Dictionary, Preferences.getDictionarySelected(activity));
    }
}
