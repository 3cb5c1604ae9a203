/*
 * Sets the new password for the signed-in user's mobile number; both first-step screens lead here.
 * The number is read from LoginUtil in onCreate rather than passed in the Intent. The watcher only
 * requires both fields to be filled, and loadResetPassword applies the content rules on submit.
 * After the server accepts the reset, it blanks the stored "password" value and opens
 * ModPassword3Activity.
 */
package com.talmedor.app.pxwx.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.base.BaseActivity;
import com.talmedor.app.pxwx.http.HttpConfig;
import com.talmedor.app.pxwx.http.HttpRequest;
import com.talmedor.app.pxwx.http.IHttpListener;
import com.talmedor.app.pxwx.http.Result;
import com.talmedor.app.pxwx.utils.DataHelper;
import com.talmedor.app.pxwx.utils.LoginUtil;
import com.talmedor.app.pxwx.utils.StringUtil;
import com.talmedor.app.pxwx.utils.UiUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置新密码
 */
public class ModPassword2Activity extends BaseActivity implements View.OnClickListener {
    private EditText etPassword, etPasswordConfirm;
    private String loginName;
    private Button btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mod_password_2);
        super.onCreate(savedInstanceState);
        // Read before the views are set up. This is the number sent with the reset request.
        loginName = LoginUtil.getUser().getMobile();
        initView();
        initListener();
    }

    private void initView() {
        setTitle(getString(R.string.row_student_password_mod));
        etPassword = (EditText) findViewById(R.id.etPassword);
        etPasswordConfirm = (EditText) findViewById(R.id.etPasswordConfirm);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
    }

    private void initListener() {
        btnSubmit.setOnClickListener(this);
        etPassword.addTextChangedListener(textWatcher);
        etPasswordConfirm.addTextChangedListener(textWatcher);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                loadResetPassword();
                break;
        }
    }

    /**
     * The checks run in a fixed order and stop at the first failure: non-empty, at least 6
     * characters, confirmation non-empty, both entries equal, then StringUtil.isPassword. For
     * example, "abc12" is rejected for length before the confirmation is looked at.
     */
    private void loadResetPassword() {
        if (TextUtils.isEmpty(etPassword.getText().toString())) {
            UiUtils.makeText("请输入密码");
            return;
        }
        if (etPassword.getText().toString().length() < 6) {
            UiUtils.makeText("密码长度少于6位，请重新设置");
            return;
        }
        if (TextUtils.isEmpty(etPasswordConfirm.getText().toString())) {
            UiUtils.makeText("请输入确认密码");
            return;
        }
        if (!etPassword.getText().toString().equals(etPasswordConfirm.getText().toString())) {
            UiUtils.makeText("两次密码不一致");
            return;
        }
        // Reached only after the length and match checks pass, so a failure here comes from
        // StringUtil.isPassword alone.
        if (!StringUtil.isPassword(etPassword.getText().toString())) {
            UiUtils.makeText("请输入6-12位，数字或英文的密码");
            return;
        }
        showLoadingDialog();
        Map<String, String> param = new HashMap<String, String>();
        // The mobile number and new password are the only parameters; no verification code or old
        // password is sent in this request.
        param.put("mobile", loginName);
        param.put("password", etPassword.getText().toString());
        HttpRequest.requestERPPXWXServer(HttpConfig.PXWXUSER_RESTPWD, param, httpListener);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Both fields must be non-empty to enable submit. Length and matching are left to
            // loadResetPassword.
            if (TextUtils.isEmpty(etPassword.getText().toString())
                    || TextUtils.isEmpty(etPasswordConfirm.getText().toString())
                    ) {
                btnSubmit.setBackgroundResource(R.mipmap.bg_btn_disable);
                btnSubmit.setTextColor(UiUtils.getColor(R.color.login_disable));
                btnSubmit.setEnabled(false);

            } else {
                btnSubmit.setBackgroundResource(R.mipmap.bg_btn);
                btnSubmit.setTextColor(UiUtils.getColor(R.color.white));
                btnSubmit.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    IHttpListener httpListener = new IHttpListener<String>() {
        @Override
        public void onSucceed(int what, Result<String> result) {
            if (what == HttpConfig.PXWXUSER_RESTPWD.getWhat()) {
                if (!result.isSucceed()) {
                    UiUtils.makeText(result.getErrorMessage());
                } else {
                    // Blanks the value stored under key "password" through DataHelper before
                    // moving on to the success screen.
                    DataHelper.setStringSF(ModPassword2Activity.this, "password", "");
                    startActivity(new Intent(ModPassword2Activity.this, ModPassword3Activity.class));
                }
            }
        }

        // Network failure shows nothing; onFinish still dismisses the loading dialog.
        @Override
        public void onFailed(int what) {

        }

        @Override
        public void onFinish(int what) {
            dismissLoadingDialog();
        }
    };

}
