package com.alibaba.wireless.live.unifiedcontainer.business.mro

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.live.unifiedcontainer.ISlideVideoInfo

import mtopsdk.mtop.domain.IMTOPDataObject

/**
 * Response for one page of MRO slide videos: the feeds plus paging state.
 */
class MROSlideResponseBean : IMTOPDataObject {

    var list: List<MROVideoFeed>?  = null

    var page: PageInfo? = null

    class PageInfo : IMTOPDataObject {
        var hasMore = false
        /**
         * pageSize and pageNo arrive as strings, not numbers.
         */
        var pageSize: String? = null
        var pageNo: String?  = null
    }

    /**
     * One slide item; only the id and marketing URL come from the response.
     */
    class MROVideoFeed: ISlideVideoInfo {

        var trackInfo: JSONObject? = null

        var contentId: String? = null

        var contentDesc: String? = null

        var contentStatus: String? = null

        var contentDetailUrl: String? = null

        var userNickname: String? = null

        var like = false

        var share = false

        var follow = false

        var collection = false

        var collectionCount = 0

        var likeCount = 0

        var shareCount = 0

        var commentCount = 0

        var userImageUrl: String? = null

        var userMemberId: String?  = null

        var sellerLoginId: String? = null

        var offerItemList: List<OfferItem>? = null

        var offerId: Long? = null

        var topicListByUser: List<TopicInfo>? = null

        // ====================== Model ISlideVideoInfo =======================
        override fun getItemVideoId(): String? = contentId

        /**
         * Setters ignore their value; the id always comes from contentId.
         */
        override fun setItemVideoId(value: String?) {}

        override fun getMarketingUrl(): String? = contentDetailUrl

        override fun setMarketingUrl(value: String?) {}

        /**
         * The getters below always return fixed values, so the slider sees no cover, weex page or
         * alpha page from this feed.
         */
        override fun getMainPic(): String = ""

        override fun setMainPic(value: String?) {}

        override fun getWeexUrl(): String = ""

        override fun setWeexUrl(value: String?) {}

        override fun isAlphaPage(): Boolean = false

        override fun setAlphaPage(value: Boolean) {}

        override fun getVideoCoverImageUrl(): String = ""

        override fun setVideoCoverImageUrl(value: String?) {}

        override fun getMediaType(): String = ""

        override fun setMediaType(value: String?) {}

        override fun getVideoCardType(): String = ""

        override fun setVideoCardType(value: String?) {}
        // ====================== Model ISlideVideoInfo =======================

    }

    class OfferItem : IMTOPDataObject {

        var selection: Selection? = null

        class Selection : IMTOPDataObject {
            var selectionType: String? = null
            /**
             * Stream URL the fragment plays, taken from the first offer item only.
             */
            var playUrl: String? = null
        }

    }

    class TopicInfo: IMTOPDataObject {
        var name: String? = null
        var id: String? = null
    }
}
