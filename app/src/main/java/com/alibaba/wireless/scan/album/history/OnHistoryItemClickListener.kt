/*
 * Host callback for a tapped history item, which may be null.
 */
package com.alibaba.wireless.scan.album.history

import model.HistoryItem

interface OnHistoryItemClickListener {
    fun onHistoryItemClicked(item: HistoryItem?)
}
