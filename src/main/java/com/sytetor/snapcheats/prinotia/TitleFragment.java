/*
 * Title screen with buttons for settings, snap-to-game and importing a screenshot. Snap-to-game
 * goes through permission checks in a fixed order and starts the overlay only once each check
 * passes; a failing check opens its own prompt and stops there. The order is storage, then overlay
 * (skipped for Google store builds), then screen capture when shake-for-screenshot is on, then
 * notifications, where the explanation comes first and the system request after. When the user
 * comes back from such a prompt, onResume reads the pending flags on the application's shared
 * PermissionHelper, or pendingPermissionCheck, to decide whether to start the overlay, and then
 * clears them. permissionHelper is assigned in onCreateView, which the button handlers and
 * onResume depend on.
 */
package com.sytetor.snapcheats.prinotia;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import store.StoreType;
import app.overlay.OverlayLauncher;
import app.overlay.PermissionHelper;
import app.zenvedor.WindowBounds;
import ui.ViewUtils;
import analytics.Analytics;
import zaldavo.GdprManager;

public class TitleFragment extends Fragment
{
    /**
     * Set from outside through setPendingPermissionCheck. When no helper flag is pending, onResume
     * then starts the overlay without re-checking permissions, and clears this flag.
     */
    private boolean pendingPermissionCheck = false;

    /**
     * The application-wide helper whose pending flags carry permission state between prompts and
     * onResume.
     */
    private PermissionHelper permissionHelper = null;

    // Keeps the next resume from starting the overlay; cleared on every resume
    private boolean snapPromptDismissed = false;

    /**
     * Records the window bounds first, then opens the gallery only when storage permission is
     * held; otherwise it shows the storage dialog under a gallery-specific tag.
     */
    public void openGallery()
    {
        WindowBounds.setInstance(WindowBounds.fromActivity(getActivity()));
        if (permissionHelper.lacksStoragePermission())
        {
            permissionHelper.showPermissionDialog("storage_permissions_gallery_dialog");
        }
        else
        {
            startActivity(new Intent(getActivity(), GalleryActivity.class));
        }
    }

    public void setPendingPermissionCheck(boolean pending)
    {
        pendingPermissionCheck = pending;
    }

    public void setSnapPromptDismissed(boolean dismissed)
    {
        snapPromptDismissed = dismissed;
    }

