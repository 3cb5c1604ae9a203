package com.talmedor.app.pxwx.ui.study;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.base.BaseActivity;
import com.talmedor.app.pxwx.base.BaseFragment;
import com.talmedor.app.pxwx.base.FragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的课程: the student's classes by state, one UKListFragment per tab. Status "1" (in progress,
 * the classes of the Study tab's strip) comes first, then "0" (not started) and "2" (finished).
 */
public class StudyUkListActivity extends BaseActivity {
    private static final String[] STATUS = {"1", "0", "2"};
    private static final int[] TITLES = {R.string.study_uk_status_1, R.string.study_uk_status_0, R.string.study_uk_status_2};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_uk_list);
        setTitle(getString(R.string.study_uk_list_title));

        List<BaseFragment> fragments = new ArrayList<>();
        String[] titles = new String[STATUS.length];
        for (int i = 0; i < STATUS.length; i++) {
            fragments.add(UKListFragment.newInstance(STATUS[i]));
            titles[i] = getString(TITLES[i]);
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // All pages stay alive, so each list reloads on a payment event.
        viewPager.setOffscreenPageLimit(STATUS.length);
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments, titles));
        tabLayout.setupWithViewPager(viewPager);
    }
}
