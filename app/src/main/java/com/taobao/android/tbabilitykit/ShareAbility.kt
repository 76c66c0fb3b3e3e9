/*
 * Handles the "openShare" ability call. It copies title, text, imageUrl, url, businessId and
 * templateParams from params into a ShareContent, then passes that with the host Activity to
 * ShareBusiness.share. It answers synchronously: error "501" for any other api, error "400" when
 * url or businessId is empty, and otherwise FinishResult right after starting the share.
 */
package com.taobao.android.tbabilitykit

import android.app.Activity
import android.text.TextUtils
import com.alibaba.ability.IAbility
import com.alibaba.ability.MegaUtils
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.alibaba.ability.result.FinishResult
import com.ut.share.business.ShareBusiness
import com.ut.share.business.ShareContent

class ShareAbility: IAbility {
    override fun execute(
        api: String,
        context: IAbilityContext,
        params: Map<String, Any?>,
        callback: AbilityCallback
    ): ExecuteResult {
        if (api != API_OPEN) {
            return ErrorResult("501")
        }
        val title = MegaUtils.getStringValue(params, "title", null)
        val description = MegaUtils.getStringValue(params, "text", null)
        val imageUrl = MegaUtils.getStringValue(params, "imageUrl", null)
        val url = MegaUtils.getStringValue(params, "url", null)
        val businessId = MegaUtils.getStringValue(params, "businessId", null)
        val templateParams = MegaUtils.getMapValue(params, "templateParams")

        val shareContent = ShareContent()
        shareContent.businessId = businessId
        shareContent.title = title
        shareContent.description = description
        shareContent.imageUrl = imageUrl
        shareContent.url = url
        shareContent.templateParams = templateParams

        // TextUtils.isEmpty treats null and zero-length text alike, so a missing url or businessId
        // ends in "400". The content object is built before this check.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(businessId)){
            return ErrorResult("400")
        }
        // A missing context throws NullPointerException instead of returning an error. A context
        // that is not an Activity fails the cast on the next line.
        val activity = context.abilityEnv.context ?:throw NullPointerException("null cannot be cast to non-null type android.app.Activity")

        ShareBusiness.share(activity as Activity, shareContent)
        // No callback is passed to ShareBusiness, so FinishResult is returned without waiting on
        // any share outcome.
        return FinishResult()

    }



    companion object {
        const val API_OPEN: String = "openShare"
    }
}
