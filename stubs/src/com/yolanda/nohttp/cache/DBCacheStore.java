/*
 * Stands in for NoHttp's DBCacheStore (library com.yolanda.nohttp, served by no registry): keeps
 * responses in an SQLite database of the app (nohttp_cache.db), one row per request key.
 */
package com.yolanda.nohttp.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.yolanda.nohttp.Headers;

import java.util.List;
import java.util.Map;

/**
 * Writes each entry as one row per key with SQLite replace. The headers are flattened to
 * name:value lines, with newlines in values turned to spaces, and are split at the first colon
 * when read back. All four store methods are synchronized on the instance.
 */
public class DBCacheStore extends SQLiteOpenHelper implements CacheStore {
    private static final String TABLE = "cache_table";

    public DBCacheStore(Context context) {
        super(context, "nohttp_cache.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (key TEXT PRIMARY KEY, code INTEGER, head TEXT, data BLOB, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public synchronized CacheEntity get(String key) {
        try (Cursor c = getReadableDatabase().query(TABLE, new String[]{"code", "head", "data"}, "key = ?",
                new String[]{key}, null, null, null)) {
            if (!c.moveToFirst()) return null;
            Headers headers = new Headers(c.getInt(0));
            for (String line : c.getString(1).split("\n")) {
                int colon = line.indexOf(':');
                if (colon > 0) headers.add(line.substring(0, colon), line.substring(colon + 1));
            }
            return new CacheEntity(headers, c.getBlob(2));
        }
    }

    @Override
    public synchronized void replace(String key, CacheEntity entity) {
        StringBuilder head = new StringBuilder();
        for (Map.Entry<String, List<String>> e : entity.getHeaders().toMap().entrySet())
            for (String v : e.getValue()) head.append(e.getKey()).append(':').append(v.replace('\n', ' ')).append('\n');
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("code", entity.getHeaders().getResponseCode());
        values.put("head", head.toString());
        values.put("data", entity.getData());
        values.put("time", System.currentTimeMillis());
        getWritableDatabase().replace(TABLE, null, values);
    }

    @Override
    public synchronized void remove(String key) {
        getWritableDatabase().delete(TABLE, "key = ?", new String[]{key});
    }

    @Override
    public synchronized void clear() {
        getWritableDatabase().delete(TABLE, null, null);
    }
}
