/*
 * Callback that is handed pre-live share data, which may be null.
 */
package com.alibaba.wireless.anchor.createlive.support.interfaces

import com.alibaba.wireless.anchor.createlive.support.bean.ShareBeforeLiveBean

interface IShareInfoCallback {
    fun onShareInfo(bean: ShareBeforeLiveBean?)
}
