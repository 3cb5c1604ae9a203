/*
 * Shows a paged, pull-to-refresh list of classes from the server and lets the user narrow it by
 * region, by grade and subject, and by class type, each through a dropdown popup. The chosen
 * filters live in fields (CGradName, CSubject, myClassTypes, provinceCode, cityCode), and
 * getClassList reads them on every request. Submitting or resetting either popup first sets pageNo
 * back to 1 and then calls getClassList. Every list response goes to the one shared httpListener:
 * page 1 replaces the shown list, later pages append, and pageNo moves forward after every page
 * except an empty first one. A purchase event marks matching loaded classes as paid in place,
 * without a new request.
 */
package com.talmedor.app.pxwx.ui.uk;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.talmedor.app.pxwx.Pop.PopUkSelector;
import com.talmedor.app.pxwx.Pop.PopUpdateClassSchoolSelect;
import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.adapter.UKClassListAdapter;
import com.talmedor.app.pxwx.base.BaseActivity;
import com.talmedor.app.pxwx.bean.FindListModel;
import com.talmedor.app.pxwx.bean.PopSchoolNameMode;
import com.talmedor.app.pxwx.bean.UKClassInfo;
import com.talmedor.app.pxwx.events.UKBuyEvent;
import com.talmedor.app.pxwx.http.HttpConfig;
import com.talmedor.app.pxwx.http.HttpRequest;
import com.talmedor.app.pxwx.http.IHttpListener;
import com.talmedor.app.pxwx.http.Result;
import com.talmedor.app.pxwx.ui.find.SearchUkActivity;
import com.talmedor.app.pxwx.utils.LoginUtil;
import com.talmedor.app.pxwx.utils.UiUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 课程列表页面
 */
