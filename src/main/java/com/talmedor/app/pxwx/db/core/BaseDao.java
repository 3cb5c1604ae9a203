/*
 * Gives a bean type insert, update, delete and query against one SQLite table through reflection.
 * init must succeed first, because every other method relies on the database, tableName and
 * cacheMap it sets. Writes turn a bean into a column-to-value map with getValues, then into
 * ContentValues for the new values or into a Condition for the where part. Queries run the
 * Condition and rebuild one bean per row in readRow through the same cached column-to-field map.
 */
package com.talmedor.app.pxwx.db.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据库操作基类
 * The table is created by the subclass's own SQL; its columns are then read from the table and
 * each one is mapped to the bean field named by @DBColumn or, without it, to the field of the same
 * name. Fields with no column are left alone. Null field values take no part in an insert, an
 * update or a where clause, so an empty bean as where means every row.
 */
public abstract class BaseDao<T> implements IBaseDao<T>
{
    /**
     * The handle comes from the caller, and this class never closes it.
     */
    private SQLiteDatabase database;

    /**
     * Becomes true only after the table is created and mapped, so a call that returned false on a
     * closed database can be retried later.
     */
    private boolean isInit = false;

    private Class<T> entityClass;

    private String tableName;

    /**
     * 列名 -> 成员变量
     */
    private Map<String, Field> cacheMap;

    /**
     * Called once by BaseDaoFactory: creates the table and maps its columns to the bean's fields.
     */
    protected synchronized boolean init(Class<T> entity, SQLiteDatabase sqLiteDatabase)
    {
        // init is synchronized and guarded by this flag, so repeat calls return true without
        // creating the table or reading its columns again.
        if (!isInit)
        {
            entityClass = entity;
            database = sqLiteDatabase;
            DBTable table = entity.getAnnotation(DBTable.class);
            // For example, Friend is annotated with "friend", so that becomes the table name; an
            // unannotated bean uses its simple class name.
            tableName = table != null ? table.value() : entity.getSimpleName();
            if (!database.isOpen())
            {
                return false;
            }
            String createSql = createTable();
            // Null or blank SQL skips table creation, so the table must already exist; otherwise
            // the column query in initCacheMap fails.
            if (createSql != null && createSql.trim().length() > 0)
            {
                database.execSQL(createSql);
            }
            // Runs after the create statement because the column names are read from the live
            // table, not from the bean.
            initCacheMap();
            isInit = true;
        }
        return isInit;
    }

