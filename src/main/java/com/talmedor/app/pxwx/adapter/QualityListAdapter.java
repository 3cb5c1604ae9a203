/*
 * Shows a course group as a single list row holding a horizontal strip of course cards, one
 * inflated card per course in the given list. Each card shows name, cover and either an enrolled
 * label or a price, and opens a recorded or live course screen depending on the course type. The
 * header row opens a full course list screen, passing along the class types it was built with and
 * logging an analytics event.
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
import com.talmedor.app.pxwx.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class QualityListAdapter extends BaseListAdapter<Object> {
    private LayoutInflater mInflater; // 动态布局映射
    /**
     * Courses turned into cards; the list passed to the constructor is kept as given and read
     * every time the row is bound.
     */
    private List<UKClassInfo> mDataList;
    private ArrayList<FindListModel> allClassTypes;
    /**
     * When true, cards always show a price and detail screens are opened as paid; when false, paid
     * courses show the enrolled label instead.
     */
    private boolean isApply;

    public QualityListAdapter(Context context, List<UKClassInfo> classInfos, ArrayList<FindListModel> allClassTypes, boolean isApply) {
        super(context);
        mInflater = LayoutInflater.from(context);
        this.isApply = isApply;
        this.mDataList = classInfos;
        this.allClassTypes = allClassTypes;
    }

    /**
     * The whole group is drawn inside one row, so this adapter always reports exactly one item.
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
        if (position == 0) {
            // Clears cards from an earlier bind so rebinding the row does not add a second copy of
            // every card.
            linearlayout_xscrolltuan.removeAllViews();
            for (int i = 0; i < mDataList.size(); i++) {
                final UKClassInfo item = mDataList.get(i);
                // These header settings sit inside the loop, so with an empty course list the
                // header keeps whatever its layout defines.
                view1.setVisibility(View.GONE);
                tv_study_class.setText("素质教育");
                tv_study_classCounts.setVisibility(View.GONE);
                View mView = mInflater.inflate(R.layout.item_findcolumn, null);
                ImageView im_grad_imag = (ImageView) mView.findViewById(R.id.im_grad_imag);
                TextView tv_ClassName = (TextView) mView.findViewById(R.id.tv_ClassName);
                TextView tv_classMoney = (TextView) mView.findViewById(R.id.tv_classMoney);

                if (!TextUtils.isEmpty(item.getClassName())) {
                    tv_ClassName.setText(item.getClassName());
                }
                // With isApply false, a course whose pay flag is 1 reads the enrolled label in the
                // default colour; any other case shows the price, e.g. priceStr "99" becomes "¥99"
                // in orange.
                if (isApply == false && item.getIsPay() == 1) {
                    tv_classMoney.setText("已报名");
                    tv_classMoney.setTextColor(UiUtils.getColor(R.color.cart_text_default));
                } else {
                    tv_classMoney.setText("¥" + item.getPriceStr());
                    tv_classMoney.setTextColor(UiUtils.getColor(R.color.item_btn_orange));
                }

                // A card with no cover URL makes no image request and keeps the image view's
                // default content.
                if (!TextUtils.isEmpty(item.getImgCover())) {
                    ImageLoader.getInstance().loadImage(mContext,
                            GlideImageConfig.builder()
                                    .url(item.getImgCover())
                                    .errorPic(R.mipmap.bg_video_icon)
                                    .imageView(im_grad_imag)
                                    .placeholder(R.mipmap.bg_video_icon)
                                    .transformation(new GlideRoundTransform(mContext))
                                    .build());
                }
                // Cards are added in list order, so the strip shows courses left to right as in
                // the data list.
                linearlayout_xscrolltuan.addView(mView);
                mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type 1 opens the recorded player screen and any other type opens the
                        // live screen, each receiving the course object itself.
                        if (1 == item.getType()) {
                            Intent intent = new Intent(UiUtils.getContext(), UkPlayActivity.class);
                            intent.putExtra(UkPlayActivity.KEY_DATA, item);
                            // The detail screen treats the course as paid if its pay flag is 1 or
                            // the adapter was built with isApply true.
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

            }
        } else {
            layoutEmpty.setVisibility(View.VISIBLE);
            tv_addClass.setVisibility(View.GONE);
        }
        // The listener is set on every bind, replacing any earlier one, so it always holds the
        // class types passed to this adapter.
        rl_toNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, UKMainActivity.class);
                // The class type is sent as the string "4", not an int, so the receiving screen
                // must read a string extra.
                intent.putExtra("key_classType", String.valueOf(4));
                intent.putExtra("key_allClassType", allClassTypes);
                mContext.startActivity(intent);
                // Records the course-list click as an analytics event right after the screen
                // starts.
                UiUtils.customEvent(mContext, UMengEnumEvent.UK_CLASS_LIST.getId());
            }
        });
    }
}
