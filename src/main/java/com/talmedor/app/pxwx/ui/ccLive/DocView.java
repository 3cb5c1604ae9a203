/*
 * Shows the current document page image and draws strokes over it, keeping every stroke of every
 * page in one list and drawing only those whose docId and page match the current PageInfo. Remote
 * pages arrive through setDocBackground and are moved to the main thread. Remote strokes, undos
 * and clears arrive as JSON through drawContent and edit the list. When drawing is enabled,
 * touches build a new own stroke that is drawn live and handed to OnDocListener on finger up.
 * Points are stored as fractions of the page image area, and pageRect converts between those
 * fractions and view pixels.
 */
package com.talmedor.app.pxwx.ui.ccLive;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.bokecc.sskt.IDocView;
import com.bokecc.sskt.doc.LinePoint;
import com.bokecc.sskt.doc.PageInfo;
import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * 互动课堂的文档区：显示老师当前的文档页，并画出这一页上的笔迹（老师的和自己的）。
 * 获得画笔授权后，可以在页上画线，画完一笔交给 OnDrawListener 发送。
 */
public class DocView extends ImageView implements IDocView {

    /** 一笔：所在文档、页，点用 0~1 的相对坐标 */
    static class Stroke {
        String drawId;
        String docId;
        int page;
        String color;
        float thickness;
        /**
         * True only for strokes drawn on this device; undoMine removes only these, while strokes
         * added by apply stay false.
         */
        boolean mine;
        /**
         * Each entry is {x, y} as fractions of the page area, normally 0 to 1; onDraw multiplies
         * them by the current page rectangle, so strokes follow the image when the view is
         * resized.
         */
        final List<float[]> points = new ArrayList<>();
    }

    /**
     * Called after a new page is stored and redrawn, and on finger up for each own stroke.
     */
    public interface OnDocListener {
        void onPageChanged(PageInfo pageInfo);

        /** 自己画完一笔；points 为相对坐标 */
        void onLineDrawn(String drawId, ArrayList<LinePoint> points, String color, float thickness, int width, int height);
    }

    /**
     * Holds strokes for all documents and pages; counting, clearing, undoing and drawing filter by
     * onCurrentPage, so turning back to a page shows its strokes again.
     */
    private final List<Stroke> strokes = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PageInfo pageInfo;
    private boolean drawEnabled;
    private Stroke current;
    /**
     * The own pen color, and also the fallback color for incoming strokes that carry no color.
     */
    private String penColor = "#E53935";
    private float penThickness = 3f;
    private OnDocListener listener;

    public DocView(Context context) {
        this(context, null);
    }

