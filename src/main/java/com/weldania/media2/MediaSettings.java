/*
 * Reads the "save_media" setting, which is false while it has never been set.
 */
package com.weldania.media2;

/**
 * Whether downloaded media are saved visibly (else their names start with a dot).
 */
public class MediaSettings {
    public boolean isSaveMediaEnabled() {
        return PrefsManager.INSTANCE.getBoolean("save_media");
    }
}
