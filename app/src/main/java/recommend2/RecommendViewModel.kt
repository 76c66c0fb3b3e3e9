/*
 * Holds the latest recommendation component in LiveData for the UI to observe, and sends the
 * card's tracking events. setResult publishes a component, and observers read it through
 * getResultLiveData. Exposure goes two ways: trackExposure reports a view-expose event directly,
 * while forwardExposure hands the data to a RecommendCardRequester built from the listener passed
 * to the constructor. Each click tracker reads uiTrackInfo, then an event-specific object, then
 * args, and reports them under a fixed event name.
 */
package recommend2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.model4.ComponentWithTitle
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.accs.search.IAccsMessageListener
import com.alibaba.wireless.ut.DataTrack
import replacecard.RecommendCardRequester
import search.header.JsonMapConverter
import java.util.HashMap

class RecommendViewModel(messageListener: IAccsMessageListener) : ViewModel() {
    private val exposeTracker = RecommendCardRequester(messageListener)
    private val dataLiveData = MutableLiveData<ComponentWithTitle?>()
    fun setResult(result: ComponentWithTitle?) {
        // This assigns LiveData.value, which must happen on the main thread.
        dataLiveData.value = result
    }

    fun trackExposure(expo: JSONObject?, viewName: String) {
        // A null payload sends no event. Each of the four fields is copied as a string, and a
        // missing field becomes "".
        if (expo == null) return
        val map = HashMap<String, String>()
        map["expoData"] = expo.getString("expoData") ?: ""
        map["position"] = expo.getString("position") ?: ""
        map["spm-cnt"] = expo.getString("spm-cnt") ?: ""
        map["se_keyword"] = expo.getString("se_keyword") ?: ""
        DataTrack.getInstance().viewExpose("", viewName, 0, map)
    }

    fun getResultLiveData(): LiveData<ComponentWithTitle?> {
        // The read-only LiveData type keeps observers from changing the value.
        return dataLiveData
    }

    fun forwardExposure(expoData: JSONObject, showId: String?) {
        exposeTracker.requestRecommendCard(expoData, showId)
    }

    fun trackCloseClick(uiInfo: JSONObject?) {
        // For example, uiInfo {"uiTrackInfo":{"closeClick":{"args":{...}}}} yields that inner args
        // object. If any level is missing or is not an object, args is null and the click is still
        // reported.
        val args = (uiInfo?.get("uiTrackInfo") as? JSONObject)?.let {
            (it["closeClick"] as? JSONObject)
        }?.let {
            it["args"] as? JSONObject
        }
        DataTrack.getInstance().viewClick("", "industry_recommend_close_click", JsonMapConverter.toStringMap(args))
    }

    fun trackOfferClick(expoData: JSONObject?) {
        val args = (expoData?.get("uiTrackInfo") as? JSONObject)?.let {
            (it["click"] as? JSONObject)
        }?.let {
            it["args"] as? JSONObject
        }
        DataTrack.getInstance().viewClick("", "industry_recommend_offer_click", JsonMapConverter.toStringMap(args))
    }

    fun trackHeaderClick(headerInfo: JSONObject?) {
        val args = (headerInfo?.get("uiTrackInfo") as? JSONObject)?.let {
            (it["headerClick"] as? JSONObject)
        }?.let {
            it["args"] as? JSONObject
        }
        DataTrack.getInstance().viewClick("", "industry_recommend_header_click", JsonMapConverter.toStringMap(args))
    }
}
