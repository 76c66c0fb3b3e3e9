/*
 * Shows a mission panel in an Epoxy list: a row of tabs, an optional header item, either the
 * selected tab's cards or an empty placeholder, and a footer link. createView inflates the layout,
 * registers on the EventBus and installs the model-building callback; bindData stores the model
 * and calls invalidate, which rebuilds the list, so createView must run before bindData. The
 * selected tab index is a static field on AnchorHomeActivity, shared by every instance, and is
 * seeded from the payload's tabIndex only on the first bind after the activity opens. Card clicks
 * go through jumpUrl, which claims a task over Mtop, opens a share screen or follows a link. A
 * successful claim and a RefreshWorkbenchEvent both post a refreshComponent event on the component
 * bus.
 */
package com.alibaba.wireless.anchor.feature.workbrench.mission

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.airbnb.epoxy.Carousel
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyRecyclerView
import com.airbnb.epoxy.EpoxyVisibilityTracker
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.anchor.activity.AnchorHomeActivity
import com.alibaba.wireless.anchor.core.helper.GridVertical3ViewNoSnapModel_
import com.alibaba.wireless.anchor.core.helper.withModels
import com.alibaba.wireless.anchor.event.RefreshWorkbenchEvent
import com.alibaba.wireless.anchor.feature.workbrench.coin.views.CoinBodyLinearLayoutModel_
import com.alibaba.wireless.anchor.feature.workbrench.mission.data.MissionPOJO
import com.alibaba.wireless.anchor.feature.workbrench.mission.data.ReceiveTaskModel
import com.alibaba.wireless.anchor.feature.workbrench.mission.views.MissionBodyItem_
import com.alibaba.wireless.anchor.feature.workbrench.mission.views.MissionEmptyItem_
import com.alibaba.wireless.anchor.feature.workbrench.mission.views.MissionFooterItemView_
import com.alibaba.wireless.anchor.feature.workbrench.mission.views.MissionTabItem_
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData
import com.alibaba.wireless.nav.Nav
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.popview.PopViewManager
import com.alibaba.wireless.roc.component.RocUIComponent
import com.alibaba.wireless.roc.event.ComponentEvent
import com.alibaba.wireless.share.model.ShareModel
import com.alibaba.wireless.util.ToastUtil
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import io.reactivex.disposables.CompositeDisposable
import java.io.Serializable

class MissionComponent(context: Context?) : RocUIComponent<MissionPOJO>(context) {

    /**
     * Assigned only in createView; bindData and invalidate both touch it, so calling them first
     * throws an uninitialized lateinit error.
     */
    private lateinit var recyclerView: EpoxyRecyclerView
    /**
     * Latest parsed payload; the model builder reads it on every rebuild, so each rebuild reflects
     * the last bindData.
     */
    internal var model: MissionPOJO.Model? = null
    /**
     * Set from the selected tab's code in bindData and from the clicked position in the tab click
     * listener.
     */
    internal var isFlowMission = false
    private val compositeDisposable = CompositeDisposable()
    private var currentIndex = 0

    override fun getTransferClass(): Class<MissionPOJO> {
        return MissionPOJO::class.java
    }

    override fun bindData(data: Any?) {
        super.bindData(data)
        // Null data returns early and leaves the previous model and list unchanged.
        if(data == null) return
        this.model = (data as? MissionPOJO)?.model
        // Only the first bind after the flag is raised adopts the payload's tabIndex (a missing
        // value gives 0); later binds keep whatever tab the user picked.
        if (AnchorHomeActivity.isActivityFirstOpen) {
            AnchorHomeActivity.missionSelectIndex =
                    model?.tabIndex?.toInt() ?: 0
            AnchorHomeActivity.isActivityFirstOpen = false
        }
        // getOrNull turns an out-of-range index into a null code, so isFlowMission becomes false
        // instead of throwing.
        val code = model?.tabs?.getOrNull(AnchorHomeActivity.missionSelectIndex)?.code
        isFlowMission = code == "taskFlow"
        invalidate()
        // Only an empty tab list hides the list; a null tab list takes the else branch and just
        // sets the background.
        if(model?.tabs?.isEmpty() == true){
            recyclerView.visibility = View.GONE
        } else {
            recyclerView.setBackgroundResource(R.drawable.anchor_mission_rv_bg)
        }
    }

