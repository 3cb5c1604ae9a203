/*
 * Shows one course: a 16:9 video area that starts as a cover image, a two-page pager of catalog
 * and detail fragments, a price and sign-up bar, and a share button. Course data comes from the
 * launching Intent or, when that extra is absent, from a server request by class id; both paths
 * end in setData, which builds the tabs, fragments and views. Picking a lesson in the catalog
 * fragment stores its ids, fetches a play URL and starts the player, whose remainder callback
 * reports progress through save, gated by saveFirst. isPay is read by setData, UKBuyEvent handling
 * and orientation changes to decide whether the bottom bar shows.
 */
package com.talmedor.app.pxwx.ui.uk;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.base.BaseActivity;
import com.talmedor.app.pxwx.base.BaseFragment;
import com.talmedor.app.pxwx.base.FragmentAdapter;
import com.talmedor.app.pxwx.bean.UKClassInfo;
import com.talmedor.app.pxwx.bean.UKOrderModel;
import com.talmedor.app.pxwx.events.InitEvent;
import com.talmedor.app.pxwx.events.UKBuyEvent;
import com.talmedor.app.pxwx.http.HttpConfig;
import com.talmedor.app.pxwx.http.HttpRequest;
import com.talmedor.app.pxwx.http.IHttpListener;
import com.talmedor.app.pxwx.http.Result;
import com.talmedor.app.pxwx.imageloader.ImageLoader;
import com.talmedor.app.pxwx.imageloader.glide.GlideImageConfig;
import com.talmedor.app.pxwx.ui.order.UKOrderConfirmActivity;
import com.talmedor.app.pxwx.ui.share.ShareActivity;
import com.talmedor.app.pxwx.utils.DensityUtil;
import com.talmedor.app.pxwx.utils.FontUtil;
import com.talmedor.app.pxwx.utils.LoginUtil;
import com.talmedor.app.pxwx.utils.UiUtils;
import com.talmedor.app.pxwx.utils.video.SuperPlayer;
import com.talmedor.app.pxwx.widgets.NoScrollViewPager;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 播放界面
 */

