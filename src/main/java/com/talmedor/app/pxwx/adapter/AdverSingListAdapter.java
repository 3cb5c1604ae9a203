/*
 * Binds each class entry of an AdverSingBean list into a row showing cover, name, type icon, date
 * range, lesson count and price, and opens a play or live screen when the row is tapped. The
 * isApply flag given at construction picks the row layout and, when a class is opened, also counts
 * as paid. Every bind converts the entry into a UKClassInfo, and that object is what the tap
 * passes to the next screen. Rows alternate between two background tints by position.
 */
package com.talmedor.app.pxwx.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.base.BaseListAdapter;
import com.talmedor.app.pxwx.base.SuperViewHolder;
import com.talmedor.app.pxwx.bean.AdverSingBean;
import com.talmedor.app.pxwx.bean.UKClassInfo;
import com.talmedor.app.pxwx.imageloader.ImageLoader;
import com.talmedor.app.pxwx.imageloader.glide.GlideImageConfig;
import com.talmedor.app.pxwx.imageloader.glide.GlideRoundTransform;
import com.talmedor.app.pxwx.ui.uk.UkLiveActivity;
import com.talmedor.app.pxwx.ui.uk.UkPlayActivity;
import com.talmedor.app.pxwx.utils.ClassA2BUtils;
import com.talmedor.app.pxwx.utils.FontUtil;
import com.talmedor.app.pxwx.utils.UiUtils;

public class AdverSingListAdapter extends BaseListAdapter<AdverSingBean.UkClassListEntity> {

    /**
     * Fixed at construction and read in two places: getLayoutId picks the layout from it, and the
     * click handler ORs it into the paid flag.
     */
    private boolean isApply;

    public AdverSingListAdapter(Context context, boolean isApply) {
        super(context);
        this.isApply = isApply;
    }

    @Override
    public int getLayoutId() {
        // The two layouts need not share every view; vClassTime and tvMoney are null-checked
        // below, so either layout may leave them out.
        return isApply ? R.layout.item_uk_my_list : R.layout.item_uk_list;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final AdverSingBean.UkClassListEntity item = mDataList.get(position);
        // Converted once per bind; the click listener captures this instance and sends it as the
        // screen's data extra.
        final UKClassInfo classInfo = ClassA2BUtils.modelA2B(item,UKClassInfo.class);

        TextView tvClassName = (TextView) holder.getView(R.id.tvClassName);
        TextView tvTimeDes = (TextView) holder.getView(R.id.tvTimeDes);
        ImageView ivType = (ImageView) holder.getView(R.id.ivType);
        TextView tvMoney = (TextView) holder.getView(R.id.tvMoney);
        ImageView ivVideoIcon = (ImageView) holder.getView(R.id.ivVideoIcon);
        View vClassTime = (View) holder.getView(R.id.vClassTime);
        TextView tvVideoCouont = (TextView) holder.getView(R.id.tvVideoCouont);
        ProgressBar progressBar = (ProgressBar) holder.getView(R.id.progressBar5);

        // Hidden on every bind, so a recycled row never keeps a visible progress bar.
        progressBar.setVisibility(View.GONE);

        // Position parity picks the tint: rows 0, 2, 4 get the orange half colour and rows 1, 3, 5
        // the blue one.
        if (position % 2 == 0) {
            if (vClassTime != null) {
                vClassTime.setBackgroundColor(UiUtils.getColor(R.color.item_class_time_orange_half));
            }
        } else {
            if (vClassTime != null) {
                vClassTime.setBackgroundColor(UiUtils.getColor(R.color.item_class_time_blue_half));
            }
        }

        // With a cover URL, Glide loads it rounded, using the same fallback image as placeholder
        // and on error; with no URL, that image is set directly so a recycled row does not keep
        // the old cover.
        if (!TextUtils.isEmpty(item.getImgCover())) {
            ImageLoader.getInstance().loadImage(mContext, GlideImageConfig
                    .builder()
                    .url(item.getImgCover())
                    .errorPic(R.mipmap.bg_video_icon)
                    .imageView(ivVideoIcon)
                    .placeholder(R.mipmap.bg_video_icon)
                    .transformation(new GlideRoundTransform(mContext)).build());
        } else {
            ivVideoIcon.setImageResource(R.mipmap.bg_video_icon);
        }

        if (!TextUtils.isEmpty(item.getClassName())) {
            tvClassName.setText(item.getClassName());
        } else {
            // Cleared explicitly so a reused row does not show the previous class name.
            tvClassName.setText("");
        }

        // Type 1 shows ico_lb and opens UkPlayActivity on tap; any other type shows ico_live and
        // goes to the live branch.
        if (1 == item.getType()) {
            ivType.setImageResource(R.mipmap.ico_lb);
        } else {
            ivType.setImageResource(R.mipmap.ico_live);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For non-type-1 entries only liveType 0 opens UkLiveActivity; any other liveType
                // makes the tap do nothing.
                if (1 == item.getType()) {
                    Intent intent = new Intent(UiUtils.getContext(), UkPlayActivity.class);
                    intent.putExtra(UkPlayActivity.KEY_DATA, classInfo);
                    // Paid is true when the class has isPay 1 or the adapter was built with
                    // isApply true; for example isPay 0 with isApply true still opens as paid.
                    intent.putExtra(UkPlayActivity.KEY_ISPAY, classInfo.getIsPay() == 1 || isApply);
                    mContext.startActivity(intent);
                } else {
                    if (item.getLiveType() == 0) {
                        Intent intent = new Intent(UiUtils.getContext(), UkLiveActivity.class);
                        intent.putExtra(UkLiveActivity.KEY_DATA, classInfo);
                        intent.putExtra(UkLiveActivity.KEY_ISPAY, classInfo.getIsPay() == 1 ||
                                isApply);
                        mContext.startActivity(intent);
                    }
                }
            }
        });

        tvTimeDes.setText(item.getBeginDate() + "—" + item.getEndDate());

        // The lesson count is wrapped in fixed text, so itemsCount 12 shows as 共12次课.
        tvVideoCouont.setText("共" + item.getItemsCount() + "次课");

        if (tvMoney != null) {
            tvMoney.setTypeface(FontUtil.getMoneyFont());
            // The price string is shown as given, prefixed with ¥ and drawn in the money typeface.
            tvMoney.setText("¥" + item.getPriceStr());
            tvMoney.setTextColor(UiUtils.getColor(R.color.item_text_orange));
        }


    }
}
