package com.alibaba.wireless.home.mro.cyberv2

import com.alibaba.wireless.home.cyberv2.HomeBaseTabCyberFragment

/**
 * Home tab fragment that adds nothing to HomeBaseTabCyberFragment; onDestroyView only delegates to
 * super.
 */
class MroFragment : HomeBaseTabCyberFragment() {

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
