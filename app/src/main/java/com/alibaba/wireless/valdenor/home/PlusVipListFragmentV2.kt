package com.alibaba.wireless.valdenor.home

import android.os.Bundle
import com.alibaba.wireless.cyber.v2.v1.CyberV1GatewayFragment

/**
 * 会员页列表的 Cyber v2 版本：按参数里的 biz、subBiz 和 URL 渲染
 */
class PlusVipListFragmentV2 : CyberV1GatewayFragment() {

    companion object {
        @JvmStatic
        fun newInstance(bundle: Bundle?): PlusVipListFragmentV2 {
            val fragment = PlusVipListFragmentV2()
            fragment.arguments = bundle
            return fragment
        }
    }
}
