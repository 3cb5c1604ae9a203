/*
 * Shows the details of one UK class. The arguments carry the class id and the teacher data, and
 * createView binds the views and immediately requests the class info from the server. The success
 * callback fills the fields, decides which rows are visible and makes the teacher row clickable.
 * The parsed info is kept in ukClassDetailInfo, which the service-row click reads later. Each
 * successful load also posts a UKBuyEvent carrying the class's pay flag for other EventBus
 * subscribers such as UKCourseListFragment, while a failed load changes nothing on screen.
 */
package com.talmedor.app.pxwx.ui.uk;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.base.BaseFragment;
import com.talmedor.app.pxwx.bean.UKCourseDetailInfo;
import com.talmedor.app.pxwx.events.UKBuyEvent;
import com.talmedor.app.pxwx.http.HttpConfig;
import com.talmedor.app.pxwx.http.HttpRequest;
import com.talmedor.app.pxwx.http.IHttpListener;
import com.talmedor.app.pxwx.http.Result;
import com.talmedor.app.pxwx.imageloader.ImageLoader;
import com.talmedor.app.pxwx.imageloader.glide.GlideCircleTransform;
import com.talmedor.app.pxwx.imageloader.glide.GlideImageConfig;
import com.talmedor.app.pxwx.utils.LoginUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class UKCourseDetailFragment extends BaseFragment {
    private static final String TAG = "UKCourseDetailFragment";
    private static final String CLASS_ID = "relationId";
    private static final String KEY_TEACHERNAME = "key_teacherName";
    private static final String KEY_SCHOOLNAME = "key_schoolName";
    private static final String KEY_HEADIMAGE = "key_headImag";
    private static final String KEY_TEACHERCODE = "key_teacheCode";

    //班主任名字
    private String teacherName;
    private String schoolName;
    //班主任头像
    private String headImage;
    //班主任编码
    private String teacherCode;

    /**
     * Server class id taken from the arguments and sent as the classId parameter of the info
     * request.
     */
    private String classId;
    /**
     * Stays null until the info request succeeds, so anything reading it must allow for that.
     */
    private UKCourseDetailInfo ukClassDetailInfo;

    //班级编码
    private TextView tvClassCode;
    //上课时间
    private TextView tvClassTime;
    //有效期
    private TextView tvValidity;
    private TextView tvDetail;
    //服务模式
    private TextView tvService;
    //适合人群
    private TextView tvFit;
    //学习目标
    private TextView tvTarget;
    //入住酒店
    private TextView tvHotel;
    //服务模式
    private LinearLayout layoutService;
    //学习目标
    private LinearLayout layoutTarget;
    //适合人群
    private LinearLayout layoutFit;
    private ImageView iv_head;
    private TextView tv_teacherName;
    private LinearLayout ll_toTeacheDatils;
    private TextView tv_SchoolName;
    private LinearLayout layoutServiceMode;
    private LinearLayout ll_toService;
    private TextView tvGrade;
    private TextView tvSubject;
    //入住酒店
    private LinearLayout layoutHotel;

    /**
     * Pairs with onCreate: each value goes under its own key and is read back there, so a key
     * changed in one place must change in the other. The class code is stored under CLASS_ID and
     * comes back as classId.
     */
    public static UKCourseDetailFragment newInstance(String classCode, String teacherName, String schoolName, String headImage, String teacherCode) {
        UKCourseDetailFragment fragment = new UKCourseDetailFragment();
        Bundle args = new Bundle();
        args.putString(CLASS_ID, classCode);
        args.putString(KEY_TEACHERNAME, teacherName);
        args.putString(KEY_TEACHERCODE, teacherCode);
        args.putString(KEY_SCHOOLNAME, schoolName);
        args.putString(KEY_HEADIMAGE, headImage);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public CharSequence getTitle(Resources r) {
        return "";
    }

    @Override
    public String getSelfTag() {
        return TAG;
    }

    public UKCourseDetailFragment() {
        // Required empty public constructor
    }

    /**
     * Without arguments all five fields stay null, so the request below is sent with a null
     * classId.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            classId = getArguments().getString(CLASS_ID);
            teacherName = getArguments().getString(KEY_TEACHERNAME);
            teacherCode = getArguments().getString(KEY_TEACHERCODE);
            schoolName = getArguments().getString(KEY_SCHOOLNAME);
            headImage = getArguments().getString(KEY_HEADIMAGE);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The info request at the end of this method starts each time the view is created, so a
        // recreated view fetches the class info again.
        View view = inflater.inflate(R.layout.fragment_uk_course_detail, container, false);
        tvClassCode = (TextView) view.findViewById(R.id.tvClassCode);
        tvClassTime = (TextView) view.findViewById(R.id.tvClassTime);
        tvValidity = (TextView) view.findViewById(R.id.tvValidity);
        tvDetail = (TextView) view.findViewById(R.id.tvDetail);
        tvService = (TextView) view.findViewById(R.id.tvService);
        tvFit = (TextView) view.findViewById(R.id.tvFit);
        tvTarget = (TextView) view.findViewById(R.id.tvTarget);
        layoutService = (LinearLayout) view.findViewById(R.id.layoutService);
        layoutTarget = (LinearLayout) view.findViewById(R.id.layoutTarget);
        layoutFit = (LinearLayout) view.findViewById(R.id.layoutFit);
        iv_head = (ImageView) view.findViewById(R.id.iv_head);
        tv_teacherName = (TextView) view.findViewById(R.id.tv_teacherName);
        tv_SchoolName = (TextView) view.findViewById(R.id.tv_SchoolName);
        ll_toTeacheDatils = (LinearLayout) view.findViewById(R.id.ll_toTeacheDatils);

        tvGrade = (TextView) view.findViewById(R.id.tvGrade);
        tvSubject = (TextView) view.findViewById(R.id.tvSubject);
        layoutServiceMode = (LinearLayout) view.findViewById(R.id.layoutServiceMode);
        ll_toService = (LinearLayout) view.findViewById(R.id.ll_toService);
        layoutHotel = (LinearLayout) view.findViewById(R.id.layoutHotel);
        tvHotel = (TextView) view.findViewById(R.id.tvHotel);

        // The info arrives asynchronously, so a tap before a successful load finds
        // ukClassDetailInfo null and does nothing.
        ll_toService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ukClassDetailInfo != null) {
                    Intent intent = new Intent(getActivity(), ServiceProtocolActivity.class);
                    intent.putExtra(ServiceProtocolActivity.KEY_CONTENT, ukClassDetailInfo.getServiceMode());
                    startActivity(intent);
                }
            }
        });

        HashMap<String, String> param = new HashMap<>();
        param.put("classId", classId);
        param.put("studentId", String.valueOf(LoginUtil.getUser().getStu_ukid()));
        HttpRequest.requestPXJYServer(HttpConfig.GET_UK_CLASS_INFO, param, new IHttpListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> t) {
                // Only a successful result with a non-empty body is parsed; otherwise the callback
                // returns without touching any view.
                if (t.isSucceed() && !TextUtils.isEmpty(t.getResult())) {
                    ukClassDetailInfo = JSON.parseObject(t.getResult(), UKCourseDetailInfo.class);
                    tvClassCode.setText(ukClassDetailInfo.getClassCode());
                    // Begin and end dates are joined as the server sends them, with no formatting:
                    // begin "A" and end "B" show as "A-B".
                    tvClassTime.setText(ukClassDetailInfo.getBeginDate() + "-" + ukClassDetailInfo.getEndDate());
                    tvValidity.setText(ukClassDetailInfo.getValidityDate());
                    tvFit.setText(ukClassDetailInfo.getApplyCrowd());
                    tvTarget.setText(ukClassDetailInfo.getObjective());
                    tvDetail.setText(ukClassDetailInfo.getDescription());
                    // This first visibility for layoutService is replaced by the getIsPropaganda
                    // check further down, which runs later.
                    if (TextUtils.isEmpty(ukClassDetailInfo.getServiceMode())) {
                        layoutService.setVisibility(View.GONE);
                    } else {
                        layoutService.setVisibility(View.VISIBLE);
                    }
                    if (TextUtils.isEmpty(ukClassDetailInfo.getApplyCrowd())) {
                        layoutFit.setVisibility(View.GONE);
                    } else {
                        layoutFit.setVisibility(View.VISIBLE);
                    }
                    // layoutTarget is set here from the description and set again below from the
                    // objective; the later check decides what stays on screen.
                    if (TextUtils.isEmpty(ukClassDetailInfo.getDescription())) {
                        layoutTarget.setVisibility(View.GONE);
                    } else {
                        layoutTarget.setVisibility(View.VISIBLE);
                    }
                    // The contact-way value is what fills the hotel row, and its text is only set
                    // when the row is shown.
                    if (TextUtils.isEmpty(ukClassDetailInfo.getContactWay())){
                        layoutHotel.setVisibility(View.GONE);
                    }else{
                        layoutHotel.setVisibility(View.VISIBLE);
                        tvHotel.setText(ukClassDetailInfo.getContactWay());
                    }

                    // Posted on every successful load, paid or not, with the pay flag;
                    // UKCourseListFragment acts only on events whose type is 1.
                    EventBus.getDefault().post(new UKBuyEvent(ukClassDetailInfo.getIsPay()));

                    // Only a pay flag of exactly 1 shows the service-mode block; 0 or any other
                    // value hides it.
                    if (ukClassDetailInfo.getIsPay() == 1) {
                        layoutServiceMode.setVisibility(View.VISIBLE);
                    } else {
                        layoutServiceMode.setVisibility(View.GONE);
                    }
                    // The text is set even when the block above was hidden, so it is already in
                    // place if the view is shown.
                    tvService.setText(ukClassDetailInfo.getServiceMode());
                    if (TextUtils.isEmpty(ukClassDetailInfo.getObjective())) {
                        layoutTarget.setVisibility(View.GONE);
                    } else {
                        layoutTarget.setVisibility(View.VISIBLE);
                    }
                    // This is the final say on layoutService: 1 hides it and any other value shows
                    // it, even when the service mode is empty.
                    if (ukClassDetailInfo.getIsPropaganda() == 1) {
                        layoutService.setVisibility(View.GONE);
                    } else {
                        layoutService.setVisibility(View.VISIBLE);
                    }
                    // An empty name keeps the layout's text rather than clearing it. The school
                    // name shown comes from the server response, not from the schoolName argument.
                    if (!TextUtils.isEmpty(teacherName)) {
                        tv_teacherName.setText(teacherName);
                    }
                    if (!TextUtils.isEmpty(ukClassDetailInfo.getTeacherSchoolName())) {
                        tv_SchoolName.setText(ukClassDetailInfo.getTeacherSchoolName());
                    }

                    // user_2 serves as both the placeholder and the error image. With no URL, or
                    // once the fragment has left its activity, the load is skipped, and the view
                    // keeps the image from the layout.
                    if (!TextUtils.isEmpty(headImage) && getActivity() != null) {
                        ImageLoader.getInstance().loadImage(getActivity(), GlideImageConfig.builder().url(headImage).errorPic(R.mipmap.user_2).imageView(iv_head).placeholder(R.mipmap.user_2).transformation(new GlideCircleTransform(getActivity())).build());
                    }

                    // The teacher row becomes clickable only after a successful load, and it
                    // passes the teacherCode argument as given, even when that is null.
                    ll_toTeacheDatils.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), UKTeacherdDetailActivity.class);
                            intent.putExtra(UKTeacherdDetailActivity.KEY_TEACHERCODE, teacherCode);
                            startActivity(intent);
                        }
                    });
                }
            }

            // A failed request leaves every field with the layout's text and the teacher row
            // without a click handler.
            @Override
            public void onFailed(int what) {

            }

            @Override
            public void onFinish(int what) {

            }
        });
        return view;
    }

}
