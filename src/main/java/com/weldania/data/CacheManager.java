/*
 * Holds one shared instance of each chat data store as public static fields, all created together
 * in the static initializer when the class is first used, and offers a singleton whose methods
 * wipe stored data. clearAll empties contacts, messages with their receipts and broadcast
 * statuses, statuses, recents, group users, API entries, tokens and web logins, each through its
 * own store or DAO. Stores reach each other through these fields, as OfflineReceiptStore does with
 * messageStore.
 */
package com.weldania.data;

import com.weldania.ChatApplication;

public class CacheManager {

    public static final CoreApiStore coreApiStore;
    public static final CoreApiTokenStore coreApiTokenStore;
    public static final WebLoginManager settingsStore;
    private static CacheManager instance;
    public static final RosterManager contactStore;
    public static final RecentManager pendingStore;
    public static final MessageStore messageStore;
    public static final OfflineReceiptStore offlineReceiptStore;
    public static final MsgStatusStore msgStatusStore;
    public static final StatusManager chatStore;
    public static final GroupUserStore groupUserStore;
    public static final VcardManager dbStore;

    static {
        // Field assignments must all happen here, since final static fields can be set only once,
        // in this block.
        coreApiStore = new CoreApiStore();
        coreApiTokenStore = new CoreApiTokenStore();
        settingsStore = new WebLoginManager();
        contactStore = new RosterManager();
        pendingStore = new RecentManager();
        messageStore = new MessageStore();
        offlineReceiptStore = new OfflineReceiptStore();
        msgStatusStore = new MsgStatusStore();
        chatStore = new StatusManager();
        groupUserStore = new GroupUserStore();
        dbStore = new VcardManager();
        // These five constructions keep no reference, so only the stores assigned to fields are
        // reachable afterwards.
        new PlaceholderCache();
        new ChatDataReserveTwo();
        new ChatDataReserveThree();
        new PlaceholderStore();
        new ChatDataReserveOne();
    }

    private CacheManager() {
    }

    private void clearGroupUsers() {
        ChatApplication.getDaoSession().getGroupUserDao().deleteAll();
    }

    /**
     * Creates the instance lazily on the first call and returns that same object on later calls.
     */
    public static CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    public void clearAll() {
        contactStore.clearRosters();
        // Goes through clearMessageData so the message, broadcast status and offline receipt
        // tables are emptied together.
        clearMessageData();
        chatStore.clearStatuses();
        pendingStore.clearRecents();
        clearGroupUsers();
        coreApiStore.clearCoreApis();
        coreApiTokenStore.clearTokens();
        settingsStore.clearWebLogins();
    }

    public void clearMessageData() {
        messageStore.clearMessages();
        msgStatusStore.clearStatuses();
        offlineReceiptStore.clearReceipts();
    }

    public long countCountries() {
        return ChatApplication.getDaoSession().getCountryDao().queryBuilder().count();
    }
}
