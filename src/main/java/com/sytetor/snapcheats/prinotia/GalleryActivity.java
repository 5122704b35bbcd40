/*
 * Shows the images gathered by ImageGallery in a grid whose column count comes from preferences.
 * While it is in front it stops both overlay services and registers itself with the application as
 * the update controller. The application then hands update flows and their outcome back through
 * startAppUpdate and onAppUpdateComplete. The registration is removed in onPause.
 */
package com.sytetor.snapcheats.prinotia;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytetor.snapcheats.prinotia.gallery.GalleryImage;
import com.sytetor.snapcheats.prinotia.gallery.ImageGallery;
import com.sytetor.snapcheats.prinotia.gallery.UriAdapter;
import com.google.android.material.snackbar.Snackbar;

import ui.ViewUtils;
import analytics.Analytics;
import com.google.android.play.core.appupdate.AppUpdateInfo;

import java.util.List;

public class GalleryActivity extends OrientationAwareActivity implements AppUpdateListener {

    private static final String ANALYTICS_NAME = "GalleryActivity";
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * onResume runs again after every pause, so this flag limits the toolbar enlargement to once
     * per activity instance.
     */
    private boolean toolbarHeightAdjusted;

    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        super.configActionBar();

        View backButton = findViewById(R.id.back_button);
        if(backButton != null)
        {
            backButton.setOnClickListener((view)-> {
                Analytics.logEvent(this, "user_action", "button_press", "back_button");
                finish();
            });
        }

        // The grid column count is read once at creation; a changed preference takes effect only
        // when the activity is created again.
        int gridColumns = Preferences.getGalleryGridColumns(getApplicationContext());

        mRecyclerView = findViewById(R.id.gallery);
        mLayoutManager = new GridLayoutManager(this, gridColumns);

        mRecyclerView.setLayoutManager(mLayoutManager);

        // Images are loaded first so that getImages returns the current set for the adapter.
        ImageGallery.loadImages(getApplicationContext());
        List<GalleryImage> images = ImageGallery.getImages();
        mAdapter = new UriAdapter(images, this);

        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onPause()
    {
        // The update controller registration is cleared here and set again in onResume, so only a
        // resumed gallery receives update callbacks.
        super.onPause();
        ((SnapAssistPrinotiaApplication)getApplicationContext()).setUpdateController(null);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Analytics.logScreen(this, ANALYTICS_NAME);

        // Stops both overlay services whenever the gallery comes to the front.
        stopService(new Intent(this, OverlayService.class));
        stopService(new Intent(this, NiceOverlayService.class));

        ((SnapAssistPrinotiaApplication)getApplicationContext()).setUpdateController(this);

        Toolbar toolbar = findViewById(R.id.toolbar);

        ViewUtils.applyWindowInsets(
                toolbar,
                true,
                false,
                false,
                false
        );

        // On API 35 and above the toolbar height is multiplied by 1.5 once, so 56 px becomes
        // (int)(1.5 * 56) = 84.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM && !toolbarHeightAdjusted) {
            toolbarHeightAdjusted = true;
            ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
            layoutParams.height = (int)(1.5 * layoutParams.height);
            toolbar.setLayoutParams(layoutParams);
            // The parent is asked to lay out again so the new toolbar height takes effect.
            toolbar.getParent().requestLayout();
        }
    }

    /**
     * The snackbar is indefinite, so it stays until its action is pressed. On success the action
     * restarts into the downloaded update; on failure the OK action does nothing beyond dismissing
     * it.
     */
    @Override
    public void onAppUpdateComplete(boolean success)
    {
        Snackbar snackbar;
        if (success)
        {
            snackbar = Snackbar.make(findViewById(R.id.gallery_root), R.string.update_downloaded, Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction(R.string.restart, (view) -> {
                ((SnapAssistPrinotiaApplication)getApplicationContext()).completeFlexibleUpdate();
            });
        }
        else
        {
            snackbar = Snackbar.make(findViewById(R.id.gallery_root), R.string.problem_downloading_update, Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction(R.string.ok, (view) -> {
            });
        }
        snackbar.setTextColor(getResources().getColor(R.color.text_default));
        snackbar.show();
    }

    /**
     * Starts the update flow through the application, passing this activity as the host.
     */
    @Override
    public void startAppUpdate(AppUpdateInfo info, int type)
    {
        ((SnapAssistPrinotiaApplication)getApplicationContext()).startUpdateFlow(info, type, this);
    }
}
