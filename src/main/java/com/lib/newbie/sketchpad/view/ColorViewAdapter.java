/*
 * Feeds a RecyclerView with colored SelectorView cells, one per color string, and keeps one cell
 * highlighted. selectPosition records the chosen index and selectView holds the cell currently
 * showing the border. Binding parses each string with Color.parseColor and sets the highlight from
 * selectPosition; a click clears the old cell, highlights the new one, updates both fields, then
 * forwards to the listener set from outside.
 */
package com.lib.newbie.sketchpad.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Adapter class of color selector.
 */
public class ColorViewAdapter extends RecyclerView.Adapter<ColorViewAdapter.ViewHolder>{

    private List<String> mDatas;
    private Context context;
    /**
     * Holds the cell currently drawn as selected, so a click can switch its border off.
     */
    protected SelectorView selectView;
    private MyItemClickListener mItemClickListener;
    /**
     * Starts from the constructor index and changes on each click.
     */
    private int selectPosition;

    public ColorViewAdapter(Context ctx, List<String> datas, int index) {
        super();
        context = ctx;
        mDatas = datas;
        selectPosition = index;
    }


    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Each cell is created in code with no XML attributes; its size comes from the ViewHolder
        // layout params.
        SelectorView view = new SelectorView(context, null);

        return new ViewHolder(view, new MyItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {

                // Clears the previous selection before marking the clicked view, so only one item
                // shows the border. It is null while the selected position was never bound.
                if (selectView != null) {
                    selectView.setSelect(false);
                }

                // This local shadows the field, which is updated explicitly on the next lines.
                SelectorView selectView = (SelectorView)view;
                selectView.setSelect(true);
                ColorViewAdapter.this.selectView = selectView;
                selectPosition = position;
                if (mItemClickListener != null) {
                    // The outside listener runs only after the selection state is updated.
                    mItemClickListener.onItemClick(view, position);
                }
            }
        });
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as
        // one without a leading '#'.
        viewHolder.mView.setBackgroundColor(Color.parseColor(mDatas.get(position)));

        if (selectPosition == position) {
            viewHolder.mView.setSelect(true);
            selectView = viewHolder.mView;
        }else {
            // Recycled cells may still carry an earlier highlight, so every non-selected position
            // is switched off explicitly.
            viewHolder.mView.setSelect(false);
        }


    }

    public static interface MyItemClickListener {
        public void onItemClick(View view, int position);
    }

    /**
     * Sets each cell's size and margins in dp and routes its clicks to the adapter's listener with
     * the adapter position.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        SelectorView mView;
        private MyItemClickListener mListener;

        private int rectWidth = 40;
        private int rectMargin = 5;

        public ViewHolder(SelectorView itemView, MyItemClickListener listener) {

            super(itemView);
            mView = itemView;

            // Needs mView already assigned, because dp2px reads the display density through it.
            LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(dp2px(rectWidth), dp2px(rectWidth));
            layout.setMargins(dp2px(rectMargin),dp2px(rectMargin),dp2px(rectMargin),dp2px(rectMargin));
            mView.setLayoutParams(layout);

            mListener = listener;
            mView.setOnClickListener(this);
        }

        private int dp2px(int dp) {
            DisplayMetrics metrics = mView.getContext().getResources().getDisplayMetrics();
            float scale = metrics.density;

            // Adding 0.5 before truncating rounds to the nearest pixel: 40 dp at density 1.5 gives
            // 60.5, so 60 px.
            return (int)(dp * scale + 0.5f);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onItemClick(mView, getPosition());
            }
        }



    }
}
