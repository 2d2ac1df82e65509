/*
 * Stand-in for Fetch2 (androidx.tonyodev.fetch2:xfetch2 3.1.6), which no registry serves. Only the
 * members the app calls: a default instance that downloads a URL to a file over HttpURLConnection
 * on background threads and reports to its listeners on the main thread.
 */
package com.tonyodev.fetch2;

import com.tonyodev.fetch2core.Downloader;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUrlConnectionDownloader implements Downloader {
    private final FileDownloaderType type;

    /**
     * The type only appears in the error message. With either value the whole body is read
     * sequentially as one stream, whereas the library splits a PARALLEL download into chunks.
     */
    public HttpUrlConnectionDownloader(FileDownloaderType type) {
        this.type = type;
    }

    @Override
    public InputStream open(String url, long[] length) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setInstanceFollowRedirects(true);
        int code = connection.getResponseCode();
        if (code < 200 || code > 299) {
            connection.disconnect();
            throw new IOException("HTTP " + code + " (" + type + ")");
        }
        length[0] = connection.getContentLengthLong();
        return connection.getInputStream();
    }
}
