/*
 * Hosts one CyberGatewayFragment, built from the launching intent's extras, inside the
 * layout_cyber_activity container. onCreate first offers the whole call to the surgeon hook. It
 * then sets the layout and the status bar, checks the two required extras, and adds the fragment
 * only on a fresh start.
 */
package com.alibaba.wireless.cyber.v2.activity

import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.R
import com.alibaba.wireless.common.StatusBarUtil
import com.alibaba.wireless.cyber.v2.fragment.CyberGatewayFragment

class CyberGatewayActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        val surgeon = `$surgeonFlag`
        // When support accepts key "1", the hook receives this activity and the bundle, and the
        // method returns before super.onCreate. Nothing below runs, not even the super call.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, savedInstanceState))
            return
        }

        super.onCreate(savedInstanceState)

        setContentView(R.layout.layout_cyber_activity)

        // The status bar is made transparent only when StatusBarUtil reports it enabled; otherwise
        // its color is left as the theme sets it.
        if (StatusBarUtil.isStatusBarEnabled(this)) {
            StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT)
        }

        val scene = intent.getStringExtra("scene")
        val defaultSceneName = intent.getStringExtra("defaultSceneName")

        // Both scene and defaultSceneName must be non-empty. If either is missing, the activity
        // stays open with an empty container and no fragment.
        if (scene.isNullOrEmpty() || defaultSceneName.isNullOrEmpty()) {
            return
        }

        // A missing biz or subBiz becomes "default". param may stay null, and renderData is true
        // unless the intent sets it.
        val biz = intent.getStringExtra("biz") ?: "default"
        val subBiz = intent.getStringExtra("subBiz") ?: "default"
        val param = intent.getStringExtra("param")
        val renderData = intent.getBooleanExtra("renderData", true)

        // After recreation the fragment manager restores the fragment added earlier.
        if (savedInstanceState != null) {
            return
        }


        val gatewayFragment = CyberGatewayFragment.newInstance(
            biz = biz,
            subBiz = subBiz,
            scene = scene,
            params = param,
            defaultSceneName = defaultSceneName,
            renderData = renderData,
        )

        // commit only schedules the transaction, so the fragment is not yet attached when onCreate
        // returns.
        supportFragmentManager.beginTransaction().add(
            R.id.cyber_container_layout,
            gatewayFragment
        ).commit()

    }

    companion object {
        // Hot-patch hook: when it supports a method key, the call is dispatched to it instead.
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null

    }

}
