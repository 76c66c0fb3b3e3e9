/*
 * Builds a new page Fragment for each flipper data item, choosing the fragment type by render type
 * and passing it the data's render URL.
 */
package com.alibaba.wireless.flipper.components

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment
import com.alibaba.wireless.flipper.model.FlipperComponentData
import com.alibaba.wireless.flipper.types.RenderType
import com.alibaba.wireless.zenlarex.web.fragment.AliZenlarexFragment

/**
 * 按渲染类型创建 Weex2、H5 或 Cybert 页面 Fragment
 */
open class DefaultFragmentFactory : IFragmentFactory {

    override fun create(flipperComponentData: FlipperComponentData): Fragment {
        return when (flipperComponentData.renderType) {
            RenderType.WEEX -> Weex2PageFragment(flipperComponentData)
            RenderType.H5 -> AliZenlarexFragment.newInstance(flipperComponentData.renderUrl)
            RenderType.CYBERT -> {
                val cyberDataTrackFragment = CyberDataTrackFragment()
                val bundle = Bundle()
                // CyberDataTrackFragment receives the URL and the skip-track flag through a Bundle
                // handed to initBundle.
                bundle.putString("URL", flipperComponentData.renderUrl)
                bundle.putString("__isSkipTrack__", "true")
                cyberDataTrackFragment.initBundle(bundle)
                cyberDataTrackFragment
            }
            else -> {
                // Unhandled render types get an empty Fragment with no content.
                Fragment()
            }
        }
    }
}
