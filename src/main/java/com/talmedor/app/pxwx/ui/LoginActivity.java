/*
 * Login screen that enables the login button only while the trimmed phone field and the password
 * field both hold text, rechecking on every edit through one shared watcher. On start it sets up
 * views and listeners, fills the phone field with the number saved under loginName, and asks
 * LoginUtil for the app version. A tap on login checks the phone format, shows the loading dialog,
 * disables the button and hands the credentials to LoginUtil; the other two links open the
 * register and forgot-password screens.
 */
package com.talmedor.app.pxwx.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.base.BaseActivity;
import com.talmedor.app.pxwx.ui.login.ForgotPasswordActivity;
import com.talmedor.app.pxwx.ui.login.RegisterActivity;
import com.talmedor.app.pxwx.utils.DataHelper;
import com.talmedor.app.pxwx.utils.LoginUtil;
import com.talmedor.app.pxwx.utils.StringUtil;
import com.talmedor.app.pxwx.utils.UiUtils;

/**
 * 登录页：手机号码和密码都填写后才能点登录；可进入注册和忘记密码。
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText etLoginName, etPassword;
    private Button btnLogin;
    private TextView tvRegister, tvForgotPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // initView must run before initListener, because the listeners attach to the views that
        // initView looks up.
        initView();

        initListener();

        // 检查新版本
        LoginUtil.getAppVersion(this);
    }

    private void initView() {
        setTitle(getString(R.string.login));
        setBackVisibility(View.GONE);

        etLoginName = (EditText) findViewById(R.id.etLoginName);
        etPassword = (EditText) findViewById(R.id.etPassword);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        tvRegister = (TextView) findViewById(R.id.tvRegister);
        tvForgotPassword = (TextView) findViewById(R.id.tvForgotPassword);

        // 上次登录的手机号码
        String loginName = DataHelper.getStringSF(this, "loginName");
        if (!TextUtils.isEmpty(loginName)) {
            etLoginName.setText(loginName);
        }
        // Called directly because the saved number is set before the watcher is attached, so no
        // text event would run this check.
        checkLoginBtn();
    }

    private void initListener() {
        btnLogin.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        tvForgotPassword.setOnClickListener(this);
        etLoginName.addTextChangedListener(textWatcher);
        etPassword.addTextChangedListener(textWatcher);
    }

    /**
     * A field initializer runs when the activity object is constructed, before onCreate, so the
     * watcher already exists when initListener attaches it.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            checkLoginBtn();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 手机号码和密码都不为空时登录按钮可用；每次登录请求结束后由 LoginUtil 调用。
     */
    public void checkLoginBtn() {
        // The phone is trimmed but the password is not, so a password made only of spaces still
        // enables the button, while a phone made only of spaces does not.
        if (TextUtils.isEmpty(etLoginName.getText().toString().trim()) || TextUtils.isEmpty(etPassword.getText().toString())) {
            btnLogin.setBackgroundResource(R.mipmap.bg_btn_disable);
            btnLogin.setEnabled(false);
            btnLogin.setTextColor(UiUtils.getColor(R.color.login_disable));
        } else {
            btnLogin.setBackgroundResource(R.mipmap.bg_btn);
            btnLogin.setEnabled(true);
            btnLogin.setTextColor(UiUtils.getColor(R.color.white));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogin:
                login();
                break;
            case R.id.tvRegister:
                UiUtils.startActivity(this, RegisterActivity.class);
                break;
            case R.id.tvForgotPassword:
                UiUtils.startActivity(this, ForgotPasswordActivity.class);
                break;
        }
    }

    private void login() {
        String loginName = etLoginName.getText().toString().trim();
        String password = etPassword.getText().toString();
        // The format is checked only on tap, so a badly formatted number still enables the button;
        // in that case no dialog is shown and the button stays enabled.
        if (!StringUtil.isMobileNO(loginName)) {
            UiUtils.makeText("请输入正确的手机号码");
            return;
        }
        showLoadingDialog();
        // 请求结束前不能重复点击，结束后 checkLoginBtn 恢复
        btnLogin.setEnabled(false);
        LoginUtil.login(loginName, password, this, "");
    }
}
