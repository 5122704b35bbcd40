/*
 * Builds a non-cancelable consent dialog from cards registered with addCard before the dialog is
 * created. The dialog has a basic view with accept-all and decline-all buttons and a detailed view
 * of ConsentCards with per-card choices; toggleView switches between the two. Once every card has
 * a choice, or either all-button is pressed, the permissions are written through GdprManager, the
 * dialog is marked as seen and dismissed, and pending callbacks are flushed. Per-card choices,
 * collapsed flags and the view mode are saved in onSaveInstanceState and replayed by restoreState
 * when the dialog is rebuilt. onDismiss forwards to dismissListener only after finished is set.
 */
package zaldavo;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.sytetor.gdprmanager.R;

import java.util.ArrayList;
import java.util.HashSet;

public class ZaldaVoFragment extends DialogFragment {
    DialogInterface.OnDismissListener dismissListener;
    private ConsentCard[] cards;
    /**
     * Keys of the cards decided so far. Because it is a set, each card needs a distinct permission
     * key for its size to reach cardCount.
     */
    private HashSet decidedKeys;
    /**
     * Number of addCard calls; it is also the length of the saved state arrays.
     */
    private int cardCount = 0;
    /**
     * Set just before each of the three completion dismissals; onDismiss and the layout listener
     * both check it.
     */
    private boolean finished = false;
    /**
     * True shows the basic accept-all and decline-all view; the card container starts hidden to
     * match.
     */
    private boolean basicMode = true;
    private TextView toggleView;
    private ArrayList cardList = new ArrayList<ConsentCard>();
    private Activity activity;
    private Dialog dialog;

    /**
     * Records the card's key, and when every card has been decided writes all permissions and
     * finishes the dialog. Deciding the same card twice does not raise the count. The background
     * color change and the decided flag are applied even on the call that finishes the dialog.
     */
    private void onCardDecided(ConsentCard card, Dialog dialog) {
        decidedKeys.add(card.permissionKey);
        if (decidedKeys.size() == cardCount) {
            for (ConsentCard c : cards) {
                // Each value comes from the accept button's selection, so a declined card is
                // stored as false.
                GdprManager.setPermission(c.permissionKey, c.acceptButton.isSelected());
            }
            GdprManager.setHasNotSeenDialog(false);

            finished = true;
            dialog.dismiss();
            GdprManager.flushPending();
        }

        card.cardView.setCardBackgroundColor(activity.getResources().getColor(R.color.b));
        card.decided = true;
    }

    /**
     * Opens the first undecided card in the order they were added, with focus; when all are
     * decided it does nothing.
     */
    private void expandNextUndecided() {
        for (int index = 0; index < cardCount; index += 1) {
            ConsentCard card = cards[index];
            if (!card.decided) {
                card.expand(true);
                return;
            }
        }
    }

    /**
     * The saved arrays are indexed in card order, and a missing array reads as all false.
     * Replaying the choices through onCardDecided means that restoring a state where every card
     * was decided completes and dismisses the dialog at once.
     */
    private void restoreState(Bundle savedInstanceState) {
        boolean[] collapsed = defaultIfNull(savedInstanceState.getBooleanArray("collapsed"));
        boolean[] accepted = defaultIfNull(savedInstanceState.getBooleanArray("accepted"));
        boolean[] declined = defaultIfNull(savedInstanceState.getBooleanArray("declined"));

        for (int index = 0; index < cardCount; index += 1) {
            if (accepted[index]) {
                cards[index].selectAccept();
                onCardDecided(cards[index], dialog);
                cards[index].decided = true;
            } else if (declined[index]) {
                cards[index].selectDecline();
                onCardDecided(cards[index], dialog);
                cards[index].decided = true;
            }

            // The "collapsed" array holds the collapsed flag. True restores the compact state.
            if (collapsed[index]) {
                cards[index].showExpanded();
                cards[index].refreshView();
            } else {
                cards[index].showExpanded();
            }
        }

        // A saved false means the detailed view was showing. Forcing basicMode to true lets the
        // simulated click flip it to false and show the cards.
        if (!savedInstanceState.getBoolean("in_basic_mode")) {
            basicMode = true;
            toggleView.callOnClick();
        }
    }

