/*
 * Shows one status tab of the student's class list. The status comes from the fragment arguments
 * and sets the tab title, the request and the row adapter. createView builds the pull-to-refresh
 * list and fetches the whole list in one request. The shared listener then fills the adapter or
 * shows the empty layout, and it ends the refresh animation. Registration with EventBus in
 * onCreate and removal in onDestroy let purchase and refresh events reload the list while the
 * fragment lives.
 */
package com.talmedor.app.pxwx.ui.study;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.adapter.UKClassListAdapter2;
import com.talmedor.app.pxwx.base.BaseFragment;
import com.talmedor.app.pxwx.bean.UKClassInfo;
import com.talmedor.app.pxwx.events.RefreshUkListEvent;
import com.talmedor.app.pxwx.events.UKBuyEvent;
import com.talmedor.app.pxwx.http.HttpConfig;
import com.talmedor.app.pxwx.http.HttpRequest;
import com.talmedor.app.pxwx.http.IHttpListener;
import com.talmedor.app.pxwx.http.Result;
import com.talmedor.app.pxwx.ui.MainActivity;
import com.talmedor.app.pxwx.utils.LoginUtil;
import com.talmedor.app.pxwx.utils.UiUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *
 * 课程页 课程列表Fragment 包括  未开课

 已结课
 开课中

 */
public class UKListFragment extends BaseFragment {

    /**
     * Returned by getSelfTag as this fragment's tag.
     */
    private static final String TAG = "MyClassListFragment";

    /**
     * Argument keys read in onCreate; newInstance fills only the status and apply keys, so
     * gradeCode stays null for fragments built through it.
     */
    private static final  String KEY_GRADE_CODE = "key_grade_code";
    private static final  String KEY_STATUS = "key_status";
    private static final  String KEY_ISAPPLY = "key_isApply";

    private String gradeCode;
    private String status;
    /**
     * When false, initData sends no request and the list stays empty; newInstance always sets it
     * to true.
     */
    private boolean isApply;

    private LinearLayout layoutEmpty ;
    private LRecyclerView mRecyclerView ;
    private UKClassListAdapter2 myClassListAdapter = null ;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null ;
    private TextView tv_addClass;
    private LinearLayout ll_add;

    /**
     * Puts the status and a true apply flag in the arguments, so they are still there when the
     * framework recreates the fragment.
     */
    public static UKListFragment newInstance(String status ){
        UKListFragment f = new UKListFragment() ;

        Bundle b = new Bundle() ;
        b.putCharSequence(KEY_STATUS, status);
        b.putBoolean(KEY_ISAPPLY, true);
        f.setArguments(b);
        return f ;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            gradeCode = args.getString(KEY_GRADE_CODE);
            status = args.getString(KEY_STATUS);
            // A missing key reads as false, which turns off loading.
            isApply = args.getBoolean(KEY_ISAPPLY,false) ;
        }

