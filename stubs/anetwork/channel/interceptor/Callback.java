// Stand-in for the network SDK interface anetwork.channel.interceptor.Callback: what an interceptor chain
// reports about a request.
package anetwork.channel.interceptor;

import java.util.List;
import java.util.Map;

import anet.channel.bytes.ByteArray;
import anetwork.channel.aidl.DefaultFinishEvent;

public interface Callback {
    void onResponseCode(int code, Map<String, List<String>> headers);

    void onDataReceiveSize(int index, int total, ByteArray data);

    void onFinish(DefaultFinishEvent event);
}
