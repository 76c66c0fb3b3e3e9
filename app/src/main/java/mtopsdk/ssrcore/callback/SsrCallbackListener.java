/*
 * Listener for SSR requests that adds to MtopListener callbacks for the response status and
 * headers, each chunk of received body bytes, and a finish event.
 */
package mtopsdk.ssrcore.callback;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.common.MtopListener;

import com.alibaba.wireless.divine_imagesearch.result.event.FinishEvent;

import com.taobao.mtop.SsrRequest;

public interface SsrCallbackListener extends MtopListener {
    void onResponse(SsrRequest request, int statusCode, Map<String, List<String>> headers);

    void onReceiveData(SsrRequest request, byte[] data);

    void onFinish(FinishEvent event);
}
