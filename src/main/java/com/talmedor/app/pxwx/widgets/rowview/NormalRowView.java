/*
 * Row view that inflates a layout with an icon, a left label, right-hand text and an arrow, then
 * redraws itself from a NormalRowDescriptor passed to notifyDataChanged. The descriptor decides
 * which parts are visible, which right-hand text and color appear, and whether the row is
 * clickable. A null descriptor hides the whole row. Clicks report the descriptor's rowId to the
 * inherited listener.
 */
package com.talmedor.app.pxwx.widgets.rowview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmedor.app.pxwx.R;
import com.talmedor.app.pxwx.utils.UiUtils;

public class NormalRowView extends BaseRowView<NormalRowDescriptor> implements View.OnClickListener {

    private ImageView mWidgetRowActionImg; //箭头
    private TextView mWidgetRowLabelLeft; //标题
    private ImageView mWidgetRowIconImg;//图标
    private TextView mWidgetRowLabelRight; //内容
    /**
     * Kept for inflation in initializeView, which each constructor calls after super.
     */
    private Context context;

    public NormalRowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initializeView();
    }

    public NormalRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initializeView();
    }

    public NormalRowView(Context context) {
        super(context);
        this.context = context;
        initializeView();
    }

    private void initializeView() {
        LayoutInflater.from(context).inflate(R.layout.widget_general_row, this);
        mWidgetRowActionImg = (ImageView) findViewById(R.id.mWidgetRowActionImg);
        mWidgetRowLabelLeft = (TextView) findViewById(R.id.mWidgetRowLabelLeft);
        mWidgetRowLabelRight = (TextView) findViewById(R.id.mWidgetRowLabelRight);
        mWidgetRowIconImg = (ImageView) findViewById(R.id.mWidgetRowIconImg);
        // The arrow image is fixed here; descriptors only toggle its visibility.
        mWidgetRowActionImg.setImageResource(R.mipmap.jiantou);
    }

    @Override
    public void onClick(View v) {
        // The descriptor is non-null here, because only notifyDataChanged with a non-null
        // descriptor registers this listener.
        if (listener != null) {
            listener.onRowChanged(descriptor.rowId);
        }
    }

    @Override
    public void notifyDataChanged(String content) {
        // A descriptor must already be set, since its label is overwritten as well.
        mWidgetRowLabelLeft.setText(content);
        descriptor.label = content;
    }

    @Override
    public void notifyDataChanged(NormalRowDescriptor descriptor) {
        // Stored before the null check, so passing null also clears the held descriptor.
        this.descriptor = descriptor;
        if (descriptor != null) {
            // Resource ids are positive, so 0 means no icon and hides the image.
            if (descriptor.iconResId > 0) {
                mWidgetRowIconImg.setBackgroundResource(descriptor.iconResId);
                mWidgetRowIconImg.setVisibility(VISIBLE);
            } else {
                mWidgetRowIconImg.setVisibility(GONE);
            }
            mWidgetRowLabelLeft.setText(descriptor.label);
            // When hasText is false, the right-hand text keeps whatever visibility it already had.
            if (descriptor.hasText) {
                mWidgetRowLabelRight.setVisibility(VISIBLE);
                // Fallback order: text in the normal color, else defaultText in the muted color,
                // else a fixed placeholder in the muted color; e.g. an empty text with a
                // defaultText set shows the defaultText muted.
                if (!TextUtils.isEmpty(descriptor.text)) {
                    mWidgetRowLabelRight.setText(descriptor.text);
                    mWidgetRowLabelRight.setTextColor(UiUtils.getColor(R.color.personal_info_text));
                } else if (!TextUtils.isEmpty(descriptor.defaultText)) {
                    mWidgetRowLabelRight.setText(descriptor.defaultText);
                    mWidgetRowLabelRight.setTextColor(UiUtils.getColor(R.color.personal_info_text_null));
                } else {
                    mWidgetRowLabelRight.setText("未完善");
                    mWidgetRowLabelRight.setTextColor(UiUtils.getColor(R.color.personal_info_text_null));
                }
            }

            // A clickable row also needs rowId above 0, so a row with id 0 or -1 never reports
            // clicks and gets a plain white background.
            if (descriptor.hasAction && descriptor.rowId > 0) {
                setOnClickListener(this);
                setBackgroundResource(R.drawable.widget_general_row_selector);
            } else {
                setOnClickListener(null);
                // setOnClickListener marks the view clickable even when given null, so
                // clickability is cleared explicitly.
                setClickable(false);
                setBackgroundColor(Color.WHITE);
            }

            if (descriptor.hasArrow) {
                mWidgetRowActionImg.setVisibility(VISIBLE);
            } else {
                mWidgetRowActionImg.setVisibility(GONE);
            }
            // Shown again in case an earlier null descriptor hid the row.
            setVisibility(VISIBLE);

        } else {
            setVisibility(GONE);
        }
    }

}
