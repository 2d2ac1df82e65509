/*
 * Stand-in for Fetch2 (androidx.tonyodev.fetch2:xfetch2 3.1.6), which no registry serves. Only the
 * members the app calls: a default instance that downloads a URL to a file over HttpURLConnection
 * on background threads and reports to its listeners on the main thread.
 */
package com.tonyodev.fetch2;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tonyodev.fetch2core.Func;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Fetch {
    private static final String TAG = "Fetch";

    /** Holder of the process-wide default instance, as in Fetch2. */
    public static class Impl {
        private static FetchConfiguration defaultConfiguration;
        private static Fetch defaultInstance;

        public static synchronized void setDefaultInstanceConfiguration(FetchConfiguration configuration) {
            defaultConfiguration = configuration;
        }

        /** A closed default instance is replaced by a new one. */
        public static synchronized Fetch getDefaultInstance() {
            if (defaultInstance == null || defaultInstance.isClosed()) {
                // The library throws when no default configuration has been set. This stub instead
                // falls back to a default configuration built with a null context.
                FetchConfiguration configuration = defaultConfiguration != null
                        ? defaultConfiguration : new FetchConfiguration.Builder(null).build();
                defaultInstance = new Fetch(configuration);
            }
            return defaultInstance;
        }
    }

    private final FetchConfiguration configuration;
    private final ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<FetchListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<Integer, Download> downloads = new ConcurrentHashMap<>();
    private volatile boolean closed;

    private Fetch(FetchConfiguration configuration) {
        this.configuration = configuration;
        executor = Executors.newFixedThreadPool(configuration.concurrentLimit);
    }

    public void addListener(FetchListener listener) {
        listeners.add(listener);
    }

    public void removeListener(FetchListener listener) {
        listeners.remove(listener);
    }

    public boolean isClosed() {
        return closed;
    }

    public void enqueue(Request request, Func<Request> onQueued, Func<Error> onError) {
        // The library throws from calls on a closed instance. This stub instead queues nothing and
        // reports UNKNOWN to onError on the main thread.
        if (closed) {
            mainHandler.post(() -> onError.call(Error.UNKNOWN));
            return;
        }
        Download download = new Download(request);
        downloads.put(download.getId(), download);
        mainHandler.post(() -> {
            onQueued.call(request);
            for (FetchListener l : listeners) {
                l.onAdded(download);
                l.onQueued(download, false);
            }
        });
        executor.execute(() -> run(download, configuration.retryOnNetworkGain ? 2 : 1));
    }

    /** Stops the download with this id; its partial file is removed. */
    public void cancel(int id) {
        Download download = downloads.remove(id);
        if (download != null) {
            new File(download.getRequest().getFile()).delete();
            mainHandler.post(() -> {
                for (FetchListener l : listeners) l.onCancelled(download);
            });
        }
    }

    /** Stops every download and deletes its file. */
    public void deleteAll() {
        for (Download download : downloads.values()) {
            downloads.remove(download.getId());
            new File(download.getRequest().getFile()).delete();
            mainHandler.post(() -> {
                for (FetchListener l : listeners) l.onDeleted(download);
            });
        }
    }

    public void close() {
        closed = true;
        downloads.clear();
        listeners.clear();
        executor.shutdownNow();
    }

    private void run(Download download, int attempts) {
        Request request = download.getRequest();
        File file = new File(request.getFile());
        mainHandler.post(() -> {
            for (FetchListener l : listeners) l.onStarted(download, Collections.emptyList(), 1);
        });
        long[] length = {-1};
        try (InputStream in = configuration.downloader.open(request.getUrl(), length)) {
            download.total = length[0];
            file.getParentFile().mkdirs();
            long start = System.currentTimeMillis();
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (downloads.get(download.getId()) != download) {
                        return;
                    }
                    out.write(buffer, 0, n);
                    download.downloaded += n;
                    long elapsed = Math.max(1, System.currentTimeMillis() - start);
                    long speed = download.downloaded * 1000 / elapsed;
                    long eta = download.total > 0 && speed > 0 ? (download.total - download.downloaded) * 1000 / speed : -1;
                    mainHandler.post(() -> {
                        for (FetchListener l : listeners) l.onProgress(download, eta, speed);
                    });
                }
            }
            if (download.total < 0) {
                download.total = download.downloaded;
            }
            if (configuration.logging) {
                Log.d(TAG, "Downloaded " + request.getUrl() + " to " + file);
            }
            if (downloads.remove(download.getId()) == download) {
                mainHandler.post(() -> {
                    for (FetchListener l : listeners) l.onCompleted(download);
                });
            }
        } catch (IOException e) {
            file.delete();
            if (downloads.get(download.getId()) != download) {
                return;
            }
            if (attempts > 1) {
                run(download, attempts - 1);
                return;
            }
            downloads.remove(download.getId());
            if (configuration.logging) {
                Log.d(TAG, "Failed " + request.getUrl(), e);
            }
            Error error = e.getMessage() != null && e.getMessage().startsWith("HTTP ") ? Error.REQUEST_NOT_SUCCESSFUL : Error.UNKNOWN;
            mainHandler.post(() -> {
                for (FetchListener l : listeners) l.onError(download, error, e);
            });
        }
    }
}
