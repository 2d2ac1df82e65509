/*
 * Turns the button's raw touch stream into recording callbacks for one RecordTouchListener. A
 * press stores the starting screen x and clears the cancelled flag. Each move reports how far left
 * the finger has gone. Once that distance passes a third of the display width, one cancel is
 * reported, and later moves and the release are ignored. A system cancel of the gesture also
 * reports a cancel, unless a slide already did.
 */
package com.veltatix.youbo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Hold-to-record button: pressing starts a recording, releasing ends it, sliding left past a
 * third of the screen cancels it. The slide distance is reported while the finger moves.
 */
public class ChatAudioRecordButton extends AppCompatImageView implements View.OnTouchListener {

    public interface RecordTouchListener {
        void onRecordStart(View v);

        void onRecordEnd(View v);

        void onRecordCancel(View v);

        void onSlide(float offset);
    }

    private RecordTouchListener recordTouchListener;
    private float startX;
    private boolean cancelled;

    public ChatAudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
    }

    public void setRecordTouchListener(RecordTouchListener listener) {
        this.recordTouchListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Without a listener the touch is not consumed, so the view behaves like a plain image.
        if (recordTouchListener == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are screen-relative, so the offset stays right even if the
                // button shifts during the slide.
                startX = event.getRawX();
                cancelled = false;
                recordTouchListener.onRecordStart(v);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Math.min clamps any movement to the right to 0, so offset is never positive. For
                // example, start 900 and now 500 gives -400; on a 1080-pixel-wide display 400 >
                // 360, so the recording is cancelled.
                float offset = Math.min(0, event.getRawX() - startX);
                if (!cancelled && -offset > getResources().getDisplayMetrics().widthPixels / 3f) {
                    cancelled = true;
                    recordTouchListener.onRecordCancel(v);
                } else if (!cancelled) {
                    recordTouchListener.onSlide(offset);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!cancelled) {
                    recordTouchListener.onRecordEnd(v);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (!cancelled) {
                    recordTouchListener.onRecordCancel(v);
                }
                return true;
            default:
                return false;
        }
    }
}
