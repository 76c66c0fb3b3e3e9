/*
 * Handles a routed URI by opening the capture screen. If the registered ISurgeon supports entry
 * "1", the call goes to it. Otherwise the incoming intent gets its flags, action, package and
 * extras set and is started. The camera service then pre-creates a task when the AB switch is on.
 */
package com.alibaba.wireless.divine_imagesearch.interceptor.capture

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.divine_imagesearch.interceptor.AbstractInterceptor
import com.alibaba.wireless.divine_imagesearch.interceptor.InterceptorStrategy
import com.alibaba.wireless.divine_imagesearch.service.PltCamServiceManager
import com.alibaba.wireless.divine_imagesearch.util.AutoDetectAB
import com.alibaba.wireless.util.AppUtil

class CaptureFactoryInterceptor : AbstractInterceptor(), InterceptorStrategy {
    public override fun execute(context: Context, uri: Uri, intent: Intent) {
        val surgeon: ISurgeon? = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1")) {
            //热修复接管时转发调用
            surgeon?.`surgeon$dispatch`("1", arrayOf(this, context, uri, intent))
        } else {
            // setFlags replaces any flags already on the intent, and NEW_TASK lets startActivity
            // work from a non-Activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.setAction("android.alibaba.action.capturecode")
            // Setting the package means the implicit action resolves only within this app.
            intent.setPackage(AppUtil.getApplication().packageName)
            intent.putExtra("capture_type", 1)

            parseUriToIntent(uri, intent)

            context.startActivity(intent)

            // The pre-creation is requested only after startActivity has been called.
            if (AutoDetectAB.isOpen()) {
                PltCamServiceManager.getService().preCreateTask()
            }
        }
    }

    companion object Surgeon {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
