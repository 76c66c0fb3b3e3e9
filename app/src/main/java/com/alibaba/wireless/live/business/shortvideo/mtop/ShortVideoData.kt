/*
 * Holds one short video's ids and play url, parsed from the network result.
 */
package com.alibaba.wireless.live.business.shortvideo.mtop

import mtopsdk.mtop.domain.IMTOPDataObject

data class ShortVideoData(
    var streamerUserId: String?,
    var offerId: String?,
    var shortVideoId: String?,
    var playUrl: String?
) : IMTOPDataObject
