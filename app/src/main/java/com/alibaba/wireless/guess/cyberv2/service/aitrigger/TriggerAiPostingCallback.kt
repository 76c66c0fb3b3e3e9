/*
 * Implements Function1 so it can serve as the loader callback, and passes the item list, null
 * included, with its owning service to GuessAiTriggerService.dealAiInsertCard.
 */
package com.alibaba.wireless.guess.cyberv2.service.aitrigger

import com.alibaba.fastjson.JSONObject
import kotlin.jvm.functions.Function1

/**
 * AI插卡数据请求的回调，将结果交给GuessAiTriggerService处理
 */
internal class TriggerAiPostingCallback(private val outer: GuessAiTriggerService) :
    Function1<List<JSONObject>?, Unit> {

    override fun invoke(data: List<JSONObject>?) {
        GuessAiTriggerService.dealAiInsertCard(outer, data)
    }

}
