/*
 * Builds the two overlay views for one solved word: a menu view inflated from word_view, and a
 * board container that places a half-transparent BoardView previewing the word at the given
 * margins and size. Both views are created lazily and cached. getMenuView must run before
 * collapseMenu, collapseBoard or the toggle listener, since these look up children of menuView.
 * The close handler also touches boardContainer, so getBoardContainer must have run too. The end
 * of collapseAnimation switches between a full-width menu and a narrow right-aligned board strip
 * by re-laying out the menu window through WindowManager and inverting expanded.
 */
package com.sytetor.snapcheats.prinotia;

import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.overlay.OverlayLauncher;
import billing.AdGate;

import com.sytetor.snapcheats.common.solver.Word;
import com.sytetor.snapcheats.prinotia.ui.BoardView;

public class WordOverlay {
    /**
     * The owning service, used as the Context for views, animations and system services and as the
     * target of updateOverlay and stopSelf.
     */
    private OverlayService service;
    private Word word;
    /**
     * Pixel values used directly in the board's RelativeLayout params: a square of boardSize
     * offset by marginLeft and marginTop.
     */
    private int marginLeft, marginTop, boardSize;
    private boolean compactMode;
    /**
     * Stays null when the board preview is not granted, which is why refreshBoard checks it.
     */
    BoardView boardView;
    private View menuView, boardContainer;
    private Animation expandAnimation, collapseAnimation;
    /**
     * Starts true and is inverted at the end of every toggle; it decides which layout the next
     * toggle switches to.
     */
    private Boolean expanded = true;

    public WordOverlay(OverlayService svc, Word word, int marginLeft, int marginTop, int boardSize, boolean isCompactMode) {
        this.service = svc;
        this.word = word;
        this.marginLeft = marginLeft;
        this.marginTop = marginTop;
        this.boardSize = boardSize;
        this.compactMode = isCompactMode;
        expandAnimation = AnimationUtils.loadAnimation(svc, R.anim.expand);
        collapseAnimation = AnimationUtils.loadAnimation(this.service, R.anim.retract);
        // Only collapseAnimation carries the toggle listener, so collapsing either the menu or the
        // board ends in a layout switch.
        collapseAnimation.setAnimationListener(toggleAnimationListener);
    }

