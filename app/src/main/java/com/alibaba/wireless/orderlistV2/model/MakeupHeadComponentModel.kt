package com.alibaba.wireless.orderlistV2.model

import com.alibaba.wireless.cyber.model.ComponentProtocol
import com.alibaba.wireless.cyber.model.FloatingComponentModel

/**
 * 头部固定组件的信息体
 */
class MakeupHeadComponentModel(
    componentProtocol: ComponentProtocol
) : FloatingComponentModel(
    componentProtocol
)