    override fun createView(): View {
        // The guard stops a second registration if createView runs more than once.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
        var view = LayoutInflater.from(mContext).inflate(R.layout.anchor_workbrench_rv_mission_component,null)
        recyclerView = view.findViewById(R.id.recycler_view)
        val linearLayoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = linearLayoutManager
        var visibilityTracker = EpoxyVisibilityTracker()
        visibilityTracker.attach(recyclerView)
        // With both animations off, a tab switch swaps the items without change animations.
        recyclerView.setAnimation(null)
        recyclerView.itemAnimator = null
        // Runs on every requestModelBuild; with null or empty tabs it adds no models, leaving the
        // list blank.
        recyclerView.withModels {
            var tabs = model?.tabs ?: return@withModels
            if (tabs.isEmpty()) return@withModels
            GridVertical3ViewNoSnapModel_().apply {
                id("tabscontainer")
                transparentColor(true)
                hasFixedSize(true)
                padding(Carousel.Padding.dp(0, 0, 0, 0, 1))
                // Tab ids are position based, and the selected flag compares each position with
                // the shared index.
                models(tabs.mapIndexed { index, t ->
                    MissionTabItem_()
                        .id("mission_tabview-$index")
                        .titlePic(t.titlePic)
                        .issellect(index == AnchorHomeActivity.missionSelectIndex)
                        .clicklistener {
                            // A click writes the shared index and rebuilds; here the flow flag
                            // follows position 2 rather than the tab code.
                            AnchorHomeActivity.missionSelectIndex =
                                index
                            isFlowMission = AnchorHomeActivity.missionSelectIndex == 2
                            invalidate()
                        }
                })
            }.addTo(this)
            // Null when the shared index is outside the tab list, which routes the build to the
            // empty placeholder.
            var cards = model?.tabs?.getOrNull(AnchorHomeActivity.missionSelectIndex)?.cards
            // The header id carries the tab index, so switching tabs yields a distinct header
            // model.
            model?.tabs?.getOrNull(AnchorHomeActivity.missionSelectIndex)?.header?.let { header ->
                MissionBodyItem_().apply {
                    id("missionquery-${AnchorHomeActivity.missionSelectIndex}")
                    aisHeader(true)
                    formatNames(header.formatNames)
                    description(header.description)
                    action(header.action)
                    clicklistener {
                        // Requires the inflated view's context to be an AnchorHomeActivity, or the
                        // cast throws.
                        PopViewManager.getInstance().show(view.context as AnchorHomeActivity, header.action.linkUrl)
                    }
                }.addTo(this)
            }
            // Non-empty cards build the card group; null or empty cards build a placeholder with
            // the tab's noDataText.
            if (cards.isNullOrEmpty().not()) {
                CoinBodyLinearLayoutModel_().apply {
                    id("body")
                    backgroundRes(R.drawable.anchor_mission_linearview_bg)
                    padding(Carousel.Padding.dp(9,0,9,9,0))
                    // The first and last flags mark the ends, e.g. with 3 cards index 0 is first
                    // and index 2 is last.
                    models(cards!!.mapIndexed { index, t ->
                        MissionBodyItem_()
                            .id("index_card_$index")
                            .action(t.action)
                            .boolFirstIndex(index == 0)
                            .description(t.description)
                            .formatNames(t.formatNames)
                            .prefixItem(t.prefixItem)
                            .cardTitle(model?.tabs?.get(AnchorHomeActivity.missionSelectIndex)?.cardTitle)
                            .boolEndIndex(index == cards!!.size - 1)
                            .clicklistener {
                                jumpUrl(t.id, t.action)
                            }
                    })
                }.addTo(this)
            } else {
                CoinBodyLinearLayoutModel_().apply {
                    id("body_empty")
                    backgroundRes(R.drawable.anchor_mission_linearview_bg_footer)
                    padding(Carousel.Padding.dp(9,12,9,9,0))
                    models(listOf<EpoxyModel<*>>(MissionEmptyItem_()
                        .id("empty_item_view1")
                        .noDataText(model?.tabs?.getOrNull(AnchorHomeActivity.missionSelectIndex)?.noDataText)))
                }.addTo(this)
            }
            // The footer "more" link appears only when the tab has cards.
            model?.tabs?.getOrNull(AnchorHomeActivity.missionSelectIndex)?.let { tab ->
                if(cards.isNullOrEmpty().not())
                    MissionFooterItemView_().apply {
                        id("footer_item_q")
                        title(tab.moreAction.text)
                        clicklistener {
                            Nav.from(mContext)
                                .to(Uri.parse(tab.moreAction.linkUrl))
                        }
                    }.addTo(this)
            }
        }
        return view
    }

