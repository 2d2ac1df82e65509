package com.weldania.media2;

import h.b0;
import h.v;
import i.c_2;
import i.d_2;
import i.g_2;
import i.l;
import i.r;

import java.io.IOException;

/**
 * Wraps a request body so that every chunk written to the network sink is counted and reported to
 * the listener.
 */
public class ProgressRequestBody extends b0 {
    protected b0 delegate;
    protected ProgressListener listener;
    protected CountingSink countingSink;

    public ProgressRequestBody(b0 delegate, ProgressListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    /**
     * Returns the wrapped body's length, or -1 if reading it fails.
     */
    @Override
    public long a() {
        try {
            return delegate.a();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public void a(d_2 sink) throws IOException {
        // A fresh counting sink is made on each write, so the count restarts from zero if the body
        // is written again.
        countingSink = new CountingSink(sink);
        d_2 bufferedSink = l.a(countingSink);
        delegate.a(bufferedSink);
        bufferedSink.flush();

    }

    @Override
    public v b() {
        return delegate.b();
    }

    protected final class CountingSink extends g_2 {
        private long bytesWritten = 0;

        public CountingSink(r delegate) {
            super(delegate);
        }

        @Override
        public void b(c_2 source, long byteCount) throws IOException {
            // Bytes are counted only after the write succeeds, so a failed write is never reported
            // as progress.
            super.b(source, byteCount);
            bytesWritten += byteCount;
            listener.onProgress(bytesWritten, ProgressRequestBody.this.a());
        }
    }

    public interface ProgressListener {
        void onProgress(long current, long total);
    }
}
