/*
 * Shows a recommendation list tab of the workbench, handing item taps and card insertion to an
 * InsertCardHandler through the inner CardContext. Once the view exists it registers on EventBus
 * and, if allowed, subscribes to StrategyRepository. A loaded strategy with a "scroll_down" rule
 * adds a scroll listener that posts one SceneDecisionEvent when the list reaches a target
 * position. An AiTabEvent with enabled set retries that subscription. onDestroyView unregisters
 * and resets all flags, so a recreated view starts over.
 */
package com.alibaba.wireless.workbench.v2.fragment

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Lifecycle

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.model.ComponentModel
import com.alibaba.wireless.cyber.view.DefaultCyberAdapter
import com.alibaba.wireless.cybertron.widget.BaseRvItemClickListener
import com.alibaba.wireless.guess.homeRecommendInsertCard.InsertCardContext
import com.alibaba.wireless.guess.homeRecommendInsertCard.InsertCardHandler
import com.alibaba.wireless.guess.tab.RecommendListComponentModelV1
import com.alibaba.wireless.strategy.StrategyRepository
import com.alibaba.wireless.strategy.model.DecisionConfig
import com.alibaba.wireless.strategy.model.EventConfig
import com.alibaba.wireless.workbench.v2.adapter.WorkbenchTabItem
import com.alibaba.wireless.workbench.v2.util.ScrollerPositionHelper
import com.taobao.tao.log.TLog

import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode

import aitab.AiTabEvent
import strategy.SceneDecisionEvent
import strategy.StrategyManager as TipsStrategyManager

import kotlin.jvm.JvmStatic

class WorkbenchRecFragment : WorkBenchViewPagerBaseFragment() {
    /**
     * Set once a strategy listener is attached for the current view, so repeated AiTabEvents do
     * not add a second one.
     */
    private var hasRegisterScrollListener = false
    /**
     * Caps the SceneDecisionEvent at one post per view lifetime; onDestroyView clears it.
     */
    private var hasSendAiTipsEvent = false

    /**
     * Kept so onDestroyView can remove the same instance from StrategyRepository.
     */
    private var loadStrategyListener: StrategyRepository.LoadStrategyListener? = null

