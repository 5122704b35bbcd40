/*
 * Tests VipUpgradeActivity's purchase screen against the static switches of Purchases and Amazon's
 * PurchasingService. unpaid resets those switches before each test and marks every Product2
 * unpurchased. start builds the screen and drains the main looper. The helpers read the purchase
 * row, which has one child per item, along with the main action button and the dialogs found by
 * fragment tag, so assertions check what the user sees. The installer recorded in the package
 * manager selects the store, and the Amazon test sets it before start.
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
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.ProductType;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.Receipt;
import com.revenuecat.purchases.Purchases;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import billing.AdGate;
import billing.Product2;

@RunWith(RobolectricTestRunner.class)
public class VipUpgradeActivityTest {

    /**
     * Set by start, or directly where the state before the first idle is checked.
     */
    private VipUpgradeActivity activity;

    @Before
    public void unpaid() {
        Purchases.completePurchases = false;
        Purchases.userCancels = false;
        Purchases.offline = false;
        Purchases.owned.clear();
        // Amazon purchases fail unless a test chooses another status.
        PurchasingService.purchaseStatus = PurchaseResponse.RequestStatus.FAILED;
        PurchasingService.receipts.clear();
        for (Product2 product : Product2.values()) {
            AdGate.setPurchased(product, false);
        }
    }

    private void start() {
        activity = Robolectric.buildActivity(VipUpgradeActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private LinearLayout row() {
        return activity.findViewById(R.id.vipPurchaseButtonLayout);
    }

    /**
     * Throws if the item has no view with this id.
     */
    private String itemText(int item, int id) {
        return ((TextView) row().getChildAt(item).findViewById(id)).getText().toString();
    }

    /**
     * The idle lets the store's answer and the redraw that follows it run before assertions.
     */
    private void tap(int item) {
        row().getChildAt(item).findViewById(R.id.purchaseButton).performClick();
        idle();
    }

    private String mainButton() {
        return ((Button) activity.findViewById(R.id.vipMainActionButton)).getText().toString();
    }

    private DialogFragment dialog(String tag) {
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    /**
     * The idle lets the screen act on the press, for example closing itself.
     */
    private void pressOk(String tag) {
        ((AlertDialog) dialog(tag).getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void unpaidScreenOffersPricedItemsAndRefusedPurchaseShowsFailure() {
        // No idle yet: before the store answers, the main button is disabled and shows the
        // initializing text.
        activity = Robolectric.buildActivity(VipUpgradeActivity.class).setup().get();
        assertFalse(activity.findViewById(R.id.vipMainActionButton).isEnabled());
        assertEquals(activity.getString(R.string.initializing_billing_interface), mainButton());
        idle();

        // After the store answers, the row holds three items with these prices, and the title
        // offers the free trial.
        assertEquals(3, row().getChildCount());
        assertEquals("$2.99", itemText(0, R.id.priceTextView));
        assertEquals("$19.99", itemText(1, R.id.priceTextView));
        assertEquals("Save 44%", itemText(1, R.id.additionalDetailsTextView));
        assertEquals("$4.99", itemText(2, R.id.priceTextView));
        assertEquals("Try VIP free for 7 days", ((TextView) activity.findViewById(R.id.vipPurchaseTitleTextView)).getText().toString());

        // With completePurchases false, the purchase fails: the failure dialog appears, AD_FREE
        // stays unpurchased and the row stays visible.
        tap(2);
        assertNotNull(dialog("purchase_failed_dialog_tag"));
        assertFalse(AdGate.isPurchased(Product2.AD_FREE));
        assertEquals(View.VISIBLE, row().getVisibility());

        // The privacy button opens the policy page with ACTION_VIEW.
        activity.findViewById(R.id.vipPrivacyButton).performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://www.vendor.example/privacy/apps", link.getDataString());
    }

    @Test
    public void cancelledPurchaseChangesNothingAndCompletedOnesRedraw() {
        start();
        // A cancelled purchase shows no failure dialog and leaves the screen unchanged.
        Purchases.userCancels = true;
        tap(0);
        assertNull(dialog("purchase_failed_dialog_tag"));
        assertEquals(View.VISIBLE, row().getVisibility());
        assertFalse(AdGate.isSubscribed(activity));

        Purchases.userCancels = false;
        // A completed purchase of item 0 subscribes; the row hides, the main button turns into
        // manage, and pressing it opens a page for sku vip_monthly.
        Purchases.completePurchases = true;
        tap(0);
        assertTrue(AdGate.isSubscribed(activity));
        assertEquals(View.GONE, row().getVisibility());
        assertEquals(activity.getString(R.string.purchase_screen_subscribed_manage_button_text), mainButton());
        assertTrue(((TextView) activity.findViewById(R.id.vipPurchaseTitleTextView)).getText().toString().endsWith("days left"));
        activity.findViewById(R.id.vipMainActionButton).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("sku=vip_monthly"));
    }

    @Test
    public void restoreRedrawsWithWhatTheStoreHoldsAndReportsFailure() {
        start();
        // The store owns ad_free, so a restore marks AD_FREE purchased.
        Purchases.owned.put("ad_free", null);
        activity.findViewById(R.id.vipRestoreButton).performClick();
        // Before the store answers, the restore shows its progress text and hides the row.
        assertEquals(activity.getString(R.string.restoring_purchases_button_text), mainButton());
        assertEquals(View.GONE, row().getVisibility());
        idle();
        assertTrue(AdGate.isPurchased(Product2.AD_FREE));
        assertEquals(activity.getString(R.string.in_app_purchase_mode_button_text), mainButton());

        Purchases.owned.clear();
        // An offline restore shows the failure dialog; ownership from the earlier restore is kept.
        Purchases.offline = true;
        activity.findViewById(R.id.vipRestoreButton).performClick();
        idle();
        assertNotNull(dialog("restore_purchases_failed_dialog_tag"));
        pressOk("restore_purchases_failed_dialog_tag");
        // The failed restore left the earlier ownership in place.
        assertEquals(activity.getString(R.string.in_app_purchase_mode_button_text), mainButton());
    }

    @Test
    public void unreachableStoreShowsFailureAndClosesTheScreen() {
        // The store is unreachable from the start, so the initialization failure dialog appears
        // and its OK closes the screen.
        Purchases.offline = true;
        start();
        assertNotNull(dialog("initialization_failed_dialog_tag"));
        pressOk("initialization_failed_dialog_tag");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void amazonInstallRestoresAndReportsAlreadyOwned() {
        // The Amazon installer routes billing through PurchasingService, and the screen still
        // lists item 2 at $4.99.
        RuntimeEnvironment.getApplication().getPackageManager().setInstallerPackageName(RuntimeEnvironment.getApplication().getPackageName(), "com.amazon.venezia");
        start();
        assertEquals("$4.99", itemText(2, R.id.priceTextView));
        assertEquals(View.VISIBLE, row().getVisibility());

        // An ENTITLED receipt for ad_free lets a restore mark AD_FREE purchased.
        PurchasingService.receipts.add(new Receipt("r1", "ad_free", ProductType.ENTITLED, false));
        activity.findViewById(R.id.vipRestoreButton).performClick();
        idle();
        assertTrue(AdGate.isPurchased(Product2.AD_FREE));
        assertEquals(activity.getString(R.string.in_app_purchase_mode_button_text), mainButton());

        // Local ownership and receipts are cleared and restored again, so the screen returns to
        // offering items before the purchase.
        AdGate.setPurchased(Product2.AD_FREE, false);
        PurchasingService.receipts.clear();
        activity.findViewById(R.id.vipRestoreButton).performClick();
        idle();
        // ALREADY_PURCHASED makes the purchase of item 2 show the already-owned dialog, and the
        // row stays visible.
        PurchasingService.purchaseStatus = PurchaseResponse.RequestStatus.ALREADY_PURCHASED;
        tap(2);
        assertNotNull(dialog("already_owned_dialog_tag"));
        pressOk("already_owned_dialog_tag");
        assertEquals(View.VISIBLE, row().getVisibility());
    }
}
