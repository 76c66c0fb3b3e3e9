// Stand-in for the mtop SDK class mtopsdk.mtop.intf.MtopSetting: settings given per instance id before or
// after the instance is created; kept in the instance's MtopConfig.
package mtopsdk.mtop.intf;

import mtopsdk.mtop.features.MtopFeatureManager;
import mtopsdk.mtop.global.MtopConfig;

public class MtopSetting {
    private static volatile Object mtopConfigListener;

    public static void setAppKey(String instanceId, String appKey) {
        Mtop.configFor(instanceId).appKey = appKey;
    }

    public static void setAppKeyIndex(String instanceId, int onlineIndex, int dailyIndex) {
        MtopConfig config = Mtop.configFor(instanceId);
        config.onlineAppKeyIndex = onlineIndex;
        config.dailyAppkeyIndex = dailyIndex;
    }

    public static void setAppVersion(String instanceId, String appVersion) {
        Mtop.configFor(instanceId).appVersion = appVersion;
    }

    public static void setMtopDomain(String instanceId, String onlineDomain, String preDomain, String dailyDomain) {
        MtopConfig config = Mtop.configFor(instanceId);
        if (onlineDomain != null && onlineDomain.length() > 0) {
            config.onlineDomain = onlineDomain;
        }
        if (preDomain != null && preDomain.length() > 0) {
            config.preDomain = preDomain;
        }
        if (dailyDomain != null && dailyDomain.length() > 0) {
            config.dailyDomain = dailyDomain;
        }
    }

    /** type "HEADER" adds a header to every call of the instance, "QUERY" a query parameter. */
    public static void setParam(String instanceId, String type, String key, String value) {
        if (key == null) {
            return;
        }
        MtopConfig config = Mtop.configFor(instanceId);
        java.util.Map<String, String> target = "QUERY".equals(type) ? config.mtopGlobalQuerys
                : "ABTEST".equals(type) ? config.mtopGlobalABTestParams : config.mtopGlobalHeaders;
        synchronized (target) {
            if (value == null) {
                target.remove(key);
            } else {
                target.put(key, value);
            }
        }
    }

    public static void setXcmdVersion(String version) {
        Mtop.configFor(Mtop.Id.INNER).xcmdVersion = version;
    }

    public static void setMtopConfigListener(Object listener) {
        mtopConfigListener = listener;
    }

    public static void setMtopFeatureFlag(MtopFeatureManager.MtopFeatureEnum feature, boolean open) {
        MtopFeatureManager.setFeature(feature, open);
    }
}
