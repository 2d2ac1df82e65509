/*
 * Thin jid wrappers over AppUtils, and an address-book insert for a received contact card. The
 * insert hands only the contact's name to the system contacts editor, which the user then
 * completes and saves.
 */
package com.weldania.media2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;

import com.weldania.models.ContactMessage;

/**
 * Jid helpers for contacts, and adding a received contact to the phone's address book.
 */
public final class ContactHelper {
    private ContactHelper() {
    }

    public static String removeDomain(String jid, Context context) {
        return AppUtils.stripDomain(jid);
    }

    public static String appendDomain(String user, Context context) {
        return AppUtils.appendDomain(user, context);
    }

    public static void addContact(Activity activity, ContactMessage contact) {
        Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
        intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.NAME, contact.getName());
        // Without an app that handles the insert action, startActivity would throw
        // ActivityNotFoundException, so in that case nothing happens.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }
}
