/*
 * Builds a fixed verification task for four ad track points, all sent with event id 19999, and
 * puts them into one SpecialTrackPointCollection during construction. The points differ along two
 * axes. One is the component arg1, either p4p_start or p4p_success. The other is an action rule:
 * either action must equal feedback, or it must be absent. The three Param objects and the two
 * rules are created once and shared by every point, so changing one changes all four. Each later
 * point names an earlier one as its relative track point, linked through the "e" param key.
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

class ADTrackVerifyTask @JvmOverloads constructor(
    taskStartTimestamp: PrimitiveLong = PrimitiveLong(-1L),
    taskFinishTimestamp: PrimitiveLong = PrimitiveLong(-1L),
    trackPointCollections: PrimitiveList<TrackPointCollection> = PrimitiveList(),
) : TrackVerifyTask(taskStartTimestamp, taskFinishTimestamp, trackPointCollections) {

    init {
        id = "native-p4p埋点校验"
        desc = "native-p4p埋点校验"

        // url is only checked for presence and offerId only for being a number, while a gets both
        // a type rule and a presence rule; addRule versus addExistRule is all that sets these
        // params apart.
        val urlParam = Param().apply {
            id = "url"
            desc = "p4p打点url"
            addExistRule(IRule.getRule("exist"))
        }
        val offerIdParam = Param().apply {
            id = "offerId"
            desc = "p4p打点offerId"
            addRule(IRule.getRule("type", "number"))
        }
        val aParam = Param().apply {
            id = "a"
            desc = "p4p打点a"
            addRule(IRule.getRule("type", "number"))
            addExistRule(IRule.getRule("exist"))
        }

        // getRule returns a nullable rule, hence the safe calls. Both rules get the id "action".
        // As actualTrackPointRule they are what separates an exposure point from a click point
        // that otherwise shares its component, event id and params.
        val feedbackRule = IRule.getRule("equal", "feedback")?.apply {
            id = "action"
        }
        val clickRule = IRule.getRule("notExist")?.apply {
            id = "action"
        }

        val exposeComponent = Component().apply {
            arg1 = "p4p_start"
        }
        val exposeSend = TrackPoint().apply {
            name = "p4p曝光打点开始上报"
            desc = feedbackRule.toString()
            eventId = "19999"
            component = exposeComponent
            addParam(urlParam)
            addParam(offerIdParam)
            addParam(aParam)

            actualTrackPointRule = feedbackRule
        }
        val switchSend = TrackPoint().apply {
            name = "p4p点击打点开始上报"
            desc = clickRule.toString()
            eventId = "19999"
            component = exposeComponent
            addParam(urlParam)
            addParam(offerIdParam)
            addParam(aParam)

            actualTrackPointRule = clickRule
            // The relations form a chain: switchSend and exposeSuccess point back to exposeSend,
            // and switchSuccess points to switchSend. Each pairs its own "e" param with the
            // relative point's "e".
            relativeTrackPoint = exposeSend
            relativeParamKey = "e"
            relativeTrackPointParamKey = "e"
        }

        val exposeSuccessComponent = Component().apply {
            arg1 = "p4p_success"
        }
        val exposeSuccess = TrackPoint().apply {
            name = "p4p曝光打点成功上报"
            desc = feedbackRule.toString()
            eventId = "19999"
            component = exposeSuccessComponent
            addParam(urlParam)
            addParam(offerIdParam)
            addParam(aParam)

            actualTrackPointRule = feedbackRule
            relativeTrackPoint = exposeSend
            relativeParamKey = "e"
            relativeTrackPointParamKey = "e"
        }
        val switchSuccess = TrackPoint().apply {
            name = "p4p点击打点成功上报"
            desc = clickRule.toString()
            eventId = "19999"
            component = exposeSuccessComponent
            addParam(urlParam)
            addParam(offerIdParam)
            addParam(aParam)

            actualTrackPointRule = clickRule
            relativeTrackPoint = switchSend
            relativeParamKey = "e"
            relativeTrackPointParamKey = "e"
        }

        // The points are added in send-then-success order, and the collection is appended to
        // whatever list was passed to the constructor.
        trackPointCollections.add(
            SpecialTrackPointCollection().apply {
                id = "p4p打点"

                addTrackPoint(exposeSend)
                addTrackPoint(switchSend)
                addTrackPoint(exposeSuccess)
                addTrackPoint(switchSuccess)
            }
        )
    }
}
