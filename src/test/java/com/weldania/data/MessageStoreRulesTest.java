/*
 * Checks the rules the message store keeps when the same message, its delete, its recall or its
 * receipts arrive in different orders, using the fixtures of ChatStoreTest. For each test, a
 * recorder registered on the default EventBus catches the SyncRequest events that saves post, so
 * the test can count announcements.
 */
package com.weldania.data;

import static com.weldania.data.ChatStoreTest.CHAT;
import static com.weldania.data.ChatStoreTest.ME;
import static com.weldania.data.ChatStoreTest.message;
import static com.weldania.data.ChatStoreTest.mids;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.weldania.ChatApplication;
import com.weldania.event.SyncRequest;
import com.weldania.media2.PrefsManager;
import com.weldania.model.GroupUser;
import com.weldania.model.Message;
import com.weldania.model.MsgStatus;
import com.weldania.model.OfflineReceipt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The rules the message store rests on: duplicates, delete against recall, broadcast copies,
 * receipts and the recall window.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChatApplication.class)
public class MessageStoreRulesTest {

    public static class SyncRecorder {
        final List<SyncRequest> events = new ArrayList<>();

        @Subscribe
        public void onSync(SyncRequest request) {
            events.add(request);
        }
    }

    private final SyncRecorder recorder = new SyncRecorder();

    @Before
    public void setUp() {
        PrefsManager.INSTANCE.putString("sender_user_jid", ME);
        // The default bus is shared by the whole process, so the recorder is registered per test
        // and removed in tearDown, which keeps earlier tests' events out.
        EventBus.getDefault().register(recorder);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(recorder);
    }

    @Test
    public void duplicateMidIsStoredAndAnnouncedOnce() {
        // The second argument asks the save to announce the message; the duplicate must be neither
        // stored nor announced.
        CacheManager.messageStore.saveMessage(message("m1", CHAT, "100", "first"), true);
        CacheManager.messageStore.saveMessage(message("m1", CHAT, "100", "again"), true);

        assertEquals(1, CacheManager.messageStore.getAllMessages(CHAT).size());
        // The first body wins; the later copy with the same mid is dropped, not merged.
        assertEquals("first", CacheManager.messageStore.getMessageDetail(
                CacheManager.messageStore.getMessage("m1").getMsgBody()).getMessage());
        assertEquals(1, recorder.events.size());
        assertEquals(SyncRequest.SyncOperation.ADD, recorder.events.get(0).getOperation());
        assertEquals("m1", recorder.events.get(0).getMid());
    }

    @Test
    public void deleteHidesMessageWhileRecallKeepsAnEmptyOne() {
        CacheManager.messageStore.saveMessage(message("m1", CHAT, "100", "a"), false);
        Message starred = message("m2", CHAT, "200", "b");
        starred.setIsFavourite(true);
        CacheManager.messageStore.saveMessage(starred, false);

        CacheManager.messageStore.deleteMessages(Collections.singletonList("m1"), false);
        // Delete is soft: getMessage and messageExists skip the row, but findMessageById still
        // returns it flagged deleted.
        assertNull(CacheManager.messageStore.getMessage("m1"));
        assertFalse(CacheManager.messageStore.messageExists("m1"));
        assertTrue(CacheManager.messageStore.findMessageById("m1").getIsDeleted());

        // Recall keeps the message in the chat with an empty text and also drops its star, so the
        // chat has no starred messages left.
        CacheManager.messageStore.markRecalled(Collections.singletonList("m2"), CHAT);
        Message recalled = CacheManager.messageStore.getMessage("m2");
        assertTrue(recalled.getIsRecall());
        assertFalse(recalled.getIsFavourite());
        // The body stays parseable JSON; only its message text is emptied.
        assertEquals("", CacheManager.messageStore.getMessageDetail(recalled.getMsgBody()).getMessage());
        assertEquals(Collections.singletonList("m2"), mids(CacheManager.messageStore.loadMessages(CHAT, null, 20, false)));
        assertFalse(CacheManager.messageStore.hasStarredMessages(CHAT));
    }

    @Test
    public void recallArrivingBeforeItsMessageWins() {
        CacheManager.messageStore.markRecalled(Collections.singletonList("m9"), CHAT);
        // The recall came first and left a marker. The later save keeps the recall flag and the
        // empty text but takes the message's own time.
        CacheManager.messageStore.saveMessage(message("m9", CHAT, "900", "secret"), false);

        Message stored = CacheManager.messageStore.getMessage("m9");
        assertTrue(stored.getIsRecall());
        assertEquals("900", stored.getMsgTime());
        assertEquals("", CacheManager.messageStore.getMessageDetail(stored.getMsgBody()).getMessage());
    }

