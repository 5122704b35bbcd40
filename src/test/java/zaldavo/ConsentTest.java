package zaldavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import com.sytetor.gdprmanager.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import geoservice.GeoLookupServer;

/** Job 3: the country the consent store settles on, and the EU consent dialog recording each card. */
@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
    private static final String ANALYTICS = "permission_crashlytics_analytics";
    private static final String ADS = "permission_personalized_ads";
    private final Locale locale = Locale.getDefault();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> ran = new ArrayList<>();
    private GeoLookupServer geoService;

    @Before
    public void freshStore() throws Exception {
        // The queue and the permission map are statics, which outlive a test here.
        Field queue = GdprManager.class.getDeclaredField("pendingCallbacks");
        queue.setAccessible(true);
        queue.set(null, new LinkedList<>());
        GdprManager.permissions().clear();
    }

    @After
    public void stopGeoService() {
        Locale.setDefault(locale);
        if (geoService != null) geoService.stop();
    }

    /** Starts the store (no SIM country: the geo lookup answers for the given locale) and waits for it. */
    private void startWithLookup(Locale answer) throws Exception {
        Locale.setDefault(answer);
        geoService = GeoLookupServer.start();
        start();
    }

    private void start() throws Exception {
        new GdprManager(PreferenceManager.getDefaultSharedPreferences(activity), activity, null, "v1");
        for (int i = 0; i < 300 && !GdprManager.isInitialized(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(GdprManager.isInitialized());
    }

    @Test
    public void theLookupAnswersTheCountryOutsideTheEu() throws Exception {
        startWithLookup(Locale.US);
        assertEquals("US", GdprManager.getUserCountry());
        assertFalse(GdprManager.shouldShowDialog());
    }

    @Test
    public void aFailedLookupCountsAsEu() throws Exception {
        startWithLookup(new Locale("en"));
        assertEquals("Unknown", GdprManager.getUserCountry());
        assertTrue(GdprManager.shouldShowDialog());
    }

    private void click(ViewGroup parent, int id) {
        parent.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void inTheEuTheDialogRecordsEachCardAndFlushesTheQueue() throws Exception {
        shadowOf(activity.getSystemService(TelephonyManager.class)).setSimCountryIso("de");
        start();
        assertTrue(GdprManager.shouldShowDialog());
        GdprManager.runWhenAllowed(ANALYTICS, () -> ran.add(ANALYTICS));
        GdprManager.runWhenAllowed(ADS, () -> ran.add(ADS));

        ZaldaVoFragment fragment = new ZaldaVoFragment()
                .addCard(activity.getResources().getStringArray(R.array.gdpr_dialog_title_list))
                .addCard(activity.getResources().getStringArray(R.array.gdpr_dialog_purpose_list));
        fragment.show(activity.getFragmentManager(), "zaldaVo");
        activity.getFragmentManager().executePendingTransactions();
        Dialog dialog = fragment.getDialog();
        ViewGroup content = (ViewGroup) dialog.getWindow().getDecorView();
        click(content, R.id.g);
        ViewGroup cards = dialog.findViewById(R.id.d);
        click((ViewGroup) cards.getChildAt(0), R.id.b);
        assertTrue(dialog.isShowing());
        assertTrue(ran.isEmpty());
        click((ViewGroup) cards.getChildAt(1), R.id.c);

        assertFalse(dialog.isShowing());
        assertTrue(GdprManager.isAllowed(ANALYTICS));
        assertFalse(GdprManager.isAllowed(ADS));
        assertEquals(List.of(ANALYTICS), ran);
        assertFalse(GdprManager.shouldShowDialog());
    }
}