        // 注册事件
        EventBus.getDefault().register(this);

    }

    @Override
    public View createView( LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_class_list, container, false);

        layoutEmpty = (LinearLayout) view.findViewById(R.id.layoutEmpty) ;
        tv_addClass = (TextView) view.findViewById(R.id.tv_addClass);
        ll_add = (LinearLayout) view.findViewById(R.id.ll_add);
        // Starts hidden and is handed to the list as its empty view only after an empty response
        // or a failure.
        layoutEmpty.setVisibility(View.INVISIBLE);
        mRecyclerView = (LRecyclerView) view.findViewById(R.id.listView) ;
        // The adapter gets the apply flag and status, so rows can differ from tab to tab.
        myClassListAdapter = new UKClassListAdapter2(context,isApply,status) ;
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(myClassListAdapter);

        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(0);

        // Paging is off because initData asks for page 1 with a page size of 2000, which loads the
        // whole list in one call.
        mRecyclerView.setLoadMoreEnabled(false);

        initListener();
        // The first fetch runs each time the view is created, so a rebuilt view reloads its data.
        initData() ;

        return view;
    }

    private void initListener() {

        // A pull reruns the full fetch, and the listener's onFinish calls refreshComplete to stop
        // the spinner.
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData() ;
            }
        });

        // Both add-class controls open MainActivity and finish the current activity, so pressing
        // back does not return here.
        tv_addClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 添加课程
                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });
        // Does the same as tv_addClass; for status "1", the response decides which of the two is
        // visible.
        ll_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 添加课程
                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });
    }

    /**
     * Builds the query from this tab's status and the logged-in user's student id and sends it
     * with the shared listener; it does nothing when isApply is false.
     */
    private void initData(){
        if(isApply) {

            HashMap<String, String> param = new HashMap<String, String>() ;

            param.put("status", status);
            // Needs a logged-in user, because the result of getUser() is dereferenced directly.
            param.put("studentId", "" + LoginUtil.getUser().getStu_ukid());
            param.put("pageNumber", "1");
            param.put("pageSize", "2000");


            HttpRequest.requestPXJYServer(HttpConfig.GET_UK_CLASS_LIST_BY_STATE,param,listener);
        }
    }

    /**
     * One listener serves every request from this fragment, so all responses update the same
     * adapter and views.
     */
    private IHttpListener listener = new IHttpListener<String>() {
        @Override
        public void onSucceed(int what, Result<String> t) {

            // A server-side error shows its message and the empty view but keeps the adapter's
            // current rows.
            if(!t.isSucceed()){
                UiUtils.makeText(t.getErrorMessage());
                mRecyclerView.setEmptyView(layoutEmpty);
            }else{
                // The result string is parsed as a JSON array of class records.
                List<UKClassInfo> list = JSON.parseArray(t.getResult(),UKClassInfo.class) ;
                // Null or empty data clears the adapter, and for status "1" tv_addClass is shown
                // in place of ll_add; other statuses leave both controls as the layout set them.
                if(list == null || list.size() == 0){
                    mRecyclerView.setEmptyView(layoutEmpty);
                    myClassListAdapter.setDataList(new ArrayList<UKClassInfo>());
                    // 没有课程时显示 添加课程
                    if ("1".equals(status)) {
                        ll_add.setVisibility(View.GONE);
                        tv_addClass.setVisibility(View.VISIBLE);
                    }
                }else{
                    // With rows present, status "1" swaps the controls: ll_add is shown and
                    // tv_addClass is hidden.
                    myClassListAdapter.setDataList(list);
                    if ("1".equals(status)) {
                        ll_add.setVisibility(View.VISIBLE);
                        tv_addClass.setVisibility(View.GONE);
                    }
                }
            }
        }

        @Override
        public void onFailed(int what) {
            // A failed request keeps the rows already in the adapter and only sets the empty view.
            mRecyclerView.setEmptyView(layoutEmpty);

            // 没有课程时显示 添加课程
            if ("1".equals(status)) {
                ll_add.setVisibility(View.GONE);
                tv_addClass.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFinish(int what) {
            // Stops the pull-to-refresh indicator once the request has finished.
            mRecyclerView.refreshComplete();
        }
    };

    // 支付成功后刷新列表
    public void onEventMainThread(UKBuyEvent event){
        // EventBus calls methods named onEventMainThread on the main thread; a purchase event
        // reloads the list only when the payment succeeded.
        if(event.isPaySuccess()){
            initData() ;
        }
    }


    // 收到刷新事件 刷新列表
    public void onEventMainThread(RefreshUkListEvent event){
        // Reloads unconditionally, whatever the event carries.
        initData() ;
    }

    @Override
    public CharSequence getTitle(Resources r) {

        String title = "" ;
        // Title keys on the status the list shows: "0" and "1" (in progress, the rows with studied
        // counts) have their own labels, and anything else reads as 已结课.
        if("0".equals(status)){
            title = "未开课" ;
        }else if("1".equals(status)) {
            title = "开课中" ;
        }else{
            title = "已结课" ;
        }

        return title;
    }

    @Override
    public String getSelfTag() {
        return TAG;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 解除事件
        EventBus.getDefault().unregister(this);
    }
}