    public View getMenuView() {
        if (menuView == null) {
            // FrameLayout that holds the menu view and its animations
            FrameLayout framedLayout = new FrameLayout(service);
            LayoutInflater inflater = (LayoutInflater) service.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(R.layout.word_view, framedLayout);
            menuView = framedLayout;
            TextView wordInfo = menuView.findViewById(R.id.wordInfo);
            // Shows the word and its points joined by a dash, for example "CAT - 5".
            wordInfo.setText(String.format("%s - %d", word.text, word.points));
            ImageButton closeButton = menuView.findViewById(R.id.overlayCloseButton);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewGroup menuContainer = menuView.findViewById(R.id.overlayMenuContainer);
                    // The close button loads its own retract animation rather than
                    // collapseAnimation, so the toggle listener does not run and both views end up
                    // hidden instead.
                    Animation animation = AnimationUtils.loadAnimation(service, R.anim.retract);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // remove the overlay view
                            menuView.setVisibility(View.GONE);
                            boardContainer.setVisibility(View.GONE);
                            service.updateOverlay(false, null);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    menuContainer.startAnimation(animation);
                }
            });

            LinearLayout proContainer = menuView.findViewById(R.id.gotPro);
            proContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // open the title screen for upgrading
                    Intent intent = new Intent();
                    // Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(service, TitleActivity.class);

                    Bundle launchParams = new Bundle();
                    // The upgrade_intent extra tells TitleActivity to open for upgrading rather
                    // than as a plain launch.
                    launchParams.putBoolean("upgrade_intent", true);
                    intent.putExtras(launchParams);

                    service.startActivity(intent);
                }
            });
            TextView proCount = menuView.findViewById(R.id.proCount);

            // Pro users get no upgrade entry; everyone else sees how many pro credits remain.
            if (AdGate.isPro(service)) {
                proContainer.setVisibility(View.GONE);
            } else {
                proCount.setText(String.valueOf(Preferences.getProCounter(service)));
            }

            ImageButton deviseButton = menuView.findViewById(R.id.overlayDeviseButton);
            deviseButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Stops the whole service rather than only hiding this overlay.
                    service.stopSelf();
                }

            });
            ImageButton collapseButton = menuView.findViewById(R.id.overlayCollapseButton);
            collapseButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    collapseMenu();
                }

            });
            ImageButton hideButton = menuView.findViewById(R.id.overlayBoardHideButton);
            hideButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    collapseBoard();
                }

            });
        }
        return menuView;
    }

    public View getBoardContainer() {
        if (boardContainer == null) {
            RelativeLayout relativeLayout = new RelativeLayout(service);
            // Sizes and offsets are in pixels, so the board sits boardSize square at marginLeft,
            // marginTop inside the full-size container.
            RelativeLayout.LayoutParams boardViewParams = new RelativeLayout.LayoutParams(boardSize, boardSize);
            boardViewParams.leftMargin = marginLeft;
            boardViewParams.topMargin = marginTop;

            // Here the counter must be positive, unlike the nonzero check used for the
            // notification preview.
            if (AdGate.isPro(service) || Preferences.getProCounter(service) > 0) {
                boardView = new BoardView(service, compactMode);
                boardView.setOverlayMode(true);
                boardView.setPreviewWord(word);
                boardView.setBackgroundColor(Color.TRANSPARENT);
                // Half alpha keeps the game board underneath visible through the preview.
                boardView.setAlpha(0.5f);
                relativeLayout.addView(boardView, boardViewParams);
                // set a timer to hide the board
                if (Preferences.isFadeOutOverlay(service)) {
                    // With interval equal to the total, onFinish runs once after 5000 ms and
                    // starts the fade.
                    new CountDownTimer(5000, 5000) {

                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            Animation animation = AnimationUtils.loadAnimation(service, R.anim.fadeout);
                            animation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // Setting GONE at the end keeps the board hidden, since a view
                                    // returns to its normal look when a non-persisting animation
                                    // ends.
                                    boardView.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                            boardView.startAnimation(animation);
                        }

                    }.start();
                }
            }
            // The container is cached even when it holds no board, so callers always get the same
            // non-null view.
            boardContainer = relativeLayout;
        }
        return boardContainer;
    }

    protected void collapseMenu() {
        final ViewGroup menuContainer = menuView.findViewById(R.id.overlayMenuContainer);
        menuContainer.startAnimation(collapseAnimation);
    }

    /**
     * Does nothing when the board was not granted, since boardView is then null.
     */
    public void refreshBoard() {
        if (boardView != null)
            boardView.reset();
    }

    protected void collapseBoard() {
        // This local is the overlayBoard child of menuView, not the boardContainer field.
        final ViewGroup boardContainer = menuView.findViewById(R.id.overlayBoard);
        boardContainer.startAnimation(collapseAnimation);
    }

    private final Animation.AnimationListener toggleAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) { }

        @Override
        public void onAnimationEnd(Animation animation) {
            WindowManager.LayoutParams lp;
            ViewGroup menuContainer = menuView.findViewById(R.id.overlayMenuContainer);
            ViewGroup boardContainer = menuView.findViewById(R.id.overlayBoard);

            WindowManager wm = (WindowManager) service.getSystemService(Service.WINDOW_SERVICE);
            // Android 8 and later only allow TYPE_APPLICATION_OVERLAY for app overlay windows;
            // older versions use TYPE_PHONE.
            int type = Build.VERSION.SDK_INT >=  Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
            int vertMargin = OverlayLauncher.getButtonSizePx(service);
            // When expanded, this switches to the strip: the menu is hidden, the in-menu board is
            // shown, and the large board container is hidden.
            if (expanded) {
                menuContainer.setVisibility(View.GONE);
                boardContainer.setVisibility(View.VISIBLE);
                WordOverlay.this.boardContainer.setVisibility(View.GONE);

                // getWidth gives the width from the last layout pass, which is 0 if overlayBoard
                // has never been laid out.
                int contentWidth = boardContainer.getWidth();
                // NOT_TOUCH_MODAL passes touches outside the window to the app behind, and
                // NOT_FOCUSABLE leaves key input with that app.
                lp = new WindowManager.LayoutParams(contentWidth, WindowManager.LayoutParams.WRAP_CONTENT, 0, vertMargin, type, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                // TOP|RIGHT pins the narrow strip to the right edge, offset down by the button
                // size.
                lp.gravity = Gravity.TOP | Gravity.RIGHT;
                boardContainer.startAnimation(expandAnimation);
            } else {
                // When collapsed, this restores a full-width menu, shows the large board again,
                // and animates both back in.
                lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, 0, vertMargin, type, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                boardContainer.setVisibility(View.INVISIBLE);
                menuContainer.setVisibility(View.VISIBLE);
                WordOverlay.this.boardContainer.setVisibility(View.VISIBLE);
                lp.gravity = Gravity.TOP | Gravity.FILL_HORIZONTAL;
                menuContainer.startAnimation(expandAnimation);
                WordOverlay.this.boardContainer.startAnimation(expandAnimation);
            }
            // menuView must already be attached to the WindowManager, or updateViewLayout throws.
            wm.updateViewLayout(menuView, lp);
            // Inverting the flag here means the next collapse reverses the change just made.
            expanded = !expanded;
        }

        @Override
        public void onAnimationRepeat(Animation animation) { }
    };
}
