/*
 * Shows a logout screen whose confirm button calls LoginUtil.gotoLogin, while back presses are
 * ignored.
 */
package com.talmedor.app.pxwx.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.base.BaseActivity;
import com.talmedor.app.pxwx.utils.LoginUtil;

public class LogoutActivity extends BaseActivity implements View.OnClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout);

        findViewById(R.id.tvConfirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        LoginUtil.gotoLogin(this);
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Consumes the first back key-down; repeated events go to super, and onBackPressed above
        // does nothing.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
