/*
 * Stand-in for Fetch2 (androidx.tonyodev.fetch2:xfetch2 3.1.6), which no registry serves. Only the
 * members the app calls: a default instance that downloads a URL to a file over HttpURLConnection
 * on background threads and reports to its listeners on the main thread.
 */
package com.tonyodev.fetch2;

/** State of one enqueued request. */
public class Download {
    private final Request request;
    volatile long downloaded;
    volatile long total = -1;

    Download(Request request) {
        this.request = request;
    }

    public int getId() {
        return request.getId();
    }

    /** Percent done, or -1 while the size is unknown. */
    public int getProgress() {
        return total > 0 ? (int) (downloaded * 100 / total) : -1;
    }

    Request getRequest() {
        return request;
    }
}
