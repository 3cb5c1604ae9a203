/*
 * Keeps the current logged-in user in two places: a SQLite "user" table handled through BaseDao
 * and a private SharedPreferences file named "user_info". insert copies the user's non-empty
 * fields into preferences, sets the status of every row returned by a blank-template query to 0,
 * then deletes and re-inserts the given user with status 1. getCurrentUser looks for a row with
 * status 1 and, if there is none, builds a User from the preference values instead. Both paths
 * open the shared preferences handle lazily, so no call has to come first.
 */
package com.talmedor.app.pxwx.db.dbbean;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.talmedor.app.pxwx.base.BaseApplicationLike;
import com.talmedor.app.pxwx.bean.User;
import com.talmedor.app.pxwx.db.core.BaseDao;
import com.talmedor.app.pxwx.utils.LoginUtil;

import java.util.List;

public class UserDao extends BaseDao<User> {
    /* 系统参数 */
    public static final String SP_NAME = "user_info";
    /**
     * Preference keys shared by insert (writing) and getCurrentUser (reading); a key changed in
     * only one place would make that field read back as absent.
     */
    public static final String ID = "user_id";
    public static final String NAME = "user_name";
    public static final String MOBILE = "user_mobile";
    public static final String LOGOURL = "user_logoUrl";
    public static final String STUDENTCODE ="user_studentCode";
    public static final String STUDENTSN ="user_studentSn";
    public static final String ISBINDING ="user_isBinding";
    public static final String SEX ="user_sex";
    public static final String GRADE ="user_gradle";
    public static final String BIRTHDAY ="user_birthday";
    /**
     * Opened on first use by whichever method runs first, then reused; each path checks for null
     * before using it.
     */
    private  SharedPreferences mSharedPreferences;
    @Override
    public String createTable() {
        // The status column marks the current user: insert writes 1 for the new user and 0 for the
        // rest, and getCurrentUser queries for 1.
        StringBuffer createTable = new StringBuffer();
        createTable.append("create table if not exists user( ");
        createTable.append("id Integer,");
        createTable.append("mobile varchar(20),");
        createTable.append("name varchar(20), ");
        createTable.append("password varchar(20),");
        createTable.append("logoUrl varchar(20),");
        createTable.append("studentCode varchar(20),");
        createTable.append("studentSn varchar(20),");
        createTable.append("sex Integer,");
        createTable.append("isBinding Integer,");
        createTable.append("status Integer,");
        createTable.append("birthday varchar(20),"); // 出生日期
        createTable.append("schoolCode varchar(20),");
        createTable.append("schoolName varchar(20),");
        createTable.append("grade Integer,");
        createTable.append("certType Integer,");
        createTable.append("address varchar(20),");
        createTable.append("qq varchar(20),");
        createTable.append("wechat varchar(20),");
        createTable.append("email varchar(20)");
        createTable.append(");");
        return createTable.toString();
    }

    @Override
    public int clean() {
        return 0;
    }

