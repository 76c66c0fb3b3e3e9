package helper;

import android.net.Uri;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;

/**
 * The message pages' request helpers: parameter objects from alternating keys and values (see
 * json.JsonParams), a uri from a scheme and its body, and sending a request through the network
 * service with its response class.
 */
public final class JsonParams {
    private JsonParams() {
    }

    public static JSONObject of(Object... keysAndValues) {
        return json.JsonParams.of(keysAndValues);
    }

    public static JSONObject jsonOf(Object... keysAndValues) {
        return json.JsonParams.of(keysAndValues);
    }

    /** parseUri("tel:", "123") is tel:123. */
    public static Uri parseUri(String scheme, String body) {
        return Uri.parse(String.valueOf(scheme) + (body == null ? "" : body));
    }

    /**
     * Sends the request asynchronously; the listener gets the response parsed as outputClass.
     * Without a network service nothing is sent (logged).
     */
    public static void connect(Object request, Class<?> outputClass, NetService netService, NetDataListener listener) {
        if (netService == null) {
            Log.w("JsonParams", "no network service: request not sent");
            return;
        }
        netService.asynConnect(new NetRequest(request, outputClass), listener);
    }
}
