/*
 * Drives both player pages against a local SchoolServer, reset before each test. Each test runs as
 * student 1001, who bought class 101, and both video addresses get 600000 ms media info in
 * ShadowMediaPlayer. Playback time passes only when the main looper is idled, so play() moves the
 * shadow player's position forward. UkTestSupport.await waits for results that arrive from the
 * server asynchronously.
 */
package com.talmedor.app.pxwx.utils.video;

import static com.talmedor.app.pxwx.ui.uk.UkTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.bean.User;
import com.talmedor.app.pxwx.ui.uk.UkPlayActivity;
import com.talmedor.app.pxwx.ui.video.VideoPlayActivity;
import com.talmedor.app.pxwx.utils.LoginUtil;
import com.talmedor.app.pxwx.ui.uk.UkTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import localserver.SchoolServer;

/**
 * Recorded playback in the player: a lesson of a bought course plays in the course page, its
 * progress is reported once past 80 % of the video, and back leaves full screen first; the video
 * page plays a video by key, shares its preview link, and refuses a lesson not bought.
 */
@RunWith(RobolectricTestRunner.class)
public class SuperPlayerTest {
    /**
     * Must match the server's address exactly: the shadow player has media info only for the URLs
     * built from it.
     */
    private static final String HOST = "http://127.0.0.1:18080";
    /**
     * Video length in ms: 600 s, so 80 % is reached at 480 s of play.
     */
    private static final int LENGTH = 600000;

    private SchoolServer server;
    /**
     * Each report's classItemId, filled by the server route set in the first test.
     */
    private final List<String> reports = new ArrayList<>();

    @Before
    public void setUp() {
        server = SchoolServer.start();
        server.reset();
        User user = new User();
        user.setId(1);
        user.setStu_ukid(1001);
        user.setMobile("13800000001");
        LoginUtil.setUser(user);
        // Class 101 is bought; the key v1032 used in the refusal test belongs to a lesson the
        // student does not own.
        UkTestSupport.buy(server, 101);
        for (String url : new String[]{HOST + "/uki/media/v1012.mp4", HOST + "/educi/video/v1012.mp4"}) {
            // Duration LENGTH with a preparation delay of 0, so the player is prepared at once.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(LENGTH, 0));
        }
    }

    /** Plays the clock forward, a second at a time. */
    private static void play(int seconds) {
        // Advances the main looper clock second by second, running every task due on the way;
        // play(470) equals 470 s of playback.
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /**
     * Depth-first search for the first TextView whose text equals the given text exactly; gives
     * null when none matches.
     */
    private static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View hit = findText(((ViewGroup) root).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /**
     * A tall screen lets the RecyclerView bind rows down to the second lesson; rows off screen
     * have no views for findText to reach.
     */
    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void aBoughtLessonPlaysAndIsReportedOncePastEightyPercent() throws Exception {
        // Counts the progress reports the course page sends.
        server.route("/uki/api/ukClassDetails/addUkClassDetails", req -> {
            reports.add(req.param("classItemId"));
            return "";
        });
        // KEY_ISPAY true opens the course page as bought, so its lessons can be started.
        Intent intent = new Intent().putExtra(UkPlayActivity.KEY_CLASSID, "101").putExtra(UkPlayActivity.KEY_ISPAY, true);
        UkPlayActivity activity = Robolectric.buildActivity(UkPlayActivity.class, intent).setup().get();
        View content = activity.findViewById(android.R.id.content);
        // The lesson list comes from the server, so the test waits until its row is bound.
        await(() -> findText(content, "第2讲 小升初数学冲刺") != null);
        View row = findText(content, "第2讲 小升初数学冲刺");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.findViewById(R.id.tvStartLearn).performClick();

        SuperPlayer player = (SuperPlayer) activity.findViewById(R.id.superView);
        await(player::isPlaying);
        assertEquals(LENGTH, player.getDuration());
        assertEquals("第2讲 小升初数学冲刺", ((TextView) player.findViewById(R.id.sp_title)).getText().toString());

        // 470 s is short of the 480 s mark, so nothing may be reported yet.
        play(470);
        assertTrue(reports.isEmpty());
        // Another 15 s brings playback to 485 s, past 480 s, so one report must follow.
        play(15);
        await(() -> !reports.isEmpty());
        // A further minute of play and a short sleep give any second report time to reach the
        // server before the count is checked.
        play(60);
        Thread.sleep(200);
        play(1);
        assertEquals(1, reports.size());
        // The reported classItemId is the id of the lesson whose key is v1012.
        assertEquals("1012", reports.get(0));

        // Full screen in landscape; back first goes back to portrait.
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Rotation is simulated by calling onConfigurationChanged directly; a MATCH_PARENT height
        // means the player has gone full screen.
        activity.onConfigurationChanged(landscape);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, player.getLayoutParams().height);
        // The first back press leaves full screen by requesting portrait instead of finishing.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        Configuration portrait = new Configuration(landscape);
        portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
        activity.onConfigurationChanged(portrait);
        // Once back in portrait, back closes the page.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    private VideoPlayActivity video(String key) {
        // Builds the video page from the lesson key, a 600 s duration, the title "第2讲", the
        // related class 501 and class code UK101.
        Intent intent = new Intent().putExtra(VideoPlayActivity.KEY_TOKEN, key).putExtra(VideoPlayActivity.KEY_DURATION, 600)
                .putExtra(VideoPlayActivity.KEY_VIDEO_NAME, "第2讲").putExtra(VideoPlayActivity.KEY_RELATIONCLASSID, "501")
                .putExtra(VideoPlayActivity.KEY_CLASSCODE, "UK101");
        return Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
    }

    @Test
    public void theVideoPagePlaysByKeyAndSharesThePreviewLink() throws Exception {
        // v1012 is in bought class 101, so the server hands out its address and playback starts.
        VideoPlayActivity activity = video("v1012");
        SuperPlayer player = (SuperPlayer) activity.findViewById(R.id.superView);
        await(player::isPlaying);
        assertEquals("第2讲", ((TextView) player.findViewById(R.id.sp_title)).getText().toString());

        player.findViewById(R.id.sp_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.talmedor.app.pxwx.ui.share.ShareActivity", share.getComponent().getClassName());
        // The shared link is the preview page for this video key on the same host.
        assertEquals(HOST + "/educi/qiNiuVideoPreview.jsp?videoKey=v1012", share.getStringExtra("url"));

        // sp_play toggles playback, so a click while playing pauses it.
        player.findViewById(R.id.sp_play).performClick();
        assertFalse(player.isPlaying());
    }

    @Test
    public void aLessonNotBoughtIsRefused() throws Exception {
        VideoPlayActivity activity = video("v1032");
        SuperPlayer player = (SuperPlayer) activity.findViewById(R.id.superView);
        // The server refuses the unbought lesson and the page shows its message as a toast.
        await(() -> "请先报名该课程".equals(ShadowToast.getTextOfLatestToast()));
        // The player never starts for a refused key.
        assertFalse(player.isPlaying());
    }
}
