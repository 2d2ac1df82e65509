package com.veltatix.youbo.activities;

import android.view.View;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltatix.youbo.R;
import com.veltatix.youbo.views.ChatAudioRecordButton;
import com.veltatix.youbo.views.CustomRecyclerView;
import com.veltatix.youbo.views.CustomTextView;

/**
 * Binds the views of activity_chat_view to ChatViewActivity (ButterKnife.bind in
 * BaseActivity.setupViews).
 */
public class ChatViewActivity_ViewBinding implements Unbinder {
  private ChatViewActivity target;

  public ChatViewActivity_ViewBinding(ChatViewActivity target, View source) {
    this.target = target;

    target.viewChat = Utils.findRequiredViewAsType(source, R.id.view_chat, "field 'viewChat'", LinearLayout.class);
    target.unreadMessageCountView = Utils.findRequiredViewAsType(source, R.id.unread_message_count, "field 'unreadMessageCountView'", TextView.class);
    target.chatNameTV = Utils.findRequiredViewAsType(source, R.id.chat_name_tv, "field 'chatNameTV'", CustomTextView.class);
    target.chatMessageEditText = Utils.findRequiredViewAsType(source, R.id.edit_chat_msg, "field 'chatMessageEditText'", EditText.class);
    target.replyMessageSentView = Utils.findRequiredViewAsType(source, R.id.reply_message_sent_view, "field 'replyMessageSentView'", RelativeLayout.class);
    target.imgAttach = Utils.findRequiredViewAsType(source, R.id.image_chat_attach, "field 'imgAttach'", ImageView.class);
    target.imgSend = Utils.findRequiredViewAsType(source, R.id.image_chat_send, "field 'imgSend'", ImageView.class);
    target.linkPreviewMessageLayout = Utils.findRequiredViewAsType(source, R.id.link_preview_message_layout, "field 'linkPreviewMessageLayout'", LinearLayout.class);
    target.linkPreviewImgView = Utils.findRequiredViewAsType(source, R.id.link_preview_img_view, "field 'linkPreviewImgView'", ImageView.class);
    target.txtChatReply = Utils.findRequiredViewAsType(source, R.id.txt_chat_reply, "field 'txtChatReply'", CustomTextView.class);
    target.txtChatReplyUserName = Utils.findRequiredViewAsType(source, R.id.txt_chat_reply_user_name, "field 'txtChatReplyUserName'", CustomTextView.class);
    target.recordAudioButton = Utils.findRequiredViewAsType(source, R.id.record_audio_button, "field 'recordAudioButton'", ChatAudioRecordButton.class);
    target.recordChronometer = Utils.findRequiredViewAsType(source, R.id.record_chronometer, "field 'recordChronometer'", Chronometer.class);
    target.linkPreviewTitleView = Utils.findRequiredViewAsType(source, R.id.link_preview_title_view, "field 'linkPreviewTitleView'", TextView.class);
    target.linkPreviewURLView = Utils.findRequiredViewAsType(source, R.id.link_preview_url_view, "field 'linkPreviewURLView'", TextView.class);
    target.chatListRecycler = Utils.findRequiredViewAsType(source, R.id.chat_list_recycler, "field 'chatListRecycler'", CustomRecyclerView.class);
    target.linkPreviewDescriptionView = Utils.findRequiredViewAsType(source, R.id.link_preview_description_view, "field 'linkPreviewDescriptionView'", TextView.class);
    target.muteImg = Utils.findRequiredViewAsType(source, R.id.mute_img, "field 'muteImg'", ImageView.class);
    target.closeReplyMessage = Utils.findRequiredViewAsType(source, R.id.close_reply, "field 'closeReplyMessage'", ImageView.class);
    target.closeLinkPreviewView = Utils.findRequiredViewAsType(source, R.id.close_link_preview, "field 'closeLinkPreviewView'", ImageView.class);
    target.toUserImageView = Utils.findRequiredViewAsType(source, R.id.to_user_image, "field 'toUserImageView'", ImageView.class);
    target.layoutRedirectLastMessage = Utils.findRequiredViewAsType(source, R.id.layout_redirect_last_message, "field 'layoutRedirectLastMessage'", LinearLayout.class);
    target.viewRecord = Utils.findRequiredViewAsType(source, R.id.view_record, "field 'viewRecord'", FrameLayout.class);
    target.recordingAudioButton = Utils.findRequiredViewAsType(source, R.id.recording_audio_button, "field 'recordingAudioButton'", ImageView.class);
    target.imgSmiley = Utils.findRequiredViewAsType(source, R.id.image_chat_smiley, "field 'imgSmiley'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recordingAudioDot = Utils.findRequiredView(source, R.id.recording_audio_dot, "field 'recordingAudioDot'");
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
    target.imgSenderMessageType = Utils.findRequiredViewAsType(source, R.id.img_sender_message_type, "field 'imgSenderMessageType'", ImageView.class);
    target.imgSenderImageVideoPreview = Utils.findRequiredViewAsType(source, R.id.img_sender_image_video_preview, "field 'imgSenderImageVideoPreview'", ImageView.class);
    target.txtNoMsg = Utils.findRequiredViewAsType(source, R.id.txt_no_msg, "field 'txtNoMsg'", TextView.class);
  }

  @Override
  public void unbind() {
    ChatViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewChat = null;
    target.unreadMessageCountView = null;
    target.chatNameTV = null;
    target.chatMessageEditText = null;
    target.replyMessageSentView = null;
    target.imgAttach = null;
    target.imgSend = null;
    target.linkPreviewMessageLayout = null;
    target.linkPreviewImgView = null;
    target.txtChatReply = null;
    target.txtChatReplyUserName = null;
    target.recordAudioButton = null;
    target.recordChronometer = null;
    target.linkPreviewTitleView = null;
    target.linkPreviewURLView = null;
    target.chatListRecycler = null;
    target.linkPreviewDescriptionView = null;
    target.muteImg = null;
    target.closeReplyMessage = null;
    target.closeLinkPreviewView = null;
    target.toUserImageView = null;
    target.layoutRedirectLastMessage = null;
    target.viewRecord = null;
    target.recordingAudioButton = null;
    target.imgSmiley = null;
    target.toolbar = null;
    target.recordingAudioDot = null;
    target.rootLayout = null;
    target.imgSenderMessageType = null;
    target.imgSenderImageVideoPreview = null;
    target.txtNoMsg = null;
  }
}