    /**
     * Shows the policy-update banner with its body rendered from HTML, with LinkMovementMethod
     * making the links in it clickable. Dismissing it clears the flag, so onCreateView no longer
     * shows the banner.
     */
    public void setupInfoBanner(View rootView)
    {
        final ConstraintLayout bannerLayout = rootView.findViewById(R.id.banner_layout);
        bannerLayout.setVisibility(View.VISIBLE);
        TextView bannerTitle = rootView.findViewById(R.id.info_banner_title);
        bannerTitle.setText(R.string.policy_update);

        TextView bannerText = rootView.findViewById(R.id.info_banner_text);
        bannerText.setClickable(true);
        bannerText.setMovementMethod(LinkMovementMethod.getInstance());
        bannerText.setText(
                Html.fromHtml(getString(R.string.policy_update_body))
        );

        Button dismissButton = rootView.findViewById(R.id.button_info_banner_dismiss);
        dismissButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GdprManager.clearPolicyUpdated();
                bannerLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Example: on a Google store build that holds storage permission, the overlay check is skipped
     * and the screen-capture check comes next.
     */
    public void startSnapToGame()
    {
        StoreType storeType = ((SnapAssistPrinotiaApplication) getActivity().getApplicationContext()).
            getUpdateSource();

        if (permissionHelper.lacksStoragePermission())
        {
            permissionHelper.showPermissionDialog("storage_permissions_dialog");
        }
        else if (storeType != StoreType.GOOGLE && !Settings.canDrawOverlays(getActivity().getApplicationContext()))
        {
            // Avoids opening a second overlay dialog while one is already pending.
            if (!permissionHelper.getOverlayPending())
                permissionHelper.showOverlayPermissionDialog();
        }
        else if (Preferences.isShakeForScreenshot(getActivity()) && !OverlayService.hasProjectionPermission())
        {
            permissionHelper.openScreenshotPermission();
        }
        else if (permissionHelper.lacksNotificationPermission() && !permissionHelper.hasShownNotificationExplanation())
        {
            permissionHelper.showNotificationPermissionDialog();
        }
        else if (permissionHelper.lacksNotificationPermission())
        {
            permissionHelper.requestNotificationPermission();
        }
        else
        {
            OverlayLauncher.startOverlay(getActivity(), null, false);
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_title, container, false);

        ImageButton settingsButton = rootView.findViewById(R.id.settings_button);
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Analytics.logEvent(getActivity(), "user_action",
                                           "button_press",
                                           "settings");
                // The same animator is used for all four transition slots, and the back stack
                // entry lets Back remove the settings fragment.
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.animator.slide_in_right,
                        R.animator.slide_in_right,
                        R.animator.slide_in_right,
                        R.animator.slide_in_right);

                ft.add(R.id.root_app_layout, SettingsFragment.newInstance(), "settings_fragment");
                ft.addToBackStack(null);
                ft.commit();
            }
        });

        TextView snapToGameButton = rootView.findViewById(R.id.snap_to_game_button);
        snapToGameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Analytics.logEvent(getActivity(), "user_action",
                                           "button_press",
                                           "snap_to_game");
                WindowBounds.setInstance(WindowBounds.fromActivity(getActivity()));
                startSnapToGame();
            }
        });

        TextView importScreenshotButton = rootView.findViewById(R.id.import_screenshot_button);
        importScreenshotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Analytics.logEvent(getActivity(), "user_action",
                                           "button_press",
                                           "import_screenshot");
                openGallery();
            }
        });

        if(GdprManager.isPolicyUpdated())
        {
            setupInfoBanner(rootView);
        }

        // Assigned after the click listeners are set, but those listeners dereference it only when
        // clicked, by which point it is set.
        permissionHelper = ((SnapAssistPrinotiaApplication)getActivity().getApplicationContext()).
                getPermissionHelper();

        ViewUtils.applyWindowInsets(rootView.findViewById(R.id.title_screen_root));

        return rootView;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Analytics.logScreen(getActivity(), "TitleFragment");

        // Both overlay services are stopped whenever the title screen is resumed.
        getActivity().stopService(new Intent(getActivity(), OverlayService.class));

        getActivity().stopService(new Intent(getActivity(), NiceOverlayService.class));

        // Coming back from a prompt: storage and overlay are checked again, with overlay not
        // needed on Google builds. If both pass, the screen-capture prompt comes next when it is
        // required; otherwise the overlay starts, unless a notification prompt is pending or the
        // snap prompt was dismissed.
        if (permissionHelper.getOverlayPending() || permissionHelper.getStoragePending())
        {
            if (!permissionHelper.lacksStoragePermission() &&
                    (((SnapAssistPrinotiaApplication) getActivity().getApplicationContext()).getUpdateSource() == StoreType.GOOGLE ||
                            Settings.canDrawOverlays(getActivity().getApplicationContext())))
            {
                if (Preferences.isShakeForScreenshot(getActivity()) && !OverlayService.hasProjectionPermission())
                {
                    permissionHelper.openScreenshotPermission();
                }
                else if (!permissionHelper.getNotificationPending() && !snapPromptDismissed)
                {
                    // Start the overlay
                    OverlayLauncher.startOverlay(getActivity(), null, false);
                }
            }
            // The flags are cleared whether or not the overlay started, so the next resume does
            // not repeat this flow.
            permissionHelper.setOverlayPending(false);
            permissionHelper.setNotificationPending(false);
            permissionHelper.setStoragePending(false);
        }
        else if (pendingPermissionCheck)
        {
            // Start the overlay
            permissionHelper.setOverlayPending(false);
            permissionHelper.setNotificationPending(false);
            permissionHelper.setStoragePending(false);
            OverlayLauncher.startOverlay(getActivity(), null, false);
            pendingPermissionCheck = false;
        }

        // Reset on every resume, so a dismissal suppresses the overlay for one resume only.
        setSnapPromptDismissed(false);
    }
}
