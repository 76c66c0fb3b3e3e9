/*
 * Holds the page names, click-event names and duration-trace names for the live-anchor create and
 * preheat screens in one singleton object. Names given an inline initializer are set as the object
 * is initialized, while the rest are declared bare and filled in by the init block at the end,
 * right after a call to Dog.watch. From Java, @JvmField members read as static fields, while the
 * others, having private setters, are read through getters on the object's INSTANCE and cannot be
 * reassigned outside this object.
 */
package com.alibaba.wireless.anchor.createlive.track

import com.alibaba.wireless.belrevia.Dog

/**
 * Being a Kotlin object, it is initialized once, on first access, so every name is assigned before
 * any caller can read it.
 */
object LiveTrackInfo {

    /**
     * 历史直播页面
     */
    @JvmField
    val PAGE_LIVE_STATION = "liveAnchorStationBeta"

    /**
     * 直播创建页面
     */
    @JvmField
    var PAGE_LIVE_CREATE_BETA:String

    /**
     * 直播预热页面
     */
    @JvmField
    var PAGE_LIVE_ADVANCE_BETA:String

    //--------------直播点击事件


    /**
     * 直播页面入口
     */
    @JvmField
    val BROADCAST_PAGE_ENTRANCE_CLICK = "broadcast_page_entrance_click"

    /**
     * 直播入口页面，点击"开始直播"
     */
    @JvmField
    val BROADCAST_PAGE_CLICK = "broadcast_page_click"


    /**
     * 直播创建页面，点击"封面入口"
     */
     var BROADCAST_PAGE_COVER_ENTRACE_CLICK:String
        /**
         * The private setter leaves only code inside this object able to assign the name, and the
         * init block is the only place here that does.
         */
        private set


    /**
     * 直播创建页面，点击"封面历史入口"
     */
     var BROADCAST_PAGE_COVER_HISTORY_CLICK:String
     /**
      * Same pattern as the cover entrance: readable everywhere, written only by the init block
      * below.
      */
     private set


    /**
     * 直播创建页面，点击"封面上传"
     */
     var BROADCAST_PAGE_COVER_ALBUM_CLICK:String
        private set


    /**
     * 直播创建页面，点击"封面拍摄"
     */
     var BROADCAST_PAGE_COVER_CAMERA_CLICK:String
        private set

    /**
     * 直播创建页面，点击"封面规则"
     */
     var BROADCAST_PAGE_COVER_RULE_CLICK:String
        private set



    /**
     * 直播创建页面，点击"标题入口"
     */
     var BROADCAST_PAGE_TITLE_ENTRANCE_CLICK:String
        private set


    /**
     * 直播创建页面，点击"标题历史"
     */
     var BROADCAST_PAGE_TITLE_HISTORY_CLICK:String
        private set

    /**
     * 直播创建页面，点击"观看前置入口"
     */
     var BROADCAST_PAGE_VIEW_ENTRANCE_CLICK:String
        private set


    /**
     * 直播创建页面，点击"公开观看"
     */
     var BROADCAST_PAGE_OPENVIEW_CLICK:String
        private set


    /**
     * 直播创建页面，点击"私密观看"
     */
     var BROADCAST_PAGE_PRIVATEVIEW_CLICK:String
        private set



    /**
     * 直播创建页面，点击"镜头翻转"
     */
     var BROADCAST_PAGE_OVERTURN_CLICK:String
        private set



    /**
     * 直播创建页面，点击"美颜入口"
     */
     var BROADCAST_PAGE_BEAUTY_ENTRANCE_CLICK:String
        private set


    /**
     * 直播创建页面，点击"上架商品入口"
     */
     var BROADCAST_PAGE_ITEM_ADDING_ENTRANCE_CLICK:String
        private set


    /**
     * 直播创建页面，点击"分享入口"
     */
     var BROADCAST_PAGE_SHARE_ENTRANCE_CLICK:String
        private set


    /**
     * 直播创建页面，点击"开始直播"
     */
     var BROADCAST_PAGE_LIVE_START:String
    private set



     //------------预热点击事件
    /**
     * 直播预热页面入口
     */
    @JvmField
    val FORECAST_PAGE_ENTRANCE_CLICK = "forecast_page_entrance_click"

    /**
     * 直播入口页面，点击"预热"
     */
    @JvmField
    val FORECAST_PAGE_CLICK = "forecast_page_click"



    /**
     * 直播预热页面，点击"封面入口"
     */
    @JvmField
    var FORECAST_PAGE_COVER_ENTRANCE_CLICK:String


    /**
     * 直播预热页面，点击"封面历史入口"
     */
     var FORECAST_PAGE_COVER_HISTORY_CLICK:String
    private set


    /**
     * 直播预热页面，点击"封面上传"
     */
     var FORECAST_PAGE_COVER_ALBUM_CLICK:String
    private set


    /**
     * 直播预热页面，点击"封面拍摄"
     */
     var FORECAST_PAGE_COVER_CAMERA_CLICK:String
    private set

    /**
     * 直播预热页面，点击"封面规则"
     */
     var FORECAST_PAGE_COVER_RULE_CLICK:String
    private set

    /**
     * 直播预热页面，点击"标题入口"
     */
     var FORECAST_PAGE_TITLE_ENTRANCE_CLICK:String
    private set


    /**
     * 直播预热页面，点击"标题历史"
     */
     var FORECAST_PAGE_TITLE_HISTORY_CLICK:String
    private set

