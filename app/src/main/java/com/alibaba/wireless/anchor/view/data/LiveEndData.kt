/*
 * Empty Mtop-backed domain model returned by `EndLiveWindow.getDomainModel`.
 */
package com.alibaba.wireless.anchor.view.data

import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport

class LiveEndData:MtopModelSupport() {
}
