/*
 * Exercises PopUkSelector, a popup with grade, subject and class-type grids, by showing it on an
 * anchor view and tapping class-type cells. setUp installs an unstarted BaseApplication around
 * Robolectric's application as BaseApplicationLike's static application, so code that reads it
 * gets a context without the app's start-up. Each selection change is recorded from the face
 * callback, and the latest report is checked after every tap.
 */
package com.talmedor.app.pxwx.Pop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.base.BaseApplication;
import com.talmedor.app.pxwx.base.BaseApplicationLike;
import com.talmedor.app.pxwx.bean.FindListModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * The grade/subject/class-type filter of the class list (UKMainActivity.showScreenPop): the class
 * types chosen are reported as a comma-joined key list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PopUkSelectorTest {
    private Activity activity;
    private View anchor;
    private final List<String> reported = new ArrayList<>();

    @Before
    public void setUp() {
        BaseApplication wrapper = new BaseApplication();
        // Fills the wrapper's mBase with the test application, then stores the wrapper in
        // BaseApplicationLike's static mApplication.
        ReflectionHelpers.setField(wrapper, "mBase", RuntimeEnvironment.getApplication());
        ReflectionHelpers.setStaticField(BaseApplicationLike.class, "mApplication", wrapper);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The theme is set before any view inflates, so themed attributes in the popup's layouts
        // resolve.
        activity.setTheme(R.style.AppTheme);
        anchor = new View(activity);
        activity.setContentView(anchor);
    }

    /**
     * A class type pairs a numeric key, which is what gets reported, with the name shown in its
     * cell.
     */
    private static FindListModel type(int key, String name) {
        FindListModel model = new FindListModel();
        model.setTypeKey(key);
        model.setTypeValue(name);
        return model;
    }

    private static TextView typeCell(PopUkSelector pop, int position) {
        return (TextView) pop.gridView_classType.getChildAt(position).findViewById(R.id.tv_pop_classType);
    }

    private static HashSet<String> keys(String joined) {
        // Compares as a set, so "2,5" and "5,2" are equal and report order does not matter.
        return new HashSet<>(Arrays.asList(joined.split(",")));
    }

    @Test
    public void reportsTheChosenClassTypes() {
        // The preselection "2,5" names keys, not positions: key 2 is the cell at position 1 and
        // key 5 the cell at position 2.
        List<FindListModel> types = new ArrayList<>(Arrays.asList(type(0, "全部"), type(2, "直播课"), type(5, "录播课")));
        PopUkSelector pop = new PopUkSelector(anchor, activity, Arrays.asList("全部", "一年级"), Arrays.asList("全部", "语文"),
                types, "2,5", new PopUkSelector.PopUkSelectorFace() {
            @Override
            public void getSelectClassTypes(String classTypes) {
                reported.add(classTypes);
            }
        });
        final List<Integer> buttons = new ArrayList<>();
        pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttons.add(v.getId());
            }
        });
        pop.showAsDropDown(anchor);
        shadowOf(Looper.getMainLooper()).idle();

        // the types passed in are preselected and shown selected
        assertEquals(new HashSet<>(Arrays.asList("2", "5")), keys(reported.get(reported.size() - 1)));
        assertEquals("录播课", typeCell(pop, 2).getText().toString());
        assertFalse(typeCell(pop, 0).isSelected());
        assertTrue(typeCell(pop, 1).isSelected());
        assertTrue(typeCell(pop, 2).isSelected());

        // a second tap takes a type out again
        typeCell(pop, 2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", reported.get(reported.size() - 1));
        assertFalse(typeCell(pop, 2).isSelected());

        // the first entry excludes the others
        typeCell(pop, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(typeCell(pop, 0).isSelected());
        assertFalse(typeCell(pop, 1).isSelected());
        assertFalse(typeCell(pop, 2).isSelected());
        assertTrue(keys(reported.get(reported.size() - 1)).contains("0"));

        // The submit button is found from the popup's root view through one of its grids, and its
        // click goes to the listener set above.
        pop.gv_gradle.getRootView().findViewById(R.id.tv_submit).performClick();
        assertEquals(Arrays.asList(R.id.tv_submit), buttons);
    }
}
