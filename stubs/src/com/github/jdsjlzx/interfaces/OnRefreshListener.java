// Stand-in for the list control library com.github.jdsjlzx (LRecyclerView), served by no registry:
// called once when a pull-down at the top of an LRecyclerView is released far enough.
package com.github.jdsjlzx.interfaces;

public interface OnRefreshListener {
    void onRefresh();
}
