/*
 * Lets the user preview one or more picked images, or a single video, write a caption for each
 * item and send them on to ChatViewActivity. onCreate turns the intent extras into the images
 * list, which both the ViewPager adapter and the horizontal thumbnail adapter are built from. The
 * caption box only ever shows the caption of the page at currentIndex. So each way of leaving a
 * page (a thumbnail tap, a drag, the send button) first copies the box text into images at that
 * index, and onPageSelected then loads the new page's caption into the box. The emoji panel
 * controller types into the same box, and back closes it before closing the activity.
 */
package com.veltatix.youbo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.veltatix.youbo.R;
import com.veltatix.youbo.adapters.ImageGridAdapter;
import com.veltatix.youbo.adapters.MultipleImagesPagerAdapter;
import com.veltatix.youbo.chatutil.EmojiPanelController;
import com.weldania.models.MultipleImages;
import com.weldania.media2.AppUtils;
import com.weldania.data.CacheManager;

import io.github.rockerhieu.emojicon.EmojiconGridFragment;
import io.github.rockerhieu.emojicon.EmojiconsFragment;
import io.github.rockerhieu.emojicon.emoji.Emojicon;

import mediapicker.lib.core.model.MediaFile;

import java.util.ArrayList;
import java.util.List;

public class MediaPreviewActivity extends BaseActivity implements View.OnClickListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener, EmojiconGridFragment.OnEmojiconClickedListener, ViewPager.OnPageChangeListener, ImageGridAdapter.OnImageClickListener {
    /**
     * These view fields are package-visible because MediaPreviewActivity_ViewBinding assigns them
     * by id; they stay null until that binding has run.
     */
    EditText captionMessageEditText;
    RecyclerView imagesList;
    ViewPager viewPager;
    Toolbar toolbar;
    ImageView smiley;
    ImageView sendImage;
    FrameLayout fullImageOptionLayout;
    CheckBox fullImageCheckBox;

    /**
     * One entry per page, in page order; it is handed to both adapters and sent on as
     * selected_images, so captions written into it are what reach the chat.
     */
    private List<MultipleImages> images;
    private String userJid;
    private String previewImage;
    private String filePath;
    private ImageGridAdapter thumbnailAdapter;
    private MultipleImagesPagerAdapter pagerAdapter;
    private EmojiPanelController keyboardHelper;
    /**
     * Page the pager and thumbnail strip start on; onCreate always sets it to 0.
     */
    private int startIndex = 0;
    /**
     * Last ViewPager scroll state; onPageScrolled saves the caption only while it is 1
     * (ViewPager.SCROLL_STATE_DRAGGING).
     */
    private int scrollState;
    /**
     * Index of the page whose caption is in the edit box; onImageClick and the send button write the
     * caption into images at this index.
     */
    private int currentIndex;


    private void hideKeyboard() {
        // Hides the soft keyboard for whichever view currently has focus.
        AppUtils.hideKeyboard(this, getCurrentFocus());
    }

    /**
     * Supplies the layout resource used for this screen.
     */
    @Override
    protected int reconnectIfLoggedIn() {
        return R.layout.activity_media_preview;
    }

    /**
     * Every scroll-state change (dragging, settling, idle) hands images to the pager adapter again
     * and redraws it, so the adapter works from the list with any caption saved during the drag.
     */
    @Override
    public void onPageScrollStateChanged(int i) {
        scrollState=i;
        pagerAdapter.setImages(images);
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * While the user drags away from the current page, the trimmed box text is saved as that
     * page's caption. Empty text is not written, so an earlier caption on that item stays.
     * Example: the box holds "hi " on page 0 and a drag starts, so images[0] gets the caption
     * "hi".
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (scrollState==1) {
            if (position==currentIndex) {
                if (!captionMessageEditText.getText().toString().trim().isEmpty())
                    images.get(position).setImageCaption(captionMessageEditText.getText().toString().trim());
            }
        }
    }

