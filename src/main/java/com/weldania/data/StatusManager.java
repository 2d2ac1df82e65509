/*
 * Stores Status rows in two ways. saveStatus records a status chosen by the user, and addStatus
 * keeps a short history for each owner jid. Times are stored as strings of
 * System.currentTimeMillis() multiplied by 1000. saveStatus first clears IsSelected on the current
 * user's rows with raw SQL.
 */
package com.weldania.data;

import com.weldania.ChatApplication;
import com.weldania.media2.PrefsManager;
import com.weldania.model.Status;
import com.weldania.model.StatusDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class StatusManager
{
    /**
     * Binds false and the current user's jid; SQLite treats == as =. Only that user's rows lose
     * their selection.
     */
    private void resetSelectedStatus() {
        String updateQuery = "update STATUS set " +
                            StatusDao.Properties.IsSelected.columnName + "=? where " +
                            StatusDao.Properties.UserGroupJid.columnName + "==?";
        ChatApplication.getDaoSession().getDatabase().execSQL(updateQuery,
                new Object[]{false, PrefsManager.INSTANCE.getUserJid()});
    }

    public long countStatuses(String type)
    {
        QueryBuilder<Status> qb =  ChatApplication.getDaoSession().getStatusDao().queryBuilder();
        qb.where(StatusDao.Properties.Type.eq(type));
        return qb.count();
    }
    void clearStatuses()
    {
        ChatApplication.getDaoSession().getStatusDao().deleteAll();
    }

    public void saveStatus(Status status)
    {
        // The reset runs before the insert, so the new row is the only one of the user's rows that
        // can be selected, if its own flag is set.
        resetSelectedStatus();

        if(status.getStatusTime() == null)
        {
            // For example, 1500 ms becomes the string "1500000".
            status.setStatusTime(String.valueOf(System.currentTimeMillis() * 1000));
        }
        if(status.getUserGroupJid() == null)
        {
            status.setUserGroupJid(PrefsManager.INSTANCE.getUserJid());
        }
        ChatApplication.getDaoSession().getStatusDao().insert(status);
    }

    /**
     * The argument named type is matched against UserGroupJid, not the Type column.
     */
    public void addStatus(String status, String type)
    {
        QueryBuilder<Status> qb =
                ChatApplication.getDaoSession().getStatusDao().queryBuilder();
        qb.where(StatusDao.Properties.UserGroupJid.eq(type));
        qb.orderAsc(StatusDao.Properties.StatusTime);
        List<Status> statuses = qb.list();
        // Once more than five statuses are stored, the first one in StatusTime order is dropped.
        if(statuses.size() > 5)
        {
            // The size is taken before the insert. An owner with six rows therefore stays at six,
            // and one with more keeps its size, because each call removes one row and adds one.
            ChatApplication.getDaoSession().getStatusDao().delete(statuses.get(0));
        }

        Status statusObject = new Status();
        statusObject.setStatusTime(String.valueOf(System.currentTimeMillis() * 1000));
        statusObject.setUserGroupJid(type);
        statusObject.setStatus(status);
        statusObject.setIsSelected(false);
        ChatApplication.getDaoSession().getStatusDao().insert(statusObject);
    }
}
