/*
 * Plays one voice-message file at a time and keeps a play button, seek bar and duration label in
 * step with playback. play() either builds a new MediaPlayer, whose prepared listener starts
 * playback and the progress ticker, or hands an existing player to togglePlayback(), which pauses,
 * resumes or releases it. Progress is a shared counter in tenths of a second, advanced by a
 * Handler ticker every 100 ms and reset by seeking, routing changes and stop(). Callers must call
 * setSource, setSeekBar, setDurationView and setPosition before play(), because the listeners use
 * those views without null checks.
 */
package com.veltatix.youbo.chatutil;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.veltatix.youbo.R;
import com.weldania.media2.AppLog;
import com.weldania.media2.AppUtils;
import com.weldania.media2.PrefsManager;

import java.io.File;
import java.io.IOException;

public class AudioPlayer {

    protected Context context;
    private SeekBar seekBar;
    private ImageView playButton;
    private ImageView playingView;
    private TextView durationText;
    /**
     * Row index set through setPosition; the ticker only redraws views when it equals playingId.
     */
    private int messagePosition = -1;
    private int playingId = -1;
    /**
     * Null whenever no clip is loaded; play(), togglePlayback(), stop() and reset() use null as
     * "create a new player next time".
     */
    private MediaPlayer mediaPlayer;
    private String audioPath;
    private Handler handler;
    /**
     * Elapsed playback in tenths of a second, matching the seek bar scale where max is duration /
     * 100.
     */
    private int progress;
    /**
     * Path of the clip that has reached the prepared state, compared with audioPath to tell a
     * pause or resume apart from switching clips; "" means none.
     */
    private String currentPath = "";
    private AudioManager audioManager;
    private AudioRouteController audioSession;
    /**
     * Last value reported by the seek bar while dragging, only applied when the drag ends.
     */
    private int seekPosition;
    /**
     * Set after a drag so a later resume seeks to the dragged position instead of the player's own
     * position.
     */
    private boolean userSeeking = false;

