/*
 * Drives TitleActivity through the GdprManager consent flow in three settings and checks what gets
 * recorded: the answer for each permission in GdprManager, the ad_consent preference, whether the
 * "zaldaVo" dialog fragment is shown, whether the application's ad manager exists, and whether a
 * tap in settings reaches Firebase Analytics logging. The country comes either from the SIM or,
 * when the SIM gives none, from a geo lookup server started by the test. Before each test the
 * static consent state is emptied; afterwards the default locale is restored and the server
 * stopped.
 */
package com.sytetor.snapcheats.prinotia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.LinkedList;
import java.util.Locale;

import geoservice.GeoLookupServer;
import zaldavo.GdprManager;

/** The consent flow of the title screen outside the EU, in the EU and when the country lookup fails. */
@RunWith(RobolectricTestRunner.class)
public class ConsentFlowTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SnapAssistPrinotiaApplication app = (SnapAssistPrinotiaApplication) context;
    private final Locale locale = Locale.getDefault();
    private GeoLookupServer geoService;

    @Before
    public void freshConsentStore() throws Exception {
        // GdprManager keeps its queue and permission map in statics, which outlive a test here.
        Field queue = GdprManager.class.getDeclaredField("pendingCallbacks");
        queue.setAccessible(true);
        queue.set(null, new LinkedList<>());
        GdprManager.permissions().clear();
    }

    @After
    public void stopGeoService() {
        // Restores the default locale that startWithLookup changes.
        Locale.setDefault(locale);
        if (geoService != null) geoService.stop();
    }

    private static void idle() {
        // Advancing the main looper clock a full second also runs delayed posts, not only those
        // already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Starts the title screen with no SIM country, the geo lookup answering for the given locale. */
    private TitleActivity startWithLookup(Locale answer) throws Exception {
        Locale.setDefault(answer);
        geoService = GeoLookupServer.start();
        TitleActivity activity = Robolectric.buildActivity(TitleActivity.class).setup().get();
        // Initialisation waits on the lookup's answer, so this polls for up to 300 × 10 ms = 3 s,
        // idling the looper on each round.
        for (int i = 0; i < 300 && !GdprManager.isInitialized(); i++) {
            Thread.sleep(10);
            idle();
        }
        // Runs callbacks posted once initialisation has completed.
        idle();
        return activity;
    }

    private boolean allowed(int key) {
        // Permission keys are string resources, and GdprManager is asked by the resolved text.
        return GdprManager.isAllowed(context.getString(key));
    }

    private boolean adConsent() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("ad_consent", false);
    }

    private static Dialog consentDialog(TitleActivity activity) {
        // Null when no dialog fragment was ever added, meaning no consent dialog was shown.
        DialogFragment fragment = (DialogFragment) activity.getFragmentManager().findFragmentByTag("zaldaVo");
        return fragment == null ? null : fragment.getDialog();
    }

    private static void click(View parent, int id) {
        parent.findViewById(id).performClick();
        idle();
    }

    /** Opens the settings and taps Reset training; true when an event reached analytics. */
    private static boolean tapIsLogged(TitleActivity activity) {
        // Cleared first so that only logs from this tap count.
        ShadowLog.clear();
        activity.findViewById(R.id.settings_button).performClick();
        idle();
        activity.getFragmentManager().findFragmentByTag("settings_fragment").getView().findViewById(R.id.reset_training_button).performClick();
        return !ShadowLog.getLogsForTag("FirebaseAnalytics").isEmpty();
    }

    @Test
    public void outsideTheEuAdsStartAndTheQueuedCallbacksRun() throws Exception {
        TitleActivity activity = startWithLookup(Locale.US);

        // Outside the EU no dialog appears, both permissions are granted and ad consent is stored
        // as true.
        assertEquals("US", GdprManager.getUserCountry());
        assertNull(consentDialog(activity));
        assertNotNull(app.getAdManager());
        assertTrue(allowed(R.string.PERMISSION_CRASHLYTICS_ANALYTICS));
        assertTrue(allowed(R.string.PERMISSION_PERSONALIZED_ADS));
        assertTrue(adConsent());
    }

    @Test
    public void inTheEuTheDialogRecordsEachCardThenAdsStart() {
        // A SIM country of "de" places the user in the EU without a lookup.
        shadowOf(context.getSystemService(TelephonyManager.class)).setSimCountryIso("de");
        TitleActivity activity = Robolectric.buildActivity(TitleActivity.class).setup().get();
        idle();

        Dialog dialog = consentDialog(activity);
        assertTrue(dialog.isShowing());
        // Until the user answers, there is no ad manager and nothing reaches analytics.
        assertNull(app.getAdManager());
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").isEmpty());
        click(dialog.getWindow().getDecorView(), R.id.g);
        ViewGroup cards = dialog.findViewById(R.id.d);
        click(cards.getChildAt(0), R.id.b);
        // The dialog stays open until the second card is answered as well.
        assertTrue(dialog.isShowing());
        click(cards.getChildAt(1), R.id.c);

        // With both cards answered the dialog closes: analytics is allowed, personalized ads are
        // not, and ad_consent follows the ads answer.
        assertFalse(dialog.isShowing());
        assertTrue(allowed(R.string.PERMISSION_CRASHLYTICS_ANALYTICS));
        assertFalse(allowed(R.string.PERMISSION_PERSONALIZED_ADS));
        assertFalse(adConsent());
        // The answers are stored, so the dialog is not due again.
        assertFalse(GdprManager.shouldShowDialog());
        // Ads start even though personalized ads are denied.
        assertNotNull(app.getAdManager());
        // Analytics is allowed, so the settings tap gets logged.
        assertTrue(tapIsLogged(activity));
    }

    @Test
    public void aFailedLookupCountsAsEuAndDeclineAllDeniesBoth() throws Exception {
        // A locale with no country makes the lookup fail; the country then reads as Unknown and
        // the flow treats the user as being in the EU, so the dialog is shown.
        TitleActivity activity = startWithLookup(new Locale("en"));

        assertEquals("Unknown", GdprManager.getUserCountry());
        Dialog dialog = consentDialog(activity);
        click(dialog.getWindow().getDecorView(), R.id.l);

        // Declining closes the dialog and denies both permissions and ad consent, yet ads still
        // start and the settings tap logs nothing.
        assertFalse(dialog.isShowing());
        assertFalse(allowed(R.string.PERMISSION_CRASHLYTICS_ANALYTICS));
        assertFalse(allowed(R.string.PERMISSION_PERSONALIZED_ADS));
        assertFalse(adConsent());
        assertNotNull(app.getAdManager());
        assertFalse(tapIsLogged(activity));
    }
}
