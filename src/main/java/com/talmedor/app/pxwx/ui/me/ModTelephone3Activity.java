/*
 * Shows the final screen of the mobile change, with the back arrow hidden. Both the button and the
 * Back key lead to LoginUtil.gotoLogin, and the screen then finishes.
 */
package com.talmedor.app.pxwx.ui.me;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.base.BaseActivity;
import com.talmedor.app.pxwx.utils.LoginUtil;

public class ModTelephone3Activity extends BaseActivity implements View.OnClickListener {
    private Button btnNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mod_telephone_3);
        super.onCreate(savedInstanceState);
        initView();
        initListener();
    }

    private void initView() {
        setTitle(getString(R.string.row_student_telephone_mod));
        // The hidden back arrow leaves no way back into the earlier steps.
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
        // Only the first Back press is handled; repeats from a held key go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            gotoLogin();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void gotoLogin() {
        // finish() runs after the login redirect so this screen leaves the back stack.
        LoginUtil.gotoLogin(ModTelephone3Activity.this);
        finish();
    }


}
