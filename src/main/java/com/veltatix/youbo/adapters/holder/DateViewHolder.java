/*
 * Adds a lazily built chat date label to the reply holder. showMessageDate formats a message's
 * time and passes it to showDate, which inflates the stub on first use and then shows the text.
 * hideDate only acts once that label exists.
 */
package com.veltatix.youbo.adapters.holder;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.veltatix.youbo.R;
import com.weldania.model.Message;
import com.weldania.media2.TimeFormatter;

public class DateViewHolder extends ReplyViewHolder {

    private ViewStub dateViewStub;
    private TextView dateText;

    public DateViewHolder(View view) {
        super(view);
        dateViewStub = view.findViewById(R.id.date_view);
    }

    private void inflateDateView() {
        View inflatedDateView = dateViewStub.inflate();
        dateText = inflatedDateView.findViewById(R.id.text_chat_date);
    }

    private void showDate(String dateText) {
        // A ViewStub can be inflated only once, so a non-null label also marks the stub as already
        // inflated. The parameter shadows the field, hence this.dateText.
        if (this.dateText == null) {
            inflateDateView();
        }
        this.dateText.setVisibility(View.VISIBLE);

        this.dateText.setText(dateText);
    }

    public void hideDate() {
        if (dateText != null) {
            dateText.setVisibility(View.GONE);
        }
    }

    public void showMessageDate(Message message) {
        TimeFormatter formatter = new TimeFormatter();
        String date = formatter.formatFullDate(Long.parseLong(message.getMsgTime()));
        // Dates whose formatted text contains "1970" are not shown. A non-numeric msgTime makes
        // parseLong throw.
        if (!date.contains("1970"))
            showDate(date);
    }
}
