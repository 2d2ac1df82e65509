/*
 * Uploads one file on a background thread to an endpoint chosen by media type, and reports byte
 * progress and the final URL through a ChatInputView callback. doInBackground runs the
 * FileUploader task and blocks until its continuation finishes. The continuation stores the
 * uploaded file's URL and, by opening a connection to it, its content length via setInputMode.
 * onProgress receives byte counts during the upload, and onPostExecute hands the URL, or nulls on
 * failure, to sendDraft before calling reset.
 */
package com.weldania.media2;

import android.os.AsyncTask;

import com.weldania.ChatApplication;
import com.weldania.api.ApiConfig;
import com.weldania.api.FileUploader;
import com.weldania.api.model.CoreUploadModel;
import com.weldania.chatview.ChatInputView;
import com.weldania.models.BucketTaskResult;
import bolts.Continuation;
import bolts.Task;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

public class MediaUploadTask extends AsyncTask<File, Integer, BucketTaskResult> implements ProgressRequestBody.ProgressListener{
    private long fileLength = 0;
    private ChatInputView callback;

    public MediaUploadTask(ChatInputView callback){
        this.callback = callback;
    }


    @Override
    protected BucketTaskResult doInBackground(File... files) {
        // The file endpoint is the default. The callback's getText value is compared without case,
        // so anything other than image, audio or video uploads as a file.
        String url = ApiConfig.getChatFile();
        BucketTaskResult result = null;

        try {
            File file = files[0];



            result = new BucketTaskResult();

            if ("image".equalsIgnoreCase(callback.getText())){
                url = ApiConfig.getChatImage();
            } else if ("audio".equalsIgnoreCase(callback.getText())) {
                url = ApiConfig.getChatAudio();
            } else if ("video".equalsIgnoreCase(callback.getText())){
                url = ApiConfig.getChatVideo();

            } else if ("file".equalsIgnoreCase(callback.getText())){
                url = ApiConfig.getChatFile();
            }

            // Kept for onProgress, which passes it on as the expected length alongside the running
            // byte count.
            fileLength = file.length();


            FileUploader uploader = new FileUploader(ChatApplication.getAppContext(),url,file) {

            };

            uploader.setProgressListener(this);

            // A local, effectively final copy lets the anonymous continuation write into the same
            // result object.
            BucketTaskResult finalResult = result;
            Task<CoreUploadModel> call = uploader.upload();
            // waitForCompletion blocks this background thread until the continuation ends. An
            // exception thrown inside the continuation faults the continuation task rather than
            // propagating here, so a failed upload leaves the result without a URL.
            call.continueWith(new Continuation<CoreUploadModel, Void>() {
                @Override
                public Void then(Task<CoreUploadModel> response) throws Exception {
                    if (!response.isCancelled()) {
                        if (response.isFaulted()) {
                            Exception ex = response.getError();
                            throw new IOException("Unexpected code " + ex.getLocalizedMessage());
                        } else {
                            CoreUploadModel uploadUrl = response.getResult();
                            String uploadedFileUrl = uploadUrl.file_url;

                            finalResult.setUrl(new URL(uploadedFileUrl));
                            URLConnection conn = finalResult.getUrl().openConnection();
                            conn.connect();
                            // The content length the server reports for the uploaded file is
                            // stored through setInputMode and later passed to sendDraft as its
                            // last argument. It is -1 when unknown.
                            callback.setInputMode(conn.getContentLength());
                        }
                    }

                    return null;
                }

            }).waitForCompletion();

        }catch (Exception ex){
            AppLog.logException(ex);
        }


        return result;
    }

    @Override
    public void onProgress(long progress, long total) {
        AppLog.logDebug("progressChanged",String.valueOf(progress));
        // Forwards the running byte count together with the callback's text and hint and the local
        // file length, so the receiver can relate progress to fileLength.
        callback.saveDraft(progress,callback.getText(),callback.getHint(), this.fileLength);
    }

    @Override
    protected void onPostExecute(BucketTaskResult bucketTaskResult) {
        super.onPostExecute(bucketTaskResult);

        if (bucketTaskResult.getUrl() != null) {
            callback.sendDraft(bucketTaskResult.getUrl().toString(), callback.getText(), callback.getHint(), callback.getInputMode());
        } else {
            callback.sendDraft(null,null,null,0);
        }
        // reset runs after either outcome, so the callback no longer holds the finished task.
        callback.reset();

    }
}
