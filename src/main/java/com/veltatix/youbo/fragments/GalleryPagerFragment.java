/*
 * Shows one page of a media gallery. In onActivityCreated it reads the media item from the
 * arguments: an item with count 1 is played as video, and any other item is shown as an image. A
 * local video path plays at once, while a remote URL is first downloaded through the shared Fetch
 * default instance into a cache subdirectory. FetchListener callbacks update the progress bar and
 * start playback once the file is complete. The listener is added in onResume and removed in
 * onPause, and onDestroy cancels an unfinished download and schedules a cache cleanup.
 */
package com.veltatix.youbo.fragments;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.content.ContextCompat;

import com.veltatix.youbo.R;
import com.veltatix.youbo.chatutil.Md5Hasher;
import com.veltatix.youbo.model.ParcelableCount;
import com.veltatix.youbo.utils.glide.GlideApp;
import com.veltatix.youbo.workers.CacheCleanupWorker;
import com.weldania.media2.AppLog;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.piasy.biv.loader.ImageLoader;
import com.github.piasy.biv.view.BigImageView;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.HttpUrlConnectionDownloader;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2core.DownloadBlock;
import com.tonyodev.fetch2core.Downloader;

import java.io.File;
import java.util.List;

public class GalleryPagerFragment extends BaseFragment implements FetchListener {

    public static final String TAG = GalleryPagerFragment.class.getSimpleName();

    BigImageView touchImageView;
    ImageView imageView;
    VideoView videoView;
    TextView loadingTextView;
    ProgressBar loadingProgressBar;

    private MediaController mediaController;
    private ParcelableCount mediaItem;
    /**
     * Set to true by the video error listener and not reset anywhere in this class.
     */
    private boolean hasError = false;
    /**
     * -1 means no failure drawable was given; this value decides which branch onFail takes.
     */
    private int errorResId;
    /**
     * Set only on the remote-video path, to the cache file that onCompleted later checks for.
     */
    private String localFilePath = null;

    /**
     * The enqueue success callback replaces this with the enqueued request, and listener callbacks
     * compare its id with theirs.
     */
    private Request download;
    private Fetch fetch;
    /**
     * True from onStarted until onCompleted for this request; onDestroy cancels the download only
     * while it is true.
     */
    private Boolean isDownloading = false;

    /**
     * The three arguments are stored under the same keys that onActivityCreated reads back. Pass
     * -1 as errorResId to get the text message on image failure instead of a failure drawable.
     */
    public static GalleryPagerFragment newInstance(ParcelableCount item, boolean longClickExtractQR, int errorResId) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("ARG_GALLERY_PAGER_MEDIA", item);
        bundle.putBoolean("ARG_LONG_CLICK_EXTRACT_QR", longClickExtractQR);
        bundle.putInt("ARG_ERROR_RES_ID", errorResId);

        GalleryPagerFragment fragment = new GalleryPagerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Created lazily on first use and anchored to videoView, so the prepare listener and
     * setUserVisibleHint share a single controller.
     */
    private MediaController getMediaController() {
        if (mediaController == null) {
            mediaController = new MediaController(getActivity());
            mediaController.setAnchorView(videoView);
        }
        return mediaController;
    }

