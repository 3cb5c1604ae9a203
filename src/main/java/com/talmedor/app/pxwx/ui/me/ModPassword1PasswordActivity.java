/*
 * Alternative first step that confirms the user's current login password instead of an SMS code.
 * The mobile number comes from LoginUtil's user, and a watcher enables btnNext once a password has
 * been typed. Tapping the button posts the number and password for checking; if the server accepts
 * them it opens ModPassword2Activity, and otherwise it shows the server's error message.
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
import android.widget.TextView;

import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.base.BaseActivity;
import com.talmedor.app.pxwx.http.HttpConfig;
import com.talmedor.app.pxwx.http.HttpRequest;
import com.talmedor.app.pxwx.http.IHttpListener;
import com.talmedor.app.pxwx.http.Result;
import com.talmedor.app.pxwx.utils.LoginUtil;
import com.talmedor.app.pxwx.utils.UiUtils;

import java.util.HashMap;
import java.util.Map;

public class ModPassword1PasswordActivity extends BaseActivity implements View.OnClickListener {
    //手机号
    private TextView etLoginName;
    //密码
    private EditText etPassword;
    private Button btnNext;

    private String loginName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mod_password_1_password);
        super.onCreate(savedInstanceState);
        initView();
        initListener();
    }

    private void initView() {
        setTitle(getString(R.string.row_student_password_mod));
        etLoginName = (TextView) findViewById(R.id.etLoginName);
        etPassword = (EditText) findViewById(R.id.etPassword);
        btnNext = (Button) findViewById(R.id.btnNext);
        // The number is filled in before the watcher is attached, and the watcher only listens to
        // the password field.
        etLoginName.setText(LoginUtil.getUser().getMobile());
    }

    private void initListener() {
        etPassword.addTextChangedListener(textWatcher);
        btnNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnNext:
                loadCheckVerifyNo();
                break;
        }
    }

    /**
     * After both fields pass the non-empty checks, it shows the loading dialog and posts mobile
     * and password to PXWXUSER_CHECKMOBILEANDPW with a listener made just for this call.
     */
    private void loadCheckVerifyNo() {
        if (TextUtils.isEmpty(etLoginName.getText().toString())) {
            UiUtils.makeText("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(etPassword.getText().toString())) {
            UiUtils.makeText("请输入登录密码");
            return;
        }
        showLoadingDialog();
        Map<String, String> param = new HashMap<String, String>();
        this.loginName = etLoginName.getText().toString();
        param.put("mobile", loginName);
        param.put("password", etPassword.getText().toString());
        HttpRequest.requestERPPXWXServer(HttpConfig.PXWXUSER_CHECKMOBILEANDPW, param, new IHttpListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> result) {
                // A reply can arrive with isSucceed() false; the server's message is shown as a
                // toast and the user stays on this screen.
                if (!result.isSucceed()) {
                    UiUtils.makeText(result.getErrorMessage());
                } else {
                    Intent intent = new Intent(ModPassword1PasswordActivity.this, ModPassword2Activity.class);
                    startActivity(intent);
                }
            }

            // A failed request shows nothing here; the loading dialog is still dismissed in
            // onFinish.
            @Override
            public void onFailed(int what) {

            }

            @Override
            public void onFinish(int what) {
                dismissLoadingDialog();
            }
        });

    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any non-empty password enables btnNext. No length or pattern rule is applied on this
            // screen.
            if (TextUtils.isEmpty(etPassword.getText().toString())) {
                btnNext.setBackgroundResource(R.mipmap.bg_btn_disable);
                btnNext.setEnabled(false);
                btnNext.setTextColor(UiUtils.getColor(R.color.login_disable));
            } else {
                btnNext.setBackgroundResource(R.mipmap.bg_btn);
                btnNext.setTextColor(UiUtils.getColor(R.color.white));
                btnNext.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

}
