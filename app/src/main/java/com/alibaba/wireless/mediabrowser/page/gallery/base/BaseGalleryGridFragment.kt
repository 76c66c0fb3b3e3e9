package com.alibaba.wireless.mediabrowser.page.gallery.base

import android.os.Bundle
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.wireless.mediabrowser.page.gallery.fragment.BaseFragment

abstract class BaseGalleryGridFragment : BaseFragment() {
    /**
     * Called with a Bundle whose "ALBUM" entry may be null when no album could be read from the
     * picker row.
     */
    abstract fun restart(bundle: Bundle?)

    companion object {
        // Hot-patch hook; when set, calls are dispatched to the installed patch
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
