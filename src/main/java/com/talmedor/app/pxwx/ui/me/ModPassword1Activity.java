/*
 * Lets the signed-in user prove they own their mobile number with an SMS code before choosing a
 * new password. The number is filled in from LoginUtil's current user. Tapping the code label
 * checks the number, starts a 60-second countdown and requests a code. A text watcher keeps the
 * code label and the next button enabled or disabled from the field contents and from the isSend
 * flag that the timer maintains. One shared listener tells the two server replies apart by their
 * what id: an accepted code opens ModPassword2Activity, and a failed send resets the countdown.
 */
package com.talmedor.app.pxwx.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.base.BaseActivity;
import com.talmedor.app.pxwx.http.HttpConfig;
import com.talmedor.app.pxwx.http.HttpRequest;
import com.talmedor.app.pxwx.http.IHttpListener;
import com.talmedor.app.pxwx.http.Result;
import com.talmedor.app.pxwx.utils.LoginUtil;
import com.talmedor.app.pxwx.utils.StringUtil;
import com.talmedor.app.pxwx.utils.UiUtils;

import java.util.HashMap;
import java.util.Map;

public class ModPassword1Activity extends BaseActivity implements View.OnClickListener {
    private TextView etLoginName;
    private EditText etCode;
    private TextView tvCode;
    private ImageView ivClear;
    private Button btnNext;

    private String loginName;

