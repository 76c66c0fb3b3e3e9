/*
 * Builds and sends an exposure-tracking event for an offer in a recommend-similar list, using
 * expo_data and DataTrack's viewExpose. execute rejects an empty purchaseType, then walks itemData
 * by dotted key paths to the recommendSimilarData object and its offerList. It requires both
 * tpp_trace and requestId from that object before going on. getOfferPositionOfList finds the index
 * of the offer id from actionData among the list's JSONObject entries. The result is formatted
 * into a caret-separated string and sent with an spm-cnt derived from purchaseType. Each method
 * first consults the shared static `$surgeonFlag` and, when InstrumentAPI.support accepts it for
 * that method's key, returns the dispatch result instead.
 */
package com.alibaba.wireless.orderlistV2.action.impl.datatrackaction

import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.orderlistV2.action.AbstractShopCartAction
import com.alibaba.wireless.orderlistV2.action.IShopCartAction
import com.alibaba.wireless.orderlistV2.soloValue
import com.alibaba.wireless.ut.DataTrack
import com.taobao.android.pelrito.widget.DXWidgetNode
import java.lang.ref.WeakReference

/**
 * Action whose execute records that a recommend-similar offer was exposed; name() reports it as
 * similarExpose unless the dispatch branch answers.
 */
class SimilarExposeAction : AbstractShopCartAction() {
    /**
     * Gives the index of the first JSONObject entry in offers whose nid equals currentOfferId, or
     * -1 when offers is null or nothing matches. Entries that are not JSONObject are ignored and
     * do not shift the count.
     */
    private fun getOfferPositionOfList(
        offers:JSONArray?,
        currentOfferId:String,
    ):Int {
        // If support accepts key "3", the body is bypassed and the dispatch result for (this,
        // offers, currentOfferId) is cast to Int. The `!!` throws if the flag is null there.
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(
                surgeon, "3"
            )
        ){
            return (surgeon!!.`surgeon$dispatch`(
                                   "3", arrayOf(
                                   this, offers, currentOfferId
                               )) as Int)
        }
        // The safe calls skip the loop when offers is null, so execution falls through to -1.
        // forEachIndexed numbers the filtered JSONObject entries from 0, not the raw array slots.
        offers?.filterIsInstance<JSONObject>()?.forEachIndexed { index, item ->
            var currentOfferId_offer:Any? = item
            // The filter already guarantees a JSONObject, so the item is kept unchanged as the
            // starting point of the walk.
            currentOfferId_offer = if (currentOfferId_offer is JSONObject) currentOfferId_offer else null
            // The single key "nid" is walked the same way as the longer paths. An object step
            // reads the key, an array step reads an element only for an in-range integer key, and
            // anything else yields null.
            val nid_offersItem_offer = "nid".let { it1 ->
                val keys = it1.split(".")
                var current: Any? = currentOfferId_offer
                for (key in keys) {
                    current = if (current is JSONObject) {
                        current.`get`(key)
                    }
                    else if(current is JSONArray){
                        key.toIntOrNull()?.let{ intKey ->
                            if (intKey >= 0 && intKey < current.size) {
                                current.`get`(intKey)
                            } else {
                                null
                            }
                        }
                    }else {
                        null
                    }
                }
                // The raw nid value is passed to soloValue typed as String before the equality
                // check.
                soloValue<String>(current)
            }
            if(currentOfferId == nid_offersItem_offer){
                // This return is non-local: forEachIndexed is inline, so it leaves
                // getOfferPositionOfList at the first match, not just the lambda. For
                // [{"nid":"a"},{"nid":"b"},{"nid":"b"}] and "b", the result is 1.
                return index
            }
        }
        // Also reached when every nid lookup yields null, since null never equals the non-null
        // currentOfferId.
        return -1
    }

    /**
     * Reports "similarExpose" unless the key "2" dispatch is accepted, whose value is then cast to
     * String.
     */
    override fun name():String {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(
                surgeon, "2"
            )
        ){
            return (surgeon!!.`surgeon$dispatch`(
                                   "2", arrayOf(
                                   this
                               )) as String)
        }
        return "similarExpose"
    }

    /**
     * Sends the exposure event built from itemData and actionData. widgetNodeReference and context
     * are only forwarded in the dispatch branch.
     */
    override fun execute(
        purchaseType:String?,
        widgetNodeReference:WeakReference<DXWidgetNode>,
        itemData:JSONObject?,
        actionData:Any?,
        context:Context?,
    ):IShopCartAction.ActionResult2 {
        // For key "1", this and all six parameters go to the dispatch call, and its value, cast to
        // ActionResult2, is returned unchanged.
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(
                surgeon, "1"
            )
        ){
            return (surgeon!!.`surgeon$dispatch`(
                                   "1", arrayOf(
                                   this, purchaseType, widgetNodeReference, itemData, actionData, context
                               )) as IShopCartAction.ActionResult2)
        }
        // Null and "" both count as empty here, so no exposure is recorded without a purchaseType.
        if(TextUtils.isEmpty(purchaseType)){
            return FAILED_RESULT
        }
        val recommendSimilarData_object_trace_Id:Any? = itemData
        // Walks fields, client_expand and recommendSimilarData from itemData. A null itemData or
        // any missing or non-container level makes every later step null. An integer-looking key
        // such as "0" would index a JSONArray when it lies in range, and gives null otherwise.
        val recommendSimilarData_object_trace_Id_ = "fields.client_expand.recommendSimilarData".let { it1 ->
                                                                                                   val keys = it1.split(".")
                                                                                                   var current: Any? = recommendSimilarData_object_trace_Id
                                                                                                   for (key in keys) {
                                                                                                       current = if (current is JSONObject) {
                                                                                                           current.`get`(key)
                                                                                                       }
                                                                                                       else if(current is JSONArray){
                                                                                                           key.toIntOrNull()?.let{ intKey ->
                                                                                                               if (intKey >= 0 && intKey < current.size) {
                                                                                                                   current.`get`(intKey)
                                                                                                               } else {
                                                                                                                   null
                                                                                                               }
                                                                                                           }
                                                                                                       }else {
                                                                                                           null
                                                                                                       }
                                                                                                   }
                                                                                                     // The value at the end of the path goes through
                                                                                                     // soloValue typed as JSONObject and becomes the
                                                                                                     // source of both trace fields.
                                                                                                     soloValue<JSONObject>(current)
                                                                                               }
        val recommendSimilarData_object_trace_Id_ofList:Any? = itemData
        // offerList is reached by its own walk from itemData rather than from the object above.
        // soloValue types it as JSONArray for the position lookup.
        val recommendSimilarData_object_trace_Id_ofList_ = "fields.client_expand.recommendSimilarData.offerList".let { it1 ->
                                                                                                                      val keys = it1.split(".")
                                                                                                                      var current: Any? = recommendSimilarData_object_trace_Id_ofList
                                                                                                                      for (key in keys) {
                                                                                                                          current = if (current is JSONObject) {
                                                                                                                              current.`get`(key)
                                                                                                                          }
                                                                                                                          else if(current is JSONArray){
                                                                                                                              key.toIntOrNull()?.let{ intKey ->
                                                                                                                                  if (intKey >= 0 && intKey < current.size) {
                                                                                                                                      current.`get`(intKey)
                                                                                                                                  } else {
                                                                                                                                      null
                                                                                                                                  }
                                                                                                                              }
                                                                                                                          }else {
                                                                                                                              null
                                                                                                                          }
                                                                                                                      }
                                                                                                                        soloValue<JSONArray>(current)
                                                                                                                  }
        // A null tpp_trace, including the case where recommendSimilarData itself is missing, hits
        // the elvis and returns FAILED_RESULT before any event is built.
        val tppTrace = "tpp_trace".let { it1 ->
                                             val keys = it1.split(".")
                                             var current: Any? = recommendSimilarData_object_trace_Id_
                                             for (key in keys) {
                                                 current = if (current is JSONObject) {
                                                     current.`get`(key)
                                                 }
                                                 else if(current is JSONArray){
                                                     key.toIntOrNull()?.let{ intKey ->
                                                         if (intKey >= 0 && intKey < current.size) {
                                                             current.`get`(intKey)
                                                         } else {
                                                             null
                                                         }
                                                     }
                                                 }else {
                                                     null
                                                 }
                                             }
                                               soloValue<String?>(current)
                                       } ?:return FAILED_RESULT
        // requestId follows the same rule, so an exposure is sent only when both values are
        // present.
        val requestId = "requestId".let { it1 ->
                                             val keys = it1.split(".")
                                             var current: Any? = recommendSimilarData_object_trace_Id_
                                             for (key in keys) {
                                                 current = if (current is JSONObject) {
                                                     current.`get`(key)
                                                 }
                                                 else if(current is JSONArray){
                                                     key.toIntOrNull()?.let{ intKey ->
                                                         if (intKey >= 0 && intKey < current.size) {
                                                             current.`get`(intKey)
                                                         } else {
                                                             null
                                                         }
                                                     }
                                                 }else {
                                                     null
                                                 }
                                             }
                                               soloValue<String?>(current)
                                       } ?:return FAILED_RESULT
        // The object type and sub type are constant for every exposure from this action.
        var object_type = "offer"
        var sub_object_type = "normal"
        // Anything other than a String in actionData, including null, becomes an empty object_id,
        // which is then looked up and sent as-is.
        var object_id = if (actionData is String) actionData else ""
        var traceId = tppTrace
        var request_id = requestId
        // The position is -1 when offerList is absent or does not contain the id; that value is
        // still included in the event.
        var position = getOfferPositionOfList(recommendSimilarData_object_trace_Id_ofList_, object_id)
        // Same layout as the click data: name@value pairs each ending in ^. For object_id "9",
        // position -1, traceId "t" and request_id "r", the string is
        // object_type@offer^sub_object_type@normal^object_id@9^position@-1^traceId@t^request_id@r^.
        val expo_data = "object_type@${object_type}^sub_object_type@${sub_object_type}^object_id@${object_id}^position@${position}^traceId@${traceId}^request_id@${request_id}^"
        // Insertion order is kept, so expo_data is iterated before spm-cnt.
        val extraArgs = LinkedHashMap<String, String>()
        extraArgs["expo_data"] = expo_data
        // Only purchaseType varies in this value; for purchaseType "p" it reads
        // a262eq.8239384/p.1688_carts4_sku.recommendSimilar.
        extraArgs["spm-cnt"] = "a262eq.8239384/${purchaseType}.1688_carts4_sku.recommendSimilar"
        // Reported under the name recommendSimilar, with an empty first argument, 0L and the two
        // extra args.
        DataTrack.getInstance().viewExpose(
            "", "recommendSimilar", 0L, extraArgs
        )
        return FAILED_RESULT
    }

    companion object {
        /**
         * Static, nullable field shared by all instances. Each method copies it into a local
         * first, so the support check and the dispatch use one value.
         */
        @Transient @JvmStatic private var `$surgeonFlag`:ISurgeon? = null
    }
}
