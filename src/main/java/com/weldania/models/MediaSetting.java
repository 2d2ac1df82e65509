/*
 * Holds the auto-download choices for one network type: a master flag plus separate flags for
 * audio, documents, photos and videos. Each shouldDownload method returns only its own flag and
 * never consults isAutoDownloadEnabled, so combining the two is left to callers.
 */
package com.weldania.models;

import java.io.Serializable;

public class MediaSetting implements Serializable {

    /**
     * transient, so Java serialization skips it and a deserialized instance has a null networkType
     * until setNetworkType is called.
     */
    private transient String networkType;
    private boolean isAutoDownloadEnabled;
    private boolean audiosEnabled;
    private boolean documentsEnabled;
    private boolean photosEnabled;
    private boolean videosEnabled;

    public String getNetworkType() {
        return networkType;
    }

    public boolean isAutoDownloadEnabled() {
        return isAutoDownloadEnabled;
    }

    public void setAudiosEnabled(boolean audiosEnabled) {
        this.audiosEnabled = audiosEnabled;
    }

    public void setAutoDownloadEnabled(boolean autoDownloadEnabled) {
        isAutoDownloadEnabled = autoDownloadEnabled;
    }

    public void setDocumentsEnabled(boolean documentsEnabled) {
        this.documentsEnabled = documentsEnabled;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setPhotosEnabled(boolean photosEnabled) {
        this.photosEnabled = photosEnabled;
    }

    public void setVideosEnabled(boolean videosEnabled) {
        this.videosEnabled = videosEnabled;
    }

    /**
     * Reads the audio flag alone; the master flag is not applied here.
     */
    public boolean shouldDownloadAudios() {
        return audiosEnabled;
    }

    public boolean shouldDownloadDocuments() {
        return documentsEnabled;
    }

    public boolean shouldDownloadPhotos() {
        return photosEnabled;
    }

    public boolean shouldDownloadVideos() {
        return videosEnabled;
    }
}
