/*
 * Turns NetService stream events into IDataListener calls for loadPageStream. Each received
 * chunk's StreamResponse data is routed by its type string: "pageProtocol" chunks are parsed into
 * a PageProtocol and "componentData" chunks into a JSONObject reported under the chunk's name.
 * Component failures, empty chunks, parse errors, stream errors and the finish event each map to a
 * matching listener method. Each callback first checks whether the companion's surgeon supports
 * its id and, if so, delegates to it.
 */
package cyber.cache

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.cyber.model.PageProtocol
import com.alibaba.wireless.cyber.repository.IDataListener
import com.alibaba.wireless.cyber.request.StreamResponse
import com.alibaba.wireless.net.stream.NetStreamDataListener
import com.alibaba.wireless.net.stream.NetStreamDataResult
import com.alibaba.wireless.net.stream.NetStreamErrorEvent
import com.alibaba.wireless.net.stream.NetStreamFinishEvent

/**
 * Holds the listener for the stream's whole life, and every event is forwarded to this one object.
 */
class StreamListenerAdapter(private val listener: IDataListener) : NetStreamDataListener {
    /**
     * Results whose data is not a StreamResponse, including a null result, are ignored without
     * telling the listener.
     */
    override fun onReceiveData(netStreamDataResult: NetStreamDataResult?) {
        var surgeon = `$surgeonFlag`;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, netStreamDataResult));
            return;
        }
        val dataListener: IDataListener = this.listener;
        try {
            val resultData = netStreamDataResult?.data;
            if (resultData is StreamResponse) {
                val streamResponse: StreamResponse = resultData;
                val r = streamResponse.getData();
                // Both type and data must be non-empty to count as a success. For example, type
                // "componentData", name "banner" and data "{}" lead to
                // onComponentDataSucceed("banner", {}). Other types, and componentData chunks with
                // no name, are dropped.
                if (r != null && r.getType() != null && !r.getType().isNullOrEmpty() && r.getData() != null && !r.getData().isNullOrEmpty()) {
                    if (r.getType() == "pageProtocol") {
                        val pageProtocol: PageProtocol = JSON.parseObject(r.getData(), PageProtocol::class.java);
                        dataListener.onPageProtocolSucceed(pageProtocol);
                    } else if (r.getType() == "componentData") {
                        if (r.getName() != null && !r.getName().isNullOrEmpty()) {
                            val jsonObject: JSONObject = JSON.parseObject(r.getData());
                            val componentName: String = r.getName()!!;
                            dataListener.onComponentDataSucceed(componentName, jsonObject);
                        }
                    }
                } else if (r != null && r.getSuccess() == "false") {
                    if (r.getType() == "componentData") {
                        if (r.getName() != null && !r.getName().isNullOrEmpty()) {
                            val componentName: String = r.getName()!!;
                            dataListener.onComponentDataFailed(componentName);
                        }
                    }
                } else if (r == null) {
                    dataListener.onStreamRequestFailed(0, "data is empty");
                }
            }
        } catch (dataEx: Exception) {
            dataListener.onStreamRequestFailed(0, dataEx.message);
        }
    }

    /**
     * The first argument passed is the event's receivedDataCounts, not an error code. The second
     * is the whole event serialized to JSON.
     */
    override fun onError(error: NetStreamErrorEvent?, data: String?) {
        var surgeon = `$surgeonFlag`;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon!!.`surgeon$dispatch`("2", arrayOf<Any?>(this, error, data));
            return;
        }
        val dataListener: IDataListener = this.listener;
        val errorCode: Int? = error?.receivedDataCounts;
        val error_str: String? = JSON.toJSONString(error);
        dataListener.onStreamRequestFailed(errorCode, error_str);
    }

    /**
     * The listener gets the received data count as its only argument, and the data string is not
     * forwarded.
     */
    override fun onFinish(finish: NetStreamFinishEvent?, data: String?) {
        var surgeon = `$surgeonFlag`;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon!!.`surgeon$dispatch`("3", arrayOf<Any?>(this, finish, data));
            return;
        }
        val dataListener: IDataListener = this.listener;
        val errorCode: Int? = finish?.receivedDataCounts;
        dataListener.onStreamRequestFinished(errorCode);
    }

    /**
     * A single surgeon reference is shared by all adapters and checked at the start of each of the
     * three callbacks.
     */
    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