    /**
     * Length of the resend lockout in seconds; multiplied by 1000 for the timer.
     */
    private static final int COUNTDOWN_SECONDS = 60;
    private CountDownTimer countDownTimer;
    /**
     * True while the countdown is running. It is set on every tick and cleared in onFinish, so the
     * text watcher will not re-enable the code label in the middle of a countdown.
     */
    private boolean isSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so BaseActivity's onCreate runs with the
        // content view already in place.
        setContentView(R.layout.activity_mod_password_1);
        super.onCreate(savedInstanceState);
        initView();
        initListener();
    }

    private void initView() {
        setTitle(getString(R.string.row_student_password_mod));
        etLoginName = (TextView) findViewById(R.id.etLoginName);
        etCode = (EditText) findViewById(R.id.etCode);
        tvCode = (TextView) findViewById(R.id.tvCode);
        ivClear = (ImageView) findViewById(R.id.ivClear);
        ivClear.setVisibility(View.GONE);
        btnNext = (Button) findViewById(R.id.btnNext);
        //设置默认值
        etLoginName.setText(LoginUtil.getUser().getMobile());
        tvCode.setEnabled(true);
        tvCode.setText(R.string.login_get_code);
        tvCode.setBackgroundResource(R.mipmap.verification_code);
        tvCode.setTextColor(UiUtils.getColor(R.color.white));
        // 60 * 1000 = 60000 ms in total, with a tick every 1000 ms.
        countDownTimer = new CountDownTimer(COUNTDOWN_SECONDS * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                isSend = true;
                if (tvCode != null) {
                    // Integer division truncates the remaining time, so 45800 ms shows as [45].
                    tvCode.setText("重新获取 [" + millisUntilFinished / 1000 + "]");
                    tvCode.setEnabled(false);
                    tvCode.setBackgroundResource(R.mipmap.verification_code_gray);
                    tvCode.setTextColor(UiUtils.getColor(R.color.login_disable));
                }
            }

            @Override
            public void onFinish() {
                isSend = false;
                if (tvCode != null) {
                    // With no number the label stays disabled and keeps its last countdown text;
                    // only the non-empty branch restores the get-code string.
                    if (TextUtils.isEmpty(etLoginName.getText().toString())) {
                        tvCode.setEnabled(false);
                        tvCode.setBackgroundResource(R.mipmap.verification_code_gray);
                        tvCode.setTextColor(UiUtils.getColor(R.color.login_disable));
                    } else {
                        tvCode.setEnabled(true);
                        tvCode.setText(R.string.login_get_code);
                        tvCode.setBackgroundResource(R.mipmap.verification_code);
                        tvCode.setTextColor(UiUtils.getColor(R.color.white));
                    }
                }
            }
        };
    }

    private void initListener() {
        tvCode.setOnClickListener(this);
        ivClear.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        etLoginName.addTextChangedListener(textWatcher);
        etCode.addTextChangedListener(textWatcher);
    }

    /**
     * Shows the clear icon next to the code field; it starts out GONE in initView.
     */
    protected void setClearIconVisible(boolean visible) {
        if (visible) {
            ivClear.setVisibility(View.VISIBLE);
        } else {
            ivClear.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCode:
                loadVerifyNo();
                break;
            case R.id.btnNext:
                loadCheckVerifyNo();
                break;
            case R.id.ivClear:
                // Clearing the text also fires the watcher, which hides the icon again and
                // disables btnNext.
                etCode.setText("");
                setClearIconVisible(false);
                break;
        }
    }

    private void loadVerifyNo() {
        // The number is trimmed before the empty check and the StringUtil.isMobileNO format check,
        // and is stored in loginName.
        this.loginName = etLoginName.getText().toString().trim();
        if (TextUtils.isEmpty(loginName)) {
            UiUtils.makeText("请输入手机号码");
            return;
        } else {
            //验证手机号码
            if (!StringUtil.isMobileNO(loginName)) {
                UiUtils.makeText("请输入正确的手机号码");
                return;
            }
        }
        // The label is disabled and the timer started before the request goes out, so repeated
        // taps cannot send several codes. A failed request cancels the timer and restores the
        // label.
        tvCode.setEnabled(false);
        //textview 的背影
        tvCode.setBackgroundResource(R.mipmap.verification_code);
        countDownTimer.start();
        showLoadingDialog();
        Map<String, String> param = new HashMap<String, String>();
        param.put("mobile", loginName);
        HttpRequest.requestERPPXWXServer(HttpConfig.PXWXUSER_GETMODPWDVERIFYNO, param, httpListener);
    }

    /**
     * Checks only that the fields are non-empty; the 4-character code length is enforced earlier
     * by the watcher, which enables btnNext only at that length.
     */
    private void loadCheckVerifyNo() {
        if (TextUtils.isEmpty(etLoginName.getText().toString())) {
            UiUtils.makeText("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(etCode.getText().toString())) {
            UiUtils.makeText("请输入验证码");
            return;
        }
        showLoadingDialog();
        Map<String, String> param = new HashMap<String, String>();
        this.loginName = etLoginName.getText().toString();
        param.put("mobile", loginName);
        param.put("verifyNo", etCode.getText().toString());
        HttpRequest.requestERPPXWXServer(HttpConfig.PXWXUSER_CHECKVERIFYNO, param, httpListener);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // An empty number disables both the code label and btnNext, whatever the code field
            // contains.
            if (TextUtils.isEmpty(etLoginName.getText().toString())) {
                tvCode.setEnabled(false);
                tvCode.setBackgroundResource(R.mipmap.verification_code_gray);
                tvCode.setTextColor(UiUtils.getColor(R.color.login_disable));
                btnNext.setBackgroundResource(R.mipmap.bg_btn_disable);
                btnNext.setEnabled(false);
                btnNext.setTextColor(UiUtils.getColor(R.color.login_disable));
            } else {
                if (!isSend) {
                        tvCode.setEnabled(true);
                        tvCode.setBackgroundResource(R.mipmap.verification_code);
                        tvCode.setTextColor(UiUtils.getColor(R.color.white));
                }
                // btnNext is enabled only when the code has exactly 4 characters: "123" and
                // "12345" keep it disabled, "1234" enables it.
                if (TextUtils.isEmpty(etCode.getText().toString()) || etCode.getText().toString().length() != 4) {
                    btnNext.setBackgroundResource(R.mipmap.bg_btn_disable);
                    btnNext.setEnabled(false);
                    btnNext.setTextColor(UiUtils.getColor(R.color.login_disable));
                } else {
                    btnNext.setBackgroundResource(R.mipmap.bg_btn);
                    btnNext.setEnabled(true);
                    btnNext.setTextColor(UiUtils.getColor(R.color.white));
                }
            }
            // The clear icon follows the code field alone and is visible whenever it has at least
            // one character.
            setClearIconVisible(etCode.getText().toString().length() > 0);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Shared by both requests. what is compared against each HttpConfig entry's getWhat() to route
     * the reply, and onFinish dismisses the loading dialog that both load methods show.
     */
    IHttpListener httpListener = new IHttpListener<String>() {
        @Override
        public void onSucceed(int what, Result<String> result) {
            if (what == HttpConfig.PXWXUSER_CHECKVERIFYNO.getWhat()) {
                if (!result.isSucceed()) {
                    UiUtils.makeText(result.getErrorMessage());
                } else {
                    Intent intent = new Intent(ModPassword1Activity.this, ModPassword2Activity.class);
                    startActivity(intent);
                }
            } else if (what == HttpConfig.PXWXUSER_GETMODPWDVERIFYNO.getWhat()) {
                if (!result.isSucceed()) {
                    UiUtils.makeText(result.getErrorMessage());
                    // cancel() stops further ticks, and calling onFinish directly clears isSend
                    // and re-enables the label, so the user can retry without waiting out the 60
                    // seconds.
                    countDownTimer.cancel();
                    countDownTimer.onFinish();
                } else {
                    UiUtils.makeText("发送成功");
                }
            }
        }

        @Override
        public void onFailed(int what) {
            // Only a failed code send resets the timer; a failed code check leaves the countdown
            // running.
            if (what == HttpConfig.PXWXUSER_GETMODPWDVERIFYNO.getWhat()) {
                countDownTimer.cancel();
                countDownTimer.onFinish();
            }
        }

        @Override
        public void onFinish(int what) {
            dismissLoadingDialog();
        }
    };

    @Override
    protected void onDestroy() {
        // Stops the timer so its ticks do not keep updating views after the activity is gone.
        countDownTimer.cancel();
        super.onDestroy();
    }

}
