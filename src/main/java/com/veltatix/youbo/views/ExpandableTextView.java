/*
 * Remembers the line limit read from the layout at construction and switches between that limit
 * and an unlimited one, tracking which is in force in a flag.
 */
package com.veltatix.youbo.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that is cut to its android:maxLines (with an ellipsis) until expand() shows all lines;
 * collapse() cuts it again.
 */
public class ExpandableTextView extends AppCompatTextView {
    private final int collapsedLines;
    private boolean expanded;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read after the superclass constructor has applied the XML attributes, so collapse
        // returns to the layout's own limit.
        collapsedLines = getMaxLines();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        expanded = true;
        setMaxLines(Integer.MAX_VALUE);
    }

    public void collapse() {
        expanded = false;
        setMaxLines(collapsedLines);
    }
}
