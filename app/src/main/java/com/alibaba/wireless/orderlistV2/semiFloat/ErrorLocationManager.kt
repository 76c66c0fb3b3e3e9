/*
 * Scrolls a staggered-grid RecyclerView to the next list entry flagged as an error. The kind of
 * error is chosen from counts in a bottom model's "fields" JSON. locationErrorIndex fills
 * mItemToIndex with the adapter positions of matching entries and picks the next target relative
 * to mLastIndex. It then hands that target to moveToNextError. A scroll listener updates
 * handMoved, which decides whether the search restarts at the first visible entry or continues
 * from the previous target. mLastIndex, mNextErrorIndex and mCycle keep their values across calls,
 * so each call moves one step through the error positions.
 */
package com.alibaba.wireless.orderlistV2.semiFloat

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.page.IPageRenderer
import com.alibaba.wireless.cyber.model.ItemModel
import com.alibaba.wireless.cyber.view.DefaultCyberAdapter
import com.alibaba.wireless.cyber.view.NestedStaggeredGridLayoutManager

/**
 * The scroll listener is attached only to the view passed to the constructor; assigning
 * recyclerView later changes which adapter and list are read but adds no listener to the new view.
 */
class ErrorLocationManager(recyclerView: RecyclerView?, cyberContext: IPageRenderer?) {

var recyclerView: RecyclerView? = recyclerView
    get() {
        return field
    }
    set(recyclerView) {
        field = recyclerView
    }

val cyberContext: IPageRenderer? = cyberContext
get() {
    return field
}

/**
 * Adapter positions in ascending order, because each cal* scan appends its running index; each
 * scan clears and rebuilds it, and calNextIndex and findVisibleNext read it in order.
 */
private var mItemToIndex: MutableList<Int> = mutableListOf()

/**
 * -1 means no target yet, so calNextIndex picks the first recorded position greater than -1, which
 * is the smallest one.
 */
private var mLastIndex: Int = -1

private var mNextErrorIndex: Int = -1

/**
 * Set when calNextIndex wraps back to the first position; moveToNextError then scrolls backwards
 * instead of forwards.
 */
private var mCycle: Boolean = false

/**
 * Starts true; each onScrolled callback sets it from the vertical delta, so a callback with dy of
 * 0 clears it even after earlier finger scrolling.
 */
private var handMoved: Boolean = true

init {
    this.mLastIndex = -1
    this.mNextErrorIndex = -1
    handMoved = true
    this.recyclerView?.run {
        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dy == 0) {
                    handMoved = false
                } else {
                    handMoved = true
                }
            }
        })
    }
}

/**
 * 说明：  统一定位到错误码位置
 * 与moveToNextError主要区别：moveToNextError是以当前位置为基准定位到下一个错误的地方
 *          而locationErrorIndex是定位到第一个错误的地方
 * @param bottomModel      bottomModel
 */
