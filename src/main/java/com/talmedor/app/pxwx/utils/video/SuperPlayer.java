/*
 * Wraps a MediaPlayer in a view. play(url) builds a new player whose callbacks drive the loading
 * image, the play button, the seek bar and a one-second tick; the tick refreshes the time and
 * reports the position to the RemainderTimeListener. The prepared flag guards every MediaPlayer
 * query, so getters return 0 and controls do nothing until preparation finishes. The surface may
 * appear before or after play(), so both paths attach it. The full-screen button only requests an
 * orientation; the layout changes when onConfigurationChanged sees it, and the host calls
 * onBackPressed and onDestroy.
 */
package com.talmedor.app.pxwx.utils.video;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.utils.TimerUtils;
import com.talmedor.app.pxwx.utils.video.utils.NetUtils;

import java.util.Locale;

/**
 * 视频播放器: a view over Android's MediaPlayer with a title bar, a control bar (play/pause, seek
 * bar, time, full screen, share) and a loading image. While playing it reports the position once a
 * second to the RemainderTimeListener; landscape shows it full screen.
 */
public class SuperPlayer extends FrameLayout {
    /**
     * Milliseconds between position ticks, also used as the first delay after playback starts.
     */
    private static final int TICK = 1000;
    /**
     * Scale types are compared with equals in applyScaleType. Any string other than fitParent
     * behaves like fillParent.
     */
    public static final String SCALETYPE_FITPARENT = "fitParent";
    public static final String SCALETYPE_FILLPARENT = "fillParent";

    /** Measures the time actually watched: runs while playing. */
    public TimerUtils timerUtils = new TimerUtils();

    /**
     * Found by unwrapping the context. It is null when the view isn't hosted by an activity, and
     * then orientation and window-flag changes are skipped.
     */
    private final Activity activity;
    /**
     * Bound to the main looper, so the tick runs on the UI thread where the views are updated.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Replaced on each play() and set to null by release().
     */
    private MediaPlayer mediaPlayer;
    /**
     * Non-null only while the surface exists. play() attaches it when it is already there;
     * otherwise surfaceCreated does.
     */
    private SurfaceHolder surfaceHolder;
    private final SurfaceView surfaceView;
    private final View loading;
    private final View topBar;
    private final View bottomBar;
    private final TextView tvTitle;
    private final TextView tvPlay;
    private final TextView tvTime;
    private final TextView tvFullScreen;
    private final TextView tvShare;
    private final TextView tvMessage;
    private final SeekBar seekBar;

    /**
     * True from onPrepared until the next release(). It gates every call that would ask the player
     * for position, duration or state.
     */
    private boolean prepared;
    private boolean showTopControl = true;
    private boolean supportGesture;
    /**
     * Mirrors the last orientation handled by onConfigurationChanged: true for landscape.
     */
    private boolean fullScreen;
    private String scaleType = SCALETYPE_FITPARENT;
    /**
     * Set by the size-changed callback. While either value is 0, fitParent falls back to filling
     * the view.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * Width and height saved on entering landscape and restored on the way back.
     */
    private ViewGroup.LayoutParams portraitParams;
    /**
     * Non-null exactly while the receiver is registered.
     */
    private BroadcastReceiver netReceiver;

    private OnPreparedListener preparedListener;
    private OnCompleteListener completeListener;
    private RemainderTimeListener remainderTimeListener;
    private ShareAndPraiseListener mShareAndPraise;

    public interface ShareAndPraiseListener {
        void share();

        void praise();
    }

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnCompleteListener {
        void onComplete();
    }

    /** Gets the current position in milliseconds, once a second while playing. */
    public interface RemainderTimeListener {
        void remainder(int mills);
    }

    public SuperPlayer(Context context) {
        this(context, null);
    }

