/*
 * Shows a horizontal strip of AI search preference chips on the search result page, and lets the
 * user toggle chips or open a fuller preference panel. Each constructor inflates the layout, sizes
 * the views and wires the adapter. When the view is hosted in a SearchRenderContext, it also gets
 * activity-scoped view models and observes two LiveData lists: the outer list fills the chip strip
 * and sets its visibility, and the right list is cached for the panel. A chip tap flips its
 * selection, notifies the view model and adds the word to the search list. onUpdate passes
 * component data to the view model, while attach and detach re-add and remove the observers and
 * close the panel.
 */
package com.alibaba.wireless.aisearch.view.cot.preferences

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.model.AIPreferenceBean
import com.alibaba.wireless.aisearch.model.AIPreferenceTitleBean
import com.alibaba.wireless.aisearch.utils.VibrateUtils
import com.alibaba.wireless.aisearch.view.AISearchResultActivity
import com.alibaba.wireless.aisearch.viewmodel.AIParentViewModel
import com.alibaba.wireless.common.DpConstants
import com.alibaba.wireless.core.util.Log
import com.alibaba.wireless.cyber.v2.component.INativeComponent
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.newsearch.result.repository.RequestParamProvider
import com.alibaba.wireless.newsearch.result.view.SearchRenderContext
import com.alibaba.wireless.newsearch.result.viewmodel.ParentViewModelFactory
import com.alibaba.wireless.newsearch.result.viewmodel.SearchViewModelProvider
import com.alibaba.wireless.newsearch.result.viewmodel.ThemeViewModel

/**
 * Native component registered under COMPONENT_TYPE. The three constructors run the same setup, so
 * any change to one must be copied to the other two.
 */
class AIPreferenceListView : FrameLayout, INativeComponent {

    /**
     * Container whose visibility is switched by updateSnUI: GONE when the outer list is null or
     * empty, VISIBLE otherwise.
     */
    private var flPreferenceContent: FrameLayout? = null

    /**
     * Created in every constructor after the views are found. Its click callback routes each chip
     * tap to outPreferenceItemClick.
     */
    private lateinit var preferenceAdapter: AIPreferenceListAdapter

    private var ivArrowDown: ImageView? = null
    private var llPreference: LinearLayout? = null
    /**
     * Edit button that opens the panel. It is lateinit and read by initWithUnit, so it must be
     * assigned before that call.
     */
    private lateinit var llPreferenceEdit: FrameLayout
    private var rvPreferenceList: RecyclerView? = null

    /**
     * Shared through the activity's ViewModelProvider, so other views created with the same
     * activity get this instance. It supplies pageLifecycleId and keyWords.
     */
    private var parentViewModel: AIParentViewModel? = null

    /**
     * Stays null when the context is not a SearchRenderContext. Every later use is null-safe, so
     * the view then shows no data and clicks change no state.
     */
    private var viewModel: AIPreferenceViewModel? = null

