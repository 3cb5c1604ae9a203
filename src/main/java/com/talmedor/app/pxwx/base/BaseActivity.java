/*
 * Base of the app's screens. onCreate registers the activity on the default EventBus and onDestroy
 * unregisters it, so subclasses receive InitEvent and LogoutEvent through onEventMainThread only
 * between those two calls. setContentView binds the title bar's tvTitle and tvBack, which setTitle
 * and setBackVisibility then use; both skip a layout that lacks them. One LoadingDialog is created
 * lazily, shown at most once at a time, and dismissed when the screen is destroyed.
 */
package com.talmedor.app.pxwx.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.events.InitEvent;
import com.talmedor.app.pxwx.events.LogoutEvent;
import com.talmedor.app.pxwx.utils.LoadingDialog;

import de.greenrobot.event.EventBus;

/**
 * 所有页面的基类：标题栏（layout_title_bar）、加载框、状态栏颜色，并在 EventBus 上注册，
 * 子类只需声明 onEventMainThread 方法。
 */
public class BaseActivity extends AppCompatActivity {

    protected Context context;
    protected TextView tvBack;
    protected TextView tvTitle;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is this activity, kept for subclasses that need a Context.
        context = this;
        EventBus.getDefault().register(this);
    }

    /**
     * 有的页面在 super.onCreate 之前调用 setContentView，所以标题栏在这里绑定。
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvBack = (TextView) findViewById(R.id.tvBack);
        if (tvBack != null) {
            tvBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Back closes only this screen, so the screen below it in the stack shows
                    // again.
                    finish();
                }
            });
        }
    }

    public void setTitle(String title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public void setBackVisibility(int visibility) {
        if (tvBack != null) {
            tvBack.setVisibility(visibility);
        }
    }

    public void showLoadingDialog() {
        // A screen that is already closing gets no dialog.
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 设置状态栏颜色
     */
    public void setSystemWindows(int color) {
        // Before API 21 the status bar color cannot be set, so the call does nothing there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(color);
        }
    }

    /**
     * 页面已关闭或正在关闭时返回 false
     */
    public boolean isValidContext(Context c) {
        // The cast throws ClassCastException if c is not an Activity, for example an application
        // context.
        Activity activity = (Activity) c;
        // isDestroyed exists only from API 17, so older devices check finishing alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return !activity.isDestroyed() && !activity.isFinishing();
        }
        return !activity.isFinishing();
    }

    /**
     * 子类覆盖以响应 InitEvent
     */
    public void onEventMainThread(InitEvent event) {
    }

    /**
     * 退出登录（LoginUtil.gotoLogin）后关闭已打开的页面
     */
    public void onEventMainThread(LogoutEvent event) {
        // Each registered screen receives the event and closes, so every open BaseActivity page
        // closes together.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the window goes away, so the dialog does not outlive its activity.
        dismissLoadingDialog();
        // Unregistered before super.onDestroy, so no event reaches a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
