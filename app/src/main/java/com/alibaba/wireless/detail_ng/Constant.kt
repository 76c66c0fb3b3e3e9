/*
 * Gathers shared values for the detail page: view ids, layout heights, request names and URLs,
 * data chunk types, tab positions, page events and tracking codes. Members marked const are
 * inlined where they are used. Plain val members, including every height taken from DisplayUtil,
 * are read through Constant and computed once when Constant is first initialized.
 * INSIDE_TOP_VIEW_HEIGHT is a quarter of the screen height truncated to an Int; for example, 2340
 * px gives 585.
 */
package com.alibaba.wireless.detail_ng

import com.alibaba.wireless.util.DisplayUtil

object Constant {
    /**
     * This is a plain val, unlike the ids below, so Java code reads it through Constant.INSTANCE
     * rather than as a static constant.
     */
    val ROOT_VIEW_ID = "root"
    /** 详情基本信息列表  */
    const val ID_LIST_VIEW = "od_content"
    /** 底部悬浮 view  */
    const val ID_FLOAT_VIEW = "od_float"
    /** 导航栏  */
    const val ID_NAV_BAR = "od_navbar"
    const val ID_NAV_BAR_ICON = "od_navbar_icon"
    /** 顶部banner后插入广告位  */
    const val ID_INSERT_BANNER_AREA = "od_insert_banner_area"
    /** 黑片模糊背景 高度  */
    val DEFAULT_BLUR_HEIGHT = 0

    /** 商品 4 元素 Fliter 高度  */
    val SHAPE_HEIGHT = DisplayUtil.dipToPixel(46f)
    /**
     * These pixel heights are fixed when Constant is first used, so a later change in display
     * density does not update them.
     */
    val INDUSTRY_SHAPE_HEIGHT = DisplayUtil.dipToPixel(40f)
    /** 模糊背景多延伸的padding  */
    val BLUR_PADDING_HEIGHT = DisplayUtil.dipToPixel(18f)
    val TEN_DIP_PIXEL = DisplayUtil.dipToPixel(10f)

    /**
     * 详情页一进来，就展示黑片的最大高度的 View
     */
    val INSIDE_TOP_VIEW_HEIGHT = (DisplayUtil.getScreenHeight() * 0.25f).toInt()

    /**
     * The query string is part of the constant, so any extra parameters have to be appended after
     * the existing query.
     */
    const val SIMILAR_PAGE_URL =
        "http://search.m.market.example/similar/index.htm?sceneName=pegasus_610742&showAnim=false&pageLayoutType=staggered&reqType=SIMILARDESIGN"

    /** od 接口  */
    val OFFER_DETAIL_BIZ = "offer_detail"
    val OFFER_DETAIL_MTOP_API : String = "mtop.1688.wosc.queryWirelessOfferDetail"

    val OD_URL: String = "http://native.m.market.example/detail/page/index.html"

    const val PRICE_TEMPLATE = "detail_od_price_upgrade_new_card"

    const val DELIVER_TEMPLATE = "detail_od_product_delivery"




    /**
     * The four chunk types are plain strings, so any comparison must match the exact upper-case
     * text.
     */
    const val CHUNK_TYPE_FIRST_SCREEN = "FIRST_SCREEN"

    const val CHUNK_TYPE_SYNC_DATA = "SYNC_DATA"

    const val CHUNK_TYPE_ASYNC_DATA = "ASYNC_DATA"

    const val CHUNK_TYPE_ORIGIN_DATA = "ORIGIN_DATA"

    /** tab 页面在 Pager 里的位置  */
    val PAGE_PRODUCT_INDEX = 0
    /**
     * The indexes run 0, 1, 2 for product, describe and recommend, and any change to the tab order
     * in the pager has to be mirrored here.
     */
    val PAGE_DESCRIBE_INDEX = 1
    val PAGE_RECOMMEND_INDEX = 2

    /** 页面进入事件  */
    const val PAGE_ENTER_EVENT = "od_page_enter"
    /** 页面离开事件  */
    const val PAGE_LEAVE_EVENT = "od_page_leave"


    /** 列表使用到 RecyclerView 绑定页面  */
    const val TAG_RECOMMEND = "tag_recommend"


    /** 弹幕消息  */
    const val BARRAGE_DETAIL_SPM_D = "a262eq.8239380.barrage_detail.0"

    /** 赠送图片弹幕消息  */
    const val BARRAGE_IMAGE_SPM_D = "a262eq.8239380.barrage_image.0"

    /** 底部添加购物车按钮  */
    const val ADD_CART_SPM_D = "a262eq.8239380/24V2.bottom_bar.addCart"

    /** 底部常规下单  */
    const val NORMAL_ORDER_SPM_D = "a262eq.8239380/24V2.bottom_bar.order"

    /** 返回按钮  */
    const val NAV_BACK_SPM_D = "a262eq.8239380/24V2.head.back"

    /** 分享按钮  */
    const val NAV_SHARE_SPM_D = "a262eq.8239380/24V2.head.share"

    /** 购物车按钮  */
    const val NAV_CART_SPM_D = "a262eq.8239380/24V2.head.cart"

