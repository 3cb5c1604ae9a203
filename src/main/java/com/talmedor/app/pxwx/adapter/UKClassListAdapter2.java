/*
 * Binds UKClassInfo items to study rows in one layout, showing study progress only when the state
 * string given at construction equals "1". Each bind loads the cover, name, type icon, date range
 * and lesson count. It also sets a tap handler that opens the recorded-play screen for type 1 or
 * the live screen otherwise, with a paid flag.
 */
package com.talmedor.app.pxwx.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.talmedor.app.pxwx.utils.UiUtils;

public class UKClassListAdapter2 extends BaseListAdapter<UKClassInfo> {
    /**
     * Only affects the paid flag passed on tap, forcing it to true.
     */
    private boolean isApply;
    /**
     * Only the value "1" turns on the progress views; null or any other value hides them.
     */
    private String state;
    public UKClassListAdapter2(Context context, boolean isApply,String state) {
        super(context);
        this.isApply = isApply;
        this.state=state;
    }

    @Override
    public int getLayoutId() {
        return  R.layout.item_study_list;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final UKClassInfo item = mDataList.get(position);
        TextView tvClassName = (TextView) holder.getView(R.id.tvClassName);
        TextView tvTimeDes = (TextView) holder.getView(R.id.tvTimeDes);
        ImageView ivType = (ImageView) holder.getView(R.id.ivType);
        ImageView ivVideoIcon = (ImageView) holder.getView(R.id.ivVideoIcon);
        TextView tvVideoCouont= (TextView) holder.getView(R.id.tvVideoCouont);

        ProgressBar progesss = (ProgressBar) holder.getView(R.id.progesss);
        LinearLayout ll_hasVideoCouont = (LinearLayout) holder.getView(R.id.ll_hasVideoCouont);
        TextView tv_hasVideoCouont = (TextView) holder.getView(R.id.tv_hasVideoCouont);
        TextView tv1 = (TextView) holder.getView(R.id.tv1);
        TextView tv2 = (TextView) holder.getView(R.id.tv2);
        // Calling equals on the literal lets a null state take the hidden branch instead of
        // throwing.
        if("1".equals(state)){
            ll_hasVideoCouont.setVisibility(View.VISIBLE);
            // Prefixing "" turns the count into a string; setText given a bare int would look it
            // up as a string resource id.
            tv_hasVideoCouont.setText(""+item.getStudiedCount());
            progesss.setVisibility(View.VISIBLE);
            // Casting to float first avoids integer division, which would give 0 whenever fewer
            // items than the total are studied. For example, 3 of 8 gives 37.5, then 37 after the
            // cast. With an item count of 0, the result is NaN or infinity, which the int cast
            // turns into 0 or Integer.MAX_VALUE.
            float percent= ((float)item.getStudiedCount()/item.getItemsCount())*100;
            progesss.setProgress((int) percent);
            tv1.setText("已学");
            tv2.setText("课次");
        }else {
            // Both progress views are hidden again here because a recycled holder may still show
            // them from a state "1" bind.
            ll_hasVideoCouont.setVisibility(View.GONE);
            progesss.setVisibility(View.GONE);
        }

        ImageLoader.getInstance().loadImage(mContext,
				GlideImageConfig.builder().
						url(item.getImgCover()).errorPic(R.mipmap.bg_video_icon).imageView(ivVideoIcon).placeholder(R.mipmap.bg_video_icon).transformation(new GlideRoundTransform(mContext)).build());
        tvClassName.setText(item.getClassName());
        if (1 == item.getType()) {
            ivType.setImageResource(R.mipmap.ico_lb);
        } else {
            ivType.setImageResource(R.mipmap.ico_live);
        }
        // The listener is replaced on every bind, so a tap always opens the item most recently
        // bound to this holder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == item.getType()) {
                    Intent intent = new Intent(UiUtils.getContext(), UkPlayActivity.class);
                    intent.putExtra(UkPlayActivity.KEY_DATA, item);
                    // Paid is true when isPay is 1 or isApply is set; for example, isPay 0 with
                    // isApply true passes true.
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
        // A null begin or end date appears as the text "null" in the range.
        tvTimeDes.setText(item.getBeginDate()+"—"+item.getEndDate());
        tvVideoCouont.setText("共"+item.getItemsCount()+"次课");
    }
}
