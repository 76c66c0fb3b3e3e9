/*
 * Records a tap on a recommendation list item and, when the host screen next resumes, asks the
 * parent InsertCardService to load a card for that item. createService attaches a RecyclerView
 * touch listener whose taps go to collectClickInfo, and registers this object as a lifecycle
 * observer. collectClickInfo filters the item, tags its component with a key and sets
 * pendingInsert. onResume then runs doInsertCard, which turns the key back into a current
 * position, builds request parameters and calls loadCard. destroyService removes both
 * registrations.
 */
package com.alibaba.wireless.guess.cyberv2.service

import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.behavior.widget.BaseRvItemClickListener
import com.alibaba.wireless.guess.cyberv2.core.IRecServiceCore
import com.alibaba.wireless.guess.cyberv2.repo.RecParamsModel
import com.alibaba.wireless.util.AppDebugFlags
import logging.AppLog
import viewmodel.RecViewModel

class InsertCardOnBackService : InsertCardService(), DefaultLifecycleObserver {

    var clickedOfferId: String? = null

    var componentKey: String? = null

    var clickedSpmd: String? = null

    /**
     * Set by collectClickInfo and cleared in onResume, so each recorded click leads to at most one
     * insert attempt.
     */
    var pendingInsert = false

    /**
     * List View OnItem Click Listener
     */
    var itemClickListener: BaseRvItemClickListener? = null

    /**
     * Offer ids that already got an inserted card
     */
    val insertedOfferIds = HashSet<String>()

    override fun createService() {
        super.createService()

        // Init RecyclerView listener
        getCore<IRecServiceCore>()?.listView?.let { rv ->
            val listener = BaseRvItemClickListener(rv.context, rv, object : BaseRvItemClickListener.OnItemClickListener {

                override fun onItemClick(view: View?, position: Int) {
                    collectClickInfo(position)
                }

                override fun onLongItemClick(view: View?, position: Int) {
                }
            })
            rv.addOnItemTouchListener(listener)
            // Kept so destroyService can remove this same listener instance from the list view.
            itemClickListener = listener
        }

        // Add lifecycle observer
        getCore<LifecycleOwner>()?.lifecycle?.addObserver(this)
    }

    override fun destroyService() {
        super.destroyService()

        // Remove lifecycle observer
        getCore<LifecycleOwner>()?.lifecycle?.removeObserver(this)

        // Remove click listener
        val listener = itemClickListener ?: return
        // The return above means nothing is removed if no list view was present when the service
        // was created.
        getCore<IRecServiceCore>()?.listView?.removeOnItemTouchListener(listener)
    }

    override fun onResume(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onResume(owner)

        if (pendingInsert) {
            doInsertCard()
            // Cleared even when doInsertCard returns early, so a failed attempt is not retried on
            // later resumes.
            pendingInsert = false
        }
    }

    /**
     * Do Insert Card
     */
    private fun doInsertCard() {
        val key = componentKey
        val spmd = clickedSpmd
        val offerId = clickedOfferId
        if (offerId.isNullOrEmpty() || spmd.isNullOrEmpty() || key == null) {
            AppLog.logInfo(TAG, "doInsertCard: invalid clickInfo")
            return
        }
        // Looks up the key rather than the tapped position, because items may have moved between
        // the click and the resume; -1 when the core or key is missing.
        val position = getCore<IRecServiceCore>()?.findPositionByKey(key) ?: -1
        if (position < 0) {
            AppLog.warnText(TAG, "doInsertCard: position not found for key=$key")
            componentKey = null
            return
        }

        AppLog.logInfo(TAG, "doInsertCard at $position for $offerId")
        // Recorded before loading, so collectClickInfo ignores later taps on this offer even if
        // loadCard does not succeed.
        insertedOfferIds.add(offerId)

        val rec = getCore<IRecServiceCore>()
            ?.getViewModel(RecViewModel::class.java)
            ?.protocolParam

        val rpm = RecParamsModel()
        // Example: a tap on offer "123" at position 4 with spmd "s" gives clickPosition "4", spmc
        // "s", and insertScene from the protocol scene, or "index" when there is none.
        val map = mapOf(
            "triggerOfferId" to offerId,
            "triggerOfferCardSpm" to spmd,
            "insertScene" to (rec?.scene ?: "index"),
            "spmc" to spmd,
            "isGray" to AppDebugFlags.taobaoDebug.toString(),
            "clickPosition" to position.toString()
        )
        rpm.spmc = spmd
        rpm.scene = "dynamic_insert"
        // Fixed defaults are used when no RecViewModel protocol params are available.
        rpm.abBucket = rec?.abBucket ?: "new_b,new_protocol"
        rpm.sceneName = rec?.sceneName ?: "pegasus_3895169"
        rpm.extraParam = JSONObject(map).toJSONString()
        loadCard(rpm, position)

        // Only the key is cleared; because doInsertCard rejects a null key, a later run needs a
        // new click.
        componentKey = null
    }

    fun collectClickInfo(position: Int) {
        val obj = getCore<IRecServiceCore>()?.getListItemData(position) ?: return
        val offerId = obj.getString("offerId")
        val spmd = obj.getJSONObject("trackInfo")?.getString("spmd")
        // Items without offerId or spmd, or that carry a weatherVane object, are skipped without
        // recording anything.
        if (offerId.isNullOrEmpty() || spmd.isNullOrEmpty() || obj.getJSONObject("weatherVane") != null) {
            return
        }
        if (obj.getBooleanValue("isAiCard")) {
            AppLog.logDebug(TAG, "collectClickInfo: click aiCard, not support insertCard")
            return
        }
        // Offers that have already received a card are ignored.
        if (insertedOfferIds.contains(offerId)) {
            AppLog.logInfo(TAG, "repeat click $offerId")
            return
        }
        val key = getCore<IRecServiceCore>()?.markComponentWithKey(position, TAG)
        if (key == null) {
            AppLog.warnText(TAG, "collectClickInfo: failed to mark component with key")
            return
        }
        // Each tap that passes the checks overwrites the previous click info, so the last valid
        // tap before resume is the one used.
        clickedOfferId = offerId
        clickedSpmd = spmd
        componentKey = key
        pendingInsert = true
    }

    companion object {
        private const val TAG = "InsertCardOnBackService"
    }
}
