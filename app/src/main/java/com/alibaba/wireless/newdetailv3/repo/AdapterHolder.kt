/*
 * Wraps a single list adapter so it can be passed around.
 */
package com.alibaba.wireless.newdetailv3.repo

import com.alibaba.wireless.cyber.v2.view.ListAdapter

class AdapterHolder(
    val adapter: ListAdapter
) {
}
