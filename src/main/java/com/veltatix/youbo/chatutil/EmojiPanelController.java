/*
 * Switches a chat screen between the soft keyboard and an emoji panel embedded in the activity
 * layout. The activity supplies the input manager, panel view and fragment manager at
 * construction. setEmojiButton must be called before any toggle or dismiss, because both update
 * the button icon. The emoji fragment is attached lazily on first show, and emojiVisible is the
 * one flag that onEmojiButtonClick, the edit-text click handler and isShowing all read.
 */
package com.veltatix.youbo.chatutil;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.veltatix.youbo.R;

import io.github.rockerhieu.emojicon.EmojiconsFragment;

public class EmojiPanelController {

    private View emojiPanel;

    private InputMethodManager inputMethodManager;

    /**
     * Guards the fragment transaction so the emoji fragment is put into the container only once
     * per controller.
     */
    private boolean panelInitialized = false;
    private boolean emojiVisible = false;
    private ImageView emojiButton;

    private final FragmentManager fragmentManager;

    public EmojiPanelController(AppCompatActivity activity) {
        this.inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        this.emojiPanel = activity.findViewById(R.id.emojicons);
        this.fragmentManager = activity.getSupportFragmentManager();
    }

    private void toggleEmojiPanel(boolean show, View anchor) {
        if (show) {
            inputMethodManager.hideSoftInputFromWindow(anchor.getWindowToken(), 0);
            // The panel appears 100 ms after the hide request, and emojiVisible turns true only
            // then, so a second click inside that window takes the show branch again.
            new Handler().postDelayed(this::showEmojiPanel, 100L);
            emojiButton.setImageResource(R.drawable.input_keypad);
        } else {
            dismiss();
            inputMethodManager.showSoftInput(anchor, 0);
        }
    }

    public void dismiss() {
        emojiVisible = false;
        emojiPanel.setVisibility(View.GONE);
        emojiButton.setImageResource(R.drawable.input_emoji);
    }

    public void setEditText(EditText editText) {
        // Tapping the text field only hides the panel and resets the icon; it does not request the
        // keyboard itself.
        editText.setOnClickListener(
            v -> {
                if (emojiVisible) {
                    emojiPanel.setVisibility(View.GONE);
                    emojiButton.setImageResource(R.drawable.input_emoji);
                    emojiVisible = false;
                }
            }
        );
    }

    public void setEmojiButton(ImageView emojiButton) {
        this.emojiButton = emojiButton;
    }

    public void onEmojiButtonClick(View anchor) {
        toggleEmojiPanel(!emojiVisible, anchor);
    }

    public boolean isShowing() {
        return emojiVisible;
    }

    void showEmojiPanel() {
        if (!panelInitialized) {
            panelInitialized = true;
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.emojicons, EmojiconsFragment.newInstance(false));
            transaction.commit();
        }
        emojiVisible = true;
        emojiPanel.setVisibility(View.VISIBLE);
    }

}
