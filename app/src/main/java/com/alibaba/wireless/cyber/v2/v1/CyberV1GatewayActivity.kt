/*
 * Hosts a gateway screen. onCreate reads the target URL from the intent, picks a streaming or
 * non-streaming fragment depending on whether that URL contains "type=sse", and adds it to the
 * container. When InstrumentAPI reports support for the companion's `$surgeonFlag` with key "1",
 * the whole call is handed to that object instead, and none of the normal setup runs.
 */
package com.alibaba.wireless.cyber.v2.v1

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.R
import com.alibaba.wireless.common.StatusBarUtil
import com.alibaba.wireless.cyber.v2.fragment.CyberFragment
import com.alibaba.wireless.cyber.v2.stream.CyberStreamGatewayFragment

class CyberV1GatewayActivity : FragmentActivity(){

    override fun onCreate(savedInstanceState: Bundle?) {
        // On the dispatch branch, even super.onCreate and setContentView are skipped, so the
        // dispatched code must handle them.
        val support = InstrumentAPI.support(`$surgeonFlag`, "1")
        if (support) {
            `$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, savedInstanceState))
        } else {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.layout_cyber_activity)
            if (StatusBarUtil.isStatusBarEnabled(this)) {
                StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT)
            }

            val mScene = intent.getStringExtra("scene")
            val mDefaultSceneName = intent.getStringExtra("defaultSceneName")

            // "nav_url" wins over "URL". If both are missing or empty, mUrl stays "" and no
            // fragment is added.
            var mUrl: String? = ""
            if (!TextUtils.isEmpty(intent.getStringExtra("nav_url"))) {
                mUrl = intent.getStringExtra("nav_url")
            } else if (!TextUtils.isEmpty(intent.getStringExtra("URL"))) {
                mUrl = intent.getStringExtra("URL")
            }

            if (savedInstanceState == null && !mUrl.isNullOrEmpty()){
                // The "type=sse" match is case-sensitive, so "...?TYPE=SSE" is routed to the
                // non-streaming fragment.
                val mCyberFragment: CyberFragment
                // 流式 SSE
                if (mUrl.contains("type=sse", ignoreCase = false)) {
                    // A missing "biz" or "subBiz" extra becomes "default" for either fragment
                    // type.
                    mCyberFragment = CyberStreamGatewayFragment.newInstance(
                        biz = intent.getStringExtra("biz") ?: "default",
                        subBiz = intent.getStringExtra("subBiz") ?: "default",
                        url = mUrl
                    )
                } else { // 非流式
                    mCyberFragment = CyberV1GatewayFragment.newInstance(
                        biz = intent.getStringExtra("biz") ?: "default",
                        subBiz = intent.getStringExtra("subBiz") ?: "default",
                        url = mUrl
                    )
                }
                // The fragment is added only on first creation; on recreation the
                // fragment manager restores the existing one.
                supportFragmentManager.beginTransaction()
                    .add(R.id.cyber_container_layout, mCyberFragment)
                    .commit()
            }

        }
    }


    companion object{
        /**
         * This is companion state shared by every instance of the activity, and nothing in this
         * class assigns it.
         */
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }

}
