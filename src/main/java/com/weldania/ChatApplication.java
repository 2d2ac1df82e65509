/*
 * Application subclass that, at start-up, opens the greenDAO session and seeds the country table,
 * the status lists and the default preferences. It also routes outgoing chat messages.
 * processChatMessage and processGroupMessage save the message and one status row per recipient,
 * mark it pending, and then send it through ChatService; the group path first passes it through
 * routeMessage for media handling. Videos are compressed with FFmpeg before upload, and the result
 * comes back through pendingMessage and outputPath, which hold a single job at a time. Each media
 * progress change is written to the message store and sent as a local broadcast, for the original
 * message and for each of its status copies.
 */
package com.weldania;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDexApplication;

import com.weldania.data.CacheManager;
import com.weldania.media2.AppLog;
import com.weldania.media2.AppUtils;
import com.weldania.media2.MediaFileUtils;
import com.weldania.media2.MediaStatusChecker;
import com.weldania.media2.NotificationChannels;
import com.weldania.media2.PrefsManager;
import com.weldania.media2.ServiceRequestSender;
import com.weldania.model.Country;
import com.weldania.model.DaoMaster;
import com.weldania.model.DaoSession;
import com.weldania.model.GroupUser;
import com.weldania.model.Message;
import com.weldania.model.MsgStatus;
import com.weldania.model.Status;
import com.weldania.models.MediaDetail;
import com.weldania.models.MessageDetail;
import com.weldania.service.ChatService;
import com.weldania.service.MediaService;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.json.JSONArray;
import org.json.JSONObject;

public class ChatApplication extends MultiDexApplication implements LifecycleObserver {
    private static final String TAG = ChatApplication.class.getSimpleName();

    /**
     * Set during onCreate; getAppContext dereferences it, so static callers fail if they run
     * before the Application is created.
     */
    private static ChatApplication instance;
    /**
     * Set in onCreate before any seeding; getDaoSession returns null until then.
     */
    private static DaoSession daoSession;

    private static Class<?> launcherClass;

    private FFmpeg ffmpeg;
    /**
     * Path of the compressed output for the running FFmpeg job; compressVideo sets it together
     * with pendingMessage, and onCompressSuccess reads it and then clears it.
     */
    private String outputPath;
    /**
     * Holds the one message whose video is being compressed. The FFmpeg callbacks read it, so
     * it is only set when a compression job is actually started.
     */
    private Message pendingMessage;

    public static void setDaoSession(DaoSession daoSession) {
ChatApplication.daoSession = daoSession;
}

    public static Class<?> getLauncherClass() {
        return launcherClass;
    }

    public static void setLauncherClass(Class<?> launcherClass) {
        ChatApplication.launcherClass = launcherClass;
    }

    public static void setNotificationClass(Class<?> launcherClass) {
        // No-op.
    }

    public static Context getAppContext() {
        return getInstance().getApplicationContext();
    }

    public static ChatApplication getInstance() {
        return instance;
    }

    private static void setInstance(ChatApplication application) {
        instance = application;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Registering with the process lifecycle owner is what makes onAppResume and onAppPaused
        // fire when the whole app moves to the foreground or background.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        setInstance(this);

        // The builder has no detections enabled, so this replaces any earlier VM policy with one
        // that reports nothing.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        NotificationChannels.createNotificationChannel(this);

        // The session must be in place before loadCountriesIfEmpty, because loadCountries writes
        // through getDaoSession().
        DatabaseOpenHelper helper = new DbOpenHelper(
                this, getString(StringResourceIds.db_name));
        DaoSession daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        setDaoSession(daoSession);

        loadCountriesIfEmpty();

        // Unlike the country import, both status seeds run synchronously on the thread that calls
        // onCreate.
        seedDefaultStatus();

        seedBusyStatus();
    }

