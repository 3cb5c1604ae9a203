/*
 * Shows an about screen whose version label is filled from this app's own package info when the
 * screen is created.
 */
package com.talmedor.app.pxwx.ui.me;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.base.BaseActivity;

public class AboutActivity extends BaseActivity {
    private TextView tvVersionName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initView();
        initListener();
    }

    private void initView() {
        setTitle("关于我们");
        tvVersionName = (TextView) findViewById(R.id.tvVersionName);

        PackageManager manager = getPackageManager();
        try {
            // Looks up this app's package with no flags and appends versionName to a fixed prefix.
            // If the lookup throws NameNotFoundException, a fixed error text is shown in place of
            // the version.
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            tvVersionName.setText("当前版本" + info.versionName + "   ");
        } catch (PackageManager.NameNotFoundException e) {
            tvVersionName.setText("版本号出错");
        }
    }

    private void initListener() {

    }

}
