/*
 * Screen for sending a feedback message. Every edit to the text field re-runs setButtonEnabled,
 * which sets the submit button's colours and enabled state. The click handler trims the text and
 * either posts it to the feedback endpoint or, if it contains one of two marker strings, flips the
 * UrlConfig production flag and opens LogoutActivity instead of sending. On a successful reply the
 * field is cleared and the screen closes.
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
import com.talmedor.app.pxwx.http.UrlConfig;
import com.talmedor.app.pxwx.ui.LogoutActivity;
import com.talmedor.app.pxwx.utils.LoginUtil;
import com.talmedor.app.pxwx.utils.StringUtil;
import com.talmedor.app.pxwx.utils.UiUtils;

import java.util.HashMap;

/**
 * *
 * 类描述：意见反馈
 * *
 */

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    //反馈EditText
    private EditText etFeedback;
    //提交按钮
    private Button btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // initView must run before initListener, because the listener setup dereferences
        // etFeedback and btnSubmit, which initView looks up.
        initView();
        initListener();
    }

    private void initView() {
        setTitle(getString(R.string.row_feedback));
        etFeedback = (EditText) findViewById(R.id.etFeedback);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        StringUtil.setEmojiFilter(etFeedback);
    }

    private void initListener() {
        btnSubmit.setOnClickListener(this);
        etFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button state is recomputed on every change, so it tracks text that is typed,
                // pasted or cleared.
                setButtonEnabled();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void setButtonEnabled() {
        // The untrimmed text is checked here, so a whitespace-only entry enables the button;
        // onClick trims it and rejects that case with a toast.
        if (TextUtils.isEmpty(etFeedback.getText().toString())) {
            btnSubmit.setBackgroundColor(UiUtils.getColor(R.color.bg_blue_button_disable));
            btnSubmit.setEnabled(false);
            btnSubmit.setTextColor(UiUtils.getColor(R.color.bg_title));
        } else {
            btnSubmit.setBackgroundColor(UiUtils.getColor(R.color.bg_blue_button));
            btnSubmit.setTextColor(UiUtils.getColor(R.color.white));
            btnSubmit.setEnabled(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // The text is trimmed before it is validated and sent, so "  ok " is posted as "ok".
        String content = etFeedback.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            UiUtils.makeText("请填写反馈意见！");
        } else if (content.contains("debugoff#@")) {
            UrlConfig.setIsProduce(true);
            UiUtils.makeText("已切换到正式环境");
            Intent intent = new Intent(this, LogoutActivity.class);
            startActivity(intent);
        } else if (content.contains("debugon#@")) {
            UrlConfig.setIsProduce(false);
            UiUtils.makeText("已切换到测试环境");
            Intent intent = new Intent(this, LogoutActivity.class);
            startActivity(intent);
        } else {
            HashMap<String, String> param = new HashMap<>();
            param.put("mobile", LoginUtil.getUser().getMobile());
            // studentCode is added only when the binding flag equals 1; otherwise the request
            // carries just mobile and feedback.
            if (LoginUtil.getUser().getIsBinding() == 1) {
                param.put("studentCode", LoginUtil.getUser().getStudentCode());
            }
            param.put("feedback", content);

            HttpRequest.requestPXJYServer(HttpConfig.ADD_FEEDBACK, param, new IHttpListener<String>() {

                @Override
                public void onSucceed(int what, Result<String> result) {
                    if (!result.isSucceed()) {
                        // On a failed reply the server's message is shown and the text is kept for
                        // another attempt.
                        UiUtils.makeText(result.getErrorMessage());
                    } else {
                        // Clearing the text already fires onTextChanged; the explicit
                        // setButtonEnabled call repeats that disable before finish closes the
                        // screen.
                        etFeedback.setText("");
                        UiUtils.makeText("反馈成功！");
                        setButtonEnabled();
                        finish();
                    }
                }

                @Override
                public void onFailed(int what) {
                }

                @Override
                public void onFinish(int what) {
                }
            });

        }
    }

}