fun locationErrorIndex(bottomModel: ItemModel) {
    // Cleared so a wrap from an earlier call does not change how this call scrolls.
    mCycle = false
    var errorIndex = -1
    val listItems = getBelvoZa() ?: return
    val manager = recyclerView?.layoutManager
    // Any other layout manager, or a null one, makes the call do nothing.
    if (manager != null && manager is NestedStaggeredGridLayoutManager) {
        // Passing null lets the manager allocate the per-span arrays; only span 0 is used below.
        val firstVisibleItems = manager.findFirstVisibleItemPositions(null)
        val lastVisibleItems = manager.findLastVisibleItemPositions(null)
        if (firstVisibleItems != null && firstVisibleItems.size > 0) {
            val firstVisibleIndex = firstVisibleItems[0]
            val lastVisibleIndex = lastVisibleItems[0]
            val bottomFields = bottomModel.data?.get("fields") as? JSONObject ?: return
            //判断最低档解析出的字段时候有selectedSellerCount，selectedSellerLimit
            if (bottomFields.containsKey("selectedSellerCount")
                && bottomFields.containsKey("selectedSellerLimit")
            ) {
                // Counts arrive as strings and are compared as integers, so a count of "10" with a
                // limit of "9" takes this seller branch.
                val currentSelectedSellerCount: String =
                    bottomFields.getString("selectedSellerCount")
                val limitSelectedSellerCount: String = bottomFields.getString("selectedSellerLimit")
                //说明供应商超限了
                if (currentSelectedSellerCount.toInt() > limitSelectedSellerCount.toInt()) {
                    calErrorListForSelectedSeller(listItems)
                    //计算出第一个反勾选的索引，判断是否在可视item范围之内
                    val subList = listItems.subList(firstVisibleIndex, listItems.size)
                    //如果是手指移动触发关联反选，只定位一次
                    if (handMoved) {
                        mNextErrorIndex = findFirstSelectedShopTop(subList, firstVisibleIndex)
                        // Example: visible 10..20, positions [4,12,15,30]; the first match from 10
                        // onward is 12, and findVisibleNext finds 15 inside the view, so
                        // mLastIndex becomes 12 and the target 15.
                        errorIndex = findVisibleNext(mNextErrorIndex, firstVisibleIndex, lastVisibleIndex)
                        if (errorIndex != -1) {
                            mLastIndex = mNextErrorIndex
                            mNextErrorIndex = errorIndex
                        } else {
                            mLastIndex = mNextErrorIndex
                            //计算下一条错误消息的索引
                            calNextIndex()
                        }
                    } else {
                        //计算下一条错误消息的索引
                        calNextIndex()
                    }
                    // Continuing the example, 15 is visible and greater than mLastIndex 12; with
                    // handMoved set, this scrolls to position 22.
                    moveToNextError(firstVisibleIndex, lastVisibleIndex, manager)
                    return
                }
            }
            // Checked only when the seller count is missing or within its limit, because the
            // seller branch returns; if neither limit is exceeded, entries carrying errorMessage
            // are used.
            if (bottomFields.containsKey("selectedSellerCargoLimit")
                && bottomFields.containsKey("selectedSellerCargoCount")
            ) {
                val limitSelectedCargoCount: String =
                    bottomFields.getString("selectedSellerCargoLimit")
                val currentSelectedCargoCount: String = bottomFields.getString("selectedSellerCargoCount")
                //说明供应商商品超限了
                if (currentSelectedCargoCount.toInt() > limitSelectedCargoCount.toInt()) {
                    calErrorListForSelectedCargos(listItems)
                    //计算出第一个反勾选的索引，判断是否在可视item范围之内
                    val subList = listItems.subList(firstVisibleIndex, listItems.size)
                    //如果是手指移动触发关联反选，只定位一次
                    if (handMoved) {
                        mNextErrorIndex = findFirstSelectedItem(subList, firstVisibleIndex)
                        errorIndex = findVisibleNext(mNextErrorIndex, firstVisibleIndex, lastVisibleIndex)
                        if (errorIndex != -1) {
                            mLastIndex = mNextErrorIndex
                            mNextErrorIndex = errorIndex
                        } else {
                            mLastIndex = mNextErrorIndex
                            //计算下一条错误消息的索引
                            calNextIndex()
                        }
                    } else {
                        //计算下一条错误消息的索引
                        calNextIndex()
                    }
                    moveToNextError(firstVisibleIndex, lastVisibleIndex, manager)
                    return
                }
            }
            //计算所有的错误sku的位置
            calErrorSkuList()
            //计算出第一个sku高亮的索引，判断是否在可视item范围之内
            val subList = listItems.subList(firstVisibleIndex, listItems.size)
            //如果是手指移动触发关联反选，只定位一次
            if (handMoved) {
                mNextErrorIndex = findFirstErrorSkuIndex(subList, firstVisibleIndex)
                //查找是否能在可视范围内匹配到高亮商品
                errorIndex = findVisibleNext(mNextErrorIndex, firstVisibleIndex, lastVisibleIndex)
                //能在可视范围内找到已经高亮的选项
                if (errorIndex != -1) {
                    mLastIndex = mNextErrorIndex
                    mNextErrorIndex = errorIndex
                } else {
                    mLastIndex = mNextErrorIndex
                    //计算下一条错误消息的索引
                    calNextIndex()
                }
            } else {
                //计算下一条错误消息的索引
                calNextIndex()
            }
            moveToNextError(firstVisibleIndex, lastVisibleIndex, manager)
        }
    }
}

/**
 * 计算出列表中所有被选中的商品位置
 */
