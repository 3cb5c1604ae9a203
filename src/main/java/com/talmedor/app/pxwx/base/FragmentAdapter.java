/*
 * Adds tab titles to PagerAdapter: the page at position i is titled titles[i].
 */
package com.talmedor.app.pxwx.base;

import android.support.v4.app.FragmentManager;

import com.talmedor.app.pxwx.adapter.PagerAdapter;

import java.util.List;

/**
 * 带标题的碎片分页适配器
 */
public class FragmentAdapter extends PagerAdapter {

    private String[] titles;

    public FragmentAdapter(FragmentManager fm, List<BaseFragment> fragments, String[] titles) {
        super(fm, fragments);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Throws ArrayIndexOutOfBoundsException when titles is shorter than the page count.
        return titles[position];
    }
}
