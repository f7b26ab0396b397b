/*
 * The view registers itself for its own surface events, so the one MediaPlayer it owns is driven
 * by them: setVideo fixes the data source, and surfaceCreated binds the display, prepares and
 * starts. setVideo must therefore come before the surface exists. The player is never recreated,
 * so each view plays a single video.
 */
package com.cyvilio.Template;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Plays one video asset on its own surface. Playback starts once the surface is created; when it
 * ends the player is released and the listener is told.
 */
public class VideoView extends SurfaceView implements SurfaceHolder.Callback {
    public interface OnFinishListener {
        void onVideoFinish();
    }

    /**
     * Created with the view and released in onCompletion, after which it cannot be used again.
     */
    private final MediaPlayer player = new MediaPlayer();
    private OnFinishListener listener;

    public VideoView(Context context) {
        super(context);
        // Without this registration surfaceCreated never runs and playback never begins.
        getHolder().addCallback(this);
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.listener = listener;
    }

    public void setVideo(AssetFileDescriptor video) throws IOException {
        // The offset and length limit the player to this asset's part of the file the descriptor
        // opens; MediaPlayer lets the caller close the descriptor once setDataSource returns.
        player.setDataSource(video.getFileDescriptor(), video.getStartOffset(), video.getLength());
        video.close();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        player.setDisplay(holder);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
                // The listener is not checked for null, so it must be set before the video ends.
                listener.onVideoFinish();
            }
        });
        try {
            // prepare blocks until the player is ready; on failure the error is only printed,
            // nothing starts and the listener is never called.
            player.prepare();
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
