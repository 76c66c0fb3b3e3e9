/*
 * Holds the theme state for a search result page as three LiveData streams: light or dark,
 * background color, and connected. Its companion holds header dimensions and background colors
 * that are computed once. The two init methods set light mode, mark the page connected and post a
 * background color taken from the companion, while each other mutator changes one stream. Every
 * public member first checks InstrumentAPI for its entry on the shared surgeonFlag. When that
 * entry is supported, it hands the call to the dispatcher and skips its own body.
 */
package com.alibaba.wireless.newsearch.result.viewmodel

import android.graphics.Color

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.common.DpConstants
import com.alibaba.wireless.util.DisplayUtil

class ThemeViewModel(private val tabCode: String) : ViewModel() {
    /**
     * The backing streams start empty, so observers receive nothing until an init or theme method
     * posts a value, and only read-only LiveData views are exposed.
     */
    private val _isLight = MutableLiveData<Boolean>()
    val isLight: LiveData<Boolean>
        get() : LiveData<Boolean>  {
            if (InstrumentAPI.support(surgeonFlag, "1")) {
                return surgeonFlag!!.`surgeon$dispatch`("1", arrayOf<Any>(this)) as LiveData<Boolean>
            }
            return _isLight
        }

    private val _backgroundColor = MutableLiveData<Int>()
    val backgroundColor: LiveData<Int>
        get() : LiveData<Int>  {
            if (InstrumentAPI.support(surgeonFlag, "2")) {
                return surgeonFlag!!.`surgeon$dispatch`("2", arrayOf<Any>(this)) as LiveData<Int>
            }
            return _backgroundColor
        }

    private val _isConnect = MutableLiveData<Boolean>()
    val isConnect: LiveData<Boolean>
        get() : LiveData<Boolean>  {
            if (InstrumentAPI.support(surgeonFlag, "3")) {
                return surgeonFlag!!.`surgeon$dispatch`("3", arrayOf<Any>(this)) as LiveData<Boolean>
            }
            return _isConnect
        }

    /**
     * Posts light mode, then connected, then the light background, in that order, so each stream's
     * active observers are notified in that sequence. Like every setter here it uses setValue,
     * which LiveData allows only on the main thread.
     */
    fun initTheme() {
        if (InstrumentAPI.support(surgeonFlag, "4")) {
            surgeonFlag!!.`surgeon$dispatch`("4", arrayOf<Any>(this))
            return
        }
        lightTheme()
        _isConnect.value = true
        updateBackground(lightBackgroundColr)
    }

    /**
     * Follows the same sequence as initTheme but with the AI background color. Both colors are
     * parsed from the same hex string, so the posted value is equal.
     */
    fun initAITheme() {
        if (InstrumentAPI.support(surgeonFlag, "5")) {
            surgeonFlag!!.`surgeon$dispatch`("5", arrayOf<Any>(this))
            return
        }
        lightTheme()
        _isConnect.value = true
        updateBackground(aiLightBackgroundColr)
    }

    fun lightTheme() {
        if (InstrumentAPI.support(surgeonFlag, "6")) {
            surgeonFlag!!.`surgeon$dispatch`("6", arrayOf<Any>(this))
            return
        }
        _isLight.value = true
    }

    /**
     * Only flips the light flag, leaving the background and connection state as they were.
     */
    fun darkTheme() {
        if (InstrumentAPI.support(surgeonFlag, "7")) {
            surgeonFlag!!.`surgeon$dispatch`("7", arrayOf<Any>(this))
            return
        }
        _isLight.value = false
    }

    /**
     * Posts the color as given, without any check, so any Int becomes the new background.
     */
    fun updateBackground(color: Int) {
        if (InstrumentAPI.support(surgeonFlag, "8")) {
            surgeonFlag!!.`surgeon$dispatch`("8", arrayOf<Any>(this, color))
            return
        }
        _backgroundColor.value = color
    }

    /**
     * This is the only way shown to clear the connected flag, which both init methods set to true.
     */
    fun updateConnect(isConnect: Boolean) {
        if (InstrumentAPI.support(surgeonFlag, "9")) {
            surgeonFlag!!.`surgeon$dispatch`("9", arrayOf<Any>(this, isConnect))
            return
        }
        _isConnect.value = isConnect
    }

