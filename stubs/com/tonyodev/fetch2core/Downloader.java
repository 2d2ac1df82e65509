/*
 * Stand-in for Fetch2 (androidx.tonyodev.fetch2:xfetch2 3.1.6), which no registry serves. Only the
 * members the app calls: a default instance that downloads a URL to a file over HttpURLConnection
 * on background threads and reports to its listeners on the main thread.
 */
package com.tonyodev.fetch2core;

import java.io.IOException;
import java.io.InputStream;

/** Opens the HTTP stream of a download. */
public interface Downloader {
    enum FileDownloaderType { SEQUENTIAL, PARALLEL }

    /** Opens the URL; the length is written into length[0] (-1 when unknown). */
    InputStream open(String url, long[] length) throws IOException;
}
