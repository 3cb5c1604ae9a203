/*
 * Builds a discovery screen from four server requests: a banner carousel, a class-type list, a
 * study-info list and a featured-class list, each shown in its own view. createView looks up and
 * sizes the views, builds the fixed class types and starts the banner, study and class-type
 * requests; pulling the scroll view down starts those three again. A successful class-type reply
 * builds allClassTypes, the fixed entries followed by the server's types, and only then requests
 * the featured classes, whose adapter receives that list. Banner clicks open a screen chosen from
 * the banner's fields and log the click, and the grade and "more" buttons pass allClassTypes on to
 * UKMainActivity.
 */
package com.talmedor.app.pxwx.ui.find;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.adapter.FindListAdapter;
import com.talmedor.app.pxwx.adapter.QualityListAdapter;
import com.talmedor.app.pxwx.adapter.StudyListAdapter2;
import com.talmedor.app.pxwx.base.BaseFragment;
import com.talmedor.app.pxwx.bean.BannerBean;
import com.talmedor.app.pxwx.bean.FindListModel;
import com.talmedor.app.pxwx.bean.StudyModel;
import com.talmedor.app.pxwx.bean.UKClassInfo;
import com.talmedor.app.pxwx.events.UMengEnumEvent;
import com.talmedor.app.pxwx.http.HttpConfig;
import com.talmedor.app.pxwx.http.HttpRequest;
import com.talmedor.app.pxwx.http.IHttpListener;
import com.talmedor.app.pxwx.http.Result;
import com.talmedor.app.pxwx.ui.uk.UKMainActivity;
import com.talmedor.app.pxwx.ui.uk.UkLiveActivity;
import com.talmedor.app.pxwx.ui.uk.UkPlayActivity;
import com.talmedor.app.pxwx.utils.DensityUtil;
import com.talmedor.app.pxwx.utils.LoginUtil;
import com.talmedor.app.pxwx.utils.UiUtils;
import com.talmedor.app.pxwx.widgets.FullyLinearLayoutManager;
import com.talmedor.app.pxwx.widgets.banner.BannerView;
import com.talmedor.app.pxwx.widgets.pullrefresh.PullToRefreshBase;
import com.talmedor.app.pxwx.widgets.pullrefresh.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FindFragment extends BaseFragment implements View.OnClickListener {
    private String Tag = "FindFragment";
    /**
     * Created once in createView and kept across refreshes; getSearchClassType replaces its data
     * list and hands it allClassTypes.
     */
    private FindListAdapter findListAdapter;
    /**
     * Replaced by a new instance, together with mLRecyclerViewAdapterM, on every successful
     * study-info reply.
     */
    private StudyListAdapter2 studyListAdapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapterM;
    private LRecyclerViewAdapter mLRecyclerViewAdapterS;
    /**
     * Rebuilt on every successful featured-class reply from that reply's classes and the current
     * allClassTypes.
     */
    private QualityListAdapter mDataAdapter;
    private LRecyclerView mRecyclerView;
    private LRecyclerView mRecyclerViewM;
    private LRecyclerView mRecyclerViewS;
    private LinearLayout layoutEmpty;
    private PullToRefreshScrollView pullToRefreshScrollView;
    /**
     * Sized in createView from the screen width, and hidden when the banner reply holds no
     * banners.
     */
    private BannerView mBannerView;
    private LinearLayout ll_next;
    private LinearLayout ll_searcher;

    /**
     * Five entries with keys -1 to 4, built by initSearchData and only read afterwards, as the
     * head of each new allClassTypes.
     */
    private ArrayList<FindListModel> fixedClassTypes;
    private LinearLayout layoutXiao;
    private LinearLayout layoutZhong;
    private LinearLayout layoutGao;
    private LinearLayout layoutMore;
    /**
     * Null until the first successful class-type reply; each later success assigns a fresh list,
     * so earlier references keep their old contents.
     */
    private ArrayList<FindListModel> allClassTypes;
    @Override
    public CharSequence getTitle(Resources r) {
        return "";
    }

    @Override
    public String getSelfTag() {
        return Tag;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every view field is assigned here before any request starts further down, because each
        // request callback writes to these fields.
        View view = inflater.inflate(R.layout.fragment_find, container, false);
        pullToRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pull_refresh_scrollview);
        mRecyclerView = (LRecyclerView) view.findViewById(R.id.mRecyclerView);
        mRecyclerViewM = (LRecyclerView) view.findViewById(R.id.mRecyclerViewM);
        mRecyclerViewS = (LRecyclerView) view.findViewById(R.id.mRecyclerViewS);
        layoutEmpty = (LinearLayout) view.findViewById(R.id.layoutEmpty);
        mBannerView = (BannerView) view.findViewById(R.id.mBannerView);
        ll_next = (LinearLayout) view.findViewById(R.id.ll_next);
        int width = DensityUtil.screenWidth(getActivity()); //控件宽
        // Integer arithmetic runs before the float conversion: a 1080 px screen gives 1080 * 170 =
        // 183600, then 183600 / 375 = 489 with the fraction dropped, so the banner is 1080 by 489
        // px.
        float height = width * 170 / 375;//控件高
        // Both MATCH_PARENT values are replaced with the computed pixel sizes before the params
        // are applied.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.height = (int) height;
        params.width = width;
        mBannerView.setLayoutParams(params);
        ll_searcher = (LinearLayout) view.findViewById(R.id.ll_searcher);

        layoutXiao = (LinearLayout) view.findViewById(R.id.layoutXiao);
        layoutZhong = (LinearLayout) view.findViewById(R.id.layoutZhong);
        layoutGao = (LinearLayout) view.findViewById(R.id.layoutGao);
        layoutMore = (LinearLayout) view.findViewById(R.id.layoutMore);
        FullyLinearLayoutManager linearLayoutManager2 = new FullyLinearLayoutManager(context);
        mRecyclerViewM.setLayoutManager(linearLayoutManager2);
        FullyLinearLayoutManager linearLayoutManager3 = new FullyLinearLayoutManager(context);
        mRecyclerViewS.setLayoutManager(linearLayoutManager3);
        // Attached with no data yet; getSearchClassType fills this same instance later, so it
        // stays bound across refreshes.
        findListAdapter = new FindListAdapter(context, false);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(findListAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(context);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The list's own refresh and load-more are off, so refreshing goes only through the outer
        // scroll view.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadMoreEnabled(false);
        // Only a pull from the top starts a refresh.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<NestedScrollView>() {////下拉刷新，调用该方法
            @Override
            public void onRefresh(PullToRefreshBase<NestedScrollView> refreshView) {
                // The three requests run independently and their replies may come back in any
                // order; the featured-class request is not started here because getSearchClassType
                // starts it after its own reply.
                getBannerList();
                getSearchClassType();
                getStudyInfo();
                // Ends the pull gesture as soon as the requests are sent; the banner, study and
                // featured-class listeners call onRefreshComplete again when they finish.
                pullToRefreshScrollView.onRefreshComplete();
            }
        });
        // Must run before getSearchClassType, whose success handler copies fixedClassTypes
        // into allClassTypes.
        initSearchData();
        getBannerList();
        getStudyInfo();
        getSearchClassType();
        initClick();
        return view;
    }

    /**
     * Builds the fixed class-type entries that head allClassTypes. The keys -1, 1, 2, 3 match the
     * key_classType values sent from onClick, with -1 meaning all types.
     */
    private void initSearchData() {
        fixedClassTypes = new ArrayList<>();

        // List position and key match for i 1 to 4 and differ only at position 0, which holds key
        // -1; so fixedClassTypes.get(3) has key 3.
        for (int i = 0; i < 5; i++) {
            FindListModel findListModel = new FindListModel();
            switch (i) {
                case 0:
                    findListModel.setTypeKey(-1);
                    findListModel.setTypeValue("全部");
                    break;
                case 1:
                    findListModel.setTypeKey(1);
                    findListModel.setTypeValue("小升初");
                    break;
                case 2:
                    findListModel.setTypeKey(2);
                    findListModel.setTypeValue("中考");
                    break;
                case 3:
                    findListModel.setTypeKey(3);
                    findListModel.setTypeValue("高考");
                    break;
                case 4:
                    findListModel.setTypeKey(4);
                    findListModel.setTypeValue("素质教育");
                    break;
            }
            fixedClassTypes.add(findListModel);
        }
    }


    /**
     * All five targets share this fragment's onClick, which tells them apart by view id.
     */
    private void initClick() {
        layoutXiao.setOnClickListener(this);
        layoutZhong.setOnClickListener(this);
        layoutGao.setOnClickListener(this);
        layoutMore.setOnClickListener(this);
        ll_searcher.setOnClickListener(this);
    }
    private void getStudyInfo() {
        HashMap<String, String> parm = new HashMap<>();
        // The student id is read from the logged-in user when the request is made, so each refresh
        // uses the current user.
        parm.put("studentId", String.valueOf(LoginUtil.getUser().getStu_ukid()));
        HttpRequest.requestPXJYServer(HttpConfig.GET_STUDYINFO, parm, new IHttpListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> t) {

                if (!t.isSucceed()) {
                    UiUtils.showToastSafe(t.getErrorMessage());
                }else {
                    // A new adapter pair is built on each success instead of updating the old one,
                    // so the study list is rebound after every refresh.
                    StudyModel studyModel = JSON.parseObject(t.getResult(), StudyModel.class);
                    studyListAdapter = new StudyListAdapter2(context, studyModel, false);
                    mLRecyclerViewAdapterM = new LRecyclerViewAdapter(studyListAdapter);
                    mRecyclerViewM.setAdapter(mLRecyclerViewAdapterM);
                    mRecyclerViewM.setPullRefreshEnabled(false);
                    mRecyclerViewM.setLoadMoreEnabled(false);
                }

            }

            @Override
            public void onFailed(int what) {
                dismissLoadingDialog();

            }

            @Override
            public void onFinish(int what) {
                pullToRefreshScrollView.onRefreshComplete();
                dismissLoadingDialog();
            }
        });

    }



    private void getBannerList() {
        // This and getSearchClassType both show the loading dialog, and the banner, class-type,
        // study and featured-class listeners each call dismissLoadingDialog when they finish or
        // fail.
        showLoadingDialog();
        HashMap<String, String> param = new HashMap<>();
        // The banner request sends an empty parameter map, and its reply goes to the shared
        // bannerListener.
        HttpRequest.requestPXJYServer(HttpConfig.GET_BANNER, param, bannerListener);
    }

    /**
     * Kept in a field so every refresh reuses one listener. A successful reply is parsed as a
     * BannerBean list; a non-empty list fills the carousel and an empty or null one hides it.
     */
    IHttpListener bannerListener = new IHttpListener<String>() {
        @Override
        public void onSucceed(int what, Result<String> t) {
            if (t.isSucceed()) {
                // Final so the click listener can read it; carousel index i matches
                // bannerBeen.get(i) because bannerList is built in the same order.
                final List<BannerBean>bannerBeen = JSON.parseArray(t.getResult(), BannerBean.class);
                ArrayList<BannerView.Banner> bannerList = new ArrayList<>();
                if(bannerBeen != null && bannerBeen.size() >0){
                    mBannerView.setVisibility(View.VISIBLE);
                    for (BannerBean bannerBean: bannerBeen) {
                        bannerList.add(new BannerView.Banner(bannerBean.getAdImgUrl()));
                    }
                    mBannerView.setUpData(bannerList, new BannerView.OnBannerItemClickListener() {
                        @Override
                        public void onBannerClick(int index, BannerView.Banner banner) {

                            if(bannerBeen != null && bannerBeen.size() >0) {
                                // Type 1 opens the ad page with the banner's title and id. Any
                                // other type picks a class screen by classType: 1 opens the play
                                // screen, 2 with liveType 0 opens the live screen, and any other
                                // combination opens nothing.
                                if(bannerBeen.get(index).getType() == 1){
                                    Intent intent = new Intent(getActivity(), AdvertisingActivity.class);
                                    intent.putExtra(AdvertisingActivity.TITLE, bannerBeen.get(index).getTitle());
                                    intent.putExtra(AdvertisingActivity.ADID, String.valueOf(bannerBeen.get(index).getId()));
                                    startActivity(intent);
                                }else {
                                    if (bannerBeen.get(index).getClassType() == 1) {
                                        Intent intent = new Intent(getActivity(), UkPlayActivity.class);
                                        intent.putExtra(UkPlayActivity.KEY_CLASSID, String.valueOf(bannerBeen.get(index).getRelationClassId()));
                                        startActivity(intent);
                                    } else if (bannerBeen.get(index).getClassType() == 2){
                                        if(bannerBeen.get(index).getLiveType() == 0){
                                            Intent intent = new Intent(getActivity(), UkLiveActivity.class);
                                            intent.putExtra(UkLiveActivity.KEY_CLASSID, String.valueOf(bannerBeen.get(index).getRelationClassId()));
                                            startActivity(intent);
                                        }

                                    }
                                }
                                // The click is logged for every banner, including one that opened
                                // no screen.
                                adLog(String.valueOf(bannerBeen.get(index).getId()));
                            }
                        }
                    });
                }else {
                    mBannerView.setVisibility(View.GONE);
                    // The height goes through dp2px, so 100 dp becomes 300 px at 3x density, while
                    // setMargins takes raw pixels, so the 10 px margins are not scaled.
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,DensityUtil.dp2px(getContext(),100));
                    lp.setMargins(10,10,10,0);
                    ll_next.setLayoutParams(lp);
                }
            }

        }

        @Override
        public void onFailed(int what) {
            dismissLoadingDialog();
        }

        @Override
        public void onFinish(int what) {
            dismissLoadingDialog();
            pullToRefreshScrollView.onRefreshComplete();
        }
    };


    /**
     * On success, allClassTypes is rebuilt and only then are the featured classes requested. That
     * order gives QualityListAdapter the filled list instead of null.
     */
    public void getSearchClassType() {
        showLoadingDialog();
        HashMap<String, String> param = new HashMap<>();
        param.put("studentId", String.valueOf(LoginUtil.getUser().getStu_ukid()));
        HttpRequest.requestPXJYServer(HttpConfig.GET_SEARCHCLSSINFO, param, new IHttpListener<String>() {

            @Override
            public void onSucceed(int what, Result<String> t) {
                if (!t.isSucceed()) {
                    UiUtils.showToastSafe(t.getErrorMessage());
                    // When the reply reports failure, the list's existing data is kept and only
                    // the empty view is shown. allClassTypes is not touched in this case.
                    layoutEmpty.setVisibility(View.VISIBLE);
                    mRecyclerView.setEmptyView(layoutEmpty);
                }else {
                    // The parsed types replace the adapter's data and are also appended after the
                    // fixed entries; three server types, for example, give allClassTypes eight
                    // entries, five fixed plus three.
                    List<FindListModel> findListModelsList = JSON.parseArray(t.getResult(), FindListModel.class);
                    allClassTypes = new ArrayList<>();
                    if (findListModelsList != null && findListModelsList.size() >0) {
                        // Clearing before setDataList leaves no rows from an earlier refresh
                        // behind.
                        findListAdapter.clear();
                        findListAdapter.setDataList(findListModelsList);
                        findListAdapter.notifyDataSetChanged();
                        allClassTypes.addAll(fixedClassTypes);
                        allClassTypes.addAll(findListModelsList);

                    }else {
                        // An empty or unparsable reply leaves allClassTypes holding only the five
                        // fixed entries.
                        findListAdapter.setDataList(new ArrayList<FindListModel>());
                        mRecyclerView.setEmptyView(layoutEmpty);
                        allClassTypes.addAll(fixedClassTypes);
                        layoutEmpty.setVisibility(View.VISIBLE);
                    }
                    // Runs in both the filled and the empty case, so the adapter always gets the
                    // list built from this reply.
                    findListAdapter.setFindListModelList(allClassTypes);
                    // The featured-class request starts only here, after allClassTypes is set; a
                    // failed class-type reply therefore also skips the featured-class refresh.
                    getFeaturedClassList();
                }

            }

            @Override
            public void onFailed(int what) {
                dismissLoadingDialog();

            }

            @Override
            public void onFinish(int what) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Logs a banner click with the clicked ad's id.
     */
    public void adLog(String adId) {
        // Sends the ad id plus the student's id, number and name for the click record.
        HashMap<String, String> param = new HashMap<>();
        param.put("relationAdId", adId);
        param.put("studentId", String.valueOf(LoginUtil.getUser().getStu_ukid()));

        // Only a user with isBinding 1 sends a real number and name; every other user sends empty
        // strings, so all four keys are always present.
        if (LoginUtil.getUser().getIsBinding()==1){
            param.put("studentSn", LoginUtil.getUser().getStudentSn());
            param.put("studentName", LoginUtil.getUser().getName());
        }else {
            param.put("studentSn", "");
            param.put("studentName", "");
        }
        // Every callback is empty: the reply is ignored, nothing is shown to the user and the
        // loading dialog is not touched.
        HttpRequest.requestPXJYServer(HttpConfig.UK_ADLOG, param, new IHttpListener<String>() {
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

    List<UKClassInfo> mDataList = new ArrayList<>();
    /**
     * Handles the reply to getFeaturedClassList. On success it parses the classes and builds a new
     * adapter from them and allClassTypes; on a failed reply it shows the server's message.
     */
    IHttpListener httpListener = new IHttpListener<String>() {

        @Override
        public void onSucceed(int what, Result<String> t) {

            if (!t.isSucceed()) {
                UiUtils.makeText(t.getErrorMessage());
            }else {
                // The adapter gets whatever this parse returns, including an empty list when the
                // server sends no classes.
                List<UKClassInfo> featuredClasses = JSON.parseArray(t.getResult(), UKClassInfo.class);
                // The adapter gets allClassTypes, which getSearchClassType assigned just before this
                // request was made.
                mDataAdapter = new QualityListAdapter(context, featuredClasses, allClassTypes, false);
                mLRecyclerViewAdapterS = new LRecyclerViewAdapter(mDataAdapter);
                mRecyclerViewS.setAdapter(mLRecyclerViewAdapterS);
                mRecyclerViewS.setLoadMoreEnabled(false);
                mRecyclerViewS.setPullRefreshEnabled(false);
            }


        }

        @Override
        public void onFailed(int what) {
            dismissLoadingDialog();

        }

        @Override
        public void onFinish(int what) {
            dismissLoadingDialog();
            pullToRefreshScrollView.onRefreshComplete();
        }
    };


    private void getFeaturedClassList() {
        HashMap<String, String> param = new HashMap<>();
        param.put("studentId", String.valueOf(LoginUtil.getUser().getStu_ukid()));
        // Only the first page of ten is requested, and nothing here asks for more pages, which
        // matches load-more being off on this list.
        param.put("pageNumber", String.valueOf(1));
        param.put("pageSize", String.valueOf(10));
        // Grade, subject, province and city are sent as empty strings, so the request applies no
        // value for those fields.
        param.put("grade", "");//年级code grade
        param.put("subject", "");//科目code subject
        param.put("classifyStatus", String.valueOf(4));//是否精品 classifyStatus
        param.put("provinceCode", "");//省份 provinceCode
        param.put("cityCode", "");//地市 cityCode

        HttpRequest.requestPXJYServer(HttpConfig.GET_WXCLASS, param, httpListener);
    }

    @Override
    public void onClick(View v) {
        // The three grade buttons send keys 1, 2 and 3, and "more" sends -1 (all). Each one also
        // sends the whole allClassTypes list.
        Intent intent = new Intent(getActivity(), UKMainActivity.class);
        // Each case builds its own extras; ll_searcher opens the search screen without using this
        // intent or sending any class-type extras.
        switch (v.getId()) {
            case R.id.layoutXiao:
                intent.putExtra(UKMainActivity.KEYCLASSTYPE, String.valueOf(1));
                intent.putExtra(UKMainActivity.ALLCLASSTYPE, allClassTypes);
                startActivity(intent);
                // The class-list event is recorded after the screen is started, once for each of
                // the four class-type buttons.
                UiUtils.customEvent(getContext(), UMengEnumEvent.UK_CLASS_LIST.getId());
                break;
            case R.id.layoutZhong:
                intent.putExtra(UKMainActivity.KEYCLASSTYPE, String.valueOf(2));
                intent.putExtra(UKMainActivity.ALLCLASSTYPE, allClassTypes);
                startActivity(intent);
                UiUtils.customEvent(getContext(), UMengEnumEvent.UK_CLASS_LIST.getId());
                break;
            case R.id.layoutGao:
                intent.putExtra(UKMainActivity.KEYCLASSTYPE, String.valueOf(3));
                intent.putExtra(UKMainActivity.ALLCLASSTYPE, allClassTypes);
                startActivity(intent);
                UiUtils.customEvent(getContext(), UMengEnumEvent.UK_CLASS_LIST.getId());
                break;
            case R.id.layoutMore:
                intent.putExtra(UKMainActivity.KEYCLASSTYPE, String.valueOf(-1));
                intent.putExtra(UKMainActivity.ALLCLASSTYPE, allClassTypes);
                startActivity(intent);
                UiUtils.customEvent(getContext(), UMengEnumEvent.UK_CLASS_LIST.getId());
                break;
            case R.id.ll_searcher:
                UiUtils.startActivity(getActivity(), SearchUkActivity.class);
                break;
        }
    }
}
