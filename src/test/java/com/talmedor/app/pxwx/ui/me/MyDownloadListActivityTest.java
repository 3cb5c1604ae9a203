/*
 * Tests the download list screen with a real DownloadService manager writing to the app's database
 * and private files. Setup resets the local school server, sets a logged-in user, rebuilds the
 * service, configures the manager and inserts FileInfo records for files 701 and 702; the rows are
 * expected to show those records' names. Downloads come either from the school server or from an
 * HttpServer started in the test, whose response stalls behind a latch. That lets a test catch a
 * download part-way through, or hold back a failing answer. Rows are found by their visible name,
 * and await polls until a condition holds.
 */
package com.talmedor.app.pxwx.ui.me;

import static com.talmedor.app.pxwx.ui.uk.UkTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.bean.FileInfo;
import com.talmedor.app.pxwx.bean.User;
import com.talmedor.app.pxwx.db.core.BaseDaoFactory;
import com.talmedor.app.pxwx.db.core.DBPath;
import com.talmedor.app.pxwx.db.dbbean.FileInfoDao;
import com.talmedor.app.pxwx.ui.uk.UKDataListActivity;
import com.talmedor.app.pxwx.utils.FileUtil;
import com.talmedor.app.pxwx.utils.LoginUtil;
import com.talmedor.app.pxwx.widgets.PlayerButton;
import com.talmedor.app.pxwx.ui.uk.UkTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import cn.woblog.android.downloader.DownloadService;
import cn.woblog.android.downloader.callback.DownloadManager;
import cn.woblog.android.downloader.config.Config;
import cn.woblog.android.downloader.domain.DownloadInfo;
import localserver.SchoolServer;

/**
 * My downloads: a material added from its class is downloaded for real from the local server, then
 * shows as done and opens; a running download shows its progress and pauses and resumes from its
 * button; delete asks first, then removes the file and the record.
 */
@RunWith(RobolectricTestRunner.class)
public class MyDownloadListActivityTest {
    /**
     * 256 KB, 262144 bytes: the size of the slow file, which a finished download must match
     * exactly.
     */
    private static final int BODY = 256 * 1024;

    private DownloadManager manager;
    private HttpServer slow;
    /**
     * The slow and expired handlers share one latch. tearDown counts it down to release any
     * handler still blocked before the server stops; a second countDown on a released latch does
     * nothing.
     */
    private final CountDownLatch gate = new CountDownLatch(1);

    @Before
    public void setUp() throws Exception {
        SchoolServer.start().reset();
        User user = new User();
        user.setId(1);
        user.setStu_ukid(1001);
        // User id 1 and student id 1001 give the list and the download requests a logged-in
        // student.
        LoginUtil.setUser(user);
        Robolectric.buildService(DownloadService.class).create().destroy();
        Config config = new Config();
        config.setDatabaseName(DBPath.getDBPath());
        config.setDownloadThread(5);
        config.setEachDownloadThread(1);
        // The manager stores its records in the app's own database path, the same one the FileInfo
        // records are written to below.
        manager = DownloadService.getDownloadManager(org.robolectric.RuntimeEnvironment.getApplication(), config);
        FileInfoDao dao = BaseDaoFactory.getInstance().getDataHelper(FileInfoDao.class, FileInfo.class);
        // These records give 701 and 702 their names and extensions; 703 and 704 are added only by
        // the test that needs them.
        dao.insert(file(701, "数学冲刺讲义", "pdf"));
        dao.insert(file(702, "真题听力", "mp3"));
    }

    @After
    public void tearDown() {
        gate.countDown();
        if (slow != null) slow.stop(0);
        Robolectric.buildService(DownloadService.class).create().destroy();
    }

    private static FileInfo file(int fileId, String name, String ext) {
        FileInfo f = new FileInfo();
        f.setFileId(fileId);
        f.setOldName(name);
        f.setExt(ext);
        f.setType(1);
        f.setCreateTime("2026-09-01 10:00");
        // The path follows "uk/files/101/<id>.<ext>", so 701 becomes "uk/files/101/701.pdf", which
        // the downloaded body is later compared against.
        f.setFileFullPath("uk/files/101/" + fileId + "." + ext);
        return f;
    }

    private static String path(int fileId, String name, String ext) {
        // The file goes in the private download directory, named by id, then name, then extension.
        // For example, 701 with "数学冲刺讲义" and "pdf" gives ".../701数学冲刺讲义.pdf".
        return FileUtil.getPrivateDownloadDir() + "/" + fileId + name + "." + ext;
    }

