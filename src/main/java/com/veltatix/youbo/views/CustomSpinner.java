/*
 * Pairs open and close reports around the drop-down. A click marks an open as in progress and
 * reports it before the spinner shows its choices. The next time the window regains focus while
 * that mark is set, the mark is cleared and a close is reported, so each open gets at most one
 * close.
 */
package com.veltatix.youbo.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * Spinner that tells a listener when its drop-down opens and when it closes again (the window
 * regains focus).
 */
public class CustomSpinner extends AppCompatSpinner {

    public interface SpinnerEventsListener {
        void onSpinnerOpened(android.widget.Spinner spinner);

        void onSpinnerClosed(android.widget.Spinner spinner);
    }

    private SpinnerEventsListener listener;
    /**
     * Set by performClick and cleared by the first focus gain after it; focus changes without an
     * earlier click are ignored.
     */
    private boolean openInitiated = false;

    public CustomSpinner(Context context) {
        super(context);
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSpinnerEventsListener(SpinnerEventsListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        openInitiated = true;
        if (listener != null) {
            listener.onSpinnerOpened(this);
        }
        return super.performClick();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (openInitiated && hasWindowFocus) {
            openInitiated = false;
            if (listener != null) {
                listener.onSpinnerClosed(this);
            }
        }
    }
}