    private void setupVideoListeners() {
        videoView.setVisibility(View.VISIBLE);
        videoView.requestFocus();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                videoView.seekTo(1);

                // If the page is not attached and resumed when preparation finishes, the video
                // stays paused at 1 ms and no controller is attached; setUserVisibleHint can
                // resume it later.
                if (isAdded() && isResumed()) {
                    videoView.setMediaController(getMediaController());
                    videoView.start();
                    getMediaController().show();
                }
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (!hasError) {
                    hasError = true;
                }
                // Returning true marks the error as handled, so VideoView does not show its own
                // error dialog.
                return true;
            }
        });
    }

    private void showLoadError() {
        loadingProgressBar.setVisibility(View.GONE);
        loadingTextView.setText(R.string.failed_to_load_media);
        loadingTextView.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_gallery_pager;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mediaItem = bundle.getParcelable("ARG_GALLERY_PAGER_MEDIA");
            bundle.getBoolean("ARG_LONG_CLICK_EXTRACT_QR", false);
            // Defaults to -1, the same "no failure drawable" marker that newInstance callers use.
            errorResId = bundle.getInt("ARG_ERROR_RES_ID", -1);
        }

        // mediaItem is used without a null check, so the fragment must be created with arguments
        // from newInstance. The label serves as the media URL or path.
        final String url = mediaItem.label;
        final boolean isOneItem = 1 == mediaItem.count;

        if (isOneItem) {
            if (!url.toLowerCase().startsWith("http")) {
                loadingTextView.setVisibility(View.GONE);
                videoView.setVideoPath(url);
                setupVideoListeners();
            } else {
                // Remote videos are downloaded into the cache before playback
                File file = new File(requireContext().getCacheDir(), "gallery_pager_videos");
                // The file name is the MD5 hex of the URL, so the same URL always maps to the same
                // cache file.
                final String fileName = Md5Hasher.md5Hex(mediaItem.label);
                File destination = new File(file, fileName);
                localFilePath = destination.getAbsolutePath();

                FetchConfiguration.Builder fileDownloaderBuilder = new FetchConfiguration.Builder(requireContext());
                fileDownloaderBuilder.enableRetryOnNetworkGain(true);
                fileDownloaderBuilder.enableLogging(false);
                fileDownloaderBuilder.setDownloadConcurrentLimit(3);
                fileDownloaderBuilder.setHttpDownloader(new HttpUrlConnectionDownloader(Downloader.FileDownloaderType.PARALLEL));
                FetchConfiguration fileDownloaderConfig = fileDownloaderBuilder.build();
                // The default instance is process-wide, so every gallery page shares this
                // configuration and receives events for downloads it did not start.
                Fetch.Impl.setDefaultInstanceConfiguration(fileDownloaderConfig);
                fetch = Fetch.Impl.getDefaultInstance();

                // The listener is added only when the cache directory does not exist yet;
                // otherwise it is added later in onResume.
                if (!file.isDirectory()) {
                    file.mkdirs();
                    Fetch fileDownloader = Fetch.Impl.getDefaultInstance();
                    // When the cache directory is first created, every download on the default
                    // instance is deleted and the instance is closed. It is then configured and
                    // fetched again.
                    fileDownloader.deleteAll();
                    fileDownloader.close();

                    Fetch.Impl.setDefaultInstanceConfiguration(fileDownloaderConfig);
                    fetch = Fetch.Impl.getDefaultInstance();

                    fetch.addListener(this);
                }

                download = new Request(mediaItem.label, localFilePath);

                // The error callback only logs, so a failed enqueue leaves the page in its loading
                // state.
                fetch.enqueue(download, updated -> {
                    download = updated;
                }, result -> {
                    AppLog.logInfo(TAG, "Error:" + result.toString());
                });
            }
        } else {
            try {
                // Trimming and lowercasing first means "a.GIF " is also played as an animated GIF
                // through Glide.
                if (url.trim().toLowerCase().endsWith(".gif")) {
                    imageView.setVisibility(View.VISIBLE);
                    GlideApp.with(getActivity()).asGif().load(url).into(imageView);
                } else {
                    touchImageView.setImageLoaderCallback(new ImageLoader.Callback() {
                        @Override
                        public void onCacheHit(int i, File file) {
                        }

                        @Override
                        public void onCacheMiss(int i, File file) {
                        }

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onProgress(int i) {

                        }

                        @Override
                        public void onFinish() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            // The null checks cover a callback that arrives after unbind has
                            // cleared the view fields.
                            if (loadingTextView != null && touchImageView != null) {
                                loadingTextView.setVisibility(View.GONE);

                                if (touchImageView.getSSIV() != null) {
                                    // Zoom is limited to between 1x and 3x, and rotation follows
                                    // the image's EXIF orientation.
                                    touchImageView.getSSIV().setMinScale(1f);
                                    touchImageView.getSSIV().setMaxScale(3f);
                                    touchImageView.getSSIV().setOrientation(SubsamplingScaleImageView.ORIENTATION_USE_EXIF);
                                }
                                touchImageView.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            // When a failure drawable was set, BigImageView shows it, so the view
                            // is made visible and the loading text hidden. Without one, only the
                            // text changes to the error message.
                            if (errorResId != -1) {
                                loadingTextView.setVisibility(View.GONE);
                                touchImageView.setVisibility(View.VISIBLE);
                            } else {
                                if (loadingTextView != null) {
                                    loadingTextView.setText(R.string.failed_to_load_media);
                                }
                            }
                        }
                    });
                    if (errorResId != -1) {
                        touchImageView.setFailureImage(ContextCompat.getDrawable(getActivity(), errorResId));
                    }
                    touchImageView.setTapToRetry(false);

                    // The URL is first tried as a local file, and only if none exists is it parsed
                    // as a URI to load.
                    File thumbnail = new File(url);

                    if (thumbnail.exists()) {
                        touchImageView.showImage(Uri.fromFile(thumbnail));
                    } else {
                        touchImageView.showImage(Uri.parse(url));
                    }
                }
            } catch (Exception ex) {
                // Any exception during image setup is only logged, so the page stays in its
                // loading state.
                AppLog.logException(ex);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All three media views start hidden, and onActivityCreated makes only the one that fits
        // the item visible.
        touchImageView.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        // The shared default instance stays open for any other page still using it.
        if (fetch != null && download != null) {
            // Cancellation happens only between onStarted and onCompleted; a finished file is kept
            // for the scheduled cleanup.
            if (isDownloading) {
                Fetch.Impl.getDefaultInstance().cancel(download.getId());
            }
            Fetch.Impl.getDefaultInstance().removeListener(this);
        }
        // Scheduled on every destroy, whatever the media type of this page.
        CacheCleanupWorker.scheduleCleanup(getActivity(), "CACHE_TYPE_COMMUNITY_VIDEO");
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listener added here pairs with removal in onPause, so events only reach a page that is
        // on screen.
        if (fetch != null) {
            fetch.addListener(this);
        }
    }

    @Override
    public void onPause() {
        // The default instance may already have been closed, so removal is skipped in that case.
        if (fetch != null && !fetch.isClosed()) {
            fetch.removeListener(this);
        }
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // On leaving the screen, image zoom is reset and any playing video is paused with its
        // controller detached. On return, playback resumes only if the fragment is resumed and the
        // video has a positive duration, which means it has been prepared.
        if (!isVisibleToUser && touchImageView != null) {
            if (touchImageView.getSSIV() != null) {
                touchImageView.getSSIV().resetScaleAndCenter();
            }
        }
        if (videoView != null) {
            if (!isVisibleToUser) {
                videoView.setMediaController(null);
                if (videoView.isPlaying()) {
                    videoView.pause();
                }
            } else {
                if (isResumed() && videoView.getDuration() > 0) {
                    videoView.setMediaController(getMediaController());
                    videoView.resume();
                }
            }
        }
    }

    @Override
    public void onQueued(Download download, boolean waitingOnNetwork) {
        // The default instance is shared, so only events whose id matches this page's request
        // touch its views.
        if (this.download.getId() == download.getId()) {
            AppLog.logInfo(TAG, String.valueOf(download.getProgress()));
        }
        AppLog.logInfo(TAG, "onQueued");

    }

    @Override
    public void onResumed(Download download) {
        if (this.download.getId() == download.getId()) {
            loadingProgressBar.setProgress(download.getProgress());
        }
        AppLog.logInfo(TAG, "onResumed");

    }

    @Override
    public void onRemoved(Download download) {
        AppLog.logInfo(TAG, "onRemoved");

    }

    @Override
    public void onAdded(Download download) {
        AppLog.logInfo(TAG, "onAdded");

    }

    @Override
    public void onDeleted(Download download) {
        AppLog.logInfo(TAG, "onDeleted");

    }

    @Override
    public void onPaused(Download download) {
        AppLog.logInfo(TAG, "onPaused");

    }

    @Override
    public void onWaitingNetwork(Download download) {
        AppLog.logInfo(TAG, "onWaitingNetwork");

    }

    @Override
    public void onCompleted(Download download) {
        if (this.download.getId() == download.getId()) {
            // playback starts only if the file exists at localFilePath; otherwise the error text
            // is shown.
            File file = new File(localFilePath);

            loadingProgressBar.setVisibility(View.GONE);
            AppLog.logInfo("onCompleted", String.valueOf(download.getProgress()));
            if (file.exists()) {
                // The path is passed as a file URI string rather than as a plain path.
                videoView.setVideoPath(Uri.fromFile(file).toString());
                setupVideoListeners();
            } else {
                showLoadError();
            }
            isDownloading = false;
        }

    }

    /**
     * Unlike the progress handlers, this one does not compare ids, so it reacts to any failed
     * download reported to this listener.
     */
    @Override
    public void onError(Download download, com.tonyodev.fetch2.Error error, Throwable throwable) {
        showLoadError();
    }

    @Override
    public void onDownloadBlockUpdated(Download download, DownloadBlock downloadBlock, int totalBlocks) {
        AppLog.logInfo(TAG, "onDownloadBlockUpdated");

    }

    @Override
    public void onProgress(Download download, long etaInMilliSeconds, long downloadedBytesPerSecond) {
        if (this.download.getId() == download.getId()) {
            loadingProgressBar.setProgress(download.getProgress());
        }
    }

    @Override
    public void onCancelled(Download download) {
        AppLog.logInfo(TAG, "onCancelled");

    }

    /**
     * No id check here either. The progress bar is reset to 0 of 100, which matches Fetch progress
     * given as a percentage.
     */
    @Override
    public void onStarted(Download download, List<? extends DownloadBlock> downloadBlocks, int totalBlocks) {
        loadingTextView.setVisibility(View.GONE);
        loadingProgressBar.setVisibility(View.VISIBLE);
        loadingProgressBar.setProgress(0);
        loadingProgressBar.setMax(100);
        isDownloading = true;
    }
}
