/*
 * Renders a coin score card as a vertical Epoxy list with four sections: a score header, an
 * optional double-score title, a grid of ability tabs, and the selected ability's task rows with
 * an expand/collapse footer. bindData stores the model, adjusts the selection and animation flags,
 * then schedules a rebuild. Each rebuild reads shared state: the selected categoryIndex, the
 * visible-row counts per category in expandStatus2, and the animation flags. Tab and footer clicks
 * change that state and call invalidate. createView must run before bindData, because bindData and
 * every rebuild use the lateinit recyclerView.
 */
package com.alibaba.wireless.anchor.feature.workbrench.coin

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.Carousel
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyRecyclerView
import com.airbnb.epoxy.EpoxyVisibilityTracker
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.anchor.core.helper.GridVertical3ViewNoSnap
import com.alibaba.wireless.anchor.core.helper.GridVertical3ViewNoSnapModel_
import com.alibaba.wireless.anchor.core.helper.withModels
import com.alibaba.wireless.anchor.feature.workbrench.coin.data.NewCoinPOJO
import com.alibaba.wireless.anchor.feature.workbrench.coin.views.CoinBodyBottomView_
import com.alibaba.wireless.anchor.feature.workbrench.coin.views.CoinBodyItemView_
import com.alibaba.wireless.anchor.feature.workbrench.coin.views.CoinBodyLinearLayoutModel_
import com.alibaba.wireless.anchor.feature.workbrench.coin.views.CoinBodySecondDoubleScoreHeaderView_
import com.alibaba.wireless.anchor.feature.workbrench.coin.views.CoinHeadView_
import com.alibaba.wireless.anchor.feature.workbrench.coin.views.CoinTabView
import com.alibaba.wireless.anchor.feature.workbrench.coin.views.CoinTabView_
import com.alibaba.wireless.nav.Nav
import com.alibaba.wireless.roc.component.RocUIComponent
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.Handler_
import io.reactivex.disposables.CompositeDisposable
import java.util.Calendar

/**
 * Also acts as the tab views' animation-end listener. Every CoinTabView is handed this component,
 * so a finished tab animation calls onEndToStarHeaderAnimate here.
 */
