/*
 * Tests remove ads and restore purchases end to end through the title screen's UI. Before each
 * test the Purchases switches are reset, every Product2 is marked unpurchased, and preferences
 * describe a later start at policy version oct_2022 before a TitleActivity is set up. answerYes
 * walks the settings button, the settings fragment's button and the confirm dialog's positive
 * button. dialog and title then look results up by fragment tag. The static fields
 * completePurchases, offline and owned decide what the store answers.
 */
package com.sytetor.snapcheats.prinotia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.revenuecat.purchases.Purchases;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import billing.AdGate;
import billing.Product2;

/** Remove ads and restore purchases, asked from the settings screen's buttons and answered by the title screen with the store stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TitleActivityBillingTest {

    private TitleActivity activity;

    @Before
    public void unpaidLaterStart() {
        // Plain static fields keep their values from one test to the next, so each one is set
        // here.
        Purchases.completePurchases = false;
        Purchases.offline = false;
        Purchases.owned.clear();
        for (Product2 product : Product2.values()) {
            AdGate.setPurchased(product, false);
        }
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("UserCountry", "US").putBoolean("first_start", false)
                .putString("currentGDPRVersion", "oct_2022").commit();
        activity = Robolectric.buildActivity(TitleActivity.class).setup().get();
        idle();
    }

    /**
     * Runs every queued main-looper task, including tasks posted while it runs.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns null when no fragment has this tag; the cast fails if the tag belongs to a fragment
     * that is not a DialogFragment.
     */
    private DialogFragment dialog(String tag) {
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Throws if the tag is absent or its dialog is not an android.app.AlertDialog.
     */
    private String title(String tag) {
        return shadowOf((AlertDialog) dialog(tag).getDialog()).getTitle().toString();
    }

    /** The user taps the settings screen's button, then says yes to the question it shows under this tag. */
    private void answerYes(int buttonId, String tag) {
        activity.findViewById(R.id.settings_button).performClick();
        idle();
        // The settings fragment's view exists only after the idle above has committed it.
        activity.getFragmentManager().findFragmentByTag("settings_fragment").getView().findViewById(buttonId).performClick();
        idle();
        ((AlertDialog) dialog(tag).getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void removeAdsShowsProgressThenTheResultAndLiftsAds() {
        Purchases.completePurchases = true;
        answerYes(R.id.remove_ads_button, "remove_ads_dialog");
        // The button's press only: the store has not answered yet.
        shadowOf(Looper.getMainLooper()).runOneTask();
        activity.getFragmentManager().executePendingTransactions();
        assertNotNull(dialog("progress_dialog"));
        // Draining the queue delivers the successful purchase, which removes the progress dialog
        // and shows the success status.
        idle();
        assertNull(dialog("progress_dialog"));
        assertEquals(activity.getString(R.string.purchase_status_success_title), title("upgrade_status_dialog"));
        assertTrue(AdGate.isPurchased(Product2.AD_FREE));
    }

    @Test
    public void refusedPurchaseOnlyClosesTheProgress() {
        // completePurchases is still false from setup, so the store refuses; the progress dialog
        // closes and no status dialog appears.
        answerYes(R.id.remove_ads_button, "remove_ads_dialog");
        idle();
        assertNull(dialog("progress_dialog"));
        assertNull(dialog("upgrade_status_dialog"));
        assertFalse(AdGate.isPurchased(Product2.AD_FREE));
    }

    @Test
    public void restoreReportsEitherWayAndLiftsAdsOnlyForWhatIsOwned() {
        // Offline restore reports failure through the status dialog's title.
        Purchases.offline = true;
        answerYes(R.id.restore_purchases_button, "restore_purchase_dialog");
        idle();
        assertEquals(activity.getString(R.string.purchase_status_failed_to_restore_title), title("restore_purchase_status_dialog"));
        dialog("restore_purchase_status_dialog").dismiss();
        idle();

        Purchases.offline = false;
        // AD_FREE is set locally but the store owns nothing; after restore it is false, so restore
        // takes ownership from the store's answer.
        AdGate.setPurchased(Product2.AD_FREE, true);
        answerYes(R.id.restore_purchases_button, "restore_purchase_dialog");
        idle();
        assertEquals(activity.getString(R.string.purchase_status_restored_title), title("restore_purchase_status_dialog"));
        assertFalse(AdGate.isPurchased(Product2.AD_FREE));
        dialog("restore_purchase_status_dialog").dismiss();
        idle();

        // Only the key matters here; with ad_free owned, restore marks AD_FREE purchased.
        Purchases.owned.put("ad_free", null);
        answerYes(R.id.restore_purchases_button, "restore_purchase_dialog");
        idle();
        assertEquals(activity.getString(R.string.purchase_status_restored_title), title("restore_purchase_status_dialog"));
        assertTrue(AdGate.isPurchased(Product2.AD_FREE));
    }
}
