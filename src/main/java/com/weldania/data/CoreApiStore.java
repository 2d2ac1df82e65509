/*
 * Reads, replaces and wipes CoreApi rows through the shared DAO session.
 */
package com.weldania.data;

import com.weldania.ChatApplication;
import com.weldania.model.CoreApi;
import com.weldania.model.CoreApiDao;

import java.util.List;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class CoreApiStore {

    /**
     * Returns the first row whose Id equals id, or null when id is null or nothing matches.
     */
    public CoreApi find(String id) {
        if (id != null) {
            QueryBuilder<CoreApi> query = ChatApplication.getDaoSession().getCoreApiDao().queryBuilder();
            query.where(CoreApiDao.Properties.Id.eq(id), new WhereCondition[0]);
            List<CoreApi> coreApis = query.list();
            if (!coreApis.isEmpty()) {
                return coreApis.get(0);
            }
        }
        return null;
    }

    public void clearCoreApis() {
        ChatApplication.getDaoSession().getCoreApiDao().deleteAll();
    }

    /**
     * Writes the whole list in one transaction; a row whose key already exists is replaced rather
     * than duplicated.
     */
    public void saveAll(List<CoreApi> coreApis) {
        ChatApplication.getDaoSession().getCoreApiDao().insertOrReplaceInTx(coreApis);
    }
}