    constructor(context: Context) : super(context) {
        // The layout is attached to this view, so the returned root is this FrameLayout. Inside
        // apply, both this and this@AIPreferenceListView reach the same children.
        LayoutInflater.from(this.context).inflate(R.layout.ai_preference_list_view, this, true).apply {
            setBackgroundColor(ThemeViewModel.getAiLightBackgroundColr())
            flPreferenceContent = this.findViewById<View>(R.id.ai_preference_list_view) as FrameLayout
            llPreference = this.findViewById<View>(R.id.ll_preference_list) as LinearLayout
            rvPreferenceList = this.findViewById<View>(R.id.rv_preference_list) as RecyclerView
            llPreferenceEdit = this@AIPreferenceListView.findViewById<View>(R.id.ll_preference_edit) as FrameLayout
            ivArrowDown = this@AIPreferenceListView.findViewById<View>(R.id.iv_arrow_down) as ImageView
            // Runs after the findViewById calls, because it sizes those views and reads the
            // lateinit llPreferenceEdit.
            initWithUnit()
            preferenceAdapter = AIPreferenceListAdapter {
                    position, item ->  outPreferenceItemClick(position, item)
            }
            val layoutManager = LinearLayoutManager(this.context)
            // Chips scroll sideways in one row.
            layoutManager.orientation = RecyclerView.HORIZONTAL
            rvPreferenceList?.layoutManager = layoutManager
            rvPreferenceList?.adapter = preferenceAdapter

            // Does nothing until rightListObserver has stored a non-empty right list.
            llPreferenceEdit.setOnClickListener {
                if (rightList != null) {
                    showMorePreferenceDialog(rightList!!)
                }
            }

            if (context is SearchRenderContext) {
                // The render context must wrap an AISearchResultActivity; any other base context
                // makes this cast throw.
                val activity = context.baseContext as AISearchResultActivity
                val requestParamProvider = RequestParamProvider()
                val mRequestParam = requestParamProvider.getRequestParam(activity.intent)
                parentViewModel = ViewModelProvider(activity, ParentViewModelFactory(mRequestParam)).get(AIParentViewModel::class.java)
                // The request parameters from the activity intent go to both factories, so each
                // view model is built for the current search request.
                viewModel = SearchViewModelProvider(activity, AIPreferenceViewModelFactory(mRequestParam)).get(AIPreferenceViewModel::class.java)
                Log.d("ViewModelInstance", " aiPreferenceViewModel = " + viewModel)
                // The tracking model is set up with the parent page's lifecycle id before the list
                // observers are registered.
                val pageLifecycleId = parentViewModel!!.pageLifecycleId
                viewModel?.initTrackModel(pageLifecycleId)
                // Observers are registered here, with the activity as owner.
                // onDetachedFromWindow removes them, and onAttachedToWindow adds them again when the
                // view is reattached.
                viewModel?.outerPreferenceList?.observe(activity, outListObserver)
                viewModel?.rightPreferenceList?.observe(activity, rightListObserver)
            }

        }
    }

