package com.weldania.data;

import com.weldania.ChatApplication;
import com.weldania.model.GroupUser;
import com.weldania.model.GroupUserDao;
import com.weldania.media2.PrefsManager;

import java.util.List;

public class GroupUserStore {

    /**
     * Both conditions must match. On duplicates only the first row is returned, and null is
     * returned if none match.
     */
    public GroupUser findGroupUser(String jid, String userJid) {
        j.a.a.l.h_2<GroupUser> queryBuilder = ChatApplication.getDaoSession().queryBuilder(GroupUser.class);
        queryBuilder.a(GroupUserDao.Properties.Jid.a((Object) jid), new j.a.a.l.j_2[0]);
        queryBuilder.a(GroupUserDao.Properties.UserJid.a((Object) userJid), new j.a.a.l.j_2[0]);
        List<GroupUser> existingGroupUsers = queryBuilder.e();
        if (!existingGroupUsers.isEmpty()) {
            return existingGroupUsers.get(0);
        }
        return null;
    }

    /**
     * Bulk-deletes every member row for this group jid without loading the entities.
     */
    public void deleteByJid(String jid) {
        j.a.a.l.h_2<GroupUser> queryBuilder = ChatApplication.getDaoSession().getGroupUserDao().queryBuilder();
        queryBuilder.a(GroupUserDao.Properties.Jid.a((Object) jid), new j.a.a.l.j_2[0]);
        j.a.a.l.e_2<GroupUser> query = queryBuilder.c();
        if (query != null) {
            query.b();
        }
    }

    public int countGroupUsers(String jid, String userJid) {
        j.a.a.l.h_2<GroupUser> queryBuilder = ChatApplication.getDaoSession().queryBuilder(GroupUser.class);
        queryBuilder.a(GroupUserDao.Properties.Jid.a((Object) jid), new j.a.a.l.j_2[0]);
        queryBuilder.a(GroupUserDao.Properties.UserJid.a((Object) userJid), new j.a.a.l.j_2[0]);
        // The count is a long, narrowed to int here.
        return (int) queryBuilder.d();
    }

    public List<GroupUser> findGroupUsersByJid(String jid) {
        j.a.a.l.h_2<GroupUser> queryBuilder = ChatApplication.getDaoSession().getGroupUserDao().queryBuilder();
        queryBuilder.a(GroupUserDao.Properties.Jid.a((Object) jid), new j.a.a.l.j_2[0]);
        return queryBuilder.e();
    }

    /**
     * Members of the group excluding the signed-in user, whose jid comes from PrefsManager.
     */
    public List<GroupUser> findOtherGroupUsers(String jid) {
        j.a.a.l.h_2<GroupUser> queryBuilder = ChatApplication.getDaoSession().getGroupUserDao().queryBuilder();
        queryBuilder.a(GroupUserDao.Properties.Jid.a((Object) jid), new j.a.a.l.j_2[0]);
        queryBuilder.a(GroupUserDao.Properties.UserJid.e(PrefsManager.INSTANCE.getUserJid()), new j.a.a.l.j_2[0]);
        return queryBuilder.e();
    }

    public boolean isGroupUser(String jid, String userJid) {
        return findGroupUser(jid, userJid) != null;
    }
}
