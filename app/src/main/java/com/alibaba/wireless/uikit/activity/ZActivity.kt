/*
 * Provides an abstract activity base that borrows its Environment from a tab fragment found by tag
 * in the support fragment manager, and that declares an event-bus handler for UikitMarker events.
 */
package com.alibaba.wireless.uikit.activity

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.alibaba.wireless.AlibabaBaseLibActivity
import com.alibaba.wireless.uikit.Environment
import com.alibaba.wireless.uikit.UikitMarker
import com.alibaba.wireless.uikit.fragment.ZTabSuperFragment
import de.greenrobot.event.Subscribe

abstract class ZActivity : AlibabaBaseLibActivity(), IEnvProvider {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Looks up "main_search_frag" first and tries "input_show_frag" only when no fragment has the
     * first tag. Returns null when neither tag is found or the fragment found is not a
     * ZTabSuperFragment. Each read repeats the lookup, so the result follows the fragments
     * attached at that moment.
     */
    override val env: Environment?
        get() {
            val sFM: FragmentManager = supportFragmentManager
            var frag = sFM.findFragmentByTag("main_search_frag")
            if (frag == null) {
                frag = sFM.findFragmentByTag("input_show_frag")
            }
            if (frag is ZTabSuperFragment) {
                return frag.env
            }
            return null
        }

    @Subscribe
    fun onEvent(event: UikitMarker) {
        throw NullPointerException()
    }
}
