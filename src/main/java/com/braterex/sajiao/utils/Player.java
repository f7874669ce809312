/*
 * Keeps one MediaPlayer for the whole app behind a singleton. playUrl releases any earlier player,
 * builds a new one and prepares it asynchronously; onPrepared starts it and begins the progress
 * loop. progressTask reposts itself while the track plays and stops once it is paused or has
 * ended. pause and onCompletion also cancel the loop, and onCompletion then tells the completion
 * listener.
 */
package com.braterex.sajiao.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.braterex.sajiao.imp.OnCompleteListener;
import com.braterex.sajiao.imp.OnProgressListener;

import java.io.IOException;

/**
 * Plays one URL at a time. While it plays, progress (0 to 100) is reported every
 * PROGRESS_INTERVAL ms on the main thread; the end of the track stops the reports.
 */
public class Player implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    private static final long PROGRESS_INTERVAL = 300;
    private static Player instance;
    private MediaPlayer mediaPlayer;
    /**
     * Bound to the main looper, so progress reports and the reposted task run on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private OnProgressListener onProgressListener;
    private OnCompleteListener onCompleteListener;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                int duration = mediaPlayer.getDuration();
                if (duration > 0 && onProgressListener != null) {
                    // 100L makes the product long, so a long position cannot overflow; at 45,000
                    // ms of 180,000 ms it reports 25.
                    onProgressListener.onProgress((int) (100L * mediaPlayer.getCurrentPosition() / duration));
                }
                // Reposted only while playing, so one missed check after a pause or the end stops
                // the loop.
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    private Player() {
    }

    public static synchronized Player getInstance() {
        if (instance == null) {
            instance = new Player();
        }
        return instance;
    }

    /**
     * Stops what plays and starts the url once it is prepared.
     */
    public void playUrl(String url) {
        // Drops a pending tick from the previous track before its player is released.
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        try {
            mediaPlayer.setDataSource(url);
            // prepareAsync returns at once; playback begins in onPrepared.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            // On failure the error is only logged: nothing plays and no listener is told.
            Log.e("Player", "can't play " + url, e);
        }
    }

    public void pause() {
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            // A track still being prepared must not start once it is ready.
            mediaPlayer.setOnPreparedListener(null);
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Progress starts only after start, so the first tick sees isPlaying true.
        mp.start();
        handler.post(progressTask);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The last tick may still be queued; removing it ends the reports at completion.
        handler.removeCallbacks(progressTask);
        if (onCompleteListener != null) {
            onCompleteListener.onComplete();
        }
    }

    public void setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
    }

    public void setOnComplete(OnCompleteListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }
}
