/*
 * Holds miniAppId and miniAppPath, nested in ShareBeanDetail.extraInfo; both null by default.
 */
package com.alibaba.wireless.anchor.createlive.support.bean

class ExtraInfo {
    var miniAppId: String? = null
    var miniAppPath: String? = null
}
