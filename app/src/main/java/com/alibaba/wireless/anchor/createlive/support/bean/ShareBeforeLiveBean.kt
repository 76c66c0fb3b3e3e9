/*
 * Wraps one nullable ShareBeanDetail under shareParam, null by default.
 */
package com.alibaba.wireless.anchor.createlive.support.bean

class ShareBeforeLiveBean {
    var shareParam: ShareBeanDetail? = null
}
