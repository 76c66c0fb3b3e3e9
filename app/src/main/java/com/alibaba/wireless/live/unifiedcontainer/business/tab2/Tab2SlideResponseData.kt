/*
 * Holds one page of slide video feeds parsed from an MTOP response into nested data objects. Each
 * NextVideoFeed serves the slide container through ISlideVideoInfo by reading its interface
 * properties from the parsed fields. The cover comes from liveItem and the main picture from the
 * first offer item. Among those interface properties only isAlphaPage keeps a written value.
 * PageInfo carries the paging flags, and originListData keeps a raw JSON array beside the typed
 * list.
 */
package com.alibaba.wireless.live.unifiedcontainer.business.tab2

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.annotation.JSONField
import com.alibaba.wireless.live.unifiedcontainer.ISlideVideoInfo
import com.taobao.taolive.sdk.model.common.QualitySelectItem

import mtopsdk.mtop.domain.IMTOPDataObject

class Tab2SlideResponseData : IMTOPDataObject {
    /**
     * Stays null when the response has no feed list, so callers must check for null before they
     * iterate.
     */
    var nextVideoFeeds: List<NextVideoFeed>? = null
    var page: PageInfo? = null

    class PageInfo {
        /**
         * A nullable Boolean, so a missing key stays null and can be told apart from an explicit
         * false.
         */
        var loadMore: Boolean? = null
        var pageNo: Int? = null
        var pageSize: Int? = null
    }

    class NextVideoFeed : ISlideVideoInfo {
        var bizLayerUrl: String? = null
        var weexBizLayerUrl: String? = null
        var cardType: String? = null
        var feedId: String? = null
        var linkUrl: String? = null
        /**
         * Primitive field that defaults to 0 when the response omits it, unlike the nullable
         * string ids.
         */
        var liveId: Long = 0
        var liveItem: liveItem? = null
        var objectId: String? = null
        var objectType: String? = null
        var offerId: Long = 0
        var offerItemList: List<offerItem>? = null
        var sellerItem: sellerItem? = null
        var trackInfo: JSONObject? = null
        var videoId: Long = 0
        var playerType: String? = null  //播放器类型
        var sessionId: String? = null
        // 私有以免生成的访问器与 isAlphaPage()/setAlphaPage() 冲突
        private var alphaPage: Boolean = false


        /**
         * The item video id is read from objectId, not from the numeric videoId field.
         * This setter and the other empty setters below discard their argument, so the matching
         * getters keep returning the parsed response fields.
         */
        override var itemVideoId: String?
            get() = objectId
            set(videoId) {

            }

        /**
         * Null when liveItem is absent or has no liveCoverImg.
         */
        override var videoCoverImageUrl: String?
            get() = liveItem?.liveCoverImg
            set(coverImageUrl) {

            }

        override var videoCardType: String?
            get() = cardType
            set(cardType) {

            }

        override var marketingUrl: String?
            get() = bizLayerUrl
            set(marketingUrl) {

            }

        override var weexUrl: String?
            get() = weexBizLayerUrl
            set(url) {

            }

        override var mediaType: String?
            get() = playerType
            set(mediaType) {

            }

        /**
         * The container writes this flag, and the getter returns it later; it starts as false.
         */
        override var isAlphaPage: Boolean
            get() = alphaPage
            set(alphaPage) {
                this.alphaPage = alphaPage
            }

        /**
         * With a null or empty offerItemList the result is null; with two offers it is the first
         * offer's mainPic, even if that is null.
         */
        override var mainPic: String?
            get() = offerItemList?.firstOrNull()?.mainPic
            set(pic) {

            }
    }

    class liveItem : IMTOPDataObject {
        var distinctId: String? = null
        var liveCoverImg: String? = null
        var liveId: Long = 0
        /**
         * Nested stream info; it is null when the live item has no video block.
         */
        var liveVideo: liveVideo? = null
        var title: String? = null
        var viewNum: String? = null
    }

    class liveVideo : IMTOPDataObject {
        var artcUrl: String? = null
        var bfrtcUrl: String? = null
        var liveUrlList: List<UrlInfo>? = null
        var rtcLiveUrl: String? = null
        var trackInfo: JSONObject? = null
    }


    class sellerItem : IMTOPDataObject {
        var companyName: String? = null
        var iconUrl: String? = null
        var loginId: String? = null
        var sellerLivingAppLinkUrl: String? = null
        var streamerHomePage: String? = null
        var userId: String? = null
        var userIsFollow: Boolean = false
    }

    class UrlInfo : QualitySelectItem() {
        /**
         * Binds the JSON key "class", which is reserved in Kotlin and so can't be the property
         * name.
         */
        @JSONField(name = "class")
        var clazz: String? = null
        var codeLevel: Int? = null
    }

    class offerItem : IMTOPDataObject {
        var enableCart: Boolean = false
        var handPriceInfo: String? = null
        var mainPic: String? = null
        var maxPrice: String? = null
        var minPrice: String? = null
        var offerDetailUrl: String? = null
        var offerId: String? = null
        var offerIsOnePieceWholeSale: Boolean = false
        var offerPromotionTag: String? = null
        var offerRefDemandLinkurl: String? = null
        var offerService: String? = null
        var offerShortTitle: String? = null
        var saleAmount30D: String? = null
        var selection: Selection? = null
        var tbVideoId: String? = null
        var title: String? = null
    }

    class Selection : IMTOPDataObject {
        /**
         * Defaults to 0 when absent, while offsetTimeEnd is kept as a string.
         */
        var offsetTime: Int = 0
        var offsetTimeEnd: String? = null
        var playUrl: String? = null
        var replayUrl: String? = null
        var selectionType: String? = null
        var trackInfo: JSONObject? = null
    }
    /**
     * Property of the outer response and not of Selection; it holds an untyped JSON array next to
     * nextVideoFeeds.
     */
    var originListData: JSONArray? = null
}
