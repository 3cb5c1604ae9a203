/*
 * Shows the files of one class. It reads the class id, class name and teacher name from the
 * intent, then sets up a non-pulling LRecyclerView around a UKDataListAdapter. It asks the server
 * for the file list using the class id and the logged-in student's id. The shared listener parses
 * the JSON into FileInfo items, collects their creator codes and hands the list to the adapter. An
 * error, a failure or an empty result attaches the empty layout instead. Each request opens a
 * loading dialog, and the listener's onFinish closes it.
 */
package com.talmedor.app.pxwx.ui.uk;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.adapter.UKDataListAdapter;
import com.talmedor.app.pxwx.base.BaseActivity;
import com.talmedor.app.pxwx.bean.FileInfo;
import com.talmedor.app.pxwx.http.HttpConfig;
import com.talmedor.app.pxwx.http.HttpRequest;
import com.talmedor.app.pxwx.http.IHttpListener;
import com.talmedor.app.pxwx.http.Result;
import com.talmedor.app.pxwx.utils.LoginUtil;
import com.talmedor.app.pxwx.utils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class UKDataListActivity extends BaseActivity {


    /**
     * Intent extra keys: the class id is sent with the request, the class name becomes the title,
     * and the teacher name goes to the adapter.
     */
    public static final String KEY_CLASSID = "key_classId";
    public static final String KEY_CLASS_NAME = "key_class_name";
    public static final String KEY_TEACHER_NAME = "key_teacher_name";

    private LRecyclerView mRecyclerView = null;
    private UKDataListAdapter dataAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private LinearLayout layoutEmpty;
    private TextView tvEmptyText;

    private String className;
    private String classId;
    private String teacherName;

    /**
     * An empty placeholder the adapter holds until a successful response replaces it with
     * fileList.
     */
    private List<FileInfo> mFileList = new ArrayList<>();
    private List<FileInfo> fileList;

    /**
     * Distinct non-null creator codes from the loaded files; the set is never cleared, so codes
     * from repeated loads build up.
     */
    private HashSet<String> creatorCodeSet = new HashSet<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        classId = getIntent().getStringExtra(KEY_CLASSID);
        className = getIntent().getStringExtra(KEY_CLASS_NAME);
        teacherName = getIntent().getStringExtra(KEY_TEACHER_NAME);

        setContentView(R.layout.activity_uk_data_list);

        layoutEmpty=(LinearLayout)findViewById(R.id.layoutEmpty);
        // Hidden until a response attaches it as the recycler's empty view.
        layoutEmpty.setVisibility(View.INVISIBLE);
        tvEmptyText=(TextView)findViewById(R.id.tvEmptyText);
        mRecyclerView = (LRecyclerView) findViewById(R.id.recyclerView);
        dataAdapter = new UKDataListAdapter(this, teacherName);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(dataAdapter);

        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(0);
        mRecyclerView.setLoadMoreEnabled(false);
        mRecyclerView.setPullRefreshEnabled(false);
        // Pull refresh is turned off above, so this listener runs only if refresh is started
        // another way; it repeats the same request.
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                getDataList();
            }
        });

        // The adapter gets the empty list before the request goes out, so it starts with no rows.
        dataAdapter.setDataList(mFileList);
        getDataList();
        setTitle(className);

        tvEmptyText.setText("暂无资料");

    }

    private void getDataList() {
        showLoadingDialog();
        HashMap<String,String> param=new HashMap<String, String>();
        param.put("classId",classId);
        // The student id comes from the logged-in user and is turned into a string for the
        // parameter map.
        param.put("studentId",String.valueOf(LoginUtil.getUser().getStu_ukid()));
        HttpRequest.requestPXJYServer(HttpConfig.GET_UK_FILELIST, param, httpListener);
    }

    IHttpListener httpListener = new IHttpListener<String>() {
        @Override
        public void onSucceed(int what, Result<String> t) {
            // Results for any other request id are ignored.
            if (what == HttpConfig.GET_UK_FILELIST.getWhat()) {
                if (!t.isSucceed()) {
                    UiUtils.makeText(t.getErrorMessage());
                    mRecyclerView.setEmptyView(layoutEmpty);
                } else {
                    // A null or empty parse result leaves the adapter on its previous list and
                    // only attaches the empty view.
                    fileList  = JSON.parseArray(t.getResult(),FileInfo.class);
                    if(fileList != null && fileList.size() > 0){
                        for (FileInfo val : fileList) {
                            if(val.getCreatorCode() != null){
                                // Duplicates collapse, so codes "A", "B", "A" leave the set
                                // holding {"A", "B"}.
                                creatorCodeSet.add(val.getCreatorCode());
                            }
                        }
                        dataAdapter.setDataList(fileList);
                    }else {
                        mRecyclerView.setEmptyView(layoutEmpty);
                    }

                }
            }
        }

        @Override
        public void onFailed(int what) {
            mRecyclerView.setEmptyView(layoutEmpty);
        }

        @Override
        public void onFinish(int what) {
            dismissLoadingDialog();
            mRecyclerView.refreshComplete();
        }
    };
}