    private boolean[] defaultIfNull(boolean[] input) {
        return input == null ? new boolean[cardCount] : input;
    }

    /**
     * The width cap is ViewUtils.dp(800) when the activity's decor view is wider than tall and
     * ViewUtils.dp(600) otherwise. A decor wider than the cap gets exactly the cap; otherwise the
     * window fills the width. For example, a cap of 1600 on a decor 2400 wide gives a window 1600
     * wide, while a decor 1000 wide gets MATCH_PARENT. The height always wraps the content.
     */
    private void sizeDialog(Dialog dialog) {
        Window window = dialog.getWindow();
        final int width = activity.getWindow().getDecorView().getWidth();
        final int height = activity.getWindow().getDecorView().getHeight();
        final int maxWidthScreenBased = (width > height) ? ViewUtils.dp(800) : ViewUtils.dp(600);
        final int windowWidth = (width > maxWidthScreenBased) ? maxWidthScreenBased
                : WindowManager.LayoutParams.MATCH_PARENT;
        window.setLayout(windowWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    /**
     * Expects title, description, detail and permission key in that order, and any other length
     * throws. Cards must be added before onCreateDialog copies the list; only the first card added
     * gets initial focus.
     */
    public ZaldaVoFragment addCard(String[] card) {
        if (card.length != 4) {
            throw new ArrayIndexOutOfBoundsException("Card length must be 4");
        }

        ConsentCard consentCard = new ConsentCard(card[0], card[1], card[2], card[3],
                cardList.size() == 0);

        cardList.add(consentCard);
        cardCount += 1;

        return this;
    }

    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The retained fragment keeps cardList and the listener across configuration changes, and
        // onCreateDialog rebuilds the views from them each time.
        setRetainInstance(true);
        setCancelable(false);

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A snapshot of cardList is taken each time the dialog is built; the per-card listeners
        // below use this array.
        cards = (ConsentCard[]) cardList.toArray(new ConsentCard[cardList.size()]);
        // Reset for every new dialog; restoreState fills it again from the saved choices.
        decidedKeys = new HashSet();

        final Dialog dialog = new Dialog(activity, R.style.a);
        this.dialog = dialog;
        final String appLabel = getString(activity.getApplicationInfo().labelRes);

        dialog.setTitle(getString(R.string.b, appLabel));
        dialog.setContentView(R.layout.b);
        dialog.setCancelable(false);

        final TextView titleView = dialog.findViewById(android.R.id.title);
        if (titleView != null) {
            titleView.setSingleLine(false);
            titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        sizeDialog(dialog);
        // Resizes on every layout pass of the activity, for example after rotation, until this
        // dialog is dismissed or replaced.
        final View decorView = getActivity().getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(
          new ViewTreeObserver.OnGlobalLayoutListener() {
              public void onGlobalLayout() {
                  // Recreation builds a new dialog and stores it in this.dialog, so the old
                  // dialog's listener detects that and removes itself.
                  if (finished || ZaldaVoFragment.this.dialog != dialog) {
                      decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                      return;
                  }
                  sizeDialog(dialog);
              }
          });

        TextView learnMoreView = dialog.findViewById(R.id.k);
        learnMoreView.setClickable(true);
        learnMoreView.setMovementMethod(LinkMovementMethod.getInstance());
        learnMoreView.setText(Html.fromHtml(activity.getString(R.string.a)));

        final LinearLayout cardViewsContainer = dialog.findViewById(R.id.d);
        final LinearLayout basicLayoutContainer = dialog.findViewById(R.id.a);
        toggleView = dialog.findViewById(R.id.g);
        toggleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the mode and shows exactly one of the two containers, then resizes because
                // the content height changes.
                basicMode = !basicMode;
                if (basicMode) {
                    toggleView.setText(R.string.c);
                    basicLayoutContainer.setVisibility(View.VISIBLE);
                    cardViewsContainer.setVisibility(View.GONE);
                } else {
                    toggleView.setText(R.string.d);
                    basicLayoutContainer.setVisibility(View.GONE);
                    cardViewsContainer.setVisibility(View.VISIBLE);
                }

                sizeDialog(dialog);
            }
        });

