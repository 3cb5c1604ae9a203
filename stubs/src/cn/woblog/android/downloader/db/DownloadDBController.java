/*
 * Stands in for the AndroidDownloader library's record store (cn.woblog.android.downloader),
 * which no registry serves: one table of download records inside the database file the Config
 * names (the app's per-user database).
 */
package cn.woblog.android.downloader.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.woblog.android.downloader.config.Config;
import cn.woblog.android.downloader.domain.DownloadInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadDBController {
    private static final String TABLE = "downloader_info";
    private final SQLiteDatabase db;

    public DownloadDBController(Context context, Config config) {
        String name = config.getDatabaseName();
        File file = name == null ? context.getDatabasePath("downloader.db") : new File(name);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (_id INTEGER PRIMARY KEY, createAt INTEGER,"
                + " uri TEXT, path TEXT, size INTEGER, progress INTEGER, status INTEGER)");
    }

    /** Records not finished (status other than completed), newest first. */
    public List<DownloadInfo> findAllDownloading() {
        return find("status<>?", String.valueOf(DownloadInfo.STATUS_COMPLETED));
    }

    /** Finished records, newest first. */
    public List<DownloadInfo> findAllDownloaded() {
        return find("status=?", String.valueOf(DownloadInfo.STATUS_COMPLETED));
    }

    public DownloadInfo findById(int id) {
        List<DownloadInfo> list = find("_id=?", String.valueOf(id));
        return list.isEmpty() ? null : list.get(0);
    }

    public synchronized void createOrUpdate(DownloadInfo info) {
        ContentValues values = new ContentValues();
        values.put("_id", info.getId());
        values.put("createAt", info.getCreateAt());
        values.put("uri", info.getUri());
        values.put("path", info.getPath());
        values.put("size", info.getSize());
        values.put("progress", info.getProgress());
        values.put("status", info.getStatus());
        db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized void delete(DownloadInfo info) {
        db.delete(TABLE, "_id=?", new String[]{String.valueOf(info.getId())});
    }

    /** Records left running or queued by an earlier run become paused. */
    public synchronized void pauseAllUnfinished() {
        ContentValues values = new ContentValues();
        values.put("status", DownloadInfo.STATUS_PAUSED);
        db.update(TABLE, values, "status IN (?,?,?)", new String[]{String.valueOf(DownloadInfo.STATUS_PREPARE_DOWNLOAD),
                String.valueOf(DownloadInfo.STATUS_DOWNLOADING), String.valueOf(DownloadInfo.STATUS_WAIT)});
    }

    public synchronized void close() {
        db.close();
    }

    private synchronized List<DownloadInfo> find(String where, String arg) {
        List<DownloadInfo> list = new ArrayList<>();
        Cursor c = db.query(TABLE, null, where, new String[]{arg}, null, null, "createAt DESC");
        try {
            while (c.moveToNext()) {
                DownloadInfo info = new DownloadInfo();
                info.setId(c.getInt(c.getColumnIndex("_id")));
                info.setCreateAt(c.getLong(c.getColumnIndex("createAt")));
                info.setUri(c.getString(c.getColumnIndex("uri")));
                info.setPath(c.getString(c.getColumnIndex("path")));
                info.setSize(c.getLong(c.getColumnIndex("size")));
                info.setProgress(c.getLong(c.getColumnIndex("progress")));
                info.setStatus(c.getInt(c.getColumnIndex("status")));
                list.add(info);
            }
        } finally {
            c.close();
        }
        return list;
    }
}