    /**
     * Saves the box text for the page being left before jumping to the tapped thumbnail's page,
     * because the box is reloaded from the new item once the page changes.
     */
    @Override
    public void onImageClick(View view, int position) {
        images.get(currentIndex).setImageCaption(captionMessageEditText.getText().toString().trim());
        viewPager.setCurrentItem(position);
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Forwards the emoji panel's backspace to the caption box.
     */
    @Override
    public void onEmojiconBackspaceClicked(View v) {
        EmojiconsFragment.backspace(captionMessageEditText);
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        EmojiconsFragment.input(captionMessageEditText, emojicon);
    }

    /**
     * Loads the selected item's saved caption into the box, or clears the box when it has none,
     * and puts the cursor at the end. It then makes i the current index, highlights that thumbnail
     * and scrolls the strip to it.
     */
    @Override
    public void onPageSelected(int i) {
        hideKeyboard();
        if(!AppUtils.emptyIfNull(images.get(i).getImageCaption()).isEmpty()){
            captionMessageEditText.setText(images.get(i).getImageCaption());
        }else{
            captionMessageEditText.setText("");
        }
        captionMessageEditText.setSelection(captionMessageEditText.getText().length());
        currentIndex =  i;
        thumbnailAdapter.setSelectedPosition(i);
        thumbnailAdapter.notifyDataSetChanged();
        imagesList.scrollToPosition(i);
    }

    /**
     * The first back press closes the emoji panel if it is open; only a press while it is closed
     * leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (keyboardHelper.isShowing()) {
            keyboardHelper.dismiss();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {

        // Hides the soft keyboard first, then lets the controller toggle the emoji panel for the
        // caption box.
        if (v.getId() == R.id.image_chat_smiley) {
            hideKeyboard();
            keyboardHelper.onEmojiButtonClick(captionMessageEditText);
        } else if (v.getId() == R.id.caption_image_send) {
            // Stores the box text in the current item first, since it may have been edited after
            // the last page change.
            images.get(currentIndex).setImageCaption(captionMessageEditText.getText().toString().trim());
            // The chat type comes from the roster entry for userJid in the shared contact store.
            String chatType = CacheManager.contactStore.getRoster(userJid).getRosterType();
            Intent intent;
            // Image mode sends the whole captioned list and the full-image checkbox state, and
            // clears activities above ChatViewActivity. Video mode sends the file path, the
            // preview image and the box caption, with use_full_image fixed to false.
            if (getIntent().getBooleanExtra("is_image", false))
                intent = new Intent(this, ChatViewActivity.class)
                        .putExtra("jid", userJid)
                        .putExtra("chat_type", chatType)
                        .putExtra("use_full_image", fullImageCheckBox.isChecked())
                        .putParcelableArrayListExtra("selected_images", (ArrayList) images)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            else
                intent = new Intent(this, ChatViewActivity.class)
                        .putExtra("jid", userJid)
                        .putExtra("chat_type", chatType)
                        .putExtra("preview_image", previewImage)
                        .putExtra("use_full_image", false)
                        .putExtra("selected_video", getIntent().getStringExtra("file_path"))
                        .putExtra("selected_video_caption", captionMessageEditText.getText().toString().trim());

            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        AppUtils.setupToolbar(this, toolbar, getSupportActionBar(), "");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        imagesList.setLayoutManager(layoutManager);

        images = new ArrayList<>();
        viewPager.addOnPageChangeListener(this);
        keyboardHelper = new EmojiPanelController(this);
        keyboardHelper.setEditText(captionMessageEditText);
        keyboardHelper.setEmojiButton(smiley);

        sendImage.setOnClickListener(this);
        smiley.setOnClickListener(this);

        ArrayList<MediaFile> selectionList = new ArrayList<>();

        // Image mode: each selected MediaFile path becomes an item whose caption starts as the
        // box's current text, and the full-size option is shown only in this mode.
        if (getIntent().getBooleanExtra("is_image", false)) {
            fullImageOptionLayout.setVisibility(View.VISIBLE);
            // collect selection images
            selectionList = (ArrayList<MediaFile>) getIntent().getSerializableExtra("selected_images");
            previewImage = "";
            for (MediaFile imagess : selectionList) {
                MultipleImages mImages = new MultipleImages(imagess.getPath(), captionMessageEditText.getText().toString().trim());
                images.add(mImages);
                startIndex = 0;
                currentIndex=0;

            }
        } else {
            // Video mode: a single item built from file_path; the preview image and the path are
            // kept for the pager adapter.
            fullImageOptionLayout.setVisibility(View.GONE);
            MultipleImages mImages = new MultipleImages(getIntent().getStringExtra("file_path"), captionMessageEditText.getText().toString().trim());
            images.add(mImages);
            startIndex = 0;
            currentIndex=0;
            previewImage = getIntent().getStringExtra("preview_image");
            filePath = getIntent().getStringExtra("file_path");

        }

        userJid = getIntent().getStringExtra("user_jid");
        toolbar.setTitle(getString(R.string.selected_media));
        // The thumbnail strip shows only for more than one image. For example, 3 images make it
        // visible, while 1 image or a video hides it.
        if (getIntent().getBooleanExtra("is_image", false) && selectionList.size() > 1)
            imagesList.setVisibility(View.VISIBLE);
        else
            imagesList.setVisibility(View.GONE);
        // Both adapters are created only after images is filled, and the pager opens at
        // startIndex.
        pagerAdapter = new MultipleImagesPagerAdapter(getSupportFragmentManager(), images, getIntent().getBooleanExtra("is_image", false), previewImage, filePath);
        thumbnailAdapter = new ImageGridAdapter(this, images, startIndex);
        thumbnailAdapter.setOnItemClickListener(this);
        imagesList.setAdapter(thumbnailAdapter);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(startIndex);
    }

}
