/*
 * Queries and removes group membership rows, each pairing a group Jid with a member UserJid.
 * Lookups filter on Jid alone or on Jid plus UserJid, and getGroupMembers also drops the signed-in
 * user, whose jid it reads from PrefsManager.
 */
package com.weldania.data;

import com.weldania.ChatApplication;
import com.weldania.model.GroupUser;
import com.weldania.model.GroupUserDao;
import com.weldania.media2.PrefsManager;

import java.util.List;
import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class GroupUserStore {

    /**
     * Both where calls are ANDed, so only a row for this exact group and member matches; the first
     * such row, or null, is returned.
     */
    public GroupUser findGroupUser(String jid, String userJid) {
        QueryBuilder<GroupUser> queryBuilder = ChatApplication.getDaoSession().queryBuilder(GroupUser.class);
        queryBuilder.where(GroupUserDao.Properties.Jid.eq(jid), new WhereCondition[0]);
        queryBuilder.where(GroupUserDao.Properties.UserJid.eq(userJid), new WhereCondition[0]);
        List<GroupUser> existingGroupUsers = queryBuilder.list();
        if (!existingGroupUsers.isEmpty()) {
            return existingGroupUsers.get(0);
        }
        return null;
    }

    /**
     * Removes every row of the group in one delete statement; entities already loaded into the
     * session's identity scope are not detached by this call.
     */
    public void deleteGroupUsers(String jid) {
        QueryBuilder<GroupUser> queryBuilder = ChatApplication.getDaoSession().getGroupUserDao().queryBuilder();
        queryBuilder.where(GroupUserDao.Properties.Jid.eq(jid), new WhereCondition[0]);
        DeleteQuery<GroupUser> query = queryBuilder.buildDelete();
        if (query != null) {
            query.executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * Counts rows for this group and member, casting the long count to int.
     */
    public int countParticipant(String jid, String userJid) {
        QueryBuilder<GroupUser> queryBuilder = ChatApplication.getDaoSession().queryBuilder(GroupUser.class);
        queryBuilder.where(GroupUserDao.Properties.Jid.eq(jid), new WhereCondition[0]);
        queryBuilder.where(GroupUserDao.Properties.UserJid.eq(userJid), new WhereCondition[0]);
        return (int) queryBuilder.count();
    }

    /**
     * Includes every member row of the group, the current user's own row among them.
     */
    public List<GroupUser> getParticipants(String jid) {
        QueryBuilder<GroupUser> queryBuilder = ChatApplication.getDaoSession().getGroupUserDao().queryBuilder();
        queryBuilder.where(GroupUserDao.Properties.Jid.eq(jid), new WhereCondition[0]);
        return queryBuilder.list();
    }

    /**
     * Same filter as getParticipants but leaves out the row whose UserJid equals the current
     * user's jid.
     */
    public List<GroupUser> getGroupMembers(String jid) {
        QueryBuilder<GroupUser> queryBuilder = ChatApplication.getDaoSession().getGroupUserDao().queryBuilder();
        queryBuilder.where(GroupUserDao.Properties.Jid.eq(jid), new WhereCondition[0]);
        queryBuilder.where(GroupUserDao.Properties.UserJid.notEq(PrefsManager.INSTANCE.getUserJid()), new WhereCondition[0]);
        return queryBuilder.list();
    }

    public boolean isParticipant(String jid, String userJid) {
        return findGroupUser(jid, userJid) != null;
    }
}
