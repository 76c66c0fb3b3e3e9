/*
 * Hosts the diagnostics screen. onCreate inflates the activity layout, sets the title bar text,
 * places a fresh ObservableFragment into the fragment container and tints the status bar when the
 * helper reports it enabled. Each method first defers to surgeonFlag when InstrumentAPI reports
 * support for its index.
 */
package com.alibaba.wireless.rehoboam.observability.page

import android.graphics.Color
import android.os.Bundle

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.AlibabaBaseLibActivity
import com.alibaba.wireless.R
import com.alibaba.wireless.common.StatusBarUtil
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView

class ObservableActivity : AlibabaBaseLibActivity() {

    companion object {

        private var surgeonFlag: ISurgeon? = null

    }


    private lateinit var mFragment: ObservableFragment


    override fun onCreate(savedInstanceState: Bundle?) {
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            surgeonFlag!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, savedInstanceState))
            return
        }
        super.onCreate(savedInstanceState)
        // The layout must be set before initView and initFragment, which look up the title bar and
        // the fragment container inside it.
        setContentView(R.layout.activity_observable)
        initView()
        initFragment()
        if (StatusBarUtil.isStatusBarEnabled(this)) {
            StatusBarUtil.setStatusBarColor(this, Color.parseColor("#fafafa"))
        }

    }

    private fun initView() {
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            surgeonFlag!!.`surgeon$dispatch`("2", arrayOf<Any?>(this))
            return
        }

        val titleView = findViewById<AlibabaTitleBarView>(R.id.title_container)
        val title = "空灵阁-即时特征观测工具"
        titleView.setTitle(title)
    }

    private fun initFragment() {
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            surgeonFlag!!.`surgeon$dispatch`("3", arrayOf<Any?>(this))
            return
        }
        mFragment = ObservableFragment.newInstance()
        // replace drops any fragment already in the container, so a recreated activity shows one
        // fragment rather than stacking another; commit runs the transaction asynchronously.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, mFragment)
            .commit()
    }
}
