/*
 * Reports a questionnaire submission from a DinamicX event. handleEvent reads a score string and
 * the questionnaire JSON from the event args. reportCommit turns them into one "ut_onSubmit" click
 * carrying the raw score, the questionnaire id, the selected option texts and an spm-cnt value.
 * The score decides whether the texts and spm-cnt come from the satisfied or the dissatisfied
 * option config. Each extractor falls back to an empty string when its part of the JSON is absent.
 */
package com.alibaba.wireless.guess.pelrito.eventhandler

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.ut.DataTrack
import com.taobao.android.dinamicx.DXAbsEventHandler
import com.taobao.android.dinamicx.DXRuntimeContext
import com.taobao.android.dinamicx.expression.event.DXEvent
import logging.AppLog

class HomeGuessQuestionnaireCommitHandler : DXAbsEventHandler() {
    private fun reportCommit(spm: String?, data: JSONObject) {
        val selectedOptionConfig: JSONObject? = extractUserSelectionContent(spm, data)
        // The raw string is sent even when it is not a number; in that case the option texts and
        // spm-cnt below are both empty.
        val score = spm.orEmpty()
        val questionnaireId = extractQuestionnaireId(data)
        val options: String = extractUserOption(selectedOptionConfig)
        val spmCnt: String = extractSpm(selectedOptionConfig)
        val args: Map<String, String> = hashMapOf(
            "score" to score,
            "questionnaireId" to questionnaireId,
            "selectTexts" to options,
            "spm-cnt" to spmCnt,
        )
        DataTrack.getInstance().viewClick("", "ut_onSubmit", args)
    }

    private fun extractUserSelectionContent(scoreStr: String?, args: JSONObject): JSONObject? {
        // 分数大于 3 视为满意
        val score: Int? = scoreStr?.let {
            try {
                it.toInt()
            } catch (e: NumberFormatException) {
                AppLog.errorThrowable("HomeGuessQuestionnaireCommitHandler", "extractUserSelectionContent error", e)
                null
            }
        }
        // Scores above 3 read satisfiedOptionConfig, so "4" picks it while "3" or "0" read
        // dissatisfiedOptionConfig; a null or non-numeric score yields null.
        return score?.let {
            if (it > 3) {
                args.getJSONObject("satisfiedOptionConfig")
            } else {
                args.getJSONObject("dissatisfiedOptionConfig")
            }
        }
    }

    private fun extractUserOption(content: JSONObject?): String {
        if (content == null) {
            return ""
        }
        val array = content.getJSONArray("options") ?: return ""
        val option = StringBuilder()
        val iterator: Iterator<Any> = array.iterator()
        while (iterator.hasNext()) {
            val o = iterator.next()
            if (o !is JSONObject) {
                continue
            }
            // Only entries whose selected field is the string "1" count, and their texts are
            // joined with '^', so selected A and C around an unselected B give "A^C".
            if (TextUtils.equals(o.getString("selected"), "1")) {
                val text = o.getString("text")
                if (text != null) {
                    if (option.isNotEmpty()) {
                        option.append('^')
                    }
                    option.append(text)
                }
            }
        }
        return option.toString()
    }

    private fun extractSpm(content: JSONObject?): String {
        var result: String? = null
        val options = content?.getJSONArray("options") ?: return ""
        val iterator: Iterator<Any> = options.iterator()
        while (iterator.hasNext()) {
            val option = iterator.next()
            if (option !is JSONObject) {
                continue
            }
            val trackInfo = option.getJSONObject("trackInfo")
            trackInfo?.let {
                val uiTrackInfo = it.getJSONObject("uiTrackInfo") ?: return@let
                val click = uiTrackInfo.getJSONObject("click") ?: return@let
                val args = click.getJSONObject("args") ?: return@let
                result = args.getString("spm-cnt")
            }
            // The loop stops after the first JSONObject entry, so spm-cnt comes only from that
            // option, selected or not, and stays empty if its trackInfo path is incomplete.
            break
        }
        return result ?: ""
    }

    private fun extractQuestionnaireId(content: JSONObject): String {
        return content.getJSONObject("questionnaire")?.getString("questionnaireId") ?: ""
    }

    override fun handleEvent(
        event: DXEvent?, args: Array<out Any>?,
        runtimeContext: DXRuntimeContext?,
    ) {
        val content = args?.getOrNull(0) as? String
        val dataJSON = args?.getOrNull(1) as? JSONObject
        // Without a JSONObject as the second argument nothing is reported.
        if (dataJSON != null) {
            reportCommit(content, dataJSON)
        }
    }
}
