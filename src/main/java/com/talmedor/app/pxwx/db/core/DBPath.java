/*
 * Resolves where the app keeps its data files through the application Context: one shared
 * login-user database, one database per user id named pxjy_<id>.db, and the internal files
 * directory.
 */
package com.talmedor.app.pxwx.db.core;

import com.talmedor.app.pxwx.base.BaseApplicationLike;
import com.talmedor.app.pxwx.utils.LoginUtil;

/**
 * 数据库名称
 */
public class DBPath
{
    /**
     * Prefix for per-user database names; getDBName(5) gives pxjy_5.db.
     */
    public static final String DBNAME = "pxjy_" ;

    public static final String DBUSERNAME = "px_user.db";
    /**
     * 登录用户数据库
     * @return
     */
    public static String getUserDBPath()
    {
        // Unlike the per-user paths, this name carries no user id, so every login shares this one
        // file.
        return BaseApplicationLike.getContext().getDatabasePath(DBUSERNAME).getAbsolutePath();
    }

    /**
     * 获取当前用户的数据库
     * @return
     */
    public static String getDBPath()
    {
        // Builds the same name as getDBName for the id of LoginUtil.getUser(), so it depends on a
        // user being returned there.
        String dbName = DBNAME + LoginUtil.getUser().getId() + ".db";
        return BaseApplicationLike.getContext().getDatabasePath(dbName).getAbsolutePath();
    }

    /**
     * 获取指定用户的数据库路径
     * @param userId
     * @return
     */
    public static String getDBPath(int userId)
    {
        String dbName = getDBName(userId);
        return BaseApplicationLike.getContext().getDatabasePath(dbName).getAbsolutePath();
    }

    /**
     * 获取指定用户的数据库名字
     * @param userId
     * @return
     */
    public static String getDBName(int userId)
    {
        return  DBNAME + userId + ".db";
    }

    /**
     *  /data/data/{packageName}/files/
     * @return
     */
    public static String getFileDir(){
        return BaseApplicationLike.getContext().getFilesDir().getAbsolutePath();
    }
}
