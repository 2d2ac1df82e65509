/*
 * Gson model for the media attached to a message: file metadata, transfer progress, upload and
 * download flags, and a local path. Most String getters never return null: a missing text field
 * reads as "", and dataTransferred, fileSize and progressStatus read as "0", so callers can
 * display or parse them without null checks. Only getDuration passes null through. Setters store
 * values unchanged, nulls included, so these defaults apply at read time.
 */
package com.weldania.models;

import com.google.gson.annotations.SerializedName;

public class MediaDetail {

    private String caption;
    @SerializedName("data_transferred")
    private String dataTransferred;
    private String duration;
    @SerializedName("file_name")
    private String fileName;
    @SerializedName("file_size")
    private String fileSize;
    @SerializedName("file_type")
    private String fileType;
    @SerializedName("file_url")
    private String fileUrl;
    /**
     * Primitive boolean, false when the key is missing.
     */
    @SerializedName("is_compress_needed")
    private boolean isCompressNeeded;
    /**
     * isDownloaded and isUploading are int flags rather than booleans; nothing here limits their
     * values, and a missing key gives 0.
     */
    @SerializedName("is_downloaded")
    private int isDownloaded;
    @SerializedName("is_uploading")
    private int isUploading;
    @SerializedName("local_path")
    private String localPath;
    @SerializedName("progress_status")
    private String progressStatus;
    @SerializedName("thumb_image")
    private String thumbImage;


    public String getCaption() {
        if (caption == null) {
            return "";
        }
        return caption;
    }

    /**
     * Returns "0" rather than "", so a caller that parses it as a number gets zero instead of a
     * parse failure.
     */
    public String getDataTransferred() {
        if (dataTransferred == null) {
            return "0";
        }
        return dataTransferred;
    }

    /**
     * Unlike the other String getters, returns null when unset.
     */
    public String getDuration() {
        return duration;
    }

    public String getFileName() {
        if (fileName == null) {
            return "";
        }
        return fileName;
    }

    public String getFileSize() {
        if (fileSize == null) {
            return "0";
        }
        return fileSize;
    }

    public String getFileType() {
        if (fileType == null) {
            return "";
        }
        return fileType;
    }

    public String getFileUrl() {
        if (fileUrl == null) {
            return "";
        }
        return fileUrl;
    }

    public int getIsDownloaded() {
        return isDownloaded;
    }

    public int getIsUploading() {
        return isUploading;
    }

    public String getLocalPath() {
        if (localPath == null) {
            return "";
        }
        return localPath;
    }

    public String getProgressStatus() {
        if (progressStatus == null) {
            return "0";
        }
        return progressStatus;
    }

    public String getThumbImage() {
        if (thumbImage == null) {
            return "";
        }
        return thumbImage;
    }

    public boolean isCompressNeeded() {
        return isCompressNeeded;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setDataTransferred(String dataTransferred) {
        this.dataTransferred = dataTransferred;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    /**
     * Takes a boxed Boolean so null can be passed, and stores null as false.
     */
    public void setIsCompressNeeded(Boolean compressNeeded) {
        isCompressNeeded = compressNeeded == null ? false : compressNeeded;
    }

    public void setIsDownloaded(int isDownloaded) {
        this.isDownloaded = isDownloaded;
    }

    public void setIsUploading(int isUploading) {
        this.isUploading = isUploading;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setProgressStatus(String progressStatus) {
        this.progressStatus = progressStatus;
    }

    public void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage;
    }
}