    /**
     * Chooses the click behaviour from the action type; only the first branch calls the network.
     */
    internal fun jumpUrl(id:String,action: MissionPOJO.Model.Tab.Card.Action){
        when (action.type) {
            "task_init" -> {
                // The card id must parse as an integer or toInt throws; after a successful claim
                // the component is flagged for refresh and a refreshComponent event asks the host
                // to reload it.
                receiveTaskReq<ReceiveTaskModel>(id.toInt()){
                    mRocComponent.mRefreshComponent = true
                    mBus.post(ComponentEvent("refreshComponent"))
                }
            }
            "flow_task_init" -> {
                share(action.context)
            }
            "flow_task_processing" -> {
                action.linkUrl?.apply {
                    Nav.from(mContext).to(Uri.parse(this@apply))
                }
            }
            else -> {
                // The fallback follows the link only when it is non-empty and the task is not
                // finished, so a "task_finish" card does nothing.
                if(action.linkUrl.isNotEmpty() && action.type != "task_finish")
                    action.linkUrl?.apply {
                        Nav.from(mContext).to(Uri.parse(this@apply))
                    }
            }
        }
    }

    /**
     * Inline with a reified T so the response model can be converted to T::class at the call site;
     * crossinline because func is called from inside the listener object.
     */
    private inline fun <reified T> receiveTaskReq(taskId:Int,crossinline func:(T) ->Unit){
        var request = MtopApi().apply {
            API_NAME = "mtop.taobao.widgetService.getJsonComponentRequireLogin"
            VERSION = "2.0"
            NEED_SESSION = false
            NEED_ECODE = false
            // The task id goes inside a params map next to the component id and method name.
            put("cid", "streamerScoreTaskReceive:streamerScoreTaskReceive")
            put("methodName", "execute")
            var map = HashMap<String, Any>(1)
            map["taskId"] = taskId
            put("params", map)
        }.run {
            NetRequest(this, MtopResponseData::class.java)
        }
        (ServiceManager.get(
            NetService::class.java
        ) as com.alibaba.wireless.net.NetService).asynConnect(
            request,
            object : NetDataListener {
                override fun onDataArrive(netResult: NetResult) {
                    // Needs data, transport success and API success together; anything else shows
                    // the generic failure toast.
                    if (netResult.data != null && netResult.isSuccess && netResult.isApiSuccess) {
                        var jsonObject = (netResult.data as MtopResponseData).model as JSONObject
                        // The server's success flag counts whether it arrives as the string "true"
                        // or as the boolean true.
                        var isSuccess = (netResult.data as MtopResponseData).data.get("success") == "true" ||
                                (netResult.data as MtopResponseData).data.get("success") == true
                        val errorMsg =
                            (netResult.data as MtopResponseData).data.get("errorMsg").toString()

                        // On success it shows a toast, converts the model to T and hands it to
                        // func; otherwise it shows the server's errorMsg.
                        if (isSuccess) {
                            ToastUtil.showToast("领取成功！")
                            val model =
                                JSON.toJavaObject(jsonObject, T::class.java)
                            func(model)
                        }else {
                            ToastUtil.showToast(errorMsg.toString())
                        }
                    } else {
                        ToastUtil.showToast("领取失败！")
                    }
                }

                override fun onProgress(s: String, progress: Int, total: Int) {
                }
            })
    }

    /**
     * Copies the action's share parameters into a ShareModel and starts the share activity with
     * it.
     */
    fun share(model: MissionPOJO.Model.Tab.Card.Action.Context) {
        // Inside this initializer, model still refers to the parameter, because the new local is
        // not in scope until its declaration ends.
        var model = ShareModel().apply {
            templateUrl = model.shareParam.templateUrlString
            miniAppId = model.shareParam.extraInfo.miniAppId
            path = model.shareParam.extraInfo.miniAppPath
            shareContent = model.shareParam.describe
            shareTitle = model.shareParam.title
            sharePicUrls = model.shareParam.imageUrls
            fromWhere = model.shareParam.source
            typeQr = "imgtext"
            shareUrl = model.shareParam.originUrl
            isUseToken = true
            isCopyTokenEnable = true
            // The template replaces the default only when it is non-empty.
            if (model.shareParam.shareContentStringTemplate.isNotEmpty()) {
                shareTemplate = model.shareParam.shareContentStringTemplate
            }
        }

        // The action string plus setPackage limits delivery to an activity in this app that
        // handles that action; the ShareModel travels as a Serializable extra.
        var intent = Intent("com.alibaba.android.share.ShareActivity").apply {
            putExtra("shareModel", model as Serializable)
            setPackage(mContext.packageName)
        }
        mContext.startActivity(intent)
    }

    /**
     * Only schedules a rebuild through the withModels callback from createView; it needs
     * recyclerView to be assigned.
     */
    fun invalidate(){
        recyclerView.requestModelBuild()
    }

    /**
     * Relays the global RefreshWorkbenchEvent to the component bus as a refreshComponent event.
     */
    @Subscribe
    fun OnEvent(event:RefreshWorkbenchEvent){
        mBus.post(ComponentEvent("refreshComponent"))
    }

    /**
     * Unregistering stops the EventBus from holding this component and delivering events to it
     * after it is destroyed.
     */
    override fun onDestroy() {
        compositeDisposable.dispose()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
