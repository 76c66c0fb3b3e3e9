// Stand-in for the network SDK class anet.channel.strategy.dispatch.DispatchParamBuilder: the query of one
// AMDC (dispatch) request for a batch of hosts: app key, the hosts (space separated), the previous IP,
// platform and device, signed by DispatchSecurityUtil.
package anet.channel.strategy.dispatch;

import android.os.Build;

import anet.channel.GlobalAppRuntimeInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class DispatchParamBuilder {
    static final String VERSION = "4.0";

    static Map<String, Object> buildParamMap(List<String> hosts, String preIp) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("appkey", GlobalAppRuntimeInfo.getAppKey());
        StringBuilder domain = new StringBuilder();
        for (String host : hosts) {
            if (domain.length() > 0) {
                domain.append(' ');
            }
            domain.append(host);
        }
        params.put("domain", domain.toString());
        params.put("deviceId", GlobalAppRuntimeInfo.getUtdid());
        params.put("platform", "android");
        params.put("platformVersion", Build.VERSION.RELEASE);
        params.put("machine", Build.MODEL);
        params.put("netType", anet.channel.util.NetworkStatusHelper.isConnected() ? "connected" : "none");
        if (preIp != null) {
            params.put("preIp", preIp);
        }
        params.put("v", VERSION);
        return new HashMap<String, Object>(DispatchSecurityUtil.getInstance().sign(params));
    }
}
