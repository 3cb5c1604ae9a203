/*
 * Upgrades the app's SQLite databases from SQL listed in the asset updateXml.xml.
 * checkThisVersionTable loads the user list into shared state and runs the current version's
 * create statements on each user's logic database. startUpdateDb depends on that list being filled
 * first. It reads the stored version and finds an update step from it to DBVersionDao.VERSION. It
 * then backs up every per-user database and the shared user database, runs the before statements,
 * the create statements and the after statements, and records the new version. If any step throws,
 * it copies the backups back. In both cases it deletes the backups afterwards.
 */
package com.talmedor.app.pxwx.db.update;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.talmedor.app.pxwx.bean.DBVersion;
import com.talmedor.app.pxwx.bean.User;
import com.talmedor.app.pxwx.db.core.BaseDaoFactory;
import com.talmedor.app.pxwx.db.core.DBPath;
import com.talmedor.app.pxwx.db.dbbean.DBVersionDao;
import com.talmedor.app.pxwx.db.dbbean.UserDao;
import com.talmedor.app.pxwx.utils.FileUtil;
import com.talmedor.app.pxwx.utils.logger.Logger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class UpdateManager {

    /**
     * Used as the path separator for backup files and as the separator inside update.txt.
     */
    private static final String INFO_FILE_DIV = "/";

    /**
     * Filled by getLocalVersionInfo from the first stored DBVersion row.
     */
    private String lastBackupVersion; // 上一次备份时的版本

    /**
     * Users whose logic databases are created, backed up and upgraded; set only in
     * checkThisVersionTable.
     */
    private List<User> userList;

    public UpdateManager() {
    }

    /**
     * 检查本版数据库结构
     *
     * @param context
     */
    public void checkThisVersionTable(Context context) {
        userList = BaseDaoFactory.getInstance().
                getUserHelper(UserDao.class, User.class).query(new User());
        UpdateDbXml updateDbxml = readDbXml(context);
        String thisVersion = DBVersionDao.VERSION;
        CreateVersion createVersion = analyseCreateVersion(updateDbxml, thisVersion);
        try {
            // Any failure is swallowed here. For example, a missing XML or no create version for
            // this version makes analyseCreateVersion return null, and executeCreateVersion then
            // throws.
            executeCreateVersion(createVersion, true);
        } catch (Exception e) {
        }
    }

    public void startUpdateDb(Context context) {
        UpdateDbXml updateDbxml = readDbXml(context);
        // With no stored version there is nothing to compare against, so no upgrade runs.
        boolean getOK = getLocalVersionInfo();
        if (getOK) {
            String thisVersion = DBVersionDao.VERSION;
            String lastVersion = lastBackupVersion;
            // A null step means the XML has no path from the stored version to this one, so
            // nothing is touched.
            UpdateStep updateStep = analyseUpdateStep(updateDbxml, lastVersion, thisVersion);
            if (updateStep != null) {
                List<UpdateDb> updateDbs = updateStep.getUpdateDbs();
                CreateVersion createVersion = analyseCreateVersion(updateDbxml, thisVersion);
                try {
                    // Each user's database is copied into the file directory under its database
                    // name so that the catch block can copy it back.
                    for (User user : userList) {
                        String logicDbDir = DBPath.getDBPath(user.getId());
                        String logicCopy = DBPath.getFileDir() + INFO_FILE_DIV + DBPath.getDBName(user.getId());
                        FileUtil.CopySingleFile(logicDbDir, logicCopy);
                    }
                    String user = DBPath.getUserDBPath();
                    String user_bak = DBPath.getFileDir() + INFO_FILE_DIV + "user.db";
                    FileUtil.CopySingleFile(user, user_bak);
                    // The order matters. Before statements (-1) run against the old schema, the
                    // create statements then build this version's tables, and after statements (1)
                    // run once those tables exist.
                    executeDb(updateDbs, -1);
                    executeCreateVersion(createVersion, false);
                    Logger.d("第三步检查新表完成!");
                    executeDb(updateDbs, 1);
                    Logger.d("升级成功");
                    DBVersionDao versionDao = BaseDaoFactory.getInstance().getUserHelper(DBVersionDao.class, DBVersion.class);
                    DBVersion dbVersion = new DBVersion(DBVersionDao.VERSION);
                    // Recording the new version makes the next run start from it.
                    versionDao.insert(dbVersion);
                } catch (Exception e) {
                    Logger.e("升级出错" + e);
                    // If the upgrade throws, the per-user copies and the shared user database's
                    // copy are copied back over the live databases.
                    for (User user : userList) {
                        String logicDbDir = DBPath.getDBPath(user.getId());
                        String logicCopy = DBPath.getFileDir() + INFO_FILE_DIV + DBPath.getDBName(user.getId());
                        FileUtil.CopySingleFile(logicCopy, logicDbDir);
                    }
                    FileUtil.CopySingleFile(DBPath.getFileDir() + INFO_FILE_DIV + "user.db", DBPath.getUserDBPath());
                }
                // Backups are removed whether the upgrade succeeded or was rolled back.
                if (userList != null && !userList.isEmpty()) {
                    for (User user : userList) {
                        String logicDbDir = DBPath.getFileDir() + INFO_FILE_DIV + DBPath.getDBName(user.getId());
                        File file = new File(logicDbDir);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
                File file = new File(DBPath.getFileDir() + INFO_FILE_DIV + "user.db");
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * 执行创建某版本更新
     *
     * @param createVersion
     * @throws Exception
     */
    private void executeCreateVersion(CreateVersion createVersion, boolean isLogic) throws Exception {
        // Missing create data throws, so checkThisVersionTable swallows it and startUpdateDb rolls
        // back.
        if (createVersion == null || createVersion.getCreateDbs() == null) {
            throw new Exception("createVersion or createDbs is null;");
        }
        for (CreateDb cd : createVersion.getCreateDbs()) {
            if (cd == null || cd.getName() == null) {
                throw new Exception("db or dbName is null when createVersion;");
            }
            // Only entries named "logic" are applied, once per user. The finally block closes the
            // current handle if a user's statements throw partway through the loop.
            if ("logic".equals(cd.getName())) {
                List<String> sqls = cd.getSqlCreates();
                SQLiteDatabase sqlitedb = null;
                try {
                    if (userList != null && !userList.isEmpty()) {
                        for (int i = 0; i < userList.size(); i++) {
                            sqlitedb = getDb(cd, userList.get(i).getId());
                            executeSql(sqlitedb, sqls);
                            sqlitedb.close();
                        }
                    }
                } catch (Exception e) {
                    throw e;
                } finally {
                    if (sqlitedb != null) {
                        sqlitedb.close();
                    }
                }
            }
        }
    }

    /**
     * A negative type selects the before statements and a positive type selects the after
     * statements. A zero type leaves sqls null, and executeSql then does nothing.
     */
    private void executeDb(List<UpdateDb> updateDbs, int type) throws Exception {
        if (updateDbs == null) {
            throw new Exception("updateDbs is null;");
        }
        for (UpdateDb db : updateDbs) {
            if (db == null || db.getDbName() == null) {
                throw new Exception("db or dbName is null;");
            }
            List<String> sqls = null;
            if (type < 0) {
                sqls = db.getSqlBefores();
            } else if (type > 0) {
                sqls = db.getSqlAfters();
            }
            SQLiteDatabase sqlitedb = null;
            try {
                // The shared user database is updated once, each user's logic database once per user.
                if ("px_user.db".equalsIgnoreCase(db.getDbName())) {
                    // The id is passed as 0 because getDb ignores it for px_user.db and uses the
                    // fixed shared path.
                    sqlitedb = getDb(db, 0);
                    executeSql(sqlitedb, sqls);
                } else if (userList != null && !userList.isEmpty()) {
                    for (int i = 0; i < userList.size(); i++) {
                        sqlitedb = getDb(db, userList.get(i).getId());
                        executeSql(sqlitedb, sqls);
                        sqlitedb.close();
                    }
                }
            } catch (Exception e) {
                throw e;
            } finally {
                if (sqlitedb != null) {
                    sqlitedb.close();
                }
            }
        }
    }

    /**
     * 执行sqls
     *
     * @param db
     * @param sqls
     */
    private void executeSql(SQLiteDatabase db, List<String> sqls)
            throws Exception {
        // An empty or null list returns before a transaction is started.
        if (sqls == null || sqls.size() == 0) {
            return;
        }
        db.beginTransaction();
        for (String sql : sqls) {
            // Line breaks become spaces so that multi-line SQL text from the XML runs as one
            // statement. Statements that are blank after trimming are skipped.
            sql = sql.replaceAll("\r\n", " ").replaceAll("\n", " ");
            if (!"".equals(sql.trim())) {
                try {
                    Logger.i("执行sql：" + sql);
                    // A failing statement is caught on its own, so the remaining statements still
                    // run and the transaction is still marked successful.
                    db.execSQL(sql);
                } catch (SQLException e) {
                    //在sql中需要做条件判断
                }
            }
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    private UpdateStep analyseUpdateStep(UpdateDbXml updateDbxml, String lastVersion, String version) {
        if (lastVersion == null || version == null) {
            return null;
        }
        if (updateDbxml == null) {
            return null;
        }
        List<UpdateStep> updateSteps = updateDbxml.getUpdateSteps();
        if (updateSteps == null || updateSteps.size() == 0) {
            return null;
        }
        // 多个步骤匹配时取最后一个
        UpdateStep result = null;
        for (UpdateStep us : updateSteps) {
            if (us.getVersionFrom() == null || us.getVersionTo() == null) {
                continue;
            }
            // versionFrom may list several versions separated by commas. For example, from
            // "1.0,1.1" to "1.2" matches a stored "1.1" when this version is "1.2". Matching
            // ignores case.
            String fromVersions[] = us.getVersionFrom().split(",");
            if (fromVersions != null && fromVersions.length > 0) {
                for (int j = 0; j < fromVersions.length; j++) {
                    String fromVersion = fromVersions[j];
                    if (lastVersion.equalsIgnoreCase(fromVersion)
                            && us.getVersionTo().equalsIgnoreCase(version)) {
                        result = us;
                        break;
                    }
                }
            }
        }
        return result;
    }

    private SQLiteDatabase getDb(UpdateDb db, int id) {
        return getDb(db.getDbName(), id);
    }

    private SQLiteDatabase getDb(CreateDb db, int id) {
        return getDb(db.getName(), id);
    }

    /**
     * "logic" maps to the per-user path for the id, and "px_user.db" maps to the shared user path.
     * Any other name yields null.
     */
    private SQLiteDatabase getDb(String dbname, int id) {
        String dbfilepath = null;
        SQLiteDatabase sqlitedb = null;
        if (dbname.equalsIgnoreCase("logic")) {
            dbfilepath = DBPath.getDBPath(id);
        } else if (dbname.equalsIgnoreCase("px_user.db")) {
            dbfilepath = DBPath.getUserDBPath();
        }
        if (dbfilepath != null) {
            File f = new File(dbfilepath);
            // mkdirs creates the parent folders and also the target path itself as a directory.
            // Deleting that last directory leaves the parents in place, so openOrCreateDatabase
            // can create the file. If the file already exists, mkdirs creates nothing and the
            // delete is skipped.
            f.mkdirs();
            if (f.isDirectory()) {
                f.delete();
            }
            sqlitedb = SQLiteDatabase.openOrCreateDatabase(dbfilepath, null); // 打开或创建数据库
        }
        return sqlitedb;
    }

    /**
     * Each create version's attribute may list several versions separated by commas, and each
     * entry is trimmed. For example, "1.1, 1.2" matches "1.2". The break only leaves the inner
     * loop, so a later matching entry replaces an earlier one.
     */
    private CreateVersion analyseCreateVersion(UpdateDbXml updateDbxml, String version) {
        CreateVersion result = null;
        if (updateDbxml != null) {
            if (version != null) {
                List<CreateVersion> createVersions = updateDbxml.getCreateVersions();
                if (createVersions != null) {
                    for (CreateVersion cv : createVersions) {
                        String vs[] = cv.getVersion().trim().split(",");
                        for (int i = 0; i < vs.length; i++) {
                            if (vs[i].trim().equalsIgnoreCase(version)) {
                                result = cv;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * A missing or unparsable asset is printed and yields null. Both analyse methods then return
     * null.
     */
    private UpdateDbXml readDbXml(Context context) {
        InputStream is = null;
        Document document = null;
        try {
            is = context.getAssets().open("updateXml.xml");
            DocumentBuilderFactory factory = DocumentBuilderFactory
                    .newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            document = builder.parse(is);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (document == null) {
            return null;
        } else {
            return new UpdateDbXml(document);
        }
    }

    /**
     * 更改备份 的版本文件
     *
     * @param context
     * @param version
     */
    public boolean saveVersionInfo(Context context, String version) {
        // Overwrites update.txt with the version, the separator and "1.0"; for example, "2.0"
        // becomes "2.0/1.0". Returns false if the write fails.
        boolean ok = false;
        FileWriter fw = null;
        try {
            fw = new FileWriter(new File(DBPath.getFileDir(), "update.txt"), false);
            fw.write(version + INFO_FILE_DIV + "1.0");
            fw.flush();
            ok = true;
        } catch (IOException e) {
            ok = false;
        } finally {
            if (fw != null)
                try {
                    fw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return ok;
    }

    /**
     * Returns true only when at least one DBVersion row exists, and uses the first row's version
     * as the last backup version.
     */
    private boolean getLocalVersionInfo() {
        boolean ok = false;
        DBVersionDao versionDao = BaseDaoFactory.getInstance().getUserHelper(DBVersionDao.class, DBVersion.class);
        List<DBVersion> dbVersions = versionDao.query(new DBVersion());
        if (dbVersions != null && dbVersions.size() > 0) {
            lastBackupVersion = dbVersions.get(0).getVersion();
            ok = true;
        }
        return ok;
    }
}
