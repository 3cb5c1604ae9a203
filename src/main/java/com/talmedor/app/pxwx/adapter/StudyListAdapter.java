/*
 * Shows the user's in-progress classes as a single list row with a horizontal strip of cards,
 * built from the class list of the given study model. The header shows a count; if there are no
 * classes the row shows an empty state whose button posts an event on the default EventBus instead
 * of navigating. Tapping a card converts its class bean to the course info type the detail screens
 * expect and opens the recorded or live screen, and the header opens the full study course list.
 */
package com.talmedor.app.pxwx.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.base.BaseListAdapter;
import com.talmedor.app.pxwx.base.SuperViewHolder;
import com.talmedor.app.pxwx.bean.StudyModel;
import com.talmedor.app.pxwx.bean.UKClassInfo;
import com.talmedor.app.pxwx.events.InitEvent;
import com.talmedor.app.pxwx.imageloader.ImageLoader;
import com.talmedor.app.pxwx.imageloader.glide.GlideImageConfig;
import com.talmedor.app.pxwx.imageloader.glide.GlideRoundTransform;
import com.talmedor.app.pxwx.ui.study.StudyUkListActivity;
import com.talmedor.app.pxwx.ui.uk.UkLiveActivity;
import com.talmedor.app.pxwx.ui.uk.UkPlayActivity;
import com.talmedor.app.pxwx.utils.ClassA2BUtils;
import com.talmedor.app.pxwx.utils.UiUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class StudyListAdapter extends BaseListAdapter<Object> {
    private LayoutInflater mInflater; // 动态布局映射
    /**
     * Source of the class list; it is read on each bind, so changing its contents and rebinding
     * refreshes the strip.
     */
    private StudyModel studyModel;
    /**
     * Passed on so detail screens treat every class as paid when true.
     */
    private boolean isApply;


    public StudyListAdapter(Context context, StudyModel studyModel, boolean isApply) {
        super(context);
        mInflater = LayoutInflater.from(context);
        this.studyModel = studyModel;
        this.isApply = isApply;
    }

    /**
     * Only one row is ever bound, so all classes share a single strip within it.
     */
    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_find;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        LinearLayout linearlayout_xscrolltuan = holder.getView(R.id.linearlayout_xscrolltuan);
        TextView tv_study_class = holder.getView(R.id.tv_study_class);
        RelativeLayout rl_toNext = holder.getView(R.id.rl_toNext);
        TextView tv_study_classCounts = holder.getView(R.id.tv_study_classCounts);
        View view1 = holder.getView(R.id.view1);
        LinearLayout layoutEmpty = holder.getView(R.id.layoutEmpty);
        TextView tv_addClass = holder.getView(R.id.tv_addClass);
        TextView view = holder.getView(R.id.tvEmptyText);

        // Position 0 is the only row bound, and it carries the header, strip and empty state
        // together.
        if (position == 0) {
            view1.setVisibility(View.GONE);
            tv_study_class.setText("上课中课程");
            tv_study_classCounts.setVisibility(View.VISIBLE);

            // A null class list is handled the same as an empty one and leads to the empty state.
            if (studyModel.getMyClass() != null && studyModel.getMyClass().size() > 0) {
                List<StudyModel.MyClassBean> myClassBeanList = studyModel.getMyClass();
                // Shows the number of classes in brackets, e.g. three classes give "(3)".
                tv_study_classCounts.setText("(" + myClassBeanList.size() + ")");
                layoutEmpty.setVisibility(View.GONE);
                // Removes cards from an earlier bind before adding new ones, so rebinding does not
                // duplicate cards.
                linearlayout_xscrolltuan.removeAllViews();
                for (int i = 0; i < myClassBeanList.size(); i++) {
                    // The cast needs the card layout's root to be a RelativeLayout, otherwise it
                    // throws a ClassCastException.
                    RelativeLayout mView = (RelativeLayout) mInflater.inflate(R.layout.item_findcolumn, null);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
// 设置控件位置
                    layoutParams.setMargins(10, 0, 10, 0);
                    // The margins are raw pixels, so the 10-pixel gap on each side looks narrower
                    // on denser screens.
                    mView.setLayoutParams(layoutParams);
                    ImageView im_grad_imag = (ImageView) mView.findViewById(R.id.im_grad_imag);
                    TextView tv_ClassName = (TextView) mView.findViewById(R.id.tv_ClassName);
                    TextView tv_classMoney = (TextView) mView.findViewById(R.id.tv_classMoney);
                    // Cards here never show a price or enrolled label.
                    tv_classMoney.setVisibility(View.GONE);

                    final StudyModel.MyClassBean myClassBean = myClassBeanList.get(i);
                    if (!TextUtils.isEmpty(myClassBean.getClassName())) {
                        tv_ClassName.setText(myClassBean.getClassName());
                    }

                    if (!TextUtils.isEmpty(myClassBean.getImgCover())) {
                        ImageLoader.getInstance().loadImage(mContext,
                                GlideImageConfig.builder()
                                        .url(myClassBean.getImgCover())
                                        .errorPic(R.mipmap.bg_video_icon)
                                        .imageView(im_grad_imag)
                                        .placeholder(R.mipmap.bg_video_icon)
                                        .transformation(new GlideRoundTransform(mContext))
                                        .build());
                    }

                    linearlayout_xscrolltuan.addView(mView);
                    mView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //点击上课中的拿着Study的model转化为跳转详情页所需的类UKClassInfo
                            UKClassInfo ukClassInfo = ClassA2BUtils.modelA2B(myClassBean, UKClassInfo.class);
                            // The screen is chosen from the bean's type, while the paid flag is
                            // read from the converted object, so both must carry matching values.
                            if (1 == myClassBean.getType()) {
                                Intent intent = new Intent(UiUtils.getContext(), UkPlayActivity.class);
                                intent.putExtra(UkPlayActivity.KEY_DATA, ukClassInfo);
                                // The class opens as paid if the converted pay flag is 1 or
                                // isApply is true.
                                intent.putExtra(UkPlayActivity.KEY_ISPAY, (ukClassInfo.getIsPay() == 1 || isApply) ? true : false);
                                mContext.startActivity(intent);
                            } else {
                                Intent intent = new Intent(UiUtils.getContext(), UkLiveActivity.class);
                                intent.putExtra(UkLiveActivity.KEY_DATA, ukClassInfo);
                                intent.putExtra(UkLiveActivity.KEY_ISPAY, (ukClassInfo.getIsPay() == 1 || isApply) ? true : false);
                                mContext.startActivity(intent);
                            }
                        }
                    });
                }
            } else {
                // The empty branch does not clear the strip, so cards added by an earlier
                // non-empty bind stay in the layout.
                tv_study_classCounts.setText("(0)");
                layoutEmpty.setVisibility(View.VISIBLE);

                tv_addClass.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Posts an InitEvent carrying 0 on the default EventBus; whichever
                        // subscriber receives it decides what happens next.
                        EventBus.getDefault().post(new InitEvent(0));
                    }
                });

            }
            // The header link is set on both the empty and non-empty branches, so the full list is
            // always reachable.
            rl_toNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, StudyUkListActivity.class));
                }
            });
        }
    }
}
