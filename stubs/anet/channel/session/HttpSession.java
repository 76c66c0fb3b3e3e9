// Stand-in for the network SDK class anet.channel.session.HttpSession: an HTTP session to a host (connect
// reports failure: no connection can be made here).
package anet.channel.session;

import android.content.Context;

import anet.channel.Session;
import anet.channel.entity.ConnInfo;

public class HttpSession extends Session {
    public HttpSession(Context context, ConnInfo connInfo) {
        super(context, connInfo, connInfo == null ? null : connInfo.getConnType());
    }
}
