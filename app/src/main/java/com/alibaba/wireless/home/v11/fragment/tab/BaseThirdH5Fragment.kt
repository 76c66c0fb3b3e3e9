package com.alibaba.wireless.home.v11.fragment.tab

import android.os.Bundle
import com.alibaba.wireless.home.findfactory.BaseParentZenlarexFragment
import com.alibaba.wireless.zenlarex.web.fragment.AliZenlarexFragment

/**
 * H5 page shown as a tab of the home "haohuo" pager (tab action "h5"); the pagers tell it apart
 * from their native tabs by this type.
 */
class BaseThirdH5Fragment : BaseParentZenlarexFragment() {

    companion object {
        fun newInstance(url: String?, isVerticalSwipe: Boolean): BaseThirdH5Fragment {
            val args = Bundle()
            val fragment = BaseThirdH5Fragment()
            args.putString(AliZenlarexFragment.URL, url)
            args.putBoolean("isVerticalSwipe", isVerticalSwipe)
            fragment.arguments = args
            return fragment
        }
    }
}
