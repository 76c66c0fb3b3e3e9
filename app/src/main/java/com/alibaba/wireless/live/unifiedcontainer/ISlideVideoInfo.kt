/*
 * Data contract for one slide item: the page type flag, URLs for the cover, picture, web and Weex
 * layers, and the video and media identifiers.
 */
package com.alibaba.wireless.live.unifiedcontainer

import mtopsdk.mtop.domain.IMTOPDataObject

interface ISlideVideoInfo : IMTOPDataObject {

    var isAlphaPage:Boolean

    var weexUrl:String?

    var itemVideoId:String?

    var mainPic:String?

    var videoCoverImageUrl:String?

    var videoCardType:String?

    var marketingUrl:String?

    var mediaType:String?


}
