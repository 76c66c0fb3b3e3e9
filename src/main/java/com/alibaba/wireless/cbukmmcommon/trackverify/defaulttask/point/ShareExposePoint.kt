/*
 * Defines the share-dialog exposure point: event 19999 with component arg1 1688share_expo. It
 * registers shareType, scene and url, each with an exist rule, and scene also with a letter type
 * rule. Unlike ShareClickPoint, it takes no constructor arguments and sets no related track point.
 */
package com.alibaba.wireless.cbukmmcommon.trackverify.defaulttask.point

import com.alibaba.wireless.cbukmmcommon.trackverify.component.Component
import com.alibaba.wireless.cbukmmcommon.trackverify.point.TrackPoint
import com.alibaba.wireless.cbukmmcommon.trackverify.rule.IRule
import com.alibaba.wireless.cbukmmcommon.trackverify.rule.Param

class ShareExposePoint : TrackPoint() {

    init {
        val shareTypeParam = Param().apply {
            id = "shareType"
            desc = "分享场景类型"
            addExistRule(IRule.getRule("exist"))
        }
        val sceneParam = Param().apply {
            id = "scene"
            desc = "分享场景"
            addRule(IRule.getRule("type", "letter"))
            addExistRule(IRule.getRule("exist"))
        }
        val url = Param().apply {
            id = "url"
            desc = "分享场景url"
            addExistRule(IRule.getRule("exist"))
        }

        val component = Component().apply {
            arg1 = "1688share_expo"
        }

        this.name = "分享弹窗曝光打点"
        eventId = "19999"
        this.component = component

        addParam(shareTypeParam)
        addParam(sceneParam)
        addParam(url)
    }
}
