/*
 * Serves a fixed list of BaseFragment pages to a ViewPager: getCount is the list size and getItem
 * returns the fragment at that index, so the list sets both the order and the number of pages.
 */
package com.talmedor.app.pxwx.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talmedor.app.pxwx.base.BaseFragment;

import java.util.List;

/**
 * 首页三个标签页的碎片分页适配器
 */
public class PagerAdapter extends FragmentPagerAdapter {

    /**
     * Kept by reference and not copied; it must not be null, since getCount calls size on it.
     */
    private List<BaseFragment> fragments;

    public PagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
