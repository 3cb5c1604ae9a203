/*
 * Holds the logged-in user in a static cache backed by UserDao, and drives login, logout, the
 * version check and the RongIM chat connection. login posts the credentials, then stores the
 * returned user in the cache and database and the name and password in preferences, then opens the
 * next screen. gotoLogin clears the cached user and saved password and returns to LoginActivity.
 * Whenever the cache is null, getUser reloads it from the database, and the per-user preference
 * keys are built from its id. getRongCloudToken requests a chat token and connectRongCloud
 * connects with it, re-requesting the token once if it is rejected.
 */
package com.talmedor.app.pxwx.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Button;

import cn.woblog.android.downloader.DownloadService;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talmedor.app.alertview.AlertView;
import com.talmedor.app.alertview.OnItemClickListener;
import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.base.BaseActivity;
import com.talmedor.app.pxwx.base.BaseApplicationLike;
import com.talmedor.app.pxwx.bean.User;
import com.talmedor.app.pxwx.db.core.BaseDaoFactory;
import com.talmedor.app.pxwx.db.dbbean.UserDao;
import com.talmedor.app.pxwx.events.LogoutEvent;
import com.talmedor.app.pxwx.http.HttpConfig;
import com.talmedor.app.pxwx.http.HttpRequest;
import com.talmedor.app.pxwx.http.IHttpListener;
import com.talmedor.app.pxwx.http.Result;
import com.talmedor.app.pxwx.ui.LoginActivity;
import com.talmedor.app.pxwx.ui.LogoutActivity;
import com.talmedor.app.pxwx.ui.MainActivity;
import com.talmedor.app.pxwx.ui.PerFactInfoActivity;
import com.talmedor.app.pxwx.utils.logger.Logger;

import de.greenrobot.event.EventBus;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.HashMap;

public class LoginUtil {
    // 渠道
    public static String CHANNEL = "03";
    private static User user;
    /**
     * Created when the class is first loaded, so the DAO factory must be usable by then.
     */
    private static UserDao userDao = BaseDaoFactory.getInstance().getUserHelper(UserDao.class, User.class);


    public static User getUser() {
        // The cache is null at start and after setUser(null); in that case the current user is
        // read from userDao.
        if (user == null) {
            Logger.d("缓存用户为空，重新获取当前登录用户：");
            user = userDao.getCurrentUser();
        }
        return user;
    }



    /**
     * 登录并获取用户信息
     * @param loginName 登陆名称
     * @param password 密码
     * @param baseActivity 当前BaseActivity
     * @param from 来源，非空时登录后进入完善信息页面
     */
    public static void login(final String loginName, final String password, final BaseActivity baseActivity,  final String from) {
        // Delegates with gotoLogin false, so a failed login never opens LoginActivity from this
        // overload.
        login(loginName, password, baseActivity, false, from);
    }


    /**
     * 登录并获取用户信息
     * @param loginName 登陆名称
     * @param password 密码
     * @param baseActivity 当前BaseActivity
     * @param gotoLogin 跳转登陆页面
     * @param from 来源，非空时登录后进入完善信息页面
     */
    public static void login(final String loginName, final String password, final BaseActivity baseActivity, boolean gotoLogin, final String from) {
        // Copied into a final local so the anonymous listener can capture it.
        final boolean finalGotoLogin = gotoLogin;

        HashMap<String, String> param = new HashMap<>();
        param.put("mobile", loginName);
        param.put("password", password);
        HttpRequest.requestERPPXWXServer(HttpConfig.PXWXUSER_LOGIN, param, new IHttpListener<User>() {
            @Override
            public void onSucceed(int what, Result<User> t) {

                // Replies whose request code is not the login request's are ignored.
                if (what == HttpConfig.PXWXUSER_LOGIN.getWhat()) {
                    // On a rejected login, the error is shown and LoginActivity is opened when
                    // gotoLogin is set. The current screen closes unless it is LoginActivity
                    // itself, which stays open for a retry.
                    if (!t.isSucceed()) {
                        UiUtils.makeText(t.getErrorMessage());
                        if (finalGotoLogin){
                            UiUtils.startActivity(baseActivity, LoginActivity.class);
                        }

                        if(!(baseActivity instanceof LoginActivity)) {
                            baseActivity.finish();
                        }

                    } else {
                        // On success, the result replaces the cached user and is inserted into the
                        // database, and the login name and password are saved to preferences.
                        // Navigation follows: a non-empty from leads to PerFactInfoActivity,
                        // otherwise MainActivity.
                        user = t.getResult();
                        DataHelper.setStringSF(baseActivity, "loginName", loginName);

                        userDao.insert(user);
                        DataHelper.setStringSF(baseActivity, "password", password);
                            if(!TextUtils.isEmpty(from)){
                                UiUtils.startActivity(baseActivity, PerFactInfoActivity.class);
                            }else{
                                UiUtils.startActivity(baseActivity, MainActivity.class);
                            }


                        baseActivity.finish();
                    }
                }
            }

            @Override
            public void onFailed(int what) {
                // A request-level failure navigates only when gotoLogin was asked for; otherwise
                // the current screen stays open.
                if (finalGotoLogin){
                    UiUtils.startActivity(baseActivity, LoginActivity.class);
                    baseActivity.finish();
                }

            }

            @Override
            public void onFinish(int what) {
                // Runs after success and failure alike: LoginActivity refreshes its login button
                // and the loading dialog is hidden.
                if(baseActivity instanceof  LoginActivity) {
                    ((LoginActivity) baseActivity).checkLoginBtn();
                }
                baseActivity.dismissLoadingDialog();
            }
        }, User.class);
    }

