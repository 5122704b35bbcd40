/*
 * Holds one consent item's texts and permission key, and drives the views of one card in the
 * consent dialog. bindView looks up the child views, fills in the text and sets the starting
 * state. It must run before any other view method, since every view field starts null. toggle,
 * expand and collapse move the card between a compact state, with only the title and arrow, and an
 * open state with the description, the accept and decline buttons and the details panel. expand
 * and collapse animate through chained fade callbacks; showExpanded and refreshView switch state
 * at once. The choice is kept in the buttons' selected flags. The collapsed and decided flags are
 * read and set by the dialog fragment that saves and restores card state.
 */
package zaldavo;

import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.sytetor.gdprmanager.R;

class ConsentCard {
    private static final int expandIconRes = R.drawable.a;
    private static final int collapseIconRes = R.drawable.b;
    private final String title;
    private final String description;
    /**
     * May be empty; an empty detail keeps detailView hidden in every state.
     */
    final String detail;
    final String permissionKey;
    /**
     * True while the card is compact or collapsing; the delayed panel-hiding task checks it again
     * so that a card reopened in the meantime is left alone.
     */
    boolean collapsed = true;
    /**
     * Set once the user has chosen; a decided card keeps its buttons and details panel visible
     * when collapsed or refreshed.
     */
    boolean decided;
    CardView cardView;
    /**
     * True only for the first card added; bindView consumes it and clears it, so only that card
     * starts open with focus.
     */
    private boolean focusOnFirst;
    TextView titleView;
    private TextView descriptionView;
    TextView detailView;
    Button acceptButton;
    Button declineButton;
    ImageView arrowView;
    private View detailsPanel;

    ConsentCard(String title, String description, String detail, String permissionKey, boolean focusOnFirst) {
        this.title = title;
        this.description = description;
        this.detail = detail;
        this.permissionKey = permissionKey;
        this.focusOnFirst = focusOnFirst;
        decided = false;
    }

    private void setIconResource(int resourceId) {
        arrowView.setImageResource(resourceId);
    }

    private void bindText() {
        titleView.setText(title);
        descriptionView.setText(description);
        detailView.setText(detail);
        // Hiding instead of leaving an empty text view avoids a blank row in the card.
        if (detail.isEmpty()) {
            ViewUtils.hide(detailView);
        } else {
            ViewUtils.show(detailView);
        }
    }

    void selectAccept() {
        acceptButton.setSelected(true);
        declineButton.setSelected(false);
        acceptButton.clearFocus();
    }

    /**
     * Marks the card collapsed at once, then chains the fades: the description fades out first.
     * For an undecided card the buttons then fade out, the detail is updated after the decline
     * fade ends, and the panel is hidden 200 ms later. A decided card keeps its buttons and only
     * updates the detail.
     */
    void collapse() {
        collapsed = true;
        Runnable hideDetails = new Runnable() {
            @Override
            public void run() {
                // A card opened again within the delay keeps its panel.
                if (collapsed) {
                    ViewUtils.hide(detailsPanel);
                }
            }
        };
        Runnable showDetail = new Runnable() {
            @Override
            public void run() {
                // In the compact state the detail text stays visible only after a decline and only
                // when it is non-empty; otherwise it fades out.
                if (declineButton.isSelected() && !detail.isEmpty()) {
                    ViewUtils.fadeIn(detailView, null);
                } else {
                    ViewUtils.fadeOut(detailView, null);
                }
            }
        };
        ViewUtils.fadeOut(descriptionView, new Runnable() {
            @Override
            public void run() {
                if (!decided) {
                    acceptButton.clearFocus();
                    declineButton.clearFocus();
                    ViewUtils.fadeOut(acceptButton, null);
                    ViewUtils.fadeOut(
                      declineButton,
                      showDetail);
                    // A Handler built with no arguments posts to the current thread's looper, so
                    // the hide runs on the UI thread after the 200 ms delay.
                    new Handler().postDelayed(hideDetails, 200);
                } else {
                    showDetail.run();
                }
            }
        });
        setIconResource(expandIconRes);
    }

