/*
 * Drives the registration screen. The user enters a mobile number and requests a code, then types
 * the code and a password, ticks the service agreement box and submits. A successful registration
 * shows a toast and passes the number and password to LoginUtil.login. As on the password-recovery
 * screen, a 60-second CountDownTimer and the isSend flag lock the code button between requests.
 * The next button's enabled state is computed in two places: the text watcher and the checkbox
 * listener. One listener handles both server requests, distinguishing them by request id.
 */
package com.talmedor.app.pxwx.ui.login;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

public class RegisterActivity extends BaseActivity implements View.OnClickListener{
	public static final String STATUS = "status";
	private ImageView ivClear;
	private EditText etLoginName,etCode,etPassword;
	private TextView tvCode,tvProtocol;
	private Button btnNext;
	private CheckBox checkUserService;
	private String loginName,password;
	private CountDownTimer countDownTimer;
	/**
	 * Set on each tick and cleared when the countdown ends. The watcher checks it so edits do not
	 * unlock the code button during a countdown.
	 */
	private boolean isSend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_register);

		super.onCreate(savedInstanceState);

		initView();

		initListener();

	}

	private void initView() {

		setTitle(getString(R.string.register));

		etLoginName = findViewById(R.id.etLoginName);
		etCode = findViewById(R.id.etCode);
		etPassword = findViewById(R.id.etPassword);

		tvCode = findViewById(R.id.tvCode);
		tvProtocol = findViewById(R.id.tvProtocol);
		ivClear = findViewById(R.id.ivClear);
		checkUserService = findViewById(R.id.checkUserService);
		ivClear.setVisibility(View.GONE);
		btnNext = findViewById(R.id.btnNext);

		// Ticking the box fires no text change, so this listener re-applies the next-button rule
		// itself. It tests the code length, a non-empty password and the new isChecked value.
		checkUserService.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (TextUtils.isEmpty(etCode.getText().toString()) || etCode.getText().toString().length() != 4 || TextUtils.isEmpty(etPassword.getText().toString()) || !isChecked){
					btnNext.setBackgroundResource(R.mipmap.bg_btn_disable);
					btnNext.setEnabled(false);
					btnNext.setTextColor(UiUtils.getColor(R.color.login_disable));
				}else {
					btnNext.setBackgroundResource(R.mipmap.bg_btn);
					btnNext.setEnabled(true);
					btnNext.setTextColor(UiUtils.getColor(R.color.white));
				}

			}
		});

		// 60000 ms total with a 1000 ms tick. The label divides the remaining milliseconds by 1000
		// with truncation, so 9999 ms shows 9.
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
					// The label is first set to [0]. With an empty number it stays that way while
					// the button is disabled; otherwise the block below replaces it with the
					// get-code text.
					tvCode.setText( "重新获取 [0]");
				}
				if (tvCode != null){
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

	private void initListener() {
		tvCode.setOnClickListener(this);
		ivClear.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		tvProtocol.setOnClickListener(this);
		tvProtocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tvProtocol.getPaint().setAntiAlias(true);//抗锯齿
		// All three fields share one watcher, so editing any of them re-evaluates both buttons.
		etLoginName.addTextChangedListener(textWatcher);
		etCode.addTextChangedListener(textWatcher);
        etPassword.addTextChangedListener(textWatcher);
	}

	private TextWatcher textWatcher = new TextWatcher(){

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if(TextUtils.isEmpty(etLoginName.getText().toString())) {
				tvCode.setEnabled(false);
				tvCode.setBackgroundResource(R.mipmap.verification_code_gray);
				tvCode.setTextColor(UiUtils.getColor(R.color.login_disable));
				btnNext.setBackgroundResource(R.mipmap.bg_btn_disable);
				btnNext.setEnabled(false);
				btnNext.setTextColor(UiUtils.getColor(R.color.login_disable));

			}else {
				if (!isSend){
					tvCode.setEnabled(true);
					tvCode.setBackgroundResource(R.mipmap.verification_code);
					tvCode.setTextColor(UiUtils.getColor(R.color.white));
				}

				// Next needs all of these: a number (checked above), a four-character code, a
				// non-empty password and a ticked box. For example, code "1234" and password "a"
				// with the box unticked keeps it disabled.
				if (TextUtils.isEmpty(etCode.getText().toString()) || etCode.getText().toString().length() != 4 || TextUtils.isEmpty(etPassword.getText().toString()) || !checkUserService.isChecked()){
					btnNext.setBackgroundResource(R.mipmap.bg_btn_disable);
					btnNext.setEnabled(false);
					btnNext.setTextColor(UiUtils.getColor(R.color.login_disable));
				}else {
					btnNext.setBackgroundResource(R.mipmap.bg_btn);
					btnNext.setEnabled(true);
					btnNext.setTextColor(UiUtils.getColor(R.color.white));
				}
			}
			// The clear icon reflects only the code field's content.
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

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.tvCode:
				loadVerifyNo();
				break;
			case R.id.btnNext:
				loadRegister();
				break;
			case R.id.ivClear:
				etCode.setText("");
				setClearIconVisible(false);
				break;
			case R.id.tvProtocol:
				// Opens the agreement text in its own screen.
				UiUtils.startActivity(this,UserProtocolActivity.class);
				break;
		}
	}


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
		tvCode.setBackgroundResource(R.mipmap.verification_code_gray);
		// The countdown starts before the request so the button locks immediately; the listener
		// restores it if sending fails.
		countDownTimer.start();
        etCode.setFocusable(true);
        etCode.setFocusableInTouchMode(true);
        // Focus moves to the code field so the user can type the code as soon as it arrives.
        etCode.requestFocus();
        etCode.requestFocusFromTouch();
		showLoadingDialog();
		HashMap<String,String> param = new HashMap<>();
		param.put("mobile",loginName);
		HttpRequest.requestERPPXWXServer(HttpConfig.PXWXUSER_GETREGISTVERIFYNO,param,httpListener);
	}

	/**
	 * Checks that the number and the trimmed code are non-empty, then that the password passes
	 * StringUtil.isPassword. The number and code are sent trimmed, but the password is sent as
	 * typed.
	 */
	private void loadRegister() {
		loginName = etLoginName.getText().toString().trim();
		password = etPassword.getText().toString();
		if (TextUtils.isEmpty(loginName)){
			UiUtils.makeText("请输入手机号码");
			return;
		}

		if (TextUtils.isEmpty(etCode.getText().toString().trim())){
			UiUtils.makeText("请输入验证码");
			return;
		}

		if (!StringUtil.isPassword(password)){
			UiUtils.makeText("请输入6-12位，数字或英文的密码");
			return;
		}
		showLoadingDialog();
		HashMap<String,String> param = new HashMap<>();
		param.put("mobile",loginName);
		param.put("password",password);
		param.put("verifyNo",etCode.getText().toString().trim());
		param.put("type","1");
		HttpRequest.requestERPPXWXServer(HttpConfig.PXWXUSER_REGIST,param,httpListener);
	}

	IHttpListener<String> httpListener = new IHttpListener<String>() {
		@Override
		public void onSucceed(int what, Result<String> result) {
			if (what == HttpConfig.PXWXUSER_REGIST.getWhat()){
				if (!result.isSucceed()){
					UiUtils.makeText(result.getErrorMessage());
				}else {
					UiUtils.showToastSafe("注册成功");
					// loginName and password still hold the values stored by the last loadRegister
					// call, so login uses the credentials just registered.
					LoginUtil.login(loginName,password,RegisterActivity.this,"RegisterActivity");
				}
			}else if (what == HttpConfig.PXWXUSER_GETREGISTVERIFYNO.getWhat()){
				if (!result.isSucceed()){
					UiUtils.makeText(result.getErrorMessage());
					// cancel followed by a direct onFinish call resets the button as if the
					// countdown had ended, clearing isSend.
					countDownTimer.cancel();
					countDownTimer.onFinish();
				}else {
					UiUtils.makeText("发送成功");
				}
			}

		}

		@Override
		public void onFailed(int what) {
			// This toast appears for every failed request, whatever its id. Only a failed code
			// request also resets the countdown.
			UiUtils.makeText("注册失败，请重试");
			if (what == HttpConfig.PXWXUSER_GETREGISTVERIFYNO.getWhat()){
				countDownTimer.cancel();
				countDownTimer.onFinish();
			}
			dismissLoadingDialog();
		}

		@Override
		public void onFinish(int what) {
			// Hides the loading dialog once any request ends.
			dismissLoadingDialog();
		}
	};

	@Override
	protected void onDestroy() {
		// Stops the timer so no tick runs against a destroyed activity's views.
		countDownTimer.cancel();
		super.onDestroy();
	}

}
