package com.alibaba.wireless.uikit.fragment

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.cbukmmcommon.trackverify.TrackVerify
import com.alibaba.wireless.ut.spm.SpmDataCenter

/**
 * 二级tab的基类Fragment
 */

open class ZTabSubZenlarexFragment : ZZenlarexFragment() {


    override fun getPageName(): String? {
        if (InstrumentAPI.support(surgeonFlag,"2")) {
            return surgeonFlag!!.`surgeon$dispatch`("2",arrayOf<Any>(this) ) as String
        }
        // A non-blank "page_name" argument overrides the inherited name. A missing, empty or blank
        // value falls back to super.
        arguments?.getString("page_name")?.takeIf { it.isNotBlank() }?.apply {
            return this
        }
        return super.getPageName()
    }

    override fun onInvisible() {
        if (InstrumentAPI.support(surgeonFlag,"3")) {
            surgeonFlag!!.`surgeon$dispatch`("3",arrayOf<Any>(this) )
            return
        }
        // super runs first. The spm is then reported only when a page spm exists and verification
        // is enabled.
        super.onInvisible()

        //离开页面了，取出当前页的spm值
        pageSpm?.let { s: String ->
            // The timestamp marks the moment the page was left.
            val currentTimeMillis = System.currentTimeMillis()
            val pageName = this.pageName ?: ""
            TrackVerify.getInstance().onPage(currentTimeMillis, s, pageName)
        }

    }

    override fun pageDisAppear(isPageExist: Boolean) {
        if (InstrumentAPI.support(surgeonFlag,"1")) {
            surgeonFlag!!.`surgeon$dispatch`("1",arrayOf<Any>(this, isPageExist) )
            return
        }

        // Recorded before super.pageDisAppear and keyed by page name, so pageName "home" gives the
        // key "Page_home". pageSpm may be null here.
        SpmDataCenter.getInstance().addSpm("Page_${this.pageName}", pageSpm, "custom", "page");
        super.pageDisAppear(isPageExist)

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    companion object {
        // Hotfix hook: when it supports a method id, the call is dispatched to it instead
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}
