/*
 * Stand-in for FFmpeg of FFmpegAndroid (com.writingminds:FFmpegAndroid 0.3.2), whose bundled
 * binary is built for Android devices and can't run here. Only the members the app calls: it
 * runs the machine's own `ffmpeg` (Debian's package) with the app's arguments on a background
 * thread and reports to the handler as the library does: onStart, then on the main thread one
 * onProgress per output line, onSuccess (exit code 0) or onFailure with the whole output, and
 * onFinish. A killed run reports nothing more.
 */
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FFmpeg {
    private static FFmpeg instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile Thread running;
    private volatile Process process;

    /**
     * The context is ignored here, while the library uses it to find its unpacked binary.
     */
    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    /** The machine's ffmpeg needs no unpacking. */
    public void loadBinary(LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
    }

    /**
     * The library throws FFmpegCommandAlreadyRunningException while a command runs, but this stub
     * starts a second run anyway; the earlier run's result is then dropped, because running no
     * longer points at its thread.
     */
    public void execute(String[] cmd, ExecuteBinaryResponseHandler handler) {
        List<String> command = new ArrayList<>(Collections.singletonList("ffmpeg"));
        Collections.addAll(command, cmd);
        handler.onStart();
        running = new Thread(() -> {
            StringBuilder output = new StringBuilder();
            int exit = -1;
            try {
                process = new ProcessBuilder(command).redirectErrorStream(true).start();
                process.getOutputStream().close();
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                for (String line; (line = reader.readLine()) != null; ) {
                    output.append(line).append('\n');
                    String progress = line;
                    mainHandler.post(() -> handler.onProgress(progress));
                }
                exit = process.waitFor();
            } catch (IOException | InterruptedException e) {
                output.append(e);
            }
            boolean success = exit == 0;
            Thread self = Thread.currentThread();
            mainHandler.post(() -> {
                if (running != self) {
                    return;
                }
                running = null;
                if (success) {
                    handler.onSuccess(output.toString());
                } else {
                    handler.onFailure(output.toString());
                }
                handler.onFinish();
            });
        }, "ffmpeg");
        running.start();
    }

    public boolean isFFmpegCommandRunning() {
        return running != null;
    }

    public boolean killRunningProcesses() {
        boolean killed = running != null;
        running = null;
        if (killed && process != null) {
            process.destroy();
        }
        return killed;
    }
}
