/*
 * Shows the signed-in student's UK orders as a paged list with pull-to-refresh and load-more, and
 * opens a detail screen for a tapped order. initData requests one page using the pageNo field,
 * appends the result to allList and passes the whole accumulated list to setDataList. setDataList
 * asks the server again about every order still in state 0 before the list reaches the adapter. A
 * refresh, or a RESULT_OK from the detail screen, resets pageNo to 1 so the next response replaces
 * allList instead of extending it. An InitEvent from the bus closes the screen.
 */
package com.talmedor.app.pxwx.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.adapter.MyUKOrderAdapter;
import com.talmedor.app.pxwx.base.BaseActivity;
import com.talmedor.app.pxwx.bean.UKOrder;
import com.talmedor.app.pxwx.events.InitEvent;
import com.talmedor.app.pxwx.events.UMengEnumEvent;
import com.talmedor.app.pxwx.http.HttpConfig;
import com.talmedor.app.pxwx.http.HttpRequest;
import com.talmedor.app.pxwx.http.IHttpListener;
import com.talmedor.app.pxwx.http.Result;
import com.talmedor.app.pxwx.utils.LoginUtil;
import com.talmedor.app.pxwx.utils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的uk订单
 */
public class MyUKOrderActivity extends BaseActivity
{
    private LRecyclerView mRecyclerView = null;
    private MyUKOrderAdapter myOrderAdapter = null;

    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;

    /**
     * Next page to request, counting from 1. It goes up by one after each accepted response,
     * including an empty page after the first.
     */
    private int pageNo = 1;
    private int pageSize = 10;