    @Override
    public Long insert(User user) {
        // A null user skips the preference write but still opens the handle and still resets every
        // row's status below.
        if (user != null) {
            if (mSharedPreferences == null) {
                mSharedPreferences = BaseApplicationLike.getContext().
                        getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            }
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            // Integers are written only when non-null and strings only when non-empty, so missing
            // fields keep the previously stored values. For example, a User with only a name set
            // updates user_name and leaves user_mobile as it was.
            if (user.getId() != null) {
                editor.putInt(ID, user.getId());
            }
            if (user.getIsBinding() != null) {
                editor.putInt(ISBINDING, user.getIsBinding());
            }
            if (user.getSex() != null) {
                editor.putInt(SEX, user.getSex());
            }
            if (!TextUtils.isEmpty(user.getName())) {
                editor.putString(NAME, user.getName());
            }
            if (!TextUtils.isEmpty(user.getLogoUrl())) {
                editor.putString(LOGOURL, user.getLogoUrl());
            }
            if (!TextUtils.isEmpty(user.getMobile())) {
                editor.putString(MOBILE, user.getMobile());
            }
            if (!TextUtils.isEmpty(user.getStudentCode())) {
                editor.putString(STUDENTCODE, user.getStudentCode());
            }
            if (!TextUtils.isEmpty(user.getStudentSn())) {
                editor.putString(STUDENTSN, user.getStudentSn());
            }
            if (!TextUtils.isEmpty(user.getStu_grade())) {
                editor.putString(GRADE, user.getStu_grade());
            }
            if (!TextUtils.isEmpty(LoginUtil.getUser().getStu_birthday())) {
                editor.putString(BIRTHDAY, LoginUtil.getUser().getStu_birthday());
            }
            // commit writes synchronously, so the preferences are saved before the table is
            // changed.
            editor.commit();
        } else {
            if (mSharedPreferences == null) {
                mSharedPreferences = BaseApplicationLike.getContext().
                        getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            }
        }

        //先将数据重置为非当前用户，再将当前用户修改为当前用户
        User query = new User();
        // The blank User is used as the query template; each returned row is then set to status 0.
        List<User> dbAll = query(query);
        for (User u : dbAll) {
            // The where template carries only the id, so the update is matched on the id alone.
            User where = new User();
            where.setId(u.getId());
            u.setStatus(0);
            update(u, where);
        }
        // The user is deleted and then inserted again with status 1. This has to follow the loop,
        // which has just set every existing row, including this user's, to 0. A null user only
        // leaves no row current.
        if (user == null) {
            return null;
        }
        delete(user);
        user.setStatus(1);
        return super.insert(user);
    }

    @Override
    public List<User> query(String sql) {
        return null;
    }

    /**
     * A row with status 1 wins. If several rows have status 1, the first one returned is used. The
     * preference fallback is used only when no such row exists.
     */
    public User getCurrentUser() {
        User user = new User();
        user.setStatus(1);
        List<User> dbCurrent = query(user);
        if (dbCurrent.size() > 0) {
            return dbCurrent.get(0);
        } else {
            if (this.mSharedPreferences == null) {
                this.mSharedPreferences = BaseApplicationLike.getContext().
                        getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            }
            // Strings are copied only when non-empty. The integer fields use -1 as the "not
            // stored" default, so a sex that was never written makes getInt return -1 and setSex
            // is skipped.
            if (!TextUtils.isEmpty(mSharedPreferences.getString(NAME, null))) {
                user.setName(mSharedPreferences.getString(NAME, null));
            }

            if (!TextUtils.isEmpty(mSharedPreferences.getString(MOBILE, null))) {
                user.setMobile(mSharedPreferences.getString(MOBILE, null));
            }
            if (!TextUtils.isEmpty(mSharedPreferences.getString(LOGOURL, null))) {
                user.setLogoUrl(mSharedPreferences.getString(LOGOURL, null));
            }
            if (!TextUtils.isEmpty(mSharedPreferences.getString(STUDENTCODE, null))) {
                user.setStudentCode(mSharedPreferences.getString(STUDENTCODE, null));
            }
            if (!TextUtils.isEmpty(mSharedPreferences.getString(STUDENTSN, null))) {
                user.setStudentSn(mSharedPreferences.getString(STUDENTSN, null));
            }
            if (!TextUtils.isEmpty(mSharedPreferences.getString(GRADE, null))) {
                user.setStu_grade(mSharedPreferences.getString(GRADE, null));
            }
            if (!TextUtils.isEmpty(mSharedPreferences.getString(BIRTHDAY, null))) {
                user.setStu_birthday(mSharedPreferences.getString(BIRTHDAY, null));
            }
            if (mSharedPreferences.getInt(ISBINDING, -1) != -1) {
                user.setIsBinding(mSharedPreferences.getInt(ISBINDING, -1));
            }

            if (mSharedPreferences.getInt(SEX, -1) != -1) {
                user.setSex(mSharedPreferences.getInt(SEX, -1));
            }
            if (mSharedPreferences.getInt(ID,  -1) != -1) {
                user.setId(mSharedPreferences.getInt(ID, -1));
            }
            // The fallback user still carries status 1 from the query template, although it was
            // built from preferences and not from a table row.
            return user;
        }
    }
}
