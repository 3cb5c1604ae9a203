/*
 * Builds its whole view tree in the constructor and attaches it to the Activity's content view
 * only on show(), so one AlertView can be shown, dismissed and shown again. A translucent
 * full-screen FrameLayout holds a content column placed by the style's gravity. Buttons pass
 * clicks to the OnItemClickListener and then call dismiss(). dismiss() plays an exit animation
 * when AlertAnimateUtil supplies one and removes the tree afterwards, while the dismissing flag
 * shuts out repeat calls until removal. setCancelable and setOnDismissListener return this, so
 * they can be chained after the constructor.
 */
package com.talmedor.app.alertview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A choice box laid over the Activity's window: an action sheet sliding up from the bottom
 * (Style.ActionSheet) or a box fading in at the centre (Style.Alert). The buttons are the
 * destructive items (red), then the others, then cancel. A click dismisses the box and reports
 * the button's position: destructive items count from 0, the others follow, cancel is -1.
 */
public class AlertView {
    public enum Style {
        ActionSheet,
        Alert
    }

    public static final int CANCELPOSITION = -1;

    private final Context context;
    private final Style style;
    private final String title;
    private final String msg;
    private final String cancel;
    private final List<String> destructive = new ArrayList<>();
    private final List<String> others = new ArrayList<>();
    private final OnItemClickListener onItemClickListener;
    private OnDismissListener onDismissListener;
    /**
     * False by default, so taps on the dimmed background do nothing until setCancelable(true).
     */
    private boolean cancelable;
    /**
     * True from the start of dismiss() until the view is removed, so a second dismiss() during the
     * exit animation is ignored.
     */
    private boolean dismissing;

    private final int gravity;
    private ViewGroup decorView;
    private FrameLayout rootView;
    private LinearLayout contentContainer;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others, Context context,
                     Style style, OnItemClickListener onItemClickListener) {
        this.title = title;
        this.msg = msg;
        this.cancel = cancel;
        if (destructive != null) {
            this.destructive.addAll(Arrays.asList(destructive));
        }
        if (others != null) {
            this.others.addAll(Arrays.asList(others));
        }
        this.context = context;
        this.style = style;
        this.onItemClickListener = onItemClickListener;
        // The gravity both places the content and selects the show and hide animations.
        this.gravity = style == Style.ActionSheet ? Gravity.BOTTOM : Gravity.CENTER;
        initViews();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    private GradientDrawable box() {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.WHITE);
        shape.setCornerRadius(dp(8));
        return shape;
    }

    private void initViews() {
        // The context must be an Activity, or the cast throws ClassCastException. The box is added
        // to the window's content view, above the Activity's own views.
        decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(0x60000000);
        // Clickable, so the dimmed layer takes every touch and nothing behind the box can be
        // pressed.
        rootView.setClickable(true);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelable) {
                    dismiss();
                }
            }
        });
        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        // Clickable, so taps inside the box are consumed here and do not reach the background's
        // dismiss listener.
        contentContainer.setClickable(true);
        int margin = dp(10);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
        // Alerts get 40 dp side margins to float as a narrower box; action sheets keep 10 dp all
        // round.
        lp.setMargins(style == Style.Alert ? dp(40) : margin, margin, style == Style.Alert ? dp(40) : margin, margin);
        rootView.addView(contentContainer, lp);

        LinearLayout main = new LinearLayout(context);
        main.setOrientation(LinearLayout.VERTICAL);
        main.setBackgroundDrawable(box());
        contentContainer.addView(main, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (!TextUtils.isEmpty(title)) {
            TextView tvTitle = text(title, Color.BLACK, 18);
            main.addView(tvTitle);
        }
        if (!TextUtils.isEmpty(msg)) {
            TextView tvMsg = text(msg, Color.DKGRAY, 14);
            main.addView(tvMsg);
        }

        LinearLayout buttons = main;
        // With two or fewer buttons in all, an alert puts them side by side in one row; more
        // buttons are stacked under the text. Cancel is counted only for alerts, where it joins
        // this box.
        if (style == Style.Alert && destructive.size() + others.size() + (cancel != null ? 1 : 0) <= 2) {
            buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            main.addView(buttons);
        }
        if (style == Style.Alert && cancel != null) {
            // In an alert, cancel is the first button, so it sits left of the others in a row.
            addButton(buttons, cancel, CANCELPOSITION, Color.GRAY);
        }
        for (int i = 0; i < destructive.size(); i++) {
            addButton(buttons, destructive.get(i), i, Color.RED);
        }
        for (int i = 0; i < others.size(); i++) {
            // Positions continue after the destructive items: with 1 destructive and 2 other items
            // the buttons report 0, 1 and 2, and cancel reports -1.
            addButton(buttons, others.get(i), destructive.size() + i, 0xFF007AFF);
        }
        // An action sheet puts cancel in its own rounded box below the others, separated by the 10
        // dp margin.
        if (style == Style.ActionSheet && cancel != null) {
            LinearLayout cancelBox = new LinearLayout(context);
            cancelBox.setBackgroundDrawable(box());
            LinearLayout.LayoutParams cancelLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            cancelLp.topMargin = margin;
            contentContainer.addView(cancelBox, cancelLp);
            addButton(cancelBox, cancel, CANCELPOSITION, 0xFF007AFF);
        }
    }

    private TextView text(String s, int color, int sp) {
        TextView tv = new TextView(context);
        tv.setText(s);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(dp(10), dp(10), dp(10), dp(4));
        return tv;
    }

    private void addButton(LinearLayout parent, String label, final int position, int color) {
        TextView button = new TextView(context);
        button.setText(label);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, dp(14), 0, dp(14));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The listener runs before dismiss(), while the box is still showing.
                    onItemClickListener.onItemClick(AlertView.this, position);
                }
                dismiss();
            }
        });
        // In a row, each button gets weight 1 and zero width, so the buttons share the width
        // equally.
        LinearLayout.LayoutParams lp = parent.getOrientation() == LinearLayout.HORIZONTAL
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        parent.addView(button, lp);
    }

    public AlertView setCancelable(boolean isCancelable) {
        this.cancelable = isCancelable;
        return this;
    }

    public AlertView setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    public boolean isShowing() {
        // Being attached to a parent is the only record of being shown.
        return rootView.getParent() != null;
    }

    public void show() {
        // A second show() while attached is ignored, so the tree is never added twice.
        if (isShowing()) {
            return;
        }
        dismissing = false;
        decorView.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        int res = AlertAnimateUtil.getAnimationResource(gravity, true);
        // The enter animation is optional; without a resource the box appears at once.
        if (res != AlertAnimateUtil.INVALID) {
            contentContainer.startAnimation(AnimationUtils.loadAnimation(context, res));
        }
    }

    public void dismiss() {
        if (dismissing || !isShowing()) {
            return;
        }
        dismissing = true;
        int res = AlertAnimateUtil.getAnimationResource(gravity, false);
        if (res == AlertAnimateUtil.INVALID) {
            dismissImmediately();
            return;
        }
        Animation out = AnimationUtils.loadAnimation(context, res);
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal is posted so it runs after the drawing pass that delivers
                // onAnimationEnd, instead of changing the view tree during it.
                decorView.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissImmediately();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        contentContainer.startAnimation(out);
    }

    private void dismissImmediately() {
        decorView.removeView(rootView);
        // The flag is cleared and the listener called only after removal, so a listener sees
        // isShowing() as false and may show the box again.
        dismissing = false;
        if (onDismissListener != null) {
            onDismissListener.onDismiss(this);
        }
    }
}
