/*
 * A bottom dialog that shows the audience's gifts in a four-column grid and lets the user pick one
 * and send it. fetchListData and sendGiftData make blocking network calls on a pool thread, and
 * the UI work after a fetch is posted back to the main handler. The gift list is shared with the
 * adapter and changed in place, while setSeleceItemData keeps the code, status and click flag that
 * the send button checks. A successful send posts an InteractiveEvent carrying a
 * GiftContentMessage and then refetches the list. The dialog is registered with LiveEventCenter
 * from onCreateView until onDestroyView.
 */
package com.alibaba.wireless.live.view.gift

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.core.util.AliThreadPool
import com.alibaba.wireless.live.business.player.gift.GiftContentMessage
import com.alibaba.wireless.live.view.gift.data.GifSendResponse
import com.alibaba.wireless.live.view.gift.data.GiftDataResponse
import com.alibaba.wireless.livecore.core.LiveCoreBusiness
import com.alibaba.wireless.livecore.core.LiveDataManager
import com.alibaba.wireless.livecore.event.InteractiveEvent
import com.alibaba.wireless.livecore.event.LiveEventCenter
import com.alibaba.wireless.livecore.mtop.realtimereport.RealTimeReportHelper
import com.alibaba.wireless.livecore.view.popwindow.BaseDialogFragment
import com.alibaba.wireless.livecore.view.popwindow.SearchInputPopWindow
import com.alibaba.wireless.livecore.view.radiuslayout.RCLinearLayout
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.nav.Nav
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetService
import decoration.SpaceItemDecoration
import com.alibaba.wireless.user.LoginStorage
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.DisplayUtil
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.util.ToastUtil

class LiveGiftBottomPopWindow : BaseDialogFragment(), LiveEventCenter.IEventObserver, LiveGiftAdapter.OnItemClickListener {
    private var mRootView: View? = null
    private var tvIp: TextView? = null
    private var tvCoinCnt: TextView? = null
    private var tvBrowe: TextView? = null
    private var imgSendGift: TextView? = null

    private var mGridAdapter: LiveGiftAdapter? = null
    /**
     * The same list object is handed to the adapter, so clearing and refilling it here is what the
     * grid displays after a notify call.
     */
    private var liveGiftData: MutableList<LiveGiftData?>? = null
    private var searchInputPopWindow: SearchInputPopWindow? = null

    /**
     * These three fields hold the current selection; sendGiftData reads sendGiftCode, and the send
     * button reads giftStatus and clickSelect.
     */
    private var sendGiftCode: Int? = null
    private var giftStatus: Int? = null
    private var clickSelect: Boolean? = null