    /** 搜索  */
    const val NAV_SEARCH_SPM_D = "a262eq.8239380/24V2.head.search"

    /** 更多按钮  */
    const val NAV_MORE_SPM_D = "a262eq.8239380/24V2.head.more"

    /** 切换到商品页面 spmD  */
    const val TAB_PRODUCT_SPM_D = "a262eq.8239380/24V2.od_tab.product"

    /** 切换到详情页面 spmD  */
    const val TAB_DETAIL_SPM_D = "a262eq.8239380/24V2.od_tab.detail"

    /** 切换到推荐页面 spmD  */
    const val TAB_RECOMMEND_SPM_D = "a262eq.8239380/24V2.od_tab.recommend"

    /** 跳转移动搜索页 url  */
    const val INPUT_SEARCH_URL = "http://search.m.market.example/input/index.htm"

    /** 传递的页面id  */
    const val INTENT_PAGE_ID = "INTENT_PAGE_ID"

    /** 下拉足迹spm-c  */
    const val FOOTPRINT_SPM_C = "a262eq.8239380.footprint_pull_down."
    /** 详情页面 spm  */
    const val OD_PAGE_SPM = "a262eq.8239380/24V2.0.0"

    /**
     * SIDE_SLIP_CANCEL_ARG1 is this value followed by ".cancel", so the two must be compared as
     * whole strings.
     */
    const val SIDE_SLIP_ARG1 = "/1688.od_offerdetail.swipe"

    const val SIDE_SLIP_CANCEL_ARG1 = "/1688.od_offerdetail.swipe.cancel"

    //黑片 spm
    const val BLACK_PIC_ARG1 = "/1688.od_offerdetail.blackpic"
    /**
     * These black-pic arg1 values all begin with BLACK_PIC_PIC_PREFIX, which is BLACK_PIC_ARG1
     * followed by a dot. Appending a suffix to that prefix therefore yields a value in the same
     * family.
     */
    const val BLACK_PIC_CLOSE_ARG1 = "/1688.od_offerdetail.blackpic.close"
    const val BLACK_PIC_DOWNLOAD_ALL_ARG1 = "/1688.od_offerdetail.blackpic.download/all"
    const val BLACK_PIC_DOWNLOAD_CANCEL_ARG1 = "/1688.od_offerdetail.blackpic.download/cancel"
    const val BLACK_PIC_DOWNLOAD_ONE_ARG1 = "/1688.od_offerdetail.blackpic.download/one"
    /**
     * This is the shared stem of the all, cancel and one variants above, which add "/all",
     * "/cancel" or "/one".
     */
    const val BLACK_PIC_DOWNLOAD_ARG1 = "/1688.od_offerdetail.blackpic.download"
    const val BLACK_PIC_SIMILAR_ARG1 = "/1688.od_offerdetail.blackpic.similar"
    const val BLACK_PIC_PIC_ARG1 = "/1688.od_offerdetail.blackpic.pic"
    const val BLACK_PIC_VIDEO_ARG1 = "/1688.od_offerdetail.blackpic.video"
    const val BLACK_PIC_SCALE_ARG1 = "/1688.od_offerdetail.blackpic.scale"
    const val BLACK_PIC_PIC_PREFIX = "/1688.od_offerdetail.blackpic."
    /**
     * These spm values share the leading part of OD_PAGE_SPM and differ only in their last two
     * dot-separated parts.
     */
    const val BLACK_PIC_SPM_D = "a262eq.8239380/24V2.blackpic.0"
    const val BLACK_PIC_PIC_SPM = "a262eq.8239380/24V2.blackpic.pic"
    const val BLACK_PIC_VIDEO_SPM = "a262eq.8239380/24V2.blackpic.video"
    /**
     * The play and pause spm values extend BLACK_PIC_VIDEO_SPM with "/play" and "/pause", the same
     * pattern as the arg1 pair further down.
     */
    const val BLACK_PIC_VIDEO_PLAY_SPM = "a262eq.8239380/24V2.blackpic.video/play"
    const val BLACK_PIC_VIDEO_PAUSE_SPM = "a262eq.8239380/24V2.blackpic.video/pause"
    const val BLACK_PIC_NAVBAR_VIDEO_ARG1 = "/1688.od_offerdetail.blackpic.navbar_video"
    const val BLACK_PIC_NAVBAR_PIC_ARG1 = "/1688.od_offerdetail.blackpic.navbar_pic"


    //黑片视频播放、暂停
    const val BLACK_PIC_VIDEO_PLAY_ARG1 = "/1688.od_offerdetail.blackpic.video/play"

    /**
     * This is the pause counterpart of BLACK_PIC_VIDEO_PLAY_ARG1, and both extend
     * BLACK_PIC_VIDEO_ARG1.
     */
    const val BLACK_PIC_VIDEO_PAUSE_ARG1 = "/1688.od_offerdetail.blackpic.video/pause"


    //悬浮视频
    const val FLOAT_VIDEO_SPM_D = "a262eq.8239380.float_video.0"

    //回到顶部
    const val TO_TOP_SPM_D = "a262eq.8239380.to_top.0"
}
