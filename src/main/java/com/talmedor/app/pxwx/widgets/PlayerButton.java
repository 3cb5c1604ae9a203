/*
 * Custom-drawn download button: a thin ring, an arc over it filled clockwise from the top in
 * proportion to progress, and a centred label. setState picks the label text, which is stored as
 * the content description so that accessibility and onDraw share it. Each setter calls invalidate,
 * so a change shows on the next frame.
 */
package com.talmedor.app.pxwx.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.talmedor.app.pxwx.R;

/**
 * Download button of a "my downloads" row: a ring filled to the progress, with the action word in
 * the middle. State 0 (idle or paused) offers to download, state 1 (downloading) offers to pause.
 */
public class PlayerButton extends View {
    /**
     * The state values: STATE_DOWNLOADING selects the pause label, and any other value selects the
     * download label.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_DOWNLOADING = 1;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int state = STATE_IDLE;
    private int progress;

    public PlayerButton(Context context) {
        this(context, null);
    }

    public PlayerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The 2 and 10 are dp; at density 3 the stroke is 6 px and the text 30 px.
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2 * density);
        ringPaint.setColor(getResources().getColor(R.color.player_button_ring));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(2 * density);
        progressPaint.setColor(getResources().getColor(R.color.player_button_progress));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(10 * density);
        textPaint.setColor(getResources().getColor(R.color.player_button_progress));
        setClickable(true);
        // Sets the first content description, so onDraw has a label to draw from the start.
        setState(STATE_IDLE);
    }

    /** 0: idle or paused (shows "下载"), 1: downloading (shows "暂停"). */
    public void setState(int state) {
        this.state = state;
        // The chosen string is the accessibility text and also the word drawn in the middle.
        setContentDescription(getResources().getString(state == STATE_DOWNLOADING
                ? R.string.player_button_pause : R.string.player_button_download));
        invalidate();
    }

    public int getState() {
        return state;
    }

    /** Percent done, held within 0..100. */
    public void setProgress(int progress) {
        // For example, 130 is stored as 100 and -5 as 0, so the arc never sweeps past a full turn.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Inset by the stroke width so the stroke is not clipped at the view's edges.
        float inset = ringPaint.getStrokeWidth();
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(oval, ringPaint);
        // The sweep starts at -90°, the top; progress 25 gives 25 × 360 / 100 = 90°, a quarter
        // ring.
        canvas.drawArc(oval, -90, progress * 360f / 100, false, progressPaint);
        // Ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // until the text's middle sits on the view's middle.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(getContentDescription().toString(), getWidth() / 2f, y, textPaint);
    }
}