    /**
     * The panel is shown before the fades start so that the animated children are inside a visible
     * container. The chain is description, then both buttons, then focus and detail once the
     * decline fade ends.
     */
    void expand(final boolean focus) {
        collapsed = false;
        ViewUtils.show(detailsPanel);
        ViewUtils.fadeIn(descriptionView, new Runnable() {
            @Override
            public void run() {
                ViewUtils.fadeIn(acceptButton, null);
                ViewUtils.fadeIn(declineButton, new Runnable() {
                    @Override
                    public void run() {
                        if (focus) {
                            // The parent is told which child takes focus before focus is requested
                            // on the accept button itself.
                            ViewParent parent = acceptButton.getParent();
                            parent.requestChildFocus(acceptButton, acceptButton);
                            acceptButton.requestFocus();
                        }
                        if (!detail.isEmpty()) {
                            ViewUtils.fadeIn(detailView, null);
                        }
                    }
                });
            }
        });
        setIconResource(collapseIconRes);
    }

    void selectDecline() {
        declineButton.setSelected(true);
        acceptButton.setSelected(false);
        declineButton.clearFocus();
    }

    /**
     * Switches to the open state with no animation; bindView and the fragment's restore path use
     * it as a known baseline.
     */
    void showExpanded() {
        collapsed = false;
        ViewUtils.show(descriptionView);
        if (!detail.isEmpty()) {
            ViewUtils.show(detailView);
        }
        ViewUtils.show(acceptButton);
        ViewUtils.show(declineButton);
        ViewUtils.show(detailsPanel);
        setIconResource(collapseIconRes);
    }

    /**
     * Must run once with a card view that already holds the inflated card layout, since every
     * child is found by id here.
     */
    void bindView(CardView newView) {
        cardView = newView;
        titleView = cardView.findViewById(R.id.j);
        descriptionView = cardView.findViewById(R.id.h);
        detailView = cardView.findViewById(R.id.i);
        acceptButton = cardView.findViewById(R.id.b);
        declineButton = cardView.findViewById(R.id.c);
        arrowView = cardView.findViewById(R.id.f);
        detailsPanel = cardView.findViewById(R.id.e);
        // The title turns bold-italic while it has focus and goes back to bold when it loses
        // focus, which marks keyboard focus on the card.
        titleView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    titleView.setTypeface(titleView.getTypeface(),
                                          Typeface.BOLD_ITALIC);
                } else {
                    titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
                }
            }
        });
        bindText();
        // The first card takes focus on its accept button and stays open; the flag is cleared so a
        // later bindView treats it like the others.
        if (focusOnFirst) {
            ViewParent parent = acceptButton.getParent();
            parent.requestChildFocus(acceptButton, acceptButton);
            acceptButton.requestFocus();
            focusOnFirst = false;
            showExpanded();
        } else {
            // showExpanded resets everything to visible, then refreshView hides it, so other
            // cards start compact.
            showExpanded();
            refreshView();
        }
    }

    /**
     * Switches to the compact state with no animation. Undecided cards also hide their buttons and
     * panel, while decided cards keep them. The detail follows the same declined-and-non-empty
     * rule as collapse.
     */
    void refreshView() {
        collapsed = true;
        ViewUtils.hide(descriptionView);
        if (!decided) {
            ViewUtils.hide(acceptButton);
            ViewUtils.hide(declineButton);
            ViewUtils.hide(detailsPanel);
        }
        if (declineButton.isSelected() && !detail.isEmpty()) {
            ViewUtils.show(detailView);
        } else {
            ViewUtils.hide(detailView);
        }
        setIconResource(expandIconRes);
    }

    /**
     * Decides by the collapsed flag, so a click during a running animation reverses the direction
     * that was last requested; expand is called without focus here.
     */
    void toggle() {
        if (collapsed) {
            expand(false);
        } else {
            collapse();
        }
    }
}
