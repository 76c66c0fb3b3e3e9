/*
 * Checks one parameter of a track point against an optional existence rule and a list of value
 * rules, recording it on the ActualTrackPoint as missed, correct or incorrect. Rules added through
 * addExistRule or addRule take this Param's id, desc and type, so they read the same argument.
 * verifyPassed is a running AND over every verify call: once false it stays false.
 */
package com.alibaba.wireless.cbukmmcommon.trackverify.rule

import com.alibaba.wireless.cbukmmcommon.trackverify.point.ActualTrackPoint
import com.alibaba.wireless.cbukmmcommon.trackverify.point.TrackPoint
import com.alibaba.wireless.cbukmmcommon.trackverify.primitive.PrimitiveBoolean
import com.alibaba.wireless.cbukmmcommon.trackverify.struct.Model

class Param(
    var existRule: Rule? = null,
    var rules: MutableList<Rule> = mutableListOf(),
    var combineType: String = "or",
    var verifyPassed: PrimitiveBoolean = PrimitiveBoolean(true)
): Model() {
    fun addExistRule(existRule: Rule?) {
        existRule?.apply {
            this.id = this@Param.id
            this.desc = this@Param.desc
            this.type = this@Param.type
            this@Param.existRule = this
        }
    }

    fun addRule(rule: Rule?) {
        rule?.apply {
            this.id = this@Param.id
            this.desc = this@Param.desc
            this.type = this@Param.type
            this@Param.rules.add(this)
        }
    }

    fun verify(trackPoint: TrackPoint, actualTrackPoint: ActualTrackPoint): Boolean {
        // Without an existRule, existence counts as satisfied.
        var exist = true
        existRule?.apply {
            exist = this.verify(trackPoint, actualTrackPoint)
            if (!exist) {
                actualTrackPoint.addMissed(this@Param.id)
            }
        }
        var passed: Boolean? = true
        // Value rules run only when the argument is present; otherwise passed stays true and
        // nothing is recorded as correct or incorrect.
        if (actualTrackPoint.getParsedArg(this@Param.id) != null) {
            passed = null
            // Every rule runs, so each status is updated; the first result seeds passed, later
            // ones fold in by combineType, and any other combineType keeps the first result. With
            // "and" and results true then false, passed ends false.
            rules.forEach { rule ->
                val value = rule.verify(trackPoint, actualTrackPoint)
                if (passed == null) {
                    passed = value
                    return@forEach
                }
                when (combineType) {
                    "or" -> passed = passed == true || value
                    "and" -> passed = passed == true && value
                }
            }
            // No rules counts as a pass
            if (passed != false) {
                actualTrackPoint.addCorrect(this@Param.id)
                passed = true
            } else {
                actualTrackPoint.addIncorrect(this@Param.id)
            }
        }
        val res = exist && passed == true
        verifyPassed.setValue(verifyPassed.getValue() && res)
        return res
    }
}
