/*
 * Pulls the config data of one bizGroup in one namespace and stores it locally. beginTransaction
 * reads the namespace's "gray" and "online" JSON entries from OrangeConfig into grayConfig and
 * onlineConfig, falling back to defaults. commitTransaction must run after it, since the request
 * builders and findGroup dereference those fields. The commit puts the bizGroup into the gray
 * request map when grayConfig marks it gray and into the online map otherwise, sends both through
 * MtopNetClient.fetchConfigList, and hands any returned data to SpacexDispatch.cacheConfigs, whose
 * callback saves each config and the group index through ConfigManager2.
 */
package app.spacex.transaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.spacex.mtop.config.ConfigDataModel;
import com.alibaba.wireless.spacex.mtop.config.ConfigListResponse;
import com.alibaba.wireless.spacex.mtop.strategy.GrayOrangeConfig;
import com.alibaba.wireless.spacex.mtop.strategy.GroupIndexModel;
import com.alibaba.wireless.spacex.mtop.strategy.OnlineOrangeConfig;
import com.alibaba.wireless.spacex.support.SpacexDispatch;
import com.alibaba.wireless.util.NetWorkUtils;
import com.taobao.orange.OrangeConfig;

import app.logging.LogBridge;
import config.cache.ConfigManager2;
import net.torranor.MtopNetClient;
import service.ServiceLocator;
import transaction.BaseTransaction;

import java.util.HashMap;
import java.util.Map;

public final class PullSingleTransaction extends BaseTransaction {
    /**
     * When InstrumentAPI.support reports that this flag handles a method's id, that method passes
     * its arguments to surgeon$dispatch and returns the dispatched result instead of running its
     * own body; each method here uses a different id.
     */
    private static transient ISurgeon $surgeonFlag;
    public final String bizGroup;
    /**
     * The "0" default is always overwritten by the constructor, which stores null when the args
     * map has no "nameSpace" key.
     */
    public String nameSpace = "0";

    public GrayOrangeConfig grayConfig;
    public OnlineOrangeConfig onlineConfig;

    /**
     * Missing "bizGroup" or "nameSpace" keys leave the fields null, and getName then prints them
     * as "null".
     */
    public PullSingleTransaction(HashMap<String, String> args) {
        bizGroup = args.get("bizGroup");
        nameSpace = args.get("nameSpace");
    }

