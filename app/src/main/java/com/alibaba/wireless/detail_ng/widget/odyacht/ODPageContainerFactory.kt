/*
 * Picks the pop-window page container for a config by its content type: three OD types each get
 * their own container class, built from the source url, handler and config, and any other type is
 * passed to the inherited factory. An instrumentation check runs first and can take over the whole
 * call.
 */
package com.alibaba.wireless.detail_ng.widget.odyacht

import android.app.Activity
import android.os.Handler
import android.text.TextUtils
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.popwindow.core.IPageContainer
import com.alibaba.wireless.popwindow.core.PopWindowConfig
import java.util.Locale
import popwindow.cybert.PopWindowFactory

class ODPageContainerFactory : PopWindowFactory() {
    override fun onCreateCustomContainer(
        activity: Activity?,
        handler: Handler?,
        config: PopWindowConfig?
    ): IPageContainer? {
        val supportState =
            InstrumentAPI.support(surgeonFlag, "1")
        if (supportState) {
            // When the check passes, the dispatch result replaces the normal path and is cast to a
            // nullable container, so a null from it is returned as is.
            return surgeonFlag!!.`surgeon$dispatch`(
                "1",
                arrayOf<Any?>(this, activity, handler, config)
            ) as IPageContainer?
        }
        // A missing activity, config or url returns null and creates no container.
        return if (activity != null && config != null && !TextUtils.isEmpty(config.sourceUrl)) {
            // Matching ignores case, since contentType is uppercased first; unknown types fall
            // through to the default factory.
            when (config.contentType.uppercase(Locale.ROOT)) {
                "OD_H5" -> {
                    // The !! relies on the isEmpty check above, which treats a null url as empty.
                    ODH5PageContainer(
                        config.sourceUrl!!,
                        handler,
                        config
                    )
                }
                // OD 预渲染页面
                "OD_PRE_RENDER_H5" -> {
                    ODPreRenderPageContainer(
                        config.sourceUrl!!,
                        handler,
                        config
                    )
                }

                "QUICK_ORDER_SKU" -> {
                    OdYachtPopWindow(
                        config.sourceUrl!!,
                        handler,
                        config
                    )
                }
                else -> {
                    // Only this branch passes the activity on; the three OD containers above are
                    // built without it.
                    super.onCreateCustomContainer(
                        activity,
                        handler,
                        config
                    )
                }
            }
        } else {
            null
        }
    }

    companion object {
        private val surgeonFlag: ISurgeon? = null
    }
}
