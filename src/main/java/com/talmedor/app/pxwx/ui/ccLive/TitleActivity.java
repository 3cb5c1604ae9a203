/*
 * Base screen that puts a toolbar over a content area. onCreate fills the title and the right
 * action text from the starting Intent, and subclasses can overwrite both later; pages put their
 * own layout into mContent through setContentLayout. onLeftClick and onRightClick finish with
 * RESULT_CANCELED or RESULT_OK for a caller that used startActivityForResult.
 */
package com.talmedor.app.pxwx.ui.ccLive;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.base.BaseApplicationLike;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 带工具栏的页面：左边返回（取消），中间标题，右边文字操作（确定），标题下显示当前线路区域；
 * 页面内容放进 mContent。标题与右侧文字可由 KEY_TITLE、KEY_RIGHT 传入，子类也可以自己设置。
 */
public class TitleActivity extends AppCompatActivity {

    public static final String KEY_TITLE = "title";
    public static final String KEY_RIGHT = "right";

    Toolbar mTitleBar;
    ImageView mLeft;
    TextView mTitle;
    TextView mRight;
    TextView mCityItemName;
    FrameLayout mContent;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title);
        unbinder = ButterKnife.bind(this);
        // The toolbar takes the action-bar role, and its built-in title is switched off so that
        // only mTitle shows text.
        setSupportActionBar(mTitleBar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // A missing extra gives null, which leaves the title blank and hides the right action.
        setTitle(getIntent().getStringExtra(KEY_TITLE));
        setRightText(getIntent().getStringExtra(KEY_RIGHT));
        // The area code is read once here; a later change to BaseApplicationLike.mAreaCode does
        // not show until setCityItemName is called again.
        setCityItemName(BaseApplicationLike.mAreaCode);
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    /** 右侧操作文字；为空时隐藏 */
    public void setRightText(String text) {
        mRight.setText(text);
        mRight.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setCityItemName(String name) {
        mCityItemName.setText(name);
        mCityItemName.setVisibility(TextUtils.isEmpty(name) ? View.GONE : View.VISIBLE);
    }

    /** 把页面内容放到标题栏下面 */
    public View setContentLayout(int layoutId) {
        mContent.removeAllViews();
        // With attachToRoot true, inflate returns mContent itself, not the root of the new layout.
        // Earlier content is removed first, so repeated calls replace the content rather than
        // stack it.
        return LayoutInflater.from(this).inflate(layoutId, mContent, true);
    }

    protected void onLeftClick() {
        setResult(RESULT_CANCELED);
        finish();
    }

    protected void onRightClick() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }
}
