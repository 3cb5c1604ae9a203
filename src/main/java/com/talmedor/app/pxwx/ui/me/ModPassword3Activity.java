/*
 * Final success screen. It hides the back arrow, and both btnNext and the hardware back key send
 * the user to login through LoginUtil.gotoLogin and then finish this activity.
 */
package com.talmedor.app.pxwx.ui.me;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.base.BaseActivity;
import com.talmedor.app.pxwx.utils.LoginUtil;

/**
 * 提交成功 隐藏返回按钮
 */
public class ModPassword3Activity extends BaseActivity implements View.OnClickListener {
    private Button btnNext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mod_password_3);
        super.onCreate(savedInstanceState);
        initView();
        initListener();
    }


    private void initView() {
        setTitle(getString(R.string.row_student_password_mod));
        setBackVisibility(View.GONE);
        btnNext = (Button) findViewById(R.id.btnNext);
    }

    private void initListener() {
        btnNext.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnNext:
                gotoLogin();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is handled (repeat count 0), so a held key does not call
        // gotoLogin again. Other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            gotoLogin();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * finish() runs after gotoLogin so this screen is removed from the back stack.
     */
    private void gotoLogin() {
        LoginUtil.gotoLogin(this);
        finish();
    }
}
