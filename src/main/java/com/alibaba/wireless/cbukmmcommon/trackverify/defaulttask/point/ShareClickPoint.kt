/*
 * Builds the event-19999 click point for one share target. The component's arg1 is share_to_
 * followed by type, so type wechat gives share_to_wechat, and the point's name embeds the name
 * argument. It registers shareType, url and scene, each with an exist rule, and scene also with a
 * letter type rule.
 */
package com.alibaba.wireless.cbukmmcommon.trackverify.defaulttask.point

import com.alibaba.wireless.cbukmmcommon.trackverify.component.Component
import com.alibaba.wireless.cbukmmcommon.trackverify.point.TrackPoint
import com.alibaba.wireless.cbukmmcommon.trackverify.rule.IRule
import com.alibaba.wireless.cbukmmcommon.trackverify.rule.Param

class ShareClickPoint(type: String, name: String, relativeTrackPoint: TrackPoint) : TrackPoint() {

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
            desc = "分享内容url"
            addExistRule(IRule.getRule("exist"))
        }

        val component = Component()
        component.arg1 = "share_to_$type"

        this.name = "分享${name}点击打点"
        eventId = "19999"
        this.component = component

        addParam(shareTypeParam)
        addParam(sceneParam)
        addParam(url)

        // Links this point to the given related point, with both relative keys set to shareType.
        this.relativeTrackPoint = relativeTrackPoint
        this.relativeParamKey = "shareType"
        this.relativeTrackPointParamKey = "shareType"
    }
}
