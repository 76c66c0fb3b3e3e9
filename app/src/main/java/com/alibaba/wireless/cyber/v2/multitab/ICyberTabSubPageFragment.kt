/*
 * Exposes a tab page's nested RecyclerView, or null when absent.
 */
package com.alibaba.wireless.cyber.v2.multitab

interface ICyberTabSubPageFragment {
    fun getRecyclerView(): NestedRecyclerView?
}