    /**
     * Holds the link of the most recent selected gift that had one; a gift without a link leaves
     * the previous value in place.
     */
    private var jumpCoinTaskPopLink: String? = null

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        mRootView = LayoutInflater.from(context).inflate(R.layout.live_gift_bottom_pop_layout, null)
        // The layout root must be an RCLinearLayout for the top corners to get their 12dp radius;
        // the safe cast leaves the corners square otherwise.
        var mlayoutRoot = mRootView as RCLinearLayout?
        mlayoutRoot?.setTopLeftRadius(DisplayUtil.dipToPixel(12f))
        mlayoutRoot?.setTopRightRadius(DisplayUtil.dipToPixel(12f))
        searchInputPopWindow = SearchInputPopWindow()
        // Paired with the unregister call in onDestroyView.
        LiveEventCenter.getDefault().register(this)
        return mRootView
    }



    override fun onStart() {
        setMBackgroundAlpha(0f)
        super.onStart()
        // Runs on every start, so views are looked up again, a new adapter and list are created
        // and the gift list is fetched again each time the dialog starts.
        initGiftListContainer()
    }



    private fun initGiftListContainer() {
        tvIp = mRootView!!.findViewById(R.id.tv_ipv)
        tvCoinCnt = mRootView!!.findViewById(R.id.tv_coincnt)
        tvBrowe = mRootView!!.findViewById(R.id.tv_browse)
        imgSendGift = mRootView!!.findViewById(R.id.img_send_gift)

        var mRvList = mRootView!!.findViewById<RecyclerView>(R.id.live_gift_recycly)
        liveGiftData = ArrayList<LiveGiftData?>().toMutableList()
        mGridAdapter = LiveGiftAdapter(context, liveGiftData)
        mGridAdapter?.setOnItemClickListener(this)
        mRvList.layoutManager = GridLayoutManager(context, 4)
        mRvList.addItemDecoration(SpaceItemDecoration(0))
        mRvList.adapter = mGridAdapter

        tvBrowe?.setOnClickListener {
            LiveEventCenter.getDefault().post(InteractiveEvent(5055, 1))
            if (!TextUtils.isEmpty(jumpCoinTaskPopLink)) {
                // Navigation happens only for a non-empty link, but the event is posted on every
                // tap.
                Nav.from(context).to(Uri.parse(jumpCoinTaskPopLink))
            }
        }
        imgSendGift?.setOnClickListener {
            // only a selected gift in status 2 can be sent
            if (giftStatus != null && giftStatus == 2 && clickSelect == true)
                AliThreadPool.runNow(Runnable {
                    sendGiftData()
                })

        }
        // Runs on a pool thread because syncConnect blocks until the response arrives.
        AliThreadPool.runNow(Runnable { fetchListData() })

    }

    /**
     * On failure the list and selection are left as they were; on success the list is cleared and
     * refilled on the calling thread before the UI update is posted.
     */
    fun fetchListData() {
        val liveSellID = LiveDataManager.getInstance().getStreamerUserId()
        val netApi = MtopApi().apply {
            API_NAME = "mtop.1688.wireless.live.audience.gift.list"
            NEED_ECODE = true
            NEED_SESSION = true
            put("sellerId", liveSellID)
        }
        val request = NetRequest(netApi, GiftDataResponse::class.java).apply {
            setMethodPost(true)
        }
        val service = ServiceManager.get(NetService::class.java) as NetService
        val result = service.syncConnect(request)

        // Requires both transport success and API success.
        if (result.isSuccess && result.isApiSuccess) {
            if (liveGiftData != null) {
                liveGiftData!!.clear()
            }
            val giftDataResponse = result.getData() as GiftDataResponse?
            val liveGiftData0 = giftDataResponse!!.data
            if (liveGiftData != null) {
                liveGiftData!!.addAll(liveGiftData0.result)
            }
            Handler_.getInstance().post(Runnable {
                val argMap = HashMap<String,String>()
                argMap["userId"] = LoginStorage.getInstance().userId
                DataTrack.getInstance().viewExpose("", "gift_show", 0, argMap)
                // After every fetch the first gift becomes the default selection through the -1
                // position, which leaves the send button looking disabled and ignoring taps until
                // the user picks a gift.
                clickSelect = false
                if (liveGiftData != null && liveGiftData!!.size > 0) {
                    // -1 marks the default selection, not a user click
                    setSeleceItemData(-1, liveGiftData!![0])
                    mGridAdapter?.notifyDataSetChanged()
                }
            })

        }
    }



    /**
     * Sends whichever gift code was stored by the last call to setSeleceItemData.
     */
    fun sendGiftData() {
        val liveSellID = LiveDataManager.getInstance().getStreamerUserId()
        val netApi = MtopApi().apply {
            API_NAME = "mtop.1688.wireless.live.audience.gift.send"
            NEED_ECODE = true
            NEED_SESSION = true
            put("sellerId", liveSellID)
            put("giftCode", sendGiftCode)
        }
        val request = NetRequest(netApi, GifSendResponse::class.java).apply {
            setMethodPost(true)
        }
        val service = ServiceManager.get(NetService::class.java) as NetService
        val result = service.syncConnect(request)

        if (result.isSuccess && result.isApiSuccess) {
            val giftTop = result.getData() as GifSendResponse?
            val giftData = giftTop!!.data

            val giftUrl = giftData?.giftResourceUrl
            val message = GiftContentMessage()
            message.isSelf = true
            message.giftPrority = -666
            message.feedId = giftData?.getFeedId()
            message.giftResourceUrl = giftUrl
            message.giftName = giftData?.giftName
            LiveEventCenter.getDefault().post(InteractiveEvent(5055, message))

            // Refetching also resets the selection to the first gift.
            AliThreadPool.runNow(Runnable { fetchListData() })

        } else {
            // On failure the only feedback is a toast, and only when an error description is
            // present.
            if (result != null && result.errDescription != null) {
                ToastUtil.showToast(result.errDescription!!)
            }
        }
    }




    fun show(offerCount: Int?, manager: FragmentManager) {
        if (manager.isDestroyed) {
            return
        }
        try {
            // Removing the fragment first lets show be called again while it is still attached;
            // any exception is only printed, and the open message and report below still run.
            manager.beginTransaction().remove(this).commitAllowingStateLoss();
            super.show(manager)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        LiveCoreBusiness.openOfferListMessage()

        //埋点
        RealTimeReportHelper.reportStandardEvent("click_event", "pop_up_offer_list", null)
    }


    override fun onDestroyView() {
        val childFragmentManager = childFragmentManager
        val transaction = childFragmentManager.beginTransaction()
        // The search popup is a child fragment, so it is removed through the child manager before
        // the view goes away.
        searchInputPopWindow?.let { transaction.remove(it).commitAllowingStateLoss() }
        searchInputPopWindow = null

        mRootView = null
        LiveEventCenter.getDefault().unregister(this)
        super.onDestroyView()
    }

    /**
     * Every item flagged as selected is cleared and redrawn before the tapped one is selected, for
     * example: with item 2 selected, tapping item 5 clears and redraws item 2, then selects and
     * redraws item 5. Every list entry must be non-null.
     */
    override fun onItemClick(positoin: Int, giftData: LiveGiftData?) {
        if (liveGiftData != null && liveGiftData!!.size > 0) {
            if (liveGiftData != null) {
                for ((index, value) in liveGiftData!!.withIndex()) {
                    if (value!!.isSelect) {
                        value.setSelect(false)
                        mGridAdapter?.notifyItemChanged(index);
                    }
                }
            }
            setSeleceItemData(positoin, giftData)
            mGridAdapter?.notifyItemChanged(positoin);
        }
    }

    /**
     * The IPV quota and coin count labels change only when the gift has a value for them. Status 1
     * shows the sent label with the disabled background, status 2 the send label with the enabled
     * background, status 3 the send label with the disabled background, and any other status
     * leaves the button unchanged.
     */
    fun setSeleceItemData(positoin: Int?, giftData: LiveGiftData?) {
        sendGiftCode = giftData?.giftCode
        giftStatus = giftData?.status
        giftData?.ipvQuota?.let { tvIp?.setText(it.toString() + "次") }
        giftData?.coinCnt?.let { tvCoinCnt?.setText(it.toString()) }
        if (giftData?.coinTaskPopLink != null) {
            jumpCoinTaskPopLink = giftData?.coinTaskPopLink
        }

        when (giftData?.status) {
            1 -> {
                imgSendGift?.setText("已送出")
                imgSendGift?.setBackgroundResource(R.drawable.live_send_gift_unable_btn_bg)
            }
            2 -> {
                imgSendGift?.setText("去送出")
                imgSendGift?.setBackgroundResource(R.drawable.live_send_gift_btn_bg)
            }
            3 -> {
                imgSendGift?.setText("去送出")
                imgSendGift?.setBackgroundResource(R.drawable.live_send_gift_unable_btn_bg)

            }
        }
        // A real position tracks a click, marks the gift selected and allows sending; the position
        // must be a valid index into the list.
        if (positoin != -1) {
            val argMap = HashMap<String,String>()
            argMap["userId"] = LoginStorage.getInstance().userId
            DataTrack.getInstance().viewClick("", "gift_click", argMap)
            clickSelect = true
            if (liveGiftData != null && liveGiftData!!.size > 0) {
                liveGiftData?.get(positoin!!)?.setSelect(true)
            }
        } else {
            // The default selection always ends with the disabled look, even for a gift in status
            // 2, overriding the status branch above.
            clickSelect = false
            imgSendGift?.setText("去送出")
            imgSendGift?.setBackgroundResource(R.drawable.live_send_gift_unable_btn_bg)
        }

    }


    override fun onEvent(event: InteractiveEvent<*>) {
    }

    override fun onResume() {
        super.onResume()
        // Posts "show" on every resume; onPause posts "hide" with the same event code.
        LiveEventCenter.getDefault().post(
            InteractiveEvent(
                5057,
                "show"
            )
        )
    }

    override fun onPause() {
        super.onPause()
        LiveEventCenter.getDefault().post(
            InteractiveEvent(
                5057,
                "hide"
            )
        )
    }
}
