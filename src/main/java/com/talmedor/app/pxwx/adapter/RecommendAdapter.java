/*
 * Binds a vertical list of courses, one row per item, with a layout chosen by whether the list
 * shows the user's own applied courses. Each row shows cover, name, type icon, date range, lesson
 * count and either an enrolled label or a price, and tapping it opens the recorded or live course
 * screen with the course data.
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

public class RecommendAdapter extends BaseListAdapter<UKClassInfo> {
    /**
     * Chooses the row layout and makes detail screens treat every course as paid.
     */
    private boolean isApply;

    public RecommendAdapter(Context context, boolean isApply) {
        super(context);
        this.isApply = isApply;
    }

    /**
     * Both layouts must define the view ids used in onBindItemHolder; views looked up and checked
     * for null below may be absent without a crash.
     */
    @Override
    public int getLayoutId() {
        return isApply ? R.layout.item_uk_my_list : R.layout.item_uk_list;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // Row data comes from the base adapter's list, so position must be within that list's
        // size.
        final UKClassInfo item = mDataList.get(position);
        TextView tvClassName = holder.getView(R.id.tvClassName);
        TextView tvTimeDes = holder.getView(R.id.tvTimeDes);
        ImageView ivType = holder.getView(R.id.ivType);
        TextView tvMoney = holder.getView(R.id.tvMoney);
        ImageView ivVideoIcon = holder.getView(R.id.ivVideoIcon);
        View vClassTime = holder.getView(R.id.vClassTime);
        TextView tvVideoCouont = holder.getView(R.id.tvVideoCouont);
        // The progress bar is hidden on every row; a layout lacking that id would throw here.
        holder.getView(R.id.progressBar5).setVisibility(View.GONE);

        // Alternates the class-time strip colour by position: rows 0, 2, 4 get the orange tint and
        // rows 1, 3, 5 the blue tint.
        if (position % 2 == 0) {
            if (vClassTime != null)
                vClassTime.setBackgroundColor(UiUtils.getColor(R.color.item_class_time_orange_half));
        } else {
            if (vClassTime != null)
                vClassTime.setBackgroundColor(UiUtils.getColor(R.color.item_class_time_blue_half));
        }
        // The cover is requested for every row, even with an empty URL, and the placeholder is
        // shown while loading and on failure.
        ImageLoader.getInstance().loadImage(mContext,
                GlideImageConfig.builder()
                        .url(item.getImgCover())
                        .errorPic(R.mipmap.bg_video_icon)
                        .imageView(ivVideoIcon)
                        .placeholder(R.mipmap.bg_video_icon)
                        .transformation(new GlideRoundTransform(mContext))
                        .build());
        tvClassName.setText(item.getClassName());
        // Type 1 marks a recorded course; any other value is shown as live.
        if (1 == item.getType()) {
            ivType.setImageResource(R.mipmap.ico_lb);
        } else {
            ivType.setImageResource(R.mipmap.ico_live);
        }

        // Click routing matches the icon above: type 1 opens the player screen, every other type
        // the live screen.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == item.getType()) {
                    Intent intent = new Intent(UiUtils.getContext(), UkPlayActivity.class);
                    intent.putExtra(UkPlayActivity.KEY_DATA, item);
                    // A course counts as paid for the detail screen when its pay flag is 1 or
                    // isApply is true.
                    intent.putExtra(UkPlayActivity.KEY_ISPAY, (item.getIsPay() == 1 || isApply) ? true : false);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(UiUtils.getContext(), UkLiveActivity.class);
                    intent.putExtra(UkLiveActivity.KEY_DATA, item);
                    intent.putExtra(UkLiveActivity.KEY_ISPAY, (item.getIsPay() == 1 || isApply) ? true : false);
                    mContext.startActivity(intent);
                }
            }
        });
        // Joins begin and end dates with a dash, e.g. "03-01" and "06-30" give "03-01—06-30".
        tvTimeDes.setText(item.getBeginDate() + "—" + item.getEndDate());
        // For an item count of 12 the text reads "共12次课".
        tvVideoCouont.setText("共" + item.getItemsCount() + "次课");

        // Outside the applied list a paid course shows the enrolled label in grey; in every other
        // case it shows the price prefixed with "¥" in orange.
        if (isApply == false && item.getIsPay() == 1) {
            if (tvMoney != null) {
                tvMoney.setTypeface(FontUtil.getMoneyFont());
                tvMoney.setText("已报名");
                tvMoney.setTextColor(UiUtils.getColor(R.color.item_text_gray));
            }
        } else {
            if (tvMoney != null) {
                tvMoney.setTypeface(FontUtil.getMoneyFont());
                tvMoney.setText("¥" + item.getPriceStr());
                tvMoney.setTextColor(UiUtils.getColor(R.color.item_text_orange));
            }
        }
    }
}
