/*
 * Flat share payload in which every field is a nullable string, including houseNo and liveStatus,
 * which TemplateShareInfo types as Long and Int.
 */
package com.alibaba.wireless.anchor.createlive.support.bean

import kotlin.jvm.JvmField

class ShareBean {
    @JvmField
    var shareUrl: String? = null

    @JvmField
    var houseNo: String? = null

    @JvmField
    var startLiveTime: String? = null

    @JvmField
    var liveStatus: String? = null

    @JvmField
    var streamerCompanyName: String? = null

    @JvmField
    var coverImg: String? = null

    @JvmField
    var headPicture: String? = null

    @JvmField
    var templateUrl: String? = null

    @JvmField
    var title: String? = null

    @JvmField
    var prdList: String? = null

    // 小程序id
    @JvmField
    var miniAppId: String? = null

    // 小程序path
    @JvmField
    var miniAppPagePath: String? = null
}
