/*
 * Shows the service agreement screen, titled from the service_protocol string resource. If the
 * intent's KEY_CONTENT extra is missing or empty, tvContent keeps the layout's own text.
 */
package com.talmedor.app.pxwx.ui.uk;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.base.BaseActivity;

/**
 * 服务协议
 */
public class ServiceProtocolActivity extends BaseActivity {

    /**
     * Intent extra key under which callers pass the agreement text.
     */
    public static final String KEY_CONTENT = "key_content";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_service_protocol);
        super.onCreate(savedInstanceState);
        initView();

    }

    private void initView(){
        setTitle(getString(R.string.service_protocol));
        // The class's service mode, when given, replaces the general text.
        String content = getIntent().getStringExtra(KEY_CONTENT);
        if (!TextUtils.isEmpty(content)) ((TextView) findViewById(R.id.tvContent)).setText(content);

    }
}
