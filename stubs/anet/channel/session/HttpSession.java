// Stand-in for the network SDK class anet.channel.session.HttpSession: an HTTP session to a host (connect
// reports failure: no connection can be made here); syncRequest sends one request with HttpUtil (java.net)
// and waits for its result.
package anet.channel.session;

import android.content.Context;

import anet.channel.Session;
import anet.channel.entity.ConnInfo;
import anet.channel.util.HttpUtil;

import java.net.URL;
import java.util.Map;

public class HttpSession extends Session {
    public HttpSession(Context context, ConnInfo connInfo) {
        super(context, connInfo, connInfo == null ? null : connInfo.getConnType());
    }

    public HttpUtil.HttpResult syncRequest(URL url, Method method, Map<String, String> headers, byte[] body) {
        return HttpUtil.connect(new HttpUtil.HttpRequest(url.toString(), method, headers, body));
    }
}
