/*
 * startRecording sets up a MediaRecorder to write microphone AAC into a new timestamped file,
 * applies the optional limit, starts recording and begins a one-second tick. stopRecording cancels
 * the tick, then stops and releases the recorder. The tick count and the duration limit run
 * separately, so the listener hears onTick and, from MediaRecorder, onMaxDurationReached.
 */
package com.weldania.media;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.weldania.media2.AppLog;
import com.weldania.media2.AppUtils;
import com.weldania.media2.MediaFileUtils;
import com.weldania.media2.PrefsManager;
import com.weldania.media2.VideoCapturer;

import java.io.File;
import java.io.IOException;

/**
 * Records a voice note (AAC in an .m4a file in the sent-audio folder). Ticks every second and
 * stops at the "audio_limit" preference (seconds), if one is set.
 */
public class AudioRecorder {

    public interface RecordingListener {
        void onTick(int elapsedDuration);

        void onMaxDurationReached();
    }

    private final Context context;
    private final RecordingListener listener;
    /**
     * Bound to the main looper, so ticks reach the listener on the UI thread whichever thread
     * starts recording.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder recorder;
    private int elapsed;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // Pre-increment makes the first tick report 1, and the runnable re-posts itself until
            // stopRecording removes it.
            listener.onTick(++elapsed);
            handler.postDelayed(this, 1000);
        }
    };

    public AudioRecorder(Context context, RecordingListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Returns the path of the file being recorded.
     */
    public String startRecording() throws IOException {
        File file = MediaFileUtils.createTimestampedFile(new VideoCapturer().getSentPath(context, "audio"), ".m4a");
        recorder = new MediaRecorder();
        // MediaRecorder needs the source, then the output format, then the encoder, all set before
        // prepare.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(file.getAbsolutePath());
        String limit = AppUtils.trimOrEmpty(PrefsManager.INSTANCE.getString("audio_limit"));
        // Only an all-digit value is used: "90" gives a 90,000 ms limit, and an empty or
        // non-numeric value records without one.
        if (limit.matches("\\d+")) {
            recorder.setMaxDuration(Integer.parseInt(limit) * 1000);
        }
        recorder.setOnInfoListener((mr, what, extra) -> {
            if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                listener.onMaxDurationReached();
            }
        });
        recorder.prepare();
        recorder.start();
        // The count is reset and the tick scheduled only after start succeeds; if prepare or start
        // throws, no tick runs.
        elapsed = 0;
        handler.postDelayed(ticker, 1000);
        return file.getAbsolutePath();
    }

    public void stopRecording() {
        handler.removeCallbacks(ticker);
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // stop() throws when nothing was recorded yet
                AppLog.logException(e);
            }
            recorder.release();
            // Clearing the field makes a second stopRecording call do nothing beyond removing the
            // tick.
            recorder = null;
        }
    }
}
