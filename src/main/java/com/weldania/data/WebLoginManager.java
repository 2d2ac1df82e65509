/*
 * Deletes every stored web login row through the session's WebLoginDao.
 */
package com.weldania.data;

import com.weldania.ChatApplication;

public class WebLoginManager {
    public void clearWebLogins() {
        ChatApplication.getDaoSession().getWebLoginDao().deleteAll();
    }
}