    /**
     * 直播预热页面，点击"观看前置入口"
     */
    var FORECAST_PAGE_VIEW_ENTRANCE_CLICK:String
        private set


    /**
     * 直播预热页面，点击"公开观看"
     */
    var FORECAST_PAGE_OPENVIEW_CLICK:String
        private set


    /**
     * 直播预热页面，点击"私密观看"
     */
    var FORECAST_PAGE_PRIVATEVIEW_CLICK:String
        private set



    /**
     * 直播预约时间
     */
    var FORECAST_PAGE_SCHEDULE_CLICK:String
        /**
         * The preheat screen has a schedule-time event that the broadcast set has no counterpart
         * for.
         */
        private set



    /**
     * 直播预热页面，点击"上架商品入口"
     */
    var FORECAST_PAGE_ITEM_ADDING_ENTRANCE_CLICK:String
        private set

    /**
     * 直播预热成功
     */
     var FORECAST_PAGE_SUCCEED_START:String
        /**
         * A result event rather than a click, so its name ends in _start instead of _click.
         */
        private set

    // -----------创建/预热直播耗时
    var TRACE_CREATE_LIVE_DURING:String
        /**
         * Trace name for the create-live duration; the duration itself is not measured in this
         * object.
         */
        private set


    var TRACE_ADVANCE_LIVE_DURING:String
        /**
         * Trace name for the preheat duration, the counterpart of TRACE_CREATE_LIVE_DURING.
         */
        private set

    /**
     * Kotlin requires every property declared above without an initializer to be definitely
     * assigned in this block, so dropping any assignment stops the object from compiling.
     */
    init {
        // Runs before any name is assigned, so it sees none of the values set below.
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor")
        PAGE_LIVE_CREATE_BETA = "LiveStartBeta"
        PAGE_LIVE_ADVANCE_BETA = "LiveAdvanceBeta"
        // Broadcast click names follow broadcast_page_<target>_click, e.g. the cover entrance
        // becomes broadcast_page_cover_entrance_click.
        BROADCAST_PAGE_COVER_ENTRACE_CLICK = "broadcast_page_cover_entrance_click"
        BROADCAST_PAGE_COVER_HISTORY_CLICK = "broadcast_page_cover_history_click"
        BROADCAST_PAGE_COVER_ALBUM_CLICK = "broadcast_page_cover_album_click"
        BROADCAST_PAGE_COVER_CAMERA_CLICK = "broadcast_page_cover_camera_click"
        BROADCAST_PAGE_COVER_RULE_CLICK = "broadcast_page_cover_rule_click"

        BROADCAST_PAGE_TITLE_ENTRANCE_CLICK = "broadcast_page_title_entrance_click"
        BROADCAST_PAGE_TITLE_HISTORY_CLICK = "broadcast_page_title_history_click"

        BROADCAST_PAGE_VIEW_ENTRANCE_CLICK = "broadcast_page_view_entrance_click"
        BROADCAST_PAGE_OPENVIEW_CLICK = "broadcast_page_openview_click"
        BROADCAST_PAGE_PRIVATEVIEW_CLICK = "broadcast_page_privateview_click"

        BROADCAST_PAGE_OVERTURN_CLICK = "broadcast_page_overturn_click"
        BROADCAST_PAGE_BEAUTY_ENTRANCE_CLICK = "broadcast_page_beauty_enrtance_click"
        BROADCAST_PAGE_ITEM_ADDING_ENTRANCE_CLICK  = "broadcast_page_item_adding_entrance_click"
        BROADCAST_PAGE_SHARE_ENTRANCE_CLICK = "broadcast_page_share_enrance_click"

        // Ends in _start, not _click, matching the "开始直播" event rather than the click-name
        // pattern.
        BROADCAST_PAGE_LIVE_START = "broadcast_page_live_start"

        // The preheat names mirror the broadcast ones with a forecast_page_ prefix.
        FORECAST_PAGE_COVER_ENTRANCE_CLICK ="forecast_page_cover_entrance_click"
        FORECAST_PAGE_COVER_HISTORY_CLICK = "forecast_page_cover_history_click"
        FORECAST_PAGE_COVER_ALBUM_CLICK = "forecast_page_cover_album_click"
        FORECAST_PAGE_COVER_CAMERA_CLICK = "forecast_page_cover_camera_click"
        FORECAST_PAGE_COVER_RULE_CLICK = "forecast_page_cover_rule_click"

        FORECAST_PAGE_TITLE_ENTRANCE_CLICK = "forecast_page_title_entrance_click"
        FORECAST_PAGE_TITLE_HISTORY_CLICK = "forecast_page_title_history_click"

        FORECAST_PAGE_VIEW_ENTRANCE_CLICK = "forecast_page_view_entrance_click"
        FORECAST_PAGE_OPENVIEW_CLICK = "forecast_page_openview_click"
        FORECAST_PAGE_PRIVATEVIEW_CLICK = "forecast_page_privateview_click"

        FORECAST_PAGE_SCHEDULE_CLICK = "forecast_page_schedule_click"
        FORECAST_PAGE_ITEM_ADDING_ENTRANCE_CLICK  = "forecast_page_item_adding_entrance_click"
        FORECAST_PAGE_SUCCEED_START = "forecast_page_succeed_start"

        // Both trace names follow trace_<action>_live_during, one for create and one for preheat.
        TRACE_CREATE_LIVE_DURING = "trace_create_live_during"
        TRACE_ADVANCE_LIVE_DURING = "trace_advance_live_during"
    }

}