    public AudioPlayer(Context context) {
        this.context = context;
        // Needed by both routing callbacks and restoreAudioMode to switch between normal and
        // in-call mode.
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        try {
            this.audioSession =
                    new AudioRouteController(
                            context,
                            new AudioRouteController.AudioRouteListener() {
                                @Override
                                public void onSpeakerRouteSelected() {

                                    // Position is saved before reset(), because reset() returns
                                    // the player to its idle state and the position would be lost.
                                    final int currentPosition = mediaPlayer.getCurrentPosition();
                                    mediaPlayer.reset();
                                    try {
                                        // A failed setDataSource is only printed; prepareAsync
                                        // still runs afterwards.
                                        mediaPlayer.setDataSource(context, Uri.parse(audioPath));
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    // Speaker route uses normal mode with speakerphone on and
                                    // plays on the media stream or media usage.
                                    audioManager.setMode(AudioManager.MODE_NORMAL);
                                    audioManager.setSpeakerphoneOn(true);

                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                    else
                                        mediaPlayer.setAudioAttributes(
                                                new AudioAttributes.Builder()
                                                        .setContentType(
                                                                AudioAttributes.CONTENT_TYPE_MUSIC)
                                                        .setUsage(AudioAttributes.USAGE_MEDIA)
                                                        .build());

                                    mediaPlayer.setOnPreparedListener(
                                            new MediaPlayer.OnPreparedListener() {
                                                @Override
                                                public void onPrepared(MediaPlayer mp) {

                                                    // Seeking back after preparation resumes where the
                                                    // route switch interrupted, e.g. 12340 ms saved
                                                    // gives seekTo(12340) and progress 123.
                                                    mediaPlayer.seekTo(currentPosition);
                                                    mp.start();
                                                    progress = currentPosition / 100;
                                                }
                                            });
                                    // Preparing asynchronously keeps the callback from blocking;
                                    // playback restarts only inside the prepared listener above.
                                    mediaPlayer.prepareAsync();
                                }

                                @Override
                                public void onEarpieceRouteSelected() {

                                    final int currentPosition = mediaPlayer.getCurrentPosition();
                                    mediaPlayer.reset();
                                    try {
                                        mediaPlayer.setDataSource(context, Uri.parse(audioPath));
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                    // Earpiece route uses in-communication mode with speakerphone
                                    // off and the voice-call stream or voice-communication usage,
                                    // so sound comes from the earpiece.
                                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                                    audioManager.setSpeakerphoneOn(false);
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
                                    else
                                        mediaPlayer.setAudioAttributes(
                                                new AudioAttributes.Builder()
                                                        .setContentType(
                                                                AudioAttributes.CONTENT_TYPE_MUSIC)
                                                        .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                                                        .build());
                                    mediaPlayer.setOnPreparedListener(
                                            new MediaPlayer.OnPreparedListener() {
                                                @Override
                                                public void onPrepared(MediaPlayer mp) {

                                                    mediaPlayer.seekTo(currentPosition);
                                                    mp.start();
                                                    progress = currentPosition / 100;
                                                }
                                            });
                                    mediaPlayer.prepareAsync();
                                }
                            });
        } catch (Exception e) {
            // A failure while building the route controller is only printed, leaving audioSession
            // null.
            e.printStackTrace();
        }
    }

    private void configureSession() {

        // Reset before start so each playback begins a fresh session with the current stored
        // limit.
        this.audioSession.reset();
        // The stored "audio_limit" string must parse as a long, otherwise NumberFormatException
        // leaves this method; the value is multiplied by 1000 before being passed to start().
        long persistedThroughputElement =
                Long.parseLong(PrefsManager.INSTANCE.getString("audio_limit"));
        this.audioSession.start(context, persistedThroughputElement * 1000);
        this.audioSession.updateAudioStream();
    }

    private void togglePlayback() {

        // Same clip and playing: pause, restore normal audio mode and show the play icon for the
        // button variant.
        if (mediaPlayer.isPlaying() && currentPath.equalsIgnoreCase(audioPath)) {
            restoreAudioMode();
            mediaPlayer.pause();
            // Clears the drag flag so the next resume reads the player's real position.
            userSeeking = false;
            if (playButton.getId() == R.id.image_audio_sender_play) {
                playButton.setImageResource(R.drawable.btn_play_voice_grey);
            } else if (playButton.getId() == R.id.image_audio_rev_play) {
                playButton.setImageResource(R.drawable.btn_play_voice_grey_2);
            }
        } else if (!mediaPlayer.isPlaying() && currentPath.equalsIgnoreCase(audioPath)) {
            // Same clip and paused: restart the ticker and resume, using the dragged position when
            // userSeeking is set, e.g. progress 300 seeks to 30000 ms.
            handler.post(progressUpdater.get());
            if (!userSeeking)
                progress = mediaPlayer.getCurrentPosition() / 100;
            seekBar.setProgress(progress);
            mediaPlayer.seekTo(progress * 100);
            mediaPlayer.start();
            if (playButton.getId() == R.id.image_audio_sender_play) {
                playButton.setImageResource(R.drawable.btn_pause_voice_grey);
            } else if (playButton.getId() == R.id.image_audio_rev_play) {
                playButton.setImageResource(R.drawable.btn_pause_voice_grey_2);
            }

            // Returns early so the ticker just posted is not removed by the line after the
            // branches.
            configureSession();
            return;
        } else {

            // Different clip: release and null the player so play() builds a new one for
            // audioPath.
            restoreAudioMode();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            progress = 0;
            seekBar.setOnSeekBarChangeListener(null);
        }

        // Stops the ticker after a pause or a clip switch so progress stops advancing.
        handler.removeCallbacks(progressUpdater.get());
    }

    /**
     * Must run before prepareAsync, since the prepared listener is what starts playback.
     */
    private void setListeners() {
        try {
            mediaPlayer.setOnPreparedListener(
                    mp -> {


                        // Marks this clip as the loaded one, so the next play() on the same path
                        // pauses or resumes instead of reloading.
                        currentPath = audioPath;
                        if (playingView != null) {
                            if (playButton.getId() == R.id.image_audio_sender_play) {
                                playButton.setImageResource(R.drawable.btn_play_voice_grey);
                            } else if (playButton.getId() == R.id.image_audio_rev_play) {
                                playButton.setImageResource(R.drawable.btn_play_voice_grey_2);
                            }
                        }

                        // Starts the 100 ms ticker that advances progress and redraws the seek bar
                        // and label.
                        handler.post(progressUpdater.get());
                        if (playButton.getId() == R.id.image_audio_sender_play) {
                            playButton.setImageResource(R.drawable.btn_pause_voice_grey);
                        } else if (playButton.getId() == R.id.image_audio_rev_play) {
                            playButton.setImageResource(R.drawable.btn_pause_voice_grey_2);
                        }
                        mp.start();
                        // Seek bar steps are tenths of a second, e.g. a 45000 ms clip gives max
                        // 450.
                        seekBar.setMax((int) (mediaPlayer.getDuration() / 100));
                        playingView = playButton;
                        progress = 0;
                        // The seek listener is attached only once the duration and max are known.
                        seekBar.setOnSeekBarChangeListener(seekListener);

                        configureSession();
                    });

            // On completion the audio mode is restored and stop() resets views, player and
            // playingId.
            mediaPlayer.setOnCompletionListener(
                    mp -> {
                        restoreAudioMode();
                        mp.release();
                        stop();
                    });
        } catch (Exception ex) {
            AppLog.logException(ex);
        }
    }

    protected SeekBar.OnSeekBarChangeListener seekListener =
            new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUse) {
                    // Only stores the value; nothing moves until the drag ends.
                    seekPosition = progress;
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Flags the drag so togglePlayback resumes from here instead of from the
                    // player position.
                    userSeeking = true;
                    AudioPlayer.this.progress = seekPosition;
                    if (mediaPlayer != null) {

                        // Converts tenths back to milliseconds, e.g. bar value 300 seeks to 30000
                        // ms; the label then gets 30 whole seconds.
                        mediaPlayer.seekTo((int) (progress * 100));
                    }
                    seekBar.setProgress(progress);
                    durationText.setText(
                            new DurationFormatter().formatDuration(progress / 10));
                }
            };
    /**
     * Handler.removeCallbacks matches the exact Runnable instance, and a ThreadLocal hands each
     * thread its own instance, so posting and removing must happen on the same thread for the
     * ticker to stop.
     */
    private final ThreadLocal<Runnable> progressUpdater = new ThreadLocal<Runnable>() {
        @Override
        protected Runnable initialValue() {
            return () -> {

                // Only the row whose position matches playingId is redrawn, so another row reusing
                // these views does not show this clip's progress.
                if (playingId == getPosition()) {
                    seekBar.setProgress(progress);
                    durationText.setText(
                            new DurationFormatter().formatDuration(progress / 10));
                }
                // Advances even when views are not redrawn, so progress stays in time while the
                // row is off screen; the runnable reposts itself every 100 ms until removed.
                progress++;
                handler.postDelayed(progressUpdater.get(), 100);
            };
        }
    };

