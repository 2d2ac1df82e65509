/*
 * Runs the screen for one conversation, which can be a single chat, a group chat or a broadcast,
 * chosen by the jid and chat_type extras read in onPostCreate. It loads that conversation's
 * messages from CacheManager.messageStore into the messages list, which it shares with
 * ChatMessageAdapter. It sends text, picked or captured media, documents and recorded audio, and
 * reacts to presence, typing, delivery and status callbacks from the base activity. Every outgoing
 * message goes through sendMessage, which adds reply and link-preview data, then prepareMessage,
 * then MobileApplication for delivery and insertMessageSorted for display. The selection in
 * selectedMessageIds drives the contextual action mode and the delete or recall dialog. The reply
 * target in replyToMessageId is copied to PrefsManager so it can be restored after the screen is
 * left.
 */
package com.veltatix.youbo.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import bolts.Continuation;
import bolts.Task;

import com.veltatix.youbo.MobileApplication;
import com.veltatix.youbo.R;
import com.veltatix.youbo.StickyService;
import com.veltatix.youbo.api.requestmodels.AddRemoveContactReqModel;
import com.veltatix.youbo.api.requestmodels.GetContactsReqModel;
import com.veltatix.youbo.api.responsemodels.GetContactsGson;
import com.veltatix.youbo.callbacks.MessageActionListener;
import com.veltatix.youbo.chat.ChatHelper;
import com.veltatix.youbo.chat.adapter.ChatMessageAdapter;
import com.veltatix.youbo.chatutil.ChatMessageClickHandler;
import com.veltatix.youbo.chatutil.EmojiPanelController;
import com.veltatix.youbo.chatutil.LastSeenFormatter;
import com.veltatix.youbo.chatutil.MediaMessageFactory;
import com.veltatix.youbo.chatutil.MessageForwarder;
import com.veltatix.youbo.chatutil.TextHighlighter;
import com.veltatix.youbo.chatutil.permission.PermissionHelper;
import com.veltatix.youbo.views.AppDialog;
import com.veltatix.youbo.views.ChatAudioRecordButton;
import com.veltatix.youbo.views.CustomRecyclerView;
import com.veltatix.youbo.views.CustomTextView;
import com.weldania.ChatApplication;
import com.weldania.api.CoreApiRequest;
import com.weldania.data.CacheManager;
import com.weldania.event.ChatIdEvent;
import com.weldania.event.MessageEvent;
import com.weldania.media.AudioRecorder;
import com.weldania.media2.AppLog;
import com.weldania.media2.AppUtils;
import com.weldania.media2.CameraHelper;
import com.weldania.media2.ContactHelper;
import com.weldania.media2.FilePickerHelper;
import com.weldania.media2.ItemClickSupport;
import com.weldania.media2.MediaFileUtils;
import com.weldania.media2.MediaShareHelper;
import com.weldania.media2.MediaStatusChecker;
import com.weldania.media2.MessageHelper;
import com.weldania.media2.MessageShareHelper;
import com.weldania.media2.PrefsManager;
import com.weldania.media2.SenderNameResolver;
import com.weldania.media2.ServiceRequestSender;
import com.weldania.media2.VideoCapturer;
import com.weldania.model.Message;
import com.weldania.model.OfflineReceipt;
import com.weldania.model.Recent;
import com.weldania.model.Roster;
import com.weldania.model.Vcard;
import com.weldania.models.ContactMessage;
import com.weldania.models.LinkPreviewMessage;
import com.weldania.models.MediaDetail;
import com.weldania.models.MessageDetail;
import com.weldania.models.MultipleImages;
import com.weldania.models.ReplyMessageData;
import com.weldania.recall.MessageRecallSender;
import com.weldania.service.ChatService;
import com.weldania.media2.ToastHelper;
import com.weldania.v2.models.Contact;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.google.gson.Gson;
import com.leocardz.link.preview.library.SourceContent;

