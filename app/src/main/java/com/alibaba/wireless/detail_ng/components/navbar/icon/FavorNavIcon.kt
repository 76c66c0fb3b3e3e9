/*
 * Drives the favourite button in the detail page's navigation bar. It reads the starting favourite
 * state from businessData and switches between selected and unselected icon URLs. On click, it
 * sends an add or remove request through FavBOV2. The Activity behind the context, reached
 * directly or through a ContextWrapper's baseContext, must implement DetailContextProvider;
 * otherwise both the popup setup in createView and the click handling stop early. isFavor is the
 * shared state: createView and updateView set it from data, the request callback changes it
 * through setFav, and track reads it to pick the event name.
 */
package com.alibaba.wireless.detail_ng.components.navbar.icon

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.net.Uri
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.detail_ng.context.DetailContextProvider
import com.alibaba.wireless.detail_ng.utils.fav.AddFavOfferResponseV2
import com.alibaba.wireless.detail_ng.utils.fav.FavBOV2
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.session.RemoteLoginHelper
import com.alibaba.wireless.util.ToastUtils
import de.greenrobot.event.EventBus
import app.detail4.DetailPageState
import app.dialog.ResendDialog
import lannenor.LanneNorController
import app.nav2.NavRouter
import plugin.util.PluginMtopHelper
import app.track.OfferDetailTracker
import java.util.HashMap

/**
 * 收藏按钮
 */
class FavorNavIcon(context: Context, data: JSONObject) : BaseNavIcon(context, data) {

    // 收藏类
    private var favBOV2: FavBOV2? = null

    /**
     * 是否是已收藏
     */
    private var isFavor: Boolean = false

    /**
     * Active icon pair, filled by toNormalStatus or toTransStatus from the base class's down or up
     * variants; setFav paints whichever pair was stored last, so a state change keeps the bar's
     * current look.
     */
    private var selectedIcon: String = ""
    private var unSelectedIcon: String = ""

    /**
     * Built only in createView, and only when a DetailPageState is found; otherwise it stays null,
     * so every later use goes through a null-safe call.
     */
    private var favorPopUpManager: LanneNorController? = null

    override fun createView() {
        super.createView()

        val businessData = businessData
        // A missing businessData object and a missing favorStatus key both give false.
        isFavor = businessData?.getBoolean("favorStatus") ?: false

        // Paints the icon before the popup setup, so the icon is set even when the method returns
        // early below.
        updateLeftIconStatus()

        //初始化收藏弹窗
        var state: DetailPageState?
        val context1 = context.let {
            // Unwraps at most one level: a context wrapped twice or more resolves to null and the
            // popup is skipped.
            if (it is Activity) {
                it
            } else if (it is ContextWrapper) {
                if (it.baseContext is Activity) {
                    it.baseContext
                } else null
            } else null
        }

        state = if (context1 is DetailContextProvider) {
            context1.detailContext
        } else null

        // Without a page state, favorPopUpManager stays null, so the click path later skips
        // setFavBov, setTags and markDataReady.
        if (state == null) {
            return
        }

        favorPopUpManager =
            LanneNorController(context, state)

        favorPopUpManager!!.setPosition(0)
        favorPopUpManager!!.initViews()
    }

