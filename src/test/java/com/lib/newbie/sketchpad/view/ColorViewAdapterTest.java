/*
 * Checks the colour picker adapter inside a horizontal RecyclerView: which swatch draws its border
 * and which position a tap reports. Borders are counted by drawing a swatch into a Canvas whose
 * drawRoundRect only counts calls, so no pixels are read. The main looper is idled after setup and
 * after each click so the adapter's rebinds reach the rows on screen.
 */
package com.lib.newbie.sketchpad.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The sketchpad's pen colour picker: one swatch per colour, the chosen one drawn with a border;
 * a tap moves the border and reports the colour's position.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ColorViewAdapterTest {

    /** Counts the border (rounded rectangle) a swatch draws. */
    private static int borders(View swatch) {
        // A one-element array lets the anonymous Canvas subclass increment a counter the method
        // can return.
        final int[] count = new int[1];
        // The bitmap only gives the canvas a backing; rounded rectangles are counted, not drawn,
        // while other calls still draw into it.
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
                count[0]++;
            }
        };
        swatch.draw(canvas);
        return count[0];
    }

    @Test
    public void tapMovesTheBorderToTheTappedColour() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // The last argument picks the initially chosen position, here the first colour.
        ColorViewAdapter adapter = new ColorViewAdapter(activity, Arrays.asList("#ff0000", "#00ff00", "#0000ff"), 0);
        final List<Integer> picked = new ArrayList<>();
        adapter.setOnItemClickListener(new ColorViewAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                picked.add(position);
            }
        });
        list.setAdapter(adapter);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();

        // All three swatches fit, so every position has a laid-out row to draw.
        assertEquals(3, list.getChildCount());
        assertEquals(1, borders(list.getChildAt(0)));
        assertEquals(0, borders(list.getChildAt(2)));

        // After the tap the looper is idled so the old and new chosen rows are rebound before
        // their borders are counted.
        list.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(2), picked);
        assertEquals(0, borders(list.getChildAt(0)));
        assertEquals(1, borders(list.getChildAt(2)));
    }

    @Test
    public void aTapWorksWhileTheChosenColourIsOffScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // Twenty identical colours with the last one chosen, so the chosen row is not laid out
        // when the list first shows.
        ColorViewAdapter adapter = new ColorViewAdapter(activity, Collections.nCopies(20, "#ff0000"), 19);
        list.setAdapter(adapter);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.getChildCount() < 20);

        // Tapping the first row must work even though the previously chosen row has no view, and
        // the border must land on the tapped row.
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, borders(list.getChildAt(0)));
    }
}
