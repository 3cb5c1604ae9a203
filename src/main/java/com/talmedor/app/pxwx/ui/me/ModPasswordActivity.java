/*
 * Entry menu for changing the password. It offers two ways to prove identity: by SMS code to the
 * mobile number, which opens ModPassword1Activity, or by the current password, which opens
 * ModPassword1PasswordActivity. Both paths continue to ModPassword2Activity.
 */
package com.talmedor.app.pxwx.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.base.BaseActivity;

public class ModPasswordActivity extends BaseActivity implements View.OnClickListener {
    //根据手机号码
    private LinearLayout layoutTelephone;
    //根据原密码
    private LinearLayout layoutPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Unlike the other steps, super.onCreate runs before setContentView here.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mod_password);
        initView();
        initListener();
    }

    private void initView() {
        setTitle(getString(R.string.row_student_password_mod));
        layoutTelephone = (LinearLayout) findViewById(R.id.layoutTelephone);
        layoutPassword = (LinearLayout) findViewById(R.id.layoutPassword);
    }

    private void initListener() {
        layoutTelephone.setOnClickListener(this);
        layoutPassword.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The switch is keyed on the view id; clicks from views with other ids fall through and do
        // nothing.
        switch (view.getId()) {
            case R.id.layoutTelephone:
                Intent intent = new Intent(ModPasswordActivity.this, ModPassword1Activity.class);
                startActivity(intent);
                break;
            case R.id.layoutPassword:
                Intent intent1 = new Intent(ModPasswordActivity.this, ModPassword1PasswordActivity.class);
                startActivity(intent1);
                break;
        }
    }
}