    private void initCacheMap()
    {
        cacheMap = new HashMap<>();
        String[] columnNames;
        Cursor cursor = null;
        try
        {
            // The limit skips one row and returns zero, so no data is fetched, but the cursor
            // still reports every column name, even on an empty table.
            cursor = database.rawQuery("select * from " + tableName + " limit 1,0", null);
            columnNames = cursor.getColumnNames();
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        List<Field> fields = new ArrayList<>();
        // Walks up the class chain to Object, so inherited fields map too. Subclass fields come
        // first in the list, so if a subclass field and a superclass field share a column name,
        // the subclass field wins.
        for (Class<?> c = entityClass; c != null && c != Object.class; c = c.getSuperclass())
        {
            for (Field field : c.getDeclaredFields())
            {
                int mod = field.getModifiers();
                // Static fields such as serialVersionUID and synthetic fields never map to
                // columns.
                if (Modifier.isStatic(mod) || field.isSynthetic())
                {
                    continue;
                }
                // Needed so that private fields can be read and written later in getValues and
                // readRow.
                field.setAccessible(true);
                fields.add(field);
            }
        }
        for (String columnName : columnNames)
        {
            Field columnField = null;
            for (Field field : fields)
            {
                DBColumn column = field.getAnnotation(DBColumn.class);
                // The annotation replaces the field's own name entirely, so a field annotated
                // @DBColumn("x") matches only a column named x.
                String fieldName = column != null ? column.value() : field.getName();
                if (columnName.equals(fieldName))
                {
                    columnField = field;
                    break;
                }
            }
            // A column with no matching field is left out of the map, so inserts leave it at its
            // default and queries never read it.
            if (columnField != null)
            {
                cacheMap.put(columnName, columnField);
            }
        }
    }

    /**
     * 创建表的SQL
     */
    protected abstract String createTable();

    @Override
    public Long insert(T bean)
    {
        // Android's insert returns the new row id, or -1 on failure. That includes a bean whose
        // mapped fields are all null, since the values are then empty and no nullColumnHack is
        // given.
        ContentValues values = getContentValues(getValues(bean));
        return database.insert(tableName, null, values);
    }

    @Override
    public int update(T newBean, T where)
    {
        ContentValues values = getContentValues(getValues(newBean));
        // A null where gives an empty map and a null clause, so the update touches every row; the
        // return value is the number of rows changed.
        Condition condition = new Condition(getValues(where));
        return database.update(tableName, values, condition.getWhereClause(), condition.getWhereArgs());
    }

    @Override
    public int delete(T where)
    {
        // As in update, an empty condition deletes every row of the table.
        Condition condition = new Condition(getValues(where));
        return database.delete(tableName, condition.getWhereClause(), condition.getWhereArgs());
    }

    /**
     * 按条件语句删除
     */
    public int delete(String whereClause)
    {
        // The clause is used as written, with no arguments, so any values must already be inside
        // it; null deletes every row.
        return database.delete(tableName, whereClause, null);
    }

    @Override
    public List<T> query(T where)
    {
        return query(where, null, null, null);
    }

    @Override
    public List<T> query(T where, String orderBy, Integer startIndex, Integer limit)
    {
        Condition condition = new Condition(getValues(where));
        String limitString = null;
        // Both values are needed. For example, startIndex 20 and limit 10 give "20,10", which
        // skips 20 rows and returns at most 10; if either is null, no limit is applied.
        if (startIndex != null && limit != null)
        {
            limitString = startIndex + "," + limit;
        }
        Cursor cursor = null;
        List<T> result = new ArrayList<>();
        try
        {
            cursor = database.query(tableName, null, condition.getWhereClause(),
                    condition.getWhereArgs(), null, null, orderBy, limitString);
            // Each row becomes a new bean, so the list is empty when nothing matches and never
            // null.
            while (cursor.moveToNext())
            {
                result.add(readRow(cursor));
            }
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return result;
    }

    private T readRow(Cursor cursor)
    {
        T item;
        try
        {
            // newInstance needs an accessible no-argument constructor; without one, every query
            // fails with this RuntimeException.
            item = entityClass.newInstance();
        }
        catch (Exception e)
        {
            throw new RuntimeException("cannot create " + entityClass.getName(), e);
        }
        for (Map.Entry<String, Field> entry : cacheMap.entrySet())
        {
            int index = cursor.getColumnIndex(entry.getKey());
            // A missing or SQL NULL column leaves the field at its Java default: null for
            // wrappers, 0 or false for primitives.
            if (index == -1 || cursor.isNull(index))
            {
                continue;
            }
            Field field = entry.getValue();
            Class<?> type = field.getType();
            try
            {
                // A field of a type not listed here, such as char, is left unset without any
                // error.
                if (type == String.class)
                {
                    field.set(item, cursor.getString(index));
                }
                else if (type == Integer.class || type == int.class)
                {
                    field.set(item, cursor.getInt(index));
                }
                else if (type == Long.class || type == long.class)
                {
                    field.set(item, cursor.getLong(index));
                }
                else if (type == Double.class || type == double.class)
                {
                    field.set(item, cursor.getDouble(index));
                }
                else if (type == Float.class || type == float.class)
                {
                    field.set(item, cursor.getFloat(index));
                }
                else if (type == Short.class || type == short.class)
                {
                    field.set(item, cursor.getShort(index));
                }
                else if (type == Boolean.class || type == boolean.class)
                {
                    // Booleans are stored as integers, so any nonzero value reads back as true,
                    // matching the 1 or 0 written in getContentValues.
                    field.set(item, cursor.getInt(index) != 0);
                }
                else if (type == byte[].class)
                {
                    field.set(item, cursor.getBlob(index));
                }
            }
            catch (IllegalAccessException e)
            {
                e.printStackTrace();
            }
        }
        return item;
    }

    /**
     * 列名 -> 非空的值
     */
    private Map<String, Object> getValues(T bean)
    {
        Map<String, Object> map = new HashMap<>();
        // A null bean gives an empty map, which means no values for an insert and no where clause
        // for the other calls.
        if (bean == null)
        {
            return map;
        }
        for (Map.Entry<String, Field> entry : cacheMap.entrySet())
        {
            try
            {
                Object value = entry.getValue().get(bean);
                // Primitive fields box to non-null values, so they always take part. For example,
                // an int field left at 0 adds the condition "col=?" with argument "0" to a where.
                if (value != null)
                {
                    map.put(entry.getKey(), value);
                }
            }
            catch (IllegalAccessException e)
            {
                e.printStackTrace();
            }
        }
        return map;
    }

    private ContentValues getContentValues(Map<String, Object> map)
    {
        ContentValues values = new ContentValues();
        for (Map.Entry<String, Object> entry : map.entrySet())
        {
            String key = entry.getKey();
            Object value = entry.getValue();
            // Values of any type not listed here are dropped, so their column is neither written
            // nor cleared.
            if (value instanceof String)
            {
                values.put(key, (String) value);
            }
            else if (value instanceof Integer)
            {
                values.put(key, (Integer) value);
            }
            else if (value instanceof Long)
            {
                values.put(key, (Long) value);
            }
            else if (value instanceof Double)
            {
                values.put(key, (Double) value);
            }
            else if (value instanceof Float)
            {
                values.put(key, (Float) value);
            }
            else if (value instanceof Short)
            {
                values.put(key, (Short) value);
            }
            else if (value instanceof Boolean)
            {
                values.put(key, ((Boolean) value) ? 1 : 0);
            }
            else if (value instanceof byte[])
            {
                values.put(key, (byte[]) value);
            }
        }
        return values;
    }

    /**
     * 查询条件: "col1=? and col2=?" with the values as arguments; null when there is no value.
     */
    private static class Condition
    {
        /**
         * Stays null, along with whereArgs, when there are no usable values, and SQLiteDatabase
         * treats that as no where clause.
         */
        private String whereClause;

        private String[] whereArgs;

        Condition(Map<String, Object> whereValues)
        {
            StringBuilder sb = new StringBuilder();
            List<String> args = new ArrayList<>();
            // The map is a HashMap, so the order of the "and" terms is not fixed. Each argument is
            // added in the same loop step as its "?", so the two always stay aligned.
            for (Map.Entry<String, Object> entry : whereValues.entrySet())
            {
                Object value = entry.getValue();
                String arg;
                if (value instanceof Boolean)
                {
                    arg = ((Boolean) value) ? "1" : "0";
                }
                else if (value instanceof byte[])
                {
                    // Blob values are left out of the where clause entirely, so a byte[] field
                    // never narrows a match.
                    continue;
                }
                else
                {
                    // Numbers become their decimal text; for example, Long 5 becomes "5" and
                    // Double 1.5 becomes "1.5". SQLite then compares that text with the column
                    // value.
                    arg = String.valueOf(value);
                }
                if (sb.length() > 0)
                {
                    sb.append(" and ");
                }
                sb.append(entry.getKey()).append("=?");
                args.add(arg);
            }
            if (sb.length() > 0)
            {
                whereClause = sb.toString();
                whereArgs = args.toArray(new String[args.size()]);
            }
        }

        String getWhereClause()
        {
            return whereClause;
        }

        String[] getWhereArgs()
        {
            return whereArgs;
        }
    }
}
