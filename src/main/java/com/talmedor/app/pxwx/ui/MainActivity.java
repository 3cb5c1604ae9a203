/*
 * Hosts the app's three main tabs in a pager and runs startup work. onCreate records login
 * timestamps, builds the views, wires the listeners, checks the local database version, calls
 * LoginUtil.getRongCloudToken and sets up the download manager. Tab taps and the InitEvent handler
 * both go through selectFragment, and onPageSelected keeps the checked tab in step with the pager,
 * so the tab list and the fragment list must use the same order. Back presses send the app to the
 * home screen instead of closing this activity.
 */
package com.talmedor.app.pxwx.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.woblog.android.downloader.DownloadService;
import cn.woblog.android.downloader.config.Config;

import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.adapter.PagerAdapter;
import com.talmedor.app.pxwx.base.BaseActivity;
import com.talmedor.app.pxwx.base.BaseFragment;
import com.talmedor.app.pxwx.bean.DBVersion;
import com.talmedor.app.pxwx.db.core.BaseDaoFactory;
import com.talmedor.app.pxwx.db.core.DBPath;
import com.talmedor.app.pxwx.db.dbbean.DBVersionDao;
import com.talmedor.app.pxwx.db.update.UpdateManager;
import com.talmedor.app.pxwx.events.InitEvent;
import com.talmedor.app.pxwx.events.NoticeEvent;
import com.talmedor.app.pxwx.events.UMengEnumEvent;
import com.talmedor.app.pxwx.ui.find.FindFragment;
import com.talmedor.app.pxwx.ui.me.MeFragment;
import com.talmedor.app.pxwx.ui.study.StudyFragment;
import com.talmedor.app.pxwx.utils.LoginUtil;
import com.talmedor.app.pxwx.utils.UiUtils;
import com.talmedor.app.pxwx.widgets.NoScrollViewPager;
import com.talmedor.app.pxwx.widgets.animview.AnimButtonView;

