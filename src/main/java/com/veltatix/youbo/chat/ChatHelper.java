/*
 * Stateless utilities for the chat screen, so one instance can serve the whole screen. Message
 * lookups compare mids, and the image-picker result is turned into MediaFile entries for the
 * preview screen.
 */
package com.veltatix.youbo.chat;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.model.Image;
import com.veltatix.youbo.R;
import com.veltatix.youbo.activities.MediaPreviewActivity;
import com.weldania.data.CacheManager;
import com.weldania.model.Message;

import java.util.ArrayList;
import java.util.List;

import mediapicker.lib.core.model.MediaFile;

/**
 * Chat-screen helpers: message positions, the subtitle under the chat name, the selection menu
 * and the result of the image picker.
 */
public class ChatHelper {

    /**
     * Position of the message with this mid in the list, or -1.
     */
    public int findMessageIndex(String mid, List<Message> messages) {
        // Linear scan that returns the first match; an empty list returns -1.
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getMid().equals(mid)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Position of the message among all stored messages of the chat, or -1.
     */
    public int getMessageIndex(String mid, String chatJid) {
        // The index refers to the list getAllMessages returns for chatJid, so it is only
        // meaningful against that same list.
        return findMessageIndex(mid, CacheManager.messageStore.getAllMessages(chatJid));
    }

    /**
     * Online, typing or last-seen text under the chat name; empty hides it.
     */
    public void setSubtitle(String subtitle, Activity activity) {
        TextView subtitleView = activity.findViewById(R.id.chat_subtitle_tv);
        subtitleView.setText(subtitle);
        subtitleView.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
    }

    public void setupActionMode(ActionMode actionMode, Menu menu) {
        actionMode.getMenuInflater().inflate(R.menu.menu_chat_action_mode, menu);
    }

    /**
     * Opens the media preview with the images picked in the gallery.
     */
    public void handleImagePickerResult(String chatJid, Activity activity, Intent data) {
        List<Image> images = ImagePicker.getImages(data);
        // A cancelled or empty pick opens nothing.
        if (images == null || images.isEmpty()) {
            return;
        }
        ArrayList<MediaFile> files = new ArrayList<>();
        for (Image image : images) {
            // Each picked image becomes a MediaFile built from its picker id, name and path; the
            // final true is the same for every entry.
            files.add(new MediaFile(image.getId(), image.getName(), image.getPath(), true));
        }
        // These extra keys are strings shared with MediaPreviewActivity, which must read the same
        // names. is_image set to true marks the batch as images.
        activity.startActivity(new Intent(activity, MediaPreviewActivity.class)
                .putExtra("selected_images", files)
                .putExtra("user_jid", chatJid)
                .putExtra("is_image", true));
    }
}
