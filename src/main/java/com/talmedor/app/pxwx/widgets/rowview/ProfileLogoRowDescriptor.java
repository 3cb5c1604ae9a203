/*
 * Data for a profile avatar row: avatar URL, label, a sex value that picks the default image, a
 * click flag and two color values, all set through chained setters that return the same
 * descriptor.
 */
package com.talmedor.app.pxwx.widgets.rowview;

import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.utils.UiUtils;

public class ProfileLogoRowDescriptor extends BaseRowDescriptor {

    public ProfileLogoRowDescriptor(int rowId) {
        super(rowId);
    }

    /*
     * logo URL，地址
     */
    public String avatarUrl;

    /**
     * label 标签
     */
    public String label;

    /**
     * 性别
     */
    public Integer sex;

    /**
     * 是否允许被选择
     */
    public boolean hasAction;

    /**
     * detail label color
     */
    public int detailLabelColor = R.color.black;

    /**
     * label color
     */
    public int labelColor = UiUtils.getColor(R.color.color_find_bag);


    /**
     * The default stored here is a color resource id, whereas labelColor's default is already
     * resolved through UiUtils.getColor.
     */
    public ProfileLogoRowDescriptor detailLabelColor(int detailLabelColor) {
        this.detailLabelColor = detailLabelColor;
        return this;
    }

    public ProfileLogoRowDescriptor labelColor(int labelColor) {
        this.labelColor = labelColor;
        return this;
    }


    public ProfileLogoRowDescriptor avatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
        return this;
    }

    public ProfileLogoRowDescriptor label(String label) {
        this.label = label;
        return this;
    }

    /**
     * ProfileLogoRowView gives 0 and 1 their own default images; 2, null or any other value uses
     * the image for 2.
     */
    public ProfileLogoRowDescriptor sex(Integer sex) {
        this.sex = sex;
        return this;
    }

    public ProfileLogoRowDescriptor hasAction(boolean hasAction) {
        this.hasAction = hasAction;
        return this;
    }
}
