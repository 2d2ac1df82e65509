/*
 * Checks whether an address equals the email stored in preferences, case-sensitively.
 */
package com.veltatix.youbo.chatutil;

import com.weldania.media2.PrefsManager;

public class EmailChecker {

    public boolean isCurrentEmail(String email) {
        return PrefsManager.INSTANCE.getString("email").equals(email);
    }
}