    /**
     * Every order loaded since the last page-1 response, in the order the server sent them. The
     * adapter is given this whole list, not just the newest page.
     */
    private List<UKOrder> allList = new ArrayList<>();
    /**
     * Counts the pay-state checks started by setDataList, while checkCount counts the ones that
     * finished. Neither is ever reset, so both count across every load of this screen and are only
     * compared with each other.
     */
    private int state0Count = 0;
    private int checkCount = 0;
    private LinearLayout layoutEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_my_uk_order);
        super.onCreate(savedInstanceState);
        initView();
        initListener();
        initData();
    }

    private void initView()
    {
        setTitle(getString(R.string.my_order));

        mRecyclerView = (LRecyclerView) findViewById(R.id.listView);
        layoutEmpty = (LinearLayout)findViewById(R.id.layoutEmpty);
        myOrderAdapter = new MyUKOrderAdapter(context);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(myOrderAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        //下拉刷新样式
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        //底部刷新样式
        mRecyclerView.setLoadingMoreProgressStyle(0);
        mRecyclerView.setLoadingMoreProgressStyle(0);
        //下拉刷新、加载更多能力开关
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadMoreEnabled(true);
    }

    private void initListener()
    {
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener()
        {
            @Override public void onItemClick(View view, int position)
            {
                UKOrder item = myOrderAdapter.getDataList().get(position);
                Intent intent = new Intent(context, UKOrderDetailsActivity.class);
                intent.putExtra("data", item);
                // Request code 0 is not checked in onActivityResult, so any RESULT_OK from the
                // detail screen triggers a reload.
                startActivityForResult(intent, 0);
            }
        });
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener()
        {
            @Override public void onLoadMore()
            {
                // Load-more keeps the current pageNo, which already points at the page after the
                // last one received.
                initData();
            }
        });
        mRecyclerView.setOnRefreshListener(new OnRefreshListener()
        {
            @Override public void onRefresh()
            {
                pageNo = 1;
                initData();
            }
        });
    }

    @Override protected void onResume()
    {
        super.onResume();
        UiUtils.customEvent(this, UMengEnumEvent.MY_ORDER_LIST.getId());
    }

    @Override public void onEventMainThread(InitEvent initEvent)
    {
        // The payment result screen's class button posts InitEvent, so this list closes when the
        // user leaves the payment flow that way.
        finish();
    }

    private void initData()
    {
        showLoadingDialog();
        HashMap<String, String> param = new HashMap<>();
        // Needs a logged-in user; the student's UK id is sent as a string together with the page
        // number and size.
        param.put("studentId", String.valueOf(LoginUtil.getUser().getStu_ukid()));
        param.put("pageNumber", String.valueOf(pageNo));
        param.put("pageSize", String.valueOf(pageSize));
        HttpRequest.requestPXJYServer(HttpConfig.GET_UK_ORDER_LIST_BY_STUDENT, param, new IHttpListener<String>()
        {
            @Override public void onSucceed(int what, Result<String> t)
            {
                if (!t.isSucceed())
                {
                    UiUtils.makeText(t.getErrorMessage());
                    mRecyclerView.setEmptyView(layoutEmpty);
                }
                else
                {
                    List<UKOrder> list = JSON.parseArray(t.getResult(), UKOrder.class);
                    // A null parse result, or an empty first page, counts as no orders. It shows
                    // the empty layout without touching allList or pageNo.
                    if (list == null || (list.size() == 0 && pageNo == 1))
                    {
                        mRecyclerView.setEmptyView(layoutEmpty);
                    }
                    else
                    {
                        // Example: the first load with pageNo 1 clears allList, stores 10 orders
                        // and sets pageNo to 2. A load-more then sends pageNumber 2 and appends to
                        // give 20.
                        if (pageNo == 1)
                        {
                            allList.clear();
                        }
                        pageNo += 1;
                        allList.addAll(list);
                        setDataList(allList);
                        // An empty page after the first still advances pageNo and hands over the
                        // unchanged list, then turns further load-more off.
                        if (list.size() == 0)
                        {
                            mRecyclerView.setNoMore(true);
                        }
                    }
                }
            }

            @Override public void onFailed(int what)
            {
                dismissLoadingDialog();
                mRecyclerView.setEmptyView(layoutEmpty);
            }

            @Override public void onFinish(int what)
            {
                // Ends the refresh or load-more spinner whatever the outcome.
                dismissLoadingDialog();
                mRecyclerView.refreshComplete();
            }
        });
    }


    /**
     * Each order in state 0 starts a GET_UK_PAY_STATE request and bumps state0Count. The list
     * reaches the adapter either from the check inside the loop, when no checks are outstanding at
     * that moment, or from the onFinish in which the finished count catches up with the started
     * count.
     */
    private void setDataList(final List<UKOrder> list)
    {
        for (int i = 0; i < list.size(); i++)
        {
            final UKOrder item = list.get(i);
            if(item.getState() == 0){
                state0Count++;
                showLoadingDialog();
                HashMap<String, String> param = new HashMap<>();
                param.put("orderId", item.getOrderId());
                HttpRequest.requestPXJYServer(HttpConfig.GET_UK_PAY_STATE, param, new IHttpListener<String>()
                {
                    @Override public void onSucceed(int what, Result<String> t)
                    {
                        if (t.isSucceed())
                        {
                            // Only a change to 1 is applied, and it is made on the order object in
                            // place. Any other reported state leaves the order at 0.
                            int state = JSON.parseObject(t.getResult()).getIntValue("state");
                            if(state == 1){
                                item.setState(1);
                            }
                        }
                    }

                    @Override public void onFailed(int what)
                    {
                        dismissLoadingDialog();
                    }

                    @Override public void onFinish(int what)
                    {
                        // onFinish follows onSucceed or onFailed, so the last finished check shows
                        // the list.
                        checkCount++;
                        if(checkCount == state0Count){
                            myOrderAdapter.setDataList(list);
                        }
                        dismissLoadingDialog();
                    }
                });
            }
            // Runs on every pass of the loop. With no state-0 orders the counts stay equal, so the
            // list is handed over on each pass. While a started check has not finished, handing
            // over waits for its onFinish.
            if(checkCount == state0Count){
                myOrderAdapter.setDataList(list);
                dismissLoadingDialog();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK)
        {
            // The detail screen returns RESULT_OK after a cancel or a completed payment, so the
            // list is reloaded from page 1 to pick up the new states.
            pageNo = 1;
            initData();
        }
    }
}
