/*
 * Loads the logged-in student's study summary from the server and shows it as a pull-to-refresh
 * list under a header that describes today's classes. initData sends the request with the student
 * id. On success it parses the JSON into StudyModel, builds a fresh adapter pair for the list, and
 * fills the header with today's class count, the next class name, the period number and the start
 * time. The next-class row opens a play screen or a live screen depending on class type. initData
 * runs when the view is created, on every pull-to-refresh and on every onResume, and onFinish ends
 * both the refresh animation and the loading dialog.
 */
package com.talmedor.app.pxwx.ui.study;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.adapter.StudyListAdapter;
import com.talmedor.app.pxwx.base.BaseFragment;
import com.talmedor.app.pxwx.bean.StudyModel;
import com.talmedor.app.pxwx.http.HttpConfig;
import com.talmedor.app.pxwx.http.HttpRequest;
import com.talmedor.app.pxwx.http.IHttpListener;
import com.talmedor.app.pxwx.http.Result;
import com.talmedor.app.pxwx.ui.uk.UkLiveActivity;
import com.talmedor.app.pxwx.ui.uk.UkPlayActivity;
import com.talmedor.app.pxwx.utils.LoginUtil;
import com.talmedor.app.pxwx.utils.UiUtils;

import java.util.HashMap;

/**
 * 学习首页
 */

public class StudyFragment extends BaseFragment {
    /**
     * Returned by getSelfTag as this fragment's tag.
     */
    private String Tag = "StudyFragment";
    private LRecyclerView mRecyclerView;
    private StudyListAdapter studyListAdapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private TextView tv_tadyClassTimes;//今日上课数量
    private TextView tv_tadyClassName;//下节课程名称
    private TextView tv_tadyTime;//下节课的时间
    private ImageView iv_tadyTime;//时间左侧的艺术字图片
    private ImageView iv_next;//下一节课的图片
    private TextView tv_tadyClassS;//第几节课


    private LinearLayout ll_toNext;

    @Override
    public CharSequence getTitle(Resources r) {
        return "";
    }

    @Override
    public String getSelfTag() {
        return this.Tag;
    }

