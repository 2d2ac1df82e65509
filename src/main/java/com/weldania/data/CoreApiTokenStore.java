package com.weldania.data;

import com.weldania.ChatApplication;
import com.weldania.model.CoreApiToken;
import com.weldania.model.CoreApiTokenDao;

import java.util.List;

/**
 * Read and write access to cached CoreApiToken rows, keyed by AudId.
 */
public class CoreApiTokenStore {

    /**
     * A null audId returns null without querying; on several matches only the first row is used.
     */
    public CoreApiToken findTokenByAudId(String audId) {
        if (audId != null) {
            j.a.a.l.h_2<CoreApiToken> query = ChatApplication.getDaoSession().getCoreApiTokenDao().queryBuilder();
            query.a(CoreApiTokenDao.Properties.AudId.a((Object) audId), new j.a.a.l.j_2[0]);
            List<CoreApiToken> tokens = query.e();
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
     * Overwrites any stored token that has the same key.
     */
    public void saveToken(CoreApiToken coreApiToken) {
        ChatApplication.getDaoSession().getCoreApiTokenDao().insertOrReplace(coreApiToken);
    }
}
