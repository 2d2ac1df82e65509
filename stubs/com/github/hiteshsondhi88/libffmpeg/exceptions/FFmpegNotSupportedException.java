/*
 * Stand-in for FFmpegNotSupportedException of FFmpegAndroid (com.writingminds:FFmpegAndroid
 * 0.3.2), see FFmpeg: declared by loadBinary, which the app catches.
 */
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegNotSupportedException extends Exception {
}
