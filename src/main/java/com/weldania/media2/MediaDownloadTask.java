/*
 * Downloads a chat message's media file on a background thread into a folder chosen by media type
 * and direction, reporting progress to the message's item view. doInBackground streams the URL
 * passed as the first argument to a file and returns its path, null, or an empty string.
 * onPostExecute runs on the main thread and turns that result into a status for the action
 * listener, records the local path, notifies the media scanner and refreshes the view. The
 * download stops early whenever the item view enters editing mode, and onCancelled reports the
 * same status as a failed download.
 */
package com.weldania.media2;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.weldania.chatview.MessageItemView;
import com.weldania.models.MediaDetail;
import com.weldania.models.MessageDetail;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class MediaDownloadTask extends AsyncTask<String, Void, String> {
    private MessageDetail messageDetail;
    /**
     * True for media the user sent. It selects the Sent or Received subfolder and the status codes
     * reported afterwards.
     */
    private boolean sending;
    private MessageItemView itemView;
    private MediaDetail mediaDetail;
    /**
     * Read only for the save-media setting, which decides whether file names get a leading dot.
     */
    private MediaSettings connectivity;

    public MediaDownloadTask(Boolean checkIfSent, final MessageDetail messageDetail, MessageItemView itemView) {
        // A null flag counts as received media.
        this.sending = checkIfSent == null ? false : checkIfSent;
        this.messageDetail = messageDetail;
        this.mediaDetail = messageDetail.getMedia();
        this.itemView = itemView;

        connectivity = new MediaSettings();
    }

    /**
     * Missing parent directories are created before the file is opened. The result of mkdirs is
     * not checked, so a failure shows up as an IOException when the stream is opened.
     */
    private File ensureFile(String path, String fileName){
        File dir = new File(path) ;
        if (!dir.exists()) {
            dir.mkdirs();
        }

        return new File(dir, fileName);
    }

    /**
     * Type matching ignores case. For example, type "image" with sending true gives basePath +
     * "Image/Sent". Stickers share one folder for both directions, and any unrecognised type goes
     * under "Document".
     */
    private String buildFolderPath(String messageType,String basePath){
        String folderPath;


        if (messageType.equalsIgnoreCase("image")){
            folderPath = basePath + "Image" + File.separator + (sending? "Sent": "Received");

        } else if(messageType.equalsIgnoreCase("audio")){
            folderPath = basePath + "Audio" + File.separator + (sending? "Sent": "Received");

        } else if (messageType.equalsIgnoreCase("video")){
            folderPath = basePath + "Video" + File.separator + (sending? "Sent": "Received");

        } else if (messageType.equalsIgnoreCase("sticker")){
            folderPath = basePath + "Sticker" + File.separator;
        } else {
            folderPath = basePath + "Document" + File.separator+ (sending? "Sent": "Received");

        }

        return folderPath;
    }

    @Override
    protected String doInBackground(String... args) {
            int count;

            String messageType = messageDetail.getMessageType();
            String tempLength = messageDetail.getMedia().getFileSize();

            // File size is stored as a string that may be fractional. "2048.0" becomes 2048, and
            // null or empty becomes 0; this value is passed on as the total in progress reports.
            int lengthOfFile =  tempLength!= null && !tempLength.isEmpty()? (int) Float.parseFloat(tempLength): 0;



            String savePath = MediaFileUtils.getMediaRootPath(itemView.getContext());
            String folderPath = buildFolderPath(messageType,savePath + File.separator);

            File file = null;



            InputStream input = null;
            OutputStream output = null;
            // args must contain at least one element. A null URL skips the download and returns
            // null.
            if (args[0] != null) {
                String url = args[0];
                String fileName = "";

                try {
                    // Sticker names are kept exact, while other media get a leading dot, which
                    // hides the file from ordinary listings on Unix-like file systems. The dot is
                    // dropped when saving media is enabled.
                    String prefix = messageType.equals("sticker")?"":".";
                    if (connectivity.isSaveMediaEnabled()){
                        prefix = "";
                    }


                    // The name is the URL's last path segment, e.g. ".../abc.jpg" gives ".abc.jpg"
                    // for a hidden image. An existing file of that name is overwritten.
                    fileName = prefix + url.substring(url.lastIndexOf('/') + 1);

                    // Open a connection to that URL.
                    URL urlObject = new URL(url);
                    URLConnection urlConnection = urlObject.openConnection();

                    urlConnection.connect();

                    input = new BufferedInputStream(urlObject.openStream());




                    file = ensureFile(folderPath,fileName);
                    output = new FileOutputStream(file);



                    byte data[] = new byte[4096];

                    // Each progress call passes the bytes of this chunk (up to 4096), not a
                    // running total, together with the expected file length.
                    while ((count = input.read(data)) != -1) {
                        // Leaving because of editing keeps the partial file but returns null
                        // below, so onPostExecute does nothing for it.
                        if (itemView.isEditing()){
                            break;
                        }

                        // writing data to file
                        output.write(data, 0, count);

                        itemView.getActionListener().onMessageProgress(itemView.getMessage(),
                                count, lengthOfFile);

                    }

                    if (!itemView.isEditing()){
                        String completedFilePath = file.getAbsolutePath();
                        return completedFilePath;
                    }

                    return null;
                } catch (IOException e) {
                    AppLog.logError("ChatApp", e);
                    // An empty string, rather than null, is how an I/O failure is signalled to
                    // onPostExecute.
                    return "";
                } finally {
                    // Each stream is closed in its own try block, so a failure closing the input
                    // does not prevent the output from being closed.
                    try {
                        if (input != null){
                            input.close();
                        }

                    } catch (IOException e) {
                        AppLog.logError("ChatApp", e);
                    }

                    try {
                        if (output != null){
                            // flushing output
                            output.close();
                            output.flush();
                        }

                    } catch (IOException e) {
                        AppLog.logError("ChatApp", e);
                    }

                }
            }

            return null;
    }

    /**
     * Null means no URL or stopped and does nothing. An empty path reports status 0 when sending
     * and 5 otherwise. A real path is stored and reported as 2 when sending and 4 otherwise.
     */
    protected void onPostExecute(String completedFilePath){
        super.onPostExecute(completedFilePath);
        if (completedFilePath !=null) {
            if (TextUtils.isEmpty(completedFilePath)){
                //status failed, mark as downloadable
                itemView.getActionListener().onMessageDetailAction(itemView.getMessage(),messageDetail, sending? 0: 5);

            } else {
                if (sending) {
                    //set is uploading to 2 so that, it will no longer attempt to check offline queue
                    mediaDetail.setIsUploading(2);
                    //set progress status to 110 to indicate urls are available
                    mediaDetail.setProgressStatus("110");
                }

                //set path to the saved local path
                mediaDetail.setLocalPath(completedFilePath);

                //finalize downloading
                itemView.getActionListener().onMessageDetailAction(itemView.getMessage(),messageDetail,
                        (!sending? 4: 2));

            }

            // Tell the media scanner about the new file so that it is
            // immediately available to the user.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // The scan broadcast and the refresh run for a failed empty path as well as for a
            // saved file.
            Uri contentUri = Uri.fromFile(new File(completedFilePath));
            mediaScanIntent.setData(contentUri);
            itemView.getContext().sendBroadcast(mediaScanIntent);

            itemView.refresh();
        }

    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // Cancellation reports the same status as a failed download: 0 when sending, 5 when
        // receiving.
        itemView.getActionListener().onMessageDetailAction(itemView.getMessage(),messageDetail, sending? 0: 5);
    }
}