    /**
     * Same setup as the single-argument constructor; attrs are only passed to FrameLayout.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(this.context).inflate(R.layout.ai_preference_list_view, this, true).apply {
            setBackgroundColor(ThemeViewModel.getAiLightBackgroundColr())
            flPreferenceContent = this.findViewById<View>(R.id.ai_preference_list_view) as FrameLayout
            llPreference = this.findViewById<View>(R.id.ll_preference_list) as LinearLayout
            rvPreferenceList = this.findViewById<View>(R.id.rv_preference_list) as RecyclerView
            llPreferenceEdit = this@AIPreferenceListView.findViewById<View>(R.id.ll_preference_edit) as FrameLayout
            ivArrowDown = this@AIPreferenceListView.findViewById<View>(R.id.iv_arrow_down) as ImageView
            initWithUnit()
            preferenceAdapter = AIPreferenceListAdapter {
                    position, item ->  outPreferenceItemClick(position, item)
            }
            val layoutManager = LinearLayoutManager(this.context)
            layoutManager.orientation = RecyclerView.HORIZONTAL
            rvPreferenceList?.layoutManager = layoutManager
            rvPreferenceList?.adapter = preferenceAdapter

            llPreferenceEdit.setOnClickListener {
                if (rightList != null) {
                    showMorePreferenceDialog(rightList!!)
                }
            }

            if (context is SearchRenderContext) {
                val activity = context.baseContext as AISearchResultActivity
                val requestParamProvider = RequestParamProvider()
                val mRequestParam = requestParamProvider.getRequestParam(activity.intent)
                parentViewModel = ViewModelProvider(activity, ParentViewModelFactory(mRequestParam)).get(AIParentViewModel::class.java)
                viewModel = SearchViewModelProvider(activity, AIPreferenceViewModelFactory(mRequestParam)).get(AIPreferenceViewModel::class.java)
                Log.d("ViewModelInstance", " aiPreferenceViewModel = " + viewModel)
                val pageLifecycleId = parentViewModel!!.pageLifecycleId
                viewModel?.initTrackModel(pageLifecycleId)
                viewModel?.outerPreferenceList?.observe(activity, outListObserver)
                viewModel?.rightPreferenceList?.observe(activity, rightListObserver)
            }

        }
    }
    /**
     * Same setup again; attrs and defStyleAttr are only passed to FrameLayout.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(this.context).inflate(R.layout.ai_preference_list_view, this, true).apply {
            setBackgroundColor(ThemeViewModel.getAiLightBackgroundColr())
            flPreferenceContent = this.findViewById<View>(R.id.ai_preference_list_view) as FrameLayout
            llPreference = this.findViewById<View>(R.id.ll_preference_list) as LinearLayout
            rvPreferenceList = this.findViewById<View>(R.id.rv_preference_list) as RecyclerView
            llPreferenceEdit = this@AIPreferenceListView.findViewById<View>(R.id.ll_preference_edit) as FrameLayout
            ivArrowDown = this@AIPreferenceListView.findViewById<View>(R.id.iv_arrow_down) as ImageView
            initWithUnit()
            preferenceAdapter = AIPreferenceListAdapter {
                    position, item ->  outPreferenceItemClick(position, item)
            }
            val layoutManager = LinearLayoutManager(this.context)
            layoutManager.orientation = RecyclerView.HORIZONTAL
            rvPreferenceList?.layoutManager = layoutManager
            rvPreferenceList?.adapter = preferenceAdapter

            llPreferenceEdit.setOnClickListener {
                if (rightList != null) {
                    showMorePreferenceDialog(rightList!!)
                }
            }

            if (context is SearchRenderContext) {
                val activity = context.baseContext as AISearchResultActivity
                val requestParamProvider = RequestParamProvider()
                val mRequestParam = requestParamProvider.getRequestParam(activity.intent)
                parentViewModel = ViewModelProvider(activity, ParentViewModelFactory(mRequestParam)).get(AIParentViewModel::class.java)
                viewModel = SearchViewModelProvider(activity, AIPreferenceViewModelFactory(mRequestParam)).get(AIPreferenceViewModel::class.java)
                Log.d("ViewModelInstance", " aiPreferenceViewModel = " + viewModel)
                val pageLifecycleId = parentViewModel!!.pageLifecycleId
                viewModel?.initTrackModel(pageLifecycleId)
                viewModel?.outerPreferenceList?.observe(activity, outListObserver)
                viewModel?.rightPreferenceList?.observe(activity, rightListObserver)
            }

        }
    }

    /**
     * These observers are initialised before any constructor body runs, so they already exist when
     * the constructors register them.
     */
    private val outListObserver = Observer<List<AIPreferenceBean>?> {
        updateSnUI(it)
    }

    /**
     * An empty list is stored as null, so the edit button's null check also covers the empty case.
     */
    private val rightListObserver = Observer<List<AIPreferenceTitleBean>?> {
        if (it == null || it.isEmpty()) {
            rightList = null
        } else {
            rightList = it as ArrayList<AIPreferenceTitleBean>
        }
    }

    /**
     * The adapter is reset only when the list is an ArrayList; otherwise the container is shown
     * and the adapter is left untouched.
     */
    private fun updateSnUI(outList: List<AIPreferenceBean>?) {
        if (outList == null || outList.isEmpty()) {
            flPreferenceContent?.visibility = GONE
        } else {
            flPreferenceContent?.visibility = VISIBLE
            if (outList is ArrayList) {
                preferenceAdapter.resetData(outList)
            }
        }
    }


