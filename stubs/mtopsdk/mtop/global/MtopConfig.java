// Stand-in for the mtop SDK class mtopsdk.mtop.global.MtopConfig: settings of one Mtop instance.
package mtopsdk.mtop.global;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.framework.manager.FilterManager;
import mtopsdk.mtop.domain.EnvModeEnum;

public class MtopConfig {
    public final String instanceId;
    public volatile FilterManager filterManager;
    public volatile EnvModeEnum envMode = EnvModeEnum.ONLINE;
    public volatile Context context;
    public volatile String appKey;
    public volatile String appVersion;
    public volatile String ttid;
    public volatile String deviceId;
    public volatile String utdid;
    /** The gateway host per environment, as MtopSetting.setMtopDomain gives them (none until then). */
    public volatile String onlineDomain;
    public volatile String preDomain;
    public volatile String dailyDomain;
    public volatile int onlineAppKeyIndex;
    public volatile int dailyAppkeyIndex;
    public volatile boolean logSwitch;
    public volatile String xcmdVersion;
    public final Map<String, String> mtopGlobalHeaders = new HashMap<String, String>();
    public final Map<String, String> mtopGlobalQuerys = new HashMap<String, String>();
    public final Map<String, String> mtopGlobalABTestParams = new HashMap<String, String>();

    public MtopConfig(String instanceId) {
        this.instanceId = instanceId;
    }

    /** The gateway hosts above, looked up by environment. */
    public final MtopDomain mtopDomain = new MtopDomain();

    public class MtopDomain {
        /** The gateway host of the environment (the daily host for both test modes); null when unset. */
        public String getDomain(EnvModeEnum mode) {
            if (mode == null) {
                return null;
            }
            switch (mode) {
                case ONLINE:
                    return onlineDomain;
                case PREPARE:
                    return preDomain;
                default:
                    return dailyDomain;
            }
        }
    }
}