    private void loadCountriesIfEmpty() {

        // Errors in the count or the import are logged and swallowed, so start-up goes on with a
        // partly filled or empty country table.
        @SuppressLint("StaticFieldLeak") AsyncTask<Void, Void, Void> mTask = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    long countries = CacheManager.getInstance().countCountries();
                    // The import runs only while the table has no rows, so once any country is
                    // stored, later launches skip it.
                    if (countries == 0) {
                        loadCountriesFromAssets();
                    }
                } catch (Exception e) {
                    AppLog.logException(e);
                }
                return null;
            }
        };

        mTask.execute();
    }


    private void loadCountriesFromAssets() {
        try {

            InputStream input = getAssets().open("countries.txt");
            // The buffer is sized from available() and filled by one read call; the logged number
            // is what that single call returned.
            int size = input.available();
            byte[] buffer = new byte[size];
            int read = input.read(buffer);

            if (read > 0) {
                AppLog.logWarning("mApp::", String.valueOf(read));
            }
            input.close();

            // No charset is given, so the platform default is used, which is UTF-8 on Android.
            String text = new String(buffer);

            //parse json from now
            loadCountries(text);

        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    private void loadCountries(String json) {
        try {

            // The asset must be a JSON array of objects, each with "code", "name" and "dial_code"
            // string keys.
            JSONArray items_array = new JSONArray(json);

            for (int i = 0, size = items_array.length(); i < size; i++) {

                JSONObject jsonObject = items_array.getJSONObject(i);

                //Country item
                Country country = new Country();

                // The id is the array index, so ids run 0..n-1 in file order. A missing key throws
                // JSONException, which ends the loop; rows inserted before that stay in the table.
                country.setId((long) i);
                country.setCountryCode(jsonObject.getString("code"));
                country.setCountryName(jsonObject.getString("name"));
                country.setDialCode(jsonObject.getString("dial_code"));

                // Each country is inserted in its own transaction, so a failure part-way keeps the
                // earlier rows.
                ChatApplication.getDaoSession().getCountryDao()
                        .insertInTx(country);
            }

        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * Seeds the "user_status" list from the string-array resource only when no status of that type
     * exists.
     */
    public void seedDefaultStatus() {
        long status_count = CacheManager.chatStore.countStatuses("user_status");
        if (status_count == 0) {

            String[] user_status = getResources().getStringArray(ArrayIds.default_status_values);
            Status status;
            for (String status_str: user_status) {
				status = new Status();
				status.setStatus(status_str);
				status.setType("user_status");
				CacheManager.chatStore.saveStatus(status);
            }

			// These preference defaults are written only on that first seeding, so existing user
			// choices survive later launches.
			PrefsManager.INSTANCE.putString("user_status", getString(StringResourceIds.default_status));
            PrefsManager.INSTANCE.putString("vibration_type", String.valueOf(0));
            PrefsManager.INSTANCE.putString("notification_uri", String.valueOf(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)));
            PrefsManager.INSTANCE.putBoolean("conv_sound", true);
            PrefsManager.INSTANCE.putBoolean("mute_all", false);
        }
    }

    /**
     * Works like seedDefaultStatus for type "user_busy_status", but writes just the one
     * preference.
     */
    public void seedBusyStatus() {
        long status_count = CacheManager.chatStore.countStatuses("user_busy_status");
        if (status_count == 0) {

            String[] user_status = getResources().getStringArray(ArrayIds.default_busy_status_values);
            Status status;
            for (String status_str: user_status) {
				status = new Status();
				status.setStatus(status_str);
				status.setType("user_busy_status");
				CacheManager.chatStore.saveStatus(status);
            }

            PrefsManager.INSTANCE.putString("user_busy_status", getString(StringResourceIds.default_busy_status));
        }
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * With the dashes removed, the UUID gives 32 hex characters, followed by the time in whole
     * seconds. A 10-digit seconds value therefore yields a 42-character id.
     */
    public String generateMessageId() {
        UUID uuid = UUID.randomUUID();
        long timestamp = System.currentTimeMillis() / 1000;

        return uuid.toString().replace("-", "") + timestamp;
    }

    public void sendMediaMessage(Activity activity, final Message message) {
        startMediaService(message);

    }

    /**
     * Uses the application context, so it can be called statically from anywhere after onCreate.
     */
    public static void startMediaService(final Message message) {

        MediaService.startDownload(getAppContext(), message);
    }

    public void sendChatMessage(Message message) {
        // With no connected active network nothing is sent from here; the process* callers have
        // already added the message to the pending store.
        if (isNetworkAvailable(this)) {
            Intent intent_off = new Intent(getApplicationContext(), ChatService.class);
            intent_off.setAction("com.veltatix.youbo.sendoffline");

            // The message travels as Gson JSON in the "message" extra, with the sendchat action
            // that ChatService is asked to handle.
            Intent intent = new Intent(getApplicationContext(), ChatService.class);
            intent.putExtra("message", AppUtils.getDefaultConfig().toJson(message));
            intent.setAction("com.veltatix.youbo.sendchat");
            ServiceRequestSender.sendServiceRequest(getApplicationContext(), intent);

        }
    }

    public void uploadMedia(Message message) {
        MediaService.startUpload(this, message);
    }

    /**
     * Parses the stored body into a MessageDetail and lets handleMediaUpdate start the upload and
     * publish the new progress state.
     */
    public void sendMessageDetail(final Message message) {
        String chatBody = message.getMsgBody();
        MessageDetail messageDetail = AppUtils.getDefaultConfig().fromJson(
                chatBody, MessageDetail.class);
        handleMediaUpdate(message, messageDetail);
    }

    /**
     * Order matters: the message and its status rows are saved, then it is marked pending, then it
     * is sent directly without media routing. Any chatType other than "broadcast", including
     * "chat", goes through sendGroupCopies.
     */
    public void processChatMessage(Message message, String chatType) {
        try {

            recordMessageStatus(message, chatType);
            dispatchByType(message, chatType);

            //pending - regardless, add pending before any line
            CacheManager.pendingStore.addPending(message.getMid(), message.getChatUser(), 0);

            dispatchSend(message);

        } catch (Exception e) {
            // Errors are only logged, so the caller is not told that recording or sending failed.
            AppLog.logError("ChatApp", e);
        }
    }

    public void processGroupMessage(Message message, String chatType) {
        try {
            //Save Message Status
            recordMessageStatus(message, chatType);
            dispatchByType(message, chatType);
            //pending - regardless, add pending before any line
            CacheManager.pendingStore.addPending(message.getMid(), message.getChatUser(), 0);
            // Unlike processChatMessage, this path goes through routeMessage, so media can be
            // uploaded or compressed first.
            routeMessage(message);
        } catch (Exception e) {
            AppLog.logError("ChatApp", e);
        }
    }

    public void cancelMediaUpload(String messageId) {
        Message message = CacheManager.messageStore.getMessage(messageId);
        if (message != null && message.getMsgBody() != null) {
            MessageDetail messageDetail = AppUtils.getDefaultConfig().fromJson(
                    message.getMsgBody(), MessageDetail.class);
            if (messageDetail.getMessageType().equals("video")) {
                // Stops a running FFmpeg job, since it may be compressing this video. The reset
                // fields are written back into the stored message's body.
                if (getFfmpeg().isFFmpegCommandRunning()) {
                    getFfmpeg().killRunningProcesses();
                }
                messageDetail.getMedia().setProgressStatus("0");
                messageDetail.getMedia().setIsUploading(0);
                messageDetail.getMedia().setDataTransferred("0");
                message.setMsgBody(AppUtils.getDefaultConfig().toJson(messageDetail));
                CacheManager.messageStore.updateMessage(message, true);
            }
            // Runs for every message type, not only video, whenever the stored message and its
            // body exist.
            MediaService.cancelDownload(this, messageId);
        }
    }

    /**
     * For a broadcast, each MsgStatus row stored for this mid supplies its own message to send;
     * the broadcast message itself is not sent. Other chat types send the message as is.
     */
    public void dispatchSend(final Message message) {
        if ("broadcast".equals(message.getChatType())) {
            List<MsgStatus> msgStatusList = CacheManager.msgStatusStore.getStatusesForMessage(
                message.getMid());
            int len = msgStatusList.size();
            for (int i = 0; i < len; i++) {
                MsgStatus stat = msgStatusList.get(i);
                sendChatMessage(stat.getMessage());
            }
        } else {
            sendChatMessage(message);
        }
    }

    /**
     * Values of 3 and above go to isDownloaded; lower values go to isUploading. For example, 1
     * sets isUploading=1 with fin false, and 4 sets isDownloaded=4 with fin true. Only 2 and 4
     * count as finished.
     */
    public void updateMediaProgress(final Message message, MessageDetail messageDetail, int valProgress) {
        MediaDetail media = messageDetail.getMedia();
        if (3 <= valProgress) {
            media.setIsDownloaded(valProgress);
        } else {
            media.setIsUploading(valProgress);
        }
        boolean fin = false;
        if (valProgress == 4 || valProgress == 2) {
            fin = true;
        }
        broadcastMediaMessage(message, messageDetail, fin);
        // The same detail is also written into every status-copy message, so broadcast copies show
        // the same progress as the original.
        broadcastToStatuses(message, messageDetail, fin);
    }

    private void broadcastToStatuses(Message message, MessageDetail messageDetail, boolean isComplete) {
        List<MsgStatus> msgStatusList = CacheManager.msgStatusStore.getStatusesForMessage(
                message.getMid());
        int len = msgStatusList.size();
        for (int i = 0; i < len; i++) {
            MsgStatus stat = msgStatusList.get(i);
            broadcastMediaMessage(stat.getMessage(), messageDetail, isComplete);
        }
    }

    /**
     * Overwrites the message body with the detail's JSON, stores it, and announces the whole
     * message locally; receivers must be registered with LocalBroadcastManager in this process.
     */
    private void broadcastMediaMessage(Message message, MessageDetail messageDetail, boolean isComplete) {
        message.setMsgBody(AppUtils.getDefaultConfig().toJson(messageDetail));

        //update record
        CacheManager.messageStore.updateMessage(message, false);

        //broadcast update
        Intent intent = new Intent("com.veltatix.youbo.service.action.mediadownloadcallback");
        intent.putExtra("message", AppUtils.getDefaultConfig().toJson(message));
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void handleMediaUpdate(Message message, MessageDetail messageDetail) {

        // Offline, the progress state becomes 0 (not uploading) and no upload is started; online,
        // the upload starts and the state becomes 1.
        int isUploading = 0;
        if (isNetworkAvailable(this)) {
            isUploading = 1;
            uploadMedia(message);
        }
        updateMediaProgress(message, messageDetail, isUploading);
    }

    /**
     * For media types, stickers with a local file go through sendMessageDetail and other stickers
     * go through dispatchSend. A sender with an empty local path goes to startMediaService. In
     * every other media case, videos are compressed and other types go through sendMessageDetail.
     * Non-media messages go through dispatchSend.
     */
    public void routeMessage(final Message message) throws IOException {
        MessageDetail messageDetail = CacheManager.messageStore.getMessageDetail(
                message.getMsgBody());
        String messageType = messageDetail.getMessageType();
        MediaStatusChecker mediaStatusChecker = new MediaStatusChecker();
        if (mediaStatusChecker.isMediaType(messageType)) {
            boolean isSender = message.getIsSender();

            // True only for the sender side with no local file; a received media message with an
            // empty path falls through to the compress or send branch.
            boolean isUploadRequired = isSender && TextUtils.isEmpty(messageDetail.getMedia().getLocalPath());

            // The sticker test comes before isUploadRequired, so stickers never reach
            // startMediaService here.
            if (messageDetail.getMessageType().equals("sticker")) {
                // Stickers without a local file are sent as plain messages
                if (messageDetail.getMedia().getLocalPath() != null &&
                        !messageDetail.getMedia().getLocalPath().isEmpty()) {
                    sendMessageDetail(message);
                } else {
                    dispatchSend(message);
                }
            } else if (isUploadRequired) {
                ChatApplication.startMediaService(message);
            } else {

                if (messageDetail.getMessageType().equals("video")) {
                    if (messageDetail.getMessageType().equals("video")) {
                        compressVideo(message);
                    }
                } else {
                    sendMessageDetail(message);
                }
            }

        } else {
            dispatchSend(message);
        }

    }

    /**
     * Lazily created on first use and then reused, so that the running state checked by
     * isFFmpegCommandRunning() belongs to the same wrapper.
     */
    private FFmpeg getFfmpeg() {
        if (ffmpeg == null) {
            ffmpeg = FFmpeg.getInstance(this);
        }
        return ffmpeg;
    }

    /**
     * A load failure is reported only through a toast; compressVideo still builds and runs its
     * command afterwards.
     */
    private void loadFfmpeg() {
        try {
            getFfmpeg().loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onFailure() {
                    showFfmpegUnsupported();
                }
            });
        } catch (FFmpegNotSupportedException e) {
            AppLog.logException(e);
            showFfmpegUnsupported();
        }
    }

    /**
     * Shown as a toast from the application context, since no Activity is available here.
     */
    private void showFfmpegUnsupported() {
        Toast.makeText(this, "Ffmpeg not supported", Toast.LENGTH_LONG).show();
    }

    /**
     * Marks the message as uploading and broadcasts that state before any work starts. The output
     * file takes the input's extension, lowercased and taken from its last '.', so "/a/clip.MP4"
     * gives ".mp4", and it is written into the sent Video directory.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void compressVideo(final Message message) throws IOException {
        loadFfmpeg();
        String destDir = MediaFileUtils.getSentDir(this, "Video");
        MessageDetail messageDetail = CacheManager.messageStore.getMessageDetail(message.getMsgBody());
        messageDetail.getMedia().setIsUploading(1);
        broadcastMediaMessage(message, messageDetail, false);

        String fileExtension = messageDetail.getMedia().getLocalPath().
                substring(messageDetail.getMedia().getLocalPath().lastIndexOf('.')).toLowerCase();

        String localOutputPath = MediaFileUtils.createTimestampedFile(destDir, fileExtension).getAbsolutePath();

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(messageDetail.getMedia().getLocalPath());
        // A missing metadata key yields null, and Integer.valueOf then throws
        // NumberFormatException, which leaves this method before any FFmpeg job starts.
        int orientation = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        int videoWidth = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        int videoHeight = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        retriever.release();

        String sizeCmd = getString(StringResourceIds.portrait_frame_size);
        String portAspectRatio = getString(StringResourceIds.portrait_aspect_ratio);

        String landSizeCmd = getString(StringResourceIds.landscape_frame_size);
        String landAspectRatio = getString(StringResourceIds.landscape_aspect_ratio);

        // A 90 or 270 rotation starts as portrait, and a stored height that is at least the width
        // flips the choice. For 1920x1080 at 0°, the result is landscape; for 1080x1920 at 0°,
        // portrait; for 1920x1080 at 90°, portrait; for 1080x1920 at 90°, landscape.
        boolean init_portrait = (orientation == 90 || orientation == 270);

        if (videoWidth > 0 && videoHeight > 0) {
            if (videoHeight >= videoWidth) {
                init_portrait = !init_portrait;
            }
        }

        if (!init_portrait) {
            sizeCmd = landSizeCmd;
            portAspectRatio = landAspectRatio; //reset to Landscape
        }

        // The arguments are -y to overwrite, -i with the input, the resource fragments for the
        // base command, size, aspect ratio and frame rate, and finally the output path. Fragments
        // are split on single spaces, so a double space would produce an empty argument.
        ArrayList<String> cmds = new ArrayList<>();
        cmds.add("-y");
        cmds.add("-i"); cmds.add(messageDetail.getMedia().getLocalPath());
        cmds.addAll(new ArrayList<>(Arrays.asList(getResources().getString(StringResourceIds.mStrCmd).split(" "))));

        cmds.addAll(new ArrayList<>(Arrays.asList(sizeCmd.split(" "))));
        cmds.addAll(new ArrayList<>(Arrays.asList(portAspectRatio.split(" "))));
        cmds.addAll(new ArrayList<>(Arrays.asList(getResources().getString(StringResourceIds.frame_rate).split(" "))));
        cmds.add(localOutputPath);
        final String[] cmd = cmds.toArray(new String[cmds.size()]);

        // Only one job runs at a time; a second video arriving while FFmpeg is busy is sent
        // uncompressed through onCompressFailure.
        if (!getFfmpeg().isFFmpegCommandRunning()) {

            // Both fields are set just before execute, so the callbacks read this job's values; a
            // busy FFmpeg sends later calls to the else branch, which leaves the fields untouched.
            pendingMessage = message;
            outputPath = localOutputPath;
            runFfmpeg(cmd);

        } else {
            onCompressFailure(message);
        }
    }

    /**
     * An exception from execute is only logged; neither callback then runs, so the message is not
     * sent from here.
     */
    private void runFfmpeg(String[] commands) {
        try {
            getFfmpeg().execute(commands, new ExecuteBinaryResponseHandler() {

                @Override
                public void onSuccess(String success) {
                    onCompressSuccess();
                }

                @Override
                public void onFailure(String failure) {
                    AppLog.logDebug(TAG, failure);
                    onCompressFailure(pendingMessage);
                }

                @Override
                public void onStart() {}

                @Override
                public void onFinish() {}

                @Override
                public void onProgress(String message) {}
            });
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * If the compressed file exists, its path replaces the original local path before sending;
     * otherwise the original file is sent. outputPath is cleared afterwards, while pendingMessage
     * keeps the last message.
     */
    private void onCompressSuccess() {
        AppLog.logWarning("FFMPEG:::", "Compress success");

        MessageDetail messageObject = AppUtils.getDefaultConfig().fromJson(
                pendingMessage.getMsgBody(), MessageDetail.class);
        MediaDetail media = messageObject.getMedia();
        File file = new File(AppUtils.trimOrEmpty(outputPath));
        if (file.exists()) {
            media.setLocalPath(outputPath);
            messageObject.setMedia(media);
            pendingMessage.setMsgBody(AppUtils.getDefaultConfig().toJson(messageObject));
        }

        sendMessageDetail(pendingMessage);
        outputPath = null;
    }

    private void onCompressFailure(Message message) {
        AppLog.logWarning("FFMPEG:::", "Compress failure");

        MessageDetail messageObject = AppUtils.getDefaultConfig().fromJson(
                message.getMsgBody(), MessageDetail.class);

        messageObject.getMedia().setProgressStatus("0");

        messageObject.getMedia().setIsUploading(1);
        CacheManager.messageStore.updateMessage(message, true);

        // Receivers get only the message id and must reload the message. The original,
        // uncompressed video is then sent, so a failed compression still leads to an upload.
        Intent intent = new Intent("com.veltatix.youbo.media.load");
        intent.putExtra("message_id", message.getMid());
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        sendMessageDetail(message);
    }

    /**
     * Returns true only when the connectivity service exists, an active network is present, and
     * that network reports itself connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null && connectivityManager.getActiveNetworkInfo() != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo.isConnected();
        }
        return false;
    }

    private void dispatchByType(final Message message, String chatType) {
        if ("broadcast".equals(chatType)) {
            sendBroadcastCopies(message, chatType);
        } else {
            sendGroupCopies(message, chatType);
        }
    }

    /**
     * Adds one status row per member of the group named by chatUser, using the original mid both
     * as the row's message id and as its parent id; no new messages are saved.
     */
    private void sendGroupCopies(final Message message, String chatType) {
        String groupId = message.getChatUser();
        String apt_id = message.getMid();

        List<GroupUser> groupUsers = CacheManager.groupUserStore.getGroupMembers(
                groupId);
        int len = groupUsers.size();
        for (int i = 0; i < len; i++) {
            GroupUser groupUser = groupUsers.get(i);
            CacheManager.msgStatusStore.addStatusCopy(
                    apt_id, groupUser.getUserJid(), chatType, apt_id);
        }
    }

    /**
     * Each participant gets a separate one-to-one copy with a fresh mid and chatType "chat", and a
     * status row that links the new mid back to the original id. For example, 3 participants give
     * 3 saved messages and 3 status rows.
     */
    private void sendBroadcastCopies(final Message message, String chatType) {
        Gson mapper = AppUtils.getDefaultConfig();
        String json_msg = mapper.toJson(message);

        String toJid = message.getChatUser();

        List<GroupUser> groupUsers = CacheManager.groupUserStore.getParticipants(
                toJid);

        String apt_id = message.getMid();
        int len = groupUsers.size();
        for (int i = 0; i < len; i++) {

            GroupUser groupUser = groupUsers.get(i);
            // The JSON round trip gives an independent object, so changing the copy's mid and
            // recipient leaves the original message unchanged.
            Message btc_message = mapper.fromJson(json_msg, Message.class);
            String mid = generateMessageId();
            btc_message.setMid(mid);
            btc_message.setChatType("chat");
            btc_message.setChatUser(groupUser.getUserJid());

            CacheManager.messageStore.saveMessage(
                btc_message, true);

            CacheManager.msgStatusStore.addStatusCopy(
                mid, groupUser.getUserJid(), chatType, apt_id);
        }
    }

    /**
     * The message is always saved; only chatType "chat" gets a status row for its own recipient.
     */
    private void recordMessageStatus(final Message message, String chatType) {
        CacheManager.messageStore.saveMessage(message, true);
        if ("chat".equals(chatType)) {
            CacheManager.msgStatusStore.addStatus(
                message.getMid(), message.getChatUser(), chatType);
        }
    }

    /**
     * Both lifecycle callbacks only log the event.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onAppResume() {
        AppLog.logDebug(TAG,"onAppResume | Lifecycle.Event.ON_RESUME");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onAppPaused() {
        AppLog.logDebug(TAG,"onAppPaused | Lifecycle.Event.ON_PAUSE");
    }
}
