/*
 * Builds each row of the course-finding home list: a category title, a strip of course cards
 * filled in code, and a link to the full list for that category. On every bind the cards are
 * rebuilt from the row's class list. Each card is converted into a UKClassInfo so a tap can open
 * the playback or live screen with a paid flag. The isApply flag from the constructor decides both
 * the price label and that paid flag. The link passes the whole category list, which must be
 * supplied through setFindListModelList before a tap for the target screen to receive it.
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
import com.talmedor.app.pxwx.bean.FindListModel;
import com.talmedor.app.pxwx.bean.UKClassInfo;
import com.talmedor.app.pxwx.events.UMengEnumEvent;
import com.talmedor.app.pxwx.imageloader.ImageLoader;
import com.talmedor.app.pxwx.imageloader.glide.GlideImageConfig;
import com.talmedor.app.pxwx.imageloader.glide.GlideRoundTransform;
import com.talmedor.app.pxwx.ui.uk.UKMainActivity;
import com.talmedor.app.pxwx.ui.uk.UkLiveActivity;
import com.talmedor.app.pxwx.ui.uk.UkPlayActivity;
import com.talmedor.app.pxwx.utils.ClassA2BUtils;
import com.talmedor.app.pxwx.utils.UiUtils;

import java.util.ArrayList;

/**
 * 找课首页
 */

public class FindListAdapter extends BaseListAdapter<FindListModel> {

    /**
     * Full category list handed to the category screen on a link tap; it is null until
     * setFindListModelList is called.
     */
    private ArrayList<FindListModel> findListModelList;
    /**
     * Reassigned on each bind to the current row's card container, so it refers only to the most
     * recently bound row.
     */
    private LinearLayout linearlayout_xscrolltuan;
    private LayoutInflater mInflater;
    /**
     * When true, every card shows its price and opens as paid, whatever the card's own isPay
     * value.
     */
    private boolean isApply;

    public void setFindListModelList(ArrayList<FindListModel> findListModelList) {
        this.findListModelList = findListModelList;
    }

    public FindListAdapter(Context context,boolean isApply) {
        super(context);
        mInflater = LayoutInflater.from(context);
        this.isApply = isApply;

    }

    @Override
    public int getLayoutId() {
        return R.layout.item_find;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final FindListModel bean = mDataList.get(position);
        linearlayout_xscrolltuan = (LinearLayout) holder.getView(R.id.linearlayout_xscrolltuan);
        View view1 = holder.getView(R.id.view1);

        // Hides the divider on the final row only; with three rows, position 2 hides it and
        // positions 0 and 1 show it.
        if (position==mDataList.size()-1){
            view1.setVisibility(View.GONE);
        }else {
            view1.setVisibility(View.VISIBLE);
        }

        TextView tv_study_class = holder.getView(R.id.tv_study_class);
        if (!TextUtils.isEmpty(bean.getTypeValue())) {
            tv_study_class.setText(bean.getTypeValue());
        }
        // Cleared first because a row's container can be reused for another position; without
        // this, cards from the earlier bind would stay ahead of the new ones.
        linearlayout_xscrolltuan.removeAllViews();
        for (int i = 0; i < bean.getClassList().size(); i++) {

            final FindListModel.ClassListBean classListBean = bean.getClassList().get(i);
            RelativeLayout mView = (RelativeLayout)mInflater.inflate(R.layout.item_findcolumn, null);

            ImageView im_grad_imag =(ImageView)mView.findViewById(R.id.im_grad_imag);
            TextView tv_ClassName = (TextView)mView.findViewById(R.id.tv_ClassName);
            TextView tv_classMoney= (TextView)mView.findViewById(R.id.tv_classMoney);

            if (!TextUtils.isEmpty(classListBean.getClassName())){
                tv_ClassName.setText(classListBean.getClassName());
            }
            // The enrolled label appears only when not in apply mode and the card is paid. isApply
            // false with isPay 1 gives grey 已报名, while isPay 0, or isApply true, gives ¥ plus the
            // price string in orange.
            if (!isApply && classListBean.getIsPay()==1){
                tv_classMoney.setText("已报名");
                tv_classMoney.setTextColor(UiUtils.getColor(R.color.cart_text_default));
            }else {
                tv_classMoney.setText("¥"+classListBean.getPriceStr());
                tv_classMoney.setTextColor(UiUtils.getColor(R.color.item_btn_orange));

            }
            if (!TextUtils.isEmpty(classListBean.getImgCover())) {
                ImageLoader.getInstance().loadImage(mContext, GlideImageConfig.builder()
                        .url(classListBean.getImgCover())
                        .errorPic(R.mipmap.bg_video_icon)
                        .imageView(im_grad_imag)
                        .placeholder(R.mipmap.bg_video_icon)
                        .transformation(new GlideRoundTransform(mContext))
                        .build());
            }

            // Converted once at bind time and captured by the listener, so a tap uses the card
            // data as it was when bound.
            final UKClassInfo item = ClassA2BUtils.modelA2B(classListBean, UKClassInfo.class);
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 1 opens the playback screen and every other type value opens the live
                    // screen. Both receive the converted info and a paid flag that is true when
                    // isPay is 1 or in apply mode.
                    if (1 == item.getType()) {
                        Intent intent = new Intent(UiUtils.getContext(), UkPlayActivity.class);
                        intent.putExtra(UkPlayActivity.KEY_DATA, item);
                        boolean isPay = false;
                        if (item.getIsPay() == 1 || isApply) {
                            isPay = true;
                        }
                        intent.putExtra(UkPlayActivity.KEY_ISPAY,isPay);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(UiUtils.getContext(), UkLiveActivity.class);
                        intent.putExtra(UkLiveActivity.KEY_DATA, item);
                        boolean isPay = false;
                        if (item.getIsPay() == 1 || isApply) {
                            isPay = true;
                        }
                        intent.putExtra(UkLiveActivity.KEY_ISPAY,isPay);
                        mContext.startActivity(intent);
                    }
                }
            });
            linearlayout_xscrolltuan.addView(mView);
        }

        RelativeLayout rl_toNext = holder.getView(R.id.rl_toNext);
        rl_toNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The category key is sent as a string alongside the full category list, and the
                // tap is also recorded as the UK_CLASS_LIST custom event.
                Intent intent = new Intent(mContext, UKMainActivity.class);
                intent.putExtra("key_classType", String.valueOf(bean.getTypeKey()));
                intent.putExtra("key_allClassType",findListModelList);
                mContext.startActivity(intent);
                UiUtils.customEvent(mContext, UMengEnumEvent.UK_CLASS_LIST.getId());
            }
        });
    }
}
