/*
 * Screen for creating a community topic of one kind, chosen by the "topic_type" intent extra:
 * image (1), link (3) or text (4). onCreate shows only the layout for that kind. createTopic fills
 * a CreateForumReqModel, checks the inputs, and either calls submitTopic directly or, for image
 * topics, first uploads the file through uploadImageAndSubmit. Photos come from the camera or
 * gallery through uploadPhoto and are routed by onActivityResult to a square crop.
 * compressAndShowImage then rewrites and previews the cropped file and sets imageFile and
 * imageSelected, which createTopic reads later.
 */
package com.veltatix.youbo.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import bolts.Task;

import com.veltatix.youbo.R;
import com.veltatix.youbo.api.requestmodels.CreateForumReqModel;
import com.veltatix.youbo.api.responsemodels.MediaGson;
import com.veltatix.youbo.chatutil.ImageLoader;
import com.veltatix.youbo.chatutil.UiHelper;
import com.veltatix.youbo.chatutil.permissions.PermissionHelper;
import com.veltatix.youbo.dialogs.BottomImagePickerDialogFragment;
import com.veltatix.youbo.utils.EditorUtils.RichEditor;
import com.veltatix.youbo.views.AlertHelper;
import com.weldania.ChatApplication;
import com.weldania.api.ApiConfig;
import com.weldania.api.CoreApiRequest;
import com.weldania.api.FileUploader;
import com.weldania.api.model.CoreUploadModel;
import com.weldania.media2.AppLog;
import com.weldania.media2.CameraHelper;
import com.weldania.media2.FilePickerHelper;
import com.weldania.media2.MediaFileUtils;
import com.weldania.media2.VideoCapturer;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class CreateTopicActivity extends BaseActivity {

    /**
     * Assigned by CreateTopicActivity_ViewBinding; onCreate keeps at most one of these three
     * containers visible, according to topicType.
     */
    RelativeLayout linkLayout;
    RelativeLayout photoLayout;
    LinearLayout textLayout;

    EditText edtTitle;

    EditText edtLink;
    RichEditor edtText;
    ImageButton btnBold;
    ImageButton btnItalic;
    ImageButton btnUnderline;
    ImageView imgTopic;
    Button btnUpload;

    Toolbar toolbar;

    // Topic types: 1 = image, 3 = link, 4 = text
    private int topicType;
    private String communityId;
    /**
     * Holds gallery copies; obtained in onCreate and deleted recursively in onDestroy.
     */
    protected File tempDir;
    /**
     * The cropped, rewritten image to upload; compressAndShowImage sets it only together with
     * imageSelected.
     */
    protected File imageFile;
    private PermissionHelper permissionHelper;
    /**
     * Required to be true for image topics in createTopic; an unsupported gallery extension resets
     * it to false.
     */
    private boolean imageSelected = false;

    /**
     * Path returned by the camera helper, read back when the capture returns with request code 1.
     */
    private String tempPhotoPath = "";
    /**
     * Used inside lambdas and anonymous classes, where plain this would name the inner object.
     */
    private final CreateTopicActivity activity = this;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bound view fields are used from here on, so they must already be assigned when
        // super.onCreate returns.
        setSupportActionBar(toolbar);
        UiHelper.setupToolbar(this, toolbar, getSupportActionBar(), getString(R.string.text_create_topic));
        permissionHelper = new PermissionHelper(this);
        // Defaults to -1 when the extra is missing, which hides the upload button and all three
        // type layouts.
        topicType = getIntent().getIntExtra("topic_type", -1);
        communityId = getIntent().getStringExtra("EXT_COMMUNITY_ID");
        btnUpload.setVisibility(topicType == 1 ? View.VISIBLE : View.GONE);
        photoLayout.setVisibility(topicType == 1 ? View.VISIBLE : View.GONE);
        linkLayout.setVisibility(topicType == 3 ? View.VISIBLE : View.GONE);
        textLayout.setVisibility(topicType == 4 ? View.VISIBLE : View.GONE);
        edtText.setPlaceholder(getString(R.string.text_description));
        // While the editor has focus, the parent is told not to intercept touches, so the editor
        // scrolls its own content. A scroll action hands interception back and is consumed.
        // Returning false leaves normal handling to the editor.
        edtText.setOnTouchListener((v, event) -> {
            if (edtText.hasFocus()) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_SCROLL:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        return true;
                }
            }

            return false;
        });
        tempDir = MediaFileUtils.getTempPhotoDir(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MediaFileUtils.deleteRecursively(this, tempDir);
    }

    @Override
    protected int reconnectIfLoggedIn() {
        // Returns this screen's layout resource id.
        return R.layout.activity_create_topic;
    }

    protected void textBold() {
        edtText.setBold();
    }

    protected void textItalic() {
        edtText.setItalic();
    }

    protected void textUnderline() {
        edtText.setUnderline();
    }

    /**
     * The binding calls this from both the preview image and the upload button, so tapping the
     * preview picks a replacement photo.
     */
    protected void uploadPhoto() {
        BottomImagePickerDialogFragment.show(getSupportFragmentManager(), new BottomImagePickerDialogFragment.PickerListener() {
            @Override
            public void onTakePhoto() {
                openCamera();
            }

            @Override
            public void onGalleryPick() {
                openGallery();
            }
        });
    }

    /**
     * Without storage permission this call only requests the permission and does not open the
     * picker.
     */
    private void openGallery() {
        if (!permissionHelper.hasStoragePermission()) {
            permissionHelper.requestStoragePermission();
        } else {
            new FilePickerHelper().pickImageWithMimeTypes(this);
        }
    }

    /**
     * The path returned by capturePhoto is kept in tempPhotoPath for onActivityResult; without
     * camera permission this call only requests it.
     */
    private void openCamera() {
        if (!permissionHelper.hasCameraPermission()) {
            permissionHelper.requestCameraPermission();
        } else {
            VideoCapturer capturer = new VideoCapturer();
            String path = capturer.getMediaPath((Context) this, "temp_photo");
            tempPhotoPath = new CameraHelper().capturePhoto(this, path, false);
        }
    }

    /**
     * Runs the request and handles the outcome on the UI thread. A fault shows its message.
     * Success shows a confirmation, returns RESULT_OK to the caller and closes the screen. A
     * cancelled task shows nothing.
     */
    private void submitTopic(CreateForumReqModel reqModel) {
        new CoreApiRequest<Void>(activity, "121e552b-3ce5-4c95-8784-32ee16804458", reqModel) {
        }.execute().continueWith(apiResponse -> {
            // Restores the receivers that uploadImageAndSubmit unregisters before uploading.
            registerActionReceivers();
            if (!apiResponse.isCancelled()) {
                if (apiResponse.isFaulted()) {
                    AlertHelper.show(activity, apiResponse.getError().getMessage());
                } else if (apiResponse.isCompleted()) {
                    AlertHelper.show(activity, getString(R.string.msg_topic_created_success));
                    setResult(RESULT_OK);
                    finish();
                }
            }
            return null;
        }, Task.UI_THREAD_EXECUTOR);
    }


    /**
     * The request is filled before the checks run. The checks go in order: title, text, link
     * present, link valid, image. For example, a link topic whose link is a bare word fails
     * URLUtil.isValidUrl and shows topic_link_invalid.
     */
    protected void createTopic() {
        CreateForumReqModel reqModel = new CreateForumReqModel();
        reqModel.community_id = communityId;
        reqModel.title = edtTitle.getText().toString().trim();
        reqModel.media_type = topicType;
        // Text topics carry the editor HTML as description, and link topics carry one rank-0
        // MediaGson. Image topics get their medias only after the upload succeeds.
        if (reqModel.media_type != 4) {
            if (reqModel.media_type == 3) {
                MediaGson mediaModel = new MediaGson();
                mediaModel.url = edtLink.getText().toString().trim();
                mediaModel.rank = 0;
                List<MediaGson> mediaList = new ArrayList<>();
                mediaList.add(mediaModel);
                reqModel.medias = mediaList;
            }
        } else {
            reqModel.description = edtText.getHtml();
        }

        if (edtTitle.getText().toString().isEmpty()) {
            AlertHelper.show(getApplicationContext(), getString(R.string.topic_title_empty));
        } else if (topicType == 4 && edtText.getHtml() == null) {
            AlertHelper.show(getApplicationContext(), getString(R.string.topic_desc_empty));
        } else if (topicType == 3 && edtLink.getText().toString().isEmpty()) {
            AlertHelper.show(getApplicationContext(), getString(R.string.topic_link_empty));
        } else if (topicType == 3 && !URLUtil.isValidUrl(edtLink.getText().toString().trim())) {
            AlertHelper.show(getApplicationContext(), getString(R.string.topic_link_invalid));
        } else if (topicType != 1 || imageSelected) {
            if (topicType == 1) {
                uploadImageAndSubmit(reqModel);
            } else {
                submitTopic(reqModel);
            }
        } else {
            AlertHelper.show(getApplicationContext(), getString(R.string.topic_image_empty));
        }
    }

    /**
     * Decodes the cropped file and writes it back in place as JPEG at quality 100. It then marks
     * the file as selected and replaces the upload button with a thumbnail preview. A
     * FileNotFoundException restores the button and hides the preview, but leaves imageSelected
     * unchanged.
     */
    private void compressAndShowImage(File file) {
        Bitmap bitmap = ImageLoader.decodeBitmap(file.getAbsolutePath());
        ImageLoader.scaleBitmap(bitmap, 500);
        try {
            OutputStream fOut = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();
            imageFile = file;
            imageSelected = true;
            imgTopic.setVisibility(View.VISIBLE);
            btnUpload.setVisibility(View.GONE);
            ImageLoader.loadSizedThumbnail(activity, file.getAbsolutePath(), imgTopic);
        } catch (FileNotFoundException e) {
            imgTopic.setVisibility(View.GONE);
            btnUpload.setVisibility(View.VISIBLE);
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Proceeds only when the network is available; otherwise it shows the no-internet alert.
     * Receivers are unregistered for the upload. The cancel and fault paths register them again
     * here, while on success submitTopic's callback does it. Exceptions thrown while starting the
     * upload are logged.
     */
    private void uploadImageAndSubmit(CreateForumReqModel reqModel) {
        try {
            if (ChatApplication.isNetworkAvailable(this)) {
                unregisterActionReceivers();
                FileUploader uploader = new FileUploader(CreateTopicActivity.this, ApiConfig.getForumImage(), imageFile) {
                };
                uploader.upload().continueWith(uploadResponse -> {
                    if (uploadResponse.isCancelled()) {
                        registerActionReceivers();
                    } else if (uploadResponse.isFaulted()) {
                        registerActionReceivers();
                        Exception e = uploadResponse.getError();
                        String message = e.getMessage();
                        AlertHelper.show(activity, message);
                    } else {
                        // The uploaded file_url becomes the single rank-0 media of the topic
                        // request.
                        CoreUploadModel model = uploadResponse.getResult();
                        MediaGson photoModel = new MediaGson();
                        photoModel.url = model.file_url;
                        photoModel.rank = 0;
                        List<MediaGson> mediaList = new ArrayList<>();
                        mediaList.add(photoModel);
                        reqModel.medias = mediaList;
                        submitTopic(reqModel);
                    }
                    return null;
                }, Task.UI_THREAD_EXECUTOR);
            } else {
                AlertHelper.show(this, getString(R.string.msg_no_internet));
            }
        } catch (Exception ex) {
            AppLog.logError("Youbo", ex);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. Both camera and gallery results lead to startCrop,
        // and the crop result is passed to compressAndShowImage.
        if (resultCode == RESULT_OK) {
            // 1: camera capture, 2: gallery pick, 203: crop result
            if (requestCode == 1) {
                File photo = new File(tempPhotoPath);
                startCrop(photo);
            } else if (requestCode == 2) {
                FilePickerHelper helper = new FilePickerHelper();
                // Copies the picked content into tempDir to get a file path; an empty path ignores
                // the pick.
                String path = helper.copyUriToFile(this, data.getData(), tempDir);
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    String extension = MimeTypeMap.getFileExtensionFromUrl(file.toURI().toString());
                    // Only jpg, jpeg and png extensions go on to cropping; for example a .webp
                    // file clears the selection and shows the unsupported-file alert.
                    if (!extension.equals("jpeg") && !extension.equals("png") && !extension.equals("jpg")) {
                        imageSelected = false;
                        imgTopic.setVisibility(View.GONE);
                        btnUpload.setVisibility(View.VISIBLE);
                        AlertHelper.show(activity, getString(R.string.dlg_unsupported_file));
                    } else {
                        startCrop(file);
                    }
                }
            } else if (requestCode == 203) {
                CropImageView.CropResult result = CropImage.getActivityResult(data);
                // The crop output URI's path is used as a local file, which compressAndShowImage
                // then overwrites.
                compressAndShowImage(new File(result.getUri().getPath()));
            }
        }
    }

    /**
     * Crops to a fixed 1:1 square; the result comes back to onActivityResult with request code
     * 203.
     */
    private void startCrop(File file) {
        CropImage.ActivityBuilder builder = CropImage.activity(Uri.fromFile(file));
        builder.setAspectRatio(1, 1);
        builder.setFixAspectRatio(true);
        builder.start(this);
    }

}
