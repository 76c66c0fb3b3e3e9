package com.taobao.message.chat.component.expression.oldwangxin.customexpression;

import android.view.View;

/**
 * Told of a click on an item of the custom expression grid, with the item's adapter position.
 */
public interface OnRecyclerViewItemClickListener {

    void onItemClick(View view, int position);
}
