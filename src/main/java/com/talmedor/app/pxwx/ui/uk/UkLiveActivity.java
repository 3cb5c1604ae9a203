/*
 * Shows a campus live-class detail page: a 16:9 cover image, class name, start time and lesson
 * count, a two-tab pager (catalogue and detail) and a bottom bar with price, share and sign-up
 * buttons. The class comes either as a serialized intent extra or, when that is absent, is fetched
 * from the server by class id. setData fills every view from it, but only after initView has bound
 * them. Sign-up creates an order on the server: a paid result posts a UKBuyEvent that this
 * activity also receives, which sets isPay and hides the bar, while an unpaid result opens order
 * confirmation. isPay is shared by the bottom bar, the list fragment and the orientation handler.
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
import com.talmedor.app.pxwx.widgets.NoScrollViewPager;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 校园直播课详情
 */
public class UkLiveActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys read in onCreate: KEY_DATA carries a serialized UKClassInfo, KEY_ISPAY a
     * boolean that defaults to false, and KEY_CLASSID the class id, which is used only when
     * KEY_DATA is absent.
     */
    public static String KEY_DATA = "key_data";
    public static String KEY_ISPAY = "key_isPay";
    public static String KEY_CLASSID = "key_classid";

    /**
     * Stays null until it is read from the intent or parsed from the class-info response; setData
     * and the click paths read it without checks once it is set.
     */
    private UKClassInfo classInfo;
    private String classID;
    public NoScrollViewPager mViewPager;
    /**
     * The index order must match getFragments, where 0 is the course list and 1 the detail page;
     * setData gives index 1 a custom tab view.
     */
    private String[] titles = {"目录", "详情"};
    private TabLayout mTabLayout;
    private FragmentAdapter mAdapter;
    private TextView tvMoney, tvShare, tvSignUp;
    private ImageView ivUKImage;
    private RelativeLayout layoutContent;
    private RelativeLayout rl_details;
    private List<BaseFragment> fragments;
    private LinearLayout layoutBottom;
    private RelativeLayout layoutTitle;
    private TextView tv_className, tv_classStartTime, tv_classAllTimes;
    /**
     * Starts from the intent and becomes true on a type-1 UKBuyEvent; it decides whether the
     * bottom bar shows in setData and in portrait.
     */
    private boolean isPay;//是否支付了

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uk_live);

        classInfo = (UKClassInfo) getIntent().getSerializableExtra(KEY_DATA);
        classID = getIntent().getStringExtra(KEY_CLASSID);
        isPay = getIntent().getBooleanExtra(KEY_ISPAY, false);
        // Must run after setContentView so the lookups find inflated views, and before setData,
        // which writes into those views.
        initView();
        //请求到数据，请求没数据
        if (classInfo != null) {
            // Without a class object the page stays empty until the request for classID returns; a
            // failed request leaves it that way, because onFailed does nothing.
            setData();
        } else {
            //获取课程信息
            getUKClassInfo(classID);
        }
    }

    @Override
    public void onEventMainThread(InitEvent event) {
        // Any InitEvent closes this page.
        finish();
    }

    /**
     * 设置数据
     */
    private void setData() {
        // Clearing first keeps a repeated call, such as one from the class-info response, from
        // adding the two tabs twice.
        mTabLayout.removeAllTabs();
        for (int i = 0; i < titles.length; i++) {
            mTabLayout.addTab(mTabLayout.newTab().setText(titles[i]));
        }
        ///fragmentPageAdapter
        mAdapter = new FragmentAdapter(getSupportFragmentManager(), getFragments(), titles);
        // 设置Adapter
        mViewPager.setAdapter(mAdapter);
        //给TabLayout添加事件监听器
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Moves the pager without animation. For position 1 it marks the custom view's
                // title as selected so its selector state shows; tab 0 has no custom view, so it
                // is not touched.
                mViewPager.setCurrentItem(tab.getPosition(), false);
                if (1 == tab.getPosition()) {
                    View mCustomView = tab.getCustomView();
                    View textView = mCustomView.findViewById(R.id.tabTitle);
                    textView.setSelected(true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Tab 1 uses a custom layout, so its title is written straight into that layout's tabTitle
        // view.
        TabLayout.Tab tab = mTabLayout.getTabAt(1);
        tab.setCustomView(R.layout.tab_item_moddle);
        TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tabTitle);
        textView.setText(titles[1]);

        // The posted runnable runs on a later main-loop pass, after the tabs just added are in
        // place; zero margins let each tab take an equal share of the strip.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(mTabLayout, 0, 0);
            }
        });

        //设置布局16:9
        int width = DensityUtil.screenWidth(this);
        // The multiply and divide are done in int before the float conversion. With a width of
        // 1080: 1080*9 = 9720, and 9720/16 = 607 (607.5 truncated), so the cover area is 1080 by
        // 607.
        float height = width * 9 / 16;
        ViewGroup.LayoutParams params = layoutContent.getLayoutParams();
        params.height = (int) height;
        params.width = width;
        layoutContent.setLayoutParams(params);

        //设置图片
        ImageLoader.getInstance().loadImage(this, GlideImageConfig.builder().placeholder(R.mipmap.bg_uk_image).
                errorPic(R.mipmap.bg_uk_image).url(classInfo.getImgCover()).
                imageView(ivUKImage).build());


        // The click listeners are attached only here, so onClick never runs before classInfo is
        // set.
        layoutTitle.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        tvSignUp.setOnClickListener(this);

        //IsApply :1能报名  0：报名截止

        if (classInfo.getIsApply() == 1) {
            // An IsApply of 1 enables sign-up in orange; any other value shows the closed label,
            // disables the button and greys it.
            tvSignUp.setText(getResources().getString(R.string.sign_up_now));
            tvSignUp.setEnabled(true);
            tvSignUp.setBackgroundColor(getResources().getColor(R.color.item_btn_orange));
        } else {
            tvSignUp.setText(getResources().getString(R.string.class_state_3));
            tvSignUp.setEnabled(false);
            tvSignUp.setBackgroundColor(getResources().getColor(R.color.gray));
        }
        //0样式隐藏，1样式显示
        tvShare.setVisibility((classInfo != null && classInfo.getIsPropaganda() == 1) ? View.VISIBLE : View.INVISIBLE);

        tvMoney.setTypeface(FontUtil.getMoneyFont());//设置价格字体
        // Displays the formatted price string, while createOrder sends the getPrice value.
        tvMoney.setText("¥" + classInfo.getPriceStr());

        layoutBottom.setVisibility(isPay ? View.GONE : View.VISIBLE);
        // An empty name or start date leaves the layout's own text in place; the lesson count is
        // always written.
        if (!TextUtils.isEmpty(classInfo.getClassName())) {
            tv_className.setText(classInfo.getClassName());
        }
        if (!TextUtils.isEmpty(classInfo.getBeginDate())) {
            tv_classStartTime.setText("开课时间：" + classInfo.getBeginDate());
        }
        tv_classAllTimes.setText(classInfo.getItemsCount() + "课时");
    }

    /**
     * Type 1 hides the purchase bar, and any other type shows it. The null check covers events
     * that arrive before the views are bound. A purchase is kept in isPay, so turning back to
     * portrait leaves the bar hidden.
     */
    public void onEventMainThread(UKBuyEvent event) {
        if (event.getType() == 1)
            isPay = true;
        if (layoutBottom != null)
            layoutBottom.setVisibility(event.getType() == 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * 初始化控件设置适配器
     */
    private void initView() {
        mViewPager = (NoScrollViewPager) findViewById(R.id.mainViewPager);
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tvMoney = (TextView) findViewById(R.id.tvMoney);
        tvShare = (TextView) findViewById(R.id.tvShare);
        ivUKImage = (ImageView) findViewById(R.id.ivUKImage);
        tvSignUp = (TextView) findViewById(R.id.tvSignUp);
        layoutContent = (RelativeLayout) findViewById(R.id.layoutInContent);
        layoutTitle = (RelativeLayout) findViewById(R.id.layoutTitle);
        layoutBottom = (LinearLayout) findViewById(R.id.layoutBottom);
        rl_details = (RelativeLayout) findViewById(R.id.rl_details_headbag);
        // Alpha is on a 0–255 scale, so 100 makes the header background about 39% opaque.
        rl_details.getBackground().setAlpha(100);
        tv_className = (TextView) findViewById(R.id.tv_className);
        tv_classStartTime = (TextView) findViewById(R.id.tv_classStartTime);
        tv_classAllTimes = (TextView) findViewById(R.id.tv_classAllTimes);
    }

    /**
     * 得到Viewpager的各个Fragment
     */
    public List<BaseFragment> getFragments() {
        // Builds a new list on each call and keeps it in fragments. The order matches titles. The
        // detail fragment gets the class id as a string, the teacher name, an empty string, and
        // the teacher logo and code.
        fragments = new ArrayList<>();
        fragments.add(UKCourseListFragment.newInstance(classInfo, isPay));
        fragments.add(UKCourseDetailFragment.newInstance(classInfo.getClassId() + "", classInfo.getTeacherName()
                , "", classInfo.getTeacherLogo(), classInfo.getTeacherCode()));
        return fragments;
    }

    /**
     * 通过反射得到TabLayout的TabStrip属性 获得Tab的容器 再通过容器获得容器的个数，从而遍历获得每个Tab，再给每个Tab设置宽度
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        // Reads TabLayout's private mTabStrip field by reflection to get the LinearLayout that
        // holds the tab views. The dip values are converted to pixels with the system display
        // metrics. Each child then gets zero padding, width 0 and weight 1, so with two tabs and
        // leftDip 0 each tab takes exactly half the strip with no margin.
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
        switch (v.getId()) {
            // With IsPropaganda 1 the class's own share url is passed; otherwise the empty string
            // makes getShareURL ask the server for a link.
            case R.id.tvShare://分享免费
                if (classInfo.getIsPropaganda() == 1) {
                    //有分享链接 url
                    getShareURL(classInfo.getShareUrl());
                } else { //没有shareurl
                    getShareURL("");
                }
                break;
            case R.id.tvSignUp://马上报名
                createOrder();
                break;
        }
    }

    /**
     * 获取UK课信息
     */
    public void getUKClassInfo(String classID) {
        // The student id comes from the logged-in user. The response is parsed with fastjson, and
        // setData runs only when parsing yields an object.
        HashMap<String, String> param = new HashMap<>();
        param.put("classId", classID);
        param.put("studentId", LoginUtil.getUser().getStu_ukid() + "");
        HttpRequest.requestPXJYServer(HttpConfig.GET_UK_CLASS_INFO, param, new IHttpListener<String>() {
            @Override
            public void onSucceed(int i, Result<String> result) {
                classInfo = JSON.parseObject(result.getResult(), UKClassInfo.class);
                if (classInfo != null) {
                    setData();
                }
            }

            @Override
            public void onFailed(int i) {

            }

            @Override
            public void onFinish(int i) {

            }
        });
    }

    /**
     * 生成订单
     */
    private void createOrder() {
        // Both totalMoney and receiptMoney carry the full class price; source is fixed at "2", and
        // numeric fields are sent as strings.
        if (classInfo != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("studentId", LoginUtil.getUser().getStu_ukid() + "");
            params.put("mobile", LoginUtil.getUser().getMobile());
            params.put("isBinding", LoginUtil.getUser().getIsBinding() + "");
            params.put("studentName", LoginUtil.getUser().getName());
            params.put("classId", classInfo.getClassId() + "");
            params.put("totalMoney", classInfo.getPrice() + "");
            params.put("receiptMoney", classInfo.getPrice() + "");
            params.put("source", "2");
            HttpRequest.requestPXJYServer(HttpConfig.UK_ORDER_CREATE, params, new IHttpListener<String>() {
                @Override
                public void onSucceed(int i, Result<String> result) {
                    // A failed result shows the server's error message. IsPaid 1 means the class
                    // is already paid, so a UKBuyEvent of type 1 is posted, which this activity's
                    // own handler turns into isPay true and a hidden bar. Any other value opens
                    // order confirmation with the returned order under "key_order".
                    if (result.isSucceed()) {
                        UKOrderModel uKOrderModel = JSON.parseObject(result.getResult(), UKOrderModel.class);
                        if (uKOrderModel.getIsPaid() == 1) { //已支付
                            UiUtils.showToastSafe("报名成功！");
                            EventBus.getDefault().post(new UKBuyEvent(1, true, classInfo.getClassId()));
                        } else { //未支付
                            Intent orderIntent = new Intent(UkLiveActivity.this, UKOrderConfirmActivity.class);
                            orderIntent.putExtra("key_order", uKOrderModel.getOrder());
                            startActivity(orderIntent);
                        }
                    } else {
                        UiUtils.makeText(result.getErrorMessage());
                    }
                }

                @Override
                public void onFailed(int i) {
                }

                @Override
                public void onFinish(int i) {

                }
            });
        }
    }

    /**
     * 获取短链跳转
     */
    private void getShareURL(final String shareURL) {
        if (classInfo != null) {

            // An empty url, including an empty shareUrl on the class, triggers a server request
            // whose result becomes the share link; if that request fails or is not successful,
            // nothing opens.
            if (TextUtils.isEmpty(shareURL)) {
                HashMap<String, String> params = new HashMap<>();
                params.put("classId", classInfo.getClassId() + "");
                params.put("studentId", LoginUtil.getUser().getStu_ukid() + "");
                HttpRequest.requestPXJYServer(HttpConfig.GET_SHARE_CLASS, params, new IHttpListener<String>() {
                    @Override
                    public void onSucceed(int i, Result<String> result) {
                        if (result.isSucceed()) {
                            Intent intent = new Intent(UkLiveActivity.this, ShareActivity.class);
                            intent.putExtra("type", 0);
                            intent.putExtra("url", result.getResult());
                            intent.putExtra("title", classInfo.getClassName());
                            intent.putExtra("imageUrl", classInfo.getImgCover());
                            intent.putExtra("content", "更多课程，下载示例学堂就够啦！ ");
                            intent.putExtra("isShowQQ", "no");
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onFailed(int i) {

                    }

                    @Override
                    public void onFinish(int i) {

                    }
                });
            } else { //直接用shareurl
                Intent intent = new Intent(UkLiveActivity.this, ShareActivity.class);
                intent.putExtra("type", 0);
                // The suffix is appended with a bare "&". Both paths open ShareActivity with the
                // same extras: type 0, the class name and cover, and isShowQQ "no".
                intent.putExtra("url", shareURL + "&source=pxwx");
                intent.putExtra("title", classInfo.getClassName());
                intent.putExtra("imageUrl", classInfo.getImgCover());
                intent.putExtra("content", "更多课程，下载示例学堂就够啦！ ");
                intent.putExtra("isShowQQ", "no");
                startActivity(intent);
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //横竖屏切换时对动态设置控件显隐
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (layoutBottom != null) {
                //未支付才显示购买布局
                layoutBottom.setVisibility(isPay ? View.GONE : View.VISIBLE);
            }
        } else if (layoutBottom != null) {
            layoutBottom.setVisibility(View.GONE);
        }
    }
}
