/*
 * Shows a paged, pull-to-refresh list of recommended classes for the logged-in student, titled
 * from the launching intent's "title" extra. Every load goes through getRecommendList, which
 * requests the page held in pageNumber. On success it appends the rows to recommendModelList and
 * advances pageNumber. A pull resets pageNumber to 1, so the next response replaces the list. A
 * loading dialog is shown for each request and dismissed when it ends.
 */
package com.talmedor.app.pxwx.ui.uk;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.adapter.RecommendAdapter;
import com.talmedor.app.pxwx.base.BaseActivity;
import com.talmedor.app.pxwx.bean.UKClassInfo;
import com.talmedor.app.pxwx.http.HttpConfig;
import com.talmedor.app.pxwx.http.HttpRequest;
import com.talmedor.app.pxwx.http.IHttpListener;
import com.talmedor.app.pxwx.http.Result;
import com.talmedor.app.pxwx.utils.LoginUtil;
import com.talmedor.app.pxwx.utils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecommendUI extends BaseActivity {


    private RecommendAdapter mDataAdapter;

    private LRecyclerView recyclerView ;
    private LRecyclerViewAdapter mLRecyclerViewAdapter ;

    /**
     * Next page to request: starts at 1, is reset to 1 by a pull and goes up after each successful
     * response that is not treated as empty.
     */
    private int pageNumber =1 ;
    private int pageSize = 10;

    /**
     * Rows gathered across pages; the adapter is given this same list after each append.
     */
    private List<UKClassInfo> recommendModelList = new ArrayList<>();

    private TextView tvEmptyText ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend);
        initView();
        setTitle(getIntent().getStringExtra("title"));
        getRecommendList();
    }

    private LinearLayout layoutEmpty ;
    private void initView(){

        recyclerView = (LRecyclerView) findViewById(R.id.recyclerView) ;
        layoutEmpty = (LinearLayout)findViewById(R.id.layoutEmpty) ;
        tvEmptyText = (TextView)findViewById(R.id.tvEmptyText) ;


        mDataAdapter = new RecommendAdapter(this,false);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        recyclerView.setAdapter(mLRecyclerViewAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setRefreshProgressStyle(23);
        recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        recyclerView.setLoadingMoreProgressStyle(0);


        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setPullRefreshEnabled(true);

        // Expects the intent to carry a title extra; only the 名师精讲 title changes the empty-view
        // text, and other titles keep the layout's text.
        if(getIntent().getStringExtra("title").equals("名师精讲")) {
            tvEmptyText.setText("这里空空如也喔");
        }

        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes the response clear the gathered rows before adding
                // new ones.
                pageNumber = 1;

                    getRecommendList();



            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                // Requests the page in pageNumber, which already points past the last page loaded.
                getRecommendList();


            }
        });

    }

    public void getRecommendList(){

        // The dialog is shown for each request, including pulls and load-more.
        showLoadingDialog();

        HashMap<String, String> param = new HashMap<String, String>() ;
        param.put("studentId", String.valueOf(LoginUtil.getUser().getStu_ukid()));
        param.put("pageNumber", String.valueOf(pageNumber));
        param.put("pageSize",  String.valueOf(pageSize));

        HttpRequest.requestPXJYServer(HttpConfig.GET_RECOMMENDLIST, param, new IHttpListener<String>() {
            @Override
            public void onSucceed(int i, Result<String> result) {
                if (!result.isSucceed()) {
                    UiUtils.showToastSafe(result.getErrorMessage());
                } else {

                    List<UKClassInfo> recommendModels = JSON.parseArray(result.getResult(), UKClassInfo.class);
                    // The empty view is used only when parsing gives null or page 1 comes back
                    // empty; an empty later page falls through to the end-of-list branch.
                    if (recommendModels == null || (recommendModels.size() == 0 && pageNumber == 1)) {
                        mDataAdapter.setDataList(new ArrayList<UKClassInfo>());
                        recyclerView.setEmptyView(layoutEmpty);
                    } else {
                        if (pageNumber == 1) {
                            recommendModelList.clear();
                        }
                        // Example: page 1 returns 10 rows, so pageNumber becomes 2 and the next
                        // load asks for page 2; if that returns 0 rows, pageNumber becomes 3 and
                        // setNoMore marks the list as finished.
                        pageNumber++;

                        recommendModelList.addAll(recommendModels);
                        mDataAdapter.setDataList(recommendModelList);
                        if(recommendModels.size() == 0){
                            recyclerView.setNoMore(true);
                        }
                    }
                }
            }

            @Override
            public void onFailed(int i) {
                dismissLoadingDialog();
            }

            @Override
            public void onFinish(int i) {
                // Ends the refresh indicator and closes the dialog when the request ends.
                recyclerView.refreshComplete();
                dismissLoadingDialog();
            }
        });
    }
}
