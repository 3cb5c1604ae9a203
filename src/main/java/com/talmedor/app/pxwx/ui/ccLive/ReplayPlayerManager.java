/*
 * Drives the control bar of a recorded-class player: it shows the title, position and length, and
 * it handles back, play and pause, seeking, a speed cycle and a full-screen toggle. The
 * constructor binds the views to the root and wires the seek bar. play() starts a one-second
 * ticker that calls updateProgress() until playback stops. updateProgress() clamps the position to
 * the length, pauses once at the end, refreshes the labels and reports the position to the
 * activity. release() must be called to stop the ticker and unbind the views.
 */
package com.talmedor.app.pxwx.ui.ccLive;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bokecc.sdk.mobile.live.replay.DWReplayPlayer;
import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.utils.UiUtils;

import java.util.Locale;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 回放播放控制条：返回、播放/暂停、进度拖动、倍速、全屏，每秒刷新播放时间。
 */
public class ReplayPlayerManager {

    /**
     * Speeds the speed button cycles through, in order; index 0 (1.0) is the starting speed
     * because speedIndex starts at 0.
     */
    private static final float[] SPEEDS = {1.0f, 1.25f, 1.5f, 2.0f, 0.75f};

    TextView mTitle;
    LinearLayout playControlBottom;
    LinearLayout playControlTop;
    LinearLayout playControlTopLeftLayout;
    TextView currentTime;
    TextView durationTextView;
    TextView replaySign;
    ImageView back;
    ImageView playIcon;
    SeekBar playSeekBar;
    Button playSpeed;
    ImageView fullScreen;

    private final ReplayActivity activity;
    private final DWReplayPlayer player;
    private final long durationMs;
    private final Unbinder unbinder;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int speedIndex;
    /**
     * True while the user drags the seek bar, so that updateProgress() does not move the thumb
     * under the finger.
     */
    private boolean tracking;
    private boolean controlsShown = true;

    /**
     * Reposts itself only while the player is playing, so the chain ends on its own after a pause
     * or after the end is reached.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (player.isPlaying()) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public ReplayPlayerManager(ReplayActivity activity, View root, DWReplayPlayer player, long durationMs) {
        this.activity = activity;
        this.player = player;
        this.durationMs = durationMs;
        // The view fields are read right after this call, so they must be bound by then.
        unbinder = ButterKnife.bind(this, root);
        mTitle.setText(R.string.cc_replay_title);
        replaySign.setText(R.string.cc_replay_sign);
        durationTextView.setText(formatTime(durationMs));
        currentTime.setText(formatTime(0));
        // The seek bar works in whole seconds; for example, 3725000 ms gives a max of 3725.
        playSeekBar.setMax((int) (durationMs / 1000));
        playSpeed.setText(speedText());
        playSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // While dragging, only the time label follows the thumb; the player is not
                    // sought until the touch ends.
                    currentTime.setText(formatTime(progress * 1000L));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                tracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                tracking = false;
                // The multiply is done in long to turn seconds back into milliseconds without int
                // overflow.
                seekTo(seekBar.getProgress() * 1000L);
            }
        });
    }

    void onClick(View v) {
        switch (v.getId()) {
            case R.id.replay_back:
                // In landscape, back leaves full screen instead of closing the activity.
                if (activity.isLandscape()) {
                    activity.setLandscape(false);
                    fullScreen.setSelected(false);
                } else {
                    activity.finish();
                }
                break;
            case R.id.replay_play_icon:
                if (player.isPlaying()) {
                    pause();
                } else {
                    play();
                }
                break;
            case R.id.replay_speed:
                // Wraps from the last speed back to the first, so index 4 (0.75) is followed by
                // index 0 (1.0).
                speedIndex = (speedIndex + 1) % SPEEDS.length;
                player.setSpeed(SPEEDS[speedIndex]);
                playSpeed.setText(speedText());
                break;
            case R.id.replay_full_screen:
                activity.setLandscape(!activity.isLandscape());
                fullScreen.setSelected(activity.isLandscape());
                break;
            default:
                break;
        }
    }

    void play() {
        // If playback has reached the end, it rewinds to 0 so that play restarts from the
        // beginning. A duration of 0 or less is treated as unknown and skips this check.
        if (durationMs > 0 && player.getCurrentPosition() >= durationMs) {
            player.seekTo(0);
        }
        player.start();
        playIcon.setSelected(true);
        // Any pending tick is removed before posting, so only one ticker chain runs.
        handler.removeCallbacks(ticker);
        handler.postDelayed(ticker, 1000);
        updateProgress();
    }

    void pause() {
        player.pause();
        playIcon.setSelected(false);
        handler.removeCallbacks(ticker);
        updateProgress();
    }

    void seekTo(long positionMs) {
        // The target is clamped to the known duration; when the duration is unknown (0 or less),
        // the position is passed through unchanged.
        player.seekTo(durationMs > 0 ? Math.min(positionMs, durationMs) : positionMs);
        updateProgress();
    }

    void toggleControls() {
        controlsShown = !controlsShown;
        int visibility = controlsShown ? View.VISIBLE : View.GONE;
        playControlTop.setVisibility(visibility);
        playControlBottom.setVisibility(visibility);
    }

    private void updateProgress() {
        long position = player.getCurrentPosition();
        // The end is handled only while playing, so the pause, the button reset and the finished
        // toast happen once per run.
        if (durationMs > 0 && position >= durationMs) {
            position = durationMs;
            if (player.isPlaying()) {
                player.pause();
                player.seekTo(durationMs);
                playIcon.setSelected(false);
                handler.removeCallbacks(ticker);
                UiUtils.makeText(activity.getString(R.string.cc_replay_finished));
            }
        }
        if (!tracking) {
            currentTime.setText(formatTime(position));
            playSeekBar.setProgress((int) (position / 1000));
        }
        // The activity gets the clamped position on every refresh, even while the user is
        // dragging.
        activity.onPlayPosition(position, durationMs);
    }

    private String speedText() {
        float speed = SPEEDS[speedIndex];
        // Whole speeds get one decimal and the others their plain form: 2.0 becomes "2.0" and 1.25
        // becomes "1.25".
        String s = speed == (int) speed ? String.format(Locale.US, "%.1f", speed) : String.valueOf(speed);
        return activity.getString(R.string.cc_replay_speed, s);
    }

    static String formatTime(long ms) {
        // Example: 3725000 ms gives 3725 s, which is h=1, m=2, s=5, so the result is "1:02:05".
        // 65000 ms has no hours and gives "01:05".
        long total = ms / 1000;
        long h = total / 3600;
        long m = total % 3600 / 60;
        long s = total % 60;
        if (h > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }

    void release() {
        // After unbinding, the view fields must not be used.
        handler.removeCallbacks(ticker);
        unbinder.unbind();
    }
}
