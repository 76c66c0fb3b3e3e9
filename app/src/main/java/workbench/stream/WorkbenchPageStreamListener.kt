/*
 * Forwards streamed WorkbenchStreamResponse chunks to an IWorkbenchProtocolDataListener, parsing
 * each non-empty payload straight into a Protocol, with no page state kept between chunks. Error
 * and finish events pass the received data count through.
 */
package workbench.stream

import com.alibaba.fastjson.JSON
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.net.stream.NetStreamDataListener
import com.alibaba.wireless.net.stream.NetStreamDataResult
import com.alibaba.wireless.net.stream.NetStreamErrorEvent
import com.alibaba.wireless.net.stream.NetStreamFinishEvent
import com.alibaba.wireless.workbench.v2.datasource.IWorkbenchProtocolDataListener
import com.alibaba.wireless.workbench.v2.req.WorkbenchStreamResponse

class WorkbenchPageStreamListener(val listener: IWorkbenchProtocolDataListener) : NetStreamDataListener {
    override fun onError(event: NetStreamErrorEvent?, message: String?) {
        listener.onStreamRequestError(event?.receivedDataCounts, JSON.toJSONString(event))
    }

    override fun onFinish(event: NetStreamFinishEvent?, message: String?) {
        listener.onStreamRequestFinished(event?.receivedDataCounts)
    }

    override fun onReceiveData(event: NetStreamDataResult?) {
        try {
            if (event?.data is WorkbenchStreamResponse) {
                val data = (event.data as WorkbenchStreamResponse).data
                // A non-empty payload is delivered even when success is "false", because this
                // check comes first.
                if (data?.data.isNullOrEmpty().not()) {
                    listener.onStreamRequestSuccess(JSON.parseObject(data?.data, Protocol::class.java))
                    return
                }
                if (data?.success?.equals("false") == true) {
                    // data.data is null or empty by this point, so that is what the fail callback
                    // receives.
                    listener.onStreamRequestFail(data.data)
                    return
                }
                // A missing data object is reported as an error with count 0, whereas the
                // downgrade listener reports it as a failure.
                if (data == null) {
                    listener.onStreamRequestError(0, "data is empty")
                    return
                }
            }
        } catch (e: Exception) {
            listener.onStreamRequestError(0, e?.message)
        }
    }
}