    public DocView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnDocListener(OnDocListener listener) {
        this.listener = listener;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setDrawEnabled(boolean enabled) {
        drawEnabled = enabled;
    }

    public boolean isDrawEnabled() {
        return drawEnabled;
    }

    /** 文档页变化来自房间的 socket 线程，切回主线程显示 */
    static void runOnMain(Runnable r) {
        // On the main thread the runnable runs at once; from any other thread it is posted to the
        // main looper and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }

    @Override
    public void setDocBackground(final PageInfo pageInfo) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                showPage(pageInfo);
            }
        });
    }

    private void showPage(PageInfo pageInfo) {
        // The page is stored before the image load, so touches and onCurrentPage use the new page
        // at once, even while the image is still loading or when none is loaded.
        this.pageInfo = pageInfo;
        // The image load is skipped for an empty page URL and while a hosting Activity is
        // finishing; the strokes are still redrawn for the new page and the listener is still
        // told.
        if (!TextUtils.isEmpty(pageInfo.getPageUrl())
                && !(getContext() instanceof Activity && ((Activity) getContext()).isFinishing())) {
            Glide.with(getContext()).load(pageInfo.getPageUrl()).into(this);
        }
        invalidate();
        if (listener != null) {
            listener.onPageChanged(pageInfo);
        }
    }

    @Override
    public void drawContent(JSONObject data) {
        try {
            apply(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        invalidate();
    }

    @Override
    public void drawContent(JSONArray data) {
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            if (item == null) {
                continue;
            }
            try {
                // An item may wrap the stroke in a data object or be the stroke itself. A
                // JSONException skips only that item; the rest of the array is still applied and
                // the view is redrawn once at the end.
                apply(item.has("data") ? item.getJSONObject("data") : item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        invalidate();
    }

    /** type 2 一笔，9 撤销一笔，0 清空这一页 */
    private void apply(JSONObject data) throws JSONException {
        // A missing type throws, so the message is dropped; types other than 2, 9 and 0 are
        // ignored.
        int type = data.getInt("type");
        String docId = data.optString("docid");
        int page = data.optInt("page");
        if (type == 2) {
            Stroke stroke = new Stroke();
            stroke.drawId = data.optString("drawid");
            stroke.docId = docId;
            stroke.page = page;
            stroke.color = data.optString("color", penColor);
            stroke.thickness = (float) data.optDouble("thickness", penThickness);
            // This is the sender's canvas size, defaulting to 1 so coordinates are left as they
            // are when width or height is absent.
            float width = (float) data.optDouble("width", 1);
            float height = (float) data.optDouble("height", 1);
            JSONArray draw = data.getJSONArray("draw");
            for (int i = 0; i < draw.length(); i++) {
                JSONObject p = draw.getJSONObject(i);
                float x = (float) p.getDouble("x");
                float y = (float) p.getDouble("y");
                // 大于 1 的坐标按发送方的画布尺寸换算成相对坐标
                stroke.points.add(new float[]{x > 1 ? x / width : x, y > 1 ? y / height : y});
            }
            strokes.add(stroke);
        } else if (type == 9) {
            String drawId = data.optString("drawid");
            for (Iterator<Stroke> it = strokes.iterator(); it.hasNext(); ) {
                // Removes every stroke with this drawid on any document or page, including own
                // strokes.
                if (it.next().drawId.equals(drawId)) {
                    it.remove();
                }
            }
        } else if (type == 0) {
            for (Iterator<Stroke> it = strokes.iterator(); it.hasNext(); ) {
                Stroke s = it.next();
                // Clears the strokes of the given docid and page, whoever drew them.
                if (s.docId.equals(docId) && s.page == page) {
                    it.remove();
                }
            }
        }
    }

    /** 撤销自己在这一页的最后一笔，返回它的 drawId（没有则为 null） */
    public String undoMine() {
        // Walks from the end so the newest own stroke on the current page is removed; strokes from
        // other users are skipped.
        for (int i = strokes.size() - 1; i >= 0; i--) {
            Stroke s = strokes.get(i);
            if (s.mine && onCurrentPage(s)) {
                strokes.remove(i);
                invalidate();
                return s.drawId;
            }
        }
        return null;
    }

    /** 清空这一页的笔迹 */
    public void clearPage() {
        // With no page yet, onCurrentPage accepts every stroke, so all strokes are removed.
        for (Iterator<Stroke> it = strokes.iterator(); it.hasNext(); ) {
            if (onCurrentPage(it.next())) {
                it.remove();
            }
        }
        invalidate();
    }

    /** 这一页上的笔数 */
    public int getStrokeCount() {
        int n = 0;
        for (Stroke s : strokes) {
            if (onCurrentPage(s)) {
                n++;
            }
        }
        return n;
    }

    private boolean onCurrentPage(Stroke s) {
        // With no page shown, every stroke counts as being on the current page.
        return pageInfo == null || (TextUtils.equals(s.docId, pageInfo.getDocId()) && s.page == pageInfo.getPageIndex());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without drawing permission, a page or a measured size, the event goes to the normal
        // ImageView handling.
        if (!drawEnabled || pageInfo == null || getWidth() == 0 || getHeight() == 0) {
            return super.onTouchEvent(event);
        }
        RectF page = pageRect();
        // The touch becomes a fraction of the page image area, clamped to 0..1; with a page rect
        // at left 100 and width 800, x 500 gives 0.5 and x 50 gives 0.
        float x = Math.max(0, Math.min(1, (event.getX() - page.left) / page.width()));
        float y = Math.max(0, Math.min(1, (event.getY() - page.top) / page.height()));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                current = new Stroke();
                current.drawId = UUID.randomUUID().toString().replace("-", "");
                current.docId = pageInfo.getDocId();
                current.page = pageInfo.getPageIndex();
                current.color = penColor;
                current.thickness = penThickness;
                current.mine = true;
                current.points.add(new float[]{x, y});
                // The stroke joins the list at once so it is drawn while the finger moves.
                strokes.add(current);
                break;
            case MotionEvent.ACTION_MOVE:
                // current is null when this gesture did not start with a DOWN handled here, so
                // such moves add nothing.
                if (current != null) {
                    current.points.add(new float[]{x, y});
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (current != null) {
                    // UP and CANCEL both finish the stroke: the last point is added, the points
                    // are copied into LinePoints and sent with the view's pixel size, then current
                    // is cleared.
                    current.points.add(new float[]{x, y});
                    if (listener != null) {
                        ArrayList<LinePoint> points = new ArrayList<>();
                        for (float[] p : current.points) {
                            points.add(new LinePoint(p[0], p[1]));
                        }
                        listener.onLineDrawn(current.drawId, points, current.color, current.thickness, getWidth(), getHeight());
                    }
                    current = null;
                }
                break;
            default:
                break;
        }
        invalidate();
        // Returning true keeps the following MOVE and UP events of the gesture coming to this
        // view.
        return true;
    }

    /** 页图画出来的区域（居中缩小后），还没有图时为整个视图 */
    private RectF pageRect() {
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        // The drawable bounds are mapped through the FIT_CENTER image matrix and shifted by
        // padding; for a 1000x600 view and a 4:3 image this gives 800x600 starting at x 100.
        if (getDrawable() != null) {
            rect.set(getDrawable().getBounds());
            getImageMatrix().mapRect(rect);
            rect.offset(getPaddingLeft(), getPaddingTop());
        }
        return rect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF page = pageRect();
        for (Stroke s : strokes) {
            if (!onCurrentPage(s) || s.points.isEmpty()) {
                continue;
            }
            try {
                // A color without a leading # gets one; a color that Color.parseColor rejects is
                // drawn red instead of failing the draw.
                paint.setColor(Color.parseColor(s.color.startsWith("#") ? s.color : "#" + s.color));
            } catch (IllegalArgumentException e) {
                paint.setColor(Color.RED);
            }
            // The thickness is used as stored pixels and is not scaled with the page.
            paint.setStrokeWidth(s.thickness);
            Path path = new Path();
            float[] first = s.points.get(0);
            path.moveTo(page.left + first[0] * page.width(), page.top + first[1] * page.height());
            for (int i = 1; i < s.points.size(); i++) {
                float[] p = s.points.get(i);
                path.lineTo(page.left + p[0] * page.width(), page.top + p[1] * page.height());
            }
            canvas.drawPath(path, paint);
        }
    }
}
