/*
 * Shows a teacher's profile and classes and lets the user share it. onCreate reads the teacher
 * code and an isApply flag from the intent, opens a loading dialog and requests the profile. When
 * the profile parses, that listener starts a second request for the teacher's classes and fills in
 * the name, school, academies, details and a round avatar. The share button works only after the
 * profile is stored in teacherDetail. It then fetches a share URL and opens ShareActivity with the
 * profile's title and image. Only the profile request and the share request close the dialog; the
 * class request has none.
 */
package com.talmedor.app.pxwx.ui.uk;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.adapter.UKTeacherDetailsCourseListAdapter;
import com.talmedor.app.pxwx.base.BaseActivity;
import com.talmedor.app.pxwx.bean.TeacherAllClassMode;
import com.talmedor.app.pxwx.bean.TeacherDetail;
import com.talmedor.app.pxwx.http.HttpConfig;
import com.talmedor.app.pxwx.http.HttpRequest;
import com.talmedor.app.pxwx.http.IHttpListener;
import com.talmedor.app.pxwx.http.Result;
import com.talmedor.app.pxwx.imageloader.ImageLoader;
import com.talmedor.app.pxwx.imageloader.glide.GlideCircleTransform;
import com.talmedor.app.pxwx.imageloader.glide.GlideImageConfig;
import com.talmedor.app.pxwx.ui.share.ShareActivity;
import com.talmedor.app.pxwx.utils.LoginUtil;
import com.talmedor.app.pxwx.utils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UKTeacherdDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Key for the teacher code extra; isApply is read under a literal key and defaults to false
     * when absent.
     */
    public static final String KEY_TEACHERCODE = "key_teacherCode";

    private LRecyclerView listView = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private String teacherCode;
    private TextView tvTeacherName, tvSchoolName;
    private TextView tv_School, tv_Detailed,tv_Prize,tv_Introduction;

    private LinearLayout ll_School, ll_Detailed;
    private ImageView ivTeacherAvatar;
    private TextView tv_xuban_teacherDetails_share;

    /**
     * Passed to the course adapter only after the profile response parses.
     */
    private boolean isApply;
    private UKTeacherDetailsCourseListAdapter ukTeacherDetailsCourseListAdapter;
    private LinearLayout layoutEmpty;
    /**
     * Null until the profile loads; getShareURL does nothing while it is null.
     */
    private TeacherDetail teacherDetail;
    /**
     * Holds the last parsed class list and is replaced on every class response.
     */
    List<TeacherAllClassMode> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uk_teacher_detail);
        teacherCode = getIntent().getStringExtra(KEY_TEACHERCODE);
        isApply = getIntent().getBooleanExtra("isApply", false);

        // Must run before the list setup below, since it is where listView and the other views are
        // found.
        initView();

        ukTeacherDetailsCourseListAdapter = new UKTeacherDetailsCourseListAdapter(context);

        mLRecyclerViewAdapter = new LRecyclerViewAdapter(ukTeacherDetailsCourseListAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        listView.setLayoutManager(layoutManager);
        listView.setHasFixedSize(true);
        listView.setNestedScrollingEnabled(false);

        listView.setAdapter(mLRecyclerViewAdapter);
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setRefreshProgressStyle(23);
        listView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        listView.setLoadingMoreProgressStyle(0);
        listView.setLoadMoreEnabled(false);
        listView.setPullRefreshEnabled(false);

        // This dialog is closed by the profile listener's onFailed or onFinish.
        showLoadingDialog();
        getTeacherInfo();
        initClick();
    }

    private void initClick() {
        tv_xuban_teacherDetails_share.setOnClickListener(this);
    }

    private void initView() {
        tv_xuban_teacherDetails_share = (TextView) findViewById(R.id.tv_xuban_teacherDetails_share);
        ivTeacherAvatar = (ImageView) findViewById(R.id.ivTeacherAvatar);
        tvTeacherName = (TextView) findViewById(R.id.tvTeacherName);
        tvSchoolName = (TextView) findViewById(R.id.tvSchoolName);
        listView = (LRecyclerView) findViewById(R.id.listView);
        layoutEmpty = (LinearLayout) findViewById(R.id.layoutEmpty);
        tv_School = (TextView) findViewById(R.id.tv_School);
        tv_Prize = (TextView) findViewById(R.id.tv_Prize);
        tv_Introduction = (TextView) findViewById(R.id.tv_Introduction);
        tv_Detailed = (TextView) findViewById(R.id.tv_Detailed);
        ll_School = (LinearLayout) findViewById(R.id.ll_School);
        ll_Detailed = (LinearLayout) findViewById(R.id.ll_Detailed);

    }

    private void getTeacherInfo() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("teacherCode", teacherCode);
        param.put("studentId", String.valueOf(LoginUtil.getUser().getStu_ukid()));
        HttpRequest.requestPXJYServer(HttpConfig.GET_TEACHER_INFO, param, httpListener);
    }

    /**
     * Used only by getTeacherInfo, so it does not check the request id; a failed result closes the
     * dialog but shows no message.
     */
    IHttpListener httpListener = new IHttpListener<String>() {
        @Override
        public void onSucceed(int what, Result<String> t) {
            if (t.isSucceed()) {
                teacherDetail = JSON.parseObject(t.getResult(), TeacherDetail.class);
                if (teacherDetail != null) {
                    // The class list is requested only after a profile parses, so no classes load
                    // when the profile fails.
                    getTeacherForClass();
                    if (!TextUtils.isEmpty(teacherDetail.getNickname())) {
                        tvTeacherName.setText(teacherDetail.getNickname());
                    } else {
                        // This fallback name is also used as the share title when the nickname is
                        // empty.
                        tvTeacherName.setText("星桥名师");
                    }
                    tvSchoolName.setText(teacherDetail.getSchoolName());

                    ukTeacherDetailsCourseListAdapter.setTeacherInfo(isApply);
                    if (!TextUtils.isEmpty(teacherDetail.getAcademies())) {
                        tv_School.setText(teacherDetail.getAcademies());
                    } else {
                        // An empty value hides both the row and its text, so no blank label is
                        // left.
                        ll_School.setVisibility(View.GONE);
                        tv_School.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(teacherDetail.getDetails())) {
                        tv_Detailed.setText(teacherDetail.getDetails());
                    } else {
                        ll_Detailed.setVisibility(View.GONE);
                        tv_Detailed.setVisibility(View.GONE);
                    }
                    // The avatar loads only when isValidContext accepts this activity; the default
                    // picture serves as both placeholder and error image, and GlideCircleTransform
                    // crops it round.
                    if (isValidContext(UKTeacherdDetailActivity.this)) {
                        ImageLoader.getInstance().loadImage(UKTeacherdDetailActivity.this, GlideImageConfig.builder().
                                url(teacherDetail.getLogoUrl())
                                .errorPic(R.mipmap.user_0)
                                .imageView(ivTeacherAvatar)
                                .placeholder(R.mipmap.user_0)
                                .transformation(new GlideCircleTransform(UKTeacherdDetailActivity.this))
                                .build());
                    }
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
        }
    };

    @Override
    public void onClick(View view) {
        // Only the share view is registered with this listener.
        switch (view.getId()) {
            case R.id.tv_xuban_teacherDetails_share:
                getShareURL();
                break;
        }
    }

    /**
     * 获取分享地址，成功后打开分享页面
     */
    private void getShareURL(){
        // Sharing needs the loaded profile for its title and image, so no share request is sent
        // before the profile exists. The dialog is shown before the share request, whose onFinish
        // dismisses it.
        if(teacherDetail != null){
            showLoadingDialog();
            HashMap<String,String> param=new HashMap<String, String>();
            param.put("teacherCode",teacherCode);
            param.put("studentId",String.valueOf(LoginUtil.getUser().getStu_ukid()));

            HttpRequest.requestPXJYServer(HttpConfig.TEACHER_SHARE,param,new IHttpListener<String>(){

                @Override
                public void onSucceed(int what, Result<String> t) {
                    if(t.isSucceed()){
                        // ShareActivity gets type 0, the server's URL, a title, the avatar URL, a
                        // fixed description and the flag "1" for the QQ option as a string.
                        Intent intent=new Intent(UKTeacherdDetailActivity.this, ShareActivity.class);
                        intent.putExtra("type",0);
                        intent.putExtra("url",t.getResult());
                        if(TextUtils.isEmpty(teacherDetail.getNickname())){
                            intent.putExtra("title","星桥名师");
                        }else{
                            intent.putExtra("title",teacherDetail.getNickname());
                        }
                        intent.putExtra("imageUrl",teacherDetail.getLogoUrl());
                        intent.putExtra("content","星桥网校，优秀教师聚集的地方！");
                        intent.putExtra("isShowQQ","1");
                        startActivity(intent);
                    }else{
                        UiUtils.makeText(t.getErrorMessage());
                    }
                }

                // A failure shows nothing here; onFinish still closes the dialog.
                @Override
                public void onFailed(int what) {

                }

                @Override
                public void onFinish(int what) {
                    dismissLoadingDialog();
                }
            });
        }
    }

    /**
     * Called from the profile listener once a profile parses.
     */
    public void getTeacherForClass() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("teacherCode", teacherCode);
        param.put("studentId", String.valueOf(LoginUtil.getUser().getStu_ukid()));
        HttpRequest.requestPXJYServer(HttpConfig.GET_UK_CLASS_BYTEACHERCODE, param, new IHttpListener<String>() {

            @Override
            public void onSucceed(int what, Result<String> t) {
                // On a server error the message is shown and the adapter keeps its current rows.
                if (!t.isSucceed()) {
                    UiUtils.makeText(t.getErrorMessage());
                } else {
                    list = JSON.parseArray(t.getResult(), TeacherAllClassMode.class);
                    // A null or empty list gives the adapter a fresh empty list so earlier rows
                    // are cleared, and attaches the empty view.
                    if (list == null || list.size() == 0) {
                        listView.setEmptyView(layoutEmpty);
                        ukTeacherDetailsCourseListAdapter.setDataList(new ArrayList<TeacherAllClassMode>());
                    } else {
                        ukTeacherDetailsCourseListAdapter.setDataList(list);
                    }
                }
            }


            // No dialog was opened for this request, so failure and finish have nothing to close.
            @Override
            public void onFailed(int what) {

            }

            @Override
            public void onFinish(int what) {

            }
        });
    }
}
