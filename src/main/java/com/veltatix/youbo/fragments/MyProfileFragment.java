/*
 * Shows the signed-in user's profile and rank list, and lets the user rename themselves, change
 * the avatar, switch language, change password or log out. loadProfile fetches the profile and
 * then the rank list, caches profile values in PrefsManager, and hands off to bindProfile, which
 * reads those cached values back into the views. onActivityCreated wires the refresh listener,
 * rank adapter, nickname editor action and language spinner before the first loadProfile, and
 * pull-to-refresh repeats it. A new avatar goes through camera or gallery, then a square crop,
 * then an upload; updateProfile then sends the nickname and profileImageUrl fields together.
 */
package com.veltatix.youbo.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.veltatix.youbo.MobileApplication;
import com.veltatix.youbo.R;
import com.veltatix.youbo.activities.ChangePasswordActivity;
import com.veltatix.youbo.activities.DashboardActivity;
import com.veltatix.youbo.adapters.CallbackArrayAdapter;
import com.veltatix.youbo.adapters.RankAdapter;
import com.veltatix.youbo.api.requestmodels.GetProfileDetailReqModel;
import com.veltatix.youbo.api.requestmodels.PutProfileDetailReqModel;
import com.veltatix.youbo.api.responsemodels.GetProfileDetailGson;
import com.veltatix.youbo.api.responsemodels.GetRankingListGson;
import com.veltatix.youbo.chatutil.DateFormatter;
import com.veltatix.youbo.chatutil.ImageLoader;
import com.veltatix.youbo.chatutil.permissions.PermissionHelper;
import com.veltatix.youbo.dialogs.BottomImagePickerDialogFragment;
import com.veltatix.youbo.dialogs.OptionDialogFragment;
import com.veltatix.youbo.model.KeyValuePair;
import com.veltatix.youbo.model.RankingListHolder;
import com.veltatix.youbo.views.CircularImageView;
import com.veltatix.youbo.views.CustomSpinner;
import com.weldania.api.CoreApiRequest;
import com.weldania.api.FileUploader;
import com.weldania.api.ApiConfig;
import com.weldania.api.model.CoreUploadModel;
import com.weldania.media2.AppLog;
import com.weldania.media2.AppUtils;
import com.weldania.media2.CameraHelper;
import com.weldania.media2.FilePickerHelper;
import com.weldania.media2.PrefsManager;
import com.weldania.media2.ToastHelper;
import com.weldania.media2.VideoCapturer;
import com.google.android.material.textfield.TextInputEditText;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import bolts.Continuation;
import bolts.Task;

/**
 * The fragment is its own spinner, spinner-event, adapter-item and swipe-refresh listener. Its
 * view fields are package-visible so the binding class in the same package can assign and clear
 * them.
 */
