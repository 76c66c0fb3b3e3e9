/*
 * Receives tab-bar intents and turns each into a tracking event. Clicks and single-tab exposures
 * go to DataTrack under a name built from spmd, while the whole-bar exposure goes to UTLog. It
 * also holds state shared by the fragment's components: the last tab response handed over by
 * updateHomeSharedData, and a LiveData of the current tab position.
 */
package com.alibaba.wireless.home.component.tabbar.vm

import androidx.lifecycle.MutableLiveData
import com.alibaba.wireless.home.component.ComponentVM
import com.alibaba.wireless.home.v10.data.net.V10TabComponentResponse
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.ut.UTLog
import java.util.HashMap

public class TabComponentVM : ComponentVM<ComponentVM.ComponentIntent>() {

    private var mTabResponse: V10TabComponentResponse? = null

    fun updateHomeSharedData(tabResponse: V10TabComponentResponse?) {
        mTabResponse = tabResponse
    }

    val tabResponse: V10TabComponentResponse?
        get() = mTabResponse

    /**
     * The tab the home page currently shows; the tab bar writes it, other components observe it.
     */
    private val curTabPositionLiveData = MutableLiveData<Int>()

    fun getCurTabPositionLiveData(): MutableLiveData<Int> {
        return curTabPositionLiveData
    }

    /**
     * The base handling runs first, and intents of any other type stop there.
     */
    override fun handleIntent(intent: ComponentVM.ComponentIntent) {
        super.handleIntent(intent)
        if (intent is ClickTabIntent) {
            handleClick(intent.spmCnt, intent.spmd, intent.lastPosition)
        } else if (intent is ExposeTabIntent) {
            handleExpose(intent.getSpmCnt(), intent.getSpmd())
        } else if (intent is ExposeTabComponentIntent) {
            handleExposeTabComponent(intent.getSpmCnt())
        }
    }

    fun handleClick(spmCnt: String, spmd: String, lastPosition: Int) {
        // For lastPosition 2 and spmd "tab1", this sends index "2" under the event name
        // "home_newb_page_tab_tab1", and the last two args are constant.
        val args = HashMap<String, String>()
        args["index"] = lastPosition.toString()
        args["spm-cnt"] = spmCnt
        args["arg1_none_prefix"] = "true"
        args["spm-cnt-source"] = "custom"
        DataTrack.getInstance().viewClick("", "home_newb_page_tab_$spmd", args)
    }

    fun handleExpose(spmCnt: String, spmd: String) {
        val args = HashMap<String, String>()
        args["spm-cnt"] = spmCnt
        DataTrack.getInstance().viewExpose("", "home_newb_page_tab_$spmd", 0L, args)
    }

    /**
     * This uses UTLog with a fixed event name, so spmCnt is the only argument that varies.
     */
    fun handleExposeTabComponent(spmCnt: String) {
        val args = HashMap<String, String>()
        args["spm-cnt"] = spmCnt
        UTLog.viewExpose("home_newb_page_head_expo", args)
    }

    /**
     * handleIntent reads these values through getters, while ClickTabIntent exposes its values as
     * public properties.
     */
    public class ExposeTabIntent(private val spmCnt: String, private val spmd: String) :
        ComponentVM.ExposeIntent() {

        fun getSpmCnt(): String {
            return spmCnt
        }

        fun getSpmd(): String {
            return spmd
        }
    }

    public class ClickTabIntent(
        val spmCnt: String,
        val spmd: String,
        val lastPosition: Int
    ) : ComponentVM.ClickIntent()

    public class ExposeTabComponentIntent(private val spmCnt: String) : ComponentVM.ExposeIntent() {

        fun getSpmCnt(): String {
            return spmCnt
        }

    }
}
