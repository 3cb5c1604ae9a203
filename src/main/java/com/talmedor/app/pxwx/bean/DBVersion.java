package com.talmedor.app.pxwx.bean;

import com.talmedor.app.pxwx.db.core.DBTable;

/**
 * Row of db_version in px_user.db (DBVersionDao); the field name is the column name.
 */
@DBTable("db_version")
public class DBVersion {
    public String version;

    public DBVersion() {
    }

    public DBVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