    companion object {
        const val TAG = "WorkbenchRecFragment"

        @JvmStatic
        fun newInstance(
            tabItem: WorkbenchTabItem,
            recentPagesCount: Int
        ): WorkbenchRecFragment {
            return create(tabItem, recentPagesCount)
        }

        @JvmStatic
        fun create(
            tabItem: WorkbenchTabItem,
            recentPagesCount: Int
        ): WorkbenchRecFragment {
            // Only the tab's url goes into the arguments, under the key "URL".
            val args = Bundle()
            args.putString("URL", tabItem.url)
            val fragment = WorkbenchRecFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The base class creates rv first, so the click listener and strategy hookup are attached only
     * when a list exists.
     */
    override fun onViewCreated(view: View?, container: View) {
        super.onViewCreated(view, container)
        rv?.run {
            addOnItemTouchListener(BaseRvItemClickListener(
                context, this,
                object : BaseRvItemClickListener.OnItemClickListener {
                    override fun onItemClick(view: View?, position: Int) {
                        dealClick(position)
                    }

                    override fun onLongItemClick(view: View?, position: Int) {
                    }
                }
            ))
            initRecommendListener()
        }
        // The isRegistered check stops a second register call when the view is recreated while
        // still subscribed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Built on first tap or use, bound to this fragment through CardContext.
     */
    private val insertCardHandlerDelegate by lazy {
        InsertCardHandler(CardContext())
    }

    private fun dealClick(position: Int) {
        val adapter = rv?.adapter
        if (adapter is DefaultCyberAdapter) {
            // A tap outside the adapter's list gives null here and is ignored; only
            // DefaultCyberAdapter lists are handled.
            adapter.list.getOrNull(position)?.let {
                getInsertCardHandler().dealClick(position, it.data)
            }
        }
    }

    private fun getInsertCardHandler(): InsertCardHandler {
        return insertCardHandlerDelegate
    }

    override fun onDataUpdateFinished(model: ComponentModel?) {
        super.onDataUpdateFinished(model)
    }

    private fun getRecommendModel(): ComponentModel? {
        // Returns the first page component that is a RecommendListComponentModelV1, or null when
        // there is no page model or no such component.
        return cyberPageContext?.getPageModel()?.componentModels?.find {
            it is RecommendListComponentModelV1
        }
    }

    /**
     * Inner, so the handler reads this fragment's rv and cyberPageContext at call time rather than
     * a snapshot.
     */
    inner class CardContext : InsertCardContext {
        override fun getLifecycle(): Lifecycle {
            // requireActivity throws if the fragment is not attached, so the handler must call
            // this only while attached.
            return requireActivity().lifecycle
        }

        /**
         * Parses the recommend component's dataBinding text into a fresh JSONObject on each call;
         * null when any link is missing.
         */
        override fun getRecDataBinding(): JSONObject? = getRecommendModel()
                ?.componentProtocol
                ?.dataBinding
                ?.let { JSON.parseObject(it) }

        override fun insertCard(data: JSONArray, recPosition: Int) {
            val rvCount = rv?.adapter?.itemCount ?: 0
            // Only existing rows are valid targets: with 10 items, recPosition 0 to 9 inserts and
            // 10 does nothing.
            if (recPosition in 0..<rvCount) {
                // Only the first element of data is used; an empty array or a non-object first
                // element ends the call.
                val dataItem =
                    data.getJSONObject(0) ?: return
                val model =
                    getRecommendModel() ?: return
                val itemModel =
                    model.getItemModelWithData(dataItem)
                        ?: return
                cyberPageContext
                    ?.insertCard(recPosition, itemModel)
            }
        }

    }

    private fun initRecommendListener() {
        // isFullScreenStyleEnabled returns false, so this returns here and nothing below runs.
        if (!isFullScreenStyleEnabled()) return

        if (hasRegisterScrollListener) {
            TLog.logi(TAG, "Scroll listener already registered")
            return
        }

        hasRegisterScrollListener = true
        loadStrategyListener = object : StrategyRepository.LoadStrategyListener {
            override fun onSuccess(param: JSONObject?) {
                if (param != null) {
                    // The loaded strategy is registered first so the lookup below can find it.
                    TipsStrategyManager.getInstance().register(param)
                    val tipsStrategy = TipsStrategyManager.getInstance().getStrategy(
                        "Page_Workbench_Buyer_v3",
                        "scroll_down"
                    )
                    // Both configs are needed, because the scroll target and the posted event use
                    // them.
                    if (tipsStrategy?.eventConfig != null && tipsStrategy.decisionConfig != null) {
                        val event = tipsStrategy.eventConfig
                        val decisionConfig = tipsStrategy.decisionConfig
                        addScrollListener(event, decisionConfig)
                    }
                }
            }

            override fun onFail() {
                TLog.logi(TAG, "Failed to load strategy")
            }
        }.also {
            StrategyRepository.getInstance().addListener(it)
        }
    }

    private fun addScrollListener(
        event: EventConfig,
        decisionConfig: DecisionConfig
    ) {
        // For example, scrolledPage 3 gives target position 12.
        val targetPosition = event.triggerConfig.scrolledPage * 4
        TLog.logi(TAG, "Target scroll position: $targetPosition")
        rv?.addOnScrollListener(
            ScrollerPositionHelper(targetPosition, object :
                ScrollerPositionHelper.StickyStateListener {
                override fun onPositionReach() {
                    // The listener stays attached after firing, so this flag keeps later scrolls
                    // past the target silent.
                    if (hasSendAiTipsEvent) return

                    hasSendAiTipsEvent = true
                    TLog.logi(TAG, "Target position reached, posting AiTipsEvent")
                    EventBus.getDefault().post(
                        SceneDecisionEvent(event, decisionConfig)
                    )
                }
            }
            )
        )
    }

    /**
     * Returns false and logs an error on every call.
     */
    private fun isFullScreenStyleEnabled(): Boolean {
        return false.also { TLog.loge(TAG, "Full screen style not enabled") }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: AiTabEvent?) {
        // A null event or enabled other than true is ignored; initRecommendListener still applies
        // its own checks.
        if (event?.enabled == true) {
            TLog.logi(TAG, "on event bar style change")
            initRecommendListener()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Guarded because onDestroyView may already have unregistered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_workbench_rec_fragment
    }

    override fun onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        loadStrategyListener?.let {
            StrategyRepository.getInstance().removeListener(it)
        }
        loadStrategyListener = null
        // Cleared so the next view can attach a new strategy listener and post the event again.
        hasRegisterScrollListener = false
        hasSendAiTipsEvent = false

        super.onDestroyView()
    }
}
