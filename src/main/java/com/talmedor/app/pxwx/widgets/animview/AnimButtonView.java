/*
 * Image-and-text button that reads its icons, text, colors, text size and animation style from XML
 * attributes, inflates a layout holding an icon, a circle view and a title, and keeps all three in
 * step with a checked flag. setChecked swaps the icon and title color at once. StartAnim refreshes
 * the same visuals, then plays a circle burst followed by a scale-in of the icon, with extra
 * rotation chosen by the style value. Touch handling shrinks the icon while pressed and calls
 * performClick only when the finger lifts inside the view. The checked flag is saved with the
 * superclass state in a Bundle and read back on restore.
 */
package com.talmedor.app.pxwx.widgets.animview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmedor.app.pxwx.R;

/*带有动画效果的图文按钮*/
public class AnimButtonView extends FrameLayout {
    //保存状态用的键
    private static final String INSTANCE_STATUS = "instance_status";
    /**
     * Bundle key for isChecked; the superclass state goes under INSTANCE_STATUS in the same
     * Bundle.
     */
    private static final String STATUS_ALPHA = "status_alpha";
    /**
     * Shared static instance, used for the outer circle growth and for the icon's press and
     * release scaling in onTouchEvent.
     */
    private static final DecelerateInterpolator DECELERATE_INTERPOLATOR =
            new DecelerateInterpolator();
    private static final AccelerateDecelerateInterpolator ACCELERATE_DECELERATE_INTERPOLATOR =
            new AccelerateDecelerateInterpolator();
    /**
     * Used for the icon scale when the style is 0 and for the Y-axis flip when the style is 2.
     */
    private static final BounceInterpolator BOUNCE_INTERPOLATOR =
            new BounceInterpolator();

    private ImageView ivStar;
    private CircleView vCircle;
    private TextView tvTitle;
    /**
     * Selects between the two icons and the two text colors; changed by setChecked and by state
     * restore.
     */
    private boolean isChecked;
    private Bitmap mIconBitmap;//选项的图标1
    /**
     * Built in StartAnim only when the style is 2, and stays null otherwise.
     */
    private ObjectAnimator starRotationAnimator; //逆时针旋转的动画
    private AnimatorSet animatorSet; //动画集合
    /**
     * Set in StartAnim only for style 1, and started on the icon after the animator set ends.
     */
    private CustomRotateAnim rotateAnim;//自定义顺时针旋转动画
    private Bitmap mSelectIconBitmap; //选项的图标2
    private String mText;
    private int mTextColor;
    /**
     * Text size in pixels; stays 0 with the one-argument constructor, which reads no attributes.
     */
    private int mTextSize; //字体大小
    private int mTextSelectColor;
    /**
     * Style 0 gives a bouncing scale, 1 a short scale then a clockwise rotation, and 2 a bouncing
     * flip around the Y axis; any other value gives a plain scale with the default interpolator.
     */
    private int mStyle; //动画的样式
    /**
     * Reads no attributes, so the text, both bitmaps and the size keep their Java defaults of null
     * and 0.
     */
    public AnimButtonView(Context context) {
        super(context);
        init(context);
    }

