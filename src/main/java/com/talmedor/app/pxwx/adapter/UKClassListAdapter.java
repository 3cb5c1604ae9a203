/*
 * Binds each UKClassInfo in the base class's data list to a class row, choosing between two
 * layouts by the isApply flag fixed at construction. Each bind loads the cover, name, type icon,
 * date range and lesson count, plus a price or enrolled label, tints the time strip by row parity
 * and hides the progress bar. Tapping a row opens the recorded-play screen for type 1 or the live
 * screen otherwise, passing the item and a paid flag.
 */
package com.talmedor.app.pxwx.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.base.BaseListAdapter;
import com.talmedor.app.pxwx.base.SuperViewHolder;
import com.talmedor.app.pxwx.bean.UKClassInfo;
import com.talmedor.app.pxwx.imageloader.ImageLoader;
import com.talmedor.app.pxwx.imageloader.glide.GlideImageConfig;
import com.talmedor.app.pxwx.imageloader.glide.GlideRoundTransform;
import com.talmedor.app.pxwx.ui.uk.UkLiveActivity;
import com.talmedor.app.pxwx.ui.uk.UkPlayActivity;
import com.talmedor.app.pxwx.utils.FontUtil;
import com.talmedor.app.pxwx.utils.UiUtils;

public class UKClassListAdapter extends BaseListAdapter<UKClassInfo> {
    /**
     * Selects the layout, keeps the price label showing for paid classes, and forces the paid flag
     * passed on tap to true.
     */
    private boolean isApply;

    public UKClassListAdapter(Context context, boolean isApply) {
        super(context);
        this.isApply = isApply;
    }

    @Override
    public int getLayoutId() {
        // Both layouts must contain the views read during binding; only vClassTime and tvMoney are
        // null-checked, so they are the only ones either layout may omit.
        return isApply ? R.layout.item_uk_my_list : R.layout.item_uk_list;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // mDataList comes from the base class; position must index into it.
        final UKClassInfo item = mDataList.get(position);
        TextView tvClassName = (TextView) holder.getView(R.id.tvClassName);
        TextView tvTimeDes = (TextView) holder.getView(R.id.tvTimeDes);
        ImageView ivType = (ImageView) holder.getView(R.id.ivType);
        TextView tvMoney = (TextView) holder.getView(R.id.tvMoney);
        ImageView ivVideoIcon = (ImageView) holder.getView(R.id.ivVideoIcon);
        View vClassTime = holder.getView(R.id.vClassTime);
        TextView tvVideoCouont= (TextView) holder.getView(R.id.tvVideoCouont);
        View progressBar= holder.getView(R.id.progressBar5);
        // The progress bar is never shown in this list, and progressBar5 is not null-checked, so
        // both layouts need it.
        progressBar.setVisibility(View.GONE);
        // Parity decides the strip color: positions 0 and 2 get orange, 1 and 3 get blue.
        if (position % 2 == 0) {
            if (vClassTime != null)
                vClassTime.setBackgroundColor(UiUtils.getColor(R.color.item_class_time_orange_half));
        } else {
            if (vClassTime != null)
                vClassTime.setBackgroundColor(UiUtils.getColor(R.color.item_class_time_blue_half));
        }
        // The cover URL is passed without an empty check; the error image covers a failed or
        // missing load.
        ImageLoader.getInstance().loadImage(mContext,
                GlideImageConfig.builder().
                        url(item.getImgCover()).errorPic(R.mipmap.bg_video_icon).imageView(ivVideoIcon).placeholder(R.mipmap.bg_video_icon).transformation(new GlideRoundTransform(mContext)).build());
        tvClassName.setText(item.getClassName());
        if (1 == item.getType()) {
            ivType.setImageResource(R.mipmap.ico_lb);
        } else {
            ivType.setImageResource(R.mipmap.ico_live);
        }
        // A new listener is set on every bind, replacing the one from the holder's previous item,
        // so a tap always uses the item bound last.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == item.getType()) {
                    Intent intent = new Intent(UiUtils.getContext(), UkPlayActivity.class);
                    intent.putExtra(UkPlayActivity.KEY_DATA, item);
                    // Paid is true when isPay is 1 or isApply is set; for example, isPay 0 with
                    // isApply false gives false.
                    intent.putExtra(UkPlayActivity.KEY_ISPAY, item.getIsPay() == 1 || isApply);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(UiUtils.getContext(), UkLiveActivity.class);
                    intent.putExtra(UkLiveActivity.KEY_DATA, item);
                    intent.putExtra(UkLiveActivity.KEY_ISPAY, item.getIsPay() == 1 || isApply);
                    mContext.startActivity(intent);
                }
            }
        });
        // String concatenation turns a null begin or end date into the text "null" rather than
        // failing.
        tvTimeDes.setText(item.getBeginDate()+"—"+item.getEndDate());
        tvVideoCouont.setText("共"+item.getItemsCount()+"次课");

        // The price is shown unless the class is paid and isApply is false; isApply true with
        // isPay 1 still shows ¥ plus the price string.
        if (isApply || item.getIsPay() != 1) {
            if (tvMoney != null) {
                tvMoney.setTypeface(FontUtil.getMoneyFont());
                tvMoney.setText("¥" + item.getPriceStr());
                tvMoney.setTextColor(UiUtils.getColor(R.color.item_text_orange));
            }
        } else {
            if (tvMoney != null) {
                tvMoney.setTypeface(FontUtil.getMoneyFont());
                tvMoney.setText("已报名");
                tvMoney.setTextColor(UiUtils.getColor(R.color.item_text_gray));
            }
        }
    }
}
