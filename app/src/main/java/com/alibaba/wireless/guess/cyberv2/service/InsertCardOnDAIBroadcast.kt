/*
 * Listens for a DAI compute-complete broadcast and, unless its output reports "false", requests a
 * card to insert just below the visible part of the list. The receiver is registered in
 * createService and unregistered in destroyService. On a matching broadcast,
 * collectInfoAndRequestInsertInfo reads the last visible item of the staggered grid. It builds a
 * RecParamsModel from that item's offerId and spmd plus the view model's protocol parameters. It
 * then passes the model to loadCard with a target index.
 */
package com.alibaba.wireless.guess.cyberv2.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.adapter.ReceiverAdapter
import com.alibaba.wireless.guess.cyberv2.repo.RecParamsModel
import com.alibaba.wireless.guess.cyberv2.viewmodel.CyberV2DataViewModel

/**
 * 动态插卡：广播结果方式插卡
 * 监听DAI中出现字符串：:com.tmall.android.dai.intent.extra.OUTPUT_DATA
 */
class InsertCardOnDAIBroadcast : InsertCardService(){
    companion object {
        const val SCENE = "dynamic_insert_intention"
        const val TAG = "InsertCardOnDAIBroadcast"
    }

    private val mBroadcastReceiver = InnerBroadcastReceiver()

    override fun createService() {
        super.createService()
        // Only intents carrying this action, this data scheme and this scheme-specific part reach
        // the receiver.
        val intentFilter = IntentFilter("com.tmall.android.dai.intent.action.COMPUTE_COMPLETE")
        intentFilter.addDataScheme("DAI_internal_card_recommend_finish")
        // The 0 is PatternMatcher.PATTERN_LITERAL, so the scheme-specific part must equal the
        // string exactly.
        intentFilter.addDataSchemeSpecificPart("com.tmall.android.dai", 0)
        serviceCore?.context?.let {
            ReceiverAdapter.registerReceiver(it, mBroadcastReceiver, intentFilter)
        }
    }

    override fun destroyService() {
        super.destroyService()
        serviceCore?.context?.unregisterReceiver(mBroadcastReceiver)
    }

    inner class InnerBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A missing extra, or one that is not a HashMap, leaves result null and the request
            // still proceeds; only the exact string "false" stops it.
            val hashMap = intent?.getSerializableExtra("com.tmall.android.dai.intent.extra.OUTPUT_DATA") as? HashMap<String, Any?>
            val result = hashMap?.get("result")
            val isFalseResult = result == "false"
            if (!isFalseResult) {
                collectInfoAndRequestInsertInfo()
            }
        }
    }

    private fun collectInfoAndRequestInsertInfo() {
        // 找出当前第一个可见的卡和最后一个可见的卡
        val recyclerView = serviceCore?.listView
        val layoutManager = recyclerView?.layoutManager
        // 这里必须是StaggeredGridLayoutManager
        if (layoutManager !is StaggeredGridLayoutManager) {
            return
        }
        // Each span reports its own position, so taking the minimum and maximum across spans gives
        // the visible range; an empty array ends the call.
        val firstVisibleItemIndex = layoutManager.findFirstVisibleItemPositions(null)
        val firstIndex = firstVisibleItemIndex.minOrNull() ?: return
        val lastVisibleItemIndex = layoutManager.findLastVisibleItemPositions(null)
        val lastIndex = lastVisibleItemIndex.maxOrNull() ?: return
        // 触发点信息放在请求参数extraParam，abBucket、sceneName优先读取ProtocolParam，为空时用默认参数
        val items = serviceCore?.getListItemData(lastIndex)
        val offerId = items?.getString("offerId")
        val spmd = items?.getJSONObject("trackInfo")?.getString("spmd")
        // The last visible card is the trigger, and without both of its ids no request is made.
        if (offerId.isNullOrEmpty() || spmd.isNullOrEmpty()) {
            return
        }
        val param = mapOf<String,String>(
            "triggerOfferId" to offerId,
            "triggerOfferCardSpm" to spmd,
            "scene" to SCENE,
            "spmc" to spmd
        )
        val protocolParam = serviceCore?.getViewModel(CyberV2DataViewModel::class.java)?.protocolParam
        val abBucket = protocolParam?.abBucket
        val sceneName = protocolParam?.sceneName
        val recParamsModel = RecParamsModel()
        recParamsModel.spmc = spmd
        recParamsModel.scene = "dynamic_insert"
        // Each default applies only when the protocol param or that field is null.
        recParamsModel.abBucket = abBucket ?: "new_b,new_protocol"
        recParamsModel.sceneName = sceneName ?: "pegasus_3895169"
        recParamsModel.extraParam = JSONObject(param).toJSONString()
        // 插在最后一个可见卡片之后第二个位置
        loadCard(recParamsModel, lastIndex + 2)
    }
}