    /**
     * 获取版本
     * @param activity
     */
    public static void getAppVersion(final Activity activity) {

        // The version file's path on the update host of res/values (urls.xml).
        HttpConfig.HTTP_GET_VERSION.setAction(activity.getString(R.string.appUpdateHost) + Uri.parse(HttpConfig.HTTP_GET_VERSION.getAction()).getPath());
        HashMap<String, String> param = new HashMap<>();
        HttpRequest.requestHTTPServer(HttpConfig.HTTP_GET_VERSION, param, new IHttpListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> t) {
                if (!t.isSucceed()){
                    UiUtils.makeText(t.getErrorMessage());
                } else {
                    // The reply is a JSON text with versionCode, type and filePath; fastjson's
                    // getIntValue reads a missing int field as 0.
                    JSONObject versionVo = JSONObject.parseObject(t.getResult());
                    final int versionCode = versionVo.getIntValue("versionCode");
                    final int type = versionVo.getIntValue("type");
                    final String url = versionVo.getString("filePath");
                    // Stops if the activity is closing, since the dialog needs a live window.
                    if (activity.isFinishing())return;

                    int currentCode = UiUtils.getVersionCode(activity);
                    // Prompts only when the server's versionCode is higher than the installed one,
                    // for example installed 12 against server 13.
                    if (currentCode < versionCode) {
                        AlertDialog.Builder dia = new AlertDialog.Builder(activity);
                        dia.setMessage("有新版本，确定要更新么？");
                        dia.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Opens the trimmed filePath with ACTION_VIEW; type 1 also
                                // finishes the calling activity.
                                Uri uri = Uri.parse(url.trim());
                                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                                activity.startActivity(intent);
                                if (type == 1)
                                    activity.finish();
                            }
                        });
                        // Type 0 adds a cancel button. For any other type the dialog has only the
                        // confirm button, and because it is non-cancelable it can only be left by
                        // confirming.
                        if (type == 0)
                            dia.setNegativeButton("取消",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            dialog.dismiss();
                                        }
                                    });
                        AlertDialog dialogVersion = dia.create();

                        dialogVersion.setCancelable(false);
                        dialogVersion.setCanceledOnTouchOutside(false);
                        dialogVersion.show();
                        // The buttons are fetched after show(), because an AlertDialog creates its
                        // button views when it is shown.
                        Button btnPositive = dialogVersion
                                .getButton(DialogInterface.BUTTON_POSITIVE);
                        Button btnNegative = dialogVersion
                                .getButton(DialogInterface.BUTTON_NEGATIVE);
                        btnPositive.setTextColor(UiUtils.getColor(R.color.bg_title));
                        btnNegative.setTextColor(UiUtils.getColor(R.color.black));
                    }
                }
            }

            @Override
            public void onFailed(int what) {

            }

            @Override
            public void onFinish(int what) {

            }
        });
    }



    /**
     * 弹出退出登录选项，确认后跳转到登陆页面
     */

    public static void logout(final Activity activity) {


        AlertView alertView = new AlertView(null, null, "取消", new String[]{"退出登录"}, null,
                activity, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o,int position) {
                // Position 0 is the single "退出登录" entry.
                if(position == 0){
                    gotoLogin(activity);
                }
            }
        });
        alertView.setCancelable(true);
        alertView.show();
    }

    /** 跳转登陆界面 */
    public static void gotoLogin(Activity activity) {
        // Stops the download service, clears the saved password, drops the cached user, opens
        // LoginActivity, posts a LogoutEvent with code 0 to EventBus subscribers and logs out of
        // RongIM. The saved loginName is kept.
        Intent service = new Intent(activity,DownloadService.class);
        activity.stopService(service);
        DataHelper.setStringSF(BaseApplicationLike.getContext(), "password", "");
        setUser(null);
        UiUtils.startActivity(activity,LoginActivity.class);
        EventBus.getDefault().post(new LogoutEvent(0));
        RongIM.getInstance().logout();
    }


    /** 连接融云 */
    public static void getRongCloudToken(final Context context, final String tokenIncorrectFlag) {

        // Checks the cached field rather than getUser(), so nothing is requested while the cache
        // is empty; inside this block getUser() returns that same user.
        if (user != null) {
            // 1、获取userId
            HashMap<String, String> parameter = new HashMap<>();
            // The chat user id is "pxwx_" followed by the student id, so id 1024 gives
            // "pxwx_1024".
            parameter.put("userId", "pxwx_" + String.valueOf(user.getStu_ukid()));
            // 2、获取用户名称
            if (!TextUtils.isEmpty(getUser().getName())) {
                parameter.put("userName", getUser().getName());
            } else {
                parameter.put("userName", "");
            }
            // The flag is sent to the server; "1" marks a request made after a rejected token.
            parameter.put("tokenIncorrectFlag", tokenIncorrectFlag);
            parameter.put("userType", "0");

            HttpRequest.requestPXJYServer(HttpConfig.RONG_CLUB_SCT, parameter, new IHttpListener<String>() {
                @Override
                public void onSucceed(int what, Result<String> t) {

                    // Connects only when the reply parses to an object with a non-empty token
                    // field.
                    JSONObject jsonObject = JSON.parseObject(t.getResult());
                    if (jsonObject != null) {
                        String usertoken = jsonObject.getString("token");
                        if (!TextUtils.isEmpty(usertoken)) {
                            connectRongCloud(context, usertoken, tokenIncorrectFlag);
                        }
                    }
                }

                @Override
                public void onFailed(int w) {

                }

                @Override
                public void onFinish(int what) {

                }
            });
        }
    }

    /** 连接融云服务器 */
    public static void connectRongCloud(final Context context,final String usertoken, final String tokenIncorrectFlag) {
        RongIM.connect(usertoken, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                // Token 错误时重新请求一次新的 Token
                if (!"1".equals(tokenIncorrectFlag)) {

                    getRongCloudToken(context, "1");
                }


            }

            @Override
            public void onSuccess(String s) {
                // A successful connection stores the token as loginToken in the private "config"
                // preferences; commit writes it synchronously.
                SharedPreferences sp = context.getSharedPreferences("config", context.MODE_PRIVATE);
                SharedPreferences.Editor edit = sp.edit();
                edit.putString("loginToken", usertoken);
                edit.commit();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // 连接失败时调用。
            }
        });
    }


    /** 显示其他登陆 */
    public static void otherLogin(Activity activity){
        Intent intent = new Intent(activity, LogoutActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Passing null clears the cache, so the next getUser call reloads from the database.
     */
    public static void setUser(User user) {
        LoginUtil.user = user;
    }




    /**
     * 获取到第一次登录成功后保存的时间
     */
    public static String getFirstLoginTime() {

        // The four time methods key preferences per user: the user id followed by "lastaccesstime"
        // or "lastrequesttime", so id 7 gives "7lastaccesstime". Each of them needs getUser() to
        // return a user.
        return DataHelper.getStringSF(BaseApplicationLike.getContext(), getUser().getId() + "lastaccesstime");
    }

    /**
     *  获取上一次数据更新的时间，用于请求数据
     */
    public static String getLastRequestTime() {

        return DataHelper.getStringSF(BaseApplicationLike.getContext(), getUser().getId() + "lastrequesttime");
    }

    /**
     * 第一次登录成功后，保存当前的服务器时间
     *
     */
    public static void saveFirstLoginTime(String currentTimeFromService) {

        DataHelper.setStringSF(BaseApplicationLike.getContext(), getUser().getId() + "lastaccesstime", currentTimeFromService);
    }

    /**
     * 保存上次数据更新的时间，用于请求数据用
     *
     */
    public static void saveLastRequestTime(String currentTimeFromService) {

        DataHelper.setStringSF(BaseApplicationLike.getContext(), getUser().getId() + "lastrequesttime", currentTimeFromService);
    }



}
