/*
 * Stand-in for ExecuteBinaryResponseHandler of FFmpegAndroid (com.writingminds:FFmpegAndroid
 * 0.3.2), see FFmpeg: the callbacks of execute, each doing nothing unless overridden.
 */
package com.github.hiteshsondhi88.libffmpeg;

public class ExecuteBinaryResponseHandler {
    public void onStart() {}

    public void onProgress(String message) {}

    public void onSuccess(String message) {}

    public void onFailure(String message) {}

    public void onFinish() {}
}
