/*
 * Maps config group names and data key names to short aliases and joins them into tracking keys.
 * The static initializer seeds both alias tables with built-in entries and registers OrangeConfig
 * listeners that merge remote entries into them, so the first use of the class loads the defaults.
 * mapGroupName and the data-key step in buildTrackingKey fall back to the input when no alias
 * exists. The class also keeps a settable default group and template sync config names, and reads
 * the device id from NetService. Each method yields to the ISurgeon hook when it supports that
 * method's id.
 */
package app.config;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.NetService;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;

import service.ServiceLocator;

public final class ConfigMapper {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Holds one entry by default. getPrimaryTemplateSyncConfig reads index 0, so a replacement
     * array needs at least one element.
     */
    public static String[] templateSyncConfigs = new String[]{"template_sync_config"};
    public static String defaultGroup = "alibaba";
    // Short aliases for config group names, updated from remote config
    public static final HashMap<String, String> groupNameMappings = new HashMap<>();
    // Short aliases for data key names, updated from remote config
    public static final HashMap<String, String> dataKeyMappings = new HashMap<>();

    static {
        // Each table is seeded only when its hook id is unsupported. Id 9 replaces the group-name
        // block and its listener registration, and id 10 independently replaces the data-key
        // block.
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            iSurgeon.surgeon$dispatch("9", new Object[0]);
        } else {
            // Built-in aliases. A remote update can overwrite any of them, since the listeners
            // merge with putAll.
            groupNameMappings.put("com.alibaba.wireless.edgeCompute", "cawEdgeCompute");
            groupNameMappings.put("com.alibaba.wireless.launch", "cawLaunch");
            groupNameMappings.put("com.alibaba.wireless.quality", "cawQuality");
            groupNameMappings.put("com.alibaba.mobile.roc", "camRoc");
            groupNameMappings.put("com.alibaba.mobile.common.configcenter.SpmInfo", "camccSpmInfo");
            groupNameMappings.put("com.alibaba.mobile.common.configcenter.urlRules", "camccUrlRules");
            groupNameMappings.put("com.alibaba.mobile.common.configcenter.QualityStrategy", "camccQualityStrategy");
            groupNameMappings.put("com.alibaba.mobile.common.configcenter.1216marketing", "camcc1216marketing");
            groupNameMappings.put("com.alibaba.mobile.common.configcenter.channelDefine", "camccChannelDefine");
            groupNameMappings.put("com.alibaba.mobile.common.configcenter.weixinswitchpromotion", "camccWeixinSwitchPromotion");
            groupNameMappings.put("com.alibaba.mobile.prefetch", "camPrefetch");
            groupNameMappings.put("com.alibaba.mobile.rap", "camRap");
            groupNameMappings.put("com.alibaba.wireless.privatedomain", "cawPrivateDomain");
            groupNameMappings.put("com.alibaba.mobile.common.configcenter.AndroidPluginList", "camccAndroidPluginList");
            groupNameMappings.put("com.alibaba.mobile.dyshop", "camDyshop");
            groupNameMappings.put("com.alibaba.wireless.trafficflow", "cawTrafficFlow");
            groupNameMappings.put("com.alibaba.mobile.common.configcenter.settings", "camccSettings");
            groupNameMappings.put("com.alibaba.mobile.wangwang.group", "camWangWang");
            groupNameMappings.put("TradePurchaseModuleFatigue", "tpmFatigue");
            groupNameMappings.put("com.alibaba.wireless.share", "cawShare");
            groupNameMappings.put("com.alibaba.mobile.offerdetail", "camofferdetail");
            ISurgeon iSurgeon2 = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon2, "11")) {
                iSurgeon2.surgeon$dispatch("11", new Object[0]);
            } else {
                // Registered after the defaults are in place, so a remote entry with the same key
                // replaces the built-in alias rather than being replaced by it.
                OrangeConfig.getInstance().registerListener(new String[]{"spacex_groupname_mapping_to_orange"}, new GroupNameConfigListener(), true);
            }
        }
        ISurgeon iSurgeon2 = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon2, "10")) {
            iSurgeon2.surgeon$dispatch("10", new Object[0]);
        } else {
            dataKeyMappings.put("flow_gateway_outflow_white_list", "fgoWhiteList");
            dataKeyMappings.put("flow_gateway_out_scene_white_list", "fgosWhiteList");
            iSurgeon2 = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon2, "12")) {
                iSurgeon2.surgeon$dispatch("12", new Object[0]);
            } else {
                OrangeConfig.getInstance().registerListener(new String[]{"spacex_datakeyname_mapping_to_orange"}, new DataKeyConfigListener(), true);
            }
        }
    }

    public static void setDefaultGroup(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{str});
            return;
        }
        // Accepted as given, null included, and returned unchanged by getDefaultGroup.
        defaultGroup = str;
    }

    public static String getDefaultGroup() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (String) iSurgeon.surgeon$dispatch("2", new Object[0]);
        }
        return defaultGroup;
    }

    public static void setTemplateSyncConfigs(String[] strArr) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{strArr});
            return;
        }
        // Stored by reference, so later changes to the caller's array show through
        // getTemplateSyncConfigs and getPrimaryTemplateSyncConfig.
        templateSyncConfigs = strArr;
    }

    public static String[] getTemplateSyncConfigs() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return (String[]) iSurgeon.surgeon$dispatch("5", new Object[0]);
        }
        return templateSyncConfigs;
    }

    public static String getPrimaryTemplateSyncConfig() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            return (String) iSurgeon.surgeon$dispatch("6", new Object[0]);
        }
        // Requires at least one entry: an empty array makes this index throw
        // ArrayIndexOutOfBoundsException.
        return templateSyncConfigs[0];
    }

    public static String getDeviceId() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            return (String) iSurgeon.surgeon$dispatch("8", new Object[0]);
        }
        NetService netService = ServiceLocator.get(NetService.class);
        // A null lookup result gives a null device id instead of an exception.
        return netService != null ? netService.getNetDeviceId() : null;
    }

    public static String buildTrackingKey(String str, String str2) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "15")) {
            return (String) iSurgeon.surgeon$dispatch("15", new Object[]{str, str2});
        }
        // The group goes through mapGroupName, which has its own hook, before the key is mapped.
        str = mapGroupName(str);
        iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "14")) {
            str2 = (String) iSurgeon.surgeon$dispatch("14", new Object[]{str2});
        } else {
            // Key mapping inlined under hook id 14. A missing or empty alias keeps the original
            // key: flow_gateway_outflow_white_list becomes fgoWhiteList, while an unlisted key
            // passes through unchanged.
            String str3 = dataKeyMappings.get(str2);
            if (!TextUtils.isEmpty(str3)) {
                str2 = str3;
            }
        }
        // The mapped group, a colon separator and the mapped key are handed to b_2.c, whose return
        // value is the result.
        return android.taobao.zenlarex.jsbridge.b_2.c(str, ":", str2);
    }

    public static String mapGroupName(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "13")) {
            return (String) iSurgeon.surgeon$dispatch("13", new Object[]{str});
        }
        // TextUtils.isEmpty treats null and "" alike, so an absent entry and a remote entry mapped
        // to an empty string both fall back to the input. For example, com.alibaba.wireless.share
        // gives cawShare and an unknown group returns itself.
        String str2 = groupNameMappings.get(str);
        if (!TextUtils.isEmpty(str2)) {
            return str2;
        }
        return str;
    }
}
