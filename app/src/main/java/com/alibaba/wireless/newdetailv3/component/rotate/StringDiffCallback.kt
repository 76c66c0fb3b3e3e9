/*
 * Lets ListAdapter diff image lists: identity and content both use TextUtils.equals. So an edited
 * string counts as a removal plus an insertion, never an in-place change.
 */
package com.alibaba.wireless.newdetailv3.component.rotate

import android.text.TextUtils
import androidx.recyclerview.widget.DiffUtil

class StringDiffCallback : DiffUtil.ItemCallback<String>() {
    override fun areItemsTheSame(oldItem: String, newItem: String): Boolean {
        return TextUtils.equals(oldItem, newItem)
    }

    override fun areContentsTheSame(oldItem: String, newItem: String): Boolean {
        return TextUtils.equals(oldItem, newItem)
    }

}