public class UKMainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Backing list for the adapter. httpListener clears it when page 1 arrives and appends every
     * later page to it.
     */
    List<UKClassInfo> mDataList = new ArrayList<>();
    private LRecyclerView mRecyclerView;
    private UKClassListAdapter mDataAdapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    /**
     * One-based page number sent as pageNumber. Pull-to-refresh and both popups' buttons reset it
     * to 1, and httpListener raises it after each accepted page, so load-more asks for the next
     * page.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private LinearLayout layoutEmpty;
    private TextView tvEmptyText;
    private ImageView ivRight;
    private LinearLayout ll_selector_School;
    private TextView tv_SchoolName;
    private LinearLayout ll_selectorGradAndSubject;
    private TextView tv_gradName;
    private TextView tv_subjectName;
    private PopUkSelector popUkSelector;
    private PopUpdateClassSchoolSelect popUpdateClassSchoolSelect;
    private View views;
    /**
     * The popup's grade grid is built from this list in this order, so a grid position maps
     * straight back to an entry here. The first entry is also the starting value of PGradName.
     */
    private String[] gradeArray = {"全部", "学前年级", "一年级", "二年级", "三年级", "四年级", "五年级", "六年级", "初一", "初二", "初三", "高一", "高二", "高三", "语言培训"};
    /**
     * Committed grade that getClassList sends. It stays empty until a popup is submitted or reset,
     * and because 全部 is not the empty string, the first request looks up "" in mGradeCodeMap,
     * which has no such key.
     */
    private String CGradName = "";
    /**
     * Grade picked inside the open grade/subject popup. It is only copied into CGradName on
     * submit.
     */
    private String PGradName = gradeArray[0];
    private String CSubject = "";
    private String PSubject = "";
    /**
     * Set to 1 when a grade (clickTag) or subject (subjectTag) is tapped in the open popup, and
     * set back to 0 when a popup opens, submits or resets.
     */
    private int clickTag = 0;
    private int subjectTag = 0;
    /**
     * Keyed by the same grade names as gradeArray. Each value is the subject grid for that grade,
     * and every array starts with 全部.
     */
    private static HashMap<String, String[]> mGradeSubjectMap = new HashMap<>();
    /**
     * Grade name to the one-letter code sent as the grade parameter; for example 初二 is sent as H.
     */
    private static HashMap<String, String> mGradeCodeMap = new HashMap<>();
    /**
     * Subject name to the one-letter code sent as the subject parameter. Any subject that can
     * appear in mGradeSubjectMap has an entry here.
     */
    private static HashMap<String, String> mSubjectCodeMap = new HashMap<>();
    /**
     * Empty means no region is chosen. getCity passes it on so the region popup can preselect it.
     */
    private String provinceName = "";
    /**
     * Both codes stay null until a province is picked in the region popup, and reset sets them
     * back to null. getClassList sends them as they are.
     */
    private String provinceCode;
    private String cityCode;
    private String cityName = "";

    /**
     * Intent extra holding the class-type string. getClassList treats the value -1 specially.
     */
    public static final String KEYCLASSTYPE = "key_classType";
    /**
     * Intent extra holding the serializable list of class types offered in the grade/subject
     * popup.
     */
    public static final String ALLCLASSTYPE = "key_allClassType";
    private List<FindListModel> findListModelList;
    /**
     * Initial class-type value from the intent. myClassTypes starts as a copy and is the value the
     * popups change and getClassList reads.
     */
    private String classifyStatus = "";
    private String myClassTypes = "";

    static {
        // The static maps are filled once, when the class loads, and every instance shares them.
        mGradeCodeMap.put("一年级", "A");
        mGradeCodeMap.put("二年级", "B");
        mGradeCodeMap.put("三年级", "C");
        mGradeCodeMap.put("四年级", "D");
        mGradeCodeMap.put("五年级", "E");
        mGradeCodeMap.put("六年级", "F");
        mGradeCodeMap.put("初一", "G");
        mGradeCodeMap.put("初二", "H");
        mGradeCodeMap.put("初三", "I");
        mGradeCodeMap.put("高一", "J");
        mGradeCodeMap.put("高二", "K");
        mGradeCodeMap.put("高三", "L");
        mGradeCodeMap.put("语言培训", "M");
        mGradeCodeMap.put("学前年级", "N");
        mGradeCodeMap.put("全部", "O");


        mSubjectCodeMap.put("语文", "A");
        mSubjectCodeMap.put("英语", "B");
        mSubjectCodeMap.put("数学", "C");
        mSubjectCodeMap.put("物理", "D");
        mSubjectCodeMap.put("化学", "E");
        mSubjectCodeMap.put("生物", "F");
        mSubjectCodeMap.put("地理", "G");
        mSubjectCodeMap.put("历史", "H");
        mSubjectCodeMap.put("政治", "I");
        mSubjectCodeMap.put("TOEFL", "J");
        mSubjectCodeMap.put("IELTS", "K");
        mSubjectCodeMap.put("SAT", "L");
        mSubjectCodeMap.put("ACT", "M");
        mSubjectCodeMap.put("GRE", "N");
        mSubjectCodeMap.put("GMAT", "O");
        mSubjectCodeMap.put("剑桥少儿英语", "P");
        mSubjectCodeMap.put("新概念英语", "Q");
        mSubjectCodeMap.put("科学", "R");
        mSubjectCodeMap.put("全部", "S");


        // The trailing commas in these array initialisers add no element. Each 学前年级 to 六年级 entry
        // holds exactly four subjects.
        mGradeSubjectMap.put("学前年级", new String[]{"全部", "语文", "英语", "数学",});
        mGradeSubjectMap.put("一年级", new String[]{"全部", "语文", "英语", "数学",});
        mGradeSubjectMap.put("二年级", new String[]{"全部", "语文", "英语", "数学",});
        mGradeSubjectMap.put("三年级", new String[]{"全部", "语文", "英语", "数学",});
        mGradeSubjectMap.put("四年级", new String[]{"全部", "语文", "英语", "数学",});
        mGradeSubjectMap.put("五年级", new String[]{"全部", "语文", "英语", "数学",});
        mGradeSubjectMap.put("六年级", new String[]{"全部", "语文", "英语", "数学",});
        mGradeSubjectMap.put("初一", new String[]{"全部", "语文", "英语", "数学", "科学",});
        mGradeSubjectMap.put("初二", new String[]{"全部", "语文", "英语", "数学", "物理", "科学",});
        mGradeSubjectMap.put("初三", new String[]{"全部", "语文", "英语", "数学", "物理", "化学", "生物", "科学",});
        mGradeSubjectMap.put("高一", new String[]{"全部", "语文", "英语", "数学", "物理", "化学", "生物", "地理", "历史", "政治"});
        mGradeSubjectMap.put("高二", new String[]{"全部", "语文", "英语", "数学", "物理", "化学", "生物", "地理", "历史", "政治"});
        mGradeSubjectMap.put("高三", new String[]{"全部", "语文", "英语", "数学", "物理", "化学", "生物", "地理", "历史", "政治"});
        mGradeSubjectMap.put("语言培训", new String[]{"全部", "TOEFL", "IELTS", "SAT", "ACT", "GRE", "GMAT", "剑桥少儿英语", "新概念英语"});
        mGradeSubjectMap.put("全部", new String[]{"全部", "语文", "英语", "数学", "物理", "化学", "生物", "地理", "历史", "政治", "科学", "TOEFL", "IELTS", "SAT", "ACT", "GRE", "GMAT", "剑桥少儿英语", "新概念英语"});


    }


    /**
     * initView has to run before initData. getClassList needs the recycler view and reads
     * myClassTypes, and initView sets both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uk_main);
        initView();

        initData();
        initClick();

    }

    private void initView() {
        tvEmptyText = (TextView) findViewById(R.id.tvEmptyText);
        layoutEmpty = (LinearLayout) findViewById(R.id.layoutEmpty);
        mRecyclerView = (LRecyclerView) findViewById(R.id.recyclerView);
        ivRight = (ImageView) findViewById(R.id.ivRight);
        ll_selector_School = (LinearLayout) findViewById(R.id.ll_selector_School);
        tv_SchoolName = (TextView) findViewById(R.id.tv_SchoolName);
        ll_selectorGradAndSubject = (LinearLayout) findViewById(R.id.ll_selectorGradAndSubject);
        tv_gradName = (TextView) findViewById(R.id.tv_gradName);
        tv_subjectName = (TextView) findViewById(R.id.tv_subjectName);
        views = findViewById(R.id.views);
        ivRight.setVisibility(View.VISIBLE);
        // The list view gets the wrapping LRecyclerViewAdapter, which supplies the refresh header
        // and load-more footer. Data changes still go through mDataAdapter.
        mDataAdapter = new UKClassListAdapter(this, false);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(0);
        mRecyclerView.setLoadMoreEnabled(true);
        mRecyclerView.setPullRefreshEnabled(true);
        // Load-more reuses the current pageNo, which the previous successful response has already
        // advanced.
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getClassList();
            }
        });
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes httpListener clear mDataList before it adds the fresh
                // results.
                pageNo = 1;
                getClassList();
            }
        });
        // Binds the adapter to the shared mDataList before any response arrives.
        mDataAdapter.setDataList(mDataList);
        ivRight.setImageResource(R.mipmap.ic_search);
        setTitle("课程列表");
        classifyStatus = getIntent().getStringExtra(KEYCLASSTYPE);
        // getClassList calls replace on myClassTypes, so the starting intent is expected to carry
        // KEYCLASSTYPE.
        myClassTypes = classifyStatus;
        findListModelList = (ArrayList<FindListModel>) getIntent().getSerializableExtra(ALLCLASSTYPE);
        // Absent until the Find tab has loaded the class types; the popup then offers none.
        if (findListModelList == null) findListModelList = new ArrayList<>();
        tvEmptyText.setText("这里空空如也喔");
    }

    /**
     * The loading dialog opened here is closed by httpListener's onFinish or onFailed.
     */
    private void initData() {
        showLoadingDialog();
        getClassList();
    }

    private void initClick() {
        ivRight.setOnClickListener(this);
        ll_selector_School.setOnClickListener(this);
        ll_selectorGradAndSubject.setOnClickListener(this);
        layoutEmpty.setOnClickListener(this);
    }

    /**
     * Shared by every getClassList call. It reads pageNo when the response arrives, which decides
     * whether to replace or append.
     */
    IHttpListener httpListener = new IHttpListener<String>() {
        @Override
        public void onSucceed(int what, Result<String> result) {

            // On a server-reported error only the message is shown. The list and pageNo stay as
            // they were.
            if (!result.isSucceed()) {
                UiUtils.makeText(result.getErrorMessage());
            } else {
                List<UKClassInfo> classList = JSON.parseArray(result.getResult(), UKClassInfo.class);
                if (classList == null) {
                    classList = new ArrayList<>();
                }
                // An empty first page shows layoutEmpty and leaves pageNo at 1, so tapping the
                // empty view asks for page 1 again.
                if (classList == null || (classList.size() == 0 && pageNo == 1)) {
                    mDataAdapter.setDataList(new ArrayList<UKClassInfo>());
                    mRecyclerView.setEmptyView(layoutEmpty);
                } else {
                    // Trace: the first page returns 10 items, so mDataList is cleared, filled with
                    // 10, and pageNo becomes 2 for the next load-more.
                    if (pageNo == 1) {
                        mDataList.clear();
                    }
                    pageNo++;
                    mDataList.addAll(classList);
                    mDataAdapter.setDataList(mDataList);
                    // Only a completely empty page turns load-more off; a short page does not.
                    // pageNo has still been raised. The popup buttons turn load-more back on.
                    if (classList.size() == 0) {
                        mRecyclerView.setNoMore(true);
                    }
                }
            }
        }

        @Override
        public void onFailed(int what) {
            dismissLoadingDialog();
            // A failure on a later page keeps the rows already loaded. Only a failed first page
            // swaps in the empty view.
            if (pageNo == 1) {
                mDataAdapter.setDataList(new ArrayList<UKClassInfo>());
                mRecyclerView.setEmptyView(layoutEmpty);
            }
        }

        @Override
        public void onFinish(int what) {
            dismissLoadingDialog();
            // Ends the header or footer spinner after every request, whether it succeeded or
            // failed.
            mRecyclerView.refreshComplete();
        }
    };

    /**
     * 获取课程列表
     */
    private void getClassList() {

        // Builds the request from the committed filter fields. The student id comes from the
        // logged-in user on each call.
        HashMap<String, String> param = new HashMap<>();
        param.put("studentId", String.valueOf(LoginUtil.getUser().getStu_ukid()));
        param.put("pageNumber", String.valueOf(pageNo));
        param.put("pageSize", String.valueOf(pageSize));
        // 全部 is sent as an empty grade. Any other name is sent as its mGradeCodeMap code.
        if ("全部".equals(CGradName)) {
            param.put("grade", "");
        } else {
            param.put("grade", mGradeCodeMap.get(CGradName));
        }
        if ("全部".equals(CSubject)) {
            param.put("subject", "");
        } else {
            param.put("subject", mSubjectCodeMap.get(CSubject));
        }
        String myClassType;
        // -1 on its own becomes an empty classifyStatus. Otherwise replace strips every "-1,"
        // token, so "-1,3,5" is sent as "3,5".
        if ("-1".equals(myClassTypes)) {
            myClassType = "";
        } else {
            myClassType = myClassTypes.replace("-1,", "");
        }
        param.put("classifyStatus", myClassType);
        param.put("provinceCode", provinceCode);
        param.put("cityCode", cityCode);

        // The request runs asynchronously, and its result goes to httpListener.
        HttpRequest.requestPXJYServer(HttpConfig.GET_WXCLASS, param, httpListener);
    }

    /**
     * After a successful payment, every loaded class whose id equals the event's classId is set to
     * isPay 1 and the list is redrawn, with no new request.
     */
    public void onEventMainThread(UKBuyEvent event) {
        if (event.isPaySuccess()) {
            List<UKClassInfo> dataList = mDataAdapter.getDataList();
            for (UKClassInfo ukClassInfo : dataList) {
                if (ukClassInfo.getClassId() == event.getClassId()) {
                    ukClassInfo.setIsPay(1);
                }
            }
            mDataAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivRight:
                UiUtils.startActivity(this, SearchUkActivity.class);

                break;
            case R.id.layoutEmpty:
                // Retries with the current pageNo, which is still 1 when the empty view is
                // showing.
                showLoadingDialog();
                getClassList();
                break;
            case R.id.ll_selector_School:
                // getCity's listener closes this dialog once the province list request finishes or
                // fails.
                showLoadingDialog();
                getCity(provinceName);

                break;
            case R.id.ll_selectorGradAndSubject:
                String gradName;
                // An empty value means nothing has been committed yet. Mapping it to 全部 keeps the
                // lookup in showScreenPop and the popup selection valid.
                if (TextUtils.isEmpty(CGradName)) {
                    gradName = "全部";
                } else {
                    gradName = CGradName;
                }
                String subjectName;
                if (TextUtils.isEmpty(CSubject)) {
                    subjectName = "全部";
                } else {
                    subjectName = CSubject;
                }
                showScreenPop(gradName, subjectName);
                break;
        }
    }

    private void showScreenPop(String gradName, String subjectName) {
        // gradName must be a key of mGradeSubjectMap, otherwise Arrays.asList gets null. onClick
        // maps an empty grade to 全部 to keep this true. Each popup starts from the committed
        // choice, so picks left in a popup dismissed without submit are dropped.
        PGradName = gradName;
        // PSubject starts from the committed CSubject, not from subjectName. It can therefore be
        // empty while the grid highlights 全部.
        PSubject = CSubject;
        clickTag = 0;
        subjectTag = 0;
        // A new popup is built on each open, with the full grade list and the subject list for the
        // starting grade. Its class-type callback writes straight into myClassTypes, and an empty
        // choice clears both class-type fields.
        popUkSelector = new PopUkSelector(views, context, Arrays.asList(gradeArray), Arrays.asList(mGradeSubjectMap.get(gradName)), findListModelList, myClassTypes, new PopUkSelector.PopUkSelectorFace() {
            @Override
            public void getSelectClassTypes(String classType) {
                if (!TextUtils.isEmpty(classType)) {
                    myClassTypes = classType;
                } else {
                    classifyStatus = "";
                    myClassTypes = "";
                }
            }
        });
        // Highlights the committed grade and subject in the new popup.
        popUkSelector.popUpdateGradleAdapter.setSelection(gradName);
        popUkSelector.popUpdateSubjectAdapter.setSelection(subjectName);
        popUkSelector.gv_gradle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a grade clears the pending subject and swaps the subject grid to that
                // grade's list; picking 高一, for example, shows ten subjects.
                PGradName = gradeArray[position];
                clickTag = 1;
                PSubject = "";
                popUkSelector.popUpdateGradleAdapter.setSelection(PGradName);
                popUkSelector.popUpdateSubjectAdapter.setSelection(PSubject);
                popUkSelector.popUpdateSubjectAdapter.setSubjectList(Arrays.asList(mGradeSubjectMap.get(PGradName)));
            }
        });

        popUkSelector.gridView_subject.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                subjectTag = 1;
                // Reads the subject from the adapter, because the grid may have been swapped to
                // another grade's list since the popup opened.
                PSubject = popUkSelector.popUpdateSubjectAdapter.getItem(position);
                popUkSelector.popUpdateSubjectAdapter.setSelection(PSubject);
            }
        });
        popUkSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every click on the popup resets paging and turns load-more back on before the
                // button is checked.
                pageNo = 1;
                mRecyclerView.setNoMore(false);
                switch (view.getId()) {

                    case R.id.tv_callcell:
                        // Reset commits 全部 as the grade, an empty subject and -1 as the class
                        // type. It unchecks every class type and restores the 筛选 label before
                        // fetching.
                        clickTag = 0;
                        subjectTag = 0;
                        tv_gradName.setText("筛选");
                        tv_gradName.setTextColor(UiUtils.getColor(R.color.cart_text_default));
                        tv_gradName.setVisibility(View.VISIBLE);
                        // "-1" is the reset marker that getClassList turns into an empty
                        // classifyStatus.
                        myClassTypes = "-1";
                        PSubject = "";
                        CSubject = "";
                        for (int i = 0; i < popUkSelector.popUpdateClassTypeAdapter.classTypesList.size(); i++) {
                            popUkSelector.popUpdateClassTypeAdapter.classTypesList.get(i).setCheck(false);
                        }
                        popUkSelector.popUpdateGradleAdapter.setSelection("0");
                        popUkSelector.popUpdateSubjectAdapter.setSelection("0");
                        CGradName = "全部";
                        PGradName = gradeArray[0];
                        tv_subjectName.setVisibility(View.GONE);
                        popUkSelector.dismiss();
                        getClassList();
                        break;
                    case R.id.tv_submit:
                        // clickTag and subjectTag record whether a grade or subject was picked in
                        // this popup. If neither was picked, the committed values stay, and an
                        // empty grade becomes 全部.
                        if (clickTag == 1) {
                            CGradName = PGradName;
                            CSubject = PSubject;
                        } else {
                            if (TextUtils.isEmpty(CGradName)) {
                                CGradName = "全部";
                            }
                        }
                        // Picking only a subject also commits PGradName, the grade shown when this
                        // popup opened.
                        if (subjectTag == 1) {
                            CGradName = PGradName;
                            CSubject = PSubject;
                        }
                        // Label rules: with grade 全部, a specific subject shows only the subject
                        // label, and otherwise the 筛选 label shows. With a specific grade, the
                        // grade label shows, plus the subject label unless the subject is 全部.
                        if ("全部".equals(CGradName)) {
                            if (!TextUtils.isEmpty(CSubject) && !"全部".equals(CSubject)) {
                                tv_gradName.setVisibility(View.GONE);
                                tv_subjectName.setVisibility(View.VISIBLE);
                                tv_subjectName.setText(CSubject);
                                tv_subjectName.setTextColor(UiUtils.getColor(R.color.color_find_bag));
                            } else {
                                tv_gradName.setText("筛选");
                                tv_gradName.setVisibility(View.VISIBLE);
                                tv_gradName.setTextColor(UiUtils.getColor(R.color.cart_text_default));

                                tv_subjectName.setVisibility(View.GONE);
                            }

                        } else {
                            tv_gradName.setVisibility(View.VISIBLE);
                            tv_gradName.setText(CGradName);
                            tv_gradName.setTextColor(UiUtils.getColor(R.color.color_find_bag));
                            if ("全部".equals(CSubject)) {
                                tv_subjectName.setVisibility(View.GONE);
                            } else {
                                tv_subjectName.setVisibility(View.VISIBLE);
                                tv_subjectName.setText(CSubject);
                                tv_subjectName.setTextColor(UiUtils.getColor(R.color.color_find_bag));
                            }
                        }
                        // The request uses the values just committed. The flags are cleared
                        // afterwards so the next popup starts fresh.
                        getClassList();
                        clickTag = 0;
                        subjectTag = 0;
                        popUkSelector.dismiss();
                        break;
                }
            }
        });
        // The popup opens anchored below the grade/subject bar.
        popUkSelector.showAsDropDown(ll_selectorGradAndSubject);
    }


    /**
     * 获取地区列表
     */
    public void getCity(final String provinceName) {
        HashMap<String, String> param = new HashMap<>();

        HttpRequest.requestPXJYServer(HttpConfig.UK_GETSCHOOLNAME, param, new IHttpListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> result) {
                if (!result.isSucceed()) {
                    UiUtils.makeText(result.getErrorMessage());
                } else {
                    // The parsed list goes straight to the popup. showAddressSelector indexes
                    // entry 0, so it relies on at least one province with at least one city.
                    List<PopSchoolNameMode> popSchoolNameModes = JSON.parseArray(result.getResult(), PopSchoolNameMode.class);
                    showAddressSelector(popSchoolNameModes, provinceName);
                }
            }

            @Override
            public void onFailed(int what) {
                // Closes the loading dialog that onClick opened before this request.
                dismissLoadingDialog();
            }

            @Override
            public void onFinish(int what) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 显示省市选择弹窗
     */
    private void showAddressSelector(List<PopSchoolNameMode> dataList, String strProvinceNames) {

        // The selection callbacks write straight into the shared region fields. Submit then only
        // relabels and fetches with whatever was last tapped.
        popUpdateClassSchoolSelect = new PopUpdateClassSchoolSelect(views, context, new PopUpdateClassSchoolSelect.MySchoolNameFace() {
            @Override
            public void getProvinceInfo(String strProvinceName, String strProvinceCode, List<PopSchoolNameMode.CityVosBean> cityVosBeanList) {

                provinceCode = strProvinceCode;

                provinceName = strProvinceName;
                // Picking a province selects its first city by default, so each province needs a
                // non-empty city list.
                cityCode = cityVosBeanList.get(0).getCityCode();
                cityName = cityVosBeanList.get(0).getCityName();
                popUpdateClassSchoolSelect.popCityAdapter.setCityNames(cityName);
                popUpdateClassSchoolSelect.popCityAdapter.setDataList(cityVosBeanList);
                popUpdateClassSchoolSelect.popCityAdapter.notifyDataSetChanged();
            }


            @Override
            public void getCityInfo(String strCityName, String strCityCode) {
                // A city tap replaces only the city code and name. The province stays as last
                // chosen.
                cityCode = strCityCode;
                cityName = strCityName;
            }

        });

        // With no region chosen yet, the first province and its first city are used as the
        // starting selection.
        if (TextUtils.isEmpty(strProvinceNames)) {

            provinceName = dataList.get(0).getProvinceName();
            provinceCode = dataList.get(0).getProvinceCode();
            cityName = dataList.get(0).getCityVos().get(0).getCityName();
            cityCode = dataList.get(0).getCityVos().get(0).getCityCode();
            popUpdateClassSchoolSelect.popCityAdapter.setDataList(dataList.get(0).getCityVos());
        } else {
            // With a stored province, only its city list is loaded; if several names match, the
            // last one wins. cityName keeps the last chosen city.
            provinceName = strProvinceNames;
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).getProvinceName().equals(strProvinceNames)) {
                    popUpdateClassSchoolSelect.popCityAdapter.setDataList(dataList.get(i).getCityVos());
                }
            }
        }
        // Highlights the current province and city in the two lists before they are shown.
        popUpdateClassSchoolSelect.popProvinceAdapter.setProvinceNames(provinceName);
        popUpdateClassSchoolSelect.popCityAdapter.setCityNames(cityName);
        popUpdateClassSchoolSelect.popProvinceAdapter.setDataList(dataList);

        popUpdateClassSchoolSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any click resets paging and turns load-more back on, as the grade/subject popup
                // does.
                pageNo = 1;
                mRecyclerView.setNoMore(false);
                switch (view.getId()) {
                    case R.id.tv_submit:
                        // An empty provinceName shows the 地区 placeholder. Otherwise the label
                        // reads "province city".
                        if (TextUtils.isEmpty(provinceName)) {
                            tv_SchoolName.setText("地区");
                            tv_SchoolName.setTextColor(UiUtils.getColor(R.color.cart_text_default));
                        } else {
                            tv_SchoolName.setText(provinceName + " " + cityName);
                            tv_SchoolName.setTextColor(UiUtils.getColor(R.color.color_find_bag));
                        }
                        getClassList();
                        popUpdateClassSchoolSelect.dismiss();
                        break;
                    case R.id.tv_callcell:
                        tv_SchoolName.setText("地区");
                        tv_SchoolName.setTextColor(UiUtils.getColor(R.color.cart_text_default));
                        // Clearing provinceName makes the next opening of the popup fall back to
                        // the first province and city. cityName is left as it is until then.
                        provinceName = "";
                        provinceCode = null;
                        cityCode = null;
                        getClassList();
                        popUpdateClassSchoolSelect.dismiss();
                        break;
                }
            }
        });
        // The popup opens anchored below the region bar.
        popUpdateClassSchoolSelect.showAsDropDown(ll_selector_School);
    }


    public void cellSet() {
    }
}