    /**
     * The loading dialog shown here is closed by the onFinish or onFailed callback of the request
     * that initData starts.
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_study, container, false);
        mRecyclerView = (LRecyclerView) view.findViewById(R.id.mRecyclerView);
        tv_tadyClassTimes = (TextView) view.findViewById(R.id.tv_tadyClassTimes);//今日上课数量
        tv_tadyClassName = (TextView) view.findViewById(R.id.tv_tadyClassName);//下节课程名称
        tv_tadyTime = (TextView) view.findViewById(R.id.tv_tadyTime);//下节课的时间
        iv_tadyTime = (ImageView) view.findViewById(R.id.iv_tadyTime);//时间左侧的艺术字图片
        iv_next = (ImageView) view.findViewById(R.id.iv_next);//下一节课的图片
        tv_tadyClassS = (TextView) view.findViewById(R.id.tv_tadyClassS);//第几节课

        ll_toNext = (LinearLayout) view.findViewById(R.id.ll_toNext);//下一节课点击

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        showLoadingDialog();
        initData();
        return view;
    }

    private void initData() {
        HashMap<String, String> parm = new HashMap<>();
        // The id comes from LoginUtil.getUser(), so a user must be logged in before this runs.
        parm.put("studentId", String.valueOf(LoginUtil.getUser().getStu_ukid()));
        HttpRequest.requestPXJYServer(HttpConfig.GET_STUDYINFO, parm, new IHttpListener<String>() {

            @Override
            public void onSucceed(int what, Result<String> t) {

                // A server-side failure shows the returned message and returns early, leaving the
                // list and header as they were.
                if (!t.isSucceed()) {
                    UiUtils.showToastSafe(t.getErrorMessage());
                    return;
                }
                // Each success replaces the adapter and registers the refresh listener again, so
                // the list always reflects the latest response.
                StudyModel studyModel = JSON.parseObject(t.getResult(), StudyModel.class);
                studyListAdapter = new StudyListAdapter(context, studyModel, false);
                mLRecyclerViewAdapter = new LRecyclerViewAdapter(studyListAdapter);
                mRecyclerView.setAdapter(mLRecyclerViewAdapter);
                // 下拉刷新与加载更多的进度样式
                mRecyclerView.setRefreshProgressStyle(23);
                mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
                mRecyclerView.setLoadingMoreProgressStyle(0);
                mRecyclerView.setPullRefreshEnabled(true);
                mRecyclerView.setLoadMoreEnabled(false);
                // A pull calls initData again, which runs this whole callback anew on the next
                // response.
                mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        initData();
                    }

                });


                //设置Header第一部分的数据
                if (studyModel.getUkItem().getItemCount() == 0) {
                    // With no classes today the header shows a fixed message and a count of 0,
                    // hides the time, both icons and the period, and disables the next-class row.
                    tv_tadyClassName.setText("今天没有课次安排");
                    tv_tadyClassTimes.setText("0");
                    tv_tadyTime.setVisibility(View.GONE);
                    iv_tadyTime.setVisibility(View.GONE);
                    iv_next.setVisibility(View.GONE);
                    tv_tadyClassS.setVisibility(View.GONE);

                    ll_toNext.setEnabled(false);
                } else {
                    tv_tadyTime.setVisibility(View.VISIBLE);
                    tv_tadyClassS.setVisibility(View.VISIBLE);
                    iv_next.setVisibility(View.VISIBLE);
                    tv_tadyClassTimes.setText("" + studyModel.getUkItem().getItemCount());
                    // Without a next-class name no listener is set, so the tap stays off.
                    ll_toNext.setEnabled(!TextUtils.isEmpty(studyModel.getUkItem().getItemInfo().getName()));
                    // The click listener reads studyModel when the row is tapped, which is the
                    // response captured when the listener was set.
                    if (!TextUtils.isEmpty(studyModel.getUkItem().getItemInfo().getName())) {
                        tv_tadyClassName.setText(studyModel.getUkItem().getItemInfo().getName());
                        ll_toNext.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // classType 1 opens UkPlayActivity and any other value opens
                                // UkLiveActivity. Both receive the relation class id and KEY_ISPAY
                                // set to true.
                                if (1 == studyModel.getUkItem().getItemInfo().getClassType()) {
                                    Intent intent = new Intent(UiUtils.getContext(), UkPlayActivity.class);
                                    intent.putExtra(UkPlayActivity.KEY_CLASSID, studyModel.getUkItem().getItemInfo().getRelationClassId());
                                    intent.putExtra(UkPlayActivity.KEY_ISPAY, true);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(UiUtils.getContext(), UkLiveActivity.class);
                                    intent.putExtra(UkLiveActivity.KEY_CLASSID, studyModel.getUkItem().getItemInfo().getRelationClassId());
                                    intent.putExtra(UkLiveActivity.KEY_ISPAY, true);
                                    startActivity(intent);
                                }
                            }
                        });
                    }

                    // A null current item leaves the period text unchanged.
                    if (studyModel.getUkItem().getItemInfo().getCurrentItem() != null) {
                        tv_tadyClassS.setText("第" + studyModel.getUkItem().getItemInfo().getCurrentItem() + "课时");
                    }

                    if (!TextUtils.isEmpty(studyModel.getUkItem().getItemInfo().getStartStr())) {
                        iv_tadyTime.setVisibility(View.VISIBLE);
                        // The start string is split on spaces and its second part is taken as the
                        // clock time; the hour is the text before the colon. For "x 14:30" the
                        // hour is 14, so the text becomes "下午 14:30" (afternoon), while "x 09:05"
                        // gives 9 and "上午 09:05" (morning).
                        String startTimes = studyModel.getUkItem().getItemInfo().getStartStr().split(" ")[1];
                        String times = startTimes.split(":")[0];
                        if (Integer.parseInt(times) >= 12) {
                            tv_tadyTime.setText("下午" + " " + startTimes);
                        } else {
                            tv_tadyTime.setText("上午" + " " + startTimes);
                        }

                    }

                }
            }

            // A failed request only closes the dialog, so the list and header keep their earlier
            // content.
            @Override
            public void onFailed(int what) {

                dismissLoadingDialog();
            }

            // Stops the refresh animation after a pull and closes the loading dialog.
            @Override
            public void onFinish(int what) {
                mRecyclerView.refreshComplete();
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Reloads the summary each time the fragment resumes, so changes made on other screens appear
     * on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        initData();
    }


}
