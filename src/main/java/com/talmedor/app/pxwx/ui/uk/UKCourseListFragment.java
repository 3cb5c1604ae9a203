/*
 * Lists the videos of one UK class in an LRecyclerView and fetches them all in a single request.
 * An "apply" flag decides whether a header that opens the class materials is attached to the list,
 * and it is also handed to the adapter. Video taps go from the adapter up through MyToplayFace to
 * whoever set it. The fragment subscribes to UKBuyEvent on EventBus from createView until
 * onDestroy. When such an event has type 1 and the adapter is not yet in apply mode, it switches
 * to apply mode and reloads through refreshData.
 */
package com.talmedor.app.pxwx.ui.uk;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.adapter.UKCourseListAdapter;
import com.talmedor.app.pxwx.base.BaseFragment;
import com.talmedor.app.pxwx.bean.UKClassInfo;
import com.talmedor.app.pxwx.bean.UKVideoInfo;
import com.talmedor.app.pxwx.events.UKBuyEvent;
import com.talmedor.app.pxwx.http.HttpConfig;
import com.talmedor.app.pxwx.http.HttpRequest;
import com.talmedor.app.pxwx.http.IHttpListener;
import com.talmedor.app.pxwx.http.Result;
import com.talmedor.app.pxwx.utils.LoginUtil;
import com.talmedor.app.pxwx.utils.UiUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 课程列表
 */
public class UKCourseListFragment extends BaseFragment {
    private static final String TAG = "MyClassListFragment";
    private static final String KEY_CLASS_INFO = "key_classInfo";
    private static final String KEY_ISAPPLY = "key_isapply";
    private LRecyclerView mRecyclerView = null;
    private UKCourseListAdapter myClassListAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    /**
     * Comes from the arguments and is dereferenced without a null check by createView, both
     * loaders and the click handlers, so newInstance must be given a non-null value.
     */
    private UKClassInfo ukClassInfo;

    private LinearLayout layoutEmpty;
    /**
     * Starts from the arguments and can only change to true, in onEventMainThread. The load
     * callbacks read it to decide whether the header is attached.
     */
    private boolean isApply;
    @Override
    public String getSelfTag() {
        return TAG;
    }

    /**
     * Inflated with no parent in each createView call, and attached only when a load callback
     * finds isApply true.
     */
    private View headerView;




    public void setFace(MyToplayFace face) {
        this.face = face;
    }

    /**
     * May be null; the adapter callback in createView then drops the tap.
     */
    private MyToplayFace face;

    /**
     * Receives the chosen video with the same six values that the adapter's ToPlayVideoFace passes
     * on.
     */
    public interface MyToplayFace {
        void toMyPlayVideo(String videoKey, String name, int duration, int id,
                           int relationClassId, int relationId);
    }

    /**
     * The class info travels as a Serializable in the arguments and is read back in onCreate under
     * the same key.
     */
    public static UKCourseListFragment newInstance(UKClassInfo ukClassInfo, boolean isApply) {
        UKCourseListFragment fragment = new UKCourseListFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_CLASS_INFO, ukClassInfo);
        args.putBoolean(KEY_ISAPPLY, isApply);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public CharSequence getTitle(Resources r) {
        return "";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            ukClassInfo = (UKClassInfo) getArguments().getSerializable(KEY_CLASS_INFO);
            isApply = getArguments().getBoolean(KEY_ISAPPLY, false);
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_course_list, container, false);
        RelativeLayout ll_files = (RelativeLayout) view.findViewById(R.id.ll_files);
        headerView = inflater.inflate(R.layout.head_fragment_my_course_list, null, false);
        RelativeLayout ll_head = (RelativeLayout) headerView.findViewById(R.id.ll_head);
        mRecyclerView = (LRecyclerView) view.findViewById(R.id.listView);
        layoutEmpty = (LinearLayout)view.findViewById(R.id.layoutEmpty);
        // The adapter gets the apply flag at construction and the class type converted to a
        // string.
        myClassListAdapter = new UKCourseListAdapter(context, isApply, String.valueOf(ukClassInfo.getType()));
        myClassListAdapter.setFace(new UKCourseListAdapter.ToPlayVideoFace() {
            @Override
            public void toPlayVideo(String videoKey, String name, int duration, int id, int relationClassId, int relationId) {
                if (face != null) {
                    face.toMyPlayVideo(videoKey, name, duration, id, relationClassId, relationId);
                }
            }
        });
        // The wrapping adapter is what holds the optional header view that the loaders add and
        // remove.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(myClassListAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(0);
        // Load-more and pull-refresh are both off, because one request fetches up to 1000 videos
        // and nothing else ever reloads except the UKBuyEvent path.
        mRecyclerView.setLoadMoreEnabled(false);
        mRecyclerView.setPullRefreshEnabled(false);

        // The subscription is removed in onDestroy, so events keep arriving while the fragment
        // exists, even between view recreations.
        EventBus.getDefault().register(this);
        initData();
        // ll_head sits inside headerView, so this handler can only be reached while the header is
        // attached.
        ll_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //资料
                Intent intent = new Intent(getActivity(), UKDataListActivity.class);
                intent.putExtra(UKDataListActivity.KEY_CLASSID, String.valueOf(ukClassInfo.getClassId()));
                intent.putExtra(UKDataListActivity.KEY_TEACHER_NAME, ukClassInfo.getTeacherName());
                intent.putExtra(UKDataListActivity.KEY_CLASS_NAME, "课程资料");