    /**
     * Puts audio back to normal mode with speakerphone on and releases the route controller; used
     * on pause, switch, completion and reset.
     */
    private void restoreAudioMode() {
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);
        audioSession.release();
    }

    public int getPosition() {
        return messagePosition;
    }

    public void setPosition(int position) {
        this.messagePosition = position;
    }

    /**
     * Rebinds new row views to the clip that is currently playing, e.g. after a list row is
     * recycled; rows for other indexes just get a zeroed seek bar.
     */
    public void bind(ImageView btnPlay, SeekBar seekBar, TextView txtTime, int index) {
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying() && index == playingId) {
                this.playButton = btnPlay;
                this.seekBar = seekBar;
                this.durationText = txtTime;
                if (playButton.getId() == R.id.image_audio_sender_play) {
                    btnPlay.setImageResource(R.drawable.btn_pause_voice_grey);
                } else if (playButton.getId() == R.id.image_audio_rev_play) {
                    btnPlay.setImageResource(R.drawable.btn_pause_voice_grey_2);
                }

                seekBar.setMax((int) (mediaPlayer.getDuration() / 100));
                seekBar.setOnSeekBarChangeListener(seekListener);

                // The ticker is removed before reposting so only one chain runs; two chains would
                // advance progress twice per 100 ms.
                if (handler != null && progressUpdater.get() != null) {

                    handler.removeCallbacks(progressUpdater.get());
                    handler.post(progressUpdater.get());
                }
            } else {
                seekBar.setProgress(0);
            }
        } catch (Exception ex) {
            AppLog.logError("Youbo", ex);
        }
    }

    public void setSeekBar(SeekBar seekBar) {
        this.seekBar = seekBar;
    }

    public void setDurationView(TextView textView) {
        this.durationText = textView;
    }

    public void setSource(String path, ImageView imageView) {
        audioPath = path;
        playButton = imageView;
    }

    public int getPlayingId() {
        return this.playingId;
    }

    public void setPlayingId(int id) {
        this.playingId = id;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * An empty path does nothing; exceptions are logged and swallowed.
     */
    public void play() {
        try {
            if (!audioPath.isEmpty()) {
                File f = new File(audioPath);
                if (f.exists()) {
                    // An existing player for an existing file goes through togglePlayback, which
                    // may release it and set it to null.
                    if (mediaPlayer != null) {
                        togglePlayback();
                    }
                }
                if (mediaPlayer == null) {
                    // The listeners are set before prepareAsync so the prepared listener runs
                    // for the new instance.
                    mediaPlayer = new MediaPlayer();
                    // Reached both for a first play and after togglePlayback released the old
                    // player, so a new clip always gets a new player.
                    mediaPlayer.setDataSource(context, Uri.parse(audioPath));
                    // The Handler binds to the calling thread's looper, so play() must be called
                    // from a thread with a looper.
                    handler = new Handler();
                    setListeners();
                    mediaPlayer.prepareAsync();
                    return;
                }

                // Reached after a pause or resume; listeners are attached again to the same
                // player.
                setListeners();
            }
        } catch (Exception ex) {
            AppLog.logError("Youbo", ex);
        }
    }

    /**
     * Called from the completion listener and by callers; it needs playButton, seekBar,
     * durationText and handler to be set.
     */
    public void stop() {
        if (mediaPlayer != null)
            mediaPlayer.release();

        mediaPlayer = null;
        currentPath = "";
        playingView = null;
        if (playButton.getId() == R.id.image_audio_sender_play) {
            playButton.setImageResource(R.drawable.btn_play_voice_grey);
        } else if (playButton.getId() == R.id.image_audio_rev_play) {
            playButton.setImageResource(R.drawable.btn_play_voice_grey_2);
        }
        seekBar.setProgress(0);
        seekBar.setOnSeekBarChangeListener(null);
        handler.removeCallbacks(progressUpdater.get());
        progress = 0;
        // Shows the clip's full length again instead of the elapsed time.
        durationText.setText(
                AppUtils.trimOrEmpty(new MediaMessageFactory().getMediaDuration(context, audioPath)));
        // -1 matches no row, so the ticker stops redrawing any view.
        setPlayingId(-1);
    }

    /**
     * Returns views and player to the initial state; failures inside the try are logged.
     */
    public void reset() {

        try {
            if (playButton.getId() == R.id.image_audio_sender_play) {
                playButton.setImageResource(R.drawable.btn_play_voice_grey);
            } else if (playButton.getId() == R.id.image_audio_rev_play) {
                playButton.setImageResource(R.drawable.btn_play_voice_grey_2);
            }

            durationText.setText(
                    AppUtils.trimOrEmpty(
                            new MediaMessageFactory().getMediaDuration(context, audioPath)));
            this.progress = 0;
            this.seekPosition = 0;

            if (seekBar != null) {
                seekBar.setProgress(0);
                seekBar.setOnSeekBarChangeListener(null);
            }

            if (mediaPlayer != null) {
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }

            if (handler != null && progressUpdater.get() != null) {

                handler.removeCallbacks(progressUpdater.get());
            }
        } catch (Exception ex) {
            AppLog.logError("Youbo", ex);
        }
        // Outside the try so the audio mode is restored even when a view update throws.
        restoreAudioMode();
    }
}
