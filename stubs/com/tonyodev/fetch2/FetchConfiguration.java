/*
 * Stand-in for Fetch2 (androidx.tonyodev.fetch2:xfetch2 3.1.6), which no registry serves. Only the
 * members the app calls: a default instance that downloads a URL to a file over HttpURLConnection
 * on background threads and reports to its listeners on the main thread.
 */
package com.tonyodev.fetch2;

import android.content.Context;

import com.tonyodev.fetch2core.Downloader;

public class FetchConfiguration {
    final boolean retryOnNetworkGain;
    final boolean logging;
    final int concurrentLimit;
    final Downloader downloader;

    private FetchConfiguration(Builder builder) {
        retryOnNetworkGain = builder.retryOnNetworkGain;
        logging = builder.logging;
        concurrentLimit = builder.concurrentLimit;
        downloader = builder.downloader;
    }

    public static class Builder {
        private boolean retryOnNetworkGain;
        private boolean logging;
        private int concurrentLimit = 1;
        private Downloader downloader = new HttpUrlConnectionDownloader(Downloader.FileDownloaderType.SEQUENTIAL);

        /**
         * The context is ignored here, unlike the library, which requires it.
         */
        public Builder(Context context) {
        }

        /** A download that fails on I/O is tried once more. */
        public Builder enableRetryOnNetworkGain(boolean enabled) {
            retryOnNetworkGain = enabled;
            return this;
        }

        public Builder enableLogging(boolean enabled) {
            logging = enabled;
            return this;
        }

        public Builder setDownloadConcurrentLimit(int limit) {
            concurrentLimit = Math.max(1, limit);
            return this;
        }

        public Builder setHttpDownloader(Downloader downloader) {
            this.downloader = downloader;
            return this;
        }

        public FetchConfiguration build() {
            return new FetchConfiguration(this);
        }
    }
}
