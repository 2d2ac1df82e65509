/*
 * Keeps one Recent row per conversation jid in the application's greenDAO session, holding the
 * last message id, its time and an unread count. addPending rebuilds a jid's row from the last
 * message in CacheManager.messageStore and carries the old unread count over. Lookups and listings
 * sort by MsgTime, newest first, and search matches against the joined Vcard nicknames.
 */
package com.weldania.data;

import com.weldania.ChatApplication;
import com.weldania.media2.AppUtils;
import com.weldania.model.Message;
import com.weldania.model.Recent;
import com.weldania.model.RecentDao;
import com.weldania.model.Vcard;
import com.weldania.model.VcardDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class RecentManager
{
    void clearRecents()
    {
        ChatApplication.getDaoSession().getRecentDao().deleteAll();
    }

    public void deleteRecent(Recent recent) {
        ChatApplication.getDaoSession().getRecentDao().delete(recent);
    }

    /**
     * Does nothing when no Recent exists for the jid.
     */
    public void clearUnreadCount(String remoteJid) {
        Recent recent = getRecent(remoteJid);
        if (recent != null) {
            recent.setUnReadCount(0);
            ChatApplication.getDaoSession().update(recent);
        }
    }

    /**
     * The method is synchronized on this manager, so concurrent calls on the same instance cannot
     * interleave the read, delete and insert.
     */
    public synchronized void addPending(String actualJid, String remoteJid, int unReadCount)
    {
        QueryBuilder<Recent> recentQB;
        recentQB = ChatApplication.getDaoSession().queryBuilder(Recent.class);
        recentQB.where(RecentDao.Properties.Jid.eq(remoteJid));
        List<Recent> oldRecents = recentQB.list();
        if (!oldRecents.isEmpty()) {
            // The stored count is added to the incoming one, so 3 stored plus 2 incoming gives 5.
            // Only the first old row's count is carried, but every matching row is deleted.
            unReadCount += oldRecents.get(0).getUnReadCount();
            ChatApplication.getDaoSession().getRecentDao().deleteInTx(oldRecents);
        }

        // If the message store has no messages for the jid, the old rows stay deleted and nothing
        // is inserted, so the conversation drops out of the recents.
        List<Message> msgs = CacheManager.messageStore.getAllMessages(remoteJid);
        if (msgs != null && !msgs.isEmpty()) {
            Recent recent = new Recent();
            recent.setJid(remoteJid);
            // The last element of the message list supplies both the message id and the time.
            recent.setMid(msgs.get(msgs.size() - 1).getMid());
            recent.setMsgTime(msgs.get(msgs.size() - 1).getMsgTime());
            recent.setUnReadCount(unReadCount);
            ChatApplication.getDaoSession().insert(recent);
        }
    }
    /**
     * Returns the match with the latest MsgTime, or null when there is none.
     */
    public Recent getRecent(final String jidOfRecent) {
        QueryBuilder<Recent> qb = ChatApplication.getDaoSession().queryBuilder(Recent.class);
        qb.where(RecentDao.Properties.Jid.eq(jidOfRecent));
        qb.orderDesc(RecentDao.Properties.MsgTime);

        List<Recent> rosters = qb.list();
        if(AppUtils.isNotEmpty(rosters))
        {
            return rosters.get(0);
        }else
        {
            return null;
        }
    }

    public List<Recent> getRecents() {
        QueryBuilder<Recent> qb = ChatApplication.getDaoSession().getRecentDao().queryBuilder();
        qb.orderDesc(RecentDao.Properties.MsgTime);
        List<Recent> recents = qb.list();
        return recents;
    }

    public void saveRecent(Recent recent) {
        ChatApplication.getDaoSession().getRecentDao().update(recent);
    }

    /**
     * The query is lowercased and wrapped in % so it matches anywhere in the nickname. SQLite's
     * LIKE ignores case for ASCII letters by default.
     */
    public List<Recent> searchRecents(String query) {
        QueryBuilder<Recent> qb = ChatApplication.getDaoSession().getRecentDao().queryBuilder();
        qb.join(RecentDao.Properties.Jid, Vcard.class, VcardDao.Properties.Jid).where(VcardDao.Properties.NickName.like("%" + query.toLowerCase() + "%"));
        qb.orderDesc(RecentDao.Properties.MsgTime);
        return qb.list();
    }

    /**
     * True when at least one row has a nonzero unread count.
     */
    public boolean hasUnreadRecents() {
        QueryBuilder<Recent> qb = ChatApplication.getDaoSession().getRecentDao().queryBuilder();
        qb.where(RecentDao.Properties.UnReadCount.notEq(0));
        return qb.count() > 0;
    }
}
