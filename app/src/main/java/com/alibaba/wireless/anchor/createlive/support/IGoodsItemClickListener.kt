/*
 * Callbacks for adding goods and for deleting one goods item from a view.
 */
package com.alibaba.wireless.anchor.createlive.support

import android.view.View

interface IGoodsItemClickListener {
  fun onAddGoods(item: View?)

  fun onDeleteItem(item: View?, mData: GoodsItemBean?)
}