    public AnimButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //获取attrs属性集合 styleable下所有属性的集合
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AnimButtonView);
        //获得属性集合的数量
        int count = a.getIndexCount();

        // The case values are positions in the AnimButtonView styleable array. Only attributes set
        // in XML are visited, so an absent attribute leaves its field at the Java default rather
        // than the fallback passed to getColor or getDimension.
        for (int i = 0; i < count; i++) {
            //获取每个基本属性的索引
            int attr = a.getIndex(i);
            switch (attr) {
                case 0: //动画样式
                    mStyle = a.getInt(0, 0);
                    break;
                case 1://图片1
                    // The drawable must be a BitmapDrawable; any other drawable type fails the
                    // cast.
                    BitmapDrawable selectDrawable = (BitmapDrawable) a.getDrawable(attr);
                    mIconBitmap = selectDrawable.getBitmap();//获取Bitmap对象
                    break;
                case 2: //图片2
                    BitmapDrawable drawable = (BitmapDrawable) a.getDrawable(attr);
                    mSelectIconBitmap = drawable.getBitmap();//获取Bitmap对象
                    break;
                case 3://文字
                    mText = a.getString(attr);
                    break;
                case 4://文字1颜色，同时作为文字2颜色的默认值
                    // With no break, the same color also goes into mTextSelectColor. If only this
                    // attribute is set, both states share it; the case-5 attribute replaces it
                    // only when handled after this one.
                    mTextColor = a.getColor(attr, 0xff45c01a);
                case 5: //文字2颜色
                    mTextSelectColor = a.getColor(attr, 0xff45c01a);
                    break;
                case 6: //文字大小
                    // getDimension returns pixels, which matches the COMPLEX_UNIT_PX unit used
                    // when the size is applied.
                    mTextSize = (int) a.getDimension(attr, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                            12, getResources().getDisplayMetrics()));
                    break;
            }

        }
        // Recycled before init, which reads only the fields copied out above.
        a.recycle();
        init(context);
    }

    /**
     * Must run after attribute parsing, since it pushes the parsed text, icon, color and size into
     * the inflated children; inflating with this frame as parent makes the layout its content.
     */
    private void init(Context context) {
        //加载资源文件  inflate:创建控件
        LayoutInflater.from(context).inflate(R.layout.widget_anim_button, this, true);
        ivStar = (ImageView) findViewById(R.id.ivStar);
        vCircle = (CircleView) findViewById(R.id.vCircle);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(mText);
        //设置控件图标
        ivStar.setImageBitmap(isChecked ? mSelectIconBitmap : mIconBitmap);
        //设置文字颜色
        tvTitle.setTextColor(isChecked ? mTextSelectColor : mTextColor);
        //设置字体大小
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
    }

    /**
     * Re-applies the current checked visuals first, so a checked state set earlier or restored
     * shows before the animation starts.
     */
    public void StartAnim() {
        //设置标题
        tvTitle.setText(mText);
        //设置控件图标
        ivStar.setImageBitmap(isChecked ? mSelectIconBitmap : mIconBitmap);
        //设置文字颜色
        tvTitle.setTextColor(isChecked ? mTextSelectColor : mTextColor);
        //设置字体大小
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);

        //重新开始动画
        if (animatorSet != null) {
            // Cancelling fires the cancel listener below, which resets the circle and returns the
            // icon to full scale before the new run.
            animatorSet.cancel();//停止动画执行
        }

        // Stops any press or release scaling from onTouchEvent so it cannot fight the scale
        // animators below.
        ivStar.animate().cancel();
        // Keeps the icon hidden at scale 0 while the circle plays during the 250 ms start delay of
        // the icon animators.
        ivStar.setScaleX(0f);
        ivStar.setScaleY(0f);
        //设置所有视图动画的初始值
        vCircle.setInnerCircleRadiusProgress(0);
        vCircle.setOuterCircleRadiusProgress(0);

        //初始化动画集合
        animatorSet = new AnimatorSet();

        //让外圈的进度从0.1 到 0.9
        ObjectAnimator outerCircleAnim = ObjectAnimator.ofFloat(vCircle,
                CircleView.OUTER_CIRCLE_RADIUS_PROGRESS, 0.1f, 0.9f);
        outerCircleAnim.setDuration(250);
        outerCircleAnim.setInterpolator(DECELERATE_INTERPOLATOR);
        //这个View动画让透明度从1 到 0
        ObjectAnimator innerCircleAnim = ObjectAnimator.ofFloat(vCircle, ImageView.ALPHA, 1f, 0f);
        innerCircleAnim.setDuration(250);
        innerCircleAnim.setInterpolator(ACCELERATE_DECELERATE_INTERPOLATOR);

        //给图片的一个缩放动画 0.8 到 1f
        ObjectAnimator starScaleYAnim = ObjectAnimator.ofFloat(ivStar, ImageView.SCALE_Y, 0.8f, 1f);
        // Begins when the circle phase ends at 250 ms, so for styles 0 and 2 the set finishes at
        // 600 ms.
        starScaleYAnim.setDuration(350);
        starScaleYAnim.setStartDelay(250);
        if (mStyle == 0) {
            starScaleYAnim.setInterpolator(BOUNCE_INTERPOLATOR);
        }
        ObjectAnimator starScaleXAnim = ObjectAnimator.ofFloat(ivStar, ImageView.SCALE_X, 0.8f, 1f);
        starScaleXAnim.setDuration(350);
        starScaleXAnim.setStartDelay(250);
        if (mStyle == 0) {
            starScaleXAnim.setInterpolator(BOUNCE_INTERPOLATOR);
        }

        //3D 逆时针的翻转效果
        if (mStyle == 2) {
            // Turns the icon from edge-on at -90 degrees about Y to face-on during the same 250 to
            // 600 ms window as the scale.
            starRotationAnimator = ObjectAnimator.ofFloat(ivStar, ImageView.ROTATION_Y, -90f, 0f);
            starRotationAnimator.setDuration(350);
            starRotationAnimator.setStartDelay(250);
            starRotationAnimator.setInterpolator(BOUNCE_INTERPOLATOR);
        }
        //3D 顺时针
        if (mStyle == 1) {
            rotateAnim = CustomRotateAnim.getCustomRotateAnim();
            rotateAnim.setDuration(350);
            rotateAnim.setInterpolator(new LinearInterpolator());
            // For style 1 the scale-in shrinks to 100 ms, so the set ends at 350 ms and the 350 ms
            // rotation then runs until about 700 ms.
            starScaleYAnim.setDuration(100);
            starScaleXAnim.setDuration(100);
        }
        if (mStyle == 2) {
            // The rotation animator is added only for style 2, the only style where it is
            // non-null.
            animatorSet.playTogether(outerCircleAnim, innerCircleAnim, starRotationAnimator, starScaleYAnim, starScaleXAnim);
        } else {
            animatorSet.playTogether(outerCircleAnim, innerCircleAnim, starScaleYAnim, starScaleXAnim);
        }
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                vCircle.setInnerCircleRadiusProgress(0f);
                vCircle.setOuterCircleRadiusProgress(0f);
                ivStar.setScaleX(1);
                ivStar.setScaleY(1);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The rotation is chained after the set rather than played in it, because
                // startAnimation takes a view Animation, not an Animator.
                if (mStyle == 1) {
                    ivStar.startAnimation(rotateAnim);//执行动画
                }
            }
        });
        animatorSet.start();//开始执行动画
    }

    /**
     * Switches the visuals immediately without animating; call StartAnim afterwards for the
     * effect.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
        //设置控件图标
        ivStar.setImageBitmap(isChecked ? mSelectIconBitmap : mIconBitmap);
        //设置文字颜色
        tvTitle.setTextColor(isChecked ? mTextSelectColor : mTextColor);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The method returns true for every action, so this view consumes the whole touch stream.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN://手指按下
                // Press feedback shrinks the icon to 0.8 in 150 ms; release and cancel scale it
                // back to 1.
                ivStar.animate().scaleX(0.8f).scaleY(0.8f).setDuration(150).setInterpolator(DECELERATE_INTERPOLATOR);
                setPressed(true);

                break;
            case MotionEvent.ACTION_MOVE://手指未松开，移出控件时取消按下状态
                float x = event.getX();
                float y = event.getY();
                // The bounds are strict, so a point exactly on the edge counts as outside; e.g.
                // with width 200, x = 200 drops the pressed state and the lift then skips the
                // click.
                boolean isInside = x > 0 && x < getWidth() && y > 0 && y < getHeight();
                if (isPressed() != isInside) {
                    setPressed(isInside);
                }
                break;
            case MotionEvent.ACTION_UP://手指松开
                ivStar.animate().scaleX(1f).scaleY(1f).setInterpolator(DECELERATE_INTERPOLATOR);
                // The click fires only if the finger is still inside, as tracked by ACTION_MOVE.
                if (isPressed()) {
                    performClick();//执行该方法 监听点击事件方法
                    setPressed(false);
                }
                break;
            case MotionEvent.ACTION_CANCEL://手势被父控件拦截
                ivStar.animate().scaleX(1f).scaleY(1f).setInterpolator(DECELERATE_INTERPOLATOR);
                setPressed(false);
                break;
        }
        return true;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Wraps the superclass state and the checked flag together so both are recovered in
        // onRestoreInstanceState.
        Bundle bundle = new Bundle();
        bundle.putParcelable(INSTANCE_STATUS, super.onSaveInstanceState());//保存状态
        bundle.putBoolean(STATUS_ALPHA, isChecked);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // Only the flag is restored here; the icon and color follow it on the next StartAnim
            // or setChecked.
            isChecked = bundle.getBoolean(STATUS_ALPHA); //获取是否选中的状态
            super.onRestoreInstanceState(bundle.getParcelable(INSTANCE_STATUS));
        } else {
            super.onRestoreInstanceState(state);
        }
    }
}
