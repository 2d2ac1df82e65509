/*
 * Each cleanup runs once on its own new thread. scheduleCleanup maps the cache type to a folder,
 * and the thread deletes files whose last change is over a day old; a failed delete is logged and
 * skipped.
 */
package com.veltatix.youbo.workers;

import android.content.Context;

import com.weldania.media2.AppLog;

import java.io.File;

/**
 * Deletes expired media from the app's cache folders on a background thread. Each cache type is
 * a folder under the cache directory; files untouched for a day are removed, so media that another
 * page is still downloading or playing stays.
 */
public class CacheCleanupWorker implements Runnable {
    /**
     * 24 hours in milliseconds, 86,400,000.
     */
    private static final long MAX_AGE_MS = 24 * 60 * 60 * 1000L;

    private final File folder;

    private CacheCleanupWorker(File folder) {
        this.folder = folder;
    }

    public static void scheduleCleanup(Context context, String cacheType) {
        // Any other cacheType, including null, selects the video folder.
        String name = "CACHE_TYPE_COMMUNITY_AUDIO".equals(cacheType) ? "community_audio" : "gallery_pager_videos";
        new Thread(new CacheCleanupWorker(new File(context.getCacheDir(), name)), "CacheCleanupWorker").start();
    }

    @Override
    public void run() {
        File[] files = folder.listFiles();
        // listFiles returns null when the folder is missing or unreadable, and then there is
        // nothing to clean.
        if (files == null) return;
        long now = System.currentTimeMillis();
        for (File file : files) {
            if (now - file.lastModified() > MAX_AGE_MS && !file.delete()) {
                AppLog.logInfo("CacheCleanupWorker", "Could not delete " + file);
            }
        }
    }
}