import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {


    /**
     * This screen's own pager, so a destroyed MainActivity is not kept reachable.
     */
    public NoScrollViewPager mViewPager;
    /**
     * Intent extra key read in onCreate; a non-empty value under it opens the second tab at
     * startup.
     */
    public static String FROM_TAG;
    private AnimButtonView tabClassData;
    public AnimButtonView tabFind;
    private AnimButtonView tabMe;
    private LinearLayout layoutTab;
    private TextView tvNum;
    private ArrayList<AnimButtonView> mTabIndicators;

    private String fromTag;

    private List<BaseFragment> fragments;

    private UpdateManager updateManager;

    private DBVersionDao versionDao;

    /**
     * Time of the last back release that showed the exit hint; starting at 0 means the first press
     * always shows it.
     */
    private long firstTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        versionDao = BaseDaoFactory.getInstance().getUserHelper(DBVersionDao.class, DBVersion.class);

        fromTag = getIntent().getStringExtra(FROM_TAG);

        // One timestamp string feeds both records: the first-login time is stored only when none
        // exists yet, and the last-request time is stored on every create.
        String currentTime = System.currentTimeMillis() + "";

        if (LoginUtil.getFirstLoginTime() == null) {
            LoginUtil.saveFirstLoginTime(currentTime);
        }

        LoginUtil.saveLastRequestTime(currentTime);

        // initView reads fromTag, so fromTag has to be set first, and initListener attaches to
        // views that initView creates.
        initView();

        initListener();

        initData();

        //初始化下载
        Config config = new Config();
        config.setDatabaseName(DBPath.getDBPath());
        config.setDownloadThread(5);
        config.setEachDownloadThread(1);

        LoginUtil.getRongCloudToken(MainActivity.this,"");


        DownloadService.getDownloadManager(getApplicationContext(), config);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // Double-back exit: a release more than 2000 ms after firstTime shows the hint and is
        // consumed. For example, with firstTime 0, a press at 10000 shows the hint and stores
        // 10000, and a press at 11500 (a gap of 1500) goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            long secondTime = System.currentTimeMillis();
            if (secondTime - firstTime > 2000) {
                UiUtils.makeText("再按一次就退出应用");
                firstTime = secondTime;
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    private void initData() {
        updateDb();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onResume() {
        super.onResume();

        UiUtils.customEvent(this, UMengEnumEvent.MY_TIME_TABLE.getId());

    }

    @Override
    public void onEventMainThread(InitEvent initEvent) {
        selectFragment(initEvent.getSelectIndex());
    }

    //消息通知接收
    public void onEventMainThread(NoticeEvent event) {
    }


    private void initView() {
        mViewPager = (NoScrollViewPager) findViewById(R.id.mainViewPager);
        tabClassData = (AnimButtonView) findViewById(R.id.tabClassData);
        tabFind = (AnimButtonView) findViewById(R.id.tabFind);
        tabMe = (AnimButtonView) findViewById(R.id.tabMe);
        layoutTab = (LinearLayout) findViewById(R.id.layoutTab);
        tvNum = (TextView) findViewById(R.id.tvNum);

        // The order Find, ClassData, Me matches getFragments and the pager positions 0, 1, 2 that
        // selectFragment and onPageSelected index into.
        mTabIndicators = new ArrayList<>();
        mTabIndicators.add(tabFind);
        mTabIndicators.add(tabClassData);
        mTabIndicators.add(tabMe);

        mViewPager.setAdapter(new PagerAdapter(getSupportFragmentManager(), this.getFragments()));
        // A limit of 3 keeps all three fragments alive while switching tabs.
        mViewPager.setOffscreenPageLimit(3);
        layoutTab.setBackgroundResource(R.drawable.main_tab_bg);

        if (!TextUtils.isEmpty(fromTag)) {
            mTabIndicators.get(1).setChecked(true);
            selectFragment(1);
            UiUtils.customEvent(this, UMengEnumEvent.CHOOSE_CLASS_MODULE.getId());
        } else {
            mTabIndicators.get(0).setChecked(true);
        }

    }

    private void initListener() {
        mViewPager.addOnPageChangeListener(this);
        tabClassData.setOnClickListener(this);
        tabFind.setOnClickListener(this);
        tabMe.setOnClickListener(this);
    }

    /**
     * Creates fresh fragment instances on every call and replaces the fragments field.
     */
    public List<BaseFragment> getFragments() {
        fragments = new ArrayList<>();
        fragments.add(new FindFragment());
        fragments.add(new StudyFragment());
        fragments.add(new MeFragment());
        return fragments;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Unchecks every tab, then checks the one at the new position; this also runs when
        // selectFragment changes the page.
        resetOtherTabs();
        mTabIndicators.get(position).setChecked(true);

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        // Clears every tab first; selectFragment then checks the tapped one.
        resetOtherTabs();

        switch (v.getId()) {
            case R.id.tabClassData:
                selectFragment(1);
                UiUtils.customEvent(this, UMengEnumEvent.MY_TIME_TABLE.getId());
                break;
            case R.id.tabFind:
                selectFragment(0);
                UiUtils.customEvent(this, UMengEnumEvent.CHOOSE_CLASS_MODULE.getId());
                break;
            case R.id.tabMe:
                selectFragment(2);
                UiUtils.customEvent(this, UMengEnumEvent.MY_MODULE.getId());
                break;
        }
    }

    /**
     * Compares the first stored DBVersion row with DBVersionDao.VERSION. A mismatch runs the table
     * check and then the update, while a null or empty result inserts the current version.
     */
    public void updateDb() {
        //查询数据库中DB_VERSION为空？
        List<DBVersion> versions = versionDao.query(new DBVersion());
        if (versions != null && versions.size() > 0) {
            //比较版本
            if (!versions.get(0).getVersion().equals(DBVersionDao.VERSION)) {
                //更新数据库为现在版本
                updateManager = new UpdateManager();
                updateManager.checkThisVersionTable(this);
                updateManager.startUpdateDb(this);
            }
        } else {
            DBVersion dbVersion = new DBVersion(DBVersionDao.VERSION);
            versionDao.insert(dbVersion);
        }
    }

    /**
     * The animation plays only when the target differs from the current page, and the page changes
     * immediately without smooth scrolling.
     */
    private void selectFragment(int selectIndex) {
        if (mViewPager.getCurrentItem() != selectIndex) {
            mTabIndicators.get(selectIndex).StartAnim();
        }
        mTabIndicators.get(selectIndex).setChecked(true);
        mViewPager.setCurrentItem(selectIndex, false);

    }

    private void resetOtherTabs() {
        for (int i = 0; i < mTabIndicators.size(); i++) {
            mTabIndicators.get(i).setChecked(false);
        }
    }

    //返回时回到桌面而不是关闭页面
    @Override
    public void onBackPressed() {
        // Launches the home screen so this activity is kept, then disconnects the RongIM client;
        // any exception falls back to the default back behaviour.
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            RongIMClient.getInstance().disconnect();
        } catch (Exception e) {
            super.onBackPressed();
        }
    }
}
