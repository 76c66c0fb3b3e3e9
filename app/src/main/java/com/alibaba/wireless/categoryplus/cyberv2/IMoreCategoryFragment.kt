/*
 * Contract for a fragment that can be told to refresh with a nullable URL.
 */
package com.alibaba.wireless.categoryplus.cyberv2

interface IMoreCategoryFragment {
    fun refreshPage(url: String?)
}
