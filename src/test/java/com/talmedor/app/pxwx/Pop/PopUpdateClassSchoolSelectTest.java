/*
 * Tests PopUpdateClassSchoolSelect, two RecyclerViews of provinces and cities fed from JSON parsed
 * with fastjson. The face callback in setUp mirrors the caller: a province pick is recorded and
 * that province's cities go into the city adapter, so the city list only changes through the
 * callback. A city pick is only recorded. Reports are compared as strings, "province name code
 * cityCount" and "city name code".
 */
package com.talmedor.app.pxwx.Pop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.base.BaseApplication;
import com.talmedor.app.pxwx.base.BaseApplicationLike;
import com.talmedor.app.pxwx.bean.PopSchoolNameMode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The school-area filter of the class list (UKMainActivity.showAddressSelector): provinces on the
 * left, the chosen province's cities on the right, both BaseListAdapters in list controls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PopUpdateClassSchoolSelectTest {
    /**
     * Two provinces, the first with two cities and the second with one. The keys must match
     * PopSchoolNameMode's properties for fastjson to fill them.
     */
    private static final String AREAS = "[{\"provinceName\":\"江苏\",\"provinceCode\":\"32\",\"cityVos\":["
            + "{\"cityName\":\"南京\",\"cityCode\":\"3201\"},{\"cityName\":\"苏州\",\"cityCode\":\"3205\"}]},"
            + "{\"provinceName\":\"浙江\",\"provinceCode\":\"33\",\"cityVos\":[{\"cityName\":\"杭州\",\"cityCode\":\"3301\"}]}]";

    private Activity activity;
    private View anchor;
    private PopUpdateClassSchoolSelect pop;
    /**
     * Filled by the callbacks in the order they fire.
     */
    private final List<String> reported = new ArrayList<>();

    @Before
    public void setUp() {
        // UiUtils reads BaseApplicationLike.getContext(): an unstarted BaseApplication around the
        // test application, without the whole app start-up.
        BaseApplication wrapper = new BaseApplication();
        ReflectionHelpers.setField(wrapper, "mBase", RuntimeEnvironment.getApplication());
        ReflectionHelpers.setStaticField(BaseApplicationLike.class, "mApplication", wrapper);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        anchor = new View(activity);
        activity.setContentView(anchor);
        // The callback reads the pop field, which is assigned before any callback can run, since
        // picks only happen after the popup is shown.
        pop = new PopUpdateClassSchoolSelect(anchor, activity, new PopUpdateClassSchoolSelect.MySchoolNameFace() {
            @Override
            public void getProvinceInfo(String proViceName, String proViceCode, List<PopSchoolNameMode.CityVosBean> cityList) {
                reported.add("province " + proViceName + " " + proViceCode + " " + cityList.size());
                // as UKMainActivity: the chosen province's cities fill the right list
                pop.popCityAdapter.setDataList(cityList);
            }

            @Override
            public void getCityInfo(String cityName, String cityCode) {
                reported.add("city " + cityName + " " + cityCode);
            }
        });
    }

    /**
     * Only rows currently laid out are children, so a row index works only for a row that is on
     * screen.
     */
    private static String rowText(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.name)).getText().toString();
    }

    private static int rowColor(RecyclerView list, int row) {
        // getCurrentTextColor gives the colour resolved for the row's current state, which is what
        // marks the chosen row.
        return ((TextView) list.getChildAt(row).findViewById(R.id.name)).getCurrentTextColor();
    }

    @Test
    public void picksProvinceThenCityAndHighlightsThem() {
        List<PopSchoolNameMode> areas = JSON.parseArray(AREAS, PopSchoolNameMode.class);
        // A separate list the test clears later, to show the adapter does not keep the caller's
        // list.
        List<PopSchoolNameMode> callerList = new ArrayList<>(areas);
        // The first province's cities fill the right list before anything is picked.
        pop.popCityAdapter.setDataList(areas.get(0).getCityVos());
        pop.popProvinceAdapter.setDataList(callerList);
        // the caller sets the same list again and then reuses it: the adapter keeps its own copy
        pop.popProvinceAdapter.setDataList(callerList);
        // After clearing, the adapter still shows two provinces, so it holds its own copy of the
        // entries.
        callerList.clear();
        pop.showAsDropDown(anchor);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, pop.popProvinceAdapter.getItemCount());
        assertEquals(2, pop.listViewProvince.getChildCount());
        assertEquals("江苏", rowText(pop.listViewProvince, 0));
        assertEquals("浙江", rowText(pop.listViewProvince, 1));
        assertEquals("南京", rowText(pop.listViewCity, 0));
        assertEquals("苏州", rowText(pop.listViewCity, 1));

        // The click goes to the row's layoutAll view, which is the row's click target.
        pop.listViewProvince.getChildAt(1).findViewById(R.id.layoutAll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Picking the second province reports its name, its code and its one city.
        assertEquals("province 浙江 33 1", reported.get(0));
        // The callback refilled the city list, so only that province's single city is shown.
        assertEquals(1, pop.listViewCity.getChildCount());
        assertEquals("杭州", rowText(pop.listViewCity, 0));
        int white = activity.getResources().getColor(R.color.white);
        int plain = activity.getResources().getColor(R.color.cart_text_default);
        // The chosen province row turns white while the other keeps the default text colour.
        assertEquals(white, rowColor(pop.listViewProvince, 1));
        assertEquals(plain, rowColor(pop.listViewProvince, 0));

        pop.listViewCity.getChildAt(0).findViewById(R.id.layoutAll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("city 杭州 3301", reported.get(1));
        assertEquals(white, rowColor(pop.listViewCity, 0));

        // getDataList is the adapter's live list, clear() empties the list shown
        assertTrue(pop.popProvinceAdapter.getDataList().get(1) == areas.get(1));
        // Idling after clear() lets the emptied list lay out with no rows.
        pop.popCityAdapter.clear();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pop.listViewCity.getChildCount());
    }
}
