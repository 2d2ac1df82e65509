/*
 * Keeps the reaction count and the user's own type locally and shows them in one text view, beside
 * a row of one choice per emoji type that stays hidden until expanded. Tapping the total toggles
 * the row and reports when it opens. Tapping a choice updates the local count and type, closes the
 * row, redraws and reports the choice as a one-item LikeGson list. The setters only store values,
 * so callers must follow them with an update method before the view changes.
 */
package com.veltatix.youbo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltatix.youbo.api.responsemodels.LikeGson;

import java.util.ArrayList;
import java.util.List;

/**
 * Emoji reaction bar of a post or article. The collapsed ("mini") form shows the user's emoji and
 * the total count; a tap opens the row of emoji types 1..n, and picking one reports it.
 * Type 0 means no emoji chosen.
 */
public class EmojiControl extends LinearLayout {

    public interface EmojiSelectionListener {
        void onEmojiSelected(List<LikeGson> likes, int selectedType);

        void onExpanded();
    }

    /** Emoji shown for types 1..n; index 0 is the "no emoji yet" face. */
    private static final String[] EMOJI = {"\u263A", "\uD83D\uDC4D", "\u2764", "\uD83D\uDE06", "\uD83D\uDE2E", "\uD83D\uDE22", "\uD83D\uDE21"};

    private final TextView totalView;
    private final LinearLayout choicesView;
    private EmojiSelectionListener listener;
    private int totalEmoji;
    private int selectedEmoji;

    public EmojiControl(Context context) {
        this(context, null);
    }

    public EmojiControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        totalView = new TextView(context);
        totalView.setOnClickListener(v -> toggleChoices());
        addView(totalView);
        choicesView = new LinearLayout(context);
        // Types start at 1 because index 0 is the placeholder, so the row holds EMOJI.length - 1
        // choices.
        for (int type = 1; type < EMOJI.length; type++) {
            TextView choice = new TextView(context);
            choice.setText(EMOJI[type]);
            choice.setPadding(8, 0, 8, 0);
            // The loop variable changes on each pass, so it is copied into a final local that each
            // click handler keeps.
            final int selected = type;
            choice.setOnClickListener(v -> select(selected));
            choicesView.addView(choice);
        }
        addView(choicesView);
        resetMiniEmoji();
        updateTotal();
    }

    public void setListener(EmojiSelectionListener listener) {
        this.listener = listener;
    }

    public void setTotalEmoji(int totalEmoji) {
        this.totalEmoji = totalEmoji;
    }

    public void setSelectedEmoji(int selectedEmoji) {
        this.selectedEmoji = selectedEmoji;
    }

    public boolean isExpanded() {
        return choicesView.getVisibility() == VISIBLE;
    }

    /** Shows the total count. */
    public void updateTotalEmoji() {
        updateTotal();
    }

    /** Shows the user's emoji beside the total. */
    public void updateSelectedEmoji() {
        updateTotal();
    }

    public void updateTotal() {
        // An out-of-range type, such as 9 or -1, falls back to the placeholder at index 0 instead
        // of indexing past the array.
        totalView.setText(EMOJI[selectedEmoji > 0 && selectedEmoji < EMOJI.length ? selectedEmoji : 0] + " " + totalEmoji);
    }

    /** Closes the row of choices. */
    public void resetMiniEmoji() {
        choicesView.setVisibility(GONE);
    }

    private void toggleChoices() {
        if (isExpanded()) {
            resetMiniEmoji();
        } else {
            choicesView.setVisibility(VISIBLE);
            if (listener != null) {
                listener.onExpanded();
            }
        }
    }

    private void select(int type) {
        // A first emoji adds the user to the total; changing it keeps the count.
        if (selectedEmoji == 0) {
            totalEmoji++;
        }
        selectedEmoji = type;
        resetMiniEmoji();
        updateTotal();
        if (listener != null) {
            // The listener gets the new type and the updated total. For example, total 5 with
            // nothing chosen becomes 6 with type 2, and a later switch to type 3 still reports 6.
            List<LikeGson> likes = new ArrayList<>();
            likes.add(new LikeGson(type, totalEmoji));
            listener.onEmojiSelected(likes, type);
        }
    }
}
