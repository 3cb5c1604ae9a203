/*
 * Tests UKMainActivity's course list. open launches the screen with a class type extra and,
 * optionally, the list of class types the Find tab passes, then waits for the first rows. Filters
 * are driven through two pop-ups that the activity keeps in private fields, read here by
 * reflection. After a pop-up opens, the main looper is idled so its lists are laid out before rows
 * are tapped. Paging is checked by scrolling to the end. Refresh is checked by pulling down after
 * editing server.data.
 */
package com.talmedor.app.pxwx.ui.uk;

import static com.talmedor.app.pxwx.ui.uk.UkTestSupport.await;
import static com.talmedor.app.pxwx.ui.uk.UkTestSupport.rowTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talmedor.app.pxwx.Pop.PopUkSelector;
import com.talmedor.app.pxwx.Pop.PopUpdateClassSchoolSelect;
import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.bean.FindListModel;
import com.talmedor.app.pxwx.events.UKBuyEvent;
import com.talmedor.app.pxwx.ui.find.SearchUkActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;
import localserver.SchoolServer;

/** The course list (UKMainActivity): paging, the region and grade/subject/class-type filters, bought marks. */
@RunWith(RobolectricTestRunner.class)
public class UKMainActivityTest {
    private SchoolServer server;
    private UKMainActivity activity;
    private RecyclerView list;

    @After
    public void tearDown() throws Exception {
        UkTestSupport.finishAll();
    }

    @Before
    public void setUp() {
        server = UkTestSupport.startAsStudent();
    }

    /**
     * Builds one class-type entry from a key and a display name.
     */
    private static FindListModel type(int key, String name) {
        FindListModel m = new FindListModel();
        m.setTypeKey(key);
        m.setTypeValue(name);
        return m;
    }

    /** As the Find tab opens it: the five fixed class types plus the server's. */
    private void open(String classType, boolean withTypes) throws Exception {
        // The class type is passed as a String: "-1" for all types, otherwise a type key.
        Intent intent = new Intent().putExtra(UKMainActivity.KEYCLASSTYPE, classType);
        if (withTypes) {
            // Key -1 comes first as the entry for all types, followed by the six numbered types.
            ArrayList<FindListModel> types = new ArrayList<>(Arrays.asList(type(-1, "全部"), type(1, "小升初"), type(2, "中考"),
                    type(3, "高考"), type(4, "素质教育"), type(5, "热门课程"), type(6, "同步辅导")));
            intent.putExtra(UKMainActivity.ALLCLASSTYPE, types);
        }
        activity = UkTestSupport.launch(UKMainActivity.class, intent).get();
        list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // open returns once the first page is bound.
        await(() -> !names().isEmpty());
    }

    private List<String> names() {
        return rowTexts(list, R.id.tvClassName);
    }

    private void waitForNames(final int n) throws Exception {
        await(() -> names().size() == n);
    }

