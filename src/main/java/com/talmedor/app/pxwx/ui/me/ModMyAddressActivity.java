/*
 * Single-field edit screen used for two profile values. The KEY_FROM extra becomes the title and
 * also picks the mode: the nickname label string selects nickname editing, and any other non-empty
 * value selects home address. Done sends the trimmed text to the matching ERP endpoint; on success
 * it copies the value into LoginUtil's user, returns RESULT_OK and finishes. A clear icon empties
 * the field and is shown only while the field has text.
 */
package com.talmedor.app.pxwx.ui.me;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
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

public class ModMyAddressActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key whose value is used both as the title text and as the mode selector.
     */
    public static final String KEY_FROM = "key_from";
    private TextView tvDone;
    private TextView etAddress;
    private ImageView iv_clear;
    /**
     * Mode string read from KEY_FROM; it may be null.
     */
    private String strfrom;
    private TextView tv_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mod_my_address);
        super.onCreate(savedInstanceState);
        strfrom = getIntent().getStringExtra(KEY_FROM);
        initView();
        initListener();
    }

    private void initView() {
        etAddress = (TextView) findViewById(R.id.etAddress);
        tvDone = (TextView) findViewById(R.id.tvDone);
        iv_clear = (ImageView) findViewById(R.id.iv_clear);
        tv_type=(TextView)findViewById(R.id.tv_type);
        // A null or empty extra leaves the title, label and field unset, and Done then takes the
        // address path.
        if (!TextUtils.isEmpty(strfrom)) {
            setTitle(strfrom);
            if ("修改昵称".equals(strfrom)) {
                tv_type.setText("昵称");
                etAddress.setText( LoginUtil.getUser().getName() );
            }else{
                tv_type.setText("家庭住址");
                etAddress.setText( LoginUtil.getUser().getStu_address() );
            }

        }
        // The initial clear-icon state is set here because the watcher reacts only to later edits.
        if(etAddress.getText().toString().length()>0){
            iv_clear.setVisibility(View.VISIBLE);
        }else{
            iv_clear.setVisibility(View.GONE);
        }

        etAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Later edits hide the icon with INVISIBLE, which keeps its layout space, while an
                // empty field at start uses GONE.
                if(s.length()>0){
                    iv_clear.setVisibility(View.VISIBLE);
                }else{
                    iv_clear.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void initListener() {
        tvDone.setOnClickListener(this);
        iv_clear.setOnClickListener(this);
    }

    private void changeAddress() {
        if(TextUtils.isEmpty(etAddress.getText().toString())){
            UiUtils.makeText("请输入您的家庭住址");
        }else{
            // The loading dialog opens before the request, and onFinish dismisses it.
            showLoadingDialog();
            HashMap<String, String> param = new HashMap<>();
            param.put("mobile", LoginUtil.getUser().getMobile());
            // studentCode is sent only when it is non-empty; otherwise the request holds just
            // mobile and address.
            if (!TextUtils.isEmpty(LoginUtil.getUser().getStudentCode())) {
                param.put("studentCode", LoginUtil.getUser().getStudentCode());
            }
            param.put("address", etAddress.getText().toString().trim() );
            HttpRequest.requestERPPXWXServer(HttpConfig.PXWXUSER_UPDATE, param, new IHttpListener<String>() {
                @Override
                public void onSucceed(int what, Result<String> result) {
                    if (!result.isSucceed()) {
                        UiUtils.makeText(result.getErrorMessage());
                    }else {
                        // The local user is updated only after the server reports success, so
                        // screens that read LoginUtil's user afterwards, such as the profile tab
                        // on resume, see the new value.
                        LoginUtil.getUser().setStu_address( etAddress.getText().toString().trim() );
                        UiUtils.makeText("修改成功");
                        // RESULT_OK lets a caller that started this screen for a result know the
                        // value changed.
                        setResult(RESULT_OK);
                        finish();
                    }
                }

                @Override
                public void onFailed(int what) {

                }

                @Override
                public void onFinish(int what) {
                    dismissLoadingDialog();
                }
            });
        }
    }
    /**
     * Nickname update, following the same flow as changeAddress but posting stuName to
     * PXWXUSER_CHANGESTUNAME, without studentCode.
     */
    private void changeStuName() { //修改学生姓名
        if(TextUtils.isEmpty(etAddress.getText().toString())){
            UiUtils.makeText("请输入您要修改的昵称");
        }else{
            showLoadingDialog();
            HashMap<String, String> param = new HashMap<>();
            param.put("mobile", LoginUtil.getUser().getMobile());
            param.put("stuName", etAddress.getText().toString().trim() );
            HttpRequest.requestERPPXWXServer(HttpConfig.PXWXUSER_CHANGESTUNAME, param, new IHttpListener<String>() {
                @Override
                public void onSucceed(int what, Result<String> result) {
                    if (!result.isSucceed()) {
                        UiUtils.makeText(result.getErrorMessage());
                    }else {
                        LoginUtil.getUser().setName( etAddress.getText().toString().trim() );
                        UiUtils.makeText("修改成功");
                        setResult(RESULT_OK);
                        finish();
                    }
                }

                @Override
                public void onFailed(int what) {

                }

                @Override
                public void onFinish(int what) {
                    dismissLoadingDialog();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvDone:
                // This uses the same exact string comparison as initView, so the request sent
                // matches the label shown.
                if("修改昵称".equals(strfrom)){
                    changeStuName();
                }else{
                    changeAddress();
                }

                break;
            case R.id.iv_clear:
                // Clearing the text fires afterTextChanged, which hides the clear icon.
                etAddress.setText("");
                break;
        }
    }
}