    @Test
    public void broadcastGetsOneCopyAndStatusPerMember() {
        String list = "friends@broadcast.chat.localhost";
        // Broadcast list membership is read from the group user rows, one per receiver.
        ChatApplication.getDaoSession().getGroupUserDao().insert(new GroupUser(null, list, CHAT));
        ChatApplication.getDaoSession().getGroupUserDao().insert(new GroupUser(null, list, "bob@chat.localhost"));
        Message original = message("b1", list, "100", "hi all");
        original.setChatType("broadcast");
        original.setIsSender(true);
        // An own unsent message, as the chat screen would hand it over.
        original.setStatus("N");

        ((ChatApplication) RuntimeEnvironment.getApplication()).processGroupMessage(original, "broadcast");

        // Each receiver gets a status row linked to its own copy, a one-to-one chat message with a
        // fresh mid and the same text; the original b1 is kept.
        List<MsgStatus> statuses = CacheManager.msgStatusStore.getStatusesForMessage("b1");
        assertEquals(2, statuses.size());
        List<String> receivers = new ArrayList<>();
        for (MsgStatus status : statuses) {
            Message copy = status.getMessage();
            assertEquals(status.getJid(), copy.getChatUser());
            assertEquals("chat", copy.getChatType());
            assertFalse("b1".equals(copy.getMid()));
            assertEquals("hi all", CacheManager.messageStore.getMessageDetail(copy.getMsgBody()).getMessage());
            receivers.add(copy.getChatUser());
        }
        assertTrue(receivers.containsAll(Arrays.asList(CHAT, "bob@chat.localhost")));
        assertNotNull(CacheManager.messageStore.getMessage("b1"));
        // broadcast messages can't be recalled for everyone
        PrefsManager.INSTANCE.putString("recall_time", "5");
        assertFalse(CacheManager.messageStore.canDeleteForAll(Collections.singletonList("b1")));
    }

    @Test
    public void seenReceiptRemovesTheReceiptAndMarksTheMessage() {
        Message sent = message("m1", CHAT, "100", "a");
        sent.setIsSender(true);
        sent.setStatus("N");
        CacheManager.messageStore.saveMessage(sent, false);
        OfflineReceipt delivered = new OfflineReceipt();
        delivered.setMid("m1");
        // A delivered receipt waits in the store until a later receipt settles it.
        delivered.setType("D");
        delivered.setToJid(CHAT);
        CacheManager.offlineReceiptStore.saveReceipt(delivered);
        assertEquals(1, CacheManager.offlineReceiptStore.getAll().size());

        OfflineReceipt seen = new OfflineReceipt();
        seen.setMid("m1");
        seen.setType("S");
        seen.setToJid(CHAT);
        CacheManager.offlineReceiptStore.saveReceipt(seen);

        // The seen receipt removes the stored receipts of m1 and sets the message to S.
        assertTrue(CacheManager.offlineReceiptStore.getAll().isEmpty());
        assertEquals("S", CacheManager.messageStore.getMessage("m1").getStatus());
    }

    @Test
    public void recallForAllOnlyOwnSentMessagesInsideTheWindow() {
        PrefsManager.INSTANCE.putString("recall_time", "5");
        // MsgTime is kept in microseconds
        long now = System.currentTimeMillis() * 1000;
        Message fresh = message("m1", CHAT, String.valueOf(now), "a");
        fresh.setIsSender(true);
        fresh.setStatus("A");
        // Ten minutes old, so outside the window that recall_time 5 allows, while the fresh
        // message is inside it.
        Message old = message("m2", CHAT, String.valueOf(now - 10L * 60 * 1000 * 1000), "b");
        old.setIsSender(true);
        old.setStatus("A");
        // Received, not sent, so it fails the check even at the current time.
        Message received = message("m3", CHAT, String.valueOf(now), "c");
        CacheManager.messageStore.saveMessage(fresh, false);
        CacheManager.messageStore.saveMessage(old, false);
        CacheManager.messageStore.saveMessage(received, false);

        assertTrue(CacheManager.messageStore.canDeleteForAll(Collections.singletonList("m1")));
        // Every listed mid must pass, so one old or received message fails the whole list; an
        // empty list fails too.
        assertFalse(CacheManager.messageStore.canDeleteForAll(Arrays.asList("m1", "m2")));
        assertFalse(CacheManager.messageStore.canDeleteForAll(Arrays.asList("m1", "m3")));
        assertFalse(CacheManager.messageStore.canDeleteForAll(Collections.<String>emptyList()));
    }

    @Test
    public void clearingAChatKeepsStarredMessagesOnlyWhenAsked() {
        Message starred = message("m1", CHAT, "100", "keep");
        starred.setIsFavourite(true);
        CacheManager.messageStore.saveMessage(starred, false);
        CacheManager.messageStore.saveMessage(message("m2", CHAT, "200", "drop"), false);

        // clearUnstarredMessages spares the starred m1; clearAllMessages below removes it as well.
        CacheManager.messageStore.clearUnstarredMessages(CHAT, false);
        assertEquals(Collections.singletonList("m1"), mids(CacheManager.messageStore.getAllMessages(CHAT)));

        CacheManager.messageStore.clearAllMessages(CHAT, false);
        assertTrue(CacheManager.messageStore.getAllMessages(CHAT).isEmpty());
    }
}
