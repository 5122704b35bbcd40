/*
 * Builds and drives a floating overlay window owned by a Service, with two panels that take turns
 * on screen and a popup bubble. getView inflates the layout once, caches it in rootView and wires
 * the buttons. Both panels leave through the same outAnimation, whose end handler shows the other
 * panel, resizes and repositions the window, plays inAnimation and flips expanded. getView must
 * run, and its view must already be added to the WindowManager, before any panel animation,
 * because that handler looks up views in rootView and calls updateViewLayout on it. The screenshot
 * and panic buttons share tapCount so the panic button swaps the bubble icon only once each time
 * the bubble is shown.
 */
package com.sytetor.snapcheats.prinotia;

import android.app.Service;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import app.overlay.OverlayLauncher;
import screenshot.ScreenshotTrigger;

public class ShutterOverlayView {
    /**
     * Owning service: it supplies system services and animation resources, and the close button
     * stops it.
     */
    protected Service service = null;

    /** Whether the overlay is in 'full' panel mode as opposed to 'compact' one-button mode. */
    private Boolean expanded = true;

    /**
     * Played on the panel that becomes visible after a swap; it has no listener.
     */
    private Animation inAnimation;
    /**
     * Played on whichever panel leaves; the constructor attaches animationListener to it, so each
     * time it ends the panels swap.
     */
    private Animation outAnimation;
    /**
     * Null until the first getView call; every click handler and the end handler rely on it being
     * set.
     */
    protected View rootView = null;

    /**
     * Counts panic-button taps since the bubble was last shown; only the tap that brings it to 1
     * does anything.
     */
    private int tapCount = 0;
    /**
     * One handler serves both panels' exit, so it picks the new layout from expanded, not from
     * which panel animated out.
     */
    private final Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            WindowManager.LayoutParams layoutParams;
            ViewGroup top = rootView.findViewById(R.id.top);
            ViewGroup bottom = rootView.findViewById(R.id.bottom);
            FrameLayout ftr = rootView.findViewById(R.id.ftr_bubble);

            WindowManager wm = (WindowManager) service.getSystemService(Service.WINDOW_SERVICE);
            // Used as the y offset, so with TOP gravity the window sits one button size below the
            // top edge in both layouts.
            int topOffset = OverlayLauncher.getButtonSizePx(service);

            // TYPE_APPLICATION_OVERLAY is the overlay window type required from Android O onward;
            // earlier releases use TYPE_PHONE.
            int overlayType = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ?
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY :
                    WindowManager.LayoutParams.TYPE_PHONE;

            // When true, the bottom panel replaces the top one in a window as wide as the bottom
            // panel, pinned to the top-right corner; when false, the top panel comes back in a
            // window stretched across the width.
            if (expanded) {

                top.setVisibility(View.GONE);
                bottom.setVisibility(View.VISIBLE);
                // The bubble is hidden as well, so it does not remain visible once the bottom
                // panel is shown.
                ftr.setVisibility(View.GONE);

                // The other branch leaves the bottom panel INVISIBLE rather than GONE, so it keeps
                // taking part in layout and getWidth returns its measured width here.
                int bottomWidth = bottom.getWidth();

                // FLAG_NOT_FOCUSABLE keeps key input with the app underneath, and
                // FLAG_NOT_TOUCH_MODAL lets touches outside this window reach it.
                layoutParams = new WindowManager.LayoutParams(
                        bottomWidth,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        0,
                        topOffset,
                        overlayType,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                        PixelFormat.TRANSLUCENT);
                layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;

                bottom.startAnimation(inAnimation);

            } else {

                layoutParams = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        0,
                        topOffset,
                        overlayType,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                        PixelFormat.TRANSLUCENT);

                // INVISIBLE instead of GONE keeps the bottom panel measured, so the next swap can
                // read its width.
                bottom.setVisibility(View.INVISIBLE);
                top.setVisibility(View.VISIBLE);

                layoutParams.gravity = Gravity.TOP | Gravity.FILL_HORIZONTAL;

