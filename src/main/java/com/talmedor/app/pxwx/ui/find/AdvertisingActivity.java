/*
 * Shows the classes tied to one advertisement, with the advertisement's image as a list header.
 * onCreate reads the ad id and title from the starting intent and builds a list with no refresh or
 * paging. It sizes a header image to the screen width, shows a loading dialog and calls initData.
 * initData posts the ad id and the logged-in student's id; the reply fills the header image and
 * the list, or drops the header and shows the empty layout.
 */
package com.talmedor.app.pxwx.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.adapter.AdverSingListAdapter;
import com.talmedor.app.pxwx.base.BaseActivity;
import com.talmedor.app.pxwx.bean.AdverSingBean;
import com.talmedor.app.pxwx.http.HttpConfig;
import com.talmedor.app.pxwx.http.HttpRequest;
import com.talmedor.app.pxwx.http.IHttpListener;
import com.talmedor.app.pxwx.http.Result;
import com.talmedor.app.pxwx.utils.DensityUtil;
import com.talmedor.app.pxwx.utils.LoginUtil;
import com.talmedor.app.pxwx.utils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdvertisingActivity extends BaseActivity {

    /**
     * Intent extra keys; a caller puts the advertisement id under ADID and the screen title under
     * TITLE before starting this activity.
     */
    public static String ADID = "adID";
    public static String TITLE = "title";

    private String adId;
    private String title;

    private LRecyclerView mRecyclerView;
    private AdverSingListAdapter adverSingListAdapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private LinearLayout layoutEmpty;
    private ImageView im;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertising);

        Intent intent = getIntent();
        adId = intent.getStringExtra(ADID);
        title = intent.getStringExtra(TITLE);
        setTitle(title);

        layoutEmpty = (LinearLayout) findViewById(R.id.layoutEmpty);
        mRecyclerView = (LRecyclerView) findViewById(R.id.recyclerView);
        adverSingListAdapter = new AdverSingListAdapter(context, false);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adverSingListAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(0);
        // Load-more and pull-to-refresh are both off, so the list only ever holds the result of
        // the single request made in onCreate.
        mRecyclerView.setLoadMoreEnabled(false);
        mRecyclerView.setPullRefreshEnabled(false);


        // Inflating with a null parent ignores the layout params of the XML root, which is why
        // explicit width and height params are set on layoutRoot just below.
        View headerView = LayoutInflater.from(context)
                .inflate(R.layout.adversing_main_head, null);
        RelativeLayout layoutRoot = (RelativeLayout) headerView.findViewById(R.id.layoutRoot);
        RelativeLayout.LayoutParams layoutRoot_Params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutRoot.setLayoutParams(layoutRoot_Params);

        // header image keeps a 375:170 aspect ratio across the screen width
        im = (ImageView) layoutRoot.findViewById(R.id.iv_head);
        int width = DensityUtil.screenWidth(this);
        // The product is divided as integers before becoming a float, so the fraction is dropped:
        // a 1080-pixel-wide screen gives 183600 / 375 = 489, not 489.6.
        float height = (width * 170) / 375;
        // The MATCH_PARENT values given here are replaced at once by the computed pixel width and
        // height.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.height = (int) height;
        params.width = width;
        im.setLayoutParams(params);

        mLRecyclerViewAdapter.addHeaderView(layoutRoot);
        showLoadingDialog();
        initData();
    }

    private void initData() {
        HashMap<String, String> param = new HashMap<>();
        param.put("adId", adId);
        // The student id is sent alongside the ad id, so the returned class list can differ per
        // logged-in user.
        param.put("studentId", String.valueOf(LoginUtil.getUser().getStu_ukid()));

        HttpRequest.requestPXJYServer(HttpConfig.GET_UKLISTBYADID, param, new IHttpListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> t) {
                // A reply that arrives but reports failure shows the server's message and the
                // empty layout; the loading dialog is closed in onFinish, not here.
                if (!t.isSucceed()) {
                    UiUtils.makeText(t.getErrorMessage());
                    mRecyclerView.setEmptyView(layoutEmpty);
                } else {
                    AdverSingBean adverSingBean = JSON.parseObject(t.getResult(), AdverSingBean.class);

                    if (!TextUtils.isEmpty(adverSingBean.getAdImgUrl())) {
                        Glide.with(context).load(adverSingBean.getAdImgUrl()).into(im);
                    } else {
                        // With no image URL the header is removed, so no blank image area sits
                        // above the list.
                        mLRecyclerViewAdapter.removeHeaderView();
                    }

                    List<AdverSingBean.UkClassListEntity> beenList = adverSingBean.getUkClassList();
                    if (beenList != null && beenList.size() != 0) {
                        adverSingListAdapter.setDataList(beenList);
                    } else {
                        // An empty list is set rather than leaving the old data, so any earlier
                        // items are cleared before the empty layout is shown.
                        adverSingListAdapter.setDataList(new ArrayList<AdverSingBean.UkClassListEntity>());
                        mRecyclerView.setEmptyView(layoutEmpty);
                    }


                }
            }

            @Override
            public void onFailed(int what) {
                // A request that fails to complete closes the dialog and falls back to the empty
                // layout.
                dismissLoadingDialog();
                mRecyclerView.setEmptyView(layoutEmpty);
            }

            @Override
            public void onFinish(int what) {
                dismissLoadingDialog();
            }
        });
    }
}
