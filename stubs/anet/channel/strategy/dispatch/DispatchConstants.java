// Stand-in for the network SDK class anet.channel.strategy.dispatch.DispatchConstants: the AMDC
// (dispatch) server host of each environment, indexed by ENV's mode (online, prepare, test).
package anet.channel.strategy.dispatch;

import anet.channel.GlobalAppRuntimeInfo;
import anet.channel.entity.ENV;

public class DispatchConstants {
    public static final String[] AMDC_SERVER_DOMAIN = {"amdc.m.taobao.com", "amdc.wapa.taobao.com", "amdc.taobao.net"};

    public static String getAmdcServerDomain() {
        ENV env = GlobalAppRuntimeInfo.c;
        return AMDC_SERVER_DOMAIN[env == null ? 0 : env.getEnvMode()];
    }
}
