package com.alibaba.wireless.valdenor.v2.tab

import android.os.Bundle
import com.alibaba.wireless.cyber.v2.v1.CyberV1TabSubPageFragment

/**
 * 会员页 v2 的频道子页：按频道 url 渲染的 Cyber 子页
 */
class MemberSubFragment : CyberV1TabSubPageFragment() {

    companion object {
        /**
         * The page params go in first; "biz", "subBiz" and "URL" are then set from the arguments.
         */
        fun newInstance(url: String?, params: Map<String, String?>): MemberSubFragment {
            val fragment = MemberSubFragment()
            val bundle = Bundle()
            params.forEach {
                bundle.putString(it.key, it.value)
            }
            bundle.putString("biz", "roc_default_pelrito_engine")
            bundle.putString("subBiz", "default")
            bundle.putString("URL", url)
            fragment.arguments = bundle
            return fragment
        }
    }
}
