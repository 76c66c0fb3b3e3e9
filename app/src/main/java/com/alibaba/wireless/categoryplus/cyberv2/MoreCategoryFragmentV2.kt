/*
 * Gateway category fragment that refreshes through the parent's refresh and writes a fixed biz
 * value into any non-null arguments before storing them.
 */
package com.alibaba.wireless.categoryplus.cyberv2

import android.os.Bundle

import com.alibaba.wireless.cyber.v2.v1.CyberV1GatewayFragment

class MoreCategoryFragmentV2 : CyberV1GatewayFragment(), IMoreCategoryFragment {
    override fun refreshPage(url: String?) {
        super.refresh(url)
    }

    override fun setArguments(args: Bundle?) {
        if (null != args) {
            args.putString("biz", "roc_default_pelrito_engine")
        }
        super.setArguments(args)
    }
}