    /**
     * Padding is 6dp left and right, 8dp top and 12dp bottom. The row height, edit button width
     * and 14dp arrow size come from DpConstants.
     */
    private fun initWithUnit() {
        val leftPadding = DpConstants.getDp6()
        val topPadding = DpConstants.getDp8()
        val rightPadding = leftPadding
        val bottomPadding = DpConstants.getDp12()
        flPreferenceContent?.setPadding(leftPadding, topPadding, rightPadding, bottomPadding)
        llPreference?.layoutParams?.height = DpConstants.getDp32()
        llPreferenceEdit.layoutParams?.width = DpConstants.getDp32()

        ivArrowDown?.layoutParams?.height = DpConstants.getDp14()
        ivArrowDown?.layoutParams?.width = DpConstants.getDp14()
    }

    /**
     * 外层偏好被点击时调用该方法
     */
    private fun outPreferenceItemClick(position: Int, item: AIPreferenceBean) {
        VibrateUtils.vibrate(context, 100)
        // Toggles the chip in place, for example false to true on the first tap and back to false
        // on the second.
        item.isSelected = !item.isSelected
        // Marks the item as changed by the user before the view model is told about the new state.
        if (item.operator != "user") {
            item.operator = "user"
        }

        viewModel?.outPreferenceSelectChange(item)
        // Besides updating the view model, the tapped word is sent to the search list together
        // with the parent view model's keywords.
        if (context is SearchRenderContext) {
            val wordMap = JSONObject().apply {
                put("wordName", item.text)
                put("key", parentViewModel?.keyWords)
            }
            (context as SearchRenderContext).searchListView.addExtensionWord(wordMap)
        }
    }

    /**
     * Panel created lazily and reused across clicks. onDetachedFromWindow dismisses it and clears
     * this field, so the next click after reattaching builds a new one.
     */
    private var aiPreferenceListView: AIMorePreferenceView? = null
    /**
     * Filled only by rightListObserver; it is either null or non-empty.
     */
    private var rightList: ArrayList<AIPreferenceTitleBean>? = null

    /**
     * 显示完整的偏好列表
     */
    private fun showMorePreferenceDialog(preferenceList: ArrayList<AIPreferenceTitleBean>) {
        // A guard that returns early, so no panel or exposure event is produced for an empty list.
        if (preferenceList.isEmpty()) {
            return
        }
        if (aiPreferenceListView == null) {
            // Selection changes made in the panel go to the view model through
            // rightPreferenceSelectChange.
            aiPreferenceListView = AIMorePreferenceView(this.context, {isSelected, changeList ->
                viewModel?.rightPreferenceSelectChange(isSelected, changeList)
            }) {
                    _, _ ->
            }
        }
        // The panel gets the current list on every open, including when it is reused. It is then
        // shown, and an exposure event is recorded.
        aiPreferenceListView!!.updateData(preferenceList)
        aiPreferenceListView!!.show()
        viewModel?.preferencePanelExpose()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Re-registers the observers removed on detach. Observing again with the same owner is a
        // no-op when they are still registered.
        if (context is SearchRenderContext) {
            // Uses the same activity owner as the constructors, so the observers follow that
            // activity's lifecycle.
            val activity = (context as SearchRenderContext).baseContext as AISearchResultActivity
            viewModel?.outerPreferenceList?.observe(activity, outListObserver)
            viewModel?.rightPreferenceList?.observe(activity, rightListObserver)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removes the observers so a detached view receives no list updates; onAttachedToWindow
        // adds them back.
        viewModel?.let {
            it.outerPreferenceList.removeObserver(outListObserver)
            it.rightPreferenceList.removeObserver(rightListObserver)
        }
        // Closes an open panel so it does not outlive this view.
        aiPreferenceListView?.let {
            it.dismiss()
            aiPreferenceListView = null
        }
    }

    override fun onUpdate(context: Context, cyberContext: CyberContext, component: Component) {
        // Sends the component's data to the view model. Nothing happens when the view model was
        // not obtained.
        viewModel?.initData(component.data)
    }

    override fun onDestroy(context: Context, cyberContext: CyberContext) {
    }

    companion object {
        /**
         * Type key that identifies this native component.
         */
        const val COMPONENT_TYPE = "ai_search_offer_cot_finish_preference"
    }
}
