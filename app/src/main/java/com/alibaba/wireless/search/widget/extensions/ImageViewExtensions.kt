/*
 * Adds ImageView.load, which fetches ImageService from ServiceManager and binds the URL to this
 * view. Although url is typed Any, it must be a String or the cast throws ClassCastException.
 */
package com.alibaba.wireless.search.widget.extensions

import android.widget.ImageView
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.image.ImageService

private var surgeonFlag: ISurgeon? = null
fun ImageView.load(url: Any) {
    if (InstrumentAPI.support(surgeonFlag, "1")) {
        surgeonFlag!!.`surgeon$dispatch`("1", arrayOf(this, url))
        return
    }
    (ServiceManager.get(ImageService::class.java) as ImageService).bindImage(this, url as String)
}
