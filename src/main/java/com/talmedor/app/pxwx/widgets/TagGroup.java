package com.talmedor.app.pxwx.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Flow of tag buttons (search history). The tag layout, setTags and the nested
 * OnTagClickListener come from the AndroidTagGroup library.
 */
public class TagGroup extends me.gujun.android.taggroup.TagGroup {

    public TagGroup(Context context) {
        super(context);
    }

    public TagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
