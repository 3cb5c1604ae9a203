/*
 * Builds a 1.0.0-era install on disk and then inspects the result of an upgrade. The install is a
 * user database with one user row and a stored version, plus that user's logic database with an
 * older fileInfo table holding one row. UpdateManager's two steps are then run in the activity's
 * order. The checks cover the added columns, the new uk_search_record table, the kept row, the
 * single stored version and the removal of the backup copies. setUp must run first so the path
 * helpers can reach a context.
 */
package com.talmedor.app.pxwx.db.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talmedor.app.pxwx.base.BaseApplication;
import com.talmedor.app.pxwx.base.BaseApplicationLike;
import com.talmedor.app.pxwx.bean.DBVersion;
import com.talmedor.app.pxwx.bean.User;
import com.talmedor.app.pxwx.db.core.BaseDaoFactory;
import com.talmedor.app.pxwx.db.core.DBPath;
import com.talmedor.app.pxwx.db.dbbean.DBVersionDao;
import com.talmedor.app.pxwx.db.dbbean.UserDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * MainActivity.updateDb's upgrade path: the stored db_version differs from "1.0.1", so
 * UpdateManager reads assets/updateXml.xml and upgrades every user's database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UpdateManagerTest {
    /**
     * The Robolectric application, passed to UpdateManager as the context for both upgrade steps.
     */
    private Application app;

    @Before
    public void setUp() {
        // BaseApplicationLike.getContext() (used by DBPath) without the whole app start-up:
        // an unstarted BaseApplication wrapping the test application.
        app = RuntimeEnvironment.getApplication();
        BaseApplication wrapper = new BaseApplication();
        // The fields "mBase" and "mApplication" are set by name through reflection, so renaming
        // either one in BaseApplication or BaseApplicationLike breaks this setup only at run time.
        ReflectionHelpers.setField(wrapper, "mBase", app);
        ReflectionHelpers.setStaticField(BaseApplicationLike.class, "mApplication", wrapper);
    }

    private List<String> columns(SQLiteDatabase db, String table) {
        List<String> names = new ArrayList<>();
        Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        while (c.moveToNext()) {
            names.add(c.getString(c.getColumnIndex("name")));
        }
        c.close();
        return names;
    }

    @Test
    public void olderStoredVersionUpgradesEachUsersDatabaseAndStoresTheNewVersion() {
        // px_user.db of a 1.0.0 install: one user (id 7) and version 1.0.0
        UserDao userDao = BaseDaoFactory.getInstance().getUserHelper(UserDao.class, User.class);
        // The version DAO seeds 1.0.0 here and also reads the stored version back after the
        // upgrade.
        DBVersionDao versionDao = BaseDaoFactory.getInstance().getUserHelper(DBVersionDao.class, DBVersion.class);
        // The user row is written with raw SQL rather than the DAO. Its id of 7 is the number that
        // DBPath.getDBPath(7) and getDBName(7) below use for that user's logic database.
        SQLiteDatabase userDb = SQLiteDatabase.openOrCreateDatabase(DBPath.getUserDBPath(), null);
        ContentValues user = new ContentValues();
        user.put("id", 7);
        user.put("status", 1);
        userDb.insert("user", null, user);
        userDb.close();
        versionDao.insert(new DBVersion("1.0.0"));

        // pxjy_7.db of 1.0.0: fileInfo without type and createTime, holding a download
        String logicPath = DBPath.getDBPath(7);
        // Creates the folder of the logic database so the file can be opened there.
        new File(logicPath).getParentFile().mkdirs();
        SQLiteDatabase logic = SQLiteDatabase.openOrCreateDatabase(logicPath, null);
        logic.execSQL("create table fileInfo(id Integer,videoId Integer,fileId Integer,oldName varchar(120),"
                + "newName varchar(120),fileFullPath varchar(120),ext varchar(120),creatorName varchar(120),"
                + "uploadTime varchar(120),shareTime varchar(120))");
        // Only fileId and oldName are filled, and exactly those two are read back after the
        // upgrade to show the row outlived the table change.
        ContentValues row = new ContentValues();
        row.put("fileId", 5);
        row.put("oldName", "notes");
        logic.insert("fileInfo", null, row);
        logic.close();

        // as MainActivity.updateDb does when the stored version is not 1.0.1
        assertFalse(versionDao.query(new DBVersion()).get(0).getVersion().equals("1.0.1"));
        UpdateManager updateManager = new UpdateManager();
        // The version table is checked before the databases are upgraded, the same order the
        // activity uses.
        updateManager.checkThisVersionTable(app);
        updateManager.startUpdateDb(app);

        // Reopened so the checks read what UpdateManager wrote.
        logic = SQLiteDatabase.openOrCreateDatabase(logicPath, null);
        List<String> fileInfoColumns = columns(logic, "fileInfo");
        assertTrue(fileInfoColumns.contains("type"));
        assertTrue(fileInfoColumns.contains("createTime"));
        assertTrue(columns(logic, "uk_search_record").contains("content"));
        Cursor c = logic.query("fileInfo", new String[]{"fileId", "oldName"}, null, null, null, null, null);
        // One row with fileId 5 and oldName "notes" shows the download was carried over, neither
        // dropped nor duplicated.
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals(5, c.getInt(0));
        assertEquals("notes", c.getString(1));
        c.close();
        logic.close();

        List<DBVersion> versions = versionDao.query(new DBVersion());
        // One row rather than two means the 1.0.0 entry was replaced, not joined by a second
        // version row.
        assertEquals(1, versions.size());
        assertEquals("1.0.1", versions.get(0).getVersion());
        // the backups made before the upgrade are removed
        assertFalse(new File(DBPath.getFileDir(), DBPath.getDBName(7)).exists());
        assertFalse(new File(DBPath.getFileDir(), "user.db").exists());
    }
}