    /**
     * Inflates the layout into this view and wires the listeners. No MediaPlayer exists until
     * play() is called.
     */
    public SuperPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = findActivity(context);
        LayoutInflater.from(context).inflate(R.layout.view_super_player, this, true);
        surfaceView = (SurfaceView) findViewById(R.id.sp_surface);
        loading = findViewById(R.id.sp_loading);
        topBar = findViewById(R.id.sp_top);
        bottomBar = findViewById(R.id.sp_bottom);
        tvTitle = (TextView) findViewById(R.id.sp_title);
        tvPlay = (TextView) findViewById(R.id.sp_play);
        tvTime = (TextView) findViewById(R.id.sp_time);
        tvFullScreen = (TextView) findViewById(R.id.sp_fullscreen);
        tvShare = (TextView) findViewById(R.id.sp_share);
        tvMessage = (TextView) findViewById(R.id.sp_message);
        seekBar = (SeekBar) findViewById(R.id.sp_seek);

        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The holder is kept for a later play(), and attached now if a player already
                // exists.
                surfaceHolder = holder;
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Detaching the display stops the player from drawing to a destroyed surface.
                // Audio can go on.
                surfaceHolder = null;
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(null);
                }
            }
        });

        tvPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button toggles between pause and start, based on the player's real
                // state.
                if (isPlaying()) {
                    pause();
                } else {
                    start();
                }
            }
        });
        tvFullScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    // Only the orientation is requested here. Resizing happens when
                    // onConfigurationChanged receives the new orientation.
                    activity.setRequestedOrientation(fullScreen ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                            : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        });
        tvShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShareAndPraise != null) {
                    mShareAndPraise.share();
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // updateTime's setProgress also fires this callback with fromUser false. Without
                // the check, every tick would seek.
                if (fromUser) {
                    seekTo(progress, true);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });

        final GestureDetector gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true for onDown lets the detector go on to report taps and scrolls.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A tap toggles both bars, judged by the bottom bar's visibility.
                showControls(bottomBar.getVisibility() != View.VISIBLE);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // A sideways drag over the picture seeks: the full width spans two minutes.
                if (supportGesture && prepared && Math.abs(dx) > Math.abs(dy) && getWidth() > 0) {
                    // dx is the distance since the previous scroll event and is negative when the
                    // finger moves right. With a width of 1080, dx -54 gives +54*120000/1080 =
                    // +6000 ms; the result is clamped to 0..duration.
                    int to = getCurrentPosition() - (int) (dx * 120000 / getWidth());
                    seekTo(Math.max(0, Math.min(to, getDuration())), true);
                }
                return true;
            }
        });
        surfaceView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Gestures are read only from touches on the picture, not on the bars.
                return gestures.onTouchEvent(event);
            }
        });
        // With no player yet, the button starts out showing the play text.
        updatePlayButton();
    }

    private static Activity findActivity(Context context) {
        // Walks the chain of wrapped contexts until an Activity turns up. It returns null when the
        // chain ends without one.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Watches the network while playing: pauses with a notice on mobile data or when it is gone. */
    public SuperPlayer setNetChangeListener(boolean watch) {
        // Registers once. Repeated calls with true keep the same receiver, and false unregisters
        // it.
        if (watch && netReceiver == null) {
            netReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    int type = NetUtils.getNetworkType(getContext());
                    // The branches use type codes from NetUtils.getNetworkType. Codes 0 and 1
                    // always pause and show the notice, even when stopped; code 4 pauses only
                    // while playing.
                    if (type == 0 || type == 1) {
                        pause();
                        showMessage("网络不可用");
                    } else if (type == 4 && isPlaying()) {
                        pause();
                        showMessage("正在使用移动网络，点击播放继续");
                    }
                }
            };
            // Registered on getContext(), the same context unregisterNet uses. onDestroy or
            // setNetChangeListener(false) must remove it.
            getContext().registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } else if (!watch && netReceiver != null) {
            unregisterNet();
        }
        return this;
    }

    public SuperPlayer setSupportGesture(boolean supportGesture) {
        this.supportGesture = supportGesture;
        return this;
    }

    public SuperPlayer onPrepared(OnPreparedListener listener) {
        this.preparedListener = listener;
        return this;
    }

    public SuperPlayer onComplete(OnCompleteListener listener) {
        this.completeListener = listener;
        return this;
    }

    public SuperPlayer setOnRemainderTimeListener(RemainderTimeListener listener) {
        this.remainderTimeListener = listener;
        return this;
    }

    /** Plays the URL from the start, replacing what was playing. */
    public SuperPlayer play(String url) {
        // Stops the old player, its tick and the watch timer before a new player is built, so
        // stale callbacks can't touch the new state.
        release();
        tvMessage.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setScreenOnWhilePlaying(true);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // prepared is set first, so isPlaying, getDuration and the tick below read from
                // the player.
                prepared = true;
                loading.setVisibility(View.GONE);
                // The seek bar's range is the duration in milliseconds, so its progress is simply
                // the current position.
                seekBar.setMax(mp.getDuration());
                mp.start();
                timerUtils.start();
                updatePlayButton();
                // Removing before posting keeps a single tick chain. A second chain would report
                // twice a second.
                handler.removeCallbacks(tick);
                handler.postDelayed(tick, TICK);
                if (preparedListener != null) {
                    preparedListener.onPrepared();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // On completion the timer and tick stop, the final time is shown and the controls
                // reappear so the user can replay.
                timerUtils.pause();
                handler.removeCallbacks(tick);
                updateTime();
                updatePlayButton();
                showControls(true);
                if (completeListener != null) {
                    completeListener.onComplete();
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                timerUtils.pause();
                handler.removeCallbacks(tick);
                loading.setVisibility(View.GONE);
                showMessage("视频播放失败");
                updatePlayButton();
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener.
                return true;
            }
        });
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    loading.setVisibility(View.VISIBLE);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    loading.setVisibility(View.GONE);
                }
                // Returning false leaves the info event unhandled, as only the loading image is
                // toggled here.
                return false;
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                videoWidth = width;
                videoHeight = height;
                // A new video size recomputes the surface size for the current scale type.
                applyScaleType();
            }
        });
        try {
            mediaPlayer.setDataSource(url);
            // Without a surface yet, surfaceCreated attaches it later.
            if (surfaceHolder != null) {
                mediaPlayer.setDisplay(surfaceHolder);
            }
            // prepareAsync returns at once, and onPrepared starts playback. If setDataSource
            // throws, the player stays unprepared, so the controls stay inactive until the next
            // play().
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            loading.setVisibility(View.GONE);
            showMessage("视频播放失败");
        }
        return this;
    }

    /** fitParent keeps the picture's shape inside the view; fillParent stretches it over the view. */
    public void setScaleType(String scaleType) {
        this.scaleType = scaleType;
        // Applied at once. Before the view is laid out, its size is 0, so the surface fills the
        // view.
        applyScaleType();
    }

    public void setShowTopControl(boolean show) {
        this.showTopControl = show;
        // The top bar only shows alongside a visible bottom bar, matching showControls.
        topBar.setVisibility(show && bottomBar.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setShareAndPraiseListener(ShareAndPraiseListener listener) {
        this.mShareAndPraise = listener;
        // The share button is visible only while a listener is set.
        tvShare.setVisibility(listener == null ? View.GONE : View.VISIBLE);
    }

    public void seekTo(int ms, boolean showControl) {
        // Before preparation the seek is ignored, but showControl still shows the bars.
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo(ms);
            updateTime();
        }
        if (showControl) {
            showControls(true);
        }
    }

    /** Length of the video in milliseconds (0 until prepared). */
    public int getDuration() {
        return mediaPlayer != null && prepared ? mediaPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    public void start() {
        // Acts only on a prepared, paused player. It restarts the timer and the tick and hides any
        // notice, such as the network one.
        if (mediaPlayer != null && prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            timerUtils.start();
            tvMessage.setVisibility(View.GONE);
            handler.removeCallbacks(tick);
            handler.postDelayed(tick, TICK);
        }
        updatePlayButton();
    }

    public void pause() {
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        // The timer and tick always stop and the button always refreshes, so pause can be called
        // in any state.
        timerUtils.pause();
        handler.removeCallbacks(tick);
        updatePlayButton();
    }

    /** Leaves full screen when in it; true when back was used up that way. */
    public boolean onBackPressed() {
        // Back is used up only in full screen, by requesting portrait. onConfigurationChanged then
        // restores the layout.
        if (fullScreen && activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        }
        return false;
    }

    /** Landscape shows the player over the whole screen; portrait puts it back. */
    public void onConfigurationChanged(Configuration newConfig) {
        boolean landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Repeats of the same orientation are ignored, so the saved portrait size isn't
        // overwritten by MATCH_PARENT.
        if (landscape == fullScreen) {
            return;
        }
        fullScreen = landscape;
        ViewGroup.LayoutParams params = getLayoutParams();
        if (landscape) {
            // The width and height are copied before the same params object is set to
            // MATCH_PARENT.
            portraitParams = new ViewGroup.LayoutParams(params.width, params.height);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if (portraitParams != null) {
            params.width = portraitParams.width;
            params.height = portraitParams.height;
        }
        setLayoutParams(params);
        if (activity != null) {
            if (landscape) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        // The button text follows the orientation that was actually applied.
        tvFullScreen.setText(landscape ? R.string.super_player_exit_full_screen : R.string.super_player_full_screen);
        applyScaleType();
    }

    public void onDestroy() {
        // Releases the player and unregisters the network receiver. After this, play() would
        // create a new player but no network watch.
        release();
        unregisterNet();
    }

    private void release() {
        handler.removeCallbacks(tick);
        timerUtils.pause();
        // prepared is cleared before the player is released, so the getters stop asking the
        // released player.
        prepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void unregisterNet() {
        if (netReceiver != null) {
            getContext().unregisterReceiver(netReceiver);
            netReceiver = null;
        }
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The chain ends itself once playback stops. start() and onPrepared post it again.
            if (!isPlaying()) {
                return;
            }
            updateTime();
            if (remainderTimeListener != null) {
                // The position is reported in milliseconds, once per tick, only while playing.
                remainderTimeListener.remainder(getCurrentPosition());
            }
            handler.postDelayed(this, TICK);
        }
    };

    private void showControls(boolean show) {
        bottomBar.setVisibility(show ? View.VISIBLE : View.GONE);
        // The top bar follows the bottom bar only when setShowTopControl allows it.
        topBar.setVisibility(show && showTopControl ? View.VISIBLE : View.GONE);
    }

    private void showMessage(String message) {
        tvMessage.setText(message);
        tvMessage.setVisibility(View.VISIBLE);
    }

    private void updatePlayButton() {
        // Reads the player's real state, so it must run after each start, pause or end.
        tvPlay.setText(isPlaying() ? R.string.super_player_pause : R.string.super_player_play);
    }

    private void updateTime() {
        int position = getCurrentPosition();
        // Progress and position are both in milliseconds, matching the seek bar's max set in
        // onPrepared.
        seekBar.setProgress(position);
        tvTime.setText(format(position) + "/" + format(getDuration()));
    }

    private static String format(int ms) {
        // Minutes are not wrapped into hours: 3,725,000 ms is 3725 s, shown as "62:05".
        int s = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    private void applyScaleType() {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
        int width = getWidth();
        int height = getHeight();
        // Fit needs both the video size and the view size. Otherwise, and for fillParent, the
        // surface fills the view.
        if (SCALETYPE_FITPARENT.equals(scaleType) && videoWidth > 0 && videoHeight > 0 && width > 0 && height > 0) {
            // The cross-multiplied sizes are compared as long to avoid int overflow. A 1000x1000
            // view with 1600x900 video compares 1,600,000 > 900,000, so the width is 1000 and the
            // height 1000*900/1600 = 562.
            if ((long) videoWidth * height > (long) width * videoHeight) {
                lp.width = width;
                lp.height = (int) ((long) width * videoHeight / videoWidth);
            } else {
                // A taller or equal video keeps the full height and scales the width; a 1000x1000
                // view with 900x1600 video gets 562x1000.
                lp.width = (int) ((long) height * videoWidth / videoHeight);
                lp.height = height;
            }
        } else {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        surfaceView.setLayoutParams(lp);
    }
}
