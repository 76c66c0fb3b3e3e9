package netutil;

import com.taobao.pha.core.PHAAdapter;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.network.INetworkHandler;
import com.taobao.pha.core.network.INetworkResponse;

import java.util.Map;

/**
 * Synchronous requests through the network handler the container was set up with; null when the
 * container has no adapter or no network handler yet.
 */
public final class MarqueeAdapter2 {

    private MarqueeAdapter2() {
    }

    public static INetworkResponse request(String url, String method, Map<String, String> headers) {
        PHAAdapter adapter = PHAGlobal.instance().adapter();
        if (adapter == null) {
            return null;
        }
        INetworkHandler handler = adapter.getNetworkHandler();
        if (handler == null) {
            return null;
        }
        return handler.requestSync(url, method, headers);
    }
}
