/*
 * Runs the first step of changing the account's mobile number: it shows the logged-in user's
 * current number, asks the ERP server to send a code to it, and checks the code before opening
 * ModTelephone2Activity. A 60-second CountDownTimer locks the code button after each request. The
 * shared isSend flag lets the text watcher leave the button locked while the countdown runs. Both
 * requests report to one httpListener, which tells them apart by the HttpConfig `what` id and
 * closes the loading dialog that each request opens. initView must run before initListener,
 * because the listeners are attached to the views and the timer it creates.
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

public class ModTelephone1Activity extends BaseActivity implements View.OnClickListener {
    /**
     * A read-only TextView that holds the current mobile; the watcher is still attached to it, and
     * both requests read their number from it.
     */
    private TextView etLoginName;
    private EditText etCode;

    private TextView tvCode;
    private ImageView ivClear;
    private Button btnNext;

    private String loginName;
    /**
     * True from the first tick until onFinish runs, whether the timer ends on its own or is
     * cancelled by the listener.
     */
    private boolean isSend;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mod_telephone_1);
        super.onCreate(savedInstanceState);
        initView();
        initListener();
    }

    private void initView() {
        setTitle(getString(R.string.row_student_telephone_mod));
        etLoginName = (TextView) findViewById(R.id.etLoginName);
        etCode = (EditText) findViewById(R.id.etCode);
        tvCode = (TextView) findViewById(R.id.tvCode);
        ivClear = (ImageView) findViewById(R.id.ivClear);
        ivClear.setVisibility(View.GONE);
        btnNext = (Button) findViewById(R.id.btnNext);
        // The code is requested for the number already on the account, taken from
        // LoginUtil.getUser(), not for a number the user types.
        etLoginName.setText(LoginUtil.getUser().getMobile());
        tvCode.setEnabled(true);
        tvCode.setText(R.string.login_get_code);
        tvCode.setBackgroundResource(R.mipmap.verification_code);
        tvCode.setTextColor(UiUtils.getColor(R.color.white));
        // Runs for 60 000 ms and ticks every 1 000 ms.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                isSend = true;
                if (tvCode != null) {
                    // Seconds left come from integer division, so a tick at 59 850 ms shows 59.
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
                    // The listener also calls this directly after cancel(), and the button only
                    // comes back enabled if a number is shown.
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
     * Attached to both fields, so an edit in either one re-checks both the code button and Next.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (TextUtils.isEmpty(etLoginName.getText().toString())) {
                tvCode.setEnabled(false);
                tvCode.setBackgroundResource(R.mipmap.verification_code_gray);
                tvCode.setTextColor(UiUtils.getColor(R.color.login_disable));
                btnNext.setBackgroundResource(R.mipmap.bg_btn_disable);
                btnNext.setEnabled(false);
                btnNext.setTextColor(UiUtils.getColor(R.color.login_disable));
            } else {
                // While the countdown runs, editing must not unlock the code button early.
                if (!isSend) {
                    tvCode.setEnabled(true);
                    tvCode.setBackgroundResource(R.mipmap.verification_code);
                    tvCode.setTextColor(UiUtils.getColor(R.color.white));
                }
                // Next is enabled only when the code is exactly 4 characters long: "123" or
                // "12345" keep it off, and "1234" turns it on.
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
            // The clear icon follows the code field only, whichever field changed.
            setClearIconVisible(etCode.getText().toString().length() > 0);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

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
            case R.id.tvCode://获取验证码
                loadVerifyNo();
                break;
            case R.id.ivClear:
                // Clearing the text fires the watcher, which also disables Next because the code
                // is now empty.
                etCode.setText("");
                setClearIconVisible(false);
                break;
            case R.id.btnNext://下一步
                loadCheckVerifyNo();
                break;
        }
    }

    /**
     * Replies whose `what` id matches neither request are ignored.
     */
    IHttpListener httpListener = new IHttpListener<String>() {

        @Override
        public void onSucceed(int what, Result<String> result) {
            if (what == HttpConfig.PXWXUSER_CHECKVERIFYNO.getWhat()) {
                if (!result.isSucceed()) {
                    UiUtils.makeText(result.getErrorMessage());
                } else {

                    Intent intent = new Intent(ModTelephone1Activity.this, ModTelephone2Activity.class);
                    startActivity(intent);
                    // Finishing here means Back from step two does not return to this screen.
                    finish();
                }
            } else if (what == HttpConfig.PXWXUSER_GETMODPWDVERIFYNO.getWhat()) {
                if (!result.isSucceed()) {
                    UiUtils.makeText(result.getErrorMessage());
                    // Stopping the ticks and then calling onFinish directly resets isSend and the
                    // button, so a new code can be requested at once.
                    countDownTimer.cancel();
                    countDownTimer.onFinish();
                } else {
                    UiUtils.makeText("发送成功");
                }
            }
        }

        // A failed code request unlocks the button at once, as a failed reply does. The loading
        // dialog is still closed in onFinish.
        @Override
        public void onFailed(int what) {
            if (what == HttpConfig.PXWXUSER_GETMODPWDVERIFYNO.getWhat()) {
                countDownTimer.cancel();
                countDownTimer.onFinish();
            }
        }

        @Override
        public void onFinish(int what) {
            // Runs after both requests and closes the dialog opened in loadVerifyNo or
            // loadCheckVerifyNo.
            dismissLoadingDialog();
        }
    };

    private void loadVerifyNo() {
        // Trimmed before validation, and the trimmed value is the one that is sent.
        loginName = etLoginName.getText().toString().trim();
        if (TextUtils.isEmpty(loginName)) {
            UiUtils.makeText("请输入手机号码");
        } else if (!StringUtil.isMobileNO(loginName)) {
            UiUtils.makeText("请输入正确的手机号码");
        } else {
            // The timer starts before the request goes out, so the button stays locked while it
            // runs. An error reply or failure in the listener unlocks it again.
            tvCode.setEnabled(false);
            tvCode.setBackgroundResource(R.mipmap.verification_code);
            countDownTimer.start();
            showLoadingDialog();
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("mobile", loginName);
            HttpRequest.requestERPPXWXServer(HttpConfig.PXWXUSER_GETMODPWDVERIFYNO, param, httpListener);
        }
    }

    private void loadCheckVerifyNo() {
        // Only emptiness is checked here; the 4-character rule is kept by the watcher, which
        // disables Next.
        if (TextUtils.isEmpty(etLoginName.getText().toString())) {
            UiUtils.makeText("请输入手机号");
        } else if (TextUtils.isEmpty(etCode.getText().toString())) {
            UiUtils.makeText("请输入验证码");
        } else {
            showLoadingDialog();
            HashMap<String, String> param = new HashMap<String, String>();
            // Sent without trimming, unlike the number in loadVerifyNo.
            loginName = etLoginName.getText().toString();
            param.put("mobile", loginName);
            param.put("verifyNo", etCode.getText().toString());
            HttpRequest.requestERPPXWXServer(HttpConfig.PXWXUSER_CHECKVERIFYNO, param, httpListener);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from touching the views after the activity is destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }

}
