/*
 * Gathers the tracking event names for the live list, the close screen, search, video slices and
 * room swiping. It extends UTCoreTypes, so the inherited core names can be read through this class
 * too.
 */
package com.alibaba.wireless.live.common;

import com.alibaba.wireless.livecore.common.UTCoreTypes;

public class UTTypes extends UTCoreTypes {
    /**
     * Starts as null and is the only non-final field here; any code can assign it, and the single
     * value is shared across the whole process.
     */
    public static String mSpmUrl = null;

    public final static String LIVE_LIST_CLICK = "Live_LiveListClick";//首页直播列表点击

    public final static String LIVE_LIST_BOOK_CLICK = "Live_LiveListBookClick";//直播预约按钮点击
    public final static String LIVE_LIST_TAB_MORE_CLICK = "Live_LiveListTabMoreClick";//首页标签更多点击
    public final static String LIVE_LIST_NUM_CLICK = "Live_LiveListRoomNumClick";//首页直播列表关注数点击

    public final static String LIVE_CLOSE_EXPOSE = "Live_LiveCloseExpose";//直播下播
    public final static String LIVE_CLOSE_LIST_ITEM = "Live_LiveCloseListItemClick";//直播下播列表item点击
    public final static String LIVE_CLOSE_MORE = "Live_LiveCloseMoreClick";//直播下播->查看更多点击
    public final static String LIVE_CLOSE_FINISH = "Live_LiveCloseFinishClick";//直播下播->完成点击
    public final static String LIVE_CLOSE_CONTINUE = "Live_LiveCloseContinueClick";//直播下播->再来一次点击

    public final static String LIVE_SEARCH_SUCCESS = "Live_LiveSearchSuccess";//搜索直播
    public final static String LIVE_LIST_SLICE_CLICK = "Live_LiveListSliceClick";//直播列表视频切片点击
    public final static String LIVE_SLICE_GOODS = "Live_LiveSliceGoodsClick"; //切片商品点击
    public final static String LIVE_SLICE_FOLLOW = "Live_LiveSliceFollowClick";//直播关注点击

    /**
     * Unlike the other names here, this one has no "Live_" prefix, so a filter on that prefix will
     * not match it.
     */
    public final static String LIVE_ROOM_SWIPE = "LiveRoomHorizontalSwipe";//直播间左右滑动
}
