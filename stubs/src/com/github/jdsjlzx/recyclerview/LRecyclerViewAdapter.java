// Stand-in for the list control library com.github.jdsjlzx (LRecyclerView), served by no registry.
// Wraps the app's adapter and adds rows around its items: the pull-refresh header of the
// LRecyclerView (when pull refresh is on), the header views, then the wrapped items, then the
// load-more footer (when load more is on). Positions handed to the wrapped adapter and to the item
// click listener count only the wrapped items.
package com.github.jdsjlzx.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.github.jdsjlzx.interfaces.OnItemClickListener;

import java.util.ArrayList;

public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;
    private static final int TYPE_HEADER_BASE = 10002;

    private RecyclerView.Adapter mInnerAdapter;
    private ArrayList<View> mHeaderViews = new ArrayList<>();
    private LRecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;

    private final RecyclerView.AdapterDataObserver mInnerObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart + getFirstItemOffset(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(positionStart + getFirstItemOffset(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + getFirstItemOffset(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + getFirstItemOffset(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            notifyDataSetChanged();
        }
    };

    public LRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        this.mInnerAdapter = innerAdapter;
        innerAdapter.registerAdapterDataObserver(mInnerObserver);
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return mInnerAdapter;
    }

    /** Called by LRecyclerView.setAdapter: the list whose refresh header and footer are shown. */
    void attach(LRecyclerView recyclerView) {
        this.mRecyclerView = recyclerView;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
        notifyDataSetChanged();
    }

    /** A view that already is a header is not added twice. */
    public void addHeaderView(View view) {
        if (view == null || mHeaderViews.contains(view)) {
            return;
        }
        mHeaderViews.add(view);
        notifyDataSetChanged();
    }

    /** Removes the header view; nothing happens when there is none. */
    public void removeHeaderView() {
        if (mHeaderViews.size() > 0) {
            mHeaderViews.clear();
            notifyDataSetChanged();
        }
    }

    private boolean hasRefreshHeader() {
        return mRecyclerView != null && mRecyclerView.isPullRefreshEnabled();
    }

    private boolean hasFooter() {
        return mRecyclerView != null && mRecyclerView.isLoadMoreEnabled();
    }

    /** Adapter position of the first wrapped item. */
    int getFirstItemOffset() {
        return (hasRefreshHeader() ? 1 : 0) + mHeaderViews.size();
    }

    @Override
    public int getItemCount() {
        return getFirstItemOffset() + mInnerAdapter.getItemCount() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (hasRefreshHeader()) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            position--;
        }
        if (position < mHeaderViews.size()) {
            return TYPE_HEADER_BASE + position;
        }
        position -= mHeaderViews.size();
        if (position < mInnerAdapter.getItemCount()) {
            return mInnerAdapter.getItemViewType(position);
        }
        return TYPE_FOOTER;
    }

    @Override
    public long getItemId(int position) {
        int inner = position - getFirstItemOffset();
        if (inner >= 0 && inner < mInnerAdapter.getItemCount()) {
            return mInnerAdapter.getItemId(inner);
        }
        return RecyclerView.NO_ID;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_REFRESH_HEADER) {
            return new FixedViewHolder(detach(mRecyclerView.getRefreshHeader()));
        }
        if (viewType == TYPE_FOOTER) {
            return new FixedViewHolder(detach(mRecyclerView.getFooterView()));
        }
        if (viewType >= TYPE_HEADER_BASE && viewType - TYPE_HEADER_BASE < mHeaderViews.size()) {
            return new FixedViewHolder(detach(mHeaderViews.get(viewType - TYPE_HEADER_BASE)));
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FixedViewHolder) {
            return;
        }
        int inner = position - getFirstItemOffset();
        mInnerAdapter.onBindViewHolder(holder, inner);
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION && mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, adapterPosition - getFirstItemOffset());
                    }
                }
            });
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FixedViewHolder)) {
            mInnerAdapter.onViewRecycled(holder);
        }
    }

    /** Holder of the refresh header, header views and footer: nothing to bind. */
    static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
            setIsRecyclable(false);
        }
    }

}