    override fun exposeView() {
        track(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Null when createView returned early, so the safe call skips release.
        favorPopUpManager?.release()
    }

    override fun onItemClick() {
        val context1 = context.let {
            if (it is Activity) {
                it
            } else if (it is ContextWrapper) {
                if (it.baseContext is Activity) {
                    it.baseContext
                } else null
            } else null
        }

        var state: DetailPageState? = if (context1 is DetailContextProvider) {
            context1.detailContext
        } else null

        if (state == null) {
            return
        }

        // favBOV2 is made on the first click and reused afterwards, so from then on its own
        // favorited flag, not isFavor, decides add or remove. For example, offerKey "123" gives
        // FavBOV2(123) and an empty key gives -1; a non-numeric key makes toLong throw
        // NumberFormatException.
        if (favBOV2 == null) {
            val offerId = state.offerKey
            if (!TextUtils.isEmpty(offerId)) {
                favBOV2 = FavBOV2(offerId.toLong())
            } else {
                favBOV2 = FavBOV2((-1).toLong())
            }
            // Seeds the object with the state loaded by createView or updateView.
            favBOV2?.favorited = isFavor
            favorPopUpManager?.setFavBov(favBOV2)
        }

        val callback = object : FavBOV2.ResonseCallbackV2 {
            override fun onDone(result: NetResult?) {
                // A result arriving on a non-Activity context, or after the page starts finishing,
                // is dropped without touching the icon.
                if (context1 !is Activity) {
                    return
                }

                if ((context1 as Activity).isFinishing) {
                    return
                }

                val map = HashMap<String, String?>()
                map.put("offerId", state?.offerKey)

                val favBov = favBOV2
                // The branch follows favBOV2's favorited flag as it stands when the response
                // arrives, not which request was sent: true shows the selected icon and hands any
                // returned tag list to the popup, false shows the unselected icon and the cancel
                // toast.
                if (favBov != null && favBov.isFavorited) {
                    setFav(true)

                    if (result != null && result.data != null) {
                        // The cast expects the payload to be an AddFavOfferResponseV2; any other
                        // type throws ClassCastException.
                        val success: AddFavOfferResponseV2 =
                            result.data as AddFavOfferResponseV2
                        if (success.getData() != null) {
                            OfferDetailTracker.trackClick(
                                context,
                                "Fav_FastAddCustomTag"
                            )
                            if (favorPopUpManager != null) {
                                favorPopUpManager?.setTags(success.getData().tagList)
                            }
                        }
                    }
                } else {
                    favorPopUpManager?.markDataReady()
                    setFav(false)
                    ToastUtils.showToastSafe(
                        1,
                        "取消收藏成功",
                        false
                    )

                    val event = PluginMtopHelper()
                    EventBus.getDefault().post(event)
                }
            }

            override fun onFail(errorCode: String?, errorMessage: String?) {
                if (context1 !is Activity) {
                    return
                }

                if ((context1 as Activity).isFinishing) {
                    return
                }
                // A full-storage error code opens a dialog whose confirm button navigates to the
                // workbench page. Any other error shows errorMessage, or a fixed failure text when
                // errorMessage is null or empty.
                if ("STORAGE_HAS_FULL" == errorCode) {
                    val textResendKey = "取消"
                    val text1ResendKey = "去清理"
                    ResendDialog.create(
                        context1 as Activity,
                        "收藏失败",
                        "收藏夹已达到上限", textResendKey, text1ResendKey, object : ResendDialog.ResendCallback() {
                            override fun onCancel() {
                                super.onCancel()
                            }

                            override fun onConfirm() {
                                super.onConfirm()
                                val workbenchUrl = "http://workbench.fav.m.market.example/index.html"
                                NavRouter.create(getContext()).navigate(Uri.parse(workbenchUrl))
                            }
                        }).setIcon(R.drawable.dialog_icon_warn)
                } else {
                    if (!android.text.TextUtils.isEmpty(errorMessage)) {
                        ToastUtils.showToastSafe(
                            2,
                            errorMessage,
                            false
                        )
                    } else {
                        ToastUtils.showToastSafe(
                            2,
                            "收藏失败",
                            false
                        )
                    }
                }
            }
        }
        // When logged out, an empty listener is registered with RemoteLoginHelper before the
        // request is sent.
        if (!RemoteLoginHelper.isLoggedIn()) {
            RemoteLoginHelper.setIgnoreRequestListener { }
        }
        // For example, favorStatus true from data makes the first click a removal, and false makes
        // it an addition.
        if (favBOV2 != null && favBOV2!!.isFavorited) {
            favBOV2?.removeFavorite(callback)
        } else {
            favBOV2?.addFavorite(callback)
        }
    }

    /**
     * Stores the down-variant pair as active and repaints at once for the current isFavor.
     */
    override fun toNormalStatus() {
        unSelectedIcon = iconDown
        selectedIcon = selectedIconDown
        if (isFavor) {
            iconImage?.setImageUrl(selectedIconDown)
        } else {
            iconImage?.setImageUrl(iconDown)
        }
    }

    /**
     * Stores the up-variant pair as active and repaints at once for the current isFavor.
     */
    override fun toTransStatus() {
        unSelectedIcon = iconUp
        selectedIcon = selectedIconUp
        if (isFavor) {
            iconImage?.setImageUrl(selectedIconUp)
        } else {
            iconImage?.setImageUrl(iconUp)
        }
    }

    /**
     * Changes isFavor and paints the icon from the active pair; it does not touch favBOV2.
     */
    private fun setFav(favorStatus: Boolean) {
        isFavor = favorStatus
        if (!favorStatus) {
            iconImage?.setImageUrl(unSelectedIcon)
        } else {
            iconImage?.setImageUrl(selectedIcon)
        }
    }

    override fun trackClick() {
        track(true)
    }

    /**
     * isFavor is set before super.updateView runs, so any override called during the base update
     * reads the new value. An existing favBOV2 is not refreshed, so a later click still acts on
     * its own flag.
     */
    override fun updateView(newData: JSONObject) {
        var businessData: JSONObject? = newData.getJSONObject("businessData")
        isFavor = businessData?.getBoolean("favorStatus") ?: false

        super.updateView(newData)
        updateLeftIconStatus()
    }

    /**
     * The event name depends on isFavor when called: if favoured, the cancel path is used,
     * otherwise the favour path. Arguments are looked up under the favour path first, falling back
     * to the cancel path. spm-cnt is added to whichever map is found, and when neither exists a
     * null map is passed on.
     */
    private fun track(isClick: Boolean) {
        val trackJsonStr: String =
            if (isFavor) "/1688.od_offerdetail.head.favor_cancel" else "/1688.od_offerdetail.head.favor"
        var trackJson: HashMap<String, String>? =
            trackInfo?.getClickArgs("/1688.od_offerdetail.head.favor")
        if (trackJson == null) {
            trackJson = trackInfo?.getClickArgs("/1688.od_offerdetail.head.favor_cancel")
        }
        trackJson?.put("spm-cnt", "a262eq.8239380/24V2.head")

        if (isClick) {
            OfferDetailTracker.trackClickWithArgs(context, trackJsonStr, trackJson)
        } else {
            OfferDetailTracker.trackExposeWithArgs(context, trackJsonStr, trackJson)
        }
    }


    /**
     * Repaints from isFavor without changing it; both branches go through setFav.
     */
    private fun updateLeftIconStatus() {
        if (isFavor) {
            setFav(true)
        } else {
            setFav(false)
        }
    }
}
