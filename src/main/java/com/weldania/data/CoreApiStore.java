package com.weldania.data;

import com.weldania.ChatApplication;
import com.weldania.model.CoreApi;
import com.weldania.model.CoreApiDao;

import java.util.List;

/**
 * Read and write access to cached CoreApi rows.
 */
public class CoreApiStore {

    /**
     * A null id returns null without querying; on several matches only the first row is used.
     */
    public CoreApi findCoreApiById(String id) {
        if (id != null) {
            j.a.a.l.h_2<CoreApi> query = ChatApplication.getDaoSession().getCoreApiDao().queryBuilder();
            query.a(CoreApiDao.Properties.Id.a((Object) id), new j.a.a.l.j_2[0]);
            List<CoreApi> coreApis = query.e();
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
     * Rows with an existing key are replaced, in one transaction.
     */
    public void saveCoreApis(List<CoreApi> coreApis) {
        ChatApplication.getDaoSession().getCoreApiDao().insertOrReplaceInTx(coreApis);
    }
}
