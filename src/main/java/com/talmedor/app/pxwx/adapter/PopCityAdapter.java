/*
 * Lists the cities of a chosen province and highlights the one last tapped. A tap reports the
 * row's position through CityFace, stores that city's name and redraws every row. Each bind then
 * compares its city name with the stored one, choosing white text on the highlight background or
 * default text on white.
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
 * 所在地区城市adapter
 */

public class PopCityAdapter extends BaseListAdapter<PopSchoolNameMode.CityVosBean> {
    public CityFace cityFace;
    /**
     * Holds the name view of whichever row was bound last.
     */
    public TextView name;
    /**
     * An empty value means no city is highlighted. Every row whose name equals it is highlighted,
     * so two cities sharing a name would both light up.
     */
    private String cityName="";//暂存点击的城市名


    public PopCityAdapter(Context context, CityFace cityFace) {
        super(context);
        this.cityFace = cityFace;
    }

    public void setCityNames(String cityName) {
        this.cityName = cityName;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_popcity;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final PopSchoolNameMode.CityVosBean bean = mDataList.get(position);
        name = holder.getView(R.id.name);
        final RelativeLayout layoutAll = holder.getView(R.id.layoutAll);
        name.setText(bean.getCityName());

        layoutAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback receives the position in the current list, not the name.
                cityFace.getCityInfo(position);
                setCityNames(bean.getCityName());
            }
        });
        if (!TextUtils.isEmpty(cityName) && null !=cityName){
            if (cityName.equals(bean.getCityName())){
                name.setTextColor(UiUtils.getColor(R.color.white));
                layoutAll.setBackgroundResource(R.color.color_find_bag);
            }else {
                name.setTextColor(UiUtils.getColor(R.color.cart_text_default));
                layoutAll.setBackgroundResource(R.color.white);
            }
        }else {
            name.setTextColor(UiUtils.getColor(R.color.cart_text_default));
            layoutAll.setBackgroundResource(R.color.white);
        }



    }

    public interface CityFace {
        /**
         * 回掉
         */
        void getCityInfo(int city);
    }
}
