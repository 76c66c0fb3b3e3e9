/*
 * Models the paged MRO video feed response, with feed items plus hasMore, page size and page
 * number, as mtop data objects. MROVideoFeed also implements ISlideVideoInfo so the generic slider
 * can read it. itemVideoId and marketingUrl map to contentId and contentDetailUrl, and the other
 * interface properties are constants. The fragment reads playback from
 * offerItemList[0].selection.playUrl.
 */
package com.alibaba.wireless.live.unifiedcontainer.business.mro

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.live.unifiedcontainer.ISlideVideoInfo

import mtopsdk.mtop.domain.IMTOPDataObject

class MROSlideResponseBean : IMTOPDataObject {

    var list: List<MROVideoFeed>?  = null

    var page: PageInfo? = null

    class PageInfo : IMTOPDataObject {
        var hasMore = false
        /**
         * Page size and number are held as strings, not numbers.
         */
        var pageSize: String? = null
        var pageNo: String?  = null
    }

    class MROVideoFeed: ISlideVideoInfo {

        /**
         * The fragment reads spmd from this for the page's spm value and sends it whole in custom
         * tracking events.
         */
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

        /**
         * Only the first element's selection.playUrl is used to play the video.
         */
        var offerItemList: List<OfferItem>? = null

        var offerId: Long? = null

        var topicListByUser: List<TopicInfo>? = null

        // ====================== Model ISlideVideoInfo =======================
        override var itemVideoId: String?
            get() = contentId
            set(value) {}

        /**
         * The interface setters discard their value, so writes through ISlideVideoInfo never
         * change what these getters return.
         */
        override var marketingUrl: String?
            get() = contentDetailUrl
            set(value) {}

        /**
         * The remaining interface properties are fixed empty strings or false, so the slider gets
         * no cover, weex URL or media type from this model.
         */
        override var mainPic: String?
            get() = ""
            set(value) {}

        override var weexUrl: String?
            get() = ""
            set(value) {}

        override var isAlphaPage: Boolean
            get() = false
            set(value) {}

        override var videoCoverImageUrl: String?
            get() = ""
            set(value) {}

        override var mediaType: String?
            get() = ""
            set(value) {}

        override var videoCardType: String?
            get() = ""
            set(value) {}
        // ====================== Model ISlideVideoInfo =======================

    }

    class OfferItem : IMTOPDataObject {

        var selection: Selection? = null

        class Selection : IMTOPDataObject {
            var selectionType: String? = null
            var playUrl: String? = null
        }

    }

    class TopicInfo: IMTOPDataObject {
        var name: String? = null
        var id: String? = null
    }
}
