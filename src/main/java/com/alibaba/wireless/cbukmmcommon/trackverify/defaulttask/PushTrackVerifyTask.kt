/*
 * Builds a push-notification verification task whose two track points, both on event id 19999, are
 * told apart only by component arg1: open_by_push and first_open_by_push. Both go into one
 * SpecialTrackPointCollection, which is appended to the task's list at construction. The three
 * Param objects carry only presence rules, with no type checks.
 */
package com.alibaba.wireless.cbukmmcommon.trackverify.defaulttask

import com.alibaba.wireless.cbukmmcommon.trackverify.component.Component
import com.alibaba.wireless.cbukmmcommon.trackverify.point.TrackPoint
import com.alibaba.wireless.cbukmmcommon.trackverify.primitive.PrimitiveList
import com.alibaba.wireless.cbukmmcommon.trackverify.primitive.PrimitiveLong
import com.alibaba.wireless.cbukmmcommon.trackverify.rule.IRule
import com.alibaba.wireless.cbukmmcommon.trackverify.rule.Param
import com.alibaba.wireless.cbukmmcommon.trackverify.task.TrackPointCollection
import com.alibaba.wireless.cbukmmcommon.trackverify.task.TrackVerifyTask

class PushTrackVerifyTask @JvmOverloads constructor(
    taskStartTimestamp: PrimitiveLong = PrimitiveLong(-1L),
    taskFinishTimestamp: PrimitiveLong = PrimitiveLong(-1L),
    trackPointCollections: PrimitiveList<TrackPointCollection> = PrimitiveList(),
) : TrackVerifyTask(taskStartTimestamp, taskFinishTimestamp, trackPointCollections) {

    init {
        id = "native-Push埋点校验"
        desc = "native-Push埋点校验"

        // Each param is only required to be present; its value is not checked.
        val pushURLParams = Param().apply {
            id = "detailLink"
            desc = "Push跳转URL"
            addExistRule(IRule.getRule("exist"))
        }
        val pushChannelParams = Param().apply {
            id = "channelId"
            desc = "Push渠道"
            addExistRule(IRule.getRule("exist"))
        }
        val pushMessageIdParams = Param().apply {
            id = "messageId"
            desc = "Push消息ID"
            addExistRule(IRule.getRule("exist"))
        }



        val allActiveComponent = Component().apply {
            arg1 = "open_by_push"
        }
        val allActivePushPoint = TrackPoint().apply {
            name = "通过Push打开App"
            eventId = "19999"
            component = allActiveComponent
            addParam(pushURLParams)
            addParam(pushChannelParams)
            addParam(pushMessageIdParams)
        }

        val firstActiveComponent = Component().apply {
            arg1 = "first_open_by_push"
        }
        // This point has the same name as allActivePushPoint and reuses the same detailLink Param
        // instance, but it checks neither channelId nor messageId.
        val firstActivePushPoint = TrackPoint().apply {
            name = "通过Push打开App"
            eventId = "19999"
            component = firstActiveComponent
            addParam(pushURLParams)
        }
        trackPointCollections.add(
            SpecialTrackPointCollection().apply {
                id = "Push-Android"

                addTrackPoint(allActivePushPoint)
                addTrackPoint(firstActivePushPoint)
            }
        )
    }
}
