/*
 * Switches the fragment to the AI link at most once per shared ref. The first true input sets the
 * flag, prepares the AI keyword, then hands the activity intent to the AI request manager. False
 * or null input does nothing.
 */
package com.alibaba.wireless.newsearch.result.view.fragment

import kotlin.jvm.internal.Ref

internal class AiLinkSwitchListener(
    private val switchedToAiLink: Ref.BooleanRef, 
    private val fragment: ChildFragment
) : Function1<Boolean?, Unit> {
    override fun invoke(p1: Boolean?) {
        if (p1 == true && !switchedToAiLink.element) {
            val productFlag = fragment.verticalProductFlag
            // A non-empty flag other than "wapmarket" blocks the switch and leaves the ref unset,
            // so a later true can still try again.
            if (!productFlag.isNullOrEmpty() && productFlag != "wapmarket") {
                return
            }
            switchedToAiLink.element = true
            fragment.initAiKeywordIfNeeded()
            val requestManager = fragment.aiSearchRequestManager
            if (requestManager != null) {
                val intent = fragment.getActivity()?.getIntent()

                requestManager.handleIntent(intent)
            }
        }
    }
}
