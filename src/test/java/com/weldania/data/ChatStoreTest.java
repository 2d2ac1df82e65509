/*
 * Exercises the cache stores against the application's database in Robolectric: messages and their
 * JSON detail, the unread counters of recents, roster contacts and cards, group membership, the
 * endpoint table with its tokens, and the seeded status lists. Two fixture builders make an
 * incoming delivered text message and a live contact. Other test classes in this package reuse
 * them, together with the ME and CHAT jids and the mids helper.
 */
package com.weldania.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.weldania.ArrayIds;
import com.weldania.ChatApplication;
import com.weldania.media2.PrefsManager;
import com.weldania.model.CoreApi;
import com.weldania.model.CoreApiToken;
import com.weldania.model.GroupUser;
import com.weldania.model.Message;
import com.weldania.model.Recent;
import com.weldania.model.Roster;
import com.weldania.model.Vcard;
import com.weldania.models.MessageDetail;
import com.weldania.v2.models.Contact;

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
 * The chat store's jobs, through the session that ChatApplication opens on the app's own database
 * (DbOpenHelper, DaoMaster) and the stores of CacheManager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChatApplication.class)
public class ChatStoreTest {

    static final String ME = "me@chat.localhost";
    static final String CHAT = "ann@chat.localhost";

    @Before
    public void setUp() {
        // The stores take the user's own jid from this preference; the group test relies on it to
        // leave that jid out of the members.
        PrefsManager.INSTANCE.putString("sender_user_jid", ME);
    }

    /**
     * Builds a received chat message with status D whose body is the JSON detail. The text is
     * pasted into the JSON unescaped, so it must hold no quote or backslash.
     */
    static Message message(String mid, String chatUser, String msgTime, String text) {
        Message m = new Message(mid);
        m.setChatUser(chatUser);
        m.setChatType("chat");
        m.setMsgTime(msgTime);
        m.setIsSender(false);
        m.setStatus("D");
        m.setMsgBody("{\"message_type\":\"text\",\"message\":\"" + text + "\"}");
        return m;
    }

    static Contact contact(String jid, String nickName) {
        Contact c = new Contact();
        c.setJid(jid);
        c.setName(jid.substring(0, jid.indexOf('@')));
        c.setNickName(nickName);
        c.setEmail(jid.replace("@chat.", "@mail."));
        // Contacts start live; clearActiveContactStates later turns them into unknown_contact.
        c.setIsActiveType("live_contact");
        return c;
    }

    @Test
    public void savesAndFindsMessageAndItsDetailById() {
        CacheManager.messageStore.saveMessage(message("m1", CHAT, "100", "hello"), false);

        Message found = CacheManager.messageStore.getMessage("m1");
        assertEquals(CHAT, found.getChatUser());
        assertFalse(found.getIsDeleted());
        MessageDetail detail = CacheManager.messageStore.getMessageDetail(found.getMsgBody());
        assertEquals("text", detail.getMessageType());
        assertEquals("hello", detail.getMessage());
        assertEquals("m1", CacheManager.messageStore.findMessageById("m1").getMid());
        // A null id finds nothing instead of throwing.
        assertNull(CacheManager.messageStore.findMessageById(null));
    }

