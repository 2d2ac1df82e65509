/*
 * Reads, saves and wipes CoreApiToken rows, looked up by their AudId value.
 */
package com.weldania.data;

import com.weldania.ChatApplication;
import com.weldania.model.CoreApiToken;
import com.weldania.model.CoreApiTokenDao;

import java.util.List;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class CoreApiTokenStore {

    /**
     * A null audId skips the query and returns null; otherwise the first token with that AudId is
     * returned, or null if there is none.
     */
    public CoreApiToken find(String audId) {
        if (audId != null) {
            QueryBuilder<CoreApiToken> query = ChatApplication.getDaoSession().getCoreApiTokenDao().queryBuilder();
            query.where(CoreApiTokenDao.Properties.AudId.eq(audId), new WhereCondition[0]);
            List<CoreApiToken> tokens = query.list();
            if (!tokens.isEmpty()) {
                return tokens.get(0);
            }
        }
        return null;
    }

    public void clearTokens() {
        ChatApplication.getDaoSession().getCoreApiTokenDao().deleteAll();
    }

    /**
     * Inserts the token, or replaces the stored row that has the same key.
     */
    public void save(CoreApiToken coreApiToken) {
        ChatApplication.getDaoSession().getCoreApiTokenDao().insertOrReplace(coreApiToken);
    }
}