    /** A server on a free local port whose file stops after its first 64 KB until the gate opens. */
    private String slowServer() throws Exception {
        // Port 0 lets the system choose a free port; the returned URL reads the chosen port back
        // from getAddress.
        slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slow.createContext("/slow.mp3", ex -> {
            byte[] body = new byte[BODY];
            // The full length is announced up front, so the client knows the size while only the
            // first 64 KB has been sent.
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body, 0, 64 * 1024);
                // The flush pushes the first 64 KB out now, so the download shows progress while
                // the handler waits.
                os.flush();
                try {
                    // The wait is capped at 10 s, so a test that never opens the gate cannot block
                    // the handler forever.
                    gate.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
                // The remaining 196608 bytes, that is 262144 minus 65536.
                os.write(body, 64 * 1024, body.length - 64 * 1024);
            } catch (Exception ignored) {
            }
        });
        slow.start();
        return "http://127.0.0.1:" + slow.getAddress().getPort() + "/slow.mp3";
    }

    /**
     * Only children currently attached to the RecyclerView are searched. The first child whose
     * name view shows the name is returned, or null if none matches.
     */
    private static View row(android.app.Activity activity, String name) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = (TextView) list.getChildAt(i).findViewById(R.id.tvDatumName);
            if (tv != null && name.equals(tv.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void aMaterialAddedFromTheClassIsDownloadedFromTheServerAndOpens() throws Exception {
        UkTestSupport.buy(SchoolServer.start(), 101);
        Intent materials = new Intent().putExtra(UKDataListActivity.KEY_CLASSID, "101")
                .putExtra(UKDataListActivity.KEY_CLASS_NAME, "小升初数学冲刺").putExtra(UKDataListActivity.KEY_TEACHER_NAME, "王芳");
        UKDataListActivity data = Robolectric.buildActivity(UKDataListActivity.class, materials).setup().get();
        // Material rows load asynchronously, so the test waits until this one is bound before
        // tapping it.
        await(() -> row(data, "数学冲刺讲义") != null);
        row(data, "数学冲刺讲义").findViewById(R.id.tvRevokePush).performClick();
        // getDownloadById stays null until the tap has registered the download, so the null check
        // comes before the status check.
        await(() -> manager.getDownloadById(701) != null
                && manager.getDownloadById(701).getStatus() == DownloadInfo.STATUS_COMPLETED);
        assertEquals("已添加到“我的下载”", ShadowToast.getTextOfLatestToast());

        File file = new File(path(701, "数学冲刺讲义", "pdf"));
        // The school server's body for a file is its name and its path on two lines. An exact
        // match shows the real response was saved, and the equal size shows the manager recorded
        // the full length.
        assertEquals("数学冲刺讲义.pdf\nuk/files/101/701.pdf\n", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        assertEquals(file.length(), manager.getDownloadById(701).getSize());

        MyDownloadListActivity activity = Robolectric.buildActivity(MyDownloadListActivity.class).setup().get();
        View row = row(activity, "数学冲刺讲义");
        // A finished download hides its progress button.
        assertEquals(View.GONE, row.findViewById(R.id.playerButton).getVisibility());

        row.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // Tapping a finished row is expected to open the saved file itself with ACTION_VIEW.
        assertEquals(file.getAbsolutePath(), open.getData().getPath());
    }

    @Test
    public void aRunningDownloadPausesAndResumesFromItsButton() throws Exception {
        String url = slowServer();
        manager.download(new DownloadInfo.Builder().setUrl(url).setId(702).setPath(path(702, "真题听力", "mp3")).build());
        // Progress above zero means the first 64 KB has arrived and the handler is now blocked on
        // the gate.
        await(() -> manager.getDownloadById(702).getProgress() > 0);

        MyDownloadListActivity activity = Robolectric.buildActivity(MyDownloadListActivity.class).setup().get();
        PlayerButton button = (PlayerButton) row(activity, "真题听力").findViewById(R.id.playerButton);
        // Progress strictly between 0 and 100 shows the row is following a download that is
        // part-way through.
        await(() -> button.getProgress() > 0 && button.getProgress() < 100);
        assertEquals(View.VISIBLE, button.getVisibility());
        // State 1 is what a running download shows and 0 a paused one, as the checks after each
        // tap confirm.
        assertEquals(1, button.getState());

        button.performClick();
        assertEquals(DownloadInfo.STATUS_PAUSED, manager.getDownloadById(702).getStatus());
        assertEquals(0, button.getState());
        // Opening the gate lets the server send the rest. The sleep and the idle give any late
        // callback time to run, yet both the status and the button must stay paused.
        gate.countDown();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DownloadInfo.STATUS_PAUSED, manager.getDownloadById(702).getStatus());
        assertEquals(0, button.getState());

        button.performClick();
        // A second tap resumes, and the file must then end at exactly BODY bytes.
        assertEquals(1, button.getState());
        await(() -> manager.getDownloadById(702).getStatus() == DownloadInfo.STATUS_COMPLETED);
        await(() -> button.getVisibility() == View.GONE);
        assertEquals(BODY, new File(path(702, "真题听力", "mp3")).length());
    }

    @Test
    public void aRowScrolledToAnotherDownloadNoLongerFollowsTheOldOne() throws Exception {
        FileInfoDao dao = BaseDaoFactory.getInstance().getDataHelper(FileInfoDao.class, FileInfo.class);
        // Three finished downloads come from the same server URL. 701 already has a record, while
        // 703 and 704 get one before they start.
        for (int id : new int[]{701, 703, 704}) {
            if (id != 701) dao.insert(file(id, "讲义" + id, "pdf"));
            manager.download(new DownloadInfo.Builder().setUrl("http://127.0.0.1:18080/uki/file/download?id=501").setId(id)
                    .setPath(path(id, "讲义" + id, "pdf")).build());
            await(() -> manager.getDownloadById(id).getStatus() == DownloadInfo.STATUS_COMPLETED);
        }
        // 702 is stopped part-way so that it is the one unfinished row in the list.
        manager.download(new DownloadInfo.Builder().setUrl(slowServer()).setId(702).setPath(path(702, "真题听力", "mp3")).build());
        await(() -> manager.getDownloadById(702).getProgress() > 0);
        manager.pause(manager.getDownloadById(702));
        MyDownloadListActivity activity = Robolectric.buildActivity(MyDownloadListActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);

        // a list one row high, scrolled down to the unfinished download and back up: its row now
        // shows a finished one
        int rowHeight = list.getChildAt(0).getHeight();
        // With a cache size of 0, a row scrolled off screen is rebound rather than kept, which is
        // what makes it reused below.
        list.setItemViewCacheSize(0);
        list.getLayoutParams().height = rowHeight;
        list.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        // Scrolling three rows down reaches 702's row, whose view is captured here.
        list.scrollBy(0, 3 * rowHeight);
        View row = row(activity, "真题听力");
        // Two single-row scrolls back up rebind that same view to 703, as the next assertion
        // expects.
        list.scrollBy(0, -rowHeight);
        list.scrollBy(0, -rowHeight);
        assertEquals("讲义703", ((TextView) row.findViewById(R.id.tvDatumName)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.playerButton).getVisibility());
        // the old download changes: the row stays as it is
        manager.pause(manager.getDownloadById(702));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, row.findViewById(R.id.playerButton).getVisibility());
    }

    @Test
    public void anExpiredLinkIsAskedForAgainAndTheDownloadFinishes() throws Exception {
        UkTestSupport.buy(SchoolServer.start(), 101);
        // Port 0 lets the system choose a free port for a handler that waits on the gate and then
        // answers 404.
        slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slow.createContext("/expired.pdf", ex -> {
            try {
                gate.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            // A length of -1 sends the 404 with no body.
            ex.sendResponseHeaders(404, -1);
            ex.close();
        });
        slow.start();
        manager.download(new DownloadInfo.Builder().setUrl("http://127.0.0.1:" + slow.getAddress().getPort() + "/expired.pdf")
                .setId(701).setPath(path(701, "数学冲刺讲义", "pdf")).build());
        MyDownloadListActivity activity = Robolectric.buildActivity(MyDownloadListActivity.class).setup().get();
        // The row exists while the first request is still held at the gate.
        assertTrue(row(activity, "数学冲刺讲义") != null);

        gate.countDown();
        // After the 404, the download is expected to complete with the school server's body, which
        // shows a fresh link was fetched.
        await(() -> manager.getDownloadById(701).getStatus() == DownloadInfo.STATUS_COMPLETED);
        assertEquals("数学冲刺讲义.pdf\nuk/files/101/701.pdf\n",
                new String(Files.readAllBytes(new File(path(701, "数学冲刺讲义", "pdf")).toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void deleteAsksThenRemovesTheFileAndTheRecord() throws Exception {
        manager.download(new DownloadInfo.Builder().setUrl("http://127.0.0.1:18080/uki/file/download?id=501").setId(701)
                .setPath(path(701, "数学冲刺讲义", "pdf")).build());
        await(() -> manager.getDownloadById(701).getStatus() == DownloadInfo.STATUS_COMPLETED);
        MyDownloadListActivity activity = Robolectric.buildActivity(MyDownloadListActivity.class).setup().get();

        row(activity, "数学冲刺讲义").findViewById(R.id.ivDelete).performClick();
        // The left dialog button cancels, so the file must still be there.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogLeft).performClick();
        assertTrue(new File(path(701, "数学冲刺讲义", "pdf")).exists());

        row(activity, "数学冲刺讲义").findViewById(R.id.ivDelete).performClick();
        // The right dialog button confirms the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogRight).performClick();
        // The only row is gone: the list gives way to the empty view.
        await(() -> activity.findViewById(R.id.layoutEmpty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.recyclerView).getVisibility());

        assertFalse(new File(path(701, "数学冲刺讲义", "pdf")).exists());
        // The manager no longer knows the download, so the record is gone along with the file.
        assertNull(manager.getDownloadById(701));
    }
}