import io.github.rockerhieu.emojicon.EmojiconGridFragment;
import io.github.rockerhieu.emojicon.EmojiconsFragment;
import io.github.rockerhieu.emojicon.emoji.Emojicon;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatViewActivity extends BaseActivity
        implements TextWatcher, MessageActionListener, AppDialog.OnButtonClickListener, ActionMode.Callback, EmojiconsFragment.OnEmojiconBackspaceClickedListener, EmojiconGridFragment.OnEmojiconClickedListener, View.OnTouchListener, AppDialog.OnCheckChangedListener, View.OnClickListener, AudioRecorder.RecordingListener {
    /**
     * Compose bar. setRecordingVisibility swaps it with viewRecord while recording, and it is
     * hidden for the admin chat and for group or broadcast chats that have no participants.
     */
    protected LinearLayout viewChat;
    protected TextView unreadMessageCountView;
    protected CustomTextView chatNameTV;
    protected EditText chatMessageEditText;
    protected RelativeLayout replyMessageSentView;
    protected ImageView imgAttach;
    protected ImageView imgSend;
    protected LinearLayout linkPreviewMessageLayout;
    protected ImageView linkPreviewImgView;
    protected CustomTextView txtChatReply;
    protected CustomTextView txtChatReplyUserName;
    protected ChatAudioRecordButton recordAudioButton;
    protected Chronometer recordChronometer;
    protected TextView linkPreviewTitleView;
    protected TextView linkPreviewURLView;
    protected CustomRecyclerView chatListRecycler;
    protected TextView linkPreviewDescriptionView;
    protected ImageView muteImg;
    protected ImageView closeReplyMessage;
    protected ImageView closeLinkPreviewView;
    protected ImageView toUserImageView;
    protected LinearLayout layoutRedirectLastMessage;
    protected FrameLayout viewRecord;
    protected ImageView recordingAudioButton;
    protected ImageView imgSmiley;
    Toolbar toolbar;
    protected View recordingAudioDot;
    protected RelativeLayout rootLayout;
    protected ImageView imgSenderMessageType;
    protected ImageView imgSenderImageVideoPreview;
    TextView txtNoMsg;
    protected LinearLayoutManager layoutManager;
    /**
     * Jid of the open conversation, read from the jid extra in onPostCreate. It keys every store
     * lookup and every ChatService request, so methods called before onPostCreate cannot use it.
     */
    protected String chatJid;
    /**
     * Compared against chat, groupchat and broadcast. It decides the subtitle, the empty state,
     * which attach rules apply and how the adapter draws rows.
     */
    protected String chatType;
    protected Menu actionModeMenu;
    protected Menu optionsMenu;
    protected Handler handler;
    protected ActionMode actionMode;
    /**
     * Recomputed from the roster in setupOptionsMenu, and only for chat rosters. While it is true,
     * sending, attaching and recording show the unblock dialog instead of acting.
     */
    protected boolean isBlocked;
    /**
     * Messages in ascending msgTime order, oldest at index 0. The adapter receives the same list
     * through setMessages, and several methods replace the whole list with a fresh store load.
     */
    protected List<Message> messages;
    protected ChatMessageAdapter messageAdapter;
    protected ChatMessageClickHandler messageClickHandler;
    protected TextHighlighter chatNameFormatter;
    /**
     * Mids chosen in the action mode. The first entry drives reply, share and copy.
     * onMessageDelete also uses this set for a few seconds to highlight the message being replied
     * to.
     */
    protected List<String> selectedMessageIds;
    protected BottomSheetDialog mediaPickerSheet;
    protected MessageHelper fileCopier;
    protected MediaMessageFactory messageFactory;
    protected FilePickerHelper documentPicker;
    protected CameraHelper fileCreator;
    protected VideoCapturer storageHelper;
    private Vibrator vibrator;
    /**
     * Set when the user confirms unblock, so that the next block-list result shows a toast.
     * Cleared after every block-list result.
     */
    protected boolean blockStatusChanged = false;
    /**
     * Path of the media being handled right now. setFilePath, createAudioRecorder and sendImages
     * all overwrite it, so it holds only the latest step's file.
     */
    protected String filePath;
    /**
     * Mid of the message being replied to, or empty. sendMessage copies it into each outgoing
     * message, and clearReplyState empties it.
     */
    protected String replyToMessageId;
    protected ComposeStopRunnable composeStopper;
    protected ChatHelper chatStatusHelper;
    private AudioRecorder audioRecorder;
    private boolean loadingMore = false;
    protected EmojiPanelController keyboardPopup;
    private com.leocardz.link.preview.library.TextCrawler linkPreviewFetcher;
    /**
     * Number of messages that arrived while the list was more than three rows from the bottom. It
     * is shown on the badge and reset to 0 when the user returns to the bottom.
     */
    private int unreadCount = 0;
    protected File videoFile;
    protected PermissionHelper permissionHelper;
    protected MobileApplication mobileApplication;
    /**
     * Set in onActivityResult so that the onResume that follows skips receipts, notification
     * cancelling, unread clearing and receiver registration once.
     */
    protected boolean resumedFromActivityResult = false;
    private Intent stickyServiceIntent;
    /**
     * Wall-clock milliseconds of the last compose notice sent. ComposeStopRunnable sets it back to
     * 0.
     */
    protected long lastComposeTime;
    /**
     * The user's own jid from preferences. It removes the user from group subtitles and marks the
     * user as the sender of replied-to messages they sent.
     */
    private String senderJid;
    /**
     * True while a fetched link preview is on screen. Only then does sendMessage attach the
     * preview fields below.
     */
    private boolean linkPreviewShown = false;
    private boolean inSelectionMode = false;
    protected AppDialog dialog;
    /**
     * elapsedRealtime of the last message tap, used by onItemTapped to ignore quick repeats.
     */
    protected long lastItemClickTime = 0;
    /**
     * Filled by linkPreviewCallback and emptied by sendMessage after they are attached to a
     * message.
     */
    private String linkPreviewTitle, linkPreviewUrl, linkPreviewFinalUrl, linkPreviewDescription;
    private String linkPreviewImage;
    /**
     * elapsedRealtime of the last redraw in reloadMessagesAround, used to limit reloads to one per
     * 100 ms.
     */
    protected long lastSearchTime = 0;
    protected ChatViewActivity activity;

    /**
     * Receives the results of TextCrawler.makePreview, which onTextChanged starts on every
     * non-blank edit. The latest result decides whether a preview card is shown.
     */
    private com.leocardz.link.preview.library.LinkPreviewCallback linkPreviewCallback = new com.leocardz.link.preview.library.LinkPreviewCallback() {
        @Override
        public void onPre() {

        }

        @Override
        public void onPos(SourceContent linkSourceContent, boolean isNull) {
            // A non-null result shows the card and keeps its fields for sendMessage. A null result
            // hides the card and clears the flag, so no old preview is attached.
            if (!isNull) {
                linkPreviewShown = true;
                linkPreviewMessageLayout.setVisibility(View.VISIBLE);
                closeLinkPreviewView.setVisibility(View.VISIBLE);

                linkPreviewTitle = AppUtils.trimOrEmpty(linkSourceContent.getTitle());
                linkPreviewUrl = AppUtils.trimOrEmpty(linkSourceContent.getUrl());
                linkPreviewFinalUrl = AppUtils.trimOrEmpty(linkSourceContent.getFinalUrl());
                linkPreviewDescription = AppUtils.trimOrEmpty(linkSourceContent.getDescription());
                // Only the first image of the page is used. Without an image the field is set to
                // an empty string, so sendMessage writes an empty image value rather than a
                // previous one.
                if (linkSourceContent.getImages().size() > 0) {
                    linkPreviewImgView.setVisibility(View.VISIBLE);
                    linkPreviewImage = (String) linkSourceContent.getImages().get(0);
                    MediaFileUtils.loadImageSkipCache(
                            appContext,
                            linkPreviewImage,
                            linkPreviewImgView,
                            null);
                } else {
                    linkPreviewImage = "";
                    linkPreviewImgView.setVisibility(View.GONE);
                }
                linkPreviewTitleView.setText(linkPreviewTitle);
                linkPreviewURLView.setText(linkPreviewUrl);
                linkPreviewDescriptionView.setText(linkPreviewDescription);
            } else {
                linkPreviewShown = false;
                linkPreviewMessageLayout.setVisibility(View.GONE);
                closeLinkPreviewView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Checks a picked document, copies it into the app's Document sent directory on a background
     * thread, then builds and sends a file message on the UI thread. Each failed check shows a
     * dialog and stops.
     */
    private void handleDocumentUri(final Uri uri) {
        androidx.documentfile.provider.DocumentFile docFile = androidx.documentfile.provider.DocumentFile.fromSingleUri(this, uri);
        // fromSingleUri can return null. A missing or unreadable document gets the same
        // wrong-extension dialog as an unsupported type.
        if (docFile == null || !docFile.exists() || !docFile.canRead()) {
            showTextExtensionDialog();
            return;
        }

        if (!documentPicker.isDocumentFile(docFile.getName())) {
            showTextExtensionDialog();
            return;
        }

        // The 10 passed here is only the number shown in the warning text. The actual size check
        // is done by isWithinSizeLimit.
        if (!documentPicker.isWithinSizeLimit(docFile.length())) {
            showUploadWarning("10");
            return;
        }

        // The copy runs in Task.callInBackground so a large file does not block the main thread.
        // The continuation runs on Task.UI_THREAD_EXECUTOR because it changes views and the
        // message list.
        Task.callInBackground(new Callable<String>() {
            @Override
            public String call() {
                return copyDocumentToFile(uri);
            }
        }).continueWith(new Continuation<String, Void>() {


            @Override
            public Void then(Task<String> task) {
                // A cancelled copy is only logged. A failed copy is logged and shows the extension
                // dialog. A completed copy is sent.
                if (task.isCancelled()) {
                    AppLog.logDebug("d;;", "Task cancelled.");
                } else if (task.isFaulted()) {
                    AppLog.logException(task.getError());
                    showTextExtensionDialog();
                } else if (task.isCompleted()) {
                    String copiedPath = task.getResult();
                    setFilePath(copiedPath);
                    // The copied path is parsed as a Uri only to take its last segment, which is
                    // the millisecond name given in copyDocumentToFile.
                    Uri fileUri = Uri.parse(copiedPath);
                    String fileName = fileUri.getLastPathSegment();
                    Message message = messageFactory.createFileMessage(filePath, fileName);
                    // The factory stores the detail as JSON in the message body. It is parsed back
                    // here because sendMessage needs a MessageDetail object to add reply and
                    // preview data.
                    MessageDetail messageDetail = AppUtils.getDefaultConfig().fromJson(message.getMsgBody(), MessageDetail.class);
                    sendMessage(message, messageDetail);
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Names the copy with the current time in milliseconds, with no extension, inside the Document
     * sent directory, and returns whatever path copyUriToFile reports.
     */
    private String copyDocumentToFile(final Uri uri) {
        String sentDirPath = MediaFileUtils.getSentDir(this, "Document");
        File docFile = new File(sentDirPath, String.valueOf(System.currentTimeMillis()));

        return new FilePickerHelper().copyUriToFile(this, uri, docFile);
    }


    /**
     * Handles request code 125 from ImagePreviewActivity. The selected_image extra is copied into
     * a new file in the image sent directory, and the message is built from that copy. A null
     * intent does nothing.
     */
    public void handleImageResult(Intent data) {
        if (data != null) {
            setFilePath(data.getStringExtra("selected_image"));
            File imgFile = fileCreator.createImageFile(storageHelper.getSentPath(this, "image"));
            // This runs from onActivityResult, which is on the main thread, so runOnUiThread
            // performs the copy at once, before the message is built from the copy.
            runOnUiThread(() -> fileCopier.copyFile(new File(filePath), imgFile));
            // filePath moves from the source image to the copy, so the message points at the app's
            // own file.
            setFilePath(imgFile.getAbsolutePath());
            Message message = messageFactory.createMediaMessage(this, "image", filePath);
            sendMessage(message, AppUtils.getDefaultConfig().fromJson(message.getMsgBody(), MessageDetail.class));
        }
    }

    /**
     * Runs on every onResume. It first reloads the list, then handles at most one pending extra.
     * Each extra is removed from the intent, so a later resume does not forward or send it again.
     */
    private void handleIntentExtras() {
        reloadMessageList();
        if (getIntent().hasExtra("chatmessage")) {
            ArrayList<String> forwardedMessageIds = getIntent()
                    .getStringArrayListExtra("chatmessage");
            getIntent().removeExtra("chatmessage");
            MessageForwarder messageForwarder = new MessageForwarder();
            // The forwarded mids are copied into this chat, then the list is reloaded from the
            // store so they appear.
            messageForwarder.forwardMessages(forwardedMessageIds, chatJid, chatType, appContext);
            reloadChatMessages();
        } else if (getIntent().hasExtra("selected_images")) {
            ArrayList<MultipleImages> selectedImages = getIntent().getParcelableArrayListExtra("selected_images");
            getIntent().removeExtra("selected_images");
            // use_full_image defaults to false. sendImages passes its negation to the message
            // factory as the last argument.
            boolean fullSize = getIntent().getBooleanExtra("use_full_image", false);
            sendImages(selectedImages, fullSize);
        } else if (getIntent().hasExtra("selected_video")) {
            String videoPath = getIntent().getStringExtra("selected_video");
            getIntent().removeExtra("selected_video");
            String previewImage = getIntent().getStringExtra("preview_image");
            String caption = getIntent().getStringExtra("selected_video_caption");
            sendVideoFile(videoPath, previewImage, caption);
        }

        // The conversation with the admin user gets neither a compose bar nor the empty-state
        // text. The preference value is compared directly, so it must not be null.
        String adminUid = PrefsManager.INSTANCE.getString("admin_user");
        if (adminUid.equals(MessageHelper.stripDomain(chatJid))) {
            viewChat.setVisibility(View.GONE);
            txtNoMsg.setVisibility(View.GONE);
        }
        // A non-blank message_id extra scrolls the list to that message after the reload above.
        String messageId = getIntent().getStringExtra("message_id");
        if (!AppUtils.trimOrEmpty(messageId).isEmpty()) {
            scrollToMessageId(messageId);
        }
    }

    /**
     * Makes the first selected mid the reply target, shows the reply bar and ends the action mode.
     * Returns false when nothing is selected, so the menu action is not consumed.
     */
    private boolean replyToFirstSelected() {
        if (!selectedMessageIds.isEmpty()) {
            replyToMessageId = selectedMessageIds.get(0);
            setReplyState();
            actionMode.finish();
            return true;
        }
        return false;
    }

    /**
     * Shows the jump-to-bottom control when more than three rows lie below the last visible one.
     * Example: 50 messages with row 45 last visible gives 49 - 45 = 4, so it shows. Otherwise the
     * control and badge are hidden and the unread count is reset.
     */
    private void updateScrollButton() {
        if (messages != null && messages.size() - 1 - layoutManager.findLastVisibleItemPosition() > 3) {
            layoutRedirectLastMessage.setVisibility(View.VISIBLE);
        } else {
            layoutRedirectLastMessage.setVisibility(View.GONE);
            unreadMessageCountView.setVisibility(View.GONE);
            resetUnreadCount();
        }
    }

    public void resetUnreadCount() {
        unreadCount = 0;
    }

    /**
     * Called from onPause so the draft survives leaving the screen. restoreUnsentMessage reads it
     * back in onPostCreate.
     */
    private void saveComposeText() {
        saveUnsentMessage(chatMessageEditText.getText().toString());
    }

    /**
     * Starts the image picker with request code 55, which handleResult passes to
     * ChatHelper.handleImagePickerResult. The picker uses folder mode, includes videos, allows up
     * to five items and shows no camera tile.
     */
    private void openImagePicker() {
        com.esafirm.imagepicker.features.ImagePicker imagePicker = com.esafirm.imagepicker.features.ImagePicker.create(this);
        imagePicker.folderMode(true);
        imagePicker.toolbarFolderTitle(getString(R.string.title_select_folder));
        imagePicker.includeVideo(true);
        imagePicker.toolbarImageTitle(getString(R.string.msg_tap_select));
        imagePicker.single();
        imagePicker.multi();
        imagePicker.limit(5);
        imagePicker.showCamera(false);
        imagePicker.start(55);
    }

    /**
     * Clears the chat's pending state first. It then checks block before busy, and sends the
     * trimmed text only when neither applies. The saved draft is emptied only on the send path.
     */
    private void sendComposedMessage() {
        CacheManager.messageStore.clearPendingState(chatJid);
        if (isBlocked) {
            showUnblockDialog();
        } else if (PrefsManager.INSTANCE.getBoolean("user_busy")) {
            showBusyDialog();
        } else {
            sendTextMessage(chatMessageEditText.getText().toString().trim());
            saveUnsentMessage("");
        }
    }

    /**
     * Setting the base to now makes the chronometer start at 00:00. RecordTimerListener measures
     * elapsed seconds from this same base.
     */
    private void startRecordingTimer() {
        recordChronometer.setBase(SystemClock.elapsedRealtime());
        recordChronometer.start();
    }

    private void stopRecordingTimer() {
        recordChronometer.stop();
    }

    /**
     * Used when a recording is about to be sent. The bar hides at once, unlike onRecordStopped,
     * which waits 500 ms.
     */
    private void hideRecordingUi() {
        setRecordingVisibility(View.GONE);
        stopRecordingTimer();
        stopAudioRecorder();
    }

    /**
     * The reply draft is stored with the jid it belongs to. It is restored only when that jid is
     * this chat, so a draft started in another conversation is left alone.
     */
    private void restoreReplyState() {
        String replyUser = AppUtils.trimOrEmpty(
                PrefsManager.INSTANCE.getString("reply_message_user"));
        if (replyUser.equals(chatJid)) {
            replyToMessageId = AppUtils.trimOrEmpty(
                    PrefsManager.INSTANCE.getString("reply_message_id"));
            if (!TextUtils.isEmpty(replyToMessageId)) {
                setReplyState();
            }
        }
    }

    /**
     * Only prepares the output File in videoFile. handleResult later reads it when a result
     * arrives without data.
     */
    public void prepareVideoFile() {
        this.videoFile = storageHelper.getMediaPath(this, this.appContext.getString(R.string.title_video));
    }

    /**
     * Adds up to page older messages in front of the list, fetched by the msgTime of the current
     * first row. Only the inserted range is notified, so the rows already shown keep their place.
     */
    private void loadOlderMessages(int page, boolean paginated) {
        if (!messages.isEmpty()) {
            Message lastMessage = messages.get(0);
            // The cursor sent to the store is the first message's msgTime, not its mid.
            String lastMessageId = lastMessage.getMsgTime();
            List<Message> olderMessages = CacheManager.messageStore.loadMessages(chatJid, lastMessageId, page, true);

            if (olderMessages != null && olderMessages.size() > 0) {
                messages.addAll(0, olderMessages);

                messageAdapter.setMessages(messages);
                messageAdapter.notifyItemRangeInserted(0, olderMessages.size());
                // Paged callers set loadingMore before calling. It is cleared only when rows were
                // added, so after the oldest message is reached paging stays off until onResume
                // resets the flag.
                if (paginated)
                    loadingMore = false;
            }
        }
    }

    /**
     * Handles audio or video chosen with the system picker. It checks the extension and reads the
     * duration, then opens the video preview, copies and sends the audio, or shows the limit
     * dialog.
     */
    private void handlePickedFile(Uri fileUri, String fileType) {
        setFilePath(MediaFileUtils.getRealPathFromUri(this, fileUri));
        // Takes the text from the last dot and lowercases it, so a .MP3 file gives .mp3. A path
        // with no dot makes lastIndexOf return -1, and substring then throws.
        String ext = filePath.substring(filePath.lastIndexOf('.')).toLowerCase();
        // The same four extensions are accepted for audio and video picks. Anything else shows the
        // audio extension dialog.
        if (!".mp3".equalsIgnoreCase(ext) && !".aac".equalsIgnoreCase(ext) &&
                !".wav".equalsIgnoreCase(ext) && !".mp4".equalsIgnoreCase(ext)) {
            showAudioExtensionDialog();
            return;
        }

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(filePath);

        // The retriever reports milliseconds, and the division truncates to whole seconds.
        // Example: 59999 ms becomes 59.
        long duration =
                Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))
                        / 1000;
        if (fileType.startsWith("video")) {
            // video_limit is parsed as whole seconds, and the clip must be strictly shorter.
            // Example: 30 s against a limit of 30 is rejected here.
            long videoLimit = Long.parseLong(PrefsManager.INSTANCE.getString("video_limit"));

            if (duration < videoLimit) {
                openVideoPreview(filePath);
                setFilePath(filePath);
            } else {
                showUploadLimitDialog(String.valueOf(videoLimit), "video");
            }
        } else {
            long audioLimit = Long.parseLong(PrefsManager.INSTANCE.getString("audio_limit"));
            if (duration < audioLimit) {
                // Audio is copied to a timestamped file that keeps the original extension, then
                // sent from the copy, as handleImageResult does for images.
                String audioDestPath = storageHelper.getSentPath(this, "audio");
                File destFile = fileCreator.createTimestampedFile(audioDestPath, ext);
                runOnUiThread(() -> fileCopier.copyFile(new File(filePath), destFile));
                setFilePath(destFile.getAbsolutePath());
                Message audioMessage = messageFactory.createMediaMessage(this, "audio", filePath);
                sendMessage(audioMessage, AppUtils.getDefaultConfig().fromJson(audioMessage.getMsgBody(), MessageDetail.class));

            } else {
                showUploadLimitDialog(String.valueOf(audioLimit), "audio");
            }
        }
    }

    /**
     * Runs when the action mode is created. It keeps the menu so updateActionModeTitle and
     * updateActionModeMenu can later show or hide copy, share and reply.
     */
    private void setupActionMenu(ActionMode actionMode, Menu menu) {
        chatStatusHelper.setupActionMode(actionMode, menu);
        actionModeMenu = menu;
    }

    /**
     * Inflates the chat menu and matches it to the stored roster. isBlocked is recomputed for chat
     * rosters only, only one of mute and unmute is visible, and the mute icon follows the mute
     * flag.
     */
    private void setupOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_chat_items, menu);
        Roster roster = CacheManager.contactStore.getRoster(chatJid);
        roster.refresh();
        if (roster.getRosterType().equals("chat") && roster.getIsBlock() == false) {
            isBlocked = false;
        } else if (roster.getRosterType().equals("chat") && roster.getIsBlock() == true) {
            isBlocked = true;
        }
        menu.findItem(R.id.action_mute_chat).setVisible(!roster.getIsMute());
        menu.findItem(R.id.action_unmute_chat).setVisible(roster.getIsMute());
        muteImg.setVisibility(!roster.getIsMute() ? View.GONE : View.VISIBLE);

        // When the contact has blocked the user, the toolbar avatar is replaced with the default
        // profile image.
        if (roster.getRosterType().equals("chat") && roster.getBlockedMe()) {
            MediaFileUtils.loadUrlImage(ChatViewActivity.this, "", toUserImageView, R.drawable.profile_user);
        }
    }

    /**
     * Copy is shown only for text. Share is shown only for media that is ready and is not a
     * sticker. Reply is shown for non-media messages and for ready media that is not a sticker.
     */
    private void updateActionMenuItems(Message msg, MessageDetail msgObj, MediaStatusChecker checker) {
        if ("text".equals(msgObj.getMessageType())) {
            actionModeMenu.findItem(R.id.action_copy).setVisible(true);
        } else {
            actionModeMenu.findItem(R.id.action_copy).setVisible(false);
        }
        if (checker.isMediaType(msgObj.getMessageType())
                && new MediaStatusChecker().isMediaReady(msg)
                && !"sticker".equals(msgObj.getMessageType())) {
            actionModeMenu.findItem(R.id.action_share).setVisible(true);
        } else {
            actionModeMenu.findItem(R.id.action_share).setVisible(false);
        }

        // Because && binds before ||, this reads as "not media, or ready and not a sticker".
        // Example: a text message passes on the first part, and a ready image passes on the
        // second.
        if (!checker.isMediaType(msgObj.getMessageType()) || checker.isMediaReady(msg)
                && !"sticker".equals(msgObj.getMessageType())) {
            actionModeMenu.findItem(R.id.action_reply).setVisible(true);
        } else {
            actionModeMenu.findItem(R.id.action_reply).setVisible(false);
        }
    }

    /**
     * A fresh roster can change the name, avatar or block state, so the header is rebuilt before
     * receivers are registered again.
     */
    @Override
    protected void onRosterReceived() {
        super.onRosterReceived();
        refreshHeader();
        registerActionReceivers();
    }


    /**
     * Makes two API calls in a row. The first adds this contact by its vcard email. The second
     * fetches the contact list, which is then written into contactStore. Action receivers are off
     * while the calls run and are registered again when they finish, whether they succeed or fail.
     */
    protected void syncRosterContacts() {
        AddRemoveContactReqModel requestModel = new AddRemoveContactReqModel();
        Vcard vcard = CacheManager.dbStore.getVcard(chatJid);
        if (vcard != null)
            requestModel.contact_username = vcard.getEmail();
        unregisterActionReceivers();
        new CoreApiRequest<Void>(this, "c65a9ed4-37fe-e811-8207-1831bfb60712", requestModel) {
        }.execute().onSuccessTask(new Continuation<Void, Task<List<GetContactsGson>>>() {
            @Override
            public Task<List<GetContactsGson>> then(Task<Void> task) {
                GetContactsReqModel reqModel = new GetContactsReqModel();
                reqModel.page_count = 0;
                return new CoreApiRequest<List<GetContactsGson>>(ChatViewActivity.this, "d05a9ed4-37fe-e811-8207-1831bfb60712", reqModel) {
                }.execute();
            }
        }).continueWith(new Continuation<List<GetContactsGson>, Void>() {
            @Override
            public Void then(Task<List<GetContactsGson>> task) {
                registerActionReceivers();
                // A cancelled task changes nothing. A faulted one shows its error message as a
                // toast.
                if (!task.isCancelled()) {
                    if (task.isFaulted()) {
                        //error
                        Exception error = task.getError();
                        ToastHelper.show(appContext, error.getMessage());
                    } else {
                        //On Success
                        List<GetContactsGson> getContactsGsons = task.getResult();
                        // Active states are cleared before the returned contacts are added back.
                        // Each contact is marked live_contact and filed under chat, with its name
                        // taken from the jid without the domain.
                        CacheManager.contactStore.clearActiveContactStates();
                        for (GetContactsGson g : getContactsGsons) {
                            AppLog.logWarning("roster callback::", "roster jid:::" + g.jid);
                            Contact contact = new Contact();
                            contact.setJid(g.jid);
                            contact.setName(ContactHelper.removeDomain(g.jid, ChatViewActivity.this));
                            contact.setEmail(g.username);
                            contact.setNickName(AppUtils.trimOrEmpty(g.nickname));
                            contact.setImage(g.avatar_url);
                            contact.setStatus(g.status);
                            contact.setIsActiveType("live_contact");
                            CacheManager.contactStore.addContact(contact, "chat");
                        }
                    }
                }

                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Nicknames of the group's stored members, leaving out the user, with jids compared ignoring
     * case. updateChatStatus joins them into the group subtitle.
     */
    List<String> getGroupMemberNicknames() {
        List<String> connectedNicks = new ArrayList<>();
        List<Vcard> members = CacheManager.dbStore.getGroupMembers(chatJid);
        for (int i = 0; i < members.size(); ++i) {
            if (!members.get(i).getJid().equalsIgnoreCase(senderJid)) {
                connectedNicks.add(members.get(i).getNickName());
            }
        }
        return connectedNicks;
    }


    /**
     * Without camera permission it only requests it. With permission it marks the dialog as CAMERA
     * and captures into the image sent directory, keeping the returned path for
     * openMediaPreviewForImage.
     */
    public void openCamera() {
        if (!permissionHelper.hasCameraPermission()) {
            permissionHelper.requestCameraPermission();
            return;
        }
        dialog.setDialogType(AppDialog.DialogType.CAMERA);
        setFilePath(fileCreator.capturePhoto(
                this,
                storageHelper.getSentPath(this, "image"),
                false));
    }


    /**
     * Cancel path for a recording: it stops the recorder and re-enables the compose bar without
     * sending. The record bar hides 500 ms later through hideRecordingLater, and the blinking dot
     * stops.
     */
    public void onRecordStopped() {
        stopRecordingTimer();
        setComposeEnabled(true);
        vibrate(200);
        hideRecordingLater(View.GONE);
        stopAudioRecorder();
        recordingAudioDot.clearAnimation();
    }

    /**
     * Request 4 and dispatchSessionBroadcast handle the picked document. Without storage
     * permission it only asks for it.
     */
    protected void openDocumentPicker() {
        if (permissionHelper.hasStoragePermission()) {
            documentPicker.pickAnyFile(this);
        } else {
            permissionHelper.requestStoragePermission();
        }
    }

    /**
     * Group and broadcast chats without participants hide the compose bar and show the empty text.
     * A group needs the user among its participants, while a broadcast needs any participant.
     * Single chats return before anything changes.
     */
    public void updateEmptyState() {
        if ("groupchat".equals(chatType)) {
            if (hasGroupParticipants()) {
                txtNoMsg.setVisibility(View.GONE);
                viewChat.setVisibility(View.VISIBLE);
                return;
            }
            txtNoMsg.setVisibility(View.VISIBLE);
        } else if ("broadcast".equals(chatType)) {
            if (hasBroadcastParticipants()) {
                txtNoMsg.setVisibility(View.GONE);
                viewChat.setVisibility(View.VISIBLE);
                return;
            }
            txtNoMsg.setVisibility(View.VISIBLE);
            txtNoMsg.setText(getString(R.string.msg_no_broadcast_participant));
        } else {
            return;
        }
        viewChat.setVisibility(View.GONE);
    }


    /**
     * Marks the dialog as GALLERY so handleMediaOption reads the chosen index as audio, image or
     * video.
     */
    public void openGallery() {
        if (permissionHelper.hasStoragePermission()) {
            dialog.setDialogType(AppDialog.DialogType.GALLERY);
            dialog.showListDialog(
                    "",
                    getResources().getStringArray(R.array.array_gallery_selection));
        } else {
            permissionHelper.requestStoragePermission();
        }
    }

    /**
     * Asks for the contact's last activity. The reply comes back through onLastSeenReceived, which
     * sets the subtitle.
     */
    public void refreshPresenceStatus() {
        fileCopier.sendLastActivity(this, chatJid);
    }


    /**
     * Any stored participant is enough for a broadcast.
     */
    protected boolean hasBroadcastParticipants() {
        return !CacheManager.groupUserStore.getParticipants(chatJid).isEmpty();
    }

    /**
     * A group counts as having participants only when the user is one of them.
     */
    protected boolean hasGroupParticipants() {
        return CacheManager.groupUserStore.countParticipant(chatJid, PrefsManager.INSTANCE.getUserJid()) > 0;
    }

    /**
     * Fills the limit into the video or audio text. Example: limit 30 with type video gives the
     * video_upload string containing 30. Any type other than video uses the audio text.
     */
    private void showUploadLimitDialog(String limit, String type) {
        String message;
        if (type.equals("video"))
            message = String.format(getString(R.string.video_upload), limit);
        else
            message = String.format(getString(R.string.audio_upload), limit);

        dialog.showDialog(message, "",
                getString(R.string.action_Ok),
                AppDialog.DialogStyle.DIALOG_DUAL);
    }

    /**
     * Sends the video chosen in MediaPreviewActivity with its preview image and caption. The
     * subtitle is refreshed first. Any exception is logged and the message is dropped.
     */
    private void sendVideoFile(String videoPath, String previewImage, String caption) {
        try {
            AppLog.logWarning("video path", videoPath);
            updateChatStatus();
            Message message = messageFactory.createCaptionedMediaMessage(this, "video", videoPath, previewImage, caption, true);
            sendMessage(message, AppUtils.getDefaultConfig().fromJson(message.getMsgBody(), MessageDetail.class));
        } catch (Exception e) {
            AppLog.logError("Youbo", e);
        }
    }

    /**
     * Each image is posted to a new main-thread Handler with the same 100 ms delay. They therefore
     * all run about 100 ms later, in list order, and each copies its file into the image sent
     * directory and sends it as a captioned image.
     */
    private void sendImages(List<MultipleImages> selectedImages, boolean fullSize) {
        for (int i = 0; i < selectedImages.size(); i++) {
            int index = i;
            new Handler().postDelayed(() -> {
                // filePath is overwritten by each image in turn. It is read back right after being
                // set, so each send uses its own copy.
                filePath = selectedImages.get(index).getImagePath();
                File imgFile = fileCreator.createImageFile(storageHelper.getSentPath(appContext, "image"));
                runOnUiThread(() -> fileCopier.copyFile(new File(filePath), imgFile));
                filePath = imgFile.getAbsolutePath();
                Message message = messageFactory.createCaptionedMediaMessage(appContext, "image", filePath, null,
                        AppUtils.trimOrEmpty(selectedImages.get(index).getImageCaption()), !fullSize);
                sendMessage(message, AppUtils.getDefaultConfig().fromJson(message.getMsgBody(), MessageDetail.class));
            }, 100L);
        }
    }

    /**
     * Fills the reply bar for a text message. The named sender is the group member for group
     * messages, otherwise the chat user, and the user's own messages show as You.
     */
    private void showTextReplyPreview(Message msg, MessageDetail messageDetail) {
        String sender = msg.getGroupChatSender() != null ? msg.getGroupChatSender() : msg.getChatUser();
        String senderName = (msg.getIsSender()) ? getString(R.string.title_you) : new SenderNameResolver()
                .getSenderName(sender);
        txtChatReply.setText(messageDetail.getMessage());
        txtChatReplyUserName.setText(senderName);
    }

    /**
     * Shows the contact icon and the contact's name after the localized contact label.
     */
    private void showContactReplyPreview(Message msg, MessageDetail messageDetail) {
        String sender = msg.getGroupChatSender() != null ? msg.getGroupChatSender() : msg.getChatUser();
        imgSenderMessageType.setVisibility(View.VISIBLE);
        imgSenderMessageType.setImageResource(R.drawable.ic_contact_img);
        String senderName = (msg.getIsSender()) ? getString(R.string.title_you) : new SenderNameResolver()
                .getSenderName(sender);
        ContactMessage contact = messageDetail.getContact();
        String contactString = getString(R.string.action_contact) + " : " + contact.getName();
        txtChatReply.setText(contactString);
        txtChatReplyUserName.setText(senderName);
    }

    /**
     * Uses a static map image built from the message's latitude and longitude as the preview
     * thumbnail, with a map placeholder while it loads.
     */
    private void showLocationReplyPreview(Message msg, MessageDetail messageDetail) {
        String sender = msg.getGroupChatSender() != null ? msg.getGroupChatSender() : msg.getChatUser();
        imgSenderMessageType.setVisibility(View.VISIBLE);
        imgSenderMessageType.setImageResource(R.drawable.ic_location);
        String senderName = (msg.getIsSender()) ? getString(R.string.title_you) : new SenderNameResolver()
                .getSenderName(sender);
        txtChatReply.setText(getString(R.string.action_location));
        txtChatReplyUserName.setText(senderName);
        imgSenderImageVideoPreview.setVisibility(View.VISIBLE);
        MediaFileUtils.loadUrlImage(this,
                AppUtils.buildStaticMapUrl(messageDetail.getLocation().getLatitude(), messageDetail.getLocation().getLongitude()),
                imgSenderImageVideoPreview, R.drawable.ic_map_placeholder);
    }


    /**
     * Checks busy before block, which is the reverse of sendComposedMessage. Either case shows its
     * dialog instead of opening the sheet.
     */
    private void showMediaPicker() {
        if (PrefsManager.INSTANCE.getBoolean("user_busy")) {
            showBusyDialog();
        } else if (isBlocked) {
            showUnblockDialog();
        } else {
            mediaPickerSheet.show();
        }
    }

    /**
     * VISIBLE swaps the compose bar for the record bar. Any other value brings back the compose
     * bar and shrinks the mic button from the 2x scale set in startRecording back to 1x.
     */
    private void setRecordingVisibility(int visibility) {
        LinearLayout view = viewChat;
        if (visibility == View.VISIBLE) {
            view.setVisibility(View.GONE);
            viewRecord.setVisibility(visibility);
            recordingAudioButton.setVisibility(visibility);
        } else {
            view.setVisibility(View.VISIBLE);
            viewRecord.setVisibility(visibility);
            recordingAudioButton.setVisibility(visibility);
            recordingAudioButton.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(100)
                    .start();
        }
    }

    /**
     * Handles the two close buttons. close_reply drops the reply target but leaves the saved
     * preferences, which onStop then clears because the id is empty. close_link_preview hides the
     * card so sendMessage attaches no preview.
     */
    protected void dispatchClick(View view) {
        int id = view.getId();
        if (id != R.id.close_link_preview) {
            if (id == R.id.close_reply) {
                replyToMessageId = "";
                replyMessageSentView.setVisibility(View.GONE);
            }
        } else {
            linkPreviewShown = false;
            linkPreviewMessageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the Vibrator obtained in setupViews. Every caller passes 200 ms.
     */
    private void vibrate(int duration) {
        vibrator.vibrate(duration);
    }

    /**
     * Offline it only shows a toast and returns true, so the action mode stays open. Online, the
     * confirmation dialog handles the rest.
     */
    private boolean deleteSelectedMessages() {
        boolean handled = true;
        if (ChatApplication.isNetworkAvailable(this)) {
            handled = confirmDeleteMessages(selectedMessageIds);
        } else {
            ToastHelper.show(this, getString(R.string.msg_no_internet));
        }
        return handled;
    }

    /**
     * The shake signals a recording that was not sent: missing, empty or under one second.
     */
    private void shakeRecordButton() {
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake_record_button);
        recordAudioButton.startAnimation(shake);
    }


    /**
     * Saves the reply id together with this chat's jid so restoreReplyState can bring it back,
     * then shows the bar and fills it through showMessageBubble.
     */
    private void setReplyState() {
        PrefsManager.INSTANCE.putString("reply_message_id", replyToMessageId);
        PrefsManager.INSTANCE.putString("reply_message_user", chatJid);
        replyMessageSentView.setVisibility(View.VISIBLE);
        closeReplyMessage.setVisibility(View.VISIBLE);
        showMessageBubble(replyToMessageId);
    }

    /**
     * Builds the bottom sheet once, from onCreate. Every option starts its action and then
     * dismisses the sheet.
     */
    private void setupMediaPickerSheet() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.action_take_photo:
                        openCamera();
                        break;
                    case R.id.action_gallery:
                        openGallery();
                        break;
                    case R.id.action_video:
                        openVideoRecording();
                        break;
                    case R.id.action_document:
                        openDocumentPicker();
                    default:
                        break;
                }
                mediaPickerSheet.dismiss();
            }
        };

        View media = getLayoutInflater().inflate(R.layout.dialog_media_picker, null);
        media.findViewById(R.id.action_video).setOnClickListener(listener);
        media.findViewById(R.id.action_take_photo).setOnClickListener(listener);
        media.findViewById(R.id.action_gallery).setOnClickListener(listener);
        media.findViewById(R.id.action_document).setOnClickListener(listener);
        mediaPickerSheet = new BottomSheetDialog(this);
        mediaPickerSheet.setContentView(media);
    }

    /**
     * Only reached with exactly one selected id, from updateActionModeTitle. A recalled message
     * offers none of share, reply or copy, and any other message defers to updateActionMenuItems.
     */
    void updateActionModeMenu() {
        Message msg = CacheManager.messageStore.getMessage(selectedMessageIds.get(0));
        MessageDetail msgObj = CacheManager.messageStore.getMessageDetail(msg.getMsgBody());
        MediaStatusChecker checker = new MediaStatusChecker();
        // getIsRecall can be null, and null counts as not recalled.
        if (msg.getIsRecall() != null && msg.getIsRecall()) {
            actionModeMenu.findItem(R.id.action_share).setVisible(false);
            actionModeMenu.findItem(R.id.action_reply).setVisible(false);
            actionModeMenu.findItem(R.id.action_copy).setVisible(false);
        } else {
            updateActionMenuItems(msg, msgObj, checker);
        }
    }

    /**
     * invalidateOptionsMenu makes Android call onCreateOptionsMenu again, which swaps the mute and
     * unmute items to match the new flag.
     */
    private void toggleMute(int itemId) {
        if (itemId == R.id.action_mute_chat) {
            CacheManager.contactStore.setRosterMute(chatJid, true);
            invalidateOptionsMenu();
        } else if (itemId == R.id.action_unmute_chat) {
            CacheManager.contactStore.setRosterMute(chatJid, false);
            invalidateOptionsMenu();
        }
    }

    /**
     * Copy and share finish the action mode here. Reply and delete return their own result and
     * manage the mode themselves. Unknown ids return false so other handlers can take them.
     */
    private boolean onActionMenuItem(int itemId) {
        boolean consumed = true;
        switch (itemId) {
            case R.id.action_copy:
                copySelectedMessage();
                break;
            case R.id.action_reply:
                return replyToFirstSelected();
            case R.id.action_share:
                new MediaShareHelper().shareMedia(selectedMessageIds.get(0), appContext);
                break;
            case R.id.action_delete:
                return deleteSelectedMessages();
            default:
                return false;
        }
        actionMode.finish();
        return consumed;
    }

    /**
     * Removes the tapped message from the selection if it is there, otherwise adds it through
     * startSelection. An index of -1, which means the message is not in the list, is ignored.
     * Exceptions are logged rather than thrown.
     */
    private void toggleSelection(int i) {
        try {
            hideKeyboard();
            if (i != -1) {
                Message msg = messages.get(i);
                if (selectedMessageIds.contains(msg.getMid())) {
                    selectedMessageIds.remove(msg.getMid());
                    refreshSelectionAdapter();
                    // When this removal empties the selection, updateActionModeTitle finishes the
                    // action mode.
                    updateActionModeTitle();
                } else {
                    startSelection(msg);
                }
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * Loads enough older pages to include the message id, rounded up to whole pages of 20.
     * Example: 200 stored, id at index 30 and 40 loaded gives (200 - 30 - 40) / 20 = 6.5, rounded
     * up to 7 pages, so 140 messages are requested. It returns the index findMessageIndex reports
     * after the load.
     */
    private int loadMessagesUntil(String id) {
        int numUnread = CacheManager.messageStore.getAllMessages(chatJid).size();
        int position = chatStatusHelper.getMessageIndex(id, chatJid);

        int messagesToLoad =
                (int) Math.ceil((numUnread - position - messages.size()) / (float) 20) * 20;
        loadOlderMessages(messagesToLoad, false);

        return chatStatusHelper.findMessageIndex(id, messages);
    }

    /**
     * With an empty list it scrolls to 0. Otherwise indexOf looks up the stored copy through
     * Message equality.
     */
    private void scrollToMessageId(String id) {
        Message msg = CacheManager.messageStore.getMessage(id);
        int i = messages.isEmpty() ? 0 : messages.indexOf(msg);
        chatListRecycler.scrollToPosition(i);
    }

    /**
     * The 500 ms delay is posted on viewRecord, so it only runs while that view is attached.
     */
    private void hideRecordingLater(final int visibility) {
        viewRecord.postDelayed(new Runnable() {
            @Override
            public void run() {
                setRecordingVisibility(visibility);
            }
        }, 500);
    }

    /**
     * Shows the record icon and a localized audio label followed by the stored duration in
     * parentheses.
     */
    private void showAudioPreview(Message msg) {
        String receipient = msg.getGroupChatSender() != null ? msg.getGroupChatSender() : msg.getChatUser();
        MessageDetail messageDetail = CacheManager.messageStore.getMessageDetail(msg.getMsgBody());
        imgSenderMessageType.setVisibility(View.VISIBLE);
        imgSenderMessageType.setImageResource(R.drawable.ic_record);
        String senderName = (msg.getIsSender()) ? getString(R.string.title_you) : new SenderNameResolver()
                .getSenderName(receipient);
        String audioString = getString(R.string.title_audio) + " (" + messageDetail.getMedia().getDuration() + ")";
        txtChatReply.setText(audioString);
        txtChatReplyUserName.setText(senderName);
    }


    /**
     * Shows the file icon and the file's name taken from the media detail.
     */
    private void showFilePreview(Message msg) {
        MessageDetail messageDetail = new Gson().fromJson(msg.getMsgBody(), MessageDetail.class);
        String receipient = msg.getGroupChatSender() != null ? msg.getGroupChatSender() : msg.getChatUser();
        imgSenderMessageType.setVisibility(View.VISIBLE);
        imgSenderMessageType.setImageResource(R.drawable.ic_chat_file);
        String senderName = (msg.getIsSender()) ? getString(R.string.title_you) : new SenderNameResolver()
                .getSenderName(receipient);
        txtChatReply.setText(messageDetail.getMedia().getFileName());
        txtChatReplyUserName.setText(senderName);
    }

    /**
     * Shows a camera or video icon by type and loads a thumbnail from the media's local path.
     */
    private void showMediaPreview(Message msg) {
        MessageDetail messageDetail = CacheManager.messageStore.getMessageDetail(msg.getMsgBody());
        String sender = msg.getGroupChatSender() != null ? msg.getGroupChatSender() : msg.getChatUser();
        imgSenderMessageType.setVisibility(View.VISIBLE);
        imgSenderMessageType.setImageResource(R.drawable.ic_camera);
        String senderName = (msg.getIsSender()) ? getString(R.string.title_you) : new SenderNameResolver()
                .getSenderName(sender);

        if (messageDetail.getMessageType().equals("image")) {
            txtChatReply.setText(getString(R.string.title_image));
            imgSenderMessageType.setImageResource(R.drawable.ic_camera);
        } else {
            txtChatReply.setText(getString(R.string.title_video));
            imgSenderMessageType.setImageResource(R.drawable.ic_video);
        }
        txtChatReplyUserName.setText(senderName);
        imgSenderImageVideoPreview.setVisibility(View.VISIBLE);
        MediaFileUtils.loadUrlImage(this, messageDetail.getMedia().getLocalPath(), imgSenderImageVideoPreview, R.drawable.ic_image_placeholder);

    }

    void showAudioExtensionDialog() {
        dialog.showDialog(getString(R.string.text_audio_wrong_extension), "",
                getString(R.string.action_Ok),
                AppDialog.DialogStyle.DIALOG_DUAL);
    }



    /**
     * Ends the action mode when there is one. onDestroyActionMode then clears the selection again
     * and leaves selection mode.
     */
    private void clearSelection() {
        selectedMessageIds.clear();
        refreshSelectionAdapter();
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    /**
     * Does nothing unless exactly one message is selected. The mid goes to MessageShareHelper.
     */
    private void copySelectedMessage() {
        if (selectedMessageIds.size() == 1) {
            new MessageShareHelper().shareMessage(selectedMessageIds.get(0), appContext);
        }
    }

    void showTextExtensionDialog() {
        dialog.showDialog(getString(R.string.text_wrong_extension), "",
                getString(R.string.action_Ok),
                AppDialog.DialogStyle.DIALOG_DUAL);
    }

    /**
     * The limit is shown with an MB suffix. Example: 10 gives "10 MB" inside the text_upload
     * string.
     */
    void showUploadWarning(String limit) {
        String message = String.format(getString(R.string.text_upload), limit + " MB");
        dialog.showDialog(message, "",
                getString(R.string.action_Ok),
                AppDialog.DialogStyle.DIALOG_DUAL);
    }

    @Override
    public void reconnectChatService() {
        updateChatStatus();
    }


    /**
     * Returns this screen's layout resource id to the base activity.
     */
    @Override
    protected int reconnectIfLoggedIn() {
        return R.layout.activity_chat_view;
    }


    protected void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            AppUtils.hideKeyboard(this, view);
        }
    }

    /**
     * Marks the dialog as UNBLOCK, so button 1 in onDialogButtonClicked sends the unblock request
     * to ChatService.
     */
    public void showUnblockDialog() {
        dialog.setDialogType(AppDialog.DialogType.UNBLOCK);
        dialog.showDialog(getString(R.string.msg_unblock),
                getString(R.string.action_unblock),
                getString(R.string.action_cancel),
                AppDialog.DialogStyle.DIALOG_DUAL);
    }

    /**
     * Stores the draft both on the cached vcard and through contactStore. Without a roster or
     * vcard the draft is dropped.
     */
    public void saveUnsentMessage(String message) {
        Roster roster = CacheManager.contactStore.getRoster(chatJid);
        if (roster != null) {
            Vcard vcard = roster.getVcard();
            if (vcard != null) {
                vcard.setUnSentMessage(message);
                CacheManager.contactStore.setUnsentMessage(roster, message);
            }
        }
    }

    public void showBusyDialog() {
        dialog.setDialogType(AppDialog.DialogType.STATUS_BUSY);
        dialog.showDialog(getString(R.string.msg_disable_busy_status),
                getString(R.string.action_yes),
                getString(R.string.action_no),
                AppDialog.DialogStyle.DIALOG_DUAL);
    }

    /**
     * Checks a recorded file before sending. A blank path returns quietly. A missing, unreadable
     * or empty file, or one that rounds down to 0 s, shakes the record button instead. Example: a
     * 900 ms clip gives 900 / 1000 = 0 and is not sent.
     */
    public void sendAudioFile(String filePath) {
        if (AppUtils.trimOrEmpty(filePath).isEmpty()) {
            return;
        }
        File file = new File(filePath);
        if (!file.exists() || !file.canRead() || file.length() <= 0) {
            shakeRecordButton();
            return;
        }

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(filePath);

        long audioDuration =
                Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))
                        / 1000;

        if (audioDuration > 0) {
            setFilePath(filePath);
            Message message = messageFactory.createMediaMessage(this, "audio", filePath);
            sendMessage(message, AppUtils.getDefaultConfig().fromJson(message.getMsgBody(), MessageDetail.class));
        } else {
            shakeRecordButton();
        }
    }

    public void setFilePath(String path) {
        this.filePath = path;
    }

    /**
     * Disables the compose bar and shows the record bar before the recorder starts. The mic grows
     * to 2x, and the dot fades in and out every 500 ms without end until onRecordStopped clears
     * it.
     */
    public void startRecording() {
        setComposeEnabled(false);
        setRecordingVisibility(View.VISIBLE);
        vibrate(200);
        startRecordingTimer();
        createAudioRecorder();
        recordingAudioButton.animate()
                .scaleX(2f)
                .scaleY(2f)
                .setDuration(100)
                .start();
        Animation anim = new AlphaAnimation(
                1.0f, 0.0f);
        anim.setDuration(500);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.REVERSE);
        recordingAudioDot.startAnimation(anim);
    }


    /**
     * Hides the type icon and thumbnail, then fills the reply bar according to the type of message
     * being replied to. Unknown types keep the bar's previous text. Errors, such as an id with no
     * stored message, are logged.
     */
    public void showMessageBubble(String messageId) {
        try {
            imgSenderMessageType.setVisibility(View.GONE);
            imgSenderImageVideoPreview.setVisibility(View.GONE);
            Message contactMessage = CacheManager.messageStore.getMessage(messageId);
            MessageDetail messageDetail = new Gson().fromJson(contactMessage.getMsgBody(), MessageDetail.class);

            switch (messageDetail.getMessageType()) {
                case "audio":
                    showAudioPreview(contactMessage);
                    break;
                case "video":
                case "image":
                    showMediaPreview(contactMessage);
                    break;
                case "text":
                    showTextReplyPreview(contactMessage, messageDetail);
                    break;
                case "location":
                    showLocationReplyPreview(contactMessage, messageDetail);
                    break;
                case "contact":
                    showContactReplyPreview(contactMessage, messageDetail);
                    break;
                case "file":
                    showFilePreview(contactMessage);
                    break;
            }
        } catch (Exception exception) {
            AppLog.logError("Youbo", exception);
        }
    }

    /**
     * The recorder reports back to this activity as its RecordingListener. The path it returns
     * becomes filePath, which stopRecordingAndSend sends later. If it fails, filePath keeps its
     * old value.
     */
    public void createAudioRecorder() {
        try{
            audioRecorder = new AudioRecorder(this, this);
            filePath = audioRecorder.startRecording();
        }catch (Exception e){
            AppLog.logError("Youbo",e);
        }

    }

    /**
     * Shows the send button only for non-blank text. Blank text leaves the buttons as they were.
     */
    public void setComposeText(String composeText) {
        chatMessageEditText.setText(composeText);
        if (chatMessageEditText.getText().toString().trim().length() > 0) {
            setSendButtonVisible(true);
        }
    }

    /**
     * Blocks typing, emoji and attach while recording, so nothing else can be composed at the same
     * time.
     */
    private void setComposeEnabled(boolean isEnabled) {
        chatMessageEditText.setFocusableInTouchMode(isEnabled);
        chatMessageEditText.setFocusable(isEnabled);
        imgSmiley.setEnabled(isEnabled);
        imgAttach.setEnabled(isEnabled);
    }

    /**
     * true shows the send button and hides attach and mic. false does the reverse.
     */
    private void setSendButtonVisible(boolean isBlank) {
        if (!isBlank) {
            imgSend.setVisibility(View.GONE);
            imgAttach.setVisibility(View.VISIBLE);
            recordAudioButton.setVisibility(View.VISIBLE);
        } else {
            imgSend.setVisibility(View.VISIBLE);
            imgAttach.setVisibility(View.GONE);
            recordAudioButton.setVisibility(View.GONE);
        }
    }

    /**
     * hideRecordingUi stops the recorder before filePath is sent. Any exception while sending
     * shakes the record button.
     */
    public void stopRecordingAndSend() {
        setComposeEnabled(true);
        vibrate(200);
        hideRecordingUi();
        try {
            sendAudioFile(filePath);
        } catch (Exception e) {
            shakeRecordButton();
        }

    }

    @Override
    protected void onLoginResult() {
        updateChatStatus();
    }

    @Override
    protected void onProfileUpdateResult() {
        refreshHeader();
    }

    /**
     * Runs onResume again to reload messages, header and empty state after the participant list
     * changes.
     */
    @Override
    protected void onParticipantsFetched(boolean required, String roomJid) {
        onResume();
    }

    @Override
    protected void onUserJoinedGroup(String roomJid, String fromJid) {
        if (chatJid.equals(roomJid)) {
            updateChatStatus();
        }
    }

    /**
     * The status line is refreshed only when the removal concerns this chat. onResume runs in
     * either case.
     */
    @Override
    protected void onUserRemovedFromGroup(String jid) {
        if (chatJid.equals(jid)) {
            updateChatStatus();
        }
        onResume();
    }

    @Override
    protected void onGroupAdminChanged(String jid) {
        onResume();
    }

    @Override
    protected void onGroupProfileUpdated(String jid) {
        if (chatJid.equals(jid)) {
            refreshHeader();
        }
        onResume();
    }

    /**
     * For a single chat with this contact, an offline presence also posts a last-activity query
     * one second later. Its answer arrives in onLastSeenReceived. A group member going offline
     * refreshes the member subtitle.
     */
    @Override
    protected void onPresenceReceived(Intent intent) {
        if (intent == null) {
            return;
        }
        boolean isOnline = intent.getBooleanExtra("presence_available", false);
        String who = intent.getStringExtra("username");
        if (chatType.equals("chat") && chatJid.equals(who)) {
            if (isOnline) {
                chatStatusHelper.setSubtitle(getString(R.string.title_online), this);
            } else {
                //user offline
                chatStatusHelper.setSubtitle(getString(R.string.title_online), this);
                new Handler(Looper.getMainLooper())
                        .postDelayed(this::refreshPresenceStatus, 1000);
            }
        } else if (CacheManager.groupUserStore.isParticipant(chatJid, who) && !isOnline) {
            updateChatStatus();
        }
    }

    /**
     * Last-seen text is shown only for single chats. Group subtitles come from updateChatStatus.
     */
    @Override
    protected void onLastSeenReceived(long offsetTime) {
        super.onLastSeenReceived(offsetTime);
        if (chatType.equals("chat")) {//single chat
            String offlineTime = new LastSeenFormatter().formatLastSeen(this, offsetTime);
            chatStatusHelper.setSubtitle(offlineTime, this);
        }
    }

    /**
     * Matches the room jid or the sender. An empty jid means a single chat and shows plain typing
     * text; otherwise the typist's display name is put in front. Any action other than Composing
     * brings back the normal subtitle.
     */
    @Override
    protected void onComposingReceived(String who, String jid, String action) {
        if (chatJid.equals(jid) || chatJid.equals(who)) {
            if (action.equalsIgnoreCase("Composing")) {
                if (TextUtils.isEmpty(jid)) {
                    chatStatusHelper.setSubtitle(getString(R.string.msg_typing), this);
                } else {
                    String myUsername = CacheManager.contactStore.getDisplayName(jid);
                    chatStatusHelper.setSubtitle(myUsername + " " + getString(R.string.msg_typing), this);
                }
            } else {
                updateChatStatus();
            }
        }
    }

    /**
     * The intent carries the message as JSON. Only its mid is used, to reload the stored copy.
     */
    @Override
    protected void onMediaDownloaded(Intent data) {
        String msgJson = data.getStringExtra("message");
        Message msg = AppUtils.getDefaultConfig().fromJson(msgJson, Message.class);
        refreshMessage(msg.getMid());
    }

    /**
     * Adds an incoming message for this chat unless the list already contains it, using Message
     * equality. When the user is busy in a single chat, the chat's last stored message is also
     * inserted unless it is already the last row.
     */
    @Override
    protected void onMessageDelivered(Message message) {
        if (message == null) {
            return;
        }

        if (chatJid.equals(message.getChatUser())) {
            //Should not contain duplicates
            if (!this.messages.contains(message)) {
                insertMessageSorted(message);
                if (PrefsManager.INSTANCE.getBoolean("user_busy")) {
                    if ("chat".equals(message.getChatType())) {
                        Message busyResponseMessage =
                                CacheManager.messageStore.getLastMessage(chatJid);
                        if (!this.messages.get(this.messages.size() - 1).getMid().equals(busyResponseMessage.getMid())) {
                            insertMessageSorted(busyResponseMessage);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onMessagesCleared() {
        reloadChatMessages();
    }

    @Override
    protected void onMediaLoaded(String mid) {
        reloadMessagesAround(mid);
    }

    /**
     * Runs at most once per 100 ms. It reloads as many messages as the adapter shows and redraws
     * the row for mid. lastSearchTime moves only when that row is found.
     */
    private void reloadMessagesAround(String mid) {
        if (SystemClock.elapsedRealtime() - lastSearchTime > 100) {
            messages = CacheManager.messageStore.loadMessages(chatJid, null, messageAdapter.getItemCount(), false);

            messageAdapter.setMessages(messages);
            int i = chatStatusHelper.findMessageIndex(mid, messages);
            if (i >= 0) {
                messageAdapter.notifyItemChanged(i);
                lastSearchTime = SystemClock.elapsedRealtime();
            }
        }
    }

    @Override
    protected void onBlockListReceived(Intent intent) {
        boolean error = intent.getBooleanExtra("error", false);
        // This local flag only picks the toast text. The field isBlocked is recomputed inside
        // setupOptionsMenu.
        boolean isBlocked = intent.getBooleanExtra("is_blocked", false);
        registerActionReceivers();
        if (error) {
            ToastHelper.show(this, "Server error, kindly try again later");
        }
        invalidateOptionsMenu();
        setupOptionsMenu(optionsMenu);
        if (blockStatusChanged) {
            ToastHelper.show(
                    this,
                    getString(isBlocked ? R.string.msg_user_blocked : R.string.msg_user_unblocked));
        }
        blockStatusChanged = false;
        updateChatStatus();
    }

    @Override
    protected void onMessageReceived(Message message) {
        onMessageDelivered(message);
    }

    /**
     * Online, the message goes back to MobileApplication for delivery under this chat's type.
     * Offline, only a toast is shown.
     */
    @Override
    public void onMessageResend(Message msg) {
        if (ChatApplication.isNetworkAvailable(this)) {
            mobileApplication.processChatMessage(msg, chatType);
        } else {
            ToastHelper.show(this, getString(R.string.msg_no_internet));
        }
    }

    /**
     * Treats this adapter callback as a long press on the message's current index.
     */
    @Override
    public void onMessageResendAt(Message msg, int i) {
        onItemLongClicked(chatStatusHelper.findMessageIndex(msg.getMid(), messages));
    }

    /**
     * In selection mode this works as a tap. Otherwise it jumps to the message this one replies
     * to, loading older pages when needed. It highlights the target through the selection set and
     * clears it three seconds later.
     */
    @Override
    public void onMessageDelete(Message message) {
        if (!selectedMessageIds.isEmpty() && inSelectionMode) {
            onItemTapped(chatStatusHelper.findMessageIndex(message.getMid(), messages));
        } else {
            String replyTo = message.getReplyTo();
            if (CacheManager.messageStore.messageExists(replyTo)) {
                clearSelection();
                int position = chatStatusHelper.findMessageIndex(replyTo, messages);
                if (position < 0) {
                    position = loadMessagesUntil(replyTo);
                }
                chatListRecycler.scrollToPosition(position);
                // Highlight the replied message for a short time
                selectedMessageIds.add(replyTo);
                messageAdapter.setMemberIds(selectedMessageIds);
                messageAdapter.notifyItemChanged(position);
                new Handler(Looper.getMainLooper()).postDelayed(() -> clearSelection(), 3000L);
            }
        }
    }

    @Override
    public void onCancelUpload(Message message) {
        refreshMessage(message.getMid());
    }

    /**
     * In selection mode it toggles the message. Otherwise it opens a non-empty url in any app that
     * can view it; resolveActivity returns null when there is none, and then nothing opens.
     */
    @Override
    public void onMessageAction(String url, Message message, int position) {
        if (!selectedMessageIds.isEmpty() && inSelectionMode) {
            toggleSelection(chatStatusHelper.findMessageIndex(message.getMid(), messages));
        } else if (url != null && !TextUtils.isEmpty(url)) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        }
    }

    /**
     * Broadcast chats redraw the whole list. Otherwise, a message for this chat that is not listed
     * is inserted unless deleted, a recalled one replaces its row, and a listed one is reloaded
     * and redrawn. The selection is cleared afterwards in every case.
     */
    @Override
    protected void onMessageStatusChanged(String mid) {
        if (chatType.equals("broadcast")) {
            messageAdapter.notifyDataSetChanged();
        } else if (!messages.isEmpty()) {
            int position = chatStatusHelper.findMessageIndex(mid, messages);
            Message msg = CacheManager.messageStore.getMessage(mid);
            if (msg != null && chatJid.equals(msg.getChatUser())) {
                if (position < 0 && !msg.getIsDeleted()) {
                    insertMessageSorted(msg);
                }

                if (msg.getIsRecall() != null && msg.getIsRecall()) {
                    messageAdapter.setMessageAt(msg, position);
                }
                if (position >= 0 && position < messages.size()) {
                    messages.get(position).refresh();
                    messageAdapter.notifyItemChanged(position);
                }
            }
        }

        selectedMessageIds.clear();
        refreshSelectionAdapter();
        updateActionModeTitle();
    }


    /**
     * Keeps messages ordered by msgTime, parsed as long. A newer message is added at the end;
     * otherwise the list is walked back to the first older entry and the message goes after it.
     * Example: times 10, 20, 30 and a new 25: 25 <= 30, the walk stops at 20, and 25 goes to index
     * 2.
     */
    public void insertMessageSorted(Message msg) {
        if (messages.size() > 0 && Long.parseLong(msg.getMsgTime()) <= Long.parseLong(
                messages.get(messages.size() - 1).getMsgTime())) {
            int itemCount = messages.size();
            for (int i = itemCount - 1; i >= 0; i--) {
                if (Long.parseLong(msg.getMsgTime()) > Long.parseLong(
                        messages.get(i).getMsgTime())) {
                    messages.add(i + 1, msg);
                    messageAdapter.notifyItemInserted(i + 1);
                    break;
                }
            }
        } else {
            messages.add(msg);
            messageAdapter.notifyItemInserted(messages.size() > 0 ? messages.size() - 1 : 0);
        }

        // Near the bottom, with fewer than three rows below the last visible one, the list follows
        // the new message. Otherwise the badge count goes up and the jump control shows.
        if (messages.size() - 1 - layoutManager.findLastVisibleItemPosition() < 3) {
            layoutRedirectLastMessage.setVisibility(View.GONE);
            unreadMessageCountView.setVisibility(View.GONE);
            chatListRecycler.scrollToPosition(messages.size() - 1);
        } else {
            unreadCount++;
            layoutRedirectLastMessage.setVisibility(View.VISIBLE);
            if (unreadCount > 0) {
                unreadMessageCountView.setVisibility(View.VISIBLE);
                unreadMessageCountView.setText(String.valueOf(unreadCount));
            }
        }
    }


    /**
     * Puts the stored copy into the current list, then reloads as many messages as the adapter
     * holds and redraws the row for mid. The options menu is rebuilt when the row is found. Errors
     * are logged.
     */
    public void refreshMessage(String mid) {
        try {
            Message msg = CacheManager.messageStore.getMessage(mid);
            if (msg != null) {
                replaceMessage(mid, msg);
            }
            messages =
                    CacheManager.messageStore.loadMessages(chatJid, null, messageAdapter.getItemCount(), false);

            messageAdapter.setMessages(messages);

            int i = chatStatusHelper.findMessageIndex(mid, messages);
            if (i >= 0) {
                messageAdapter.notifyItemChanged(i);
                invalidateOptionsMenu();
            }
        } catch (Exception e) {
            AppLog.logError("Youbo", e);
        }
    }

    /**
     * Only the first row with that mid, compared ignoring case, is replaced.
     */
    void replaceMessage(String mid, Message msg) {
        try {
            int cnt = this.messages.size();
            for (int i = 0; i < cnt; i++) {
                if (this.messages.get(i).getMid().equalsIgnoreCase(mid)) {
                    this.messages.set(i, msg);
                    break;
                }
            }
        } catch (Exception e) {
            AppLog.logError("Youbo", e);
        }
    }

    /**
     * Keeping the adapter's current count keeps older pages that were already loaded on screen.
     */
    public void reloadChatMessages() {
        messages = CacheManager.messageStore.loadMessages(chatJid, null, messageAdapter.getItemCount(), false);
        messageAdapter.setMessages(messages);
        messageAdapter.notifyDataSetChanged();
    }

    public void setMessageList(List<Message> messageList) {
        messages = messageList;
    }

    /**
     * The first load takes 20 messages; later loads keep the adapter's count. setAdapter runs from
     * a post to the recycler's queue, after this call returns.
     */
    public void reloadMessageList() {
        try {
            setMessageList(messageAdapter.getMessages() == null
                    ? CacheManager.messageStore.loadMessages(chatJid, null, 20, false)
                    : CacheManager.messageStore.loadMessages(chatJid, null, messageAdapter.getItemCount(), false));
            messageAdapter.setMessages(messages);
            chatListRecycler.post(() -> chatListRecycler.setAdapter(messageAdapter));
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * Empty text is ignored. Clearing the field before sending triggers onTextChanged, which sends
     * the compose.gone notice.
     */
    public void sendTextMessage(String text) {
        if (!text.isEmpty()) {
            Message msg = new Message();
            msg.setMsgType("text");
            msg.setIsDeleted(false);
            chatMessageEditText.setText("");
            MessageDetail info = new MessageDetail();
            info.setMessageType("text");
            info.setMessage(text);
            if (!TextUtils.isEmpty(replyToMessageId)) {
                msg.setReplyTo(replyToMessageId);
                info.setReplyTo(replyToMessageId);
            }
            sendMessage(msg, info);
        }
    }

    /**
     * Main send path. It writes the reply id into the detail and adds a summary of the replied-to
     * message. It attaches any shown link preview and then clears it, stores the detail as JSON in
     * the body, stamps the message in prepareMessage and clears the reply state. Finally it hands
     * the message to MobileApplication and shows it. Exceptions are logged and nothing is sent.
     */
    public void sendMessage(Message msg, MessageDetail info) {
        try {
            info.setReplyTo(AppUtils.trimOrEmpty(replyToMessageId));
            if (replyToMessageId != null && !TextUtils.isEmpty(replyToMessageId)) {
                Message replyMessage = CacheManager.messageStore.getMessage(replyToMessageId);
                if (replyMessage != null) {
                    MessageDetail mDetail = CacheManager.messageStore.getMessageDetail(replyMessage.getMsgBody());
                    String replyMessageType = mDetail.getMessageType();
                    MediaDetail mediaDetail = mDetail.getMedia();
                    ReplyMessageData replyMessageData = new ReplyMessageData();
                    replyMessageData.setMessageTime(Long.parseLong(replyMessage.getMsgTime()));
                    // The original sender is the user for their own messages. Otherwise it is the
                    // group member when one is set, else the chat user.
                    String originalSenderJid =
                            (replyMessage.getIsSender()) ? senderJid : ((!TextUtils.isEmpty(replyMessage.getGroupChatSender())) ? replyMessage.getGroupChatSender() : replyMessage.getChatUser());
                    replyMessageData.setSenderJid(originalSenderJid);

                    // Each type copies only what its reply bubble needs; for example, image keeps
                    // url, caption and thumbnail, while audio keeps only the duration. Any other
                    // type, such as contact, gets no reply data and no reply type.
                    if ("text".equals(replyMessageType)) {
                        replyMessageData.setMessage(mDetail.getMessage());
                    } else if ("audio".equals(replyMessageType)) {
                        if (mediaDetail != null) {
                            replyMessageData.setMediaDuration(mediaDetail.getDuration());
                        }
                    } else if ("image".equals(replyMessageType)) {
                        if (mediaDetail != null) {
                            replyMessageData.setMediaFileUrl(mediaDetail.getFileUrl());
                            replyMessageData.setMediaCaption(mediaDetail.getCaption());
                            replyMessageData.setMediaThumbImage(mediaDetail.getThumbImage());
                        }
                    } else if ("video".equals(replyMessageType)) {
                        if (mediaDetail != null) {
                            replyMessageData.setMediaFileUrl(mediaDetail.getFileUrl());
                            replyMessageData.setMediaCaption(mediaDetail.getCaption());
                            replyMessageData.setMediaThumbImage(mediaDetail.getThumbImage());
                            replyMessageData.setMediaDuration(mediaDetail.getDuration());
                        }
                    } else if ("location".equals(replyMessageType)) {
                        replyMessageData.setLocation(mDetail.getLocation());
                    } else if ("file".equals(replyMessageType)) {
                        if (mediaDetail != null) {
                            replyMessageData.setMediaFileName(mediaDetail.getFileName());
                            replyMessageData.setMediaFileUrl(mediaDetail.getFileUrl());
                        }
                    } else {
                        replyMessageData = null;
                    }

                    if (replyMessageData != null) {
                        info.setReplyMessageType(replyMessageType);
                        info.setReplyMessageData(replyMessageData);
                    }
                }
                msg.setReplyTo(replyToMessageId);
            }

            if (linkPreviewShown) {
                linkPreviewMessageLayout.setVisibility(View.GONE);
                LinkPreviewMessage linkPreviewMessage = new LinkPreviewMessage();
                linkPreviewMessage.setLink_preview_title(AppUtils.trimOrEmpty(linkPreviewTitle));
                linkPreviewMessage.setLink_preview_description(AppUtils.trimOrEmpty(linkPreviewDescription));
                linkPreviewMessage.setLink_preview_final_url(AppUtils.trimOrEmpty(linkPreviewFinalUrl));
                linkPreviewMessage.setLink_preview_canonical_url(AppUtils.trimOrEmpty(linkPreviewUrl));
                linkPreviewMessage.setLink_preview_image(AppUtils.trimOrEmpty(linkPreviewImage));


                info.setLinkPreview(linkPreviewMessage);
                // The fields are emptied once attached, so the next message does not reuse this
                // preview.
                linkPreviewImage = "";
                linkPreviewUrl = "";
                linkPreviewFinalUrl = "";

                linkPreviewDescription = "";
                linkPreviewTitle = "";

                linkPreviewShown = false;
            }
            // Cancels any crawl still running, so a late result cannot show a card for text that
            // has already been sent.
            if (linkPreviewFetcher != null) {
                linkPreviewFetcher.cancel();
            }

            // The body is set here and set again in prepareMessage from the same detail.
            msg.setMsgBody(AppUtils.getDefaultConfig().toJson(info));
            Message toSend = prepareMessage(msg, info);


            // Cleared before dispatch, so the next message is not sent as a reply as well.
            clearReplyState();
            mobileApplication.processGroupMessage(toSend, chatType);
            insertMessageSorted(toSend);
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    public void clearReplyState() {
        replyMessageSentView.setVisibility(View.GONE);
        replyToMessageId = "";
        PrefsManager.INSTANCE.putString("reply_message_user", "");
        PrefsManager.INSTANCE.putString("reply_message_id", "");
    }

    /**
     * Stamps an outgoing message with a new mid, this chat's jid and type, the sender flag, status
     * N and the current timestamp. insertMessageSorted later parses that timestamp as a long.
     */
    public Message prepareMessage(Message msg, MessageDetail messageDetail) {
        String mid = mobileApplication.generateMessageId();

        msg.setChatUser(chatJid);
        msg.setMsgType(messageDetail.getMessageType());
        msg.setChatType(chatType);
        msg.setMid(mid);
        msg.setIsSender(true);
        msg.setIsRecall(false);
        msg.setIsDeleted(false);

        msg.setStatus("N");
        msg.setMsgTime(AppUtils.getTimestamp());
        msg.setMsgBody(AppUtils.getDefaultConfig().toJson(messageDetail));

        return msg;
    }

    /**
     * The title is singular for one selected message and plural for more. When the store allows
     * deleting for everyone, the triple dialog adds delete for all as button 2. Returns true so
     * the action counts as handled.
     */
    public boolean confirmDeleteMessages(List<String> messages) {
        String title = null;
        if (selectedMessageIds.size() == 1) {
            title = getString(R.string.msg_are_you_sure_delete_message);
        } else if (selectedMessageIds.size() > 1) {
            title = getString(R.string.msg_are_you_sure_delete_messages);
        }
        Boolean hasBroadcastMids = CacheManager.messageStore.canDeleteForAll(messages);
        dialog.setDialogType(AppDialog.DialogType.DELETE_CHAT);

        if (hasBroadcastMids) {
            dialog.showTripleDialog(title,
                    getString(R.string.action_delete),
                    getString(R.string.action_cancel),
                    getString(R.string.action_delete_for_all),
                    AppDialog.DialogStyle.DIALOG_TRIPLE);
        } else {
            dialog.showDialog(title,
                    getString(R.string.action_delete),
                    getString(R.string.action_cancel),
                    AppDialog.DialogStyle.DIALOG_DUAL);
        }
        return true;
    }

    /**
     * Redraws every row, because the adapter marks selected rows using the same id list.
     */
    public void refreshSelectionAdapter() {
        messageAdapter.setMemberIds(selectedMessageIds);
        messageAdapter.notifyDataSetChanged();
    }

    /**
     * Name and avatar come from the roster's vcard when there is one; otherwise the name is the
     * jid without its domain. The placeholder depends on the chat type. An unknown contact passes
     * true so setChatName shows the name as given.
     */
    public void refreshHeader() {
        Roster roster = CacheManager.contactStore.getRoster(chatJid);
        String chatName = MessageHelper.stripDomain(chatJid);
        String avatarJid = null;
        boolean unknownContact = false;
        if (roster != null) {
            Vcard vcard = roster.getVcard();
            if (vcard != null) {
                chatName = vcard.getNickName();
                avatarJid = vcard.getImage();
            }
        }
        int placeholderId = R.drawable.profile_user;
        if ("groupchat".equals(chatType)) {
            placeholderId = R.drawable.placeholder_group;
        } else if ("broadcast".equals(chatType)) {
            placeholderId = R.drawable.icon_bcast;
        } else if (roster != null && roster.getIsActiveType().equals("unknown_contact")) {
            unknownContact = true;
        }
        setChatName(chatName, unknownContact);
        setToUserAvatar(placeholderId, avatarJid);
        messageAdapter.setMediaBaseUrl(avatarJid);
    }

    /**
     * Gallery indexes: 0 picks audio through the system picker with request 2, 1 opens the image
     * picker, and 2 picks a video. Camera indexes: 0 captures a photo, and 1 only sets the video
     * file.
     */
    public void handleMediaOption(int option) {
        if (dialog.getDialogType() == AppDialog.DialogType.GALLERY) {
            switch (option) {
                case 0:
                    startActivityForResult(new Intent("android.intent.action.PICK",
                            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI), 2);
                    break;
                case 1:
                    //Gallery
                    openImagePicker();
                    break;
                case 2:
                    documentPicker.pickVideo(this);
                    break;
                default:
            }
        } else if (dialog.getDialogType() == AppDialog.DialogType.CAMERA) {
            switch (option) {
                case 0:
                    //Camera Image
                    fileCreator.capturePhoto(
                            this,
                            storageHelper.getSentPath(this, "image"),
                            false);
                    break;
                case 1:
                    //Camera Video
                    setVideoFile(storageHelper.getMediaPath(this,
                            getString(R.string.title_video)));
                    break;
                default:
            }
        }
    }

    /**
     * Result of request 2. An image goes to ImagePreviewActivity with request 125; anything else
     * goes to handlePickedFile according to its MIME type.
     */
    public void handleNewUsersAdded(Intent data) {
        String message;
        Uri uri = data.getData();
        String mimeType = getContentResolver().getType(uri);
        if (mimeType != null && mimeType.startsWith("image")) {
            message = MediaFileUtils.getRealPathFromUri(this, uri);
            startActivityForResult(
                    new Intent(this, ImagePreviewActivity.class).putExtra("selected_image",
                            message),
                    125);
        } else {
            handleIntent(data);
        }
    }

    /**
     * Stops quietly when the intent or its MIME type is missing.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        Uri uri = intent.getData();
        String mimeType = getContentResolver().getType(uri);

        if (mimeType == null) {
            return;
        }

        handlePickedFile(uri, mimeType);
    }

    /**
     * Routes results that carry data: 2 is a picked audio or other file, 3 is a recorded video, 4
     * is a picked document and 125 is a previewed image.
     */
    public void handleActivityResult(int requestCode, Intent data) {
        switch (requestCode) {
            case 2:
                handleNewUsersAdded(data);
                break;
            case 3:
                if (this.videoFile != null) {
                    openVideoPreview(AppUtils.trimOrEmpty(this.videoFile.getAbsolutePath()));
                }
                break;
            case 4:
                dispatchSessionBroadcast(data);
                break;
            case 125:
                handleImageResult(data);
                break;
        }
    }

    public void setVideoFile(File videoFile) {
        this.videoFile = videoFile;
    }

    /**
     * CLEAR_CONVERSATION clears the history. DELETE_CHAT asks ChatService to delete the selected
     * mids as one comma-joined string, deletes them locally, reloads the list and points the
     * recent entry at the new last message.
     */
    public void confirmDialogResult(boolean keepStarred) {
        AppDialog.DialogType dialogType = dialog.getDialogType();
        if (dialogType == AppDialog.DialogType.CLEAR_CONVERSATION) {
            clearChatHistory(keepStarred);
        } else if (dialogType == AppDialog.DialogType.DELETE_CHAT) {
            Intent intent = new Intent(this.appContext, ChatService.class);
            intent.putExtra("messages_to_delete", TextUtils.join(",", this.selectedMessageIds));
            intent.putExtra("chat_type", this.chatType);
            intent.setAction("com.veltatix.youbo.delete.messages");
            ServiceRequestSender.sendServiceRequest(this, intent);
            CacheManager.messageStore.deleteMessages(this.selectedMessageIds, true);
            this.selectedMessageIds.clear();
            reloadChatMessages();
            Recent recentChat = CacheManager.pendingStore.getRecent(this.chatJid);
            if (!(recentChat == null || this.messages.isEmpty())) {
                recentChat.setMid(
                        this.messages.get(this.messages.size() - 1).getMid());
                CacheManager.pendingStore.saveRecent(recentChat);
            }
            this.actionMode.finish();
        }
    }

    /**
     * Result of request 4. A content uri goes to handleDocumentUri; without one, a dialog explains
     * that the file cannot be uploaded.
     */
    public void dispatchSessionBroadcast(Intent data) {
        if (data == null) {
            return;
        }

        Uri uri = data.getData();
        if (uri != null) {
            handleDocumentUri(uri);
        } else {
            dialog.showDialog(getString(R.string.msg_upload_internal_file),
                    "",
                    getString(R.string.action_Ok),
                    AppDialog.DialogStyle.DIALOG_DUAL);
        }
    }

    /**
     * Without video permission it only asks for it. Otherwise it prepares videoFile for the
     * recording's result.
     */
    public void openVideoRecording() {
        if (!permissionHelper.hasVideoPermission()) {
            permissionHelper.requestVideoPermission();
            return;
        }
        prepareVideoFile();
    }

    /**
     * Asks ChatService to clear the conversation, then clears locally. With keepStarred only
     * unstarred messages go, and the pending-store update runs on a separate thread; otherwise
     * every message goes. The list is reloaded afterwards.
     */
    public void clearChatHistory(boolean keepStarred) {
        try {
            Intent serviceIntent = new Intent(this.appContext, ChatService.class);
            serviceIntent.putExtra("roster_jid", this.chatJid);
            serviceIntent.putExtra("chat_type", this.chatType);
            serviceIntent.setAction("com.veltatix.youbo.clear.messages");
            ServiceRequestSender.sendServiceRequest(this, serviceIntent);
            if (keepStarred) {
                CacheManager.messageStore.clearUnstarredMessages(this.chatJid, false);
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        CacheManager.pendingStore.addPending(null, chatJid,
                                0);
                    }
                }.start();
            } else {
                CacheManager.messageStore.clearAllMessages(this.chatJid, false);
            }
            reloadMessageList();
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * Checks the clip's whole-second duration against video_limit, which is 10 when unset, and
     * opens MediaPreviewActivity with a base64 thumbnail. Longer clips show the limit dialog.
     * Example: a 10.9 s clip truncates to 10 and passes a limit of 10.
     */
    public void openVideoPreview(String path) {
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);
            String videoImage = createVideoThumbnail(path);
            // videoFile is cleared once it has been used for this preview.
            videoFile = null;
            long timeSec =
                    Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
            String videoLimitStr = PrefsManager.INSTANCE.getString("video_limit");

            long videoDuration = Long.parseLong(
                    TextUtils.isEmpty(videoLimitStr) ? "10" : videoLimitStr);
            registerActionReceivers();

            if (timeSec <= videoDuration) {
                AppLog.logWarning("file video path", path);
                startActivity(new Intent(this, MediaPreviewActivity.class)
                        .putExtra("file_path", path)
                        .putExtra("preview_image", videoImage)
                        .putExtra("user_jid", chatJid)
                        .putExtra("is_image", false));
            } else {
                dialog.showDialog(String.format(getString(R.string.video_upload),
                        String.valueOf(videoDuration)), "",
                        getString(R.string.action_Ok),
                        AppDialog.DialogStyle.DIALOG_DUAL);
            }
        } catch (Exception e) {
            AppLog.logError("Youbo", e);
        }
    }


    /**
     * Stopping can throw; the error is only logged, so the rest of the stop or send path still
     * runs.
     */
    public void stopAudioRecorder() {
        try{
            if (audioRecorder != null) {
                audioRecorder.stopRecording();
            }
        }catch (Exception ex){
            AppLog.logError("Youbo",ex);
        }

    }

    /**
     * Result of request 1. It wraps filePath, which openCamera set, as a single MediaFile and
     * opens MediaPreviewActivity in image mode. Any read or write grant on the file's provider uri
     * is revoked first.
     */
    public void openMediaPreviewForImage() {
        Uri mediaUri = FileProvider.getUriForFile(this,
                getString(R.string.app_provider), new File(filePath));

        revokeUriPermission(mediaUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        ArrayList<mediapicker.lib.core.model.MediaFile> imageList = new ArrayList<>();
        imageList.add(new mediapicker.lib.core.model.MediaFile(0L, com.esafirm.imagepicker.helper.ImagePickerUtils.getNameFromFilePath(filePath),
                filePath, true));

        startActivity(
                new Intent(this, MediaPreviewActivity.class)
                        .putExtra("selected_images", imageList)
                        .putExtra("user_jid", chatJid)
                        .putExtra("is_image", true)
        );
    }

    /**
     * Returns a MICRO_KIND frame encoded as base64 PNG, or an empty string when the file does not
     * exist.
     */
    public String createVideoThumbnail(String path) {
        File video = new File(path);
        if (video.exists()) {
            Bitmap thumb = ThumbnailUtils.createVideoThumbnail(
                    video.getAbsolutePath(),
                    MediaStore.Video.Thumbnails.MICRO_KIND);

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            thumb.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] byteArray = stream.toByteArray();
            thumb.recycle();
            return Base64.encodeToString(byteArray, Base64.DEFAULT);
        }
        return "";
    }


    /**
     * true sets the text as given. false also saves the name in preferences and sets it through
     * TextHighlighter.setDecodedText.
     */
    public void setChatName(String name, boolean setName) {
        CustomTextView textView = chatNameTV;
        if (setName) {
            textView.setText(name);
        } else {
            PrefsManager.INSTANCE.putString("text_chat_name", name);
            chatNameFormatter.setDecodedText(textView, name);
        }
    }

    /**
     * A chat contact who has blocked the user gets the default profile image, whatever path is
     * passed.
     */
    public void setToUserAvatar(int placeholder, String mediaPath) {

        Roster roster = CacheManager.contactStore.getRoster(chatJid);

        if (roster.getRosterType().equals("chat") && roster.getBlockedMe()) {
            MediaFileUtils.loadUrlImage(ChatViewActivity.this, "", toUserImageView, R.drawable.profile_user);

        } else {

            MediaFileUtils.loadUrlImage(
                    this, mediaPath, toUserImageView, placeholder);

        }
    }


    /**
     * Single chats open the member profile by vcard email. Other roster types open
     * GroupInfoActivity with request code 60.
     */
    public void openContactInfo() {
        Roster roster = CacheManager.contactStore.getRoster(chatJid);
        if (roster.getRosterType().equals("chat")) {  //personal inbox
            Vcard vcard = CacheManager.dbStore.getVcard(chatJid);
            ViewMemberProfileActivity.start(ChatViewActivity.this, vcard.getEmail());
        } else { //group chat
            Intent intent = new Intent(ChatViewActivity.this, GroupInfoActivity.class);
            intent.putExtra("roster_jid", chatJid);
            intent.putExtra("ifBlockedMe", true);
            startActivityForResult(intent, 60);
        }
    }

    /**
     * An empty list only shows a toast. With starred messages, the checkbox dialog's third option
     * keeps them. onDialogButtonClicked maps button 0 to a full clear and button 2 to keeping
     * starred messages.
     */
    public void showClearConversationDialog() {
        if (messages.isEmpty()) {
            ToastHelper.show(this, getString(R.string.empty_conversation));
        } else {
            dialog.setDialogType(AppDialog.DialogType.CLEAR_CONVERSATION);
            if (CacheManager.messageStore.hasStarredMessages(chatJid)) {
                dialog.showCheckboxDialog(getString(R.string.msg_are_you_sure_you_want_to_clear),
                        getString(R.string.msg_clear_all),
                        getString(R.string.action_cancel),
                        getString(R.string.msg_except_starred),
                        AppDialog.DialogStyle.DIALOG_TRIPLE);
            } else {
                dialog.showCheckboxDialog(getString(R.string.msg_are_you_sure_you_want_to_clear),
                        getString(R.string.msg_clear),
                        getString(R.string.action_cancel),
                        "", AppDialog.DialogStyle.DIALOG_DUAL);
            }
        }
    }

    /**
     * Handles gestures from ChatAudioRecordButton: pressing starts recording, releasing sends,
     * cancelling discards and sliding moves the record bar.
     */
    protected class RecordButtonListener implements ChatAudioRecordButton.RecordTouchListener {
        @Override
        public void onRecordStart(View v) {
            // Being blocked, being busy or lacking mic permission stops the press before any
            // recording starts.
            if (isBlocked) {
                showUnblockDialog();
                return;
            } else if (PrefsManager.INSTANCE.getBoolean("user_busy")) {
                showBusyDialog();
                return;
            }

            if (!permissionHelper.hasRecordAudioPermission()) {
                permissionHelper.requestRecordAudioPermission();
                return;
            }

            startRecording();
            // onSlide(0) clears any margin left over from an earlier slide.
            onSlide(.0f);
        }

        @Override
        public void onRecordEnd(View v) {
            // The release sends only when the same block and busy checks as the press still pass.
            if (!isBlocked && !PrefsManager.INSTANCE.getBoolean("user_busy")) {
                stopRecordingAndSend();
            }
        }

        @Override
        public void onRecordCancel(View v) {
            onRecordStopped();
        }

        @Override
        public void onSlide(float offset) {
            setRecordOffset(offset);
        }
    }

    /**
     * Shifts the record bar sideways by offset pixels. Example: 40 gives a right margin of 40 and
     * a left margin of -40.
     */
    public void setRecordOffset(float offset) {
        LinearLayout.LayoutParams messageLayoutParams =
                (LinearLayout.LayoutParams) viewRecord.getLayoutParams();

        messageLayoutParams.rightMargin = (int) offset;
        messageLayoutParams.leftMargin = -(int) offset;
        viewRecord.setLayoutParams(messageLayoutParams);
    }

    @Override
    public void onTick(int elapsedDuration) {

    }

    /**
     * Stops the recorder and the timer and shows a toast. The record bar stays until the user
     * releases or cancels.
     */
    @Override
    public void onMaxDurationReached() {
        AudioRecorder recorder = this.audioRecorder;
        if (recorder != null) {
            recorder.stopRecording();
        }
        stopRecordingTimer();
        Context context = this.appContext;
        ToastHelper.show(context, context.getString(R.string.msg_maximum_audio_record));
    }

    /**
     * Colours the timer on each tick: black at second 0 and red from second 27 on. The colour
     * changes only on those two ticks, so red stays until the next recording starts.
     */
    protected class RecordTimerListener implements Chronometer.OnChronometerTickListener {
        private long elapsedSeconds;

        private boolean isWarningTime() {
            return elapsedSeconds == 27;
        }

        private boolean isStartTime() {
            return elapsedSeconds == 0;
        }

        private void setWarningColor() {
            recordChronometer.setTextColor(ContextCompat.getColor(appContext,
                    android.R.color.holo_red_light));
        }

        private void setNormalColor() {
            recordChronometer.setTextColor(ContextCompat.getColor(appContext,
                    android.R.color.black));
        }

        private void updateElapsedSeconds() {
            // Elapsed seconds are measured from the base set in startRecordingTimer. Example:
            // 27400 ms gives 27, which turns the text red.
            elapsedSeconds = TimeUnit.MILLISECONDS.toSeconds(
                    SystemClock.elapsedRealtime() - recordChronometer.getBase());

            if (isStartTime()) {
                setNormalColor();
            }

            if (isWarningTime()) {
                setWarningColor();
            }
        }

        @Override
        public void onChronometerTick(Chronometer chronometer) {
            updateElapsedSeconds();
        }
    }

    /**
     * Loads 20 older messages when the first visible row is one of the first five. loadingMore
     * stops repeat requests while a page is pending.
     */
    protected class RecyclerScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (!loadingMore) {
                if (layoutManager.findFirstVisibleItemPosition()
                        < 5) {
                    // Posting moves the adapter change out of the scroll callback, where
                    // RecyclerView warns against notifying its adapter.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            loadingMore = true;
                            loadOlderMessages(20, true);
                        }
                    });
                }
            }
        }
    }

    /**
     * Posted 3 s after a compose notice. If no newer notice was sent in those 3 s, it sends
     * compose.gone, sets lastComposeTime to 0 and removes itself from the handler.
     */
    public class ComposeStopRunnable implements Runnable {

        private void resetComposeState() {
            lastComposeTime = 0;
            Intent serviceIntent = new Intent(appContext, ChatService.class);
            serviceIntent.putExtra("username", chatJid);
            serviceIntent.putExtra("chat_type", chatType);
            serviceIntent.setAction("com.veltatix.youbo.compose.gone");
            ServiceRequestSender.sendServiceRequest(appContext, serviceIntent);
            if (handler != null && composeStopper != null) {
                handler.removeCallbacks(composeStopper);
            }
        }


        @Override
        public void run() {
            if (System.currentTimeMillis() - lastComposeTime >= 3000L) {
                resetComposeState();
            }
        }
    }

    /**
     * Starts StickyService for as long as this screen exists; onDestroy stops it. The media picker
     * sheet is built here, once.
     */
    @Override
    protected void onCreate(
            Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.senderJid = PrefsManager.INSTANCE.getString("sender_user_jid");
        this.stickyServiceIntent = new Intent(this, StickyService.class);
        startService(stickyServiceIntent);
        setupMediaPickerSheet();
    }

    /**
     * Most setup happens here: extras, views, helpers, adapter and listeners. onPostCreate runs
     * before onResume, which needs chatJid, chatType and the adapter.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Intent startIntent = getIntent();
        chatJid = startIntent.getStringExtra("jid");
        chatType = startIntent.getStringExtra("chat_type");
        setupViews();
        activity = this;

        chatStatusHelper = new ChatHelper();
        mobileApplication = (MobileApplication) getApplication();
        setSupportActionBar(toolbar);
        chatMessageEditText.setOnTouchListener(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        Roster roster = CacheManager.contactStore.getRoster(chatJid);
        // A contact marked unknown_contact, explicitly not blocked and having a vcard is synced
        // with the server through syncRosterContacts.
        if (AppUtils.trimOrEmpty(roster.getIsActiveType()).equalsIgnoreCase("unknown_contact") && (roster.getIsBlock() != null && !roster.getIsBlock()) && roster.getVcard() != null) {
            syncRosterContacts();
        }
        selectedMessageIds = new ArrayList<>();
        composeStopper = new ComposeStopRunnable();
        handler = new Handler();
        messageAdapter = new ChatMessageAdapter(this, this.chatType);
        messages =
                new ArrayList<>();
        permissionHelper = new PermissionHelper(this);

        ImageView fbRedirectBottom =
                (ImageView) findViewById(R.id.fb_redirect_bottom);
        fileCopier = new MessageHelper();
        messageClickHandler = new ChatMessageClickHandler();
        chatNameFormatter = new TextHighlighter();
        documentPicker = new FilePickerHelper();
        fileCreator = new CameraHelper();
        messageFactory = new MediaMessageFactory();
        storageHelper = new VideoCapturer();
        keyboardPopup = new EmojiPanelController(this);
        keyboardPopup.setEditText(chatMessageEditText);
        keyboardPopup.setEmojiButton(imgSmiley);
        imgSmiley.setOnClickListener(this);

        refreshHeader();
        restoreUnsentMessage();
        setupRecyclerListeners();

        dialog = new AppDialog(this);
        fbRedirectBottom.setOnClickListener(this);
        messageAdapter.setListener(this);
        dialog.setOnButtonClickListener(this);
        dialog.setOnCheckChangedListener(this);
        chatMessageEditText.addTextChangedListener(this);
        chatListRecycler.getViewTreeObserver()
                .addOnScrollChangedListener(() -> updateScrollButton());
        chatListRecycler.addOnScrollListener(new RecyclerScrollListener());
    }

    /**
     * Runs after the base setupViews binds the view fields; it attaches listeners and sets up the
     * list layout. Touching the list closes the emoji panel, and stackFromEnd starts the list at
     * the newest message.
     */
    protected void setupViews() {
        super.setupViews();
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        recordChronometer.setOnChronometerTickListener(new RecordTimerListener());
        recordAudioButton.setRecordTouchListener(new RecordButtonListener());
        imgSend.setOnClickListener(this);
        imgAttach.setOnClickListener(this);
        recordAudioButton.setOnClickListener(this);
        findViewById(R.id.view_back).setOnClickListener(this);
        findViewById(R.id.view_info).setOnClickListener(this);
        closeReplyMessage.setOnClickListener(this);
        closeLinkPreviewView.setOnClickListener(this);
        linkPreviewMessageLayout.setBackgroundResource(R.color.color_white);
        chatListRecycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (keyboardPopup.isShowing()) {
                    keyboardPopup.dismiss();
                }
                return false;
            }
        });
        linkPreviewFetcher = new com.leocardz.link.preview.library.TextCrawler();
        layoutManager =
                new LinearLayoutManager(this);
        layoutManager.setStackFromEnd(true);
        chatListRecycler.setLayoutManager(layoutManager);

        ((SimpleItemAnimator) chatListRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        chatListRecycler.setNestedScrollingEnabled(false);
        chatListRecycler.setHasFixedSize(true);
        chatListRecycler.setItemViewCacheSize(0);
        chatListRecycler.setDrawingCacheEnabled(true);
        chatListRecycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
    }

    /**
     * A long press always starts or extends the selection. A plain tap toggles only while
     * selection mode is on.
     */
    public void setupRecyclerListeners() {
        ItemClickSupport.getOrAttach(chatListRecycler).setOnItemLongClickListener((recyclerView, position, view) -> {
            onItemLongClicked(position);
            return true;
        });
        ItemClickSupport.getOrAttach(chatListRecycler).setOnItemClickListener((recyclerView, i, view) -> {
            hideKeyboard();
            if (!selectedMessageIds.isEmpty() && inSelectionMode) {
                toggleSelection(i);
            }
        });
    }

    /**
     * Refills the compose field with the draft saved on the vcard, if there is one.
     */
    public void restoreUnsentMessage() {
        Roster roster = CacheManager.contactStore.getRoster(chatJid);
        if (roster != null) {
            Vcard vcard = roster.getVcard();
            if (vcard != null && vcard.getUnSentMessage() != null) {
                setComposeText(vcard.getUnSentMessage());
            }
        }
    }


    /**
     * Keeps the menu so onBlockListReceived can build it again.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.optionsMenu = menu;
        setupOptionsMenu(optionsMenu);
        return true;
    }

    /**
     * action_menu offers to clear the conversation, and only when online. Every other id goes to
     * toggleMute, which ignores ids it does not know.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_menu) {
            if (ChatApplication.isNetworkAvailable(this))
                showClearConversationDialog();
            else {
                ToastHelper.show(this, getString(R.string.msg_no_internet));
            }
        } else
            toggleMute(menuItem.getItemId());

        return super.onOptionsItemSelected(menuItem);
    }


    /**
     * Leaving the screen drops the selection, closes the emoji panel and saves the draft. It also
     * clears on_going_chat, releases audio and zeroes the chat's unread count.
     */
    @Override
    protected void onPause() {
        selectedMessageIds.clear();
        refreshSelectionAdapter();
        updateActionModeTitle();
        if (keyboardPopup.isShowing()) {
            keyboardPopup.dismiss();
        }
        saveComposeText();

        PrefsManager.INSTANCE.putString("on_going_chat", "");
        messageAdapter.releaseAudio();
        CacheManager.pendingStore.clearUnreadCount(chatJid);
        super.onPause();
    }

    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        setupActionMenu(actionMode, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // Returns false. The menu is built in onCreateActionMode and then changed directly by
        // updateActionModeTitle.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        return onActionMenuItem(menuItem.getItemId());
    }

    /**
     * Runs whenever the mode ends, including after finish() calls, so the selection and its
     * highlights are always cleared with it.
     */
    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        inSelectionMode = false;
        selectedMessageIds.clear();
        refreshSelectionAdapter();
        updateActionModeTitle();
    }

    /**
     * An empty selection ends the action mode. One selected message shows its actions through
     * updateActionModeMenu. Two or more hide copy, share and reply.
     */
    public void updateActionModeTitle() {
        if (selectedMessageIds.isEmpty()) {
            if (actionMode != null) {
                actionMode.finish();
                return;
            }
        }

        if (selectedMessageIds.size() == 1) {
            if (actionMode != null) {
                actionMode.setTitle(
                        String.valueOf(selectedMessageIds.size()));
                actionModeMenu.findItem(R.id.action_reply).setVisible(true);
                updateActionModeMenu();
                return;
            }
        }
        if (actionMode != null) {
            actionMode.setTitle(String.valueOf(selectedMessageIds.size()));
            actionModeMenu.findItem(R.id.action_copy).setVisible(false);
            actionModeMenu.findItem(R.id.action_share).setVisible(false);
            actionModeMenu.findItem(R.id.action_reply).setVisible(false);
        }
    }

    /**
     * Refreshes everything for this chat and marks it as on_going_chat. After an activity result,
     * notification cancelling, receipts, unread reset and receiver registration are skipped once.
     * loadingMore is reset so paging can start again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        invalidateOptionsMenu();
        restoreReplyState();
        handleIntentExtras();
        PrefsManager.INSTANCE.putString("on_going_chat", chatJid);
        restoreReplyState();
        updateEmptyState();
        refreshHeader();
        chatStatusHelper.setSubtitle("", this);
        updateChatStatus();

        if (!resumedFromActivityResult) {
            NotificationManagerCompat.from(appContext)
                    .cancel(123);
            sendPendingReceipts();
            CacheManager.pendingStore.clearUnreadCount(chatJid);
            if (!selectedMessageIds.isEmpty()) {
                refreshSelectionAdapter();
            }
            updateScrollButton();
            registerActionReceivers();
        }
        resumedFromActivityResult = false;
        loadingMore = false;
    }


    /**
     * Single chats ask for last activity when online, and the reply sets the subtitle in
     * onLastSeenReceived; offline, the subtitle is cleared. Groups and broadcasts show member
     * nicknames joined by commas.
     */
    public void updateChatStatus() {
        if (AppUtils.trimOrEmpty(chatType).equals("chat")) {
            if (ChatApplication.isNetworkAvailable(this))
                fileCopier.sendLastActivity(this, chatJid);
            else
                chatStatusHelper.setSubtitle("", this);
        } else {
            List<String> connectedNicks = getGroupMemberNicknames();
            String names = TextUtils.join(", ", connectedNicks);
            chatStatusHelper.setSubtitle(names, this);
        }
    }

    /**
     * Online, for each unseen message: marks it S, stores an offline receipt and asks ChatService
     * to send the seen notice. Nothing happens offline or when no messages are unseen.
     */
    public void sendPendingReceipts() {
        try {
            List<Message> unseenMessages = CacheManager.messageStore.getUnseenMessages(chatJid);
            if (!unseenMessages.isEmpty() && ChatApplication.isNetworkAvailable(this)) {
                for (Message msg : unseenMessages) {
                    OfflineReceipt receipt = new OfflineReceipt();
                    receipt.setMid(msg.getMid());
                    receipt.setType("S");
                    receipt.setToJid(msg.getChatUser());
                    msg.setStatus("S");
                    CacheManager.messageStore.updateMessage(msg, true);
                    CacheManager.offlineReceiptStore.saveReceipt(receipt);
                    Intent serviceIntent = new Intent(appContext, ChatService.class);
                    serviceIntent.putExtra("message_id", msg.getMid());
                    serviceIntent.putExtra("roster_jid", fileCopier.getRosterJid(msg));
                    serviceIntent.setAction("com.veltatix.youbo.sendseen");
                    ServiceRequestSender.sendServiceRequest(this, serviceIntent);
                }
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }


    /**
     * MAIN_ORDERED delivers on the main thread, so the header views can be changed here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onUserProfileEvent(ChatIdEvent event) {
        if (event.getChatId().equals(chatJid)) {
            refreshHeader();
        }
    }


    /**
     * Reloads the message named by the event so its row shows the stored state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChatRecentEvent(MessageEvent event) {
        refreshMessage(event.getMessageId());
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        EmojiconsFragment.input(chatMessageEditText, emojicon);
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        EmojiconsFragment.backspace(chatMessageEditText);
    }


    /**
     * Clears the saved reply draft only when no reply is active, so an open reply can be restored
     * later.
     */
    @Override
    public void onStop() {
        if (TextUtils.isEmpty(replyToMessageId)) {
            PrefsManager.INSTANCE.putString("reply_message_id", "");
            PrefsManager.INSTANCE.putString("reply_message_user", "");
        }
        super.onStop();
    }

    /**
     * Any result sets resumedFromActivityResult. Result code 1 for request 111 closes this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        resumedFromActivityResult = true;
        if (resultCode == RESULT_OK) {
            handleResult(requestCode, data);
        } else if (resultCode == 1 && requestCode == 111) {
            finish();
        }
    }

    /**
     * Request 1 previews the captured photo, and request 55 goes to ChatHelper. Other results with
     * data go to handleActivityResult. A result without data is treated as a recording saved to
     * videoFile.
     */
    private void handleResult(int requestCode, Intent data) {
        if (requestCode == 1) {
            //Camera Image Capture
            openMediaPreviewForImage();
        } else if (requestCode == 55) {
            chatStatusHelper.handleImagePickerResult(chatJid, this, data);
        } else if (data != null) {
            handleActivityResult(requestCode, data);
        } else {
            unregisterActionReceivers();
            openVideoPreview(AppUtils.trimOrEmpty(this.videoFile.getAbsolutePath()));
        }
    }

    protected void handleViewClick(View view) {
        view.getId();
        dispatchClick(view);
    }


    /**
     * Ids not listed here fall through to dispatchClick, which handles the reply and link-preview
     * close buttons.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fb_redirect_bottom:
                layoutRedirectLastMessage.setVisibility(View.GONE);
                unreadMessageCountView.setVisibility(View.GONE);
                resetUnreadCount();
                chatListRecycler.scrollToPosition(messages.size() - 1);
                break;
            case R.id.image_chat_attach:
                onAttachClicked();
                break;
            case R.id.image_chat_send:
                if (!chatMessageEditText.getText().toString().trim().isEmpty()) {
                    sendComposedMessage();
                }
                break;
            case R.id.image_chat_smiley:
                hideKeyboard();
                keyboardPopup.onEmojiButtonClick(chatMessageEditText);
                break;
            case R.id.view_back:
                onBackPressed();
                break;
            case R.id.view_info:
                String adminUid = PrefsManager.INSTANCE.getString("admin_user");
                if (!adminUid.equals(MessageHelper.stripDomain(chatJid))) {
                    openContactInfo();
                }
                break;
            default:
                handleViewClick(view);
                break;
        }
    }


    /**
     * A group needs the user among its participants, a broadcast needs any participant, and a
     * single chat always passes. Example: a groupchat without participants makes the first branch
     * false, so nothing opens.
     */
    public void onAttachClicked() {
        if (("groupchat".equals(chatType) ? hasGroupParticipants() : !"broadcast".equals(chatType) || hasBroadcastParticipants())) {
            showMediaPicker();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Action 1 is ACTION_UP: lifting a finger on the message field closes the emoji panel so
        // the soft keyboard can take over.
        if (view.getId() == R.id.edit_chat_msg && 1 == motionEvent.getAction() && keyboardPopup.isShowing()) {
            keyboardPopup.dismiss();
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    /**
     * Non-blank text starts a link preview and shows the send button. When enough time has passed
     * since lastComposeTime, it also sends a compose notice and schedules ComposeStopRunnable 3 s
     * later. Blank text brings back attach and mic and sends compose.gone.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        if (chatMessageEditText.getText().toString().trim().length() > 0) {
            linkPreviewFetcher.makePreview(linkPreviewCallback,
                    charSequence.toString().trim());
            setSendButtonVisible(true);
            long elapsedSinceLastCompose = (System.currentTimeMillis() / 1000) - lastComposeTime / 1000;
            if ((int) elapsedSinceLastCompose > 3000L) {
                Intent serviceIntent = new Intent(appContext, ChatService.class);
                serviceIntent.putExtra("username", chatJid);
                serviceIntent.putExtra("chat_type", chatType);
                serviceIntent.setAction("com.veltatix.youbo.compose");
                ServiceRequestSender.sendServiceRequest(appContext, serviceIntent);
                lastComposeTime = (System.currentTimeMillis());
                handler.removeCallbacks(composeStopper);
                handler.postDelayed(composeStopper, 3000);
            }
        } else {
            setSendButtonVisible(false);
            Intent serviceIntent = new Intent(appContext, ChatService.class);
            serviceIntent.putExtra("username", chatJid);
            serviceIntent.putExtra("chat_type", chatType);
            serviceIntent.setAction("com.veltatix.youbo.compose.gone");
            ServiceRequestSender.sendServiceRequest(appContext, serviceIntent);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    /**
     * The first back press only closes an open emoji panel. Otherwise it releases audio, clears
     * the reply draft and returns to DashboardActivity with tag 2.
     */
    @Override
    public void onBackPressed() {
        if (keyboardPopup.isShowing()) {
            keyboardPopup.dismiss();
        } else {
            messageAdapter.releaseAudio();
            PrefsManager.INSTANCE.putString("reply_message_id", "");
            PrefsManager.INSTANCE.putString("reply_message_user", "");
            Intent intent = new Intent(this, DashboardActivity.class).setFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("ARG_SELECTED_TAG", 2);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Cancels any link crawl still running and stops the service started in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (linkPreviewFetcher != null) {
            linkPreviewFetcher.cancel();
        }
        stopService(stickyServiceIntent);

        CacheManager.messageStore.clearPendingState(chatJid);
    }


    /**
     * Online, it resets the media upload progress in the stored body, saves and redraws the row,
     * then starts the upload again. Offline, only a toast is shown.
     */
    @Override
    public void onAvatarClick(Message message) {
        if (ChatApplication.isNetworkAvailable(ChatViewActivity.this)) {
            MessageDetail messageDetail = CacheManager.messageStore.getMessageDetail(message.getMsgBody());
            messageDetail.getMedia().setIsUploading(0);
            messageDetail.getMedia().setDataTransferred("0");
            messageDetail.getMedia().setProgressStatus("0");

            message.setMsgBody(AppUtils.getDefaultConfig().toJson(messageDetail));
            message.update();
            refreshMessage(message.getMid());
            mobileApplication.uploadMedia(message);
        } else {
            ToastHelper.show(this, getString(R.string.error_download_failed));
        }
    }

    @Override
    public void onAvatarClickAt(Message msg, int position) {
        onItemTapped(chatStatusHelper.findMessageIndex(msg.getMid(), messages));
    }


    @Override
    public void onMessageClickAt(Message msg, int position) {
        onItemLongClicked(chatStatusHelper.findMessageIndex(msg.getMid(), messages));
    }

    /**
     * Writes the new download state into the stored body and saves it before refreshMessage, so
     * the redraw reads the updated copy. MobileApplication then handles the media.
     */
    @Override
    public void onMessageClick(Message message) {
        if (ChatApplication.isNetworkAvailable(ChatViewActivity.this)) {
            Message msg = CacheManager.messageStore.getMessage(message.getMid());
            MessageDetail messageDetail = CacheManager.messageStore.getMessageDetail(message.getMsgBody());
            messageDetail.getMedia().setIsDownloaded(3);
            msg.setMsgBody(AppUtils.getDefaultConfig().toJson(messageDetail));
            msg.update();
            refreshMessage(msg.getMid());
            mobileApplication.sendMediaMessage(this, msg);
        } else {
            ToastHelper.show(this, getString(R.string.error_download_failed));
        }
    }


    @Override
    public void onMessageLongClickAt(Message msg, int position) {
        onItemTapped(chatStatusHelper.findMessageIndex(msg.getMid(), messages));
    }


    /**
     * In selection mode a tap toggles the message. Otherwise it opens the message through
     * ChatMessageClickHandler. The click time is updated on every tap, even ignored ones.
     */
    private void onItemTapped(int i) {
        if (!selectedMessageIds.isEmpty() && inSelectionMode) {
            toggleSelection(i);
        } else if (i != -1) {
            // Ignore repeated taps within one second
            if (SystemClock.elapsedRealtime() - lastItemClickTime > 1000L) {
                Message msg = messages.get(i);
                messageClickHandler.handleClick(msg, activity);
            }
            lastItemClickTime = SystemClock.elapsedRealtime();
        }
    }


    /**
     * Same pattern as onMessageClick with a different download state. The transfer and progress
     * counters are also reset to 0.
     */
    @Override
    public void onMessageLongClick(Message message) {

        if (ChatApplication.isNetworkAvailable(ChatViewActivity.this)) {
            MessageDetail messageDetail = CacheManager.messageStore.getMessageDetail(message.getMsgBody());
            messageDetail.getMedia().setIsDownloaded(5);
            messageDetail.getMedia().setDataTransferred("0");
            messageDetail.getMedia().setProgressStatus("0");

            message.setMsgBody(AppUtils.getDefaultConfig().toJson(messageDetail));
            message.update();
            refreshMessage(message.getMid());

            mobileApplication.sendMediaMessage(this, message);
        } else {
            ToastHelper.show(this, getString(R.string.error_download_failed));
        }
    }


    /**
     * Adds the message at idx to the selection if it is not there yet. -1 is ignored and errors
     * are logged.
     */
    public void onItemLongClicked(int idx) {

        try {
            hideKeyboard();
            if (idx != -1) {
                Message msg = this.messages.get(idx);
                if (!this.selectedMessageIds.contains(msg.getMid())) {
                    startSelection(msg);
                }
            }
        } catch (Exception ex) {
            AppLog.logError("Youbo", ex);
        }
    }

    /**
     * Notification and call_notification messages cannot be selected. The first selection starts
     * the toolbar action mode with this activity as callback and turns on selection mode.
     */
    protected void startSelection(Message msg) {
        try {
            MessageDetail messageTxt = CacheManager.messageStore.getMessageDetail(msg.getMsgBody());
            if ("notification".equals(messageTxt.getMessageType()) ||
                    "call_notification".equals(messageTxt.getMessageType())) {
                return;
            } else {
                if (selectedMessageIds.isEmpty()) {
                    actionMode = toolbar.startActionMode(this);
                    inSelectionMode = true;
                }
                selectedMessageIds.add(msg.getMid());
                refreshSelectionAdapter();
                updateActionModeTitle();
            }
        } catch (Exception ex) {
            AppLog.logError("Youbo", ex);

        }
    }

    @Override
    public void onGalleryOption(int idx) {
        handleMediaOption(idx);
    }

    /**
     * Button 2 recalls the messages for everyone, and button 1 deletes them locally. Any playing
     * audio is stopped first. The unblock dialog's button 1 asks the service to unblock the contact.
     */
    @Override
    public void onDialogButtonClicked(AppDialog.DialogStyle dialogStyle, int i) {
        // For DELETE_CHAT, after either action the list reloads and the recent entry moves to the
        // new last message. Any other button only reloads and ends the mode. For
        // CLEAR_CONVERSATION, button 0 clears everything and button 2 keeps starred messages.
        if (dialog.getDialogType() == AppDialog.DialogType.DELETE_CHAT) {

            if (messageAdapter.getAudioPlayer().getMediaPlayer() != null && messageAdapter.getAudioPlayer().getMediaPlayer().isPlaying()) {
                messageAdapter.getAudioPlayer().stop();
            }
            if (i == 2) {
                CacheManager.messageStore.markRecalled(selectedMessageIds, chatJid);
                new MessageRecallSender().recallMessages(chatJid, chatType, selectedMessageIds);

            } else if (i == 1) {
                CacheManager.messageStore.deleteMessages(selectedMessageIds, true);
            }

            messages =
                    CacheManager.messageStore.loadMessages(chatJid, null, messageAdapter.getItemCount(), false);

            messageAdapter.setMessages(messages);
            messageAdapter.notifyDataSetChanged();

            Recent recentChat = CacheManager.pendingStore.getRecent(chatJid);

            if (recentChat != null && !messages.isEmpty() && (i == 1 || i == 2)) {
                recentChat.setMid(messages.get(messages.size() - 1).getMid());
                CacheManager.pendingStore.saveRecent(recentChat);
            }

            selectedMessageIds.clear();
            actionMode.finish();

        } else if (dialog.getDialogType() == AppDialog.DialogType.CLEAR_CONVERSATION) {
            if (i == 0) {
                confirmDialogResult(false);
            } else if (i == 2) {
                confirmDialogResult(true);
            }
        } else if (dialog.getDialogType() == AppDialog.DialogType.UNBLOCK && i == 1) {
            blockStatusChanged = true;
            Intent intent = new Intent(appContext, ChatService.class);
            intent.putExtra("user_jid", chatJid);
            intent.setAction("com.veltatix.youbo.unblockuser");
            ServiceRequestSender.sendServiceRequest(this, intent);
        }
    }

    /**
     * Ticking the checkbox clears the whole conversation at once, the same as button 0.
     */
    @Override
    public void onDialogCheckChanged(AppDialog.DialogStyle dialogStyle, boolean isChecked) {
        if (isChecked) {
            confirmDialogResult(false);
        }
    }
}
