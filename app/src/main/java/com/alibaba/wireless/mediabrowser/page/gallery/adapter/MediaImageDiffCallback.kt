/*
 * Compares two media lists for DiffUtil, matching items by id and treating them as unchanged only
 * when both share a non-empty path; the constructor takes the new list first.
 */
package com.alibaba.wireless.mediabrowser.page.gallery.adapter

import android.text.TextUtils
import androidx.recyclerview.widget.DiffUtil
import com.alibaba.wireless.mediabrowser.bean.MediaBean

class MediaImageDiffCallback<T: MediaBean>(private val mNewList: List<T>?, private val mOldList: List<T>?) :
    DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        // A null list counts as empty.
        return if (mOldList.isNullOrEmpty()) 0 else mOldList.size
    }

    override fun getNewListSize(): Int {
        return if (mNewList.isNullOrEmpty()) 0 else mNewList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val item1 = mNewList?.get(newItemPosition)
        val item2 = mOldList?.get(oldItemPosition)
        // Elvis binds tighter than ==, so a missing item or id becomes 0L on each side, and two
        // such entries match.
        return item1?.id ?: 0L == item2?.id ?: 0L
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val item1 = mNewList?.get(newItemPosition)
        val item2 = mOldList?.get(oldItemPosition)
        if (item1 == null || item2 == null) return false
        val url1 = item1.path
        val url2 = item2.path
        // An empty path on either side always counts as changed content.
        return if (TextUtils.isEmpty(url1) || TextUtils.isEmpty(url2)) false else url1 == url2
    }
}
