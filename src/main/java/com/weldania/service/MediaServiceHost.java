/*
 * Gives the media handler its MediaService and a completion callback.
 */
package com.weldania.service;

public interface MediaServiceHost {
    MediaService getMediaService();
    void onMediaFinished();
}
