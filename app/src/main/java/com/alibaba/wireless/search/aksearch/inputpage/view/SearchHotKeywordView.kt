/*
 * Shows a section of hot-keyword tags and sends its exposure and click logs. `render` copies the
 * title, line limits, change-button visibility, tracking JSON and keywords from the render data.
 * It then calls `update`, which hands the keywords to the `SearchTagView` and shows or hides the
 * section. `onShow` copies the first N keywords into the shown list and sends one exposure per
 * distinct keyword list, but only while enough of the view is on screen. Tag clicks and the change
 * button post `TrackingEvent`s on the default EventBus and log through UT with the shared scene's
 * common args. Each method can be replaced through the static surgeon hook.
 */
package com.alibaba.wireless.search.aksearch.inputpage.view

import android.content.Context
import android.graphics.Rect
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import appcontext.AppContextHolder
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.R
import com.alibaba.wireless.search.aksearch.inputpage.refactor.SearchHotKeywordViewModel
import com.alibaba.wireless.search.aksearch.inputpage.util.SpmUtil
import com.alibaba.wireless.search.aksearch.util.Keyword
import com.alibaba.wireless.uikit.findActivity
import com.alibaba.wireless.uikit.ZView
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.ut.UTLog
import com.alibaba.wireless.ut.constants.GlobalsContext
import de.greenrobot.event.EventBus
import logging.AppLog
import app.nav2.NavRouter
import tracking.SearchLogger
import app.tracking.TrackingEvent
import app.viewstate.SearchHotKeywordViewRenderData

public class SearchHotKeywordView : ConstraintLayout, ZView<SearchHotKeywordViewModel, SearchHotKeywordViewRenderData>, View.OnClickListener, SearchTagView.OnClickListener, SearchTagView.OnLayoutListener {
    /**
     * Holds the full keyword list from the most recent render whose keywords were non-empty. A
     * render with a null or empty list leaves this list unchanged.
     */
    private val mAllHotKeywords: ArrayList<Keyword>
    /**
     * Holds the prefix of the keyword list that `onShow` chose. Its texts make up the `allWords`
     * value in both the exposure log and the change log.
     */
    private val mShowHotKeywords: ArrayList<Keyword>
    /**
     * Stores the hash of `mAllHotKeywords` at the last exposure made while the view was visible
     * enough, and starts at 0. Because `ArrayList.hashCode` depends on the elements' hashes, a
     * list with the same content is not exposed again.
     */
    private var lastShownHashcode: Int
    /**
     * Holds the tracking JSON from the render data. The `clickInfo` and `exposeInfo` entries are
     * copied into the logs when present.
     */
    private var mTrackInfoModel: JSONObject? = null
    private var viewModel: SearchHotKeywordViewModel? = null
    /**
     * All three constructors create the same empty state and then inflate the layout with
     * `initView`.
     */
    constructor(context: Context) : super(context) {
        mAllHotKeywords = ArrayList()
        mShowHotKeywords = ArrayList()
        lastShownHashcode = 0
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs
    ) {
        mAllHotKeywords = ArrayList()
        mShowHotKeywords = ArrayList()
        lastShownHashcode = 0
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr
    ) {
        mAllHotKeywords = ArrayList()
        mShowHotKeywords = ArrayList()
        lastShownHashcode = 0
        initView(context)
    }

