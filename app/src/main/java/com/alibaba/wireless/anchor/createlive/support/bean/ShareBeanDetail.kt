/*
 * Share parameters with title, origin URL, image list and source, plus nested ExtraInfo and
 * TemplateShareInfo; every field defaults to null.
 */
package com.alibaba.wireless.anchor.createlive.support.bean

class ShareBeanDetail {
    var title: String? = null
    var originUrl: String?= null
    var imageUrls: ArrayList<String>? = null
    var source: String? = null
    var shareContentStringTemplate: String? = null
    var extraInfo: ExtraInfo? = null
    var templateShareInfo: TemplateShareInfo? = null
    var templateUrlString: String? = null
}