                startActivity(intent);
            }
        });
        // The files entry is hidden only for a paid class outside apply mode. With isApply false
        // and isPay 1 it is GONE; with isApply true it is shown whatever isPay is.
        if (!isApply && ukClassInfo.getIsPay() == 1) {
            ll_files.setVisibility(View.GONE);
        } else {
            ll_files.setVisibility(View.VISIBLE);
            ll_files.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //资料
                    Intent intent = new Intent(getActivity(), UKDataListActivity.class);
                    intent.putExtra(UKDataListActivity.KEY_CLASSID, String.valueOf(ukClassInfo.getClassId()));
                    intent.putExtra(UKDataListActivity.KEY_TEACHER_NAME, ukClassInfo.getTeacherName());
                    intent.putExtra(UKDataListActivity.KEY_CLASS_NAME, "课程资料");

                    startActivity(intent);
                }
            });
        }
        return view;
    }

    /**
     * EventBus delivers to methods named onEventMainThread on the main thread, so the views can be
     * touched directly here. The check uses the adapter's flag, not the field.
     */
    public void onEventMainThread(UKBuyEvent event) {
        if (!myClassListAdapter.isApply()) {
            if (event.getType() == 1) {

                isApply = event.getType() == 1;
                refreshData();
            }

        }
    }

    /**
     * Sends the same request as initData. Unlike initData, it pushes the new flag into the adapter
     * and removes the header before adding it again.
     */
    private void refreshData() {
        HashMap<String, String> param = new HashMap<>();
        param.put("classId", String.valueOf(ukClassInfo.getClassId()));
        param.put("studentId", String.valueOf(LoginUtil.getUser().getStu_ukid()));
        param.put("pageNumber", "1");

        // Page 1 with a size of 1000 loads the whole list at once; any videos past 1000 are not
        // requested.
        param.put("pageSize", "1000");
        HttpRequest.requestPXJYServer(HttpConfig.GET_UK_VIDEO, param, new IHttpListener<String>() {

            @Override
            public void onSucceed(int what, Result<String> t) {
                myClassListAdapter.setApply(isApply);
                if (isApply) {
                    mLRecyclerViewAdapter.removeHeaderView();
                    mLRecyclerViewAdapter.addHeaderView(headerView);
                } else {
                    mLRecyclerViewAdapter.removeHeaderView();
                }
                // A server-level failure shows its message and falls back to an empty list with
                // the empty view.
                if (!t.isSucceed()) {
                    UiUtils.makeText(t.getErrorMessage());
                    myClassListAdapter.setDataList(new ArrayList<UKVideoInfo>());
                    mRecyclerView.setEmptyView(layoutEmpty);
                } else {
                    // A null or empty parse result is handled the same way as a failure, minus the
                    // message.
                    List<UKVideoInfo> list = JSON.parseArray(t.getResult(), UKVideoInfo.class);
                    if (list != null && list.size() != 0) {
                        myClassListAdapter.setDataList(list);
                    } else {
                        myClassListAdapter.setDataList(new ArrayList<UKVideoInfo>());
                        mRecyclerView.setEmptyView(layoutEmpty);
                    }
                }
            }

            @Override
            public void onFailed(int what) {
                // As on success: the adapter learns the mode, and the header is not added twice.
                myClassListAdapter.setApply(isApply);
                if (isApply) {
                    mLRecyclerViewAdapter.removeHeaderView();
                    mLRecyclerViewAdapter.addHeaderView(headerView);
                } else {
                    mLRecyclerViewAdapter.removeHeaderView();
                }
                myClassListAdapter.setDataList(new ArrayList<UKVideoInfo>());
                mRecyclerView.setEmptyView(layoutEmpty);
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * Called once from each createView. It adds the header without removing it first and leaves
     * the adapter in the mode it was built with.
     */
    private void initData() {
        HashMap<String, String> param = new HashMap<>();
        param.put("classId", String.valueOf(ukClassInfo.getClassId()));
        param.put("studentId", String.valueOf(LoginUtil.getUser().getStu_ukid()));
        param.put("pageNumber", "1");
        param.put("pageSize", "1000");
        HttpRequest.requestPXJYServer(HttpConfig.GET_UK_VIDEO, param, new IHttpListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> t) {
                if (isApply) {
                    mLRecyclerViewAdapter.addHeaderView(headerView);
                } else {
                    mLRecyclerViewAdapter.removeHeaderView();
                }
                if (!t.isSucceed()) {
                    UiUtils.makeText(t.getErrorMessage());
                    myClassListAdapter.setDataList(new ArrayList<UKVideoInfo>());
                    mRecyclerView.setEmptyView(layoutEmpty);
                } else {
                    List<UKVideoInfo> list = JSON.parseArray(t.getResult(), UKVideoInfo.class);
                    if (list != null && list.size() != 0) {
                        myClassListAdapter.setDataList(list);
                    } else {
                        myClassListAdapter.setDataList(new ArrayList<UKVideoInfo>());
                        mRecyclerView.setEmptyView(layoutEmpty);
                    }
                }
            }

            // A transport failure gives the same empty state as a server failure, but shows no
            // message.
            @Override
            public void onFailed(int what) {
                if (isApply) {
                    mLRecyclerViewAdapter.addHeaderView(headerView);
                } else {
                    mLRecyclerViewAdapter.removeHeaderView();
                }
                myClassListAdapter.setDataList(new ArrayList<UKVideoInfo>());
                mRecyclerView.setEmptyView(layoutEmpty);
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * Undoes the register call made in createView, so this fragment stops receiving UKBuyEvent
     * after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