class CoinComponent(context: Context?) : RocUIComponent<NewCoinPOJO>(context),
    CoinTabView.CoinTabViewAnimateEnd {
    private var model: NewCoinPOJO.NewCoinModel? = null
    /**
     * Lets the grid's first visibility callback force exactly one extra rebuild; later callbacks
     * leave it false and do nothing.
     */
    internal var isFirst = true

    private lateinit var recyclerView: EpoxyRecyclerView
    private val compositeDisposable = CompositeDisposable()

    override fun getTransferClass(): Class<NewCoinPOJO> {
        return NewCoinPOJO::class.java
    }

    /**
     * Null data leaves the previous model, flags and visibility untouched.
     */
    override fun bindData(data: Any?) {
        super.bindData(data)
        if (data == null) {
            return
        }

        model = (data as? NewCoinPOJO)?.model
        // Keeps the remembered tab inside the new list. With a previous index of 4 and a new list
        // of 3 abilities, the index falls back to 0. An empty or missing list also gives 0, which
        // buildModels never uses to index.
        if (categoryIndex >= (model?.abilityList?.size ?: 0)) {
            categoryIndex = 0
        }
        // Resetting here means the king backgrounds and styles chosen in buildModels are only
        // reached if something sets isKing after binding.
        isKing = false
        // Any other animation value, including null, turns the tab animation off.
        isOpenAnimate = "double" == model?.animation || "tmp_double" == model?.animation

        // The flag can only go from false to true. Without animation it turns on at once. With
        // "double" or "tmp_double" it stays off until a tab reports its animation end, and a later
        // rebind never turns it back off.
        if (!cardDoubleScoreAnimateFlagAndShow) {
            cardDoubleScoreAnimateFlagAndShow = !isOpenAnimate
        }

        // The rebuild is posted 100 ms later on the shared handler, so it runs after the
        // visibility change below has been applied.
        Handler_.getInstance().postDelayed(Runnable { invalidate() }, 100)

        // An empty abilityList hides the whole list, and any other data shows it again.
        if (model?.abilityList?.isEmpty() == true) {
            recyclerView.visibility = View.GONE
        } else {
            recyclerView.visibility = View.VISIBLE
        }
    }

    /**
     * Asks Epoxy to run buildModels again; every state change in this class goes through here to
     * reach the screen.
     */
    fun invalidate() {
        recyclerView.requestModelBuild()
    }

    /**
     * Inflates the list layout and wires buildModels as the model source, so the list rebuilds
     * only when invalidate is called.
     */
    override fun createView(): View {
        val view =
            LayoutInflater.from(mContext).inflate(R.layout.anchor_workbrench_rv_component, null)
        recyclerView = view.findViewById<View>(R.id.recycler_view) as EpoxyRecyclerView

        val linearLayoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = linearLayoutManager
        // Attaching the tracker is what makes the grid's onVisibilityStateChanged callback fire at
        // all.
        val epoxyVisibilityTracker = EpoxyVisibilityTracker()
        epoxyVisibilityTracker.attach(recyclerView)

        // Both the view animation and the item animator are cleared, so rebuilt rows swap in
        // without change animations.
        recyclerView.setAnimation(null)
        recyclerView.itemAnimator = null
        // 在这里添加你要展示的数据

        recyclerView.withModels(this::buildModels)

        return view
    }

    /**
     * Reads the component's model once at the start, so a rebuild works on one consistent snapshot
     * of the data while the click handlers read this.model when tapped.
     */
    private fun buildModels(controller: EpoxyController) {
        val model: NewCoinPOJO.NewCoinModel? = model

        // The background resource is applied after the colour, so the drawable replaces the solid
        // colour on the list.
        if (isKing) {
            recyclerView.setBackgroundColor(Color.parseColor("#FCF5E7"))
            recyclerView.setBackgroundResource(R.drawable.anchor_workbrench_coin_king_bg)
        } else {
            recyclerView.setBackgroundColor(Color.parseColor("#F7F8FA"))
            recyclerView.setBackgroundResource(R.drawable.anchor_workbrench_coin_bg)
        }

        // head：积分
        val scoreText: String? = model?.summary?.scoreText
        // The header is left out entirely when there is no score text, even if a history URL
        // exists.
        if (!TextUtils.isEmpty(scoreText)) {
            CoinHeadView_()
                .id("coinHeadView")
                .isking(isKing)
                .title(scoreText)
                .clicklistener {
                    // Round-trips the summary through fastjson to get a flat map. Each value is
                    // turned into its string form for the tracking call, so nested objects arrive
                    // as their JSON text.
                    val map =
                        JSONObject.parseObject(JSONObject.toJSON(this.model?.summary).toString())

                    val params: MutableMap<String, String?> = HashMap()
                    val entrySet: Set<String> = map.keys
                    for (key in entrySet) {
                        params[key] = map[key].toString()
                    }
                    DataTrack.getInstance().viewClick(
                        "Page_AMLiveAnchorWorkBench",
                        "host_workbench_score_detail",
                        params
                    )
                    Nav.from(mContext).to(Uri.parse(this.model?.summary?.scoreHistoryUrl))
                }
                .addTo(controller)
        }

        // 双倍分标题
        if (cardDoubleScoreAnimateFlagAndShow) {
            // This title appears only once the animation flag is on, which is the same gate that
            // enables tab clicks below.
            CoinBodySecondDoubleScoreHeaderView_()
                .id("coinBodySecondDoubleScoreHeaderView")
                .setking(isKing)
                .doubleScore(model?.doubleScore ?: false)
                .textTitle(model?.doubleScoreTips?.text ?: "")
                .animateFlag(isOpenAnimate)
                .clicklistener {
                    // A null link makes the tap do nothing; an empty string is still passed to
                    // navigation.
                    val linkUrl: String? = this.model?.doubleScoreTips?.linkUrl
                    linkUrl?.let {
                        Nav.from(mContext).to(Uri.parse(linkUrl))
                    }
                }
                .addTo(controller)
        }

        // tabs
        if (model != null) {
            // The tab grid is added only for a non-empty ability list; with no abilities, the
            // header and title can still render.
            if ((model?.abilityList != null) && model.abilityList?.isEmpty() == false) {

                // 已经拿到组件数据，构建tab
                GridVertical3ViewNoSnapModel_()
                    .id("carousel")
                    .hasFixedSize(true)
                    .king(isKing)
                    .onVisibilityStateChanged(object :
                        OnModelVisibilityStateChangedListener<GridVertical3ViewNoSnapModel_, GridVertical3ViewNoSnap> {
                        override fun onVisibilityStateChanged(
                            model: GridVertical3ViewNoSnapModel_,
                            view: GridVertical3ViewNoSnap,
                            visibilityState: Int
                        ) {
                            // Only the first visibility change triggers a rebuild, after which the
                            // flag stops further ones.
                            if (isFirst) {
                                invalidate()
                                isFirst = false
                            }
                        }

                    })
                    .padding(Carousel.Padding.dp(0, 0, 3, 3, 1))
                    .models(ArrayList<CoinTabView_>().apply {

                        model?.abilityList?.forEachIndexed { cIndex, item ->
                            if (!expandStatus2.containsKey(item.name)) {
                                expandStatus2[item.name] = bodyItemDataCount
                            }

                            add(
                                CoinTabView_()
                                    .id("coinTabView$cIndex-$cIndex")
                                    .isking(isKing)
                                    .animateName(model.animation ?: "double")
                                    .title(item.name)
                                    .coin(item.score.toString())
                                    .isselect(cIndex == categoryIndex)
                                    .progress(item.score)
                                    .cIndex(cIndex)
                                    .startAnimateDouble(cardDoubleScoreAnimateFlagAndShow)
                                    .openAnimateFlag(isOpenAnimate)
                                    .maxprogress(item.maxScore)
                                    .listSize(model.abilityList?.size ?: 0)
                                    .doubleScoreFlag(if (model.doubleScore) true else false)
                                    .coinTabViewAnimateEnd(this@CoinComponent)
                                    .clicklistener {
                                        // Taps are ignored while the tab animation is still
                                        // pending. Once enabled, a tap selects the tab, clears
                                        // expandStatus, rebuilds the list and tracks the tapped
                                        // item's fields.
                                        if (cardDoubleScoreAnimateFlagAndShow) {
                                            categoryIndex = cIndex
                                            expandStatus.clear()
                                            invalidate()

                                            val map =
                                                JSONObject.parseObject(JSONObject.toJSON(item).toString())
                                            val params: MutableMap<String, String?> = HashMap()
                                            val entrySet: Set<String> = map.keys
                                            for (key in entrySet) {
                                                params[key] = map[key].toString()
                                            }

                                            // The event name embeds the ability's score rather
                                            // than its index, so two tabs with equal scores report
                                            // the same event name.
                                            DataTrack.getInstance().viewClick(
                                                "Page_AMLiveAnchorWorkBench",
                                                "host_workbench_category_${item.score}",
                                                params
                                            )
                                        }
                                    }
                            )
                        }
                    })
                    .addTo(controller)
            }
        }

        // body：一个list
        val items: MutableList<NewCoinPOJO.NewCoinModel.Item>? =
            if (model?.abilityList?.size ?: 0 == 0) ArrayList() else model?.abilityList?.get(
                categoryIndex
            )?.items

        // An empty or missing item list skips the body and its footer together.
        if (items != null && items.isNotEmpty()) {
            CoinBodyLinearLayoutModel_()
                .id("coinBodyLinearLayout")
                .padding(Carousel.Padding.dp(0, 0, 9, 9, 0))
                .isBg(true)
                .models(ArrayList<CoinBodyItemView_>().apply {

                    val categoryName: String? = model?.abilityList?.get(categoryIndex)?.name
                    // The visible-row count for the selected category. It is null only for a name
                    // never registered by the tab loop, and then no rows are added.
                    val data = expandStatus2[categoryName]

                    items.forEachIndexed { indexFirst, item ->
                        if (data != null && expandStatus2[model?.abilityList?.get(
                                categoryIndex
                            )?.name] != null
                        ) {
                            // Shows rows whose index is below count minus one. The collapsed count
                            // of 3 shows indices 0 and 1, two rows. The expanded value 99999 shows
                            // up to 99998 rows, which in practice means all of them.
                            if ((data - 1) > indexFirst) {
                                // The id includes Math.random(), so every rebuild gives each row a
                                // new id and Epoxy binds it as a new model instead of matching the
                                // previous one.
                                add(
                                    CoinBodyItemView_()
                                        .id(
                                            "coinTabView${indexFirst}" +
                                                    "-${indexFirst}-${item.name} ${Math.random()}"
                                        )
                                        .boolFirstIndex(indexFirst == 0)
                                        .title(item.name)
                                        .coin(item.score.toString())
                                        .isking(isKing)
                                        .progress(item.score)
                                        .progresssecond(item.avgScore)
                                        .maxprogress(item.maxScore)
                                        .cointotel("/${item.maxScore}分")
                                        .ishigh(item.score > item.avgScore)
                                        .achieve(item.task.tips)
                                        .clicklistener {
                                            // Navigation happens before tracking; a null action
                                            // URL is passed straight to Uri.parse.
                                            val urlString = item.task?.actionUrl
                                            Nav.from(mContext).to(Uri.parse(urlString))

                                            val map =
                                                JSONObject.parseObject(JSONObject.toJSON(item).toString())
                                            val params: MutableMap<String, String?> = HashMap()
                                            val entrySet: Set<String> = map.keys
                                            for (key in entrySet) {
                                                params[key] = map[key].toString()
                                            }
                                            DataTrack.getInstance().viewClick(
                                                "Page_AMLiveAnchorWorkBench",
                                                "host_workbench_task_${item.indexCode}",
                                                params
                                            )
                                        }
                                )
                            }
                        }
                    }
                })
                .addTo(controller)

            if (model?.abilityList?.get(categoryIndex)?.name != null) {
                val categoryCountIndex: String? = model?.abilityList?.get(categoryIndex)?.name
                val data = expandStatus2[categoryCountIndex]
                if (data != null) {

                    // The footer is shown when the category has at least 3 items. With exactly 3
                    // items, collapsed shows 2 rows and the footer reveals the third.
                    if ((model?.abilityList?.get(categoryIndex)?.items?.size ?: 0) >= bodyItemDataCount) {

                        CoinBodyBottomView_()
                            .id("coinBodyBottomView")
                            .isking(isKing)
                            .expandOpen(data == bodyItemDataCount)// data== bodyItemDataCount代表收缩
                            .clicklistener {
                                // 99999 表示展开全部
                                if (expandStatus2[categoryCountIndex] != 99999) {
                                    // Toggles between the expand-all value and the collapsed
                                    // count. A count other than 99999 always expands first.
                                    expandStatus2[categoryCountIndex] = 99999
                                } else {
                                    expandStatus2[categoryCountIndex] = bodyItemDataCount
                                }
                                // The footer's own expandOpen state comes from the map, so it only
                                // changes after this rebuild.
                                invalidate()
                            }
                            .addTo(controller)
                    }
                }
            }
        }
    }

    /**
     * Only expandStatus is cleared here. expandStatus2 keeps its per-name counts for as long as
     * this object lives.
     */
    override fun onDestroy() {
        compositeDisposable.dispose()
        expandStatus.clear()
        super.onDestroy()
    }

    /**
     * Runs when a tab finishes its animation. The guard makes only the first callback rebuild,
     * even though every tab gets this listener.
     */
    override fun onEndToStarHeaderAnimate() {
        if (!cardDoubleScoreAnimateFlagAndShow) {
            cardDoubleScoreAnimateFlagAndShow = true
            invalidate()
        }
    }

    /**
     * Index into model.abilityList of the selected tab. bindData keeps it inside the list's range.
     */
    internal var categoryIndex = 0
    /**
     * Collapsed row count per category. Both the row filter and the footer threshold compare
     * against it, and the footer treats a stored value equal to it as collapsed.
     */
    private var bodyItemDataCount = 3

    private val expandStatus = mutableMapOf<String, Boolean>()
    /**
     * Visible-row count per category name, holding either the collapsed count or 99999 for
     * expanded. Because it is keyed by name, categories with the same name share one state.
     */
    private val expandStatus2 = mutableMapOf<String?, Int>()

    private var isKing = false
    private var isOpenAnimate = true

    /**
     * Starts false so the first bind decides it. It gates both the double-score title and tab
     * selection, and is passed to each tab as startAnimateDouble.
     */
    private var cardDoubleScoreAnimateFlagAndShow = false

    private var currentDataCount = 0

    companion object {
        @JvmStatic
        private lateinit var TIME: Calendar
    }
}
