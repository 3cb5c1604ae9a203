package com.talmedor.app.pxwx.db.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talmedor.app.pxwx.bean.DBVersion;
import com.talmedor.app.pxwx.bean.FileInfo;
import com.talmedor.app.pxwx.db.dbbean.DBVersionDao;
import com.talmedor.app.pxwx.db.dbbean.FileInfoDao;
import com.talmedor.app.pxwx.db.dbbean.MyClassDao;
import com.talmedor.app.pxwx.db.dbbean.MyClassForERP;
import com.talmedor.app.pxwx.db.dbbean.UKSearchHistoryBean;
import com.talmedor.app.pxwx.db.dbbean.UkSearchHistoryDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

/**
 * The DB mapping through the app's own DAOs on a real SQLite file: columns map to same-named
 * fields, null fields take no part, values go in as parameters.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BaseDaoTest {
    private SQLiteDatabase db;

    @Before
    public void open() {
        File file = RuntimeEnvironment.getApplication().getDatabasePath("pxjy_1.db");
        file.getParentFile().mkdirs();
        db = SQLiteDatabase.openOrCreateDatabase(file.getAbsolutePath(), null);
    }

    @After
    public void close() {
        db.close();
    }

    private <T extends BaseDao<M>, M> T dao(T dao, Class<M> entity) {
        assertTrue(dao.init(entity, db));
        return dao;
    }

    private FileInfo file(int fileId, String oldName) {
        FileInfo info = new FileInfo();
        info.setFileId(fileId);
        info.setOldName(oldName);
        info.setExt("pdf");
        info.setType(1);
        info.setCreateTime("2026-12-17 10:00:00");
        info.setRelationClassId(77); // no column: ignored
        return info;
    }

    /** My downloads: add twice replaces, empty bean lists all, bean with fileId deletes one. */
    @Test
    public void fileInfoRowsAreKeptPerFileIdAndEmptyBeanMeansAllRows() {
        FileInfoDao dao = dao(new FileInfoDao(), FileInfo.class);
        dao.insert(file(5, "old"));
        dao.insert(file(6, "Tom's notes"));
        dao.insert(file(5, "new"));

        List<FileInfo> all = dao.query(new FileInfo());
        assertEquals(2, all.size());
        FileInfo five = dao.query(new FileInfo(5)).get(0);
        assertEquals("new", five.getOldName());
        assertEquals(Integer.valueOf(1), five.getType());
        assertEquals("2026-12-17 10:00:00", five.getCreateTime());
        assertNull(five.getRelationClassId());
        // null fields were left out of the insert: the column stays NULL, the field null
        assertNull(five.getVideoId());
        Cursor c = db.rawQuery("select count(*) from fileInfo where videoId is null", null);
        c.moveToFirst();
        assertEquals(2, c.getInt(0));
        c.close();

        FileInfo where = new FileInfo();
        where.setOldName("Tom's notes"); // a quote in the value: passed as a parameter
        assertEquals(1, dao.query(where).size());

        assertEquals(1, dao.delete(new FileInfo(5)));
        all = dao.query(new FileInfo());
        assertEquals(1, all.size());
        assertEquals(Integer.valueOf(6), all.get(0).getFileId());
    }

    /** UK search history: a repeated search replaces its record; latest first, top 10. */
    @Test
    public void searchHistoryIsNewestFirstLimitedAndReplacedByContent() {
        UkSearchHistoryDao dao = dao(new UkSearchHistoryDao(), UKSearchHistoryBean.class);
        for (int i = 0; i < 12; i++) {
            UKSearchHistoryBean bean = new UKSearchHistoryBean("1", "course" + i);
            bean.setTime(String.valueOf(1000000000000L + i));
            dao.insert(bean);
        }
        UKSearchHistoryBean again = new UKSearchHistoryBean("2", "course3");
        dao.insert(again);

        List<UKSearchHistoryBean> top = dao.query(new UKSearchHistoryBean(), "time DESC", 0, 10);
        assertEquals(10, top.size());
        assertEquals("course3", top.get(0).getContent());
        assertEquals("2", top.get(0).getTag());
        assertEquals("course11", top.get(1).getContent());
        assertEquals(12, dao.query(new UKSearchHistoryBean()).size());

        for (UKSearchHistoryBean bean : top) {
            dao.delete(bean);
        }
        assertEquals(2, dao.query(new UKSearchHistoryBean()).size());
    }

    /** update(new, where): SET from the new bean's non-null fields, WHERE from the other's. */
    @Test
    public void updateSetsNonNullFieldsOfRowsMatchingWhere() {
        MyClassDao dao = dao(new MyClassDao(), MyClassForERP.class);
        MyClassForERP first = new MyClassForERP();
        first.setClassCode("C1");
        first.className = "Math";
        first.classRoom = "101";
        dao.insert(first);
        MyClassForERP other = new MyClassForERP();
        other.setClassCode("C2");
        other.className = "Art";
        dao.insert(other);

        // stored on an earlier day (clean not run since): still updated, not lost
        db.execSQL("update my_class_erp set createTime=? where classCode=?", new Object[]{"20261216", "C1"});
        MyClassForERP changed = new MyClassForERP();
        changed.setClassCode("C1");
        changed.className = "Math 2";
        dao.insert(changed); // existing class code: updated in place

        List<MyClassForERP> rows = dao.query(new MyClassForERP());
        assertEquals(2, rows.size());
        MyClassForERP where = new MyClassForERP();
        where.setClassCode("C1");
        MyClassForERP c1 = dao.query(where).get(0);
        assertEquals("Math 2", c1.className);
        assertEquals("101", c1.classRoom); // null in the new bean: left as it was
        where.setClassCode("C2");
        assertEquals("Art", dao.query(where).get(0).className);
    }

    /** DB version bookkeeping: an empty bean as where clears all rows before the insert. */
    @Test
    public void dbVersionKeepsOnlyTheLastVersion() {
        DBVersionDao dao = dao(new DBVersionDao(), DBVersion.class);
        assertEquals(0, dao.query(new DBVersion()).size());
        dao.insert(new DBVersion("1.0.0"));
        dao.insert(new DBVersion("1.0.1"));
        List<DBVersion> versions = dao.query(new DBVersion());
        assertEquals(1, versions.size());
        assertEquals("1.0.1", versions.get(0).getVersion());
    }
}
