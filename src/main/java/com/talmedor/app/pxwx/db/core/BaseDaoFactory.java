package com.talmedor.app.pxwx.db.core;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 数据库操作对象工厂
 * getUserHelper works on the shared px_user.db, getDataHelper on the database of the user logged in
 * now (pxjy_<id>.db). One open handle is kept per database file.
 */
public class BaseDaoFactory
{
    private static BaseDaoFactory instance;

    private final Map<String, SQLiteDatabase> databases = new HashMap<>();

    private BaseDaoFactory()
    {
    }

    public static synchronized BaseDaoFactory getInstance()
    {
        if (instance == null)
        {
            instance = new BaseDaoFactory();
        }
        return instance;
    }

    /**
     * 登录用户数据库 px_user.db
     * Must not go through LoginUtil: LoginUtil's static initializer calls this.
     */
    public synchronized <T extends BaseDao<M>, M> T getUserHelper(Class<T> daoClass, Class<M> entityClass)
    {
        return getBaseDao(DBPath.getUserDBPath(), daoClass, entityClass);
    }

    /**
     * 当前用户数据库 pxjy_<id>.db
     */
    public synchronized <T extends BaseDao<M>, M> T getDataHelper(Class<T> daoClass, Class<M> entityClass)
    {
        return getBaseDao(DBPath.getDBPath(), daoClass, entityClass);
    }

    private <T extends BaseDao<M>, M> T getBaseDao(String path, Class<T> daoClass, Class<M> entityClass)
    {
        T baseDao;
        try
        {
            baseDao = daoClass.newInstance();
        }
        catch (Exception e)
        {
            throw new RuntimeException("cannot create " + daoClass.getName(), e);
        }
        baseDao.init(entityClass, openDatabase(path));
        return baseDao;
    }

    private SQLiteDatabase openDatabase(String path)
    {
        SQLiteDatabase database = databases.get(path);
        if (database == null || !database.isOpen())
        {
            File parent = new File(path).getParentFile();
            if (parent != null && !parent.exists())
            {
                parent.mkdirs();
            }
            database = SQLiteDatabase.openOrCreateDatabase(path, null);
            databases.put(path, database);
        }
        return database;
    }
}