public class MyProfileFragment extends BaseFragment implements AdapterView.OnItemSelectedListener, CustomSpinner.SpinnerEventsListener, CallbackArrayAdapter.OnItemViewListener, SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = MyProfileFragment.class.getSimpleName();

    SwipeRefreshLayout swipeRefresh;
    CircularImageView userProfileImg;
    TextInputEditText userEmailET;
    TextInputEditText userNicknameET;
    TextView userJoinedDateTV;
    TextView userEXPTV;
    TextView appVersionTV;
    RecyclerView rankRecycler;
    CustomSpinner spinner;

    /**
     * joinedDate, experiencePoint and nextLevelPoint are copied from the profile response in
     * loadProfile and read by bindProfile to render the joined date and the EXP text.
     */
    private long joinedDate = 0;
    private int experiencePoint = 0;
    private int nextLevelPoint = 0;
    /**
     * Avatar URL that updateProfile sends. bindProfile sets it from the cached preference,
     * uploadProfileImage replaces it with the uploaded file's URL, and saveNickname compares it
     * with the cache to detect an avatar change.
     */
    private String profileImageUrl;
    private String nickname;
    /**
     * Gates onItemSelected and becomes true only when the dropdown opens. The selection made in
     * code by setupLanguageSpinner is therefore ignored and does not restart the dashboard.
     */
    private boolean spinnerInitialized = false;
    ArrayList<KeyValuePair> languageItems = new ArrayList<>();
    private PermissionHelper permissionHelper;
    /**
     * Set by captureProfilePhoto. handleImageResult reads it for request code 1 instead of reading
     * the result intent.
     */
    private Uri cameraImageUri;
    private RankAdapter rankAdapter;
    /**
     * Built in loadProfile's second continuation and pushed to the adapter by bindProfile, which
     * runs only after this list has been assigned.
     */
    private List<RankingListHolder> rankGroups;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_my_profile;
    }

    public static MyProfileFragment newInstance() {
        MyProfileFragment myProfileFragment = new MyProfileFragment();
        return myProfileFragment;

    }

    /**
     * Chains two requests: the profile fetch, keyed by the cached email, and on its success the
     * rank list fetch. onSuccessTask skips the second request when the first fails or is cancelled
     * and passes that outcome on, so the continueWith step handles errors from either request.
     */
    public void loadProfile() {
        GetProfileDetailReqModel reqModel = new GetProfileDetailReqModel();
        reqModel.email = AppUtils.trimOrEmpty(PrefsManager.INSTANCE.getString("email"));

        CoreApiRequest<GetProfileDetailGson> profileRequest = new CoreApiRequest<GetProfileDetailGson>(getActivity(), "cb5a9ed4-37fe-e811-8207-1831bfb60712", reqModel) {
        };

        profileRequest.execute()
                .onSuccessTask(new Continuation<GetProfileDetailGson, Task<List<GetRankingListGson>>>() {
                    @Override
                    public Task<List<GetRankingListGson>> then(Task<GetProfileDetailGson> response) {
                        // This step only stores values in fields and preferences; views are
                        // touched only in the next continuation, which runs on the UI thread.
                        GetProfileDetailGson profile = response.getResult();
                        experiencePoint = profile.experience_point;
                        nextLevelPoint = profile.next_level_balance_point;
                        joinedDate = profile.created_date;

                        // Caching the nickname and avatar lets bindProfile read them back, and
                        // lets saveNickname and uploadProfileImage compare edits against the
                        // server copy.
                        PrefsManager.INSTANCE.putString("nickname", profile.nickname);
                        PrefsManager.INSTANCE.putString("profile_image", profile.avatar_url);

                        PrefsManager.INSTANCE.putString("user_rank_image_url", profile.rank_image_url);
                        PrefsManager.INSTANCE.putInt("user_overview_rank_level", profile.overview_ranking_level);

                        // The rank list request takes no request model; it starts only after the
                        // profile has been stored.
                        CoreApiRequest<List<GetRankingListGson>> listRequest = new CoreApiRequest<List<GetRankingListGson>>(getActivity(), "b76a4e0f-6f52-4f1b-8967-e9272b6ab4e9") {
                        };
                        return listRequest.execute();
                    }
                })
                .continueWith(new Continuation<List<GetRankingListGson>, Void>() {
                    @Override
                    public Void then(Task<List<GetRankingListGson>> response) {
                        // A cancelled task skips both branches and only clears the refresh
                        // indicator. A fault from either request is shown as a toast with its
                        // message.
                        if (!response.isCancelled()) {
                            if (response.isFaulted()) {
                                Exception e = response.getError();
                                ToastHelper.show(getContext(), e.getMessage());
                            } else if (response.isCompleted()) {
                                List<GetRankingListGson> rankingListGsons = response.getResult();

                                // Splits ranks by is_locked and keeps server order within each
                                // group; hasLock records whether any rank is locked. Example: A
                                // unlocked, B locked, C unlocked gives groups [A, C], then the
                                // empty index-1 group, then [B].
                                RankingListHolder lockedList = new RankingListHolder();
                                lockedList.rankingList = new ArrayList<>();
                                rankGroups = new ArrayList<>();

                                RankingListHolder unlockTitle = new RankingListHolder();
                                boolean hasLock = false;

                                // Index 0 and 1 tag the two title groups; the locked group itself
                                // is given no index here.
                                unlockTitle.index = 0;
                                unlockTitle.rankingList = new ArrayList<>();

                                for (GetRankingListGson ranking : rankingListGsons) {
                                    if (!ranking.is_locked) {
                                        unlockTitle.rankingList.add(ranking);
                                    } else {
                                        lockedList.rankingList.add(ranking);
                                        hasLock = true;
                                    }
                                }

                                // Unlocked ranks first, then an empty header group and the locked ranks
                                rankGroups = new ArrayList<>();

                                rankGroups.add(unlockTitle);

                                if (hasLock) {
                                    RankingListHolder lockTitle = new RankingListHolder();

                                    lockTitle.index = 1;
                                    lockTitle.rankingList = new ArrayList<>();
                                    rankGroups.add(lockTitle);

                                    rankGroups.add(lockedList);
                                }
                                // bindProfile runs only on success, so rankGroups is always
                                // assigned before the adapter receives it.
                                bindProfile();
                            }
                        }
                        // Runs after success, fault and cancellation alike, so the refresh
                        // indicator is cleared in each case.
                        swipeRefresh.setRefreshing(false);
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public void onRefresh() {
        loadProfile();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The version label comes from a fixed literal, not from package info.
        appVersionTV.setText(String.format("v%s", "1.1.2"));

        swipeRefresh.setOnRefreshListener(this);

        rankAdapter = new RankAdapter(getActivity());
        rankRecycler.setHasFixedSize(false);
        rankRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        rankRecycler.setAdapter(rankAdapter);

        // Created before any photo or gallery action, which both check permissions through it.
        permissionHelper = new PermissionHelper(this);
        // The keyboard's done action on the nickname field saves the profile.
        userNicknameET.setOnEditorActionListener((v, actionId, event) -> {
            saveNickname();
            // Returning false lets the editor also perform its default handling of the action.
            // actionId is not inspected, so any editor action saves.
            return false;
        });

        // Spinner setup comes first; its selection in code is ignored because spinnerInitialized
        // is still false.
        setupLanguageSpinner();
        loadProfile();
    }

    /**
     * Email, nickname and avatar are read back from preferences rather than from the response. The
     * nickname and profileImageUrl fields are overwritten with cached values, dropping any unsaved
     * text in the nickname field. EXP shows as current/next: 120 and 300 give "120/300".
     */
    public void bindProfile() {
        userEmailET.setText(AppUtils.trimOrEmpty(PrefsManager.INSTANCE.getString("email")));
        String joined = DateFormatter.formatDateMonth(getActivity(), joinedDate);
        userJoinedDateTV.setText(getString(R.string.profile_joined_date, joined));

        nickname = AppUtils.trimOrEmpty(PrefsManager.INSTANCE.getString("nickname"));
        userNicknameET.setText(nickname);

        profileImageUrl = AppUtils.trimOrEmpty(PrefsManager.INSTANCE.getString("profile_image"));
        ImageLoader.loadProfileImage(getActivity(), profileImageUrl, userProfileImg);
        String expStr = String.format(Locale.getDefault(), "%d/%d", experiencePoint, nextLevelPoint);
        userEXPTV.setText(expStr);

        // The adapter gets the newly built group list, then a full redraw is requested.
        rankAdapter.setRanks(rankGroups);
        rankAdapter.notifyDataSetChanged();
    }

    /**
     * Item 0 is Chinese and item 1 is English. A stored locale_language of exactly "en_us" selects
     * 1; any other stored value selects 0. onItemSelected applies the same 0/1 mapping in reverse.
     */
    private void setupLanguageSpinner() {
        spinner.setOnItemSelectedListener(this);
        spinner.setSpinnerEventsListener(this);
        String language_code = AppUtils.trimOrEmpty(PrefsManager.INSTANCE.getString("locale_language"));
        languageItems = new ArrayList<>();

        languageItems.add(new KeyValuePair(getString(R.string.chinese_language), getString(R.string.chinese_code)));
        languageItems.add(new KeyValuePair(getString(R.string.english_language), getString(R.string.english_code)));
        // Passing this as item-view listener routes row creation to onItemViewCreated and
        // onDropDownViewCreated, which fill the row text.
        CallbackArrayAdapter<KeyValuePair> callbackArrayAdapter = new CallbackArrayAdapter<>(getContext(), R.layout.spinner_laguage_item, R.layout.spinner_dropdown_language_item, languageItems);
        callbackArrayAdapter.setItemViewListener(this);
        spinner.setAdapter(callbackArrayAdapter);
        spinner.setSelection((language_code.equals("en_us")) ? 1 : 0);
    }

    /**
     * Called by the click listener that the binding class attaches to the edit-image button.
     */
    void onEditImgBtnClicked() {
        showImagePickerDialog();
    }

    void onChangePasswordBtnClciked() {
        startActivity(new Intent(getActivity(), ChangePasswordActivity.class));
    }

    /**
     * Logout runs only from the dialog's positive button; other buttons or dismissal leave the
     * session as is.
     */
    void onLogoutBtnClicked() {
        OptionDialogFragment.show(getFragmentManager(), getString(R.string.msg_confirm_logout), true, new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                performLogout();
            }
        });
    }

    /**
     * Example: after the dropdown has been opened, picking i = 1 calls changeLanguage("en_us");
     * any other index maps to "zh_cn".
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
        if (spinnerInitialized) {
            String language_code = (i == 1) ? "en_us" : "zh_cn";
            changeLanguage(language_code);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        // Clears the gate so the next selection counts only after the dropdown opens again.
        spinnerInitialized = false;
    }

    @Override
    public void onSpinnerOpened(Spinner spinner) {
        // This is the only place spinnerInitialized becomes true, which marks later selections as
        // the user's choice.
        spinnerInitialized = true;
    }

    /**
     * Dropdown rows show getKey() of the entry, while the closed row in onItemViewCreated shows
     * getValue(). The two views display different fields of the same pair.
     */
    @Override
    public void onDropDownViewCreated(View view, int i) {
        TextView textView = view.findViewById(R.id.spinnerItemTxt);
        textView.setText(languageItems.get(i).getKey());
    }

    @Override
    public void onSpinnerClosed(Spinner spinner) {

    }

    @Override
    public void onItemViewCreated(View view, int i) {
        TextView textView = view.findViewById(R.id.language_txt);
        textView.setText(languageItems.get(i).getValue());
    }

    /**
     * Applies the locale, then stores the code so setupLanguageSpinner can preselect it later. It
     * then starts DashboardActivity with CLEAR_TOP and ARG_SELECTED_TAG 3 and finishes the host
     * activity, so the screens are rebuilt under the new locale.
     */
    private void changeLanguage(String language_code) {
        MobileApplication.localeManager.setLocale(getActivity(), language_code);
        PrefsManager.INSTANCE.putString("locale_language", language_code);
        Intent intent = new Intent(getActivity(), DashboardActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("ARG_SELECTED_TAG", 3);
        startActivity(intent);
        getActivity().finish();
    }

    private void performLogout() {
        getPrivateActivity().logout(true);
    }

    /**
     * The picker dialog routes to camera capture or gallery pick; both paths end in
     * handleImageResult.
     */
    private void showImagePickerDialog() {
        BottomImagePickerDialogFragment.show(getChildFragmentManager(), new BottomImagePickerDialogFragment.PickerListener() {
            @Override
            public void onTakePhoto() {
                captureProfilePhoto();
            }

            @Override
            public void onGalleryPick() {
                pickImageFromGallery();
            }
        });
    }

    /**
     * Without camera permission this only requests it and returns, so no photo is taken on that
     * tap.
     */
    private void captureProfilePhoto() {
        if (!permissionHelper.hasCameraPermission()) {
            permissionHelper.requestCameraPermission();
            return;
        }

        CameraHelper cameraHelper = new CameraHelper();
        VideoCapturer videoCapturer = new VideoCapturer();
        String photoPath = cameraHelper.capturePhoto(getActivity(), videoCapturer.getMediaPath((Context) getActivity(), getString(R.string.title_profile_photos)), false);
        // Stored so the request-code-1 branch of handleImageResult can crop the captured file.
        cameraImageUri = Uri.fromFile(new File(photoPath));
    }

    /**
     * Trims the field first. An empty name shows the enter-name toast. A name and avatar both
     * equal to the cached preferences show the no-update toast. Otherwise updateProfile sends
     * both. Example: cached "abc" and field " abc " with an unchanged avatar count as no update.
     */
    public void saveNickname() {
        nickname = userNicknameET.getText().toString().trim();

        if (!nickname.isEmpty()) {
            if (PrefsManager.INSTANCE.getString("nickname").equals(nickname) && PrefsManager.INSTANCE.getString("profile_image").equals(profileImageUrl)) {
                ToastHelper.show(getContext(), getString(R.string.msg_no_update));
            } else
                updateProfile();
        } else ToastHelper.show(getContext(), getString(R.string.msg_enter_valid_name));
    }

    private void pickImageFromGallery() {
        // Without gallery permission this only requests it and returns.
        if (!permissionHelper.hasGalleryPermission()) {
            permissionHelper.requestGalleryPermission();
            return;
        }
        FilePickerHelper imagePicker = new FilePickerHelper();
        imagePicker.pickImage(getActivity());
    }

    /**
     * Action receivers are unregistered while the request runs and re-registered at the start of
     * the continuation, whatever the outcome. On success the cache is updated so later
     * saveNickname and uploadProfileImage comparisons see the new values.
     */
    private void updateProfile() {
        getPrivateActivity().unregisterActionReceivers();

        PutProfileDetailReqModel reqModel = new PutProfileDetailReqModel();
        reqModel.nickname = nickname;
        reqModel.avatar_url = profileImageUrl;

        CoreApiRequest<Void> updateProfileRequest = new CoreApiRequest<Void>(getActivity(), "c95a9ed4-37fe-e811-8207-1831bfb60712", reqModel) {
        };

        updateProfileRequest.execute().continueWith(new Continuation<Void, Void>() {
            @Override
            public Void then(Task<Void> response) {
                getPrivateActivity().registerActionReceivers();
                if (!response.isCancelled()) {
                    if (response.isFaulted()) {
                        Exception e = response.getError();
                        ToastHelper.show(getContext(), e.getMessage());
                    } else if (response.isCompleted()) {
                        PrefsManager.INSTANCE.putString("nickname", nickname);
                        PrefsManager.INSTANCE.putString("profile_image", profileImageUrl);
                        // Success also records that a profile has been saved, via
                        // is_profile_logged.
                        PrefsManager.INSTANCE.putBoolean("is_profile_logged", true);

                        ToastHelper.show(getActivity(), getString(R.string.msg_profile_updated_successfully));
                    }
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Every result is passed on to handleImageResult after the base class sees it.
        super.onActivityResult(requestCode, resultCode, intent);
        handleImageResult(requestCode, resultCode, intent);
    }

    public void handleImageResult(int requestCode, int resultCode, Intent intent) {
        // Any non-OK result, such as a cancelled camera, picker or crop, ends the flow here.
        if (resultCode != android.app.Activity.RESULT_OK) {
            return;
        }
        // 1: camera capture, 2: gallery pick, 203: crop result
        switch (requestCode) {
            case 1:
                try {
                    // A camera result is cropped from the stored cameraImageUri; errors at each
                    // step are logged, not shown.
                    startImageCrop(cameraImageUri);
                } catch (Exception ex) {
                    AppLog.logException(ex);
                }
                break;
            case 2:
                // A gallery result without an intent carries no image URI, so it is dropped.
                if (intent == null)
                    return;

                try {
                    startImageCrop(intent.getData());
                } catch (Exception ex) {
                    AppLog.logException(ex);
                }
                break;
            case 203:
                try {
                    // The crop result's URI is uploaded; a bad result is logged by the catch.
                    CropImage.ActivityResult result = CropImage.getActivityResult(intent);
                    uploadProfileImage(result.getUri());
                } catch (Exception ex) {
                    AppLog.logException(ex);
                }
                break;
        }
    }

    /**
     * Crop the Given Image Uri.
     */
    private void startImageCrop(Uri sourceUri) {
        // Locks the crop box to 1:1. start(getActivity()) launches the crop from the activity, so
        // its result reaches that activity's onActivityResult.
        CropImage.ActivityBuilder builder = CropImage.activity(sourceUri);
        builder.setAspectRatio(1, 1);
        builder.setFixAspectRatio(true);
        builder.start(getActivity());
    }

    public void uploadProfileImage(Uri imageUri) {
        // Returns at once when the URI has no path, because the upload needs a file path.
        if (imageUri.getPath() == null) return;
        try {
            getPrivateActivity().unregisterActionReceivers();
            FileUploader fileUploader = new FileUploader(getActivity(), ApiConfig.getChatImage(),
                    new File(imageUri.getPath())) {
            };
            fileUploader.upload().continueWith(new Continuation<CoreUploadModel, Void>() {
                @Override
                public Void then(Task<CoreUploadModel> response) {
                    // Receivers come back before the outcome is checked, so they are restored on
                    // fault, cancel and success alike.
                    getPrivateActivity().registerActionReceivers();
                    if (!response.isCancelled()) {
                        if (response.isFaulted()) {
                            Exception e = response.getError();
                            ToastHelper.show(getContext(), e.getMessage());
                        } else {
                            // Reached when not cancelled and not faulted. profileImageUrl takes
                            // file_url even when it is empty. A non-empty URL is shown, and
                            // updateProfile runs only if it differs from the cached avatar.
                            CoreUploadModel uploadGson = response.getResult();
                            profileImageUrl = uploadGson.file_url;
                            if (!profileImageUrl.isEmpty()) {
                                ImageLoader.loadProfileCached(getActivity(), profileImageUrl, userProfileImg);
                                if (!PrefsManager.INSTANCE.getString("profile_image").equals(profileImageUrl)) {
                                    updateProfile();
                                }
                            }
                        }
                    }
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        } catch (Exception ex) {
            // Catches errors thrown while setting up the upload; failures of the upload task
            // itself arrive as a faulted task instead.
            AppLog.logException(ex);
        }
    }
}
