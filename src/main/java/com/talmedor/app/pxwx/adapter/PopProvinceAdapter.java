/*
 * Lists provinces for the area picker and highlights the one last tapped. A tap hands the row's
 * position to ProvinceFace, stores the province name and redraws all rows. Each bind then compares
 * its own name with the stored one to choose the row's colours.
 */
package com.talmedor.app.pxwx.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.base.BaseListAdapter;
import com.talmedor.app.pxwx.base.SuperViewHolder;
import com.talmedor.app.pxwx.bean.PopSchoolNameMode;
import com.talmedor.app.pxwx.utils.UiUtils;

/**
 * 所在地区省份adapter
 */

public class PopProvinceAdapter extends BaseListAdapter<PopSchoolNameMode> {

    public ProvinceFace provinceFace;
    public TextView name;
    /**
     * Starts empty; while it is empty, the bind step sets neither text colour nor background.
     */
    private String provinceName = "";
    public PopProvinceAdapter(Context context, ProvinceFace provinceFace) {
        super(context);
        this.provinceFace = provinceFace;
    }


    public void setProvinceNames(String provinceName) {
        this.provinceName = provinceName;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_popprovin;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final PopSchoolNameMode bean = mDataList.get(position);
        name = holder.getView(R.id.name);
        final RelativeLayout layoutAll = holder.getView(R.id.layoutAll);
        name.setText(bean.getProvinceName());


        layoutAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the position is reported; the name is kept here for highlighting.
                provinceFace.getProvinceNames(position);
                setProvinceNames(bean.getProvinceName());



            }
        });
        // A match gets white text on the highlight background. Any other row gets default text on
        // the province background colour, which differs from the city list's white.
        if (!TextUtils.isEmpty(provinceName) && null != provinceName) {
            if (provinceName.equals(bean.getProvinceName())) {
                name.setTextColor(UiUtils.getColor(R.color.white));
                layoutAll.setBackgroundResource(R.color.color_find_bag);
            } else {
                name.setTextColor(UiUtils.getColor(R.color.cart_text_default));
                layoutAll.setBackgroundResource(R.color.provicecolor);

            }
        }


    }

    public interface ProvinceFace {
        /**
         * 回掉
         */
        void getProvinceNames(int position);
    }
}
