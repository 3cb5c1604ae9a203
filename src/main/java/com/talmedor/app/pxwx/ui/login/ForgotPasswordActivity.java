/*
 * Drives the forgot-password screen. The user enters a mobile number and requests a verification
 * code, then submits that code for checking. On success the screen opens ResetPasswordActivity
 * with the number and closes. A single TextWatcher on both fields and a 60-second CountDownTimer
 * share the isSend flag to decide when the code button may be enabled. The next button is enabled
 * only for a non-empty number and a code of exactly four characters. Both server requests report
 * to one listener, which tells them apart by their request id.
 */
package com.talmedor.app.pxwx.ui.login;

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
import com.talmedor.app.pxwx.utils.StringUtil;
import com.talmedor.app.pxwx.utils.UiUtils;

import java.util.HashMap;

public class ForgotPasswordActivity extends BaseActivity implements View.OnClickListener{

    private ImageView ivClear;
    private TextView tvCode;
    private EditText etLoginName,etCode;
    private Button btnNext;
    private CountDownTimer countDownTimer;
    /**
     * True while the countdown runs: it is set on every tick and cleared in onFinish. The text
     * watcher reads it so that typing cannot re-enable the code button in mid-countdown.
     */
    private boolean isSend;
    /**
     * Trimmed number captured when a request is sent; after a successful check it is passed to the
     * reset screen as the "loginName" extra.
     */
    private String loginName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forgot_password);

        super.onCreate(savedInstanceState);

        // initView must run after setContentView, because it looks each view up by id in that
        // layout.
        initView();

        initListener();
    }

    private void initView() {
        setTitle(getString(R.string.forgot_password));

        etLoginName = findViewById(R.id.etLoginName);
        etCode = findViewById(R.id.etCode);
        tvCode = findViewById(R.id.tvCode);
        ivClear = findViewById(R.id.ivClear);
        ivClear.setVisibility(View.GONE);
        btnNext = findViewById(R.id.btnNext);

        // 60000 ms in total with a 1000 ms tick. The label shows millisUntilFinished/1000
        // truncated, so 42500 ms remaining displays 42.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                isSend = true;
                if (tvCode != null){
                    tvCode.setText( "重新获取 ["+ millisUntilFinished/1000 +"]");
                    tvCode.setEnabled(false);
                    tvCode.setBackgroundResource(R.mipmap.verification_code_gray);
                    tvCode.setTextColor(UiUtils.getColor(R.color.login_disable));
                }
            }

            @Override
            public void onFinish() {
                isSend = false;
                if (tvCode != null){
                    // The button comes back only if a number is still typed; with an empty number
                    // field it stays disabled and gray.
                    if (TextUtils.isEmpty(etLoginName.getText().toString())){
                        tvCode.setEnabled(false);
                        tvCode.setBackgroundResource(R.mipmap.verification_code_gray);
                        tvCode.setTextColor(UiUtils.getColor(R.color.login_disable));
                    }else {
                        tvCode.setEnabled(true);
                        tvCode.setText(R.string.login_get_code);
                        tvCode.setBackgroundResource(R.mipmap.verification_code);
                        tvCode.setTextColor(UiUtils.getColor(R.color.white));
                    }

                }
            }
        };
    }

    /**
     * One watcher is attached to both EditTexts. It ignores its arguments and re-reads both fields
     * on every change, so the same rules apply whichever field was edited.
     */
    private TextWatcher textWatcher = new TextWatcher(){

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // An empty number disables both buttons, whatever the code field holds.
            if(TextUtils.isEmpty(etLoginName.getText().toString())) {
                tvCode.setEnabled(false);
                tvCode.setBackgroundResource(R.mipmap.verification_code_gray);
                tvCode.setTextColor(UiUtils.getColor(R.color.login_disable));
                btnNext.setBackgroundResource(R.mipmap.bg_btn_disable);
                btnNext.setEnabled(false);
                btnNext.setTextColor(UiUtils.getColor(R.color.login_disable));

            }else {
                // While a countdown is active the code button stays locked; the timer's onFinish
                // unlocks it instead.
                if (!isSend){
                    tvCode.setEnabled(true);
                    tvCode.setBackgroundResource(R.mipmap.verification_code);
                    tvCode.setTextColor(UiUtils.getColor(R.color.white));
                }

                // Next needs exactly four characters in the code field. For example, "123" or
                // "12345" keeps the button disabled, while "1234" enables it.
                if (TextUtils.isEmpty(etCode.getText().toString()) || etCode.getText().toString().length() != 4){
                    btnNext.setBackgroundResource(R.mipmap.bg_btn_disable);
                    btnNext.setEnabled(false);
                    btnNext.setTextColor(UiUtils.getColor(R.color.login_disable));
                }else {
                    btnNext.setBackgroundResource(R.mipmap.bg_btn);
                    btnNext.setEnabled(true);
                    btnNext.setTextColor(UiUtils.getColor(R.color.white));
                }
            }

            // The clear icon follows only the code field, even when the edit was to the number
            // field.
            setClearIconVisible(etCode.getText().toString().length() > 0);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * 设置一键清除按钮的显隐
     */
    protected void setClearIconVisible(boolean visible) {
        if (visible) {
            ivClear.setVisibility(View.VISIBLE);
        }else {
            ivClear.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        tvCode.setOnClickListener(this);
        ivClear.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        etLoginName.addTextChangedListener(textWatcher);
        etCode.addTextChangedListener(textWatcher);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvCode:
                loadVerifyNo();
                break;
            case R.id.btnNext:
                loadCheckVerifyNo();
                break;
            case R.id.ivClear:
                // Setting empty text also fires the watcher, which hides the icon and disables
                // next; the explicit call hides the icon as well.
                etCode.setText("");
                setClearIconVisible(false);
                break;
        }
    }

    /**
     * The trimmed number must be non-empty and pass StringUtil.isMobileNO. The countdown then
     * starts before the request is sent, so the button locks at once; the listener undoes this if
     * the request fails.
     */
    private void loadVerifyNo() {
        loginName = etLoginName.getText().toString().trim();
        if (TextUtils.isEmpty(loginName)){
            UiUtils.makeText("请输入手机号码");
            return;
        }

        if (!StringUtil.isMobileNO(loginName)){
            UiUtils.makeText("请输入正确的手机号码");
            return;
        }

        tvCode.setEnabled(false);
        tvCode.setBackgroundResource(R.mipmap.verification_code);
        countDownTimer.start();

        showLoadingDialog();
        HashMap<String,String> param = new HashMap<>();
        param.put("mobile",loginName);
        HttpRequest.requestERPPXWXServer(HttpConfig.PXWXUSER_GETMODPWDVERIFYNO,param,httpListener);
    }

    /**
     *  校验验证码
     */
    private void loadCheckVerifyNo() {
        // These checks test only for empty fields. The four-character rule is enforced by the next
        // button's enabled state, not here.
        if (TextUtils.isEmpty(etLoginName.getText().toString())){
            UiUtils.makeText("请输入手机号");
            return;
        }

        if (TextUtils.isEmpty(etCode.getText().toString())){
            UiUtils.makeText("请输入验证码");
            return;
        }
        showLoadingDialog();
        HashMap<String,String> param = new HashMap<>();
        // loginName is refreshed here, so the reset screen receives the number that was actually
        // checked.
        loginName = etLoginName.getText().toString().trim();
        param.put("mobile",loginName);
        param.put("verifyNo",etCode.getText().toString());
        HttpRequest.requestERPPXWXServer(HttpConfig.PXWXUSER_CHECKVERIFYNO,param,httpListener);
    }

    /**
     * Both requests share this listener. The what argument is compared with each HttpConfig
     * entry's getWhat() to route the result.
     */
    IHttpListener<String> httpListener = new IHttpListener<String>() {
        @Override
        public void onSucceed(int what, Result<String> result) {
            if (what == HttpConfig.PXWXUSER_CHECKVERIFYNO.getWhat()){
                if (!result.isSucceed()){
                    UiUtils.makeText(result.getErrorMessage());
                }else {
                    Intent intent = new Intent(ForgotPasswordActivity.this,ResetPasswordActivity.class);
                    intent.putExtra("loginName",loginName);
                    startActivity(intent);
                    // Finishing removes this screen, so going back from the reset screen does not
                    // return here.
                    finish();
                }
            }else if (what == HttpConfig.PXWXUSER_GETMODPWDVERIFYNO.getWhat()){
                if (!result.isSucceed()){
                    UiUtils.makeText(result.getErrorMessage());
                    // cancel stops further ticks. Calling onFinish directly then runs the same
                    // reset as a natural end: it clears isSend and re-enables the button when a
                    // number is present.
                    countDownTimer.cancel();
                    countDownTimer.onFinish();
                }else {
                    UiUtils.makeText("发送成功");
                }
            }

        }

        @Override
        public void onFailed(int what) {
            // Only the code request resets the timer on a transport failure; a failed check leaves
            // the screen as it is.
            if (what == HttpConfig.PXWXUSER_GETMODPWDVERIFYNO.getWhat()){
                countDownTimer.cancel();
                countDownTimer.onFinish();
            }
        }

        @Override
        public void onFinish(int what) {
            // Called for both request types, so this single place dismisses the loading dialog
            // shown before each request.
            dismissLoadingDialog();
        }
    };

    @Override
    protected void onDestroy() {
        // Cancelling here stops ticks from touching views after the activity is destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }

}
