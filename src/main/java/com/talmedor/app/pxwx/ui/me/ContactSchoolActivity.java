/*
 * Lists campus contact phone numbers for the logged-in user's school. onCreate wraps a list
 * adapter in an LRecyclerView adapter with pull-refresh and load-more turned off, binds the shared
 * schoolContacts list, and starts one request. The listener refills that list from the JSON
 * result. It attaches the empty view when the request fails, when the server reports an error, or
 * when no rows come back. The list loads once per creation, while the analytics event is sent on
 * every resume.
 */
package com.talmedor.app.pxwx.ui.me;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.adapter.ContactSchoolListAdapter;
import com.talmedor.app.pxwx.base.BaseActivity;
import com.talmedor.app.pxwx.bean.ContactSchoolModel;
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

public class ContactSchoolActivity extends BaseActivity {
    private ContactSchoolListAdapter dataAdapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private LinearLayout layoutEmpty;
    private TextView tvEmptyText;
    private LRecyclerView mRecyclerView;
    /**
     * One list instance is handed to the adapter, and the listener clears and refills it in place
     * instead of replacing it.
     */
    List<ContactSchoolModel> schoolContacts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_school_list);
        layoutEmpty = (LinearLayout) findViewById(R.id.layoutEmpty);
        // Starts invisible and is shown only once it is set as the empty view after a failed or
        // empty result.
        layoutEmpty.setVisibility(View.INVISIBLE);

        tvEmptyText = (TextView) findViewById(R.id.tvEmptyText);

        mRecyclerView = (LRecyclerView) findViewById(R.id.recyclerView);
        dataAdapter = new ContactSchoolListAdapter(this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(dataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(0);
        // With paging and pull-to-refresh both off, getContactSchoolList is the only way the list
        // loads.
        mRecyclerView.setLoadMoreEnabled(false);
        mRecyclerView.setPullRefreshEnabled(false);

        dataAdapter.setDataList(schoolContacts);
        getContactSchoolList();

        setTitle(getString(R.string.row_customer_telephone));
        tvEmptyText.setText("没有找到校区联系电话");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent on every resume, including returns from other screens, not only on the first
        // display.
        UiUtils.customEvent(this, UMengEnumEvent.MY_AREA_TEL_INFO_LIST.getId());
    }

    private void getContactSchoolList() {
        showLoadingDialog();
        HashMap<String, String> param = new HashMap<>();
        // Sends the logged-in user's school code with an empty area code, so LoginUtil.getUser()
        // must return a user when this screen opens.
        param.put("schoolCode", LoginUtil.getUser().getSchool_code());
        param.put("areaCode", "");
        HttpRequest.requestERPServer(HttpConfig.GET_AREAINFO_BY_CODE, param, httpListener);
    }

    IHttpListener httpListener = new IHttpListener<String>() {

        @Override
        public void onSucceed(int what, Result<String> result) {
            if (what == HttpConfig.GET_AREAINFO_BY_CODE.getWhat()) {
                if (!result.isSucceed()) {
                    UiUtils.makeText(result.getErrorMessage());
                    mRecyclerView.setEmptyView(layoutEmpty);
                } else {
                    // A null parse result is turned into an empty list, so the code below treats
                    // it as zero contacts.
                    List<ContactSchoolModel> contactSchoolModels = JSON.parseArray(result.getResult(), ContactSchoolModel.class);
                    if (contactSchoolModels == null) {
                        contactSchoolModels = new ArrayList<>();
                    }
                    schoolContacts.clear();
                    schoolContacts.addAll(contactSchoolModels);
                    dataAdapter.setDataList(schoolContacts);
                    // The empty view is attached only when no rows came back. For example, three
                    // contacts leave it unset and the list shows them.
                    if(schoolContacts.size() == 0){
                        mRecyclerView.setEmptyView(layoutEmpty);
                    }
                }
            }
        }

        @Override
        public void onFailed(int what) {
            // A transport failure shows the empty view without a toast, unlike an error result,
            // which also shows the server's message.
            mRecyclerView.setEmptyView(layoutEmpty);
        }

        @Override
        public void onFinish(int what) {
            // Dismisses the loading dialog opened in getContactSchoolList, whether the request
            // succeeded or failed.
            dismissLoadingDialog();
        }
    };

}
