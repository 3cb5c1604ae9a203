package com.talmedor.app.pxwx.ui.ccLive;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.talmedor.app.pxwx.R;

import java.util.List;

/**
 * The info pages under a live or replay player: each page in the pager belongs to one radio tag, and
 * choosing either one shows the other; in landscape they make way for the player.
 */
final class InfoPages {
    private InfoPages() {
    }

    static void bind(final ViewPager pager, RadioGroup tagGroup, final List<View> pages, final List<RadioButton> tags) {
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = pages.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setOffscreenPageLimit(pages.size());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tags.get(position).setChecked(true);
            }
        });
        tagGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < tags.size(); i++) {
                    if (tags.get(i).getId() == checkedId) {
                        pager.setCurrentItem(i, true);
                    }
                }
            }
        });
    }

    /** Landscape: the player fills the screen and the info pages go; portrait: the player has its height above them. */
    static void setLandscape(Activity activity, View infos, View player, boolean landscape) {
        activity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        infos.setVisibility(landscape ? View.GONE : View.VISIBLE);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) player.getLayoutParams();
        lp.height = landscape ? ViewGroup.LayoutParams.MATCH_PARENT : activity.getResources().getDimensionPixelSize(R.dimen.cc_live_player_height);
        player.setLayoutParams(lp);
    }
}