    /**
     * Counts the view as exposed only when it is non-null, VISIBLE, shown up its whole ancestor
     * chain, and its on-screen fraction reaches `GlobalsContext.dimThreshold`.
     */
    private fun checkExposureViewDimension(view: View?): Boolean {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "10")) {
            return surgeon!!.`surgeon$dispatch`("10", arrayOf<Any?>(this, view)) as Boolean
        }
        return view != null && view.visibility == VISIBLE && view.isShown && viewSize(view) >= GlobalsContext.dimThreshold
    }

    /**
     * When keywords exist, they are given to the tag view and the section is made visible.
     * Otherwise the section is hidden, and the tag view keeps whatever it held before.
     */
    private fun update() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon!!.`surgeon$dispatch`("3", arrayOf<Any?>(this))
            return
        }
        if (mAllHotKeywords.size > 0) {
            val searchTagView = findViewById<SearchTagView>(R.id.view_search_input_hot_keyword_tags)
            searchTagView.setWord(mAllHotKeywords)
            val layoutHotKeyword = findViewById<ConstraintLayout>(R.id.layout_search_hot_keyword)
            layoutHotKeyword.visibility = VISIBLE
        } else {
            val layoutHotKeyword = findViewById<ConstraintLayout>(R.id.layout_search_hot_keyword)
            layoutHotKeyword.visibility = GONE
        }
    }

    /**
     * Returns the fraction of the view's area that is visible on screen. For example, a 200×100
     * view whose global visible rect is 200×50 gives 10000 / 20000 = 0.5. The result is 0.0 when
     * no part of the view is visible or its area is zero, which also avoids dividing by zero.
     */
    private fun viewSize(v: View): Double {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "11")) {
            return surgeon!!.`surgeon$dispatch`("11", arrayOf<Any?>(this, v)) as Double
        }
        val width = v.width
        val height = v.height
        val r = Rect()
        val isG = v.getGlobalVisibleRect(r)
        val t = width * height
        if ((isG) && t > 0) {
            val n = com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.width(r)
            val m = com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.height(r)
            // Multiplying by 1.0 makes the math floating-point, so the ratio is not cut down to 0
            // or 1 by integer division.
            val realW = 1.0 * n * m
            val realT = realW / t
            return realT
        }
        val realT = 0.0
        return realT
    }

    /**
     * Inflates the layout as children of this view. It then registers this view as the click
     * listener for the change button, and as both the tag-click and layout-finish listener of the
     * tag view.
     */
    public fun initView(context: Context?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, context))
            return
        }
        val layoutInflater = LayoutInflater.from(context)
        layoutInflater.inflate(R.layout.search_ak_layout_hot_keyword, this)
        val changeButton = findViewById<TextView>(R.id.tv_search_hot_keyword_change)
        changeButton.setOnClickListener(this)
        val searchTagView = findViewById<SearchTagView>(R.id.view_search_input_hot_keyword_tags)
        searchTagView.setTagClickListener(this)
        searchTagView.setLayoutFinishListener(this)
    }

    /**
     * The change event is posted before the scene check. If the scene params are null, the event
     * still goes out but no UT log is sent. For shown texts "a" and "b", `allWords` is "[a;b;]",
     * with a trailing semicolon. The log is sent whether or not `clickInfo` exists.
     */
    public fun onChangeClick() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon!!.`surgeon$dispatch`("8", arrayOf<Any?>(this))
            return
        }
        val event = TrackingEvent(this.findActivity(), "HOT_KEYWORD_CHANGE")
        EventBus.getDefault().post(event)
        val sceneParams = if (AppContextHolder.getInstance().sceneParams != null) AppContextHolder.getInstance().sceneParams else return
        //发送曝光点
        val bizArgs = sceneParams.getCommonArgs()
        // The common args are copied into a new map, so the keys added below do not change the
        // shared scene args.
        val biz = HashMap<String, String?>(bizArgs)
        val allWords = StringBuilder("[")
        for (i in mShowHotKeywords.indices) {
            allWords.append(mShowHotKeywords[i].getText())
            allWords.append(";")
        }
        allWords.append("]")
        biz["allWords"] = allWords.toString()
        biz["spm-cnt"] = SpmUtil.getSpmPrefix() + "hotword." + "0"
        if (mTrackInfoModel != null && mTrackInfoModel!!["clickInfo"] != null) {
            biz["click_data"] = mTrackInfoModel!!["clickInfo"].toString()
        }
        UTLog.viewExpose("searchHotWordViewChangeClick", biz)
    }

    public override fun onClick(v: View) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon!!.`surgeon$dispatch`("2", arrayOf<Any?>(this, v))
            return
        }
        when (v.id) {
            R.id.tv_search_hot_keyword_change -> onChangeClick()
            else -> {}
        }
    }

    /**
     * Exposure is gated twice: first on visible area, then on the presence of `exposeInfo`.
     * Without `exposeInfo`, nothing is logged at all, unlike the change-click log.
     */
    public fun onExpose() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon!!.`surgeon$dispatch`("9", arrayOf<Any?>(this))
            return
        }
        if (!checkExposureViewDimension(this)) {
            return
        }
        val sceneParams = if (AppContextHolder.getInstance().sceneParams != null) AppContextHolder.getInstance().sceneParams else return
        //发送曝光点
        val bizArgs = sceneParams.getCommonArgs()
        val biz = HashMap<String, String?>(bizArgs)
        val allWords = StringBuilder("[")
        for (i in mShowHotKeywords.indices) {
            allWords.append(mShowHotKeywords[i].getText())
            allWords.append(";")
        }
        allWords.append("]")
        biz["allWords"] = allWords.toString()
        biz["spm-cnt"] = SpmUtil.getSpmPrefix() + "hotword." + "0"
        if (mTrackInfoModel != null && mTrackInfoModel!!["exposeInfo"] != null) {
            biz["expose_data"] = mTrackInfoModel!!["exposeInfo"].toString()
            UTLog.viewExpose("searchHotWordView", biz)
        }
    }

    public override fun onShow(maxLine: Int) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon!!.`surgeon$dispatch`("7", arrayOf<Any?>(this, maxLine))
            return
        }
        // A count of 0 returns without touching any state. A negative count never equals `i`, so
        // in that case every keyword is copied.
        if (maxLine == 0) {
            return
        }
        val hashCode = mAllHotKeywords.hashCode()
        // When the list is unchanged, this returns even if `maxLine` differs, and
        // `mShowHotKeywords` keeps its earlier contents. For example, with 10 keywords and
        // `maxLine` 3, the first 3 are copied. If the view was hidden, the hash stays unrecorded,
        // so a later call with the same list tries the exposure again.
        if (lastShownHashcode == hashCode) {
            return
        }
        mShowHotKeywords.clear()
        var i = 0
        for (keyword in mAllHotKeywords) {
            i++
            mShowHotKeywords.add(keyword)
            if (i == maxLine) {
                break
            }
        }
        AppLog.logDebug("ShowHotKeywords", mShowHotKeywords.toString())
        onExpose()
        // The hash is recorded only when the view was visible enough for onExpose to proceed.
        if (checkExposureViewDimension(this)) {
            lastShownHashcode = hashCode
        }
    }

    /**
     * A non-empty URL takes priority: the view navigates to it and posts `SEARCH_START` with the
     * keyword. Otherwise, a non-empty keyword posts `KEYWORD_TAG_CLICK`. If both are empty, no
     * event is posted, but the click log below is still sent whenever scene params exist.
     */
    public override fun onTagClick(keyword: Keyword) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon!!.`surgeon$dispatch`("4", arrayOf<Any?>(this, keyword))
            return
        }
        SearchLogger.record("HOT_WORD")
        if (!TextUtils.isEmpty(keyword.getUrl())) {
            NavRouter.create(getContext()).navigate(Uri.parse(keyword.getUrl()))
            val params = JSONObject(1)
            params["keyword"] = keyword.getKeyword()
            EventBus.getDefault().post(TrackingEvent(this.findActivity(), "SEARCH_START", params))
        } else if (!TextUtils.isEmpty(keyword.getKeyword())) {
            val params = JSONObject(1)
            params["keyword"] = keyword.getKeyword()
            EventBus.getDefault().post(TrackingEvent(this.findActivity(), "KEYWORD_TAG_CLICK", params))
        }
        val sceneParams = if (AppContextHolder.getInstance().sceneParams != null) AppContextHolder.getInstance().sceneParams else return
        val bizArgs = sceneParams.getCommonArgs()
        val biz = HashMap(bizArgs)
        biz["clickText"] = if (TextUtils.isEmpty(keyword.getText())) "" else keyword.getText()
        // Both `routerType` and `filter` take the keyword's type. Empty values are logged as ""
        // rather than being left out.
        biz["routerType"] = if (TextUtils.isEmpty(keyword.getType())) "" else keyword.getType()
        biz["filter"] = if (TextUtils.isEmpty(keyword.getType())) "" else keyword.getType()
        biz["spm-cnt"] = SpmUtil.getSpmPrefix() + "hotword." + "0"
        if (mTrackInfoModel != null) {
            val clickInfo = mTrackInfoModel!!["clickInfo"]
            if (clickInfo != null) {
                biz["click_data"] = clickInfo.toString()
            }
        }
        DataTrack.getInstance().viewClick("", "searchHotWordViewClick", biz)
    }

    /**
     * Long presses have no local handling; only a hook can act on them.
     */
    public override fun onTagLongClick(keyword: Keyword) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon!!.`surgeon$dispatch`("5", arrayOf<Any?>(this, keyword))
            return
        }
    }

    /**
     * Expand or collapse has no local handling; only a hook can act on it.
     */
    public override fun onExpandClick(expand: Boolean) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon!!.`surgeon$dispatch`("6", arrayOf<Any?>(this, expand))
            return
        }
    }

    /**
     * The `ZView` default `bindViewModel` runs first, and then the model is kept in this view.
     */
    public override fun bindViewModel(viewModel: SearchHotKeywordViewModel) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon!!.`surgeon$dispatch`("12", arrayOf<Any?>(this, viewModel))
            return
        }
        super<ZView>.bindViewModel(viewModel)
        this.viewModel = viewModel
    }

    public override fun render(renderData: SearchHotKeywordViewRenderData) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon!!.`surgeon$dispatch`("15", arrayOf<Any?>(this, renderData))
            return
        }
        // The title, line limits, change-button visibility and tracking info are replaced on every
        // render. The keyword list is replaced only when the new one is non-empty. `update` always
        // runs afterwards.
        if (renderData != null) {
            val title = findViewById<TextView>(R.id.tv_search_hot_keyword_title)
            title.setText(renderData.title)
            val hotTags = findViewById<SearchTagView>(R.id.view_search_input_hot_keyword_tags)
            hotTags.setMaxLine(renderData.maxLine, renderData.expandMaxLine)
            val change = findViewById<TextView>(R.id.tv_search_hot_keyword_change)
            change.setVisibility(if (renderData.showChange) VISIBLE else GONE)
            mTrackInfoModel = renderData.trackInfoModel
            if (renderData.keywords != null && renderData.keywords!!.size > 0) {
                mAllHotKeywords.clear()
                mAllHotKeywords.addAll(renderData.keywords!!)
            }
            update()
        }
    }

    /**
     * Attach and detach have no local behaviour unless a hook takes the call.
     */
    public override fun didAttachToWindow() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon!!.`surgeon$dispatch`("13", arrayOf<Any?>(this))
            return
        }
    }

    public override fun didDetachToWindow() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon!!.`surgeon$dispatch`("14", arrayOf<Any?>(this))
            return
        }
    }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
