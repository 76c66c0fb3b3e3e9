// Stand-in for the network SDK interface anet.channel.RequestCb: callbacks of a session request.
package anet.channel;

import java.util.List;
import java.util.Map;

public interface RequestCb {
    void onResponseCode(int code, Map<String, List<String>> headers);

    void onDataReceive(byte[] data, long total, boolean finished);

    void onException(int code, String msg);
}
