/*
 * Lists the bar and menu icons, each pairing a drawable with a display title that the bar uses as
 * its button's content description. The first five entries are the buttons EasyNewDNavBar creates.
 * The later entries carry a numeric tag.
 */
package com.alibaba.wireless.newdetailv3.component.navbar

import com.alibaba.wireless.R

/**
 * tag defaults to -1, which the first five entries keep. HOME and CART share the same tag, so tag
 * alone does not tell them apart.
 */
enum class NavBarIconType(val iconRes: Int, val title: String, val tag: Int = -1) {

    BACK(R.drawable.icon_nd_title_back_white, "返回"),
    SEARCH(R.drawable.icon_nd_title_search_white, "搜索"),
    SHARE(R.drawable.icon_nd_title_share_white, "分享"),
    MORE(R.drawable.icon_nd_title_more_white, "更多"),
    NAV_CART(R.drawable.icon_nd_title_cart_white, "购物车"),

    WANGWANG(R.drawable.v11_wave_popup_icon_wangwang, "消息", 1002),

    HOME(R.drawable.v11_titleview_icon_home, "首页", 1001),

    HELP(R.drawable.v11_detail_more_icon_aniu, "阿牛智服", 6011),
    FIND_ALIKE(R.drawable.v11_find_similarities, "找相似", 6014),
    CART(R.drawable.v11_menu_icon_cart, "采购车", 1001),
    FEEDBACK(R.drawable.v11_feedback_icon, "反馈/举报", 2004),
    MORE_SEARCH(R.drawable.v11_titleview_search, "搜索", 6002)
}