                top.startAnimation(inAnimation);

            }

            // Applies the new size, offset and gravity to the window that already holds rootView.
            wm.updateViewLayout(rootView, layoutParams);

            // Flipped last, so the next exit produces the opposite layout: true shows the bottom
            // panel and sets false, then false shows the top panel and sets true, and so on.
            expanded = !expanded;
        }
    };

    /**
     * Loads both animations once; only outAnimation gets the listener, so the swap happens after a
     * panel has left, not after one has entered.
     */
    public ShutterOverlayView(Service service) {
        this.service = service;
        inAnimation = AnimationUtils.loadAnimation(service, R.anim.overlay_enter_bottom);
        outAnimation = AnimationUtils.loadAnimation(service, R.anim.overlay_exit_bottom);
        outAnimation.setAnimationListener(animationListener);
    }

    public View getView() {
        // Inflates and wires the view only on the first call; later calls return the same cached
        // view, so each listener is attached once.
        if (rootView == null) {
            FrameLayout rv = new FrameLayout(service);
            LayoutInflater inflater = (LayoutInflater) service.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(R.layout.wf_window_layout_mini_shutter, rv);
            this.rootView = rv;

            Button screenshotButton = rv.findViewById(R.id.button_take_screenshot_mini);
            Button panicbtn = rootView.findViewById(R.id.button_panic_mini);

            screenshotButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final FrameLayout ftr = rootView.findViewById(R.id.ftr_bubble);
                    // Returns while the bubble is showing, so repeated taps neither restart its
                    // fade-in nor reset tapCount.
                    if (ftr.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    tapCount = 0;

                    ImageView popupIcon = rootView.findViewById(R.id.imageView_ftr);
                    // POWER_VOLUME_DOWN starts the bubble with the screenflash icon and POWER_HOME
                    // with the camera icon; any other trigger keeps whichever icon was set last.
                    ScreenshotTrigger trigger = ScreenshotTrigger.getCurrent();

                    if (trigger == ScreenshotTrigger.POWER_VOLUME_DOWN) {
                        popupIcon.setImageResource(R.drawable.ic_screenflash_24);
                    } else if (trigger == ScreenshotTrigger.POWER_HOME) {
                        popupIcon.setImageResource(R.drawable.ic_camera_24);
                    }

                    Animation popupAnim = AnimationUtils.loadAnimation(service, R.anim.fade_in_150);
                    ftr.setVisibility(View.VISIBLE);
                    ftr.startAnimation(popupAnim);

                    // Shows the panic button again after its own last tap hid it.
                    panicbtn.setVisibility(View.VISIBLE);
                }
            });

            panicbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tapCount++;
                    // The first tap after the bubble is shown makes tapCount 1 and goes on; a
                    // second tap makes it 2 and returns, until the screenshot button resets it to
                    // 0.
                    if (tapCount != 1) {
                        return;
                    }
                    ImageView popupIcon = rootView.findViewById(R.id.imageView_ftr);
                    // Read now and captured by the callback, so the icon picked when the fade-out
                    // ends matches the trigger at tap time.
                    ScreenshotTrigger trigger = ScreenshotTrigger.getCurrent();

                    Animation popupAnim = AnimationUtils.loadAnimation(service, R.anim.fade_out_150);
                    popupAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) { }
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Reverses the screenshot button's mapping, so the icon switches to
                            // the other one once the fade-out ends and then fades back in.
                            if (trigger == ScreenshotTrigger.POWER_VOLUME_DOWN) {
                                popupIcon.setImageResource(R.drawable.ic_camera_24);
                            } else if (trigger == ScreenshotTrigger.POWER_HOME) {
                                popupIcon.setImageResource(R.drawable.ic_screenflash_24);
                            }
                            Animation popupAnim = AnimationUtils.loadAnimation(service, R.anim.fade_in_150);
                            popupIcon.startAnimation(popupAnim);
                        }
                        @Override
                        public void onAnimationRepeat(Animation animation) {}
                    });
                    popupIcon.startAnimation(popupAnim);
                    // Hidden at once rather than after the animation, so the button cannot be
                    // tapped again while the icon swaps.
                    panicbtn.setVisibility(View.INVISIBLE);
                }
            });

            Button popupbtn = rootView.findViewById(R.id.button_for_ftr_bubble);
            popupbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FrameLayout ftr = rootView.findViewById(R.id.ftr_bubble);

                    Animation popupAnim = AnimationUtils.loadAnimation(service, R.anim.fade_out_150);
                    popupAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) { }
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Set to GONE only when the fade-out ends so the animation can play;
                            // once GONE, the screenshot button's VISIBLE check passes again and it
                            // can reopen the bubble.
                            ftr.setVisibility(View.GONE);
                        }
                        @Override
                        public void onAnimationRepeat(Animation animation) {}
                    });
                    ftr.startAnimation(popupAnim);
                }
            });

            ImageButton closeButton = rootView.findViewById(R.id.button_cf_bot);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    service.stopSelf();
                }
            });

            ImageButton helpbtn = rootView.findViewById(R.id.button_help);
            helpbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Plays outAnimation on the top panel; the shared listener then shows the
                    // bottom panel when expanded is true.
                    animateOutTopPanel();
                }
            });

            ImageButton expandButton = rootView.findViewById(R.id.button_help_c);
            expandButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Plays outAnimation on the bottom panel; the shared listener then shows the
                    // top panel when expanded is false.
                    animateOutBottomPanel();
                }
            });

        }
        return rootView;
    }

    protected void animateOutTopPanel() {
        ViewGroup top_panel = rootView.findViewById(R.id.top);
        // Only starts the animation; the visibility changes and the window relayout happen in
        // animationListener.onAnimationEnd.
        top_panel.startAnimation(outAnimation);
    }

    public void onClose() {
    }

    protected void animateOutBottomPanel() {
        ViewGroup bottom_panel = rootView.findViewById(R.id.bottom);
        // Uses the same outAnimation instance as the top panel, so it triggers the same end
        // handler.
        bottom_panel.startAnimation(outAnimation);
    }
}