        Button acceptAll = dialog.findViewById(R.id.m);
        acceptAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes true for every card whatever its per-card selection.
                for (ConsentCard card : cards) {
                    GdprManager.setPermission(card.permissionKey, true);
                }
                GdprManager.setHasNotSeenDialog(false);

                finished = true;
                dialog.dismiss();
                GdprManager.flushPending();
            }
        });

        Button declineAll = dialog.findViewById(R.id.l);
        declineAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (ConsentCard card : cards) {
                    GdprManager.setPermission(card.permissionKey, false);
                }
                GdprManager.setHasNotSeenDialog(false);

                finished = true;
                dialog.dismiss();
                GdprManager.flushPending();
            }
        });

        for (final ConsentCard card : cards) {
            CardView cardView = new CardView(activity);
            cardView.setCardBackgroundColor(getResources().getColor(R.color.a));
            cardView.setCardElevation(9);
            cardView.setUseCompatPadding(true);

            // The card layout is inflated into the CardView first because bindView finds its
            // children by id.
            inflater.inflate(R.layout.a, cardView);
            card.bindView(cardView);

            final View.OnClickListener toggleListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    card.toggle();
                }
            };
            card.arrowView.setOnClickListener(toggleListener);
            card.titleView.setOnClickListener(toggleListener);
            card.acceptButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    card.selectAccept();
                    // The card is marked selected and collapsed before onCardDecided, so a
                    // finishing call reads the selection just made; then the next open card gets
                    // focus.
                    card.collapse();
                    onCardDecided(card, dialog);
                    expandNextUndecided();
                }
            });
            card.declineButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    card.selectDecline();
                    card.collapse();
                    onCardDecided(card, dialog);
                    expandNextUndecided();
                }
            });
            cardViewsContainer.addView(cardView);
        }

        // Hidden to match the initial basic mode.
        cardViewsContainer.setVisibility(View.GONE);

        // Add an invisible space at the end, so the last card has a margin
        Space space = new Space(activity);
        space.setMinimumWidth(10);
        space.setMinimumHeight(10);
        cardViewsContainer.addView(space);

        // Re-create state
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }

        return dialog;
    }

    /**
     * Dismissals that happen before finished is set skip both the superclass handling and the
     * listener.
     */
    public void onDismiss(DialogInterface dialog) {
        if (finished) {
            super.onDismiss(dialog);
            if (dismissListener != null) {
                dismissListener.onDismiss(dialog);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundleToSave) {
        // The arrays are sized by cardCount and read from cards, so onCreateDialog must have run
        // first.
        boolean[] collapsed = new boolean[cardCount];
        boolean[] accepted = new boolean[cardCount];
        boolean[] declined = new boolean[cardCount];

        for (int index = 0; index < cardCount; index += 1) {
            ConsentCard card = cards[index];
            // The collapsed flag is stored under the "collapsed" key, which restoreState reads the
            // same way.
            collapsed[index] = card.collapsed;
            accepted[index] = card.acceptButton.isSelected();
            declined[index] = cards[index].declineButton.isSelected();
        }

        bundleToSave.putBooleanArray("collapsed", collapsed);
        bundleToSave.putBooleanArray("accepted", accepted);
        bundleToSave.putBooleanArray("declined", declined);
        // restoreState reads this value under the same key to decide whether to switch to the
        // detailed view.
        bundleToSave.putBoolean("in_basic_mode", basicMode);

        super.onSaveInstanceState(bundleToSave);
    }
}