    @Test
    public void chatMessagesComeOldestFirstAndRecentCountsUnread() {
        CacheManager.messageStore.saveMessage(message("m3", CHAT, "300", "c"), false);
        CacheManager.messageStore.saveMessage(message("m1", CHAT, "100", "a"), false);
        CacheManager.messageStore.saveMessage(message("m2", CHAT, "200", "b"), false);
        // A message of another chat, timed between the others, must not show up in this chat's
        // pages.
        CacheManager.messageStore.saveMessage(message("x1", "bob@chat.localhost", "150", "x"), false);

        // Saved out of order, the messages come back sorted by time, oldest first.
        assertEquals(Arrays.asList("m1", "m2", "m3"), mids(CacheManager.messageStore.loadMessages(CHAT, null, 20, false)));
        // With a limit of 2 the newest two are kept, still oldest first.
        assertEquals(Arrays.asList("m2", "m3"), mids(CacheManager.messageStore.loadMessages(CHAT, null, 2, false)));
        // paging back: the page before the oldest shown message
        assertEquals(Collections.singletonList("m1"), mids(CacheManager.messageStore.loadMessages(CHAT, "200", 5, true)));

        // Pending counts add up per chat, 2 + 1 = 3, and the recent points at the last mid added.
        CacheManager.pendingStore.addPending("m2", CHAT, 2);
        CacheManager.pendingStore.addPending("m3", CHAT, 1);
        Recent recent = CacheManager.pendingStore.getRecent(CHAT);
        assertEquals(3, (int) recent.getUnReadCount());
        assertEquals("m3", recent.getMid());
        // Both pendings are for the same chat, so there is one recent.
        assertEquals(1, CacheManager.pendingStore.getRecents().size());
        assertTrue(CacheManager.pendingStore.hasUnreadRecents());

        CacheManager.pendingStore.clearUnreadCount(CHAT);
        assertEquals(0, (int) CacheManager.pendingStore.getRecent(CHAT).getUnReadCount());
        assertFalse(CacheManager.pendingStore.hasUnreadRecents());
    }

    @Test
    public void rosterContactsInsertFindAndClear() {
        CacheManager.contactStore.addContact(contact(CHAT, "Ann"), "chat");
        CacheManager.contactStore.addContact(contact("bob@chat.localhost", ""), "chat");

        Roster roster = CacheManager.contactStore.getRoster(CHAT);
        assertEquals("chat", roster.getRosterType());
        assertEquals("Ann", roster.getVcard().getNickName());
        assertEquals("Ann", CacheManager.contactStore.getDisplayName(CHAT));
        // without a nickname an unknown jid is not stored
        assertNull(CacheManager.contactStore.getRoster("bob@chat.localhost"));
        assertEquals("bob", CacheManager.contactStore.getDisplayName("bob@chat.localhost"));
        assertTrue(CacheManager.dbStore.containsContact("ann@mail.localhost"));
        // A search for "an" finds the one stored contact.
        assertEquals(1, CacheManager.dbStore.searchRosters("an").size());

        CacheManager.contactStore.clearActiveContactStates();
        assertEquals("unknown_contact", CacheManager.contactStore.getRoster(CHAT).getIsActiveType());
        // The search skips contacts that are no longer live, although their roster entry stays.
        assertTrue(CacheManager.dbStore.searchRosters("an").isEmpty());

        // clearAll empties both the rosters and the cards.
        CacheManager.getInstance().clearAll();
        assertNull(CacheManager.contactStore.getRoster(CHAT));
        assertNull(CacheManager.dbStore.getVcard(CHAT));
    }

    @Test
    public void groupUsersOfAGroup() {
        String group = "team@group.chat.localhost";
        for (String user : new String[]{ME, "bob@chat.localhost", CHAT}) {
            // Rows go straight in through the DAO, bypassing the stores under test.
            ChatApplication.getDaoSession().getGroupUserDao().insert(new GroupUser(null, group, user));
        }
        // A second group sharing one member shows that deleting one group leaves the other group's
        // rows alone.
        ChatApplication.getDaoSession().getGroupUserDao().insert(new GroupUser(null, "other@group.chat.localhost", CHAT));
        CacheManager.dbStore.saveContact(contact("bob@chat.localhost", "Bob"), "chat");
        CacheManager.dbStore.saveContact(contact(CHAT, "Ann"), "chat");

        // getParticipants counts the own jid too, while getGroupMembers leaves it out: 3 against
        // 2.
        assertEquals(3, CacheManager.groupUserStore.getParticipants(group).size());
        List<GroupUser> others = CacheManager.groupUserStore.getGroupMembers(group);
        assertEquals(2, others.size());
        for (GroupUser u : others) {
            assertFalse(ME.equals(u.getUserJid()));
        }
        assertTrue(CacheManager.groupUserStore.isParticipant(group, CHAT));
        assertEquals(1, CacheManager.groupUserStore.countParticipant(group, ME));
        List<Vcard> vcards = CacheManager.dbStore.getGroupMembers(group);
        // The card saved second comes back first, so the order is not insertion order.
        assertEquals("Ann", vcards.get(0).getNickName());
        assertEquals("Bob", vcards.get(1).getNickName());

        CacheManager.groupUserStore.deleteGroupUsers(group);
        assertTrue(CacheManager.groupUserStore.getParticipants(group).isEmpty());
        assertFalse(CacheManager.groupUserStore.isParticipant(group, CHAT));
        assertTrue(CacheManager.groupUserStore.isParticipant("other@group.chat.localhost", CHAT));
    }

