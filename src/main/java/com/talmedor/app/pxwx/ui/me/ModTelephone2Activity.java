/*
 * Runs the second step of the mobile change: the user types a new number, asks the PXJY server to
 * send a code to it, and submits the 6-character code. The submit request sends the account's
 * current mobile, the new number, the optional student code and the code. On a successful reply,
 * the new number is stored under "loginName" and ModTelephone3Activity opens. A 60-second
 * CountDownTimer and the shared isSend flag keep the code button locked between requests, as in
 * step one. Both requests report to one httpListener keyed by HttpConfig `what` ids, and its
 * onFinish closes the loading dialog each request opens.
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
import com.talmedor.app.pxwx.utils.DataHelper;
import com.talmedor.app.pxwx.utils.LoginUtil;
import com.talmedor.app.pxwx.utils.StringUtil;
import com.talmedor.app.pxwx.utils.UiUtils;

import java.util.HashMap;

public class ModTelephone2Activity extends BaseActivity implements View.OnClickListener {
    /**
     * An editable field for the new number; unlike step one, it starts empty.
     */
    private EditText etLoginName;
    private EditText etCode;

    private TextView tvCode;
    private ImageView ivClear;
    private Button btnNext;

    private String loginName;
    /**
     * Set by every tick and cleared by onFinish; the watcher reads it so typing cannot unlock the
     * code button during a countdown.
     */
    private boolean isSend;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mod_telephone_2);
        super.onCreate(savedInstanceState);
        initView();
        initListener();
    }

    private void initView() {
        setTitle(getString(R.string.row_student_telephone_mod));
        etLoginName = (EditText) findViewById(R.id.etLoginName);
        etCode = (EditText) findViewById(R.id.etCode);
        tvCode = (TextView) findViewById(R.id.tvCode);
        ivClear = (ImageView) findViewById(R.id.ivClear);
        ivClear.setVisibility(View.GONE);
        btnNext = (Button) findViewById(R.id.btnNext);
        // Starts after a code request: 60 000 ms in total, one tick every 1 000 ms.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                isSend = true;
                if (tvCode != null) {
                    // Integer division of the remaining time: 42 700 ms shows 42.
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
                    // If the number field was cleared during the countdown, the button stays
                    // disabled once it ends.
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
     * Both fields share this watcher, so typing the number can enable the code button and typing
     * the code can enable Next.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // With no number typed, both buttons are disabled, whatever the code field holds.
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
                // This step needs exactly 6 characters: "12345" keeps Next disabled, and "123456"
                // enables it.
                if (TextUtils.isEmpty(etCode.getText().toString()) || etCode.getText().toString().length() != 6) {
                    btnNext.setBackgroundResource(R.mipmap.bg_btn_disable);
                    btnNext.setEnabled(false);
                    btnNext.setTextColor(UiUtils.getColor(R.color.login_disable));
                } else {
                    btnNext.setBackgroundResource(R.mipmap.bg_btn);
                    btnNext.setEnabled(true);
                    btnNext.setTextColor(UiUtils.getColor(R.color.white));
                }
            }
            // The clear icon follows the code field only, even when the number field is the one
            // edited.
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
                // Clearing the text fires the watcher, so Next is disabled again.
                etCode.setText("");
                setClearIconVisible(false);
                break;
            case R.id.btnNext://下一步
                loadCheckVerifyNo();
                break;
        }
    }

    /**
     * Replies are sent to a branch by the `what` id of the HttpConfig entry; any other id is
     * ignored.
     */
    IHttpListener httpListener = new IHttpListener<String>() {

        @Override
        public void onSucceed(int what, Result<String> result) {
            if (what == HttpConfig.MODIFY_MOBILE.getWhat()) {
                if (!result.isSucceed()) {
                    UiUtils.makeText(result.getErrorMessage());
                } else {
                    // loginName holds the trimmed new number set in loadCheckVerifyNo, so the
                    // stored value matches what the server accepted.
                    DataHelper.setStringSF(ModTelephone2Activity.this, "loginName", loginName);
                    Intent intent = new Intent(ModTelephone2Activity.this, ModTelephone3Activity.class);
                    startActivity(intent);
                    // Finishing leaves the completion screen as the only way out of the flow.
                    finish();
                }
            } else if (what == HttpConfig.GET_MOD_MOBILE_VERIFY_NO.getWhat()) {
                if (!result.isSucceed()) {
                    UiUtils.makeText(result.getErrorMessage());
                    // Cancelling and then calling onFinish directly clears isSend and unlocks the
                    // button straight away instead of waiting out the 60 s.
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
            if (what == HttpConfig.GET_MOD_MOBILE_VERIFY_NO.getWhat()) {
                countDownTimer.cancel();
                countDownTimer.onFinish();
            }
        }

        @Override
        public void onFinish(int what) {
            // Called after either request and closes the dialog that loadVerifyNo or
            // loadCheckVerifyNo opened.
            dismissLoadingDialog();
        }
    };

    /**
     * Checks the typed number and asks for a code to be sent to it.
     */
    private void loadVerifyNo() {
        loginName = etLoginName.getText().toString().trim();
        // An empty number and a malformed one each get their own toast, and neither one starts the
        // timer.
        if (TextUtils.isEmpty(loginName)) {
            UiUtils.makeText("请输入手机号码");
        } else if (!StringUtil.isMobileNO(loginName)) {
            UiUtils.makeText("请输入正确的手机号码");
        } else {
            // The countdown begins before the request goes out, so repeated taps cannot send a
            // second request while the first is pending.
            tvCode.setEnabled(false);
            tvCode.setBackgroundResource(R.mipmap.verification_code);
            countDownTimer.start();
            showLoadingDialog();
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("mobile", loginName);
            HttpRequest.requestPXJYServer(HttpConfig.GET_MOD_MOBILE_VERIFY_NO, param, httpListener);
        }
    }

    private void loadCheckVerifyNo() {
        // Only checks that the fields are not empty; the 6-character rule lives in the watcher
        // that enables Next.
        if (TextUtils.isEmpty(etLoginName.getText().toString())) {
            UiUtils.makeText("请输入手机号");
        } else if (TextUtils.isEmpty(etCode.getText().toString())) {
            UiUtils.makeText("请输入验证码");
        } else {
            showLoadingDialog();
            HashMap<String, String> param = new HashMap<String, String>();
            // Trimmed like the value in loadVerifyNo. This is what the success handler saves.
            loginName = etLoginName.getText().toString().trim();
            // The current number comes from the logged-in user, not from step one's screen.
            param.put("mobile", LoginUtil.getUser().getMobile());
            param.put("newMobile", loginName);
            // studentCode is left out of the request when the user has none.
            if (!TextUtils.isEmpty(LoginUtil.getUser().getStudentCode())) {
                param.put("studentCode", LoginUtil.getUser().getStudentCode());
            }
            param.put("verifyNo", etCode.getText().toString());
            HttpRequest.requestPXJYServer(HttpConfig.MODIFY_MOBILE, param, httpListener);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer keeps ticks from updating views after the activity is destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }

}
