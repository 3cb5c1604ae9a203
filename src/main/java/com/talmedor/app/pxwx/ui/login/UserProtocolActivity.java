/*
 * Shows the user service agreement screen: it inflates a fixed layout before the base onCreate
 * runs and sets only the title, with no data loading or listeners.
 */
package com.talmedor.app.pxwx.ui.login;

import android.os.Bundle;

import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.base.BaseActivity;

public class UserProtocolActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_protocol);
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setTitle(getString(R.string.user_service_protocol));
    }
}
