/*
 * Reads the XMPP domain from the domain_name string resource; AppUtils uses the separate
 * chat_domain_name resource.
 */
package com.weldania.media2;

import android.content.Context;

import com.weldania.R;

/**
 * The XMPP domain, e.g. to fill the groups domain format (sample_domain).
 */
public final class DomainUtils {
    private DomainUtils() {
    }

    public static String getDomainSuffix(Context context) {
        return context.getString(R.string.domain_name);
    }
}
