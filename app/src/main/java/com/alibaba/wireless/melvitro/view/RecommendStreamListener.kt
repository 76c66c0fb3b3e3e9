/*
 * Forwards streamed recommendation data to the bottom bar view's container as a
 * RECOMMEND_DATA_ARRIVE event. The view is held weakly, so a running stream does not keep it
 * alive. A chunk is dropped if the view has been collected or if its payload is not a POJOResponse
 * carrying a JSONObject. The finish and error callbacks do nothing.
 */
package com.alibaba.wireless.melvitro.view

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.stream.NetStreamDataListener
import com.alibaba.wireless.net.stream.NetStreamDataResult
import com.alibaba.wireless.net.stream.NetStreamErrorEvent
import com.alibaba.wireless.net.stream.NetStreamFinishEvent
import com.alibaba.wireless.melvitro.container.Event
import java.lang.ref.WeakReference

class RecommendStreamListener(melviTroBottomBarView: MelviTroBottomBarViewV2) : NetStreamDataListener {
    private val viewRef = WeakReference(melviTroBottomBarView)

    override fun onReceiveData(streamDataResult: NetStreamDataResult) {
        val view = viewRef.get()

        if (view == null) {
            return
        }
        val data = streamDataResult.data
        if (data !is POJOResponse) {
            return
        }
        val jsonObject = data.getData()
        if (jsonObject !is JSONObject) {
            return
        }
       // If mContainer is null, no event is sent.
       view.mContainer?.fireEvent(Event.RECOMMEND_DATA_ARRIVE, jsonObject)
    }

    override fun onFinish(event: NetStreamFinishEvent?, msg: String?) {

    }

    override fun onError(event: NetStreamErrorEvent?, msg: String?) {
    }
}
