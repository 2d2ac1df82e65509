/*
 * Signs the user out by first wiping the cache, then clearing the settings, then writing the
 * first-run rows back through ChatApplication.
 */
package com.weldania.media2;

import com.weldania.ChatApplication;
import com.weldania.data.CacheManager;

/**
 * Ends the signed-in session on this device: the cached tables are wiped (the country list
 * stays), the stored settings are cleared, and the first-run status rows and default settings are
 * written again.
 */
public class LogoutHelper {

    public void logout() {
        CacheManager.getInstance().clearAll();
        PrefsManager.INSTANCE.clear();

        ChatApplication application = ChatApplication.getInstance();
        // The seeding comes after both wipes so that neither one removes the rows it writes.
        application.seedDefaultStatus();
        application.seedBusyStatus();
    }
}
