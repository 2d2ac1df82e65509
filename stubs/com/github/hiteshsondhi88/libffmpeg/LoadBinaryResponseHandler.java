/*
 * Stand-in for LoadBinaryResponseHandler of FFmpegAndroid (com.writingminds:FFmpegAndroid 0.3.2),
 * see FFmpeg: the callback of loadBinary that the app overrides.
 */
package com.github.hiteshsondhi88.libffmpeg;

/**
 * Only onFailure exists here, while the library's handler also has onStart, onSuccess and
 * onFinish.
 */
public class LoadBinaryResponseHandler {
    public void onFailure() {}
}
