/*
 * A single shared object that acts as a one-argument function over MediaBrowserParams and whose
 * invoke body is empty.
 */
package com.alibaba.wireless.mediabrowser.page.gallery.fragment

import com.alibaba.wireless.mediabrowser.bean.MediaBrowserParams
import kotlin.jvm.internal.Lambda

// No-op block applied to MediaBrowserParams.
internal object NewInstanceLambda : Lambda<Unit>(1), (MediaBrowserParams) -> Unit {
    override fun invoke(params: MediaBrowserParams) {
    }
}
