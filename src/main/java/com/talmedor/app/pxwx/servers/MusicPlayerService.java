/*
 * Wraps one MediaPlayer, created in onCreate and released in onDestroy, and exposes it to bound
 * clients through the binder. Opening a source resets the player and prepares it asynchronously.
 * The prepared flag is cleared on each open and on error, and it gates every binder call that
 * needs a ready player, so those calls do nothing or return 0 until onPrepared runs. Results reach
 * clients only as broadcasts limited to this app's package.
 */
package com.talmedor.app.pxwx.servers;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.text.TextUtils;

import com.talmedor.app.pxwx.IMusicInterface;

/**
 * 音乐播放服务: one MediaPlayer behind the IMusicInterface binder. When a file opens it starts
 * playing and broadcasts ACTION_OPENFILE_COMPLETION with "completion" 0; when playback ends or the
 * file cannot be played it broadcasts "completion" 1.
 */
public class MusicPlayerService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /** The action MusicActivity registers its receiver for. */
    public static final String ACTION_OPENFILE_COMPLETION = "com.xdf.ucan.ui.material.OPENFILE_COMPLETION";
    public static final String COMPLETION = "completion";

    private MediaPlayer mediaPlayer;
    /** True once the current file is prepared, when the player accepts start/pause/seek. */
    private boolean prepared;

    private final IMusicInterface.Stub binder = new IMusicInterface.Stub() {
        @Override
        public void openFile(String url) {
            // openFile and openPath behave the same: a url and a local path both go straight to
            // setDataSource.
            open(url);
        }

        @Override
        public void openPath(String path) {
            open(path);
        }

        @Override
        public void start() {
            // The isPlaying check makes start on a track that is already playing do nothing.
            if (prepared && !mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
        }

        @Override
        public void pause() {
            if (prepared && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }

        @Override
        public boolean isPlaying() {
            return prepared && mediaPlayer.isPlaying();
        }

        @Override
        public void seekTo(int ms) {
            if (prepared) {
                mediaPlayer.seekTo(ms);
            }
        }

        @Override
        public int getCurrentPosition() {
            // Before preparation, or after an error, position and duration read as 0 instead of
            // querying the player in a state where that call may fail.
            return prepared ? mediaPlayer.getCurrentPosition() : 0;
        }

        @Override
        public int getDuration() {
            return prepared ? mediaPlayer.getDuration() : 0;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private void open(String source) {
        // The flag is cleared before reset so that binder calls arriving while the new source
        // prepares do not touch the player.
        prepared = false;
        mediaPlayer.reset();
        // An empty or null source reports completion 1 at once and leaves the player reset.
        if (TextUtils.isEmpty(source)) {
            sendCompletion(1);
            return;
        }
        try {
            mediaPlayer.setDataSource(source);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            sendCompletion(1);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        // Playback starts automatically once the source is prepared, so a client does not need to
        // call start after opening a file.
        mp.start();
        sendCompletion(0);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // End of playback also sends 1, so a receiver cannot tell a finished track from a failed
        // one by this extra alone.
        sendCompletion(1);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        prepared = false;
        sendCompletion(1);
        // Returning true marks the error as handled, which stops MediaPlayer from also calling
        // onCompletion, so one failure sends only one broadcast.
        return true;
    }

    private void sendCompletion(int completion) {
        Intent intent = new Intent(ACTION_OPENFILE_COMPLETION);
        // setPackage limits delivery to receivers inside this app.
        intent.setPackage(getPackageName());
        intent.putExtra(COMPLETION, completion);
        sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        prepared = false;
        mediaPlayer.release();
    }
}
