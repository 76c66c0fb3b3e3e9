package com.alibaba.wireless.privatedomain.moments.event

import com.alibaba.wireless.roc.component.RocUIComponent

/**
 * 带转场动画的weex页面跳转事件
 */
class NavToWeexWithTransitionEvent(val uiComponent: RocUIComponent<*>, val targetURL: String) {

}
