/*
 * Drives the gallery screen under Robolectric. Setup stores preferences and seeds a fake media
 * store with three images. Most tests then reach the gallery as a user would: they click the title
 * screen's import button and build the gallery from the intent that click recorded. After each
 * launch or click, idle() drains the main looper so posted loading and navigation finish before
 * the assertions. The tests cover column count, item count, the image loader's request manager,
 * and a tapped thumbnail's URI passing through the title screen into the assist screen. They also
 * cover toolbar height across a resume and the update snackbar.
 */
package com.sytetor.snapcheats.prinotia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sytetor.snapcheats.prinotia.gallery.AppRequestManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import capture.FakeMediaStore;
import model.GalleryWidth;

/** Gallery import from the title screen: thumbnails in the chosen grid, a tap on to the assist screen, update snackbar. */
@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    /**
     * Runs every task already queued on the main looper without moving the clock, so work posted
     * by a launch or click has finished before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() {
        // commit() writes synchronously, so the country and the cleared first-start flag are
        // stored before any activity reads them.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("UserCountry", "US").putBoolean("first_start", false).commit();
        // The fake store is installed before the inserts so the three empty rows land in it; the
        // tests expect them under ids 1 to 3.
        FakeMediaStore store = FakeMediaStore.install();
        for (int i = 0; i < 3; i++) {
            store.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        }
    }

    /** The title screen's import button, with the storage permission, opens the gallery. */
    private GalleryActivity openFromTitleScreen() {
        // Granting the image permission first lets the import button go straight to the gallery.
        // checkActivities(true) makes startActivity fail for an activity that does not resolve, so
        // the recorded intent is known to be valid.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        TitleActivity title = Robolectric.buildActivity(TitleActivity.class).setup().get();
        idle();
        title.findViewById(R.id.import_screenshot_button).performClick();
        // Robolectric only records the started intent. The gallery is then built from that same
        // intent so it sees whatever extras the title screen set.
        Intent next = shadowOf(title).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), next.getComponent().getClassName());
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, next).setup().get();
        idle();
        return gallery;
    }

    @Test
    public void listsTheScreenshotsNewestFirstInTheChosenColumnCount() {
        AppUtils.setGalleryWidthSelected(RuntimeEnvironment.getApplication(), GalleryWidth.FOUR);
        GalleryActivity gallery = openFromTitleScreen();

        RecyclerView grid = gallery.findViewById(R.id.gallery);
        // Four spans follow from the width stored before launch, and three items come from the
        // three seeded rows.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(3, grid.getAdapter().getItemCount());
        // Glide.with on the gallery must return the app's own request manager subclass, not the
        // library default.
        assertTrue(Glide.with(gallery) instanceof AppRequestManager);

        gallery.findViewById(R.id.back_button).performClick();
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void aTappedThumbnailIsReadOnTheAssistScreen() {
        GalleryActivity gallery = openFromTitleScreen();
        RecyclerView grid = gallery.findViewById(R.id.gallery);
        // RecyclerView binds no view holders until it is measured and laid out. Without the 1080
        // by 1920 layout, findViewHolderForAdapterPosition would return null.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();

        // The tap hands the screenshot back to the title screen instead of opening the assist
        // screen itself. Position 0 is the newest row, id 3, because the grid lists newest first.
        Intent toTitle = shadowOf(gallery).getNextStartedActivity();
        Uri newest = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "3");
        assertEquals(newest.toString(), toTitle.getStringExtra("screenshot_key"));

        // Built from that intent, the title screen forwards on its own to the assist screen,
        // nesting an intent that still carries the same key.
        TitleActivity title = Robolectric.buildActivity(TitleActivity.class, toTitle).setup().get();
        idle();
        Intent toAssist = shadowOf(title).getNextStartedActivity();
        assertEquals(AssistActivity.class.getName(), toAssist.getComponent().getClassName());
        Intent shared = toAssist.getParcelableExtra("share_intent");
        assertEquals(newest.toString(), shared.getStringExtra("screenshot_key"));
    }

    @Test
    public void toolbarIsHeightenedOnceAcrossResumes() {
        // Built directly, without the title screen. The height after setup is compared again after
        // a pause and resume, so an adjustment applied on every onResume would change it.
        ActivityController<GalleryActivity> controller = Robolectric.buildActivity(GalleryActivity.class).setup();
        View toolbar = controller.get().findViewById(R.id.toolbar);
        int height = toolbar.getLayoutParams().height;
        controller.pause().resume();
        assertEquals(height, toolbar.getLayoutParams().height);
    }

    @Test
    public void showsTheUpdateSnackbar() {
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        // The update callback is called directly with true; the snackbar's text view is then found
        // by Material's own id once the looper has shown it.
        gallery.onAppUpdateComplete(true);
        idle();
        TextView text = gallery.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(gallery.getString(R.string.update_downloaded), text.getText().toString());
    }
}
