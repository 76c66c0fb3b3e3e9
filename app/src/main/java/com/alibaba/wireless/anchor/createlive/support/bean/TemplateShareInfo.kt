/*
 * Typed template fields nested in ShareBeanDetail; houseNo is Long, liveStatus Int.
 */
package com.alibaba.wireless.anchor.createlive.support.bean

class TemplateShareInfo {
    var feedTitle: String? = null
    var houseNo: Long? = null
    var liveStatus: Int? = null
    var streamerCompanyName: String? = null
}
