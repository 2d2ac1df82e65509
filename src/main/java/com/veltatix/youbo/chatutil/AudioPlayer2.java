/*
 * Plays one audio message URL at a time through a single MediaPlayer and keeps a play button, a
 * mute button, a seek bar and an elapsed-time text in step with it. prepare stores the URL and the
 * views, and togglePlayPause either creates the player lazily or hands an existing one to
 * togglePlayback. Once the player is prepared, its listener starts playback, sets the seek bar
 * range and begins a 100 ms progress tick on the shared Handler. Positions are kept in tenths of a
 * second: progressPosition and the seek bar progress equal milliseconds divided by 100. An
 * optional AudioRouteController switches output between speaker and earpiece by preparing the
 * player again at its current position, and stop, reset and completion tear everything down.
 */
package com.veltatix.youbo.chatutil;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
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
import com.weldania.media2.TimeFormatter;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class AudioPlayer2
{


    protected Context context;

    private ImageView playButton;
    private ImageView speakerButton;
    private SeekBar seekBar;
    private TextView timer;

    /**
     * URL set by prepare; it is used both for new players and for preparing again after a route
     * change, and togglePlayPause does nothing while it is empty.
     */
    private String mediaUrl;

    private MediaPlayer mediaPlayer;
    /**
     * Length of the prepared media in milliseconds, read in the prepared listener; fastForward
     * clamps to it, so it stays 0 until preparation finishes.
     */
    private int durationMs = 0;
    /**
     * Elapsed position in 100 ms units; the progress tick increments it rather than reading the
     * player, while seeks, rewinds and route changes set it from a millisecond position divided by
     * 100.
     */
    private int progressPosition;
    /**
     * When true, restoreVolume sets both channels to 0, so this flag holds the mute state for the
     * current playback and for the next start.
     */
    private boolean isSpeakerOn = false;


    /**
     * URL the current player was prepared with, set in the prepared listener and cleared by stop;
     * it is compared with mediaUrl to tell a pause or resume apart from a switch to another
     * message.
     */
    private String currentUrl = "";
    /**
     * Play button of the row whose media was last prepared; stop clears it.
     */
    private ImageView activeBar;

    private AudioManager audioManager;

    /**
     * Created together with each new player in togglePlayPause; the progress tick is posted to it
     * and removed from it, so the methods that use it expect togglePlayPause to have run.
     */
    private Handler handler;

    /**
     * Stays null when routing is disabled or its construction throws, and every route call checks
     * for that.
     */
    private AudioRouteController audioRouteController;


    /**
     * The route callbacks use the player and the URL, so they expect prepare and togglePlayPause
     * to have run before the controller reports a route change.
     */
    public AudioPlayer2(Context context, boolean enableAudioRouteController)
    {
        this.context = context;
        //Get AudioManager
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);


        if (enableAudioRouteController)
        {
            try
            {
                //Set up AudioRoute
                audioRouteController = new AudioRouteController(context, new AudioRouteController.AudioRouteListener()
                {
                    // Prepares the same source again from the saved position, with media
                    // attributes and the speakerphone on; reset discards the data source, so it
                    // must be set again before prepareAsync.
                    @Override
                    public void onSpeakerMode()
                    {

                        // The position is read before reset, which would lose it.
                        int pausedPosition = mediaPlayer.getCurrentPosition();

                        mediaPlayer.reset();

                        try
                        {
                            mediaPlayer.setDataSource(context, Uri.parse(mediaUrl));
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }

                        audioManager.setMode(AudioManager.MODE_NORMAL);
                        audioManager.setSpeakerphoneOn(true);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        {//use AudioAttributes
                            AudioAttributes attributes = new AudioAttributes.Builder()
                                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                    .setUsage(AudioAttributes.USAGE_MEDIA)
                                    .build();
                            mediaPlayer.setAudioAttributes(attributes);
                        }
                        else
                        {//Deprecated
                            mediaPlayer.setAudioStreamType(
                                    AudioManager.STREAM_MUSIC
                            );
                        }

                        // This listener replaces the one set by setupPlayerListeners, so a restart
                        // after a route change seeks and starts without touching the seek bar
                        // range or icons; progressPosition is resynced, e.g. 42,300 ms gives 423.
                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
                        {
                            @Override
                            public void onPrepared(MediaPlayer mp)
                            {
                                mediaPlayer.seekTo(pausedPosition);
                                mp.start();
                                progressPosition = pausedPosition / 100;

                            }
                        });
                        mediaPlayer.prepareAsync();
                    }

                    // Same steps as speaker mode but routed for a call: communication mode,
                    // speakerphone off, and voice-communication usage, or the voice-call stream
                    // before Lollipop.
                    @Override
                    public void onEarpieceMode()
                    {

                        int pausedPosition = mediaPlayer.getCurrentPosition();

                        mediaPlayer.reset();

                        try
                        {
                            mediaPlayer.setDataSource(context, Uri.parse(mediaUrl));
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }

                        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                        audioManager.setSpeakerphoneOn(false);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        {//use AudioAttributes
                            AudioAttributes attributes = new AudioAttributes.Builder()
                                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                    .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                                    .build();
                            mediaPlayer.setAudioAttributes(attributes);
                        }
                        else
                        {//Deprecated
                            mediaPlayer.setAudioStreamType(
                                    AudioManager.STREAM_VOICE_CALL
                            );
                        }

                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
                        {
                            @Override
                            public void onPrepared(MediaPlayer mp)
                            {
                                mediaPlayer.seekTo(pausedPosition);
                                mp.start();
                                progressPosition = pausedPosition / 100;
                            }
                        });
                        mediaPlayer.prepareAsync();
                    }
                });
            }
            catch (Exception e)
            {
                // A controller that fails to construct is only logged, which leaves routing off.
                e.printStackTrace();
            }
        }


    }


    /**
     * Applies the mute flag: 0 on both channels when isSpeakerOn is true, full volume otherwise;
     * it runs before each start, so a mute toggled while paused takes effect on resume.
     */
    private void restoreVolume()
    {
        if (isSpeakerOn)
            mediaPlayer.setVolume(0, 0);
        else
            mediaPlayer.setVolume(1, 1);
    }

    /**
     * Play Logic
     */
    private void togglePlayback()
    {
        // Three cases: the same media while playing is paused, the same media while paused is
        // resumed, and anything else, such as a different URL, is released so that togglePlayPause
        // builds a fresh player.
        if (mediaPlayer.isPlaying() && isSameMedia())
        {
            resetRoute();

            mediaPlayer.pause();
            playButton.setImageResource(R.drawable.ic_play_btn_yellow);

        }
        else if (!mediaPlayer.isPlaying() && isSameMedia())
        {

            // Resume restarts the tick from the stored progressPosition and applies the mute
            // volume before start.
            handler.post(progressRunnable.get());
            restoreVolume();
            mediaPlayer.start();
            playButton.setImageResource(R.drawable.ic_pause_btn_dark);

            if (audioRouteController != null)
            {
                audioRouteController.reset();
                audioRouteController.start(context, 60 * 1000); // timeout in 60 secs
                audioRouteController.updateAudioStream();
            }

            // Returning here skips the removeCallbacks below, which would cancel the tick just
            // posted.
            return;
        }
        else
        {//Stop current playing

            if (audioRouteController != null)
            {
                resetRoute();
            }

            // The field must be nulled after release, because togglePlayPause uses null to decide
            // whether to build a new player.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;

            durationMs = 0;
            progressPosition = 0;
            seekBar.setOnSeekBarChangeListener(null);

        }

        // Reached after a pause or a release, and stops the progress tick in both cases.
        handler.removeCallbacks(progressRunnable.get());
    }

    /**
     * Puts the audio manager back in normal mode with the speakerphone on and stops route
     * detection; does nothing when routing is off.
     */
    private void resetRoute()
    {
        if (audioRouteController != null)
        {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
            audioRouteController.stop();
        }
    }

    /**
     * Format Duration
     */
    public String formatDuration(Context context, String data)
    {
        // Returned as is when an exception is logged: "" if the source could not be read, or the
        // unparsed metadata value if parsing failed.
        String time = "";

        MediaMetadataRetriever mp3Retriever = new MediaMetadataRetriever();
        try
        {
            mp3Retriever.setDataSource(context, Uri.parse(data));
            // The duration metadata is a millisecond count held as a string, and it is parsed
            // again for each unit below.
            time = mp3Retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            mp3Retriever.release();


            // Splits the duration into hours, minutes within the hour and seconds within the
            // minute; 3,725,000 ms gives 1, 62 - 60 = 2 and 3,725 - 3,720 = 5.
            if (TimeUnit.MILLISECONDS.toHours(Long.parseLong(time)) != 0L)
            {
                time = String.format(
                        context.getString(R.string.text_media_duration_with_hour),
                        TimeUnit.MILLISECONDS.toHours(Long.parseLong(time)),
                        TimeUnit.MILLISECONDS.toMinutes(Long.parseLong(time))
                                - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(Long.parseLong(time))),
                        TimeUnit.MILLISECONDS.toSeconds(Long.parseLong(time))
                                - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(Long.parseLong(time)))
                );
            }
            //If 0 hours
            else if (TimeUnit.MILLISECONDS.toHours(Long.parseLong(time)) == 0L)
            {

                // Under an hour only minutes and seconds are formatted; 125,000 ms gives 2 and 125
                // - 120 = 5, and the hours term subtracts 0.
                time = String.format(
                        context.getString(R.string.text_media_duration),
                        TimeUnit.MILLISECONDS.toMinutes(Long.parseLong(time))
                                - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(Long.parseLong(time))),
                        TimeUnit.MILLISECONDS.toSeconds(Long.parseLong(time))
                                - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(Long.parseLong(time)))
                );

            }

        }
        catch (Exception e)
        {
            AppLog.logError("Youbo", e);
        }
        return time;
    }

    /**
     * Rewind.
     */
    public void rewind()
    {
        if (mediaPlayer != null)
        {
            // Steps back 5 seconds and clamps at 0: from 12,000 ms it seeks to 7,000 and sets
            // progress 70, and from 3,000 ms it seeks to 0.
            int currentPosition = mediaPlayer.getCurrentPosition() - 5000;
            if (currentPosition > 0)
            {
                progressPosition = currentPosition / 100;
            }
            else
            {
                currentPosition = 0;
                progressPosition = 0;
            }
            seekBar.setProgress(progressPosition);
            mediaPlayer.seekTo(currentPosition);
        }
    }

    /**
     * Attaches this player to a row's views only while it is playing, so a rebound row picks up
     * the pause icon, the range and the tick; otherwise only the passed seek bar is zeroed and the
     * stored views stay as they were.
     */
    public void bindControls(ImageView playButton, SeekBar seekBar, TextView timer)
    {

        try
        {

            if (mediaPlayer != null && mediaPlayer.isPlaying())
            {
                this.playButton = playButton;
                this.seekBar = seekBar;
                this.timer = timer;


                playButton.setImageResource(R.drawable.ic_pause_btn_dark);

                seekBar.setMax((int) mediaPlayer.getDuration() / 100);

                seekBar.setOnSeekBarChangeListener(mSeekBarChangeListener);

                // Removing before posting keeps a single tick chain running.
                if (handler != null && progressRunnable.get() != null)
                {
                    handler.removeCallbacks(progressRunnable.get());
                    handler.post(progressRunnable.get());
                }
            }
            else
            {
                seekBar.setProgress(0);
            }
        }
        catch (Exception e)
        {
            AppLog.logError("Youbo", e);
        }
    }

    /**
     * Stores the URL and views for the next togglePlayPause, shows the total duration read from
     * the media's metadata and sets the timer to 0; it neither creates nor prepares a player.
     */
    public void prepare(String mediaUrl,
                         ImageView playButton,
                         ImageView speakerButton,
                         SeekBar seekBar,
                         TextView timer,
                         TextView durationTxt){
        this.mediaUrl = mediaUrl;
        this.playButton = playButton;
        this.speakerButton = speakerButton;
        this.seekBar = seekBar;
        this.timer = timer;

        //Duration
        durationTxt.setText(AppUtils.trimOrEmpty(formatDuration(context, mediaUrl)));
        this.timer.setText(new TimeFormatter().formatDuration(0));
    }

    /**
     * FastandForward
     */
    public void fastForward()
    {
        if (mediaPlayer != null)
        {
            // Skips forward 5 seconds, clamped to durationMs; on a 60,000 ms track at 58,000 ms
            // the target of 63,000 is past the end, so it seeks to 60,000 and sets progress 600.
            int currentPosition = mediaPlayer.getCurrentPosition() + 5000;
            if (currentPosition <= durationMs)
            {
                progressPosition = currentPosition / 100;
                seekBar.setProgress(progressPosition);
                mediaPlayer.seekTo(currentPosition);
            }
            else
            {
                currentPosition = durationMs;


                progressPosition = currentPosition / 100;
                seekBar.setProgress(progressPosition);
                mediaPlayer.seekTo(durationMs);
            }
        }
    }

    /**
     * get Media Player
     *
     * @return MediaPlayer
     */
    public MediaPlayer getMediaPlayer()
    {

        return mediaPlayer;
    }

    /**
     * Restarts route detection with a 60 second timeout and applies the current stream once
     * playback has begun.
     */
    private void activateAudioRoute()
    {
        if (audioRouteController != null)
        {
            audioRouteController.reset();
            audioRouteController.start(context, 60 * 1000); // timeout in 60 secs
            audioRouteController.updateAudioStream();
        }
    }

    public void togglePlayPause()
    {
        try
        {
            // With a player present, togglePlayback runs first; if it released the player to
            // switch URL, the null check below builds and prepares a new one in the same call.
            if (!mediaUrl.isEmpty())
            {
                if (mediaPlayer != null)
                {
                    togglePlayback();
                }
                boolean created = false;
                if (mediaPlayer == null)
                {
                    // The new player is prepared asynchronously once its listeners are attached.
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setDataSource(context, Uri.parse(mediaUrl));
                    handler = new Handler();
                    created = true;
                }

                // Listeners are re-attached even when togglePlayback only paused or resumed the
                // current player.
                setupPlayerListeners();
                // Only a newly built player is prepared, since a paused or playing one already is.
                if (created)
                    mediaPlayer.prepareAsync();

            }
        }
        catch (Exception e)
        {
            AppLog.logError("Youbo", e);
        }
    }

    /**
     * Releases the player, clears the tracked media, resets mute, icons, seek bar and timer, and
     * stops the tick. It uses the stored views and handler without null checks, so prepare and
     * togglePlayPause must have run first.
     */
    public void stop()
    {

        resetRoute();
        if (mediaPlayer != null)
        {
            mediaPlayer.release();
        }
        mediaPlayer = null;
        currentUrl = "";
        activeBar = null;
        isSpeakerOn = false;
        playButton.setImageResource(R.drawable.ic_play_btn_yellow);
        speakerButton.setImageResource(R.drawable.ic_speaker_on_grey);

        seekBar.setProgress(0);
        seekBar.setOnSeekBarChangeListener(null);
        handler.removeCallbacks(progressRunnable.get());
        durationMs = 0;
        progressPosition = 0;
        timer.setText(new TimeFormatter().formatDuration(0));

    }

    private void setupPlayerListeners()
    {
        try
        {
            // Runs when preparation finishes: it records which URL is loaded, starts playback and
            // the tick, and sizes the seek bar from the duration (90,000 ms gives a max of 900).
            // It then applies the mute volume and route detection.
            mediaPlayer.setOnPreparedListener((mp -> {

                currentUrl = this.mediaUrl;

                if (activeBar != null)
                    playButton.setImageResource(R.drawable.ic_play_btn_yellow);


                handler.post(progressRunnable.get());

                playButton.setImageResource(R.drawable.ic_pause_btn_dark);

                mp.start();

                durationMs = mediaPlayer.getDuration();
                seekBar.setMax((int) durationMs / 100);
                activeBar = playButton;
                progressPosition = 0;
                seekBar.setOnSeekBarChangeListener(mSeekBarChangeListener);

                restoreVolume();
                activateAudioRoute();

            }));

            // On completion the route is reset and the player released, then stop clears the UI
            // and the fields.
            mediaPlayer.setOnCompletionListener(MediaPlayer -> {

                resetRoute();

                MediaPlayer.release();

                stop();

            });
        }
        catch (Exception e)
        {
            AppLog.logException(e);
        }

    }

    /**
     * SeekBarChangeListener
     */
    private int pendingProgress;
    /**
     * Seeking waits until the finger lifts: pendingProgress records the touched value, and
     * onStopTrackingTouch seeks to it times 100 ms, so 250 seeks to 25,000 ms and passes 25 to the
     * timer formatter. Changes that do not come from touch, such as the tick's setProgress, are
     * ignored.
     */
    protected SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener()
    {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar)
        {
            pendingProgress = seekBar.getProgress();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar)
        {

            progressPosition = pendingProgress;
            if (mediaPlayer != null)
                mediaPlayer.seekTo(progressPosition * 100);
            seekBar.setProgress(progressPosition);
            timer.setText(new TimeFormatter().formatDuration(progressPosition / 10));
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean fromTouch)
        {
            if (fromTouch)
                pendingProgress = i;
        }
    };

    /**
     * Each thread gets its own Runnable, and post and removeCallbacks must receive that same
     * instance for removal to match. The tick shows progressPosition, adds one and posts itself
     * again every 100 ms until removed, so it counts time instead of reading the player position.
     */
    private final ThreadLocal<Runnable> progressRunnable = new ThreadLocal<Runnable>()
    {
        @Override
        protected Runnable initialValue()
        {
            return () -> {
                seekBar.setProgress(progressPosition);
                timer.setText(new TimeFormatter().formatDuration(progressPosition / 10));
                progressPosition++;
                handler.postDelayed(progressRunnable.get(), 100);
            };
        }
    };

    /**
     * IsSameMedia
     */

    private boolean isSameMedia()
    {
        // Case-insensitive comparison of the loaded URL with the URL given to prepare.
        return currentUrl.equalsIgnoreCase(mediaUrl);
    }

    /**
     * Flips the mute flag and its icon; the volume changes at once only while playing, and
     * otherwise at the next start.
     */
    public void toggleMute()
    {
        if (isSpeakerOn)
        {
            isSpeakerOn = false;
            speakerButton.setImageResource(R.drawable.ic_speaker_on_grey);
        }
        else
        {
            isSpeakerOn = true;
            speakerButton.setImageResource(R.drawable.ic_speaker_off_red);
        }
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            restoreVolume();
    }

    /**
     * Like stop, but it resets the player before release, also clears pendingProgress and checks
     * for a missing seek bar, handler or player. An exception part way through is logged and skips
     * the remaining steps, but resetRoute after the try still runs.
     */
    public void reset()
    {

        try
        {
            playButton.setImageResource(R.drawable.ic_play_btn_yellow);
            speakerButton.setImageResource(R.drawable.ic_speaker_on_grey);
            isSpeakerOn = false;
            timer.setText(new TimeFormatter().formatDuration(0));
            durationMs = 0;
            progressPosition = 0;
            pendingProgress = 0;
            if (seekBar != null)
            {
                seekBar.setProgress(progressPosition);
                seekBar.setOnSeekBarChangeListener(null);
            }

            if (mediaPlayer != null)
            {

                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }

            if (handler != null && progressRunnable.get() != null)
            {
                handler.removeCallbacks(progressRunnable.get());
            }
        }
        catch (Exception e)
        {
            AppLog.logError("Youbo", e);
        }

        resetRoute();
    }
}
