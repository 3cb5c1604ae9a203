/*
 * Profile tab that fills the avatar, display name and menu rows from LoginUtil's current user. It
 * fades in a top overlay as the content scrolls and sends taps on each row, or on the avatar, to
 * the matching activity. initData runs once the views are found and again in every onResume, so
 * changes made elsewhere to the user record appear when the tab returns. onActivityResult reloads
 * the avatar and name for request code 0.
 */
package com.talmedor.app.pxwx.ui.me;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.base.BaseFragment;
import com.talmedor.app.pxwx.imageloader.ImageLoader;
import com.talmedor.app.pxwx.imageloader.glide.GlideCircleTransform;
import com.talmedor.app.pxwx.imageloader.glide.GlideImageConfig;
import com.talmedor.app.pxwx.ui.order.MyUKOrderActivity;
import com.talmedor.app.pxwx.utils.LoginUtil;
import com.talmedor.app.pxwx.widgets.MCScrollView;
import com.talmedor.app.pxwx.widgets.ScrollViewListener;

import de.greenrobot.event.EventBus;

public class MeFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "MeFragment";
    /**
     * 我的订单
     */
    private LinearLayout layoutMyOrder;
    /**
     * 帮助与反馈
     */
    private LinearLayout layoutHelpAndFeedback;
    /**
     * 我的下载
     */
    private LinearLayout layoutMyDown;
    /**
     * 关于我们
     */
    private LinearLayout layoutAbout;

    /**
     * Its scroll offset drives the alpha of ivTop.
     */
    private MCScrollView svContent;

    private RelativeLayout commonTitleBar;

    private ImageView ivRight;
    private RelativeLayout ivTop;
    //Logo
    private ImageView ivLogo;
    //姓名
    private TextView tvName;
    //联系学校
    private LinearLayout layoutCall;

    //默认头像
    private int defaultLogo;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_me, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ivLogo = (ImageView) view.findViewById(R.id.ivLogo);
        tvName = (TextView) view.findViewById(R.id.tvName);

        layoutMyOrder = (LinearLayout) view.findViewById(R.id.layoutMyOrder);
        layoutHelpAndFeedback = (LinearLayout) view.findViewById(R.id.layoutHelpAndFeedback);

        svContent = (MCScrollView) view.findViewById(R.id.svContent);

        layoutAbout = (LinearLayout) view.findViewById(R.id.layoutAbout);
        layoutCall = (LinearLayout) view.findViewById(R.id.layoutCall);
        layoutMyDown = (LinearLayout) view.findViewById(R.id.layoutMyDown);

        commonTitleBar = (RelativeLayout) view.findViewById(R.id.commonTitleBar);

        ivRight = (ImageView) view.findViewById(R.id.ivRight);
        ivTop = (RelativeLayout) view.findViewById(R.id.ivTop);
        // The right icon is hidden and the top overlay starts fully transparent; the scroll
        // listener raises its alpha.
        ivRight.setVisibility(View.GONE);
        ivTop.setAlpha(0.0f);

        // This is the avatar fallback before initData runs. It stays in place when sex is null or
        // outside 0 to 2.
        defaultLogo = R.mipmap.user_2;
        initData();
        setTitle(getString(R.string.bottom_button_text_me));
        // The title bar's declared height is read once here and captured by the listener as the
        // fade distance.
        final int height = commonTitleBar.getLayoutParams().height;
        svContent.setOnScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(MCScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The alpha ramps linearly with scroll. With a height of 100, a scrollY of 40
                // gives 0.4 and 100 gives 1.0; anything beyond that is clamped to 1.0.
                if (scrollY <= height) {
                    float alpha = ((float) scrollY) / height;
                    ivTop.setAlpha(alpha);
                } else {
                    ivTop.setAlpha(1.0f);
                }
            }
        });
        // Click listeners are attached after the views, data and scroll listener are set up, and
        // every row routes to onClick.
        initClick();
    }

    private void initData() {
        // The null check guards the switch on the boxed sex value. Values 0, 1 and 2 pick an
        // avatar, and any other value leaves defaultLogo as it was.
        if (LoginUtil.getUser().getSex() != null) {
            switch (LoginUtil.getUser().getSex()) {
                case 0:
                    defaultLogo = R.mipmap.user_0;
                    break;
                case 1:
                    defaultLogo = R.mipmap.user_1;
                    break;
                case 2:
                    defaultLogo = R.mipmap.user_2;
                    break;
            }
        }

        // The avatar is loaded circle-cropped, with defaultLogo as both placeholder and error
        // image, so an empty or failing URL shows the sex-based default.
        ImageLoader.getInstance().loadImage(getContext(), GlideImageConfig.builder()
                .url(LoginUtil.getUser().getLogoUrl())
                .errorPic(defaultLogo)
                .imageView(ivLogo)
                .placeholder(defaultLogo)
                .transformation(new GlideCircleTransform(context))
                .build());
        // When the name is empty, the mobile number is shown instead.
        if (TextUtils.isEmpty(LoginUtil.getUser().getName())) {
            tvName.setText(LoginUtil.getUser().getMobile());
        } else {
            tvName.setText(LoginUtil.getUser().getName());
        }

        // The contact-school row is shown only when a school code exists; while hidden it cannot
        // be tapped.
        if (TextUtils.isEmpty(LoginUtil.getUser().getSchool_code())) {
            layoutCall.setVisibility(View.GONE);
        } else {
            layoutCall.setVisibility(View.VISIBLE);
        }
    }


    private void initClick() {
        layoutCall.setOnClickListener(this);
        layoutMyOrder.setOnClickListener(this);
        layoutAbout.setOnClickListener(this);
        layoutHelpAndFeedback.setOnClickListener(this);
        layoutMyDown.setOnClickListener(this);
        ivLogo.setOnClickListener(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the user on every resume so the avatar, name and contact row stay current.
        initData();
    }

    @Override
    public CharSequence getTitle(Resources r) {
        // Returns an empty tab title.
        return "";
    }

    @Override
    public String getSelfTag() {
        return TAG;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //头像修改后刷新
        if (resultCode == Activity.RESULT_OK) {
            // Only request code 0 is handled. It repeats initData's avatar and name refresh but
            // does not recompute defaultLogo or the contact row.
            switch (requestCode) {
                case 0:
                    ImageLoader.getInstance().loadImage(getContext(), GlideImageConfig.builder()
                            .url(LoginUtil.getUser().getLogoUrl())
                            .errorPic(defaultLogo)
                            .imageView(ivLogo)
                            .placeholder(defaultLogo)
                            .transformation(new GlideCircleTransform(context))
                            .build());
                    // This applies the same name-or-mobile fallback as initData, with the test
                    // inverted.
                    if (!TextUtils.isEmpty(LoginUtil.getUser().getName())) {
                        tvName.setText(LoginUtil.getUser().getName());
                    } else {
                        tvName.setText(LoginUtil.getUser().getMobile());
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Each tapped id starts one screen, and none of them requests a result.
        switch (view.getId()) {
            case R.id.layoutMyOrder: {
                //# 我的订单
                startActivity(new Intent(getActivity(), MyUKOrderActivity.class));
                break;
            }
            case R.id.layoutCall: {
                //联系学校
                startActivity(new Intent(getActivity(), ContactSchoolActivity.class));
                break;
            }
            case R.id.layoutHelpAndFeedback: {
                //#帮助与反馈
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            }

            case R.id.layoutAbout: {
                //#关于我们
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            }
            case R.id.layoutMyDown: {
                //#我的下载
                startActivity(new Intent(getActivity(), MyDownloadListActivity.class));
                break;
            }
            case R.id.ivLogo: {
                intent = new Intent(getActivity(), MyInfoActivity.class);
                // This screen is started through the host activity rather than through the
                // fragment.
                getActivity().startActivity(intent);
                break;
            }
        }
    }
}