    companion object {
        /**
         * This one hook field is shared by the instance members and the companion functions. The
         * companion functions pass the companion object itself as the dispatch argument.
         */
        @Transient
        private var surgeonFlag: ISurgeon? = null

        //状态栏高度
        fun getStatusBarHeight(): Int {
            if (InstrumentAPI.support(surgeonFlag, "1")) {
                return surgeonFlag!!.`surgeon$dispatch`("1", arrayOf<Any>(this)) as Int
            }
            return statusBarHeight
        }

        /**
         * Read from DisplayUtil once, when the companion is first initialized, and returned
         * unchanged on every later call.
         */
        private val statusBarHeight = DisplayUtil.getStatusBarHeight()

        //快捷导航高度
        fun getQuickBarHeight(): Int {
            if (InstrumentAPI.support(surgeonFlag, "2")) {
                return surgeonFlag!!.`surgeon$dispatch`("2", arrayOf<Any>(this)) as Int
            }
            return quickBarHeight
        }

        private val quickBarHeight = DpConstants.dp34

        //搜索框高度
        fun getSearchBoxContentHeight(): Int {
            if (InstrumentAPI.support(surgeonFlag, "3")) {
                return surgeonFlag!!.`surgeon$dispatch`("3", arrayOf<Any>(this)) as Int
            }
            return searchBoxContentHeight
        }

        private val searchBoxContentHeight = DpConstants.dp36

        //搜索框内边距
        fun getSearchBoxPadding(): Int {
            if (InstrumentAPI.support(surgeonFlag, "4")) {
                return surgeonFlag!!.`surgeon$dispatch`("4", arrayOf<Any>(this)) as Int
            }
            return searchBoxPadding
        }

        private val searchBoxPadding = DpConstants.dp4

        //标题区域高度
        fun getTitleBarHeight(): Int {
            if (InstrumentAPI.support(surgeonFlag, "5")) {
                return surgeonFlag!!.`surgeon$dispatch`("5", arrayOf<Any>(this)) as Int
            }
            return titleBarHeight
        }

        /**
         * Companion properties initialize in declaration order, so this needs the two values above
         * to be set first. It is the content height plus the padding counted twice, once above and
         * once below.
         */
        private val titleBarHeight = searchBoxContentHeight + searchBoxPadding * 2

        //筛选栏高度
        fun getFilterBarHeight(): Int {
            if (InstrumentAPI.support(surgeonFlag, "6")) {
                return surgeonFlag!!.`surgeon$dispatch`("6", arrayOf<Any>(this)) as Int
            }
            return filterBarHeight
        }

        private val filterBarHeight = DpConstants.dp42

        //light颜色背景值
        fun getLightBackgroundColr(): Int {
            if (InstrumentAPI.support(surgeonFlag, "7")) {
                return surgeonFlag!!.`surgeon$dispatch`("7", arrayOf<Any>(this)) as Int
            }
            return lightBackgroundColr
        }

        private val lightBackgroundColr = Color.parseColor("#FFFFFF")

        //AI light颜色背景值
        fun getAiLightBackgroundColr(): Int {
            if (InstrumentAPI.support(surgeonFlag, "8")) {
                return surgeonFlag!!.`surgeon$dispatch`("8", arrayOf<Any>(this)) as Int
            }
            return aiLightBackgroundColr
        }

        private val aiLightBackgroundColr = Color.parseColor("#FFFFFF")

        //公共header总高度
        fun getCommonHeaderHeight(): Int {
            if (InstrumentAPI.support(surgeonFlag, "9")) {
                return surgeonFlag!!.`surgeon$dispatch`("9", arrayOf<Any>(this)) as Int
            }
            return commonHeaderHeight
        }

        /**
         * The sum of the status bar, quick bar, title bar and filter bar heights. It must stay
         * declared after all four, or any declared below it would still be zero when this is
         * computed.
         */
        private val commonHeaderHeight =
            statusBarHeight + quickBarHeight + titleBarHeight + filterBarHeight
    }
}
