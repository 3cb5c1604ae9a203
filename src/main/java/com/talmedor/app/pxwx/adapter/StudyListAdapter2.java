/*
 * Fills a single list row with a strip of class cards built from the model's comment-class list.
 * The adapter reports one item, so only position 0 is bound. That row's header opens RecommendUI
 * with the same title and records an analytics event. Each class becomes an inflated card; tapping
 * it converts the bean to UKClassInfo and opens the recorded-play or live screen depending on its
 * type. When there are no classes, the row shows its empty layout instead. The isApply flag fixed
 * at construction shapes both the card's price text and the paid flag passed to the next screen.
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
import com.talmedor.app.pxwx.events.UMengEnumEvent;
import com.talmedor.app.pxwx.imageloader.ImageLoader;
import com.talmedor.app.pxwx.imageloader.glide.GlideImageConfig;
import com.talmedor.app.pxwx.imageloader.glide.GlideRoundTransform;
import com.talmedor.app.pxwx.ui.uk.RecommendUI;
import com.talmedor.app.pxwx.ui.uk.UkLiveActivity;
import com.talmedor.app.pxwx.ui.uk.UkPlayActivity;
import com.talmedor.app.pxwx.utils.ClassA2BUtils;
import com.talmedor.app.pxwx.utils.UiUtils;

import java.util.List;

public class StudyListAdapter2 extends BaseListAdapter<Object> {
    private LayoutInflater mInflater;
    /**
     * Fixed at construction; each bind reads only its comment-class list.
     */
    private StudyModel studyModel;
    /**
     * When true, cards carry the price text even for paid classes, and the opened screen is always
     * told the class is paid.
     */
    private boolean isApply;

    public StudyListAdapter2(Context context, StudyModel studyModel, boolean isApply) {
        super(context);
        this.mInflater = LayoutInflater.from(context);
        this.studyModel = studyModel;
        this.isApply = isApply;
    }

    @Override
    public int getItemCount() {
        // Always one, whatever data the base class holds, so the bind below only ever needs to
        // handle position 0.
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_find;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final LinearLayout linearlayout_xscrolltuan = (LinearLayout) holder.getView(R.id.linearlayout_xscrolltuan);
        TextView tv_study_class = (TextView) holder.getView(R.id.tv_study_class);
        RelativeLayout rl_toNext = (RelativeLayout) holder.getView(R.id.rl_toNext);
        TextView tv_study_classCounts= (TextView) holder.getView(R.id.tv_study_classCounts);
        View view1= holder.getView(R.id.view1);
        LinearLayout layoutEmpty = (LinearLayout) holder.getView(R.id.layoutEmpty);
        TextView tv_addClass = (TextView) holder.getView(R.id.tv_addClass);
        TextView tvEmptyText = (TextView) holder.getView(R.id.tvEmptyText);
        // Only the first row is populated; any other position would be left exactly as inflated.
        if(position==0){
            view1.setVisibility(View.VISIBLE);
            tv_study_classCounts.setVisibility(View.GONE);
            tv_study_class.setText("名师精讲");
            // The header opens RecommendUI with the same title it displays, then logs the
            // class-list analytics event after starting the activity.
            rl_toNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, RecommendUI.class);
                    intent.putExtra("title", "名师精讲");
                    mContext.startActivity(intent);
                    UiUtils.customEvent(mContext, UMengEnumEvent.UK_CLASS_LIST.getId());
                }
            });
            // A null list and an empty list both fall through to the empty-state branch below.
            if(studyModel.getCommentClass()!=null&&studyModel.getCommentClass().size()>0){
                final List<StudyModel.CommentClassBean> commentClassBeanList=studyModel.getCommentClass();
                layoutEmpty.setVisibility(View.GONE);
                // The recycled row may still hold cards from an earlier bind; without clearing
                // them, each rebind would append another copy of every card.
                linearlayout_xscrolltuan.removeAllViews();
                for (int i = 0; i < commentClassBeanList.size(); i++) {
                    final RelativeLayout mView = (RelativeLayout) mInflater.inflate(R.layout.item_findcolumn,
                            null);
                    ImageView im_grad_imag = (ImageView) mView.findViewById(R.id.im_grad_imag);
                    TextView tv_ClassName = (TextView) mView.findViewById(R.id.tv_ClassName);
                    TextView tv_classMoney = (TextView) mView.findViewById(R.id.tv_classMoney);
                    tv_classMoney.setVisibility(View.GONE);
                    final StudyModel.CommentClassBean commentClassBean = commentClassBeanList.get(i);

                    // A null or empty name leaves whatever text the card layout already contains.
                    if (!TextUtils.isEmpty(commentClassBean.getClassName())) {
                        tv_ClassName.setText(commentClassBean.getClassName());
                    }
                    // Price text is used unless the class is paid and isApply is false. For
                    // example, isApply false with isPay 1 gives the gray 已报名 text, while isApply
                    // true with isPay 1 still gives ¥ followed by the price string.
                    if(isApply||commentClassBean.getIsPay()!=1) {
                        if (tv_classMoney != null) {
                            tv_classMoney.setText("¥" + commentClassBean.getPriceStr());
                            tv_classMoney.setTextColor(UiUtils.getColor(R.color.item_btn_orange));
                        }
                    }else {
                        if (tv_classMoney != null) {
                            tv_classMoney.setText("已报名");
                            tv_classMoney.setTextColor(UiUtils.getColor(R.color.cart_text_default));
                        }
                    }
                    // No image request is made for an empty cover URL, so the card keeps the image
                    // its layout defines.
                    if (!TextUtils.isEmpty(commentClassBean.getImgCover())) {
                        ImageLoader.getInstance().loadImage(mContext,
                                GlideImageConfig.builder().
                                        url(commentClassBean.getImgCover()).errorPic(R.mipmap.bg_video_icon).imageView(im_grad_imag).
                                        placeholder(R.mipmap.bg_video_icon).transformation(new GlideRoundTransform(mContext)).build());
                    }

                    linearlayout_xscrolltuan.addView(mView);
                    // Each listener captures its own final commentClassBean, so a tap opens the
                    // class of that card rather than the last one in the loop.
                    mView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The list bean is copied into a UKClassInfo because the play and live
                            // screens both take that type under KEY_DATA.
                            UKClassInfo ukClassInfo = ClassA2BUtils.modelA2B(commentClassBean, UKClassInfo.class);
                            // Type 1 opens UkPlayActivity; every other value, including 0, opens
                            // UkLiveActivity.
                            if (1 == commentClassBean.getType()) {
                                Intent intent = new Intent(UiUtils.getContext(), UkPlayActivity.class);
                                intent.putExtra(UkPlayActivity.KEY_DATA, ukClassInfo);
                                // Paid is true if the class is paid or isApply is set; for
                                // example, isPay 0 with isApply true still passes true.
                                intent.putExtra(UkPlayActivity.KEY_ISPAY, ukClassInfo.getIsPay() == 1 || isApply);
                                mContext.startActivity(intent);
                            } else {
                                Intent intent = new Intent(UiUtils.getContext(), UkLiveActivity.class);
                                intent.putExtra(UkLiveActivity.KEY_DATA, ukClassInfo);
                                intent.putExtra(UkLiveActivity.KEY_ISPAY, ukClassInfo.getIsPay() == 1 || isApply);
                                mContext.startActivity(intent);
                            }
                        }
                    });
                }
            }else {
                // The empty state hides the add-class button and shows fixed text in place of the
                // cards.
                layoutEmpty.setVisibility(View.VISIBLE);
                tv_addClass.setVisibility(View.GONE);
                tvEmptyText.setText("暂无课程");
            }
        }

    }

}
