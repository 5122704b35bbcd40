/*
 * Runs OnBoardingActivity under Robolectric and walks its ViewPager2 from the intro, through two
 * question pages, to the subscription page. The tests check which pages exist, when Continue is
 * enabled and when onboarding is marked done. Each test sets the static switches on Purchases
 * before start, because start builds the pages from what is owned at that moment: compare the page
 * counts in the first and last tests. After each click, settle drains the main looper, so
 * callbacks posted by the store or the activity have run before the asserts. onboardingPending
 * reads the shared preference the activity sets to false on completion.
 */
package com.sytetor.snapcheats.prinotia.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.revenuecat.purchases.Purchases;
import com.sytetor.snapcheats.prinotia.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Date;

import billing.AdGate;
import billing.Product2;

@RunWith(RobolectricTestRunner.class)
public class OnBoardingActivityTest {

    private OnBoardingActivity activity;
    private ViewPager2 pager;

    /**
     * Purchases and AdGate keep static state that outlives a single test, so every switch and
     * owned item is reset here before each run.
     */
    @Before
    public void unpaidWithRemoteDefaults() {
        Purchases.completePurchases = false;
        Purchases.userCancels = false;
        Purchases.offline = false;
        Purchases.owned.clear();
        // Clears the local purchased flag for every product, so each test starts unpaid.
        for (Product2 product : Product2.values()) {
            AdGate.setPurchased(product, false);
        }
        // As TitleActivity loads them before it starts onboarding.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults);
    }

    private void start() {
        // setup() moves the activity through create, start, resume and visible before the pager is
        // looked up.
        activity = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        pager = activity.findViewById(R.id.onboarding_container);
        settle();
    }

    private static void settle() {
        // Runs every main-looper task due within the next two seconds, including delayed posts,
        // not only the ones already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    private boolean onboardingPending() {
        // A missing preference reads as true, so onboarding counts as pending until the activity
        // writes false.
        return PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(OnBoardingActivity.NEEDS_TO_SHOW_ONBOARDING, true);
    }

    private DialogFragment dialog(String tag) {
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    /** Continue through the intro and both questions; the opponent question holds until a box is ticked. */
    private void answerQuestions() {
        click(R.id.continue_button);
        assertEquals(1, pager.getCurrentItem());
        // The opponent question blocks both the button and swiping until a box is ticked.
        assertFalse(activity.findViewById(R.id.continue_button).isEnabled());
        assertFalse(pager.isUserInputEnabled());
        ((CheckBox) activity.findViewById(R.id.human_check_box)).setChecked(true);
        // Ticking the box alone enabled Continue; no click was needed for that.
        assertTrue(activity.findViewById(R.id.continue_button).isEnabled());
        click(R.id.continue_button);
        assertEquals(2, pager.getCurrentItem());
        ((CheckBox) activity.findViewById(R.id.fast_play_check_box)).setChecked(true);
        // For an unpaid user this lands on the subscription page, index 3.
        click(R.id.continue_button);
    }

    @Test
    public void unpaidUserGetsTheSubscriptionPageAndCloseCompletes() {
        start();
        // An unpaid user gets the intro, two questions and the subscription page.
        assertEquals(4, pager.getAdapter().getItemCount());
        answerQuestions();

        assertEquals(3, pager.getCurrentItem());
        // On the paywall Continue is gone and the footer buttons take over.
        assertEquals(View.GONE, activity.findViewById(R.id.continue_button).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.subscription_footer).getVisibility());
        assertTrue(((Button) activity.findViewById(R.id.vip_button)).getText().toString().contains("$2.99"));
        assertEquals("1-week free trial, then $19.99 a year", ((TextView) activity.findViewById(R.id.yearly_offer_text_view)).getText().toString());
        assertEquals("$4.99", ((TextView) activity.findViewById(R.id.purchase_text_view)).getText().toString());

        // The stand-in store refuses the purchase: failure dialog, progress hidden, onboarding stays.
        activity.findViewById(R.id.vip_yearly_button).performClick();
        // This is checked before settle, while the store's answer is still queued on the main
        // looper, so the progress bar shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress_bar).getVisibility());
        settle();
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());
        assertNotNull(dialog(""));
        assertFalse(activity.isFinishing());
        assertTrue(onboardingPending());

        // Closing the paywall without buying still completes onboarding.
        click(R.id.subscription_close_button);
        assertTrue(activity.isFinishing());
        assertFalse(onboardingPending());
    }

    @Test
    public void completedPurchaseFinishesOnboarding() {
        // Set before start, so the purchase made from the paywall succeeds.
        Purchases.completePurchases = true;
        start();
        answerQuestions();
        // A successful ad-free purchase finishes onboarding by itself, with no close click.
        click(R.id.ad_free_button);
        assertTrue(AdGate.isPurchased(Product2.AD_FREE));
        assertTrue(activity.isFinishing());
        assertFalse(onboardingPending());
    }

    @Test
    public void restoreOnTheSubscriptionPageClosesOnceOwned() {
        start();
        answerQuestions();
        // The item is owned only after start, so the pager keeps four pages and it is the restore
        // that finds the item.
        Purchases.owned.put("ad_free", null);
        click(R.id.restore_info);
        DialogFragment restored = dialog("restore_purchases_succeed_dialog_tag");
        assertNotNull(restored);
        ((AlertDialog) restored.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Pressing the success dialog's positive button is what finishes the activity.
        settle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void subscriberSkipsThePaywallAndContinueCompletes() {
        // The yearly subscription is active, with its expiry 86,400,000 ms (one day) from now.
        Purchases.owned.put("vip_yearly", new Date(System.currentTimeMillis() + 86_400_000L));
        start();
        // The subscription page is dropped, which leaves three pages.
        assertEquals(3, pager.getAdapter().getItemCount());
        click(R.id.continue_button);
        ((CheckBox) activity.findViewById(R.id.computer_check_box)).setChecked(true);
        click(R.id.continue_button);
        // On the last question page, index 2, onboarding is still pending; the next Continue
        // completes it.
        assertTrue(onboardingPending());
        click(R.id.continue_button);
        assertTrue(activity.isFinishing());
        assertFalse(onboardingPending());
    }
}