private fun calErrorListForSelectedCargos(listItems: List<ItemModel>) {
    //初始化列表
    mItemToIndex.clear()
    var index = 0
    for (bottomModel in listItems) {
        // A null data, fields or tag ends the whole scan, leaving only the positions gathered
        // before that entry.
        val data = bottomModel.data ?: return
        if (data.containsKey("fields") && data.containsKey("tag")) {
            val fields = data.getJSONObject("fields") ?: return
            val tagString = data.getString("tag") ?: return
            // Any tag containing "item" matches; "all".equals is false for a missing checkStatus.
            if (tagString.contains("item") && "all".equals(fields.getString("checkStatus"))) {
                mItemToIndex.add(index)
            }
        }
        index++
    }
}

/**
 * 找到第一个被反勾选的索引
 */
private fun findFirstErrorSkuIndex(
    listItems: List<ItemModel>,
    firstVisibleIndex: Int
): Int {
    var index = 0
    for (bottomModel in listItems) {
        if ((bottomModel.data?.get("fields") as? JSONObject)?.containsKey("errorMessage") == true) {
            // The subList starts at firstVisibleIndex, so the offset is added back to give an
            // adapter position.
            return firstVisibleIndex + index
        }
        index++
    }
    // Reached when no entry from the first visible one onward has errorMessage, so the smallest
    // recorded position is returned instead.
    return mItemToIndex[0]
}

/**
 * 找到第一个被反勾选的索引
 */
private fun findFirstSelectedShopTop(
    listItems: List<ItemModel>,
    firstVisibleIndex: Int
): Int {
    var index = 0
    for (bottomModel in listItems) {
        // Unlike the collecting scans, a missing value here stops only this search and falls
        // through to the first recorded position.
        val data = bottomModel.data ?: break
        if (data.containsKey("fields") && data.containsKey("tag")) {
            val fields = data.getJSONObject("fields") ?: break
            val tagString = data.getString("tag") ?: break
            if (tagString.contains("shop_top") && "all".equals(fields.getString("checkStatus"))) {
                return firstVisibleIndex + index
            }
        }
        index++
    }
    return mItemToIndex[0]
}

/**
 * 找到第一个被反勾选的索引
 */
private fun findFirstSelectedItem(
    listItems: List<ItemModel>,
    firstVisibleIndex: Int
): Int {
    var index = 0
    for (bottomModel in listItems) {
        val data = bottomModel.data ?: break
        if (data.containsKey("fields") && data.containsKey("tag")) {
            val fields = data.getJSONObject("fields") ?: break
            val tagString = data.getString("tag") ?: break
            if (tagString.contains("item") && "all".equals(fields.getString("checkStatus"))) {
                return firstVisibleIndex + index
            }
        }
        index++
    }
    return mItemToIndex[0]
}

/**
 * 计算出列表中所有被选中的商家的位置
 */
private fun calErrorListForSelectedSeller(listItems: List<ItemModel>) {
    //初始化列表
    mItemToIndex.clear()
    var index = 0
    for (bottomModel in listItems) {
        // A null data breaks and a null fields or tag returns; both end the scan with the
        // positions found so far.
        val data = bottomModel.data ?: break
        if (data.containsKey("fields") && data.containsKey("tag")) {
            val fields = data.getJSONObject("fields") ?: return
            val tagString = data.getString("tag") ?: return
            if (tagString.contains("shop_top") && "all".equals(fields.getString("checkStatus"))) {
                mItemToIndex.add(index)
            }
        }
        index++
    }
}

/**
 * 取出适配器中的数据列表
 */
private fun getBelvoZa(): List<ItemModel>? {
    // Reads the mutable property once into a local.
    val recyclerView = recyclerView
    val adapter = recyclerView?.adapter
    // Any other adapter yields null, which makes locationErrorIndex return early.
    return if (adapter != null && adapter is DefaultCyberAdapter) {
        adapter.list
    } else null
}

/**
 * 计算出所有反勾选Sku的位置
 */
