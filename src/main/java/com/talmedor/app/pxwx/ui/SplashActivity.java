/*
 * Shows the splash layout and then moves on. If the saved loginName and password are both
 * non-empty, it signs in at once through LoginUtil.login; otherwise, after one second, it opens
 * LoginActivity and closes itself.
 */
package com.talmedor.app.pxwx.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.base.BaseActivity;
import com.talmedor.app.pxwx.base.BaseApplicationLike;
import com.talmedor.app.pxwx.utils.DataHelper;
import com.talmedor.app.pxwx.utils.LoginUtil;
import com.talmedor.app.pxwx.utils.SpUtils;
import com.talmedor.app.pxwx.utils.UiUtils;

/**
 * 启动页
 */
public class SplashActivity extends BaseActivity {

    private String loginName;
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets the shared application status field to 0 before anything else runs at start-up.
        BaseApplicationLike.mAppStatus = 0;
        setContentView(R.layout.activity_splash);
        // Credentials are read from stored preferences on each launch, and initView decides on
        // them, so they must be loaded first.
        loginName = DataHelper.getStringSF(context, "loginName");
        password = DataHelper.getStringSF(context, "password");
        initView();
    }

    private void initView() {
        setSystemWindows(UiUtils.getColor(R.color.white));

        if (!TextUtils.isEmpty(loginName) && !TextUtils.isEmpty(password)) {
            loadLogin();
        } else {
            // The 1000 ms delay keeps the splash on screen for one second before LoginActivity
            // replaces it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    boolean isFirstOpen = SpUtils.getBoolean(context, AppConstants.FIRST_OPEN);
                    if (!isFirstOpen) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }, 1000);
        }

    }

    /**
     * 登录的方法
     */
    private void loadLogin() {
        // Hands the saved credentials, this activity, true and an empty string to LoginUtil.login;
        // this screen does not finish itself on this path.
        LoginUtil.login(loginName, password, SplashActivity.this, true, "");
    }
}
