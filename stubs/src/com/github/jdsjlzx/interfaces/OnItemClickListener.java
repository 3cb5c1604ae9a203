// Stand-in for the list control library com.github.jdsjlzx (LRecyclerView), served by no registry:
// a tap on a row of the wrapped adapter; position is the row's index in the wrapped adapter.
package com.github.jdsjlzx.interfaces;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
