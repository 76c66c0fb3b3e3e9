/*
 * Describes the page-view track point, event 2001, that the checker verifies. The init block sets
 * the name, description and event id, then registers ten Param entries: spm-cnt and its four
 * positions, then spm-url and its four positions. Every Param carries an exist rule, and the A and
 * B positions of both spm values also carry a numberOrLetter type rule. isActual returns true for
 * any input, so each page event counts as an actual point whatever its spm map, page name or arg1.
 * pageStack and spmMapping are marked @Transient, so serializers that skip transient fields leave
 * them out.
 */
package com.alibaba.wireless.cbukmmcommon.trackverify.defaulttask.point

import com.alibaba.wireless.cbukmmcommon.trackverify.point.TrackPoint
import com.alibaba.wireless.cbukmmcommon.trackverify.rule.IRule
import com.alibaba.wireless.cbukmmcommon.trackverify.rule.Param

/**
 * 页面点打点对象
 *
 * @param pageStack 页面栈
 * @param spmMapping 页面spm映射
 */
class PageTrackPoint(
    @Transient val pageStack: List<String> = arrayListOf(),
    @Transient val spmMapping: Map<String, String> = linkedMapOf()
) : TrackPoint() {

    init {
        name = "页面点"
        desc = "eventId为2001"
        eventId = "2001"

        // The exist rule is attached through addExistRule, apart from the value rules that addRule
        // attaches.
        val spmCntParam = Param().apply {
            id = "spm-cnt"
            desc = "页面点spm-cnt"
            addExistRule(IRule.getRule("exist"))
        }
        // Only the A and B positions get the numberOrLetter type rule; the C and D positions only
        // need to exist.
        val spmAParam = Param().apply {
            id = "spmA"
            desc = "页面点spm-cnt的A位"
            addExistRule(IRule.getRule("exist"))
            addRule(IRule.getRule("type", "numberOrLetter"))
        }
        val spmBParam = Param().apply {
            id = "spmB"
            desc = "页面点spm-cnt的B位"
            addExistRule(IRule.getRule("exist"))
            addRule(IRule.getRule("type", "numberOrLetter"))
        }
        val spmCParam = Param().apply {
            id = "spmC"
            desc = "页面点spm-cnt的C位"
            addExistRule(IRule.getRule("exist"))
        }
        val spmDParam = Param().apply {
            id = "spmD"
            desc = "页面点spm-cnt的A位"
            addExistRule(IRule.getRule("exist"))
        }
        val spmUrlParam = Param().apply {
            id = "spm-url"
            desc = "页面点spm-url"
            addExistRule(IRule.getRule("exist"))
        }
        val spmUrlAParam = Param().apply {
            id = "spm-url-spmA"
            desc = "页面点spm-url的A位"
            addExistRule(IRule.getRule("exist"))
            addRule(IRule.getRule("type", "numberOrLetter"))
        }
        val spmUrlBParam = Param().apply {
            id = "spm-url-spmB"
            desc = "页面点spm-url的B位"
            addExistRule(IRule.getRule("exist"))
            addRule(IRule.getRule("type", "numberOrLetter"))
        }
        val spmUrlCParam = Param().apply {
            id = "spm-url-spmC"
            desc = "页面点spm-url的C位"
            addExistRule(IRule.getRule("exist"))
        }
        val spmUrlDParam = Param().apply {
            id = "spm-url-spmD"
            desc = "页面点spm-url的D位"
            addExistRule(IRule.getRule("exist"))
        }

        // Params are registered in order: spm-cnt and its positions first, then spm-url and its
        // positions.
        addParam(spmCntParam)
        addParam(spmAParam)
        addParam(spmBParam)
        addParam(spmCParam)
        addParam(spmDParam)
        addParam(spmUrlParam)
        addParam(spmUrlAParam)
        addParam(spmUrlBParam)
        addParam(spmUrlCParam)
        addParam(spmUrlDParam)
    }

    /**
     * 判断该打点是否为实际打点，页面点总是视为实际打点
     *
     * @param spmMap 该打点本身的spm映射关系
     * @param pageName 当前页面名
     * @param arg1 该页面点的arg1
     */
    override fun isActual(spmMap: Map<String, String>, pageName: String?, arg1: String?): Boolean {
        return true
    }
}
