/*
 * Constructing it only creates a MessageHelper; the context argument is not used.
 */
package com.weldania.service;

import android.content.Context;

import com.weldania.media2.MessageHelper;

public class SdkInitializer {
    public SdkInitializer(Context context) {
        new MessageHelper();
    }
}
