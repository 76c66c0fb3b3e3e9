// Stand-in for the network SDK class anet.channel.session.AccsSession: the long-lived push connection
// (connect reports failure: no connection can be made here).
package anet.channel.session;

import android.content.Context;

import anet.channel.Session;
import anet.channel.entity.ConnInfo;

public class AccsSession extends Session {
    protected final String appKey;
    protected final Object config;

    public AccsSession(Context context, ConnInfo connInfo, String appKey, Object config) {
        super(context, connInfo, connInfo == null ? null : connInfo.getConnType());
        this.appKey = appKey;
        this.config = config;
    }
}
