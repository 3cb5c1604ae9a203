// Stand-in for the list control library com.github.jdsjlzx (LRecyclerView), served by no registry:
// called once when the list is scrolled to its last row while more rows may follow.
package com.github.jdsjlzx.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