    @Override
    public String getName() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (String) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        }

        // For nameSpace "ns" and bizGroup "home" this gives "pullSingle.ns:home".
        return "pullSingle." + nameSpace + ":" + bizGroup;
    }

    @Override
    public void beginTransaction() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            return;
        }

        super.beginTransaction();
        Map configs = OrangeConfig.getInstance().getConfigs(nameSpace);

        // With no Orange data for the namespace, defaults are installed so the later isGrayVersion
        // calls have an object to run on.
        if (configs == null) {
            resetConfigs();
            return;
        }

        // A parse failure or a missing entry of either resets both, so gray and online never mix a
        // parsed value with a stale one.
        try {
            grayConfig = JSON.parseObject((String) configs.get("gray"), GrayOrangeConfig.class);
            onlineConfig = JSON.parseObject((String) configs.get("online"), OnlineOrangeConfig.class);
            if (grayConfig == null || onlineConfig == null) {
                resetConfigs();
            }
        } catch (Throwable t) {
            resetConfigs();
        }
    }

    /**
     * Both fields get freshly built default objects, so after beginTransaction neither is null,
     * whatever Orange returned.
     */
    public void resetConfigs() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            return;
        }

        grayConfig = new GrayOrangeConfig();
        onlineConfig = new OnlineOrangeConfig();
    }

    // commit中处理所有的异常
    @Override
    public boolean commitTransaction() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("3", new Object[]{this})).booleanValue();
        }

        // Returns true on success, on empty data, when offline, and on a network-level error; any
        // other failure is thrown into the catch below, logged at debug level, and turns into
        // false.
        LogBridge.logInfo("spacex.PullSingleTransaction", "spacex_single " + bizGroup);

        try {

            // 网络状态监测
            if (NetWorkUtils.getDetailedNetworkType().equals("none")) {
                // Having no network is treated as done, not as a failure, so true is returned
                // without sending a request.
                removeFromManager();
                return true;
            }

            // The online map is passed before the gray map; each holds the bizGroup or is empty,
            // depending on grayConfig.
            NetResult netResult = MtopNetClient.fetchConfigList(1L, 0L, buildOnlineRequestJson(), buildGrayRequestJson());
            // 单纯的错误码错误，不清理bizGroup
            if (!netResult.isSuccess()) {
                // A network-level error ends like the offline case; a failure with only an error
                // code is thrown so the caller sees false.
                if (ServiceLocator.get(NetService.class).isNetWorkError(netResult)) {
                    removeFromManager();
                    return true;
                }

                throw new Exception("SpacexException : spacex sync mtop netResult faile -> apiCode = " + netResult.errCode + ", responseCode = " + netResult.responseCode);
            }

            ConfigListResponse response = (ConfigListResponse) netResult.getData();

            // 服务端异常数据
            if (response == null) {
                throw new Exception("SpacexException : spacex sync mtop netResult faile -> response is null");
            }

            // Null or empty data is only logged and still counts as success.
            if (response.getData() != null && response.getData().size() > 0) {
                SpacexDispatch.getInstance().cacheConfigs(response.getData(),
                        new SpacexDispatch.CacheCallBack() {
                            // The anonymous callback has its own dispatch flag, with ids separate
                            // from the outer class's.
                            private static transient ISurgeon $surgeonFlag;

                            @Override
                            public void cacheConfig(ConfigDataModel configDataModel) {
                                if (InstrumentAPI.support($surgeonFlag, "1")) {
                                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, configDataModel});
                                    return;
                                }

                                String bizGroup = configDataModel.getBizGroup();
                                // The lookup goes through the outer transaction's configs, so the
                                // group comes from the same gray or online map the request was
                                // built from.
                                GroupIndexModel groupModel = findGroup(PullSingleTransaction.this, bizGroup);

                                // 注意group为空的情况
                                if (groupModel != null) {
                                    groupModel.addDataKey(configDataModel.getDataKey());
                                }

                                // The config is saved even when no group was found for its
                                // bizGroup.
                                ConfigManager2.getInstance().saveConfig(configDataModel);
                            }

                            @Override
                            public void cacheIndex(String bizGroup) {
                                if (InstrumentAPI.support($surgeonFlag, "2")) {
                                    $surgeonFlag.surgeon$dispatch("2", new Object[]{this, bizGroup});
                                    return;
                                }

                                GroupIndexModel groupModel = findGroup(PullSingleTransaction.this, bizGroup);

                                // 注意group为空的情况
                                if (groupModel != null) {
                                    // Saves the group index only when a group exists for the
                                    // bizGroup; a missing group is skipped without error.
                                    ConfigManager2.getInstance().saveGroupIndex(groupModel);
                                }
                            }
                        });
            } else {
                LogBridge.logInfo("spacex.PullSingleTransaction", "spacex single get data -> null");
            }
        } catch (Throwable t) {
            LogBridge.logDebug("spacex.PullSingleTransaction", "spacex_single fail " + bizGroup + " -> " + t);
            return false;
        }

        return true;
    }

    public String buildGrayRequestJson() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (String) $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
        }

        JSONObject jsonObject = new JSONObject();

        // For a gray bizGroup "home" this yields {"home":0}, while buildOnlineRequestJson yields
        // {}; for a non-gray one the results swap.
        if (grayConfig.isGrayVersion(bizGroup)) {
            jsonObject.put(bizGroup, (long) 0);
        }

        return jsonObject.toJSONString();
    }

    public String buildOnlineRequestJson() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (String) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }

        JSONObject jsonObject = new JSONObject();

        if (!grayConfig.isGrayVersion(bizGroup)) {
            jsonObject.put(bizGroup, (long) 0);
        }

        return jsonObject.toJSONString();
    }

    public static GroupIndexModel findGroup(PullSingleTransaction tran, String bizGroup) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (GroupIndexModel) $surgeonFlag.surgeon$dispatch("4", new Object[]{tran, bizGroup});
        }

        // Returns null when the chosen map has no entry for bizGroup, which both callback methods
        // check for.
        return tran.grayConfig.isGrayVersion(bizGroup) ? tran.grayConfig.getGroupsMap().get(bizGroup) : tran.onlineConfig.getGroupsMap().get(bizGroup);
    }

}
