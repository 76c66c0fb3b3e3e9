/*
 * Builds and sends a click-tracking event for an offer in a recommend-similar list. execute checks
 * purchaseType, then walks itemData along dotted key paths to reach the recommendSimilarData
 * object and its offerList. It reads tpp_trace and requestId from that object and stops with
 * FAILED_RESULT if either is missing. getOfferPositionOfList turns the offer id taken from
 * actionData into a position in offerList. The collected values are joined into one
 * caret-separated click_data string, which goes to DataTrack.getInstance().viewClick with an
 * spm-cnt built from purchaseType. Each method first reads the shared static `$surgeonFlag`; when
 * InstrumentAPI.support accepts it for that method's key, the method returns the dispatch result
 * instead of running its own body.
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
 * Action whose execute records a click on a recommend-similar offer; name() reports it as
 * similarClick unless the dispatch branch answers instead.
 */
class SimilarClickAction : AbstractShopCartAction() {
    /**
     * Returns the zero-based position of the offer whose nid equals currentOfferId, counting only
     * the JSONObject entries of offers. It returns -1 when offers is null or no entry matches. For
     * example, with offers [{"nid":"a"}, "x", {"nid":"b"}] and currentOfferId "b", the string "x"
     * is skipped, so the result is 1 and not 2. When several entries share a nid, the first one
     * wins.
     */
    private fun getOfferPositionOfList(
        offers:JSONArray?,
        currentOfferId:String,
    ):Int {
        // When InstrumentAPI.support accepts the companion's flag for key "3", the body is skipped
        // and the dispatch result for (this, offers, currentOfferId) is cast to Int. The `!!`
        // throws if the flag is null at that point.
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
        if(offers != null){
            // index counts only entries that passed the JSONObject filter, so it matches positions
            // in the filtered sequence rather than in offers itself.
            var index:Int = 0
            // only JSONObject entries count towards the position
            for(item in offers.filterIsInstance<JSONObject>()){
                var currentOfferId_:Any? = item
                // Every item is already a JSONObject here, so this assignment just keeps it as the
                // root for the key walk below.
                currentOfferId_ = if (currentOfferId_ is JSONObject) currentOfferId_ else null
                // The one-key path "nid" is split on dots and walked from the item. A JSONObject
                // step reads the key. A JSONArray step reads an element only when the key parses
                // as an Int in 0 until size. Any other value turns the walk to null.
                val nid_offersItemtnid = "nid".let { it1 ->
                                                         val keys = it1.split(".")
                                                         var current: Any? = currentOfferId_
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
                                                           // Whatever the walk found under nid, possibly null,
                                                           // is handed to soloValue typed as String, and that
                                                           // result is what gets compared.
                                                           soloValue<String>(current)
                                                     }
                // currentOfferId is a non-null String, so an entry whose nid lookup yields null
                // never matches and is passed over.
                if(currentOfferId == nid_offersItemtnid){
                    return index
                }
                // Incremented only after a miss, so a match returns the number of JSONObject
                // entries before it.
                index += 1
            }
        }
        // Reached when offers is null or empty, holds no JSONObject, or has no entry with a
        // matching nid.
        return -1
    }

    /**
     * Reports "similarClick" unless the key "2" dispatch is accepted, in which case the dispatched
     * value is cast to String.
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
        return "similarClick"
    }

    /**
     * Sends the click event described by itemData and actionData. widgetNodeReference and context
     * are used only by the dispatch branch.
     */
    override fun execute(
        purchaseType:String?,
        widgetNodeReference:WeakReference<DXWidgetNode>,
        itemData:JSONObject?,
        actionData:Any?,
        context:Context?,
    ):IShopCartAction.ActionResult2 {
        // With key "1" accepted, this and all six arguments go to the dispatch call, and its
        // result, cast to ActionResult2, is returned.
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
        // TextUtils.isEmpty is true for both null and "", so a missing purchaseType ends the call
        // before any tracking. The value is also interpolated into spm-cnt below.
        if(TextUtils.isEmpty(purchaseType)){
            return FAILED_RESULT
        }
        val recommendSimilarData_object_trace_Id:Any? = itemData
        // Walks itemData through fields, client_expand and recommendSimilarData in turn. If
        // itemData is null, or any level is missing or not a JSON container, current becomes null
        // and stays null for the remaining keys. A numeric key would index a JSONArray step: "0"
        // on a one-element array reads that element, while "1" gives null.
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
                                                                                                     // The value at the end of the path is passed to
                                                                                                     // soloValue typed as JSONObject; tpp_trace and
                                                                                                     // requestId are read from this result.
                                                                                                     soloValue<JSONObject>(current)
                                                                                               }
        val recommendSimilarData_object_trace_Id_ofList:Any? = itemData
        // A second, separate walk from itemData over the same three keys plus offerList. Its
        // soloValue result, typed as JSONArray, feeds the position lookup.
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
        // tpp_trace is read from the recommendSimilarData result. If the walk or soloValue yields
        // null, the elvis returns FAILED_RESULT and no event is sent. This also covers the case
        // where recommendSimilarData is missing, because a walk starting from null ends at null.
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
        // requestId is read from the same object under the same rule, so both trace values must be
        // present before the tracking call happens.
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
        // object_type and sub_object_type are fixed for every click; only the id, the position and
        // the two trace values vary.
        var object_type = "offer"
        var sub_object_type = "normal"
        // A non-String actionData, including null, gives an empty object_id. That id matches only
        // an offer whose nid lookup compares equal to "".
        var object_id = if (actionData is String) actionData else ""
        var traceId = tppTrace
        var request_id = requestId
        // A result of -1, meaning offerList was absent or had no entry with this id, is still sent
        // as the position.
        var position = getOfferPositionOfList(recommendSimilarData_object_trace_Id_ofList_, object_id)
        // Each pair is written as name@value followed by ^, including after the last pair. For
        // object_id "123", position 1, traceId "t" and request_id "r", the string is
        // object_type@offer^sub_object_type@normal^object_id@123^position@1^traceId@t^request_id@r^.
        val click_data = "object_type@${object_type}^sub_object_type@${sub_object_type}^object_id@${object_id}^position@${position}^traceId@${traceId}^request_id@${request_id}^"
        // LinkedHashMap keeps insertion order, so click_data comes before spm-cnt when the map is
        // iterated.
        val extraArgs = LinkedHashMap<String, String>()
        extraArgs["click_data"] = click_data
        // purchaseType is the only variable part; for purchaseType "p" the value becomes
        // a262eq.8239384/p.1688_carts4_sku.recommendSimilar.
        extraArgs["spm-cnt"] = "a262eq.8239384/${purchaseType}.1688_carts4_sku.recommendSimilar"
        // The click is reported under the name recommendSimilar, with an empty first argument and
        // the two extra args.
        DataTrack.getInstance().viewClick(
            "", "recommendSimilar", extraArgs
        )
        return FAILED_RESULT
    }

    companion object {
        /**
         * Static, nullable field shared by every instance of this class. Each method reads it once
         * into a local, so the support check and the dispatch see the same value.
         */
        @Transient @JvmStatic private var `$surgeonFlag`:ISurgeon? = null
    }
}
