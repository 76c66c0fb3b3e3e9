/*
 * Configures a verifier for page-view events with event id 2001. It sets the check's name and
 * registers ten rule groups: five for the spm-cnt value and its A to D segments, and five matching
 * ones for spm-url. Every group requires its key to exist, and the A and B segments of both values
 * also get a numberOrLetter type rule. The spm match hook accepts every event, so spm values do
 * not narrow which events this verifier takes.
 */
package app.track3

import app.track.verify.TrackVerifier
import com.alibaba.wireless.cbukmmcommon.trackverify.rule.IRule
import track.verify2.RuleGroup

class PageSpmTrack(filter: Int) : TrackVerifier() {


    @Transient @JvmField val spmKeys: MutableList<String> = mutableListOf()

    @Transient @JvmField val spmMap: MutableMap<String, String> = mutableMapOf()


    init {

        name = "页面点"
        desc = "eventId为2001"
        eventId = "2001"

        // Each RuleGroup id is the parameter key it checks, and the exist child rule requires that
        // key to be present.
        val spmRule1 = RuleGroup().apply { id ="spm-cnt";desc = "页面点spm-cnt"; assignChildRule(
            IRule.RuleFactory.createRule("exist","")) }
        // Only the A and B segments add the numberOrLetter type rule; C and D are checked for
        // existence alone.
        val spmRulea = RuleGroup().apply { id ="spmA";desc = "页面点spm-cnt的A位"; assignChildRule(
            IRule.RuleFactory.createRule("exist","")); addRule(
            IRule.RuleFactory.createRule("type","numberOrLetter")) }
        val spmRuleb = RuleGroup().apply { id ="spmB";desc = "页面点spm-cnt的B位"; assignChildRule(
            IRule.RuleFactory.createRule("exist","")); addRule(
            IRule.RuleFactory.createRule("type","numberOrLetter")) }
        val spmRulec = RuleGroup().apply { id ="spmC";desc = "页面点spm-cnt的C位"; assignChildRule(
            IRule.RuleFactory.createRule("exist","")) }
        val spmRuled = RuleGroup().apply { id ="spmD";desc = "页面点spm-cnt的D位"; assignChildRule(
            IRule.RuleFactory.createRule("exist","")) }

        // The spm-url groups repeat the spm-cnt layout: exist on all of them, plus type rules on A
        // and B.
        val spmUrlRule = RuleGroup().apply { id ="spm-url";desc = "页面点spm-url"; assignChildRule(
            IRule.RuleFactory.createRule("exist","")) }
        val spmUrlRulea = RuleGroup().apply { id ="spm-url-spmA";desc = "页面点spm-url的A位"; assignChildRule(
            IRule.RuleFactory.createRule("exist","")); addRule(
            IRule.RuleFactory.createRule("type","numberOrLetter")) }
        val spmUrlRuleb = RuleGroup().apply { id ="spm-url-spmB";desc = "页面点spm-url的B位"; assignChildRule(
            IRule.RuleFactory.createRule("exist","")); addRule(
            IRule.RuleFactory.createRule("type","numberOrLetter")) }
        val spmUrlRulec = RuleGroup().apply { id ="spm-url-spmC";desc = "页面点spm-url的C位"; assignChildRule(
            IRule.RuleFactory.createRule("exist","")) }
        val spmUrlRuled = RuleGroup().apply { id ="spm-url-spmD";desc = "页面点spm-url的D位"; assignChildRule(
            IRule.RuleFactory.createRule("exist","")) }



        // Registers the groups in order, spm-cnt first, then its segments, then spm-url and its
        // segments.
        addParam(spmRule1)
        addParam(spmRulea)
        addParam(spmRuleb)
        addParam(spmRulec)
        addParam(spmRuled)
        addParam(spmUrlRule)
        addParam(spmUrlRulea)
        addParam(spmUrlRuleb)
        addParam(spmUrlRulec)
        addParam(spmUrlRuled)
    }

    /**
     * Returns true for any spm, spmUrl or map, including nulls.
     */
    override fun matchSpm(spm: String?, spmUrl: String?, spmMap: Map<String, Any?>) :Boolean  {
        return true
    }

}
