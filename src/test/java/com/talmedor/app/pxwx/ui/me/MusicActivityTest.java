/*
 * Tests MusicActivity against a real MusicPlayerService. The service's binder is registered with
 * the shadow application, so the activity's bind gets that binder while the test drives the same
 * service through IMusicInterface. ShadowMediaPlayer is told the download URL is a 200000 ms file,
 * which gives seeks and the seek bar's maximum known values. Clicks go through a helper that
 * drains the main looper before any assertion. Tear-down finishes the activity before destroying
 * the service.
 */
package com.talmedor.app.pxwx.ui.me;

import static com.talmedor.app.pxwx.ui.Screens.MOBILE;
import static com.talmedor.app.pxwx.ui.Screens.waitFor;
import static com.talmedor.app.pxwx.ui.Screens.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.widget.SeekBar;

import com.talmedor.app.pxwx.IMusicInterface;
import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.bean.UPdateClassFileBean;
import com.talmedor.app.pxwx.servers.MusicPlayerService;
import com.talmedor.app.pxwx.ui.Screens;
import com.talmedor.app.pxwx.ui.share.ShareActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import localserver.SchoolServer;

/** The audio player: MusicActivity over MusicPlayerService's binder and its MediaPlayer. */
@RunWith(RobolectricTestRunner.class)
public class MusicActivityTest {
    /**
     * This URL has media info registered in setUp; any other URL has none.
     */
    private static final String URL = "http://127.0.0.1:18080/uki/file/download?fileId=702";
    private ServiceController<MusicPlayerService> service;
    private ActivityController<MusicActivity> controller;

    @Before
    public void setUp() {
        Screens.login(SchoolServer.start(), MOBILE);
        // a 200 s file as the platform's player knows it
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(200000, 0));
        service = Robolectric.buildService(MusicPlayerService.class).create();
        // Binding once here produces the binder, so it can be registered before any activity asks
        // to bind.
        IBinder binder = service.get().onBind(new Intent());
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MusicPlayerService.class), binder);
    }

    @After
    public void tearDown() {
        // controller is set only when a test has built the activity; the activity is taken down
        // before the service it is bound to.
        if (controller != null) controller.pause().stop().destroy();
        service.destroy();
    }

    private static void click(MusicActivity a, int id) {
        a.findViewById(id).performClick();
        // Idling the main looper runs whatever the click posted, so the player state has settled
        // when this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playsPausesSeeksAndShares() throws Exception {
        UPdateClassFileBean file = new UPdateClassFileBean();
        file.setFileFullUrl("uk/files/101/702.mp3");
        file.setFileErpName("真题听力");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicActivity.class);
        intent.putExtra(MusicActivity.DATA_URL, URL);
        intent.putExtra(MusicActivity.DATA_NAME, "真题听力.mp3");
        intent.putExtra(MusicActivity.DATA_UPDATE, file);
        controller = Robolectric.buildActivity(MusicActivity.class, intent).setup();
        MusicActivity a = controller.get();
        final IMusicInterface player = IMusicInterface.Stub.asInterface(service.get().onBind(new Intent()));
        final SeekBar bar = (SeekBar) a.findViewById(R.id.sb_progres);

        // Playback is expected to start by itself after setup, and the bar's maximum to equal the
        // duration, 200000.
        waitFor("playing", () -> player.isPlaying() && bar.getMax() == 200000);
        assertEquals("真题听力.mp3", ((android.widget.TextView) a.findViewById(R.id.tv_name)).getText().toString());

        click(a, R.id.iv_play);
        assertFalse(player.isPlaying());
        int at = player.getCurrentPosition();
        click(a, R.id.iv_qianjin);
        // Forward jumps 6000 ms. With the position at 10000, for example, it becomes 16000.
        assertEquals(at + 6000, player.getCurrentPosition());
        click(a, R.id.iv_houtui);
        click(a, R.id.iv_houtui);
        // Two back taps from at + 6000 land at at - 6000, clamped at zero. For example, at 2000
        // gives 0 rather than -4000.
        assertEquals(Math.max(0, at - 6000), player.getCurrentPosition());

        // dragging the bar seeks
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 150000, true);
        // Idling lets anything the listener posted reach the player before the position is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(150000, player.getCurrentPosition());

        click(a, R.id.iv_play);
        assertTrue(player.isPlaying());

        click(a, R.id.ivShare);
        Intent share = waitForStarted(a, ShareActivity.class);
        assertEquals("真题听力", share.getStringExtra("title"));
        // The title is expected without the ".mp3" shown in the name view, and the URL is expected
        // to end with the bean's path and name.
        assertTrue(share.getStringExtra("url").endsWith("uk/files/101/702.mp3&fileName=真题听力"));
        // the file goes where the share screen reads it
        assertEquals("真题听力", ((UPdateClassFileBean) share.getSerializableExtra(ShareActivity.DATA_UPDATE)).getFileErpName());
    }

    @Test
    public void aFileThatCannotBePlayedStopsTheWaiting() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicActivity.class);
        // No media info is registered for fileId 999, so this is the file the player cannot play.
        intent.putExtra(MusicActivity.DATA_URL, "http://127.0.0.1:18080/uki/file/download?fileId=999");
        controller = Robolectric.buildActivity(MusicActivity.class, intent).setup();
        final IMusicInterface player = IMusicInterface.Stub.asInterface(service.get().onBind(new Intent()));
        // The wait ends once no dialog is showing. A dialog that was never shown also counts, so
        // the test only needs the loading state to be over.
        waitFor("the service answered", () -> {
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            return d == null || !d.isShowing();
        });
        assertFalse(player.isPlaying());
    }
}
