/*
 * Stand-in for Fetch2 (androidx.tonyodev.fetch2:xfetch2 3.1.6), which no registry serves. Only the
 * members the app calls: a default instance that downloads a URL to a file over HttpURLConnection
 * on background threads and reports to its listeners on the main thread.
 */
package com.tonyodev.fetch2;

/**
 * Only two of the library's many error values are present. Fetch reports REQUEST_NOT_SUCCESSFUL
 * when the downloader's message starts with "HTTP ", which means a non-2xx response, and UNKNOWN
 * for every other failure.
 */
public enum Error {
    REQUEST_NOT_SUCCESSFUL, UNKNOWN
}
