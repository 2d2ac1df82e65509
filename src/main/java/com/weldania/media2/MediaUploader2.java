/*
 * Starts a media upload for one conversation, optionally compressing images first, and relays
 * upload progress and completion to a SendCallback. It acts as the ChatInputView for its
 * MediaUploadTask. getText and getHint return the media type and conversation id, setInputMode
 * stores the uploaded file's content length, saveDraft forwards progress to onSent, and sendDraft
 * forwards the result to onFinished. setProgressCallback must be called before upload, since those
 * relays use the callback without a null check. For compressed images, the upload starts only in
 * onComplete, after ImageCompressor has written the temporary JPEG.
 */
package com.weldania.media2;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.weldania.ChatApplication;
import com.weldania.chatview.ChatInputView;
import com.weldania.chatview.SendCallback;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MediaUploader2 implements ChatInputView, ImageCompressor.CompressionListener{
    private static Logger LOG = Logger.getLogger(ImageCompressionTask.class.getName());

    private File sourceFile;
    private int progress;
    private MediaUploadTask task;

    private String mediaType;
    private String conversationId;
    private SendCallback progressCallback;

    /**
     * Creates temporary uri for storing the output of the compression
     */
    private static Uri createTempUri() {
        // create a temporary file to collect the compressed image
        File file = new File(MediaFileUtils.getCacheFile(ChatApplication.getAppContext(), "temp_upload"), ".temp");
        // The directory is created when missing, and if that fails the method returns null, so
        // upload sends the original file uncompressed. The nanoTime suffix gives each call its own
        // file name.
        Log.d("Path","Find " + file.getAbsolutePath());
        if (!file.exists()) {
            if (file.mkdirs()) {
                Log.d("path","create new Temp folder");

            } else {
                return null;
            }
        }

        long mNow = System.nanoTime();
        File jpgFileName = new File(file, "temp_"+mNow + ".jpg");

        if (!jpgFileName.exists()){
            try {
                // A failed createNewFile is only logged, and the Uri is still returned.
                jpgFileName.createNewFile();
            } catch (IOException e) {
                LOG.log(Level.INFO, "Memory limit reached. Couldn't complete task ", e);
            }
        }

        return Uri.fromFile(jpgFileName);
    }

    @Override
    public void reset() {
        // Called by MediaUploadTask when it finishes; after that, isRunning reports false.
        task = null;
    }


    @Override
    public void onProgress(int progress) {

        // Compression progress only; the upload starts with the compressed file in onComplete.
    }

    @Override
    public void onComplete(int status, String pathName) {
        // do this only if the upload task hasn't started yet
        if (task.getStatus() == AsyncTask.Status.PENDING) {
            // The status argument is not checked. The PENDING test matters because an AsyncTask
            // can be executed only once, and a second execute throws IllegalStateException.
            task.execute(new File(pathName));
        }
    }

    @Override
    public void saveDraft(long progress, String mediaType, String conversationId,long length) {
        progressCallback.onSent(progress,mediaType,conversationId, length);
    }

    public void setProgressCallback(SendCallback callback){
        progressCallback = callback;
    }

    public void upload(File sourceFile, String mediaType,String conversationId, boolean compressFile){
        this.mediaType = mediaType;
        this.conversationId = conversationId;

        // Each call creates a fresh MediaUploadTask, because an AsyncTask runs only once.
        task = new MediaUploadTask(this);
        Uri tempUri = createTempUri();
        this.sourceFile = sourceFile;
        // Compression applies only when mediaType is exactly "image", compared case-sensitively,
        // and a temporary file could be prepared. Every other case uploads sourceFile directly.
        if (tempUri != null && "image".equals(mediaType)) {

            if (compressFile){
                String mPath = tempUri.getPath();
                // set compression quality
                ImageCompressor.setJpegQuality(100);
                // start compression. NOTE: will start uploading after compression.
                ImageCompressor.compressFile(sourceFile.getAbsolutePath(), mPath, this);

            } else {
                task.execute(sourceFile);
            }


        } else {
            task.execute(sourceFile);
        }
    }

    @Override
    public void sendDraft(String url, String mediaType, String conversationId, int progress) {
        progressCallback.onFinished(url, mediaType, conversationId,progress);
    }

    @Override
    public int getInputMode() {
        // Returns what MediaUploadTask stored through setInputMode: the uploaded file's content
        // length, not a percentage.
        return progress;
    }

    @Override
    public void setInputMode(int progress){
        this.progress = progress;
    }

    @Override
    public String getText() {
        return mediaType;
    }

    @Override
    public String getHint() {
        return conversationId;
    }

    public void cancel(){
        // Requires a prior upload call, since task is null before it. cancel(true) may interrupt
        // the worker thread, and the listener is told at once with nulls and 0, the same values as
        // a failed upload.
        task.cancel(true);
        progressCallback.onFinished(null, null, null,0);
    }

    public boolean isRunning(){
        // True from upload until MediaUploadTask calls reset after finishing.
        return task != null;
    }
}