    @Test
    public void pagesTenAtATimeUntilNoMoreAndANewFilterOrRefreshStartsAgain() throws Exception {
        open("-1", true);
        assertEquals("课程列表", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        // With 13 classes on the server, the first page shows 10.
        assertEquals(10, names().size());
        assertEquals("小升初数学冲刺", names().get(0));
        // settle lets layout finish, so the first row's views can be read.
        UkTestSupport.settle();
        View first = UkTestSupport.row(list, R.id.tvClassName, "小升初数学冲刺");
        assertEquals("2026-09-01—2026-12-31", ((TextView) first.findViewById(R.id.tvTimeDes)).getText().toString());
        assertEquals("共3次课", ((TextView) first.findViewById(R.id.tvVideoCouont)).getText().toString());
        assertEquals("¥199.00", ((TextView) first.findViewById(R.id.tvMoney)).getText().toString());

        // One scroll to the end loads the remaining 3. A second scroll adds no rows and shows the
        // end footer instead.
        UkTestSupport.scrollToEnd(list);
        waitForNames(13);
        assertEquals("数学思维训练", names().get(12));
        UkTestSupport.settle();
        UkTestSupport.scrollToEnd(list);
        await(() -> UkTestSupport.shows(list, "没有更多了"));
        assertTrue(UkTestSupport.shows(list, "没有更多了"));
        assertEquals(13, names().size());

        // A new filter after the end pages again.
        openScreenPop().gv_gradle.getRootView().findViewById(R.id.tv_callcell).performClick();
        // Reset in the filter pop-up sends the list back to its first page of 10, and paging works
        // again even after the end had been reached.
        waitForNames(10);
        UkTestSupport.settle();
        UkTestSupport.scrollToEnd(list);
        waitForNames(13);

        // With the first class removed, 12 remain. The pull must restart from page one, so the
        // list shows 10 rows and a new first row.
        server.data.getJSONArray("ukClasses").remove(0);
        UkTestSupport.pullDown(list);
        await(() -> !names().get(0).equals("小升初数学冲刺"));
        assertEquals(10, names().size());
        assertEquals("中考英语阅读提升", names().get(0));
    }

    @Test
    public void regionFilterAsksForTheChosenProvinceAndCityAndResetDropsIt() throws Exception {
        open("-1", true);
        activity.findViewById(R.id.ll_selector_School).performClick();
        // The pop-up field is set by the click, possibly later, so the test waits for it before
        // reading it.
        await(() -> ReflectionHelpers.getField(activity, "popUpdateClassSchoolSelect") != null);
        PopUpdateClassSchoolSelect pop = ReflectionHelpers.getField(activity, "popUpdateClassSchoolSelect");
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping a province row loads that province's cities into the city list.
        UkTestSupport.row(pop.listViewProvince, R.id.name, "江苏").findViewById(R.id.layoutAll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("南京市", "苏州市"), rowTexts(pop.listViewCity, R.id.name));
        // Submitting without picking a city leaves the first city selected. The label then reads
        // province and city, and three classes match.
        pop.listViewProvince.getRootView().findViewById(R.id.tv_submit).performClick();
        await(() -> names().size() == 3);
        assertEquals(Arrays.asList("中考英语阅读提升", "初二物理同步", "小升初语文阅读"), names());
        assertEquals("江苏 南京市", ((TextView) activity.findViewById(R.id.tv_SchoolName)).getText().toString());

        activity.findViewById(R.id.ll_selector_School).performClick();
        // Each click creates a new pop-up instance, so the wait is for an object different from
        // the previous one.
        await(() -> ReflectionHelpers.getField(activity, "popUpdateClassSchoolSelect") != pop);
        PopUpdateClassSchoolSelect again = ReflectionHelpers.getField(activity, "popUpdateClassSchoolSelect");
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing the second city and submitting narrows the list to two other classes.
        UkTestSupport.row(again.listViewCity, R.id.name, "苏州市").findViewById(R.id.layoutAll).performClick();
        again.listViewProvince.getRootView().findViewById(R.id.tv_submit).performClick();
        await(() -> names().size() == 2);
        assertEquals(Arrays.asList("高考物理专题", "高考化学实验"), names());

        activity.findViewById(R.id.ll_selector_School).performClick();
        await(() -> ReflectionHelpers.getField(activity, "popUpdateClassSchoolSelect") != again);
        PopUpdateClassSchoolSelect third = ReflectionHelpers.getField(activity, "popUpdateClassSchoolSelect");
        shadowOf(Looper.getMainLooper()).idle();
        // Reset drops the region entirely. The list returns to a full first page and the label to
        // its default.
        third.listViewProvince.getRootView().findViewById(R.id.tv_callcell).performClick();
        waitForNames(10);
        assertEquals("地区", ((TextView) activity.findViewById(R.id.tv_SchoolName)).getText().toString());
    }

    private PopUkSelector openScreenPop() {
        // The main looper is idled after the click so the pop-up and its grids are built before
        // the field is read.
        activity.findViewById(R.id.ll_selectorGradAndSubject).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ReflectionHelpers.getField(activity, "popUkSelector");
    }

    private static void tapCell(android.widget.GridView grid, int position) {
        // A GridView has no children until it is laid out, so getChildAt would return null without
        // this. The position is used as both the position and the id of the click.
        UkTestSupport.layOut(grid);
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    @Test
    public void gradeAndSubjectFilterSendsTheirLettersAndResetClearsThem() throws Exception {
        open("-1", true);
        PopUkSelector pop = openScreenPop();
        tapCell(pop.gv_gradle, 10); // 初三 -> I
        tapCell(pop.gridView_subject, 3); // 数学 -> C
        // Submitting one grade and one subject gives a single matching class, and both labels show
        // the picks.
        pop.gv_gradle.getRootView().findViewById(R.id.tv_submit).performClick();
        waitForNames(1);
        assertEquals(Arrays.asList("中考数学压轴题"), names());
        assertEquals("初三", ((TextView) activity.findViewById(R.id.tv_gradName)).getText().toString());
        assertEquals("数学", ((TextView) activity.findViewById(R.id.tv_subjectName)).getText().toString());

        pop = openScreenPop();
        // Reset restores the placeholder grade label, hides the subject label and reloads the full
        // first page.
        pop.gv_gradle.getRootView().findViewById(R.id.tv_callcell).performClick();
        waitForNames(10);
        assertEquals("筛选", ((TextView) activity.findViewById(R.id.tv_gradName)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_subjectName).getVisibility());
    }

    @Test
    public void classTypeFromTheFindTabFiltersAndAllDropsTheEarlierPicks() throws Exception {
        // Type key 2 matches two classes. Tapping the class-type grid's first cell and submitting
        // widens the list to a full first page.
        open("2", true);
        assertEquals(Arrays.asList("中考英语阅读提升", "中考数学压轴题"), names());
        PopUkSelector pop = openScreenPop();
        UkTestSupport.layOut(pop.gridView_classType);
        TextView all = (TextView) pop.gridView_classType.getChildAt(0).findViewById(R.id.tv_pop_classType);
        assertEquals("全部", all.getText().toString());
        all.performClick();
        pop.gv_gradle.getRootView().findViewById(R.id.tv_submit).performClick();
        waitForNames(10);
        assertEquals(10, names().size());
    }

    @Test
    public void resetWorksBeforeTheFindTabLoadedTheClassTypes() throws Exception {
        // Without ALLCLASSTYPE, the pop-up has no type list from the Find tab. Reset must still
        // clear the type-1 filter and reload 10 rows.
        open("1", false);
        assertEquals(Arrays.asList("小升初数学冲刺", "小升初语文阅读"), names());
        PopUkSelector pop = openScreenPop();
        pop.gv_gradle.getRootView().findViewById(R.id.tv_callcell).performClick();
        waitForNames(10);
        assertEquals(10, names().size());
    }

    @Test
    public void boughtClassIsMarkedAndTheSearchIconOpensSearch() throws Exception {
        open("-1", true);
        // A success event for 103 marks that row's price as enrolled, while a class not bought
        // keeps its price.
        EventBus.getDefault().post(new UKBuyEvent(1, true, 103));
        shadowOf(Looper.getMainLooper()).idle();
        View bought = UkTestSupport.row(list, R.id.tvClassName, "高考物理专题");
        assertEquals("已报名", ((TextView) bought.findViewById(R.id.tvMoney)).getText().toString());
        assertFalse("已报名".equals(((TextView) UkTestSupport.row(list, R.id.tvClassName, "书法入门")
                .findViewById(R.id.tvMoney)).getText().toString()));

        // The marked row opens the play page with the paid flag set.
        bought.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(UkPlayActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra(UkPlayActivity.KEY_ISPAY, false));

        // The right-hand title icon opens the course search.
        activity.findViewById(R.id.ivRight).performClick();
        assertEquals(SearchUkActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
