/*
 * Shows a full-screen popup with a province list and a city list, and reports each choice to a
 * MySchoolNameFace. Choosing a province row stores its name and code, clears the stored city, and
 * passes that province's city list to getProvinceInfo. Choosing a city row stores its name and
 * code and passes them to getCityInfo. Both callbacks read the chosen row from their adapter's
 * data list by position, so that data must match what is on screen when a row fires. Cancel and
 * submit clicks go to the listener set through setOnClickListener, and showAsDropDown displays the
 * popup.
 */
package com.talmedor.app.pxwx.Pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.adapter.PopCityAdapter;
import com.talmedor.app.pxwx.adapter.PopProvinceAdapter;
import com.talmedor.app.pxwx.bean.PopSchoolNameMode;

import java.util.ArrayList;
import java.util.List;

public class PopUpdateClassSchoolSelect implements View.OnClickListener{
    private View.OnClickListener onClickListener;

    private PopupWindow popupWindow;

    private final TextView tv_submit;
    private final TextView tv_callcell;

    public LRecyclerView listViewProvince;
    public LRecyclerView listViewCity;
    public PopProvinceAdapter popProvinceAdapter;
    public LinearLayoutManager mLinearLayoutManagerProvince;
    public LRecyclerViewAdapter mLRcvProvinceAdapter;
    public PopCityAdapter popCityAdapter;
    public LRecyclerViewAdapter mLRcvCityAdapter;
    public LinearLayoutManager mLinearLayoutManagerCity;
    /**
     * Holds the city list of the last chosen province. It is reassigned to the object that
     * getCityVos returns, not filled in place.
     */
    private List<PopSchoolNameMode.CityVosBean> cityList=new ArrayList<>();
    private View v;
    public MySchoolNameFace mySchoolNameFace;
    /**
     * These four fields hold the last chosen province and city. A new province choice resets the
     * city name and code to empty strings, so a city from the previous province is not kept.
     */
    private String provinceName;
    private String cityName;
    private String provinceCode;
    private String cityCode;

    /**
     * Inflates the layout, then wires each LRecyclerView to its plain adapter wrapped in an
     * LRecyclerViewAdapter.
     */
    public PopUpdateClassSchoolSelect(View v, Context context, MySchoolNameFace mySchoolNameFace) {
        this.v=v;
        this.mySchoolNameFace=mySchoolNameFace;
        LayoutInflater inflater = LayoutInflater.from(context);
        View popupView = inflater.inflate(R.layout.pop_updateclass_school, null);//加载组件布局
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        tv_callcell = (TextView) popupView.findViewById(R.id.tv_callcell);
        tv_submit = (TextView) popupView.findViewById(R.id.tv_submit);

        listViewProvince = (LRecyclerView) popupView.findViewById(R.id.listViewProvince);
        listViewCity = (LRecyclerView) popupView.findViewById(R.id.listViewCity);

        popProvinceAdapter = new PopProvinceAdapter(context, new PopProvinceAdapter.ProvinceFace() {
            @Override
            public void getProvinceNames(int position) {
                // position indexes the adapter's own data list. An out-of-range position makes get
                // throw IndexOutOfBoundsException.
                provinceName = popProvinceAdapter.getDataList().get(position).getProvinceName();
                provinceCode = popProvinceAdapter.getDataList().get(position).getProvinceCode();
                cityCode="";
                cityName="";
                cityList = popProvinceAdapter.getDataList().get(position).getCityVos();
                // Fires on every province tap, including a repeat tap on the province already
                // chosen.
                mySchoolNameFace.getProvinceInfo(provinceName, provinceCode, cityList);
            }
        });
        mLinearLayoutManagerProvince = new LinearLayoutManager(context);
        // The LRecyclerView is given the wrapping adapter, not popProvinceAdapter directly.
        mLRcvProvinceAdapter = new LRecyclerViewAdapter(popProvinceAdapter);
        listViewProvince.setAdapter(mLRcvProvinceAdapter);
        listViewProvince.setLayoutManager(mLinearLayoutManagerProvince);
        listViewProvince.setRefreshProgressStyle(23);
        listViewProvince.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        listViewProvince.setLoadingMoreProgressStyle(0);
        // Load-more and pull-to-refresh are both switched off, so the list only scrolls and takes
        // taps.
        listViewProvince.setLoadMoreEnabled(false);
        listViewProvince.setPullRefreshEnabled(false);

        popCityAdapter = new PopCityAdapter(context, new PopCityAdapter.CityFace() {
            @Override
            public void getCityInfo(int position) {
                cityName = popCityAdapter.getDataList().get(position).getCityName();
                cityCode = popCityAdapter.getDataList().get(position).getCityCode();
                // Only the city's name and code are reported; the caller must keep the province
                // from the earlier getProvinceInfo call.
                mySchoolNameFace.getCityInfo(cityName, cityCode);
            }
        });

        // The city list gets the same wrapping and settings as the province list.
        mLRcvCityAdapter = new LRecyclerViewAdapter(popCityAdapter);
        mLinearLayoutManagerCity = new LinearLayoutManager(context);
        listViewCity.setAdapter(mLRcvCityAdapter);
        listViewCity.setLayoutManager(mLinearLayoutManagerCity);
        listViewCity.setRefreshProgressStyle(23);
        listViewCity.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        listViewCity.setLoadingMoreProgressStyle(0);
        listViewCity.setLoadMoreEnabled(false);
        listViewCity.setPullRefreshEnabled(false);

        tv_callcell.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }


    /**
     * 设置按钮监听
     * @param onClickListener
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        // While no listener is set, cancel and submit taps are ignored.
        this.onClickListener = onClickListener;
    }

    /**
     * 在父view下显示
     * @param v
     */
    public void showAsDropDown(View v) {
        //设置PopupWindow的背景，使点击外部可关闭
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //点击外面的控件也可以使得PopUpWindow dimiss
        popupWindow.setOutsideTouchable(true);
        //设置PopupWindow可获得焦点
        popupWindow.setFocusable(true);

        int[] location = new int[2];
        //获取控件的位置，结果放到location里面
        v.getLocationOnScreen(location);

        //显示位置为view的正下方
        popupWindow.showAsDropDown(v);
        popupWindow.update();
    }
    /**
     * Closes the popup but keeps its views, so showAsDropDown can show it again.
     */
    public void dismiss(){
        popupWindow.dismiss();
    }
    @Override
    public void onClick(View v) {
        if (onClickListener != null)
            onClickListener.onClick(v);
    }

    /**
     * Callbacks for the two selection steps. getProvinceInfo fires on every province choice;
     * getCityInfo fires on every city choice.
     */
    public static interface MySchoolNameFace{
        void getProvinceInfo(String provinceName,String provinceCode,List<PopSchoolNameMode.CityVosBean> cityList);
        void getCityInfo(String cityName,String cityCode);
    }
}
