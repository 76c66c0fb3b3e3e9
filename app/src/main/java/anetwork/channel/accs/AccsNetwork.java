/*
 * A NetworkProxy fixed to the ACCS instance type; callers supply only the Context.
 */
package anetwork.channel.accs;

import android.content.Context;

import anetwork.channel.aidl.adapter.NetworkProxy;

/**
 * Accs模块的网络请求类
 */
public class AccsNetwork extends NetworkProxy {
    
    public AccsNetwork(Context mContext) {
        super(mContext, NetworkInstanceType.ACCS);
    }
}
