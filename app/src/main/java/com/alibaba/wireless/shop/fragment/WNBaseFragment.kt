/*
 * Reads the page URL, the memberId query value taken from it and a tab id from the arguments
 * bundle in initVariables. It also flags the fragment as destroyed from onDestroy until the next
 * onStart.
 */
package com.alibaba.wireless.shop.fragment

abstract class WNBaseFragment: com.alibaba.wireless.shop.fragment.WNLazyFragment() {

    val SPACE_STRING: String = ""
    val MEMBER_ID: String = "memberId"

    var mIsDestroyed = false
    var mUrl: String? = null
    var mMemberId: String? = null
    var mTabId: String? = null

    /**
     * Returns an empty string for an empty or null url or an opaque one such as "opaque:x", and
     * null when a hierarchical url has no memberId; "a?memberId=42" gives "42".
     */
    fun getMemberIdWithUrl(url: String?): String? {
        if (!android.text.TextUtils.isEmpty(url)) {
            val parse = android.net.Uri.parse(url)
            return if (parse != null && parse.isHierarchical) {
                parse.getQueryParameter(MEMBER_ID)
            } else {
                SPACE_STRING
            }
        }
        return SPACE_STRING
    }

    override fun initVariables(bundle: android.os.Bundle?) {
        super.initVariables(bundle)
        // Without a "url" key, the three fields keep their previous values.
        if (bundle != null && bundle.containsKey(com.alibaba.wireless.shop.fragment.WNBaseFragment.Companion.URL)) {
            mUrl = bundle.getString(com.alibaba.wireless.shop.fragment.WNBaseFragment.Companion.URL)
            mMemberId = getMemberIdWithUrl(mUrl)
            mTabId = bundle.getString("id")
        }
    }

    override fun onDestroy() {
        mIsDestroyed = true
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        mIsDestroyed = false
    }

    companion object {
        const val URL = "url"
    }
}