private fun calErrorSkuList() {
//初始化列表
    mItemToIndex.clear()
    var index = 0
    val recyclerView = recyclerView
    val adapter = recyclerView?.adapter
    if (adapter != null && adapter is DefaultCyberAdapter) {
        // Scans the same adapter list that getBelvoZa returns, so these positions match the
        // sublist offsets used in locationErrorIndex.
        for (bottomModel in adapter.list) {
            if ((bottomModel.data?.get("fields") as? JSONObject)?.containsKey("errorMessage") == true) {
                mItemToIndex.add(index)
            }
            index++
        }
    }
}

/**
 * 清除所有高亮 sku positions
 */
fun clearErrorSku() {
    // Leaves mLastIndex and mNextErrorIndex as they are, so a later non-hand-moved call still
    // steps from the old target.
    mItemToIndex.clear()
}

/**
 * 找到当前已经高亮的索引之后已经高亮的 index列表中的索引 一定要放在调用scrollToPosition之前
 */
private fun calNextIndex() {
    // Example: positions [4,12,30] with mLastIndex 12 give 30; with mLastIndex 30, nothing is
    // larger, so the last element sets the target to 4 and marks a wrap. With an empty list, the
    // target is left unchanged.
    var index = 0
    for (selectIndex in mItemToIndex) {
        //找到第一个值比当前index大的索引就停止
        if (mLastIndex < selectIndex) {
            mNextErrorIndex = selectIndex
            break
        } else if (index == mItemToIndex.size - 1) {
            //能到这里，证明从头到尾都没找到比mSelectedIndex大的值，说明滑过头了，重头找一遍，而且应该置标志位为true
            mNextErrorIndex = mItemToIndex[0]
            mCycle = true
        }
        index++
    }
}

/**
 * 跳转到下一个错误索引，如果下一个错误索引在已经可视的范围内，需要二次处理
 * @param firstVisibleIndex
 * @param lastVisibleIndex
 */
private fun moveToNextError(
    firstVisibleIndex: Int,
    lastVisibleIndex: Int,
    manager: StaggeredGridLayoutManager
) {
    //需要跳出去了
    if (firstVisibleIndex > mNextErrorIndex || mNextErrorIndex >= lastVisibleIndex + 1 || mNextErrorIndex <= mLastIndex) {
        //如果已经轮循过了一遍，那么需要停留在当前可视范围内的中间位置
        if (mCycle) {
            // Backs up by half the visible span and clamps at 0; for example, target 4 with view
            // 10..20 gives -1, so position 0 is used.
            val repareIndex =
                mNextErrorIndex - (lastVisibleIndex - firstVisibleIndex) / 2
            if (repareIndex < 0) {
                manager.scrollToPosition(0)
            } else {
                manager.scrollToPosition(repareIndex)
            }
        } else {
            // Scrolls past the target by half the visible span; for example, target 30 with view
            // 10..20 scrolls to position 35.
            manager
                .scrollToPosition(mNextErrorIndex + (lastVisibleIndex - firstVisibleIndex) / 2)
        }
        // Recorded so the next calNextIndex starts after this target.
        mLastIndex = mNextErrorIndex
    } else {
        //跳出可视范围
        if (handMoved) {
            // The target is already on screen and after mLastIndex, so the list is pushed two
            // positions beyond the last visible one.
            manager.scrollToPosition(
                lastVisibleIndex + 2
            )
            mLastIndex = mNextErrorIndex
        } else {
            //跳动一个屏幕索引的距离
            manager.scrollToPosition(
                lastVisibleIndex + mNextErrorIndex - mLastIndex
            )
            // Advances by the distance between targets; for example, last visible 20 and a step
            // from 12 to 15 scrolls to 23.
            mLastIndex = mNextErrorIndex
        }
    }
}

/**
 * 找到当前可视范围内是否有比当前高亮的下一条还大的高亮索引
 * @param firstVisibleIndex
 * @param lastVisibleIndex
 */
private fun findVisibleNext(curIndex: Int, firstVisibleIndex: Int, lastVisibleIndex: Int): Int {
    // Both visible bounds are excluded, so with view 10..20 a position of 10 or 20 never matches.
    // Because the list is ascending, the smallest qualifying position is returned, or -1 if there
    // is none.
    for (highLightIndex in mItemToIndex) {
        //当前可视范围能找到
        if (curIndex < highLightIndex
            && highLightIndex > firstVisibleIndex && highLightIndex < lastVisibleIndex
        ) {
            return highLightIndex
        }
    }
    return -1
}
}
