/*
 * Runs the chat, recent-chats, comments and group-info screens end to end under Robolectric,
 * against a local backend on port 8085 and a real XMPP server on localhost. The app is signed in
 * as Alice, and a separate Smack connection acts as Bob. setUp has to run in a fixed order:
 * backend, splash screen until it finishes, sign-in, chat service until its XMPP connection is up,
 * then Bob. Robolectric only records startService calls, so pump passes the queued intents to the
 * service controllers. waitFor calls pump on every poll, so service work keeps moving while a
 * condition is awaited. Each test keeps the screens it built in the controller fields, and
 * tearDown destroys them before closing both connections and stopping the backend.
 */
package com.veltatix.youbo.activities;

import static com.veltatix.youbo.CommunityTestSupport.layout;
import static com.veltatix.youbo.CommunityTestSupport.signIn;
import static com.veltatix.youbo.CommunityTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.veltatix.youbo.CommunityTestSupport.PickedFile;
import com.veltatix.youbo.CommunityTestSupport;
import com.veltatix.youbo.FeedTestSupport;
import com.veltatix.youbo.R;
import com.veltatix.youbo.adapters.SearchResultAdapter;
import com.veltatix.youbo.chat.adapter.ChatMessageAdapter;
import com.veltatix.youbo.chatutil.AudioPlayer;
import com.veltatix.youbo.fragments.RecentChatFragment;
import com.weldania.ChatApplication;
import com.weldania.data.CacheManager;
import com.weldania.event.MessageEvent;
import com.weldania.media2.AppUtils;
import com.weldania.media2.MediaFileUtils;
import com.weldania.media2.PrefsManager;
import com.weldania.model.Message;
import com.weldania.models.MessageDetail;
import com.weldania.service.ChatService;
import com.weldania.service.MediaService;
import com.weldania.v2.models.ChatMessage;
import com.weldania.xmpp.XmppSender;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jivesoftware.smack.StanzaCollector;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.bookmarks.BookmarkManager;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jivesoftware.smackx.vcardtemp.VCardManager;
import org.jivesoftware.smackx.vcardtemp.packet.VCard;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * The chat screens with two signed-in users: Alice in the app (sign-in screen, chat service on the
 * local prosody, backend stand-in) and Bob as a second XMPP client sending with the app's XmppSender.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatViewActivityTest {

    /**
     * Bare JIDs on the domain localhost. The chat screens are opened with them as the jid extra,
     * and ALICE is the address Bob's messages go to.
     */
    private static final String BOB = "bob_youbo.test@localhost";
    private static final String ALICE = "alice_youbo.test@localhost";
    private static final String ALICE_EMAIL = "alice@youbo.test";

    private ServiceController<ChatService> service;
    private XMPPTCPConnection bob;
    /**
     * Holds every message stanza Bob receives from the moment it is created. bobGets drains it.
     */
    private StanzaCollector bobInbox;
    private ActivityController<ChatViewActivity> chatScreen;
    private ActivityController<ChatViewActivity> forwardScreen;
    private ActivityController<CommentsActivity> comments;
    private ActivityController<GroupInfoActivity> groupInfo;
    private ActivityController<DashboardActivity> dashboard;
    private ServiceController<MediaService> media;
    /**
     * The activity of the latest chatScreen. send, select and the assertions all act on this one.
     */
    private ChatViewActivity chat;
    /**
     * Goes up with every startCommand, in pump and in the group-exit test, so each intent handed
     * to a service gets its own start id.
     */
    private int startId;

    @Before
    public void setUp() throws Exception {
        // Port 8085 is also the host of the file URL in
        // receivedImageShowsItsSizeAndDownloadControl.
        BackendServer.start(8085);
        // The program's start: the launcher loads the endpoint table and the app config.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Uses the support class's wait directly. This class's waitFor calls pump, and pump would
        // hand a ChatService intent to the service controller, which is still null at this point.
        com.weldania.api.ApiTestSupport.waitFor(splash::isFinishing);
        signIn(ALICE_EMAIL, "alice-pass1");
        service = Robolectric.buildService(ChatService.class).create();
        // Alice's service must be connected before Bob logs in, so the messages he sends have an
        // online recipient.
        waitFor(ChatService::isXmppConnected);
        // The random resource gives each run its own session for Bob.
        bob = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder().setXmppDomain("localhost")
                .setHost("localhost").setUsernameAndPassword("bob_youbo.test", "bob-chat-1").setResource("test" + UUID.randomUUID()).build());
        // The collector is created before connect, so stanzas that arrive right after login are
        // caught too.
        bobInbox = bob.createStanzaCollector(StanzaTypeFilter.MESSAGE);
        bob.connect().login();
    }

    @After
    public void tearDown() {
        // Signed out first, so the closed connection is not opened again for the next test.
        PrefsManager.INSTANCE.putBoolean("is_logout", true);
        // The screen leaves: its receivers must not outlive the test.
        if (chatScreen != null) chatScreen.pause().stop().destroy();
        if (forwardScreen != null) forwardScreen.pause().stop().destroy();
        if (comments != null) comments.pause().stop().destroy();
        if (groupInfo != null) groupInfo.pause().stop().destroy();
        if (dashboard != null) dashboard.pause().stop().destroy();
        if (media != null) media.destroy();
        // Bob goes first, then the app's own connection and its service; the backend stops last,
        // after the service that talks to it.
        bob.disconnect();
        service.get().getConnection().disconnect();
        service.destroy();
        BackendServer.stop();
    }

    @Test
    public void typedTextReachesBobAndHisAnswerShowsInChatViewAndRecentChats() throws Exception {
        open(BOB);
        String text = "hello " + UUID.randomUUID();
        send(text);
        // Bob receives the body as JSON. It is parsed into a MessageDetail, and its message field
        // must equal the typed text exactly.
        assertEquals(text, detail(bobGets(m -> m.getBody() != null && m.getBody().contains(text)).getBody()).getMessage());

        // Short enough (up to 20 characters) for the recent chats row to show it whole.
        String answer = "hi " + UUID.randomUUID().toString().substring(0, 8);
        // A null replyTo makes a plain text message. fromBob ignores the argument anyway.
        fromBob(answer, null);
        waitFor(() -> texts(layout(chat)).contains(answer));

        // A dashboard opened afterwards must list Bob's answer on its chats page, which is loaded
        // from what the chat stored.
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup();
        ((BottomNavigationView) dashboard.get().findViewById(R.id.navigation_main)).setSelectedItemId(R.id.nav_chats);
        FeedTestSupport.waitForText(dashboard.get(), FeedTestSupport.page(dashboard.get(), RecentChatFragment.class), answer);
    }

    @Test
    public void chatsPageShowsBobsMessageWhileItIsShown() throws Exception {
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup();
        ((BottomNavigationView) dashboard.get().findViewById(R.id.navigation_main)).setSelectedItemId(R.id.nav_chats);
        RecentChatFragment chats = FeedTestSupport.page(dashboard.get(), RecentChatFragment.class);
        String text = "live " + UUID.randomUUID().toString().substring(0, 8);
        fromBob(text, null);
        FeedTestSupport.waitForText(dashboard.get(), chats, text);

        // While a search is shown, Bob's next message leaves its results on the page.
        ((SearchView) dashboard.get().findViewById(R.id.search_bar_view)).setQuery("bob", true);
        RecyclerView rows = chats.getView().findViewById(R.id.recent_chat_recycler);
        // Waits until the page has swapped its list adapter for the search-result adapter.
        waitFor(() -> rows.getAdapter() instanceof SearchResultAdapter);
        MessageEvents arrived = new MessageEvents();
        EventBus.getDefault().register(arrived);
        try {
            fromBob("later", null);
            // Once count rises, the page has already handled "later", so the assertion below sees
            // the adapter as the page left it.
            waitFor(() -> arrived.count > 0);
        } finally {
            // Unregistered even when the wait fails, because the default EventBus outlives this
            // test.
            EventBus.getDefault().unregister(arrived);
        }
        assertTrue(rows.getAdapter() instanceof SearchResultAdapter);
    }

    /** Registered after the chats page, so it hears a message event once the page has handled it. */
    public static class MessageEvents {
        /**
         * volatile, so a write from the delivering thread is seen by the polling condition.
         */
        volatile int count;

        /**
         * MAIN_ORDERED queues the call on the main thread behind work already posted there,
         * instead of running it inline.
         */
        @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
        public void onMessage(MessageEvent event) {
            count++;
        }
    }

    @Test
    public void bobTypingShowsUnderHisName() throws Exception {
        open(BOB);
        // His last seen, asked for as the chat opens, may come after a first notice and replace it: he goes on typing.
        waitFor(() -> {
            new XmppSender().sendTyping(bob, ALICE);
            return texts(layout(chat)).contains(chat.getString(R.string.msg_typing));
        });
    }

    @Test
    public void unblockDialogUnblocksBob() throws Exception {
        // Bob is on Alice's block list as the store has it (the server's copy is left alone).
        com.weldania.model.Roster roster = CacheManager.contactStore.getRoster(BOB);
        // Only the local record changes: the DAO update writes the changed flag to the app's
        // database.
        roster.setIsBlock(true);
        ChatApplication.getDaoSession().getRosterDao().update(roster);
        open(BOB);
        // Sending to a blocked contact brings up a dialog, whose positive button asks for the
        // unblock.
        send("still there?");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Delivers whatever service intents the click started.
        pump();
        // Both the cached flag and the confirmation toast must change before the test passes.
        waitFor(() -> !CacheManager.contactStore.getRoster(BOB).getIsBlock());
        waitFor(() -> chat.getString(R.string.msg_user_unblocked).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void messageWithoutATypeOpensAsText() throws Exception {
        ChatMessage message = new ChatMessage();
        message.setMid("b" + UUID.randomUUID().toString().replace("-", ""));
        // The body has no message_type at all, and the chat must still store it and show it.
        message.setMsgBody("{\"message\":\"untyped\"}");
        new XmppSender().sendChatMessage(message, ALICE, null, null, bob);
        // Each message is waited for in the store before the chat opens, so the screen loads both
        // from the cache instead of receiving them live.
        waitFor(() -> CacheManager.messageStore.getMessage(message.getMid()) != null);
        // A type with no row of its own (a sticker) still lets the chat open.
        ChatMessage sticker = new ChatMessage();
        sticker.setMid("b" + UUID.randomUUID().toString().replace("-", ""));
        sticker.setMsgBody("{\"message_type\":\"sticker\"}");
        new XmppSender().sendChatMessage(sticker, ALICE, null, null, bob);
        waitFor(() -> CacheManager.messageStore.getMessage(sticker.getMid()) != null);
        open(BOB);
        // The raw JSON body itself is among the shown texts, not only its message field.
        assertTrue(texts(layout(chat)).contains(message.getMsgBody()));
    }

    @Test
    public void replyQuotesTheSelectedMessage() throws Exception {
        open(BOB);
        String question = "question " + UUID.randomUUID();
        String mid = fromBob(question, null);
        waitFor(() -> texts(layout(chat)).contains(question));

        // The long press inside select starts the selection. The action item is then invoked
        // directly, with a null mode.
        select(mid);
        chat.onActionItemClicked(null, new RoboMenuItem(R.id.action_reply));
        String answer = "answer " + UUID.randomUUID();
        send(answer);
        MessageDetail sent = detail(bobGets(m -> m.getBody() != null && m.getBody().contains(answer)).getBody());
        // The reply's JSON carries the quoted message's id as its reply-to value.
        assertEquals(mid, sent.getReplyTo());
    }

    @Test
    public void forwardedMessageIsStoredAndSentToTheOtherChat() throws Exception {
        // Carol is a third account, logged in only to receive the forwarded copy.
        XMPPTCPConnection carol = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder().setXmppDomain("localhost")
                .setHost("localhost").setUsernameAndPassword("carol_youbo.test", "carol-chat-1").setResource("test" + UUID.randomUUID()).build());
        StanzaCollector carolInbox = carol.createStanzaCollector(StanzaTypeFilter.MESSAGE);
        carol.connect().login();
        try {
            open(BOB);
            String text = "forward me " + UUID.randomUUID();
            String mid = fromBob(text, null);
            select(mid);
            // Alice's own file whose upload still runs (1) is selected too, and is not forwarded.
            Message uploading = new Message("u" + UUID.randomUUID().toString().replace("-", ""));
            uploading.setChatUser(BOB);
            uploading.setChatType("chat");
            uploading.setMsgTime(AppUtils.getTimestamp());
            uploading.setIsSender(true);
            uploading.setIsRecall(false);
            uploading.setIsDeleted(false);
            uploading.setMsgBody("{\"message_type\":\"file\",\"media\":{\"is_uploading\":1,\"file_name\":\"plan.txt\"}}");
            CacheManager.messageStore.saveMessage(uploading, true);
            // Carol becomes a contact the app's way (as from an author's menu), so her chat can open.
            waitFor(com.veltatix.youbo.chatutil.UiHelper.addContact(chat, "carol@youbo.test")::isCompleted);
            // No contact picker is in the tree: it would open the chosen contact's chat with the selected ids.
            forwardScreen = Robolectric.buildActivity(ChatViewActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatViewActivity.class)
                    .putExtra("jid", "carol_youbo.test@localhost").putExtra("chat_type", "chat")
                    .putStringArrayListExtra("chatmessage", new java.util.ArrayList<>(Arrays.asList(uploading.getMid(), mid)))).setup();
            // A one-slot array lets the lambda hand out the polled stanza. Each poll takes one
            // stanza, and polling goes on until one carries the text.
            org.jivesoftware.smack.packet.Message[] got = new org.jivesoftware.smack.packet.Message[1];
            waitFor(() -> (got[0] = carolInbox.pollResult()) != null && got[0].getBody() != null && got[0].getBody().contains(text));
            assertEquals(text, detail(got[0].getBody()).getMessage());
            // The app stores its forwarded copy under the same stanza id that Carol received.
            Message copy = CacheManager.messageStore.getMessage(got[0].getStanzaId());
            assertEquals("carol_youbo.test@localhost", copy.getChatUser());
            assertTrue(copy.getIsSender());
            // No message of type file is in Carol's chat, so the uploading file was left out.
            assertTrue(CacheManager.messageStore.getAllMessages("carol_youbo.test@localhost").stream().noneMatch(m -> "file".equals(m.getMsgType())));
        } finally {
            carol.disconnect();
        }
    }

    @Test
    public void copyPutsTheSelectedMessagesTextOnTheClipboard() throws Exception {
        open(BOB);
        String text = "copy me " + UUID.randomUUID();
        select(fromBob(text, null));
        chat.onActionItemClicked(null, new RoboMenuItem(R.id.action_copy));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The first clip item holds the message text alone, not its JSON.
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void deleteRecallAndClear() throws Exception {
        // Bob's client answers every message with a delivery receipt. The receipts move Alice's
        // messages to status D.
        DeliveryReceiptManager.getInstanceFor(bob).setAutoReceiptMode(DeliveryReceiptManager.AutoReceiptMode.always);
        open(BOB);
        String kept = "kept " + UUID.randomUUID();
        String recalled = "recalled " + UUID.randomUUID();
        send(kept);
        send(recalled);
        String recalledId = bobGets(m -> m.getBody() != null && m.getBody().contains(recalled)).getStanzaId();
        // A status change clears the selection: let both receipts land (and their broadcasts go out) first.
        waitFor(() -> CacheManager.messageStore.loadMessages(BOB, null, 20, false).stream().allMatch(m -> "D".equals(m.getStatus())));
        Thread.sleep(200);

        // Delete for everyone (within recall_time) recalls the message on Bob's side.
        select(recalledId);
        chat.onActionItemClicked(null, new RoboMenuItem(R.id.action_delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        pump();
        // The recall reaches Bob as a fasten apply-to extension. The regex keeps only the id
        // attribute's value from its XML, and that value must be the recalled stanza's id.
        assertEquals(recalledId, bobGets(m -> m.hasExtension("apply-to", "urn:xmpp:fasten:0")).getExtension("apply-to", "urn:xmpp:fasten:0")
                .toXML().toString().replaceAll(".*id='([^']*)'.*", "$1"));
        // Locally the message is marked recalled, not removed.
        assertTrue(CacheManager.messageStore.findMessageById(recalledId).getIsRecall());

        // Clearing the conversation empties the screen.
        shadowOf(chat).clickMenuItem(R.id.action_menu);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        pump();
        waitFor(() -> !texts(layout(chat)).contains(kept));
        // The cache must hold no messages for Bob either, not only the screen.
        assertEquals(0, CacheManager.messageStore.loadMessages(BOB, null, 20, false).size());
    }

    @Test
    public void documentSentFromTheChatViewIsUploadedAndBobGetsItsUrl() throws Exception {
        listChatServiceAsRunning();
        // PickedFile's type and file are static and are set before the provider is registered
        // under the picker authority.
        PickedFile.type = "text/plain";
        PickedFile.file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "route.txt");
        Files.write(PickedFile.file.toPath(), "60 km easy pace".getBytes());
        Robolectric.setupContentProvider(PickedFile.class, "picker");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open(BOB);

        // The attach button opens a dialog, and its document entry starts the picker activity.
        chat.findViewById(R.id.image_chat_attach).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.action_document).performClick();
        // The document picker answers with the picked document's uri.
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://picker/route.txt")));
        MessageDetail sent = detail(bobGets(m -> m.getBody() != null && m.getBody().contains("route.txt")).getBody());
        assertEquals("file", sent.getMessageType());
        // The file URL points at the backend. Reading it back proves the upload holds exactly the
        // picked bytes.
        try (InputStream served = new URL(sent.getMedia().getFileUrl()).openStream()) {
            assertEquals("60 km easy pace", new String(served.readAllBytes()));
        }
    }

    @Test
    public void recordedVoiceNotePlaysFromItsRow() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Every media source reports 3000 ms with no preparation delay, so playback can start at
        // once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        open(BOB);
        View record = chat.recordAudioButton;
        // Press and release are sent as real touch events, because recording starts on one and
        // stops on the other; chat.filePath is set by the press.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Robolectric's MediaRecorder writes no file: a few bytes and a 3 s duration stand in for the recording.
        Files.write(new File(chat.filePath).toPath(), new byte[]{1, 2, 3});
        ShadowMediaMetadataRetriever.addMetadata(chat.filePath, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));

        AudioPlayer player = ((ChatMessageAdapter) ((RecyclerView) chat.findViewById(R.id.chat_list_recycler)).getAdapter()).getAudioPlayer();
        // The sender-side play control of the new row. The first click starts playback once the
        // main looper has run; the second stops it.
        View play = layout(chat).findViewById(R.id.image_audio_sender_play);
        play.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.getMediaPlayer().isPlaying());
        play.performClick();
        assertFalse(player.getMediaPlayer().isPlaying());
    }

    @Test
    public void receivedImageShowsItsSizeAndDownloadControl() throws Exception {
        open(BOB);
        // Bob's app sends a photo as this app does: uploaded, with is_downloaded 0.
        ChatMessage message = new ChatMessage();
        message.setMid("b" + UUID.randomUUID().toString().replace("-", ""));
        // file_size is 2097152 bytes, which is 2 × 1024 × 1024, shown in the row as "2 MB".
        message.setMsgBody("{\"message_type\":\"image\",\"media\":{\"file_url\":\"http://localhost:8085/files/chat/sunset.jpg\","
                + "\"file_size\":\"2097152\",\"caption\":\"sunset\",\"is_downloaded\":0,\"is_uploading\":2}}");
        new XmppSender().sendChatMessage(message, ALICE, null, null, bob);
        // The download control must exist and be visible, since is_downloaded is 0.
        waitFor(() -> layout(chat).findViewById(R.id.view_recive_download) != null
                && layout(chat).findViewById(R.id.view_recive_download).getVisibility() == View.VISIBLE);
        assertTrue(texts(layout(chat)).containsAll(Arrays.asList("sunset", "2 MB")));
    }

    @Test
    public void invitedMemberSeesTheGroupsNameCanWriteAndGroupInfoListsEveryoneByName() throws Exception {
        XMPPTCPConnection carol = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder().setXmppDomain("localhost")
                .setHost("localhost").setUsernameAndPassword("carol_youbo.test", "carol-chat-1").setResource("test" + UUID.randomUUID()).build());
        // Bob creates the room, so he owns it and can set its subject and grant memberships.
        MultiUserChat room = bobsGroup();
        String group = room.getRoom().toString();
        try {
            // Carol's app has published her profile; she is no contact of Alice's.
            carol.connect().login();
            VCard card = new VCard();
            card.setNickName("Carol");
            // Carol's nickname lives in her vCard, so group info can name her without a roster
            // entry.
            VCardManager.getInstanceFor(carol).saveVCard(card);
            // Bob (a plain XMPP client) names the group, makes Alice and Carol plain members and invites Alice.
            room.changeSubject("Gravel Crew");
            room.grantMembership(JidCreate.bareFrom("carol_youbo.test@localhost"));
            joinBobsGroup(room);
            // The room subject appears among the chat's texts, and a visible view_chat means Alice
            // can write.
            assertTrue(texts(layout(chat)).contains("Gravel Crew"));
            assertEquals(View.VISIBLE, chat.findViewById(R.id.view_chat).getVisibility());
            String text = "count me in " + UUID.randomUUID();
            send(text);
            // Bob must receive the text as a groupchat message from the room.
            bobGets(m -> m.getType() == org.jivesoftware.smack.packet.Message.Type.groupchat && m.getBody() != null && m.getBody().contains(text));

            groupInfo = Robolectric.buildActivity(GroupInfoActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), GroupInfoActivity.class).putExtra("roster_jid", group)).setup();
            assertTrue(texts(layout(groupInfo.get())).containsAll(Arrays.asList("Bob", "Carol")));
        } finally {
            carol.disconnect();
            // Alice's account must not join this group again at the next sign-in.
            BookmarkManager.getBookmarkManager(service.get().getConnection()).removeBookmarkedConference(room.getRoom());
            // Destroying the room ends it for every occupant; "done" is the reason sent with it.
            room.destroy("done", null);
        }
    }

    @Test
    public void memberWhoLeavesAGroupIsOutOfItsRoomAndCanNoLongerWrite() throws Exception {
        MultiUserChat room = bobsGroup();
        try {
            joinBobsGroup(room);
            // Two occupants: Bob and Alice's app.
            waitFor(() -> room.getOccupantsCount() == 2);
            // The service's own request; prosody refuses a plain member's self-revocation.
            service.withIntent(new Intent(RuntimeEnvironment.getApplication(), ChatService.class)
                    .setAction("com.veltatix.youbo.group.exit.participant").putExtra("group_id", room.getRoom().toString())).startCommand(0, ++startId);
            // The room must drop to one occupant, and the chat must hide its writing bar.
            waitFor(() -> room.getOccupantsCount() == 1 && chat.findViewById(R.id.view_chat).getVisibility() == View.GONE);
            assertFalse(CacheManager.groupUserStore.isParticipant(room.getRoom().toString(), ALICE));
            // The app also drops its bookmark for the room, so no bookmark can make it join again
            // at sign-in.
            assertTrue(BookmarkManager.getBookmarkManager(service.get().getConnection()).getBookmarkedConferences().stream()
                    .noneMatch(b -> b.getJid().equals(room.getRoom())));
        } finally {
            // Cleanup runs even if an assertion above failed.
            BookmarkManager.getBookmarkManager(service.get().getConnection()).removeBookmarkedConference(room.getRoom());
            room.destroy("done", null);
        }
    }

    @Test
    public void pickedVideoIsCompressedUploadedAndReachesBob() throws Exception {
        listChatServiceAsRunning();
        // 2000 ms is under the 30 s limit, so the video is accepted and goes on to the preview.
        pickVideo(2000);
        // The preview's send button hands the video back to a new chat screen, which sends it.
        Intent toPreview = shadowOf(chat).getNextStartedActivity();
        while (!toPreview.getComponent().getClassName().equals(MediaPreviewActivity.class.getName())) {
            // Skips any other screen the chat started before the preview.
            toPreview = shadowOf(chat).getNextStartedActivity();
        }
        MediaPreviewActivity preview = Robolectric.buildActivity(MediaPreviewActivity.class, toPreview).setup().get();
        // The picked video's page fills the screen between the toolbar and the caption bar.
        assertTrue(preview.findViewById(R.id.img).getHeight() > 0);
        preview.findViewById(R.id.caption_image_send).performClick();
        // The old chat screen is destroyed before the returned intent builds a new one.
        chatScreen.pause().stop().destroy();
        chatScreen = Robolectric.buildActivity(ChatViewActivity.class, shadowOf(preview).getNextStartedActivity()).setup();
        chat = chatScreen.get();
        // ffmpeg writes the compressed video into the sent videos' folder; it gets the same stand-in metadata.
        File sentVideos = new File(MediaFileUtils.getSentDir(RuntimeEnvironment.getApplication(), "Video"));
        // Polls for up to 10 s for ffmpeg's output. list() returns null until the folder exists.
        long end = System.currentTimeMillis() + 10000;
        while (sentVideos.list() == null || sentVideos.list().length == 0) {
            assertTrue("no compressed video", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        // The compressed file gets the same metadata, as the picked one had before it.
        standInMetadata(sentVideos.listFiles()[0].getPath(), 2000);
        MessageDetail sent = detail(bobGets(m -> m.getBody() != null && m.getBody().contains("file_url")).getBody());
        assertEquals("video", sent.getMessageType());
        // Bob gets the compressed video: the app's command makes a landscape video 640x480.
        File got = new File(RuntimeEnvironment.getApplication().getCacheDir(), "got.mp4");
        try (InputStream served = new URL(sent.getMedia().getFileUrl()).openStream()) {
            Files.write(got.toPath(), served.readAllBytes());
        }
        // ffprobe prints only the width (csv=p=0 drops the section name), and it must be 640.
        assertEquals("640", run("ffprobe", "-v", "error", "-show_entries", "stream=width", "-of", "csv=p=0", got.getPath()).trim());
    }

    @Test
    public void tooLongVideoIsRefusedNamingTheLimit() throws Exception {
        // 45000 ms is 45 s, 15 s over the 30 s limit.
        pickVideo(45000);
        // The app config's video limit is 30 s.
        assertEquals("Videos can be sent up to 30 seconds long",
                ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void chatFromACommentAuthorsMenuAddsTheContactAndOpensTheChat() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Carol signs in to post the comment. Alice then signs in again, so the comments screen
        // runs as her.
        com.weldania.api.ApiTestSupport.login(app, "carol@youbo.test", "carol-pass1");
        CommunityTestSupport.putComment(CommunityTestSupport.SUNDAY_RIDE_POST, null, "Carol rides too");
        com.weldania.api.ApiTestSupport.login(app, ALICE_EMAIL, "alice-pass1");
        Intent intent = new Intent(app, CommentsActivity.class).putExtra("EXT_POST_ID", CommunityTestSupport.SUNDAY_RIDE_POST);
        comments = Robolectric.buildActivity(CommentsActivity.class, intent).setup();
        CommunityTestSupport.waitForText(comments.get(), "Carol rides too");

        ((RecyclerView) layout(comments.get()).findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.img_user).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with the chat item.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_chat));
        Intent[] started = new Intent[1];
        // Waits, pumping all the while, until the next started activity is a chat screen.
        waitFor(() -> (started[0] = shadowOf(comments.get()).getNextStartedActivity()) != null
                && started[0].getComponent().getClassName().equals(ChatViewActivity.class.getName()));
        assertEquals("carol_youbo.test@localhost", started[0].getStringExtra("jid"));
        chatScreen = Robolectric.buildActivity(ChatViewActivity.class, started[0]).setup();
        chat = chatScreen.get();
        // Carol is now a contact (the server's roster), and her chat is headed with her name.
        assertEquals("live_contact", CacheManager.contactStore.getRoster("carol_youbo.test@localhost").getIsActiveType());
        assertTrue(texts(layout(chat)).contains("Carol"));
        // The add-contact greeting went to her chat.
        String hello = app.getString(R.string.txt_chat_hello);
        assertTrue(CacheManager.messageStore.loadMessages("carol_youbo.test@localhost", null, 20, false).stream()
                .anyMatch(m -> detail(m.getMsgBody()).getMessage().equals(hello)));
    }

    /** A members-only group room that Bob (a plain XMPP client) makes. */
    private MultiUserChat bobsGroup() throws Exception {
        MultiUserChat room = MultiUserChatManager.getInstanceFor(bob).getMultiUserChat(
                JidCreate.entityBareFrom("ride" + UUID.randomUUID().toString().substring(0, 8) + "@conference.localhost"));
        // makeInstant accepts the server's default room settings. The 8-character random part
        // keeps rooms from different runs apart.
        room.create(Resourcepart.from("bob_youbo.test")).makeInstant();
        return room;
    }

    /** Bob makes Alice a plain member and invites her; her app joins, and she opens the group's chat. */
    private void joinBobsGroup(MultiUserChat room) throws Exception {
        String group = room.getRoom().toString();
        // Bare JID for membership, entity bare JID for the invite.
        room.grantMembership(JidCreate.bareFrom(ALICE));
        room.invite(JidCreate.entityBareFrom(ALICE), "ride");
        // Waits until the app has stored Alice as a participant, which shows it joined after the
        // invite.
        waitFor(() -> CacheManager.groupUserStore.isParticipant(group, ALICE));
        // Opens the room's chat as a groupchat and makes it the current chat.
        chatScreen = Robolectric.buildActivity(ChatViewActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatViewActivity.class)
                .putExtra("jid", group).putExtra("chat_type", "groupchat")).setup();
        chat = chatScreen.get();
    }

    /** Opens Bob's chat and picks a video there: an 80x60 clip that the machine's ffmpeg makes. */
    private void pickVideo(long durationMs) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PickedFile.type = "video/mp4";
        PickedFile.file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        // lavfi testsrc makes a 2 s, 80x60 clip at 10 frames per second; -y overwrites a clip left
        // by an earlier test.
        run("ffmpeg", "-y", "-f", "lavfi", "-i", "testsrc=duration=2:size=80x60:rate=10", "-pix_fmt", "yuv420p", PickedFile.file.getPath());
        Robolectric.setupContentProvider(PickedFile.class, "picker");
        // durationMs overrides the clip's real 2 s, so a 45 s duration can be tested with the same
        // small file.
        standInMetadata(PickedFile.file.getPath(), durationMs);
        open(BOB);
        chat.findViewById(R.id.image_chat_attach).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.action_gallery).performClick();
        // The gallery's video option (2) opens the video picker, which answers with the picked video's uri.
        chat.onGalleryOption(2);
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://picker/clip.mp4")));
        // Runs the main looper until the pick result has been handled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Robolectric's MediaMetadataRetriever reads no file: the metadata of an 80x60 clip (under the thumbnail's size,
     * so the thumbnail takes a frame as it is) and a frame for the thumbnail stand in.
     */
    private static void standInMetadata(String path, long durationMs) {
        // Each pair is a metadata key and its value; values are stored as strings.
        for (int[] entry : new int[][]{{MediaMetadataRetriever.METADATA_KEY_DURATION, (int) durationMs},
                {MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, 80}, {MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, 60},
                {MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, 0}}) {
            ShadowMediaMetadataRetriever.addMetadata(path, entry[0], String.valueOf(entry[1]));
        }
        // Frame times are in microseconds. durationMs × 1000 / 2 is the midpoint; for 2000 ms that
        // is 1,000,000 µs.
        ShadowMediaMetadataRetriever.addFrame(path, durationMs * 1000 / 2, android.graphics.Bitmap.createBitmap(80, 60, android.graphics.Bitmap.Config.ARGB_8888));
    }

    private static String run(String... command) throws Exception {
        // stderr is discarded and stdin closed, so the tool neither fills a pipe nor waits for
        // input.
        Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        process.getOutputStream().close();
        String out = new String(process.getInputStream().readAllBytes());
        // Any nonzero exit code fails the test; stdout is returned as text.
        assertEquals(0, process.waitFor());
        return out;
    }

    /** The chat service runs, but Robolectric's ActivityManager does not list it; a finished upload is sent only then. */
    private static void listChatServiceAsRunning() {
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(RuntimeEnvironment.getApplication(), ChatService.class);
        // setServices replaces the list with the chat service alone.
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));
    }

    private void open(String jid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatViewActivity.class)
                .putExtra("jid", jid).putExtra("chat_type", "chat");
        // setup takes the activity through create, start and resume.
        chatScreen = Robolectric.buildActivity(ChatViewActivity.class, intent).setup();
        chat = chatScreen.get();
    }

    private void send(String text) {
        ((EditText) chat.findViewById(R.id.edit_chat_msg)).setText(text);
        chat.findViewById(R.id.image_chat_send).performClick();
        // Delivers the send request the click queued for the chat service.
        pump();
    }

    /** Long-presses the message's row, as the user selects it. */
    private void select(String mid) throws Exception {
        RecyclerView list = chat.findViewById(R.id.chat_list_recycler);
        ChatMessageAdapter adapter = (ChatMessageAdapter) list.getAdapter();
        int[] row = {-1};
        waitFor(() -> {
            layout(chat);
            for (int i = 0; i < adapter.getMessages().size(); i++) {
                // If the id matches more than once, the last matching index wins.
                if (mid.equals(adapter.getMessages().get(i).getMid())) row[0] = i;
            }
            // The row must be in the adapter's data and bound to a view holder, since only a bound
            // row can be long-pressed.
            return row[0] >= 0 && list.findViewHolderForAdapterPosition(row[0]) != null;
        });
        list.findViewHolderForAdapterPosition(row[0]).itemView.performLongClick();
    }

    private String fromBob(String text, String replyTo) throws Exception {
        ChatMessage message = new ChatMessage();
        // "b" plus a UUID without dashes gives each message a fresh id. That id is returned so
        // tests can find and select it.
        message.setMid("b" + UUID.randomUUID().toString().replace("-", ""));
        MessageDetail detail = new MessageDetail();
        detail.setMessageType("text");
        detail.setMessage(text);
        // Serializes the detail with the app's own Gson config, as the app builds its bodies.
        message.setMsgBody(AppUtils.getDefaultConfig().toJson(detail));
        new XmppSender().sendChatMessage(message, ALICE, null, null, bob);
        return message.getMid();
    }

    private static MessageDetail detail(String body) {
        // Parses with the same Gson config that fromBob writes with.
        return AppUtils.getDefaultConfig().fromJson(body, MessageDetail.class);
    }

    private org.jivesoftware.smack.packet.Message bobGets(Predicate<org.jivesoftware.smack.packet.Message> test) throws Exception {
        org.jivesoftware.smack.packet.Message[] got = new org.jivesoftware.smack.packet.Message[1];
        waitFor(() -> {
            org.jivesoftware.smack.packet.Message m;
            // Stanzas that fail the test are taken out of the collector and dropped, so a later
            // call never sees them.
            while ((m = bobInbox.pollResult()) != null) {
                if (test.test(m)) {
                    got[0] = m;
                    return true;
                }
            }
            return false;
        });
        return got[0];
    }

    /** Robolectric records startService calls: hands those for the chat service to it. */
    private void pump() {
        Intent intent;
        // Loops until the queue is empty, so intents started while another is handled are
        // delivered too. Intents for any other service are dropped.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (ChatService.class.getName().equals(intent.getComponent().getClassName())) {
                service.withIntent(intent).startCommand(0, ++startId);
            } else if (MediaService.class.getName().equals(intent.getComponent().getClassName())) {
                // The media service is created only when its first intent arrives.
                if (media == null) media = Robolectric.buildService(MediaService.class).create();
                media.withIntent(intent).startCommand(0, ++startId);
            }
        }
    }

    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        // pump runs before each check, so service work moves forward between polls.
        com.weldania.api.ApiTestSupport.waitFor(() -> {
            pump();
            return condition.getAsBoolean();
        });
    }
}
