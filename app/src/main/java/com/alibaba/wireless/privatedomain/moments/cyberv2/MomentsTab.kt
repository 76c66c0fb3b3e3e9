package com.alibaba.wireless.privatedomain.moments.cyberv2

/**
 * One tab of the moments page, read from the "tabs" array of the page config: its title, the
 * page url of its fragment and the "type" that the page's FilterComponent picks its config by.
 * Equal tabs share a hashCode, so the adapter keeps the fragment of an unchanged tab.
 */
data class MomentsTab(
    var type: String = "",
    var url: String = "",
    var title: String = ""
)
