/*
 * Defines a share wake-up point for event 19999, whose component arg1 and name suffix come from
 * the constructor argument. It requires url to exist and checks __share_id with the regex
 * [\d\w-]+, which matches one or more letters, digits, underscores or hyphens.
 */
package com.alibaba.wireless.cbukmmcommon.trackverify.defaulttask.point

import com.alibaba.wireless.cbukmmcommon.trackverify.component.Component
import com.alibaba.wireless.cbukmmcommon.trackverify.point.TrackPoint
import com.alibaba.wireless.cbukmmcommon.trackverify.rule.IRule
import com.alibaba.wireless.cbukmmcommon.trackverify.rule.Param

/**
 * 分享唤醒打点海关检测点
 */
class ShareWakePoint(arg1: String) : TrackPoint() {

    init {
        val urlParam = Param().apply {
            id = "url"
            desc = "唤端url"
            addExistRule(IRule.getRule("exist"))
        }
        val shareId = Param().apply {
            id = "__share_id"
            desc = "唤端shareId"
            addExistRule(IRule.getRule("regex", "[\\d\\w-]+"))
        }

        // An exist rule retargeted to __share_id becomes actualTrackPointRule. If getRule returns
        // null, ?.apply is skipped and the field is set to null.
        val actualTrackPointRule = IRule.getRule("exist")?.apply {
            id = "__share_id"
        }

        val component = Component().apply {
            this.arg1 = arg1
        }

        this.name = "分享唤端海关打点$arg1"
        eventId = "19999"
        this.component = component

        addParam(urlParam)
        addParam(shareId)
        this.actualTrackPointRule = actualTrackPointRule
    }
}