    @Test
    public void coreApiTableAndTokenPerAudience() {
        List<CoreApi> apis = new ArrayList<>();
        // saveAll keeps one row per first argument, so saving g1 again replaces its url and
        // version instead of adding a row.
        apis.add(new CoreApi("g1", "login", false, "http://localhost/a", "aud1", "1"));
        apis.add(new CoreApi("g2", "profile", true, "http://localhost/b", "aud2", "1"));
        CacheManager.coreApiStore.saveAll(apis);
        CacheManager.coreApiStore.saveAll(Collections.singletonList(
                new CoreApi("g1", "login", false, "http://localhost/a2", "aud1", "2")));

        assertEquals("http://localhost/a2", CacheManager.coreApiStore.find("g1").getValue());
        assertTrue(CacheManager.coreApiStore.find("g2").getIsSecured());
        assertEquals("aud2", CacheManager.coreApiStore.find("g2").getAudId());
        assertNull(CacheManager.coreApiStore.find("g3"));

        CacheManager.coreApiTokenStore.save(new CoreApiToken("aud1", "t1", "5"));
        CacheManager.coreApiTokenStore.save(new CoreApiToken("aud2", "t2", "6"));
        // Saving a token for an audience that already has one replaces it, including the modified
        // value.
        CacheManager.coreApiTokenStore.save(new CoreApiToken("aud1", "t3", "7"));
        assertEquals("t3", CacheManager.coreApiTokenStore.find("aud1").getAccessToken());
        assertEquals("7", CacheManager.coreApiTokenStore.find("aud1").getDtModified());
        assertEquals("t2", CacheManager.coreApiTokenStore.find("aud2").getAccessToken());
        assertNull(CacheManager.coreApiTokenStore.find(null));
    }

    @Test
    public void statusesSeededOnce() {
        ChatApplication app = (ChatApplication) RuntimeEnvironment.getApplication();
        int defaults = app.getResources().getStringArray(ArrayIds.default_status_values).length;
        int busy = app.getResources().getStringArray(ArrayIds.default_busy_status_values).length;
        assertTrue(defaults > 0);
        // The statuses were seeded when the application started, one row per string in each array.
        assertEquals(defaults, CacheManager.chatStore.countStatuses("user_status"));
        assertEquals(busy, CacheManager.chatStore.countStatuses("user_busy_status"));

        // Seeding again adds nothing, so a restart cannot double the lists.
        app.seedDefaultStatus();
        app.seedBusyStatus();
        assertEquals(defaults, CacheManager.chatStore.countStatuses("user_status"));
        assertEquals(busy, CacheManager.chatStore.countStatuses("user_busy_status"));
    }

    /**
     * Reduces messages to their mids, in order, so whole pages compare with one assertEquals.
     */
    static List<String> mids(List<Message> messages) {
        List<String> mids = new ArrayList<>();
        for (Message m : messages) {
            mids.add(m.getMid());
        }
        return mids;
    }
}