public class UkPlayActivity extends BaseActivity
        implements View.OnClickListener, SuperPlayer.ShareAndPraiseListener {
    public NoScrollViewPager mViewPager;
    /**
     * Index order matters: position 0 pairs with the list fragment and position 1 with the detail
     * fragment in getFragments, and only tab 1 gets the custom title view in setData.
     */
    private String[] titles = {"目录", "详情"};
    private List<BaseFragment> fragments;
    private TabLayout mTabLayout;
    private FragmentAdapter mAdapter;
    private TextView tvShare;
    private ImageView ivUKImage;
    private TextView tvMoney;
    private TextView tvSignUp;
    private LinearLayout layoutBottom;   //底部Layout

    private TextView tv_className;      //课程名称
    private TextView tv_classStartTime;//开课时间
    private TextView tv_classAllTimes;//总课时
    private SuperPlayer playerView;
    private RelativeLayout layoutContent;
    private RelativeLayout layoutTitle;
    /**
     * Null until the Intent or the server supplies it; setData and getFragments read it without
     * checks, so they may only run once it is set.
     */
    private UKClassInfo classInfo;
    /**
     * Intent extra keys read in onCreate: KEY_DATA carries a serialized UKClassInfo, KEY_ISPAY a
     * boolean that defaults to false, and KEY_CLASSID the id fetched when KEY_DATA is absent.
     */
    public static String KEY_DATA = "key_data";
    public static String KEY_ISPAY = "key_isPay";
    public static String KEY_CLASSID = "key_classid";
    public static String KEY_UKCLASSCODE = "key_ukClassCode";
    /**
     * True hides the bottom price bar; set from the Intent and switched on by a UKBuyEvent of type
     * 1, and passed to the list fragment when it is created.
     */
    private boolean isPay;
    private String classID;

    /**
     * Filled by the catalog callback as text: id from mId and relationId from relationClassId,
     * then sent by save as classItemId and relationClassId.
     */
    private String id, relationId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uk_play);
        classInfo = (UKClassInfo) getIntent().getSerializableExtra(KEY_DATA);
        isPay = getIntent().getBooleanExtra(KEY_ISPAY, false);
        classID = getIntent().getStringExtra(KEY_CLASSID);
        // Views must be looked up before setData, which writes to every one of these fields.
        initView();

        if (classInfo != null) {
            setData();
        } else {
            // Asynchronous; until the response arrives and parses, the tabs and pager stay empty
            // and no click listeners are set.
            getUKClassInfo(classID);
        }
    }

    private void setData() {
        // Clearing first keeps the tab count equal to titles.length.
        mTabLayout.removeAllTabs();
        for (int i = 0; i < titles.length; i++) {
            mTabLayout.addTab(mTabLayout.newTab().setText(titles[i]));
        }
        mAdapter = new FragmentAdapter(getSupportFragmentManager(), getFragments(), titles);
        // A limit of 2 covers both pages, so neither fragment is torn down while switching tabs.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(mAdapter);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Passing false jumps to the page without the scroll animation.
                mViewPager.setCurrentItem(tab.getPosition(), false);
                // Only tab 1 has a custom view, so only its tabTitle is marked selected.
                if (1 == tab.getPosition()) {
                    tab.getCustomView().findViewById(R.id.tabTitle).setSelected(true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        TabLayout.Tab tab = mTabLayout.getTabAt(1);
        // A custom view replaces the default title, so the text is set by hand on tabTitle in the
        // next lines.
        tab.setCustomView(R.layout.tab_item_moddle);
        TextView tvTitle = (TextView) tab.getCustomView().findViewById(R.id.tabTitle);
        tvTitle.setText(titles[1]);

        // Posted so it runs after layout, when the tab strip already holds its child views; zero
        // dip gives zero margins.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(mTabLayout, 0, 0);
            }
        });

        int width = DensityUtil.screenWidth(this);
        //16:9视频;
        float height = width * 9 / 16;
        ViewGroup.LayoutParams viewParams = playerView.getLayoutParams();
        viewParams.height = (int) height;
        viewParams.width = width;
        playerView.setLayoutParams(viewParams);
        playerView.setShareAndPraiseListener(this);

        // The cover container gets the same size as the player, so swapping one for the other
        // keeps the page height steady.
        ViewGroup.LayoutParams contentParams = layoutContent.getLayoutParams();
        contentParams.height = (int) height;
        contentParams.width = width;
        layoutContent.setLayoutParams(contentParams);

        tvMoney.setTypeface(FontUtil.getMoneyFont());
        tvMoney.setText("¥" + classInfo.getPriceStr());
        // Paid courses hide the price and sign-up bar.
        layoutBottom.setVisibility(isPay ? View.GONE : View.VISIBLE);

        //显示数据
        ImageLoader.getInstance().loadImage(this, GlideImageConfig
                .builder()
                .placeholder(R.mipmap.bg_uk_image)
                .errorPic(R.mipmap.bg_uk_image)
                .url(classInfo.getImgCover())
                .imageView(ivUKImage)
                .build());
        // isApply 1 shows an enabled orange button; any other value shows a disabled gray one, and
        // a disabled view does not fire onClick, so createOrder only runs while applying is open.
        if (classInfo.getIsApply() == 1) {  //报名中
            tvSignUp.setText(getResources().getString(R.string.sign_up_now));
            tvSignUp.setEnabled(true);
            tvSignUp.setBackgroundColor(getResources().getColor(R.color.item_btn_orange));
        } else {
            tvSignUp.setText(getResources().getString(R.string.class_state_3));
            tvSignUp.setEnabled(false);
            tvSignUp.setBackgroundColor(getResources().getColor(R.color.gray));
        }
        // Name and start date overwrite the layout's text only when non-empty.
        if (!TextUtils.isEmpty(classInfo.getClassName())) {
            tv_className.setText(classInfo.getClassName());
        }
        if (!TextUtils.isEmpty(classInfo.getBeginDate())) {
            tv_classStartTime.setText("开课时间：" + classInfo.getBeginDate());
        }
        tv_classAllTimes.setText(classInfo.getItemsCount() + "课时");

        //----------分享处理---------
        tvShare.setVisibility(classInfo != null && classInfo.getIsPropaganda() == 1 ? View.VISIBLE : View.INVISIBLE);
        // Listeners are attached only after data exists, because onClick reads classInfo.
        initClick();
    }

    private void initClick() {
        tvSignUp.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        layoutTitle.setOnClickListener(this);
    }

    /**
     * greenrobot EventBus delivers methods named onEventMainThread on the main thread. Type 1
     * means purchased, and any other type shows the bar again. A purchase is kept in isPay, so
     * turning back to portrait leaves the bar hidden.
     */
    public void onEventMainThread(UKBuyEvent e) {
        if (e.getType() == 1) {
            isPay = true;
        }
        if (layoutBottom != null) {
            layoutBottom.setVisibility(e.getType() == 1 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Sends videoKey and studentId; on success sets the player title and plays the returned URL,
     * on a server error shows its message, and on a network failure does nothing.
     */
    public void getVideoUrl(String mvideoKey, final String videoName) {
        HashMap<String, String> map = new HashMap<>();
        map.put("videoKey", mvideoKey);
        map.put("studentId", "" + LoginUtil.getUser().getStu_ukid());

        HttpRequest.requestPXJYServer(HttpConfig.GET_VIDEO_URL, map, new IHttpListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> t) {
                if (!t.isSucceed()) {
                    UiUtils.makeText(t.getErrorMessage());
                } else {
                    String url = t.getResult();
                    playerView.setTitle(videoName);
                    playVideoUrl(url);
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

    /**
     * 播放地址
     */
    public void playVideoUrl(String url) {
        // Listeners are attached before play so the prepared, complete and remainder callbacks
        // fire for this URL; the scale type is set after play starts.
        playerView.setNetChangeListener(false)
                .setSupportGesture(true)
                .onPrepared(preparedListener)
                .onComplete(completionListener)
                .setOnRemainderTimeListener(remainderTimeListener)
                .play(url);
        playerView.setScaleType("fitParent");
    }

    SuperPlayer.OnPreparedListener preparedListener = new SuperPlayer.OnPreparedListener() {
        @Override
        public void onPrepared() {
            // Once the stream is ready it seeks to 0, then shows the player and hides the cover.
            playerView.seekTo(0, true);
            playerView.setVisibility(View.VISIBLE);
            layoutContent.setVisibility(View.GONE);
        }
    };

    private SuperPlayer.OnCompleteListener completionListener = new SuperPlayer.OnCompleteListener() {
        @Override
        public void onComplete() {
            // Re-arms save, so replaying a finished lesson can report it again.
            saveFirst = true;
        }
    };
    SuperPlayer.RemainderTimeListener remainderTimeListener = new SuperPlayer.RemainderTimeListener() {
        @Override
        public void remainder(int mills) {
            // Reports once the value passed as mills exceeds 80% of the duration, e.g. over 480000
            // for a duration of 600000; save clears saveFirst, so later callbacks send nothing
            // until it is re-armed.
            if (mills > playerView.getDuration() * 8 / 10) {
                save(id, relationId);
            }
        }
    };

    @Override
    public void onEventMainThread(InitEvent e) {
        finish();
    }

    private void initView() {
        mViewPager = (NoScrollViewPager) findViewById(R.id.mainViewPager);
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tvShare = (TextView) findViewById(R.id.tvShare);
        tvMoney = (TextView) findViewById(R.id.tvMoney);
        tv_className = (TextView) findViewById(R.id.tv_className);
        tv_classStartTime = (TextView) findViewById(R.id.tv_classStartTime);
        tv_classAllTimes = (TextView) findViewById(R.id.tv_classAllTimes);
        ivUKImage = (ImageView) findViewById(R.id.ivUKImage);
        tvSignUp = (TextView) findViewById(R.id.tvSignUp);
        playerView = (SuperPlayer) findViewById(R.id.superView);
        layoutContent = (RelativeLayout) findViewById(R.id.layoutInContent);
        layoutBottom = (LinearLayout) findViewById(R.id.layoutBottom);
        layoutTitle = (RelativeLayout) findViewById(R.id.layoutTitle);

    }

    /**
     * Builds a fresh list on each call, in the same order as titles; the list fragment gets
     * classInfo and isPay as they are at this moment.
     */
    public List<BaseFragment> getFragments() {
        fragments = new ArrayList<>();
        UKCourseListFragment listFragment = UKCourseListFragment.newInstance(classInfo, isPay);
        listFragment.setFace(new UKCourseListFragment.MyToplayFace() {
            @Override
            public void toMyPlayVideo(String mvideoKey, String mvideoName, int videoLong, int mId, int relationClassId, int mRelationId) {
                // Re-arms the progress report for the new lesson, stores its ids for save, and
                // swaps the cover for the player before the URL request returns.
                saveFirst = true;  //初始化可以获取状态；
                id = String.valueOf(mId);
                relationId = String.valueOf(relationClassId);
                playerView.setVisibility(View.VISIBLE);
                layoutContent.setVisibility(View.GONE);
                getVideoUrl(mvideoKey, mvideoName);
            }
        });
        fragments.add(listFragment);
        // The detail fragment gets the class id as text, the teacher name, an empty string, the
        // teacher logo and the teacher code.
        fragments.add(UKCourseDetailFragment.newInstance("" + classInfo.getClassId(),classInfo.getTeacherName(), "", classInfo.getTeacherLogo(),classInfo.getTeacherCode()));
        return fragments;
    }

    /**
     * Reads TabLayout's private field mTabStrip by reflection as the LinearLayout holding the tab
     * views, then gives each child zero width with weight 1, so all tabs share the width equally,
     * clears its padding and applies the given side margins.
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Dips become pixels with the system display metrics, e.g. 10 dip at density 3 gives 30
        // px; the cast drops any fraction.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    @Override
    public void onClick(View v) {
        // Share uses the course's own share URL when isPropaganda is 1; otherwise it passes an
        // empty string, which makes getShareURL ask the server for a link.
        switch (v.getId()) {
            case R.id.tvShare:  //分享
                if (classInfo.getIsPropaganda() == 1) {
                    getShareURL(classInfo.getShareUrl());
                } else {
                    getShareURL("");
                }
                break;
            case R.id.tvSignUp:   //报名
                createOrder();
                break;
        }
    }

    private void getShareURL(String url) {
        if (classInfo != null) {
            // An empty URL triggers a server request for the share link; on success ShareActivity
            // opens with the returned URL, and on a server error the message is shown.
            if (TextUtils.isEmpty(url)) {
                HashMap<String, String> map = new HashMap<>();
                map.put("classId", String.valueOf(classInfo.getClassId()));
                map.put("studentId", String.valueOf(LoginUtil.getUser().getStu_ukid()));
                HttpRequest.requestPXJYServer(HttpConfig.GET_SHARE_CLASS, map, new IHttpListener<String>() {
                    @Override
                    public void onSucceed(int what, Result<String> t) {
                        if (t.isSucceed()) {
                            Intent intent = new Intent(UkPlayActivity.this, ShareActivity.class);
                            intent.putExtra("type", 0);
                            intent.putExtra("url", t.getResult());
                            intent.putExtra("title", classInfo.getClassName());
                            intent.putExtra("imageUrl", classInfo.getImgCover());
                            intent.putExtra("content", "更多课程，下载示例学堂就够啦！");
                            intent.putExtra("isShowQQ", "no");
                            startActivity(intent);
                        } else {
                            UiUtils.makeText(t.getErrorMessage());
                        }
                    }

                    @Override
                    public void onFailed(int what) {

                    }

                    @Override
                    public void onFinish(int what) {

                    }
                });
            } else {
                Intent intent = new Intent(this, ShareActivity.class);
                intent.putExtra("type", 0);
                // The URL is expected to already carry a query string, since source=pxwx is
                // appended after an ampersand.
                intent.putExtra("url", url + "&source=pxwx");
                intent.putExtra("title", classInfo.getClassName());
                intent.putExtra("imageUrl", classInfo.getImgCover());
                intent.putExtra("content", "更多课程，下载示例学堂就够啦！");
                intent.putExtra("isShowQQ", "no");
                startActivity(intent);
            }
        }
    }

    //报名获得订单
    private void createOrder() {
        if (classInfo != null) {
            // Total and receipt money are both the full course price, and source is fixed at 2.
            HashMap<String, String> params = new HashMap<>();
            params.put("studentId", String.valueOf(LoginUtil.getUser().getStu_ukid()));
            params.put("mobile", LoginUtil.getUser().getMobile());
            params.put("isBinding", String.valueOf(LoginUtil.getUser().getIsBinding()));
            params.put("studentName", LoginUtil.getUser().getName());
            params.put("classId", String.valueOf(classInfo.getClassId()));
            params.put("totalMoney", String.valueOf(classInfo.getPrice()));
            params.put("receiptMoney", String.valueOf(classInfo.getPrice()));
            params.put("source", "2");
            HttpRequest.requestPXJYServer(HttpConfig.UK_ORDER_CREATE, params, new IHttpListener<String>() {
                @Override
                public void onSucceed(int what, Result<String> t) {
                    if (t.isSucceed()) {
                        UKOrderModel orderDetail = JSON.parseObject(t.getResult(), UKOrderModel.class);
                        // isPaid 1 means no payment step: it shows a toast and posts UKBuyEvent
                        // type 1, the type onEventMainThread treats as purchased; otherwise the
                        // order goes to the confirmation screen with request code 0.
                        if (orderDetail.getIsPaid() == 1) {
                            UiUtils.showToastSafe("报名成功！");
                            EventBus.getDefault().post(new UKBuyEvent(1, true, classInfo.getClassId()));
                        } else {
                            Intent intent = new Intent(UkPlayActivity.this, UKOrderConfirmActivity.class);
                            intent.putExtra("key_order", orderDetail.getOrder());
                            startActivityForResult(intent, 0);
                        }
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

    /**
     * Gate for save: true allows one report, save sets it false, and lesson selection or playback
     * completion sets it true again.
     */
    boolean saveFirst = true;

    /**
     * 上报小节播放记录
     * classItemId 子集节点(小节id)
     * relationClassId 分级id
     */
    public void save(String classItemID, String relationClassId) {
        // Checked and cleared before the request, so repeated remainder callbacks send at most one
        // report per arming.
        if (saveFirst) {
            saveFirst = false;
            HashMap<String, String> map = new HashMap<>();
            map.put("classItemId", classItemID);
            map.put("relationClassId", relationClassId);
            map.put("isBinding", String.valueOf(LoginUtil.getUser().getIsBinding()));

            // A bound account is reported by name, any other by mobile number.
            if (1 == LoginUtil.getUser().getIsBinding()) {
                map.put("studentName", LoginUtil.getUser().getName());
            } else {
                map.put("studentName", LoginUtil.getUser().getMobile());
            }
            map.put("studentId", String.valueOf(LoginUtil.getUser().getStu_ukid()));


            // The response is not read; success and failure are handled the same way.
            HttpRequest.requestPXJYServer(HttpConfig.ADD_UKCLASS_DETAILS, map, new IHttpListener<String>() {
                @Override
                public void onSucceed(int what, Result<String> t) {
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

    public void getUKClassInfo(String classId) {
        HashMap<String, String> param = new HashMap<>();
        param.put("classId", classId);
        param.put("studentId", String.valueOf(LoginUtil.getUser().getStu_ukid()));
        HttpRequest.requestPXJYServer(HttpConfig.GET_UK_CLASS_INFO, param, new IHttpListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> t) {
                // The result is parsed straight into UKClassInfo; setData runs only when that
                // yields an object.
                classInfo = JSON.parseObject(t.getResult(), UKClassInfo.class);
                if (classInfo != null) {
                    setData();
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The player gets the back press first; the activity handles it only when the player
        // returns false.
        if (playerView != null && !playerView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Set in onPause and cleared in onStart, so the player is restarted only if this activity
     * paused it.
     */
    private boolean playerViewIsPause = false;

    @Override
    public void onStart() {
        super.onStart();
        if (playerViewIsPause && playerView != null) {
            playerView.start();
            playerViewIsPause = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (playerView != null) {
            playerView.pause();
            playerViewIsPause = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (playerView != null) {
            playerView.onDestroy();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any non-portrait orientation hides the price bar. Portrait restores it from isPay, as set
        // at launch or by a purchase.
        if (newConfig.orientation != Configuration.ORIENTATION_PORTRAIT) {
            if (layoutBottom != null) {
                layoutBottom.setVisibility(View.GONE);
            }
        } else {
            if (layoutBottom != null) {
                layoutBottom.setVisibility(isPay ? View.GONE : View.VISIBLE);
            }
        }

        // The player gets the new configuration after the bar visibility is settled.
        if (playerView != null) {
            playerView.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void share() {
        getShareURL("");
    }

    @Override
    public void praise() {

    }
}
