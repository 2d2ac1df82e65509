/*
 * Checks ChatMessageAdapter's row view types, date rows and reply quotes, using real layouts but
 * no RecyclerView. Messages are built by text() with times in microseconds. bind() asks the
 * adapter for a row's view type, creates a holder under a throwaway FrameLayout and binds it, so
 * each row can be inspected on its own. The reply test first saves the quoted message to
 * CacheManager's message store, then binds a received reply that names it.
 */
package com.veltatix.youbo.chat.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltatix.youbo.R;
import com.weldania.data.CacheManager;
import com.weldania.model.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Rules of the chat list: row types, date rows, reply binding (real adapter, binders, layouts). */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageAdapterTest {
    /**
     * Microseconds in a day: 24 × 3600 × 1000 × 1000 = 86,400,000,000.
     */
    private static final long DAY_US = 24L * 3600 * 1000 * 1000;
    /**
     * A millisecond instant times 1000, since message times are kept in microseconds.
     */
    private final long day1 = 1_700_000_000_000L * 1000;

    /**
     * Builds a message to or from the same chat user with status S. The body is passed in as JSON.
     */
    private Message text(String mid, boolean sent, long timeUs, String body) {
        Message m = new Message(mid);
        m.setChatUser("bob@localhost");
        m.setChatType("chat");
        m.setIsSender(sent);
        m.setMsgTime(String.valueOf(timeUs));
        m.setStatus("S");
        m.setMsgBody(body);
        return m;
    }

    private static String textBody(String text) {
        // The text is pasted into the JSON unescaped, so it must not contain quotes or
        // backslashes.
        return "{\"message_type\":\"text\",\"message\":\"" + text + "\"}";
    }

    private RecyclerView.ViewHolder bind(ChatMessageAdapter adapter, int position) {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // The view type comes from the adapter, so the holder gets the layout the adapter would
        // pick for that position.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    private static TextView dateOf(RecyclerView.ViewHolder holder) {
        return holder.itemView.findViewById(R.id.text_chat_date);
    }

    @Test
    public void dateRowsStartEachDayAndRowTypesFollowTheSender() {
        List<Message> messages = new ArrayList<>(Arrays.asList(
                text("m1", true, day1, textBody("hi")),
                text("m2", false, day1 + 60_000_000L, textBody("hello")),
                text("m3", true, day1 + DAY_US, textBody("next day"))));
        // m2 is 60,000,000 µs (one minute) after m1, on the same day, while m3 is exactly one
        // DAY_US later, on the next day.
        ChatMessageAdapter adapter = new ChatMessageAdapter(RuntimeEnvironment.getApplication(), "chat");
        adapter.setMessages(messages);

        // The first row is sent and the second received, and they get different view types, 8 and
        // 1.
        assertEquals(8, adapter.getItemViewType(0));
        assertEquals(1, adapter.getItemViewType(1));

        RecyclerView.ViewHolder first = bind(adapter, 0);
        assertEquals(View.VISIBLE, dateOf(first).getVisibility());
        assertEquals("hi", ((TextView) first.itemView.findViewById(R.id.text_send_chat)).getText().toString());
        // same day as the row above: the date stub is never inflated
        assertNull(dateOf(bind(adapter, 1)));
        // m3 starts a new day, so its date row shows.
        assertEquals(View.VISIBLE, dateOf(bind(adapter, 2)).getVisibility());
    }

    @Test
    public void receivedReplyShowsTheQuotedText() {
        Message quoted = text("q1", true, day1, textBody("question"));
        // The quoted message must be in the store before binding, so the reply can be matched to
        // it.
        CacheManager.messageStore.saveMessage(quoted, false);
        Message reply = text("r1", false, day1 + 1000, "{\"message_type\":\"text\",\"message\":\"answer\","
                + "\"reply_to\":\"q1\",\"reply_message_type\":\"text\","
                + "\"reply_message_data\":{\"sender_jid\":\"alice@localhost\",\"message\":\"question\"}}");
        // The reply id is set on the message as well as inside the JSON body.
        reply.setReplyTo("q1");
        ChatMessageAdapter adapter = new ChatMessageAdapter(RuntimeEnvironment.getApplication(), "chat");
        adapter.setMessages(new ArrayList<>(Arrays.asList(reply)));

        RecyclerView.ViewHolder holder = bind(adapter, 0);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.view_text_received_reply).getVisibility());
        // The quoted text shown in the reply area is the saved message's body.
        assertEquals("question", ((TextView) holder.itemView.findViewById(R.id.text_reply_received_chat)).getText().toString());
    }
}
