/*
 * Resets the command sync position. rebase sends the amp2 command sync rebase request over
 * connection 1, using the access key and token for its type, and parses the returned sync item. On
 * success it reports FIRST_PAGE_INIT_SUCCESS, carrying the namespace, data type and syncId as
 * localSyncIdData, and then INIT_SUCCESS. Each other outcome reports INIT_FAILED. All reports go
 * through the protected initLifeCallback hook, which a subclass may override.
 */
package com.taobao.message.launcher.init.sync.datatype.imcmd;

import com.alibaba.fastjson.JSON;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.provider.init.InitLifeCallback;
import com.taobao.message.kit.provider.init.InitSyncLocalSyncIdData;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.launcher.init.sync.datatype.imcmd.command.MtopComTaobaoWirelessAmp2CommandSyncRebaseRequest;
import com.taobao.message.sync_sdk.SyncRebaseHandler;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class NewImMessageSyncRebaseHandler implements SyncRebaseHandler {
    private static final String TAG = "NewImMessageSyncRebaseHandler";
    private String identifier;
    private String type;

    public NewImMessageSyncRebaseHandler(String identifier, String type) {
        this.identifier = identifier;
        this.type = type;
    }

    @Override
    public void rebase(InitLifeCallback initLifeCallback) {
        MtopComTaobaoWirelessAmp2CommandSyncRebaseRequest mtopComTaobaoWirelessAmp2CommandSyncRebaseRequest = new MtopComTaobaoWirelessAmp2CommandSyncRebaseRequest();
        mtopComTaobaoWirelessAmp2CommandSyncRebaseRequest.setAccessKey(Env.getMtopAccessKey(type));
        mtopComTaobaoWirelessAmp2CommandSyncRebaseRequest.setAccessToken(Env.getMtopAccessToken(type));
        // type selects the mtop credentials, while identifier is passed to the connection as the
        // request's first argument.
        Map<String, Object> resultMap = ConnectionAdapterManager.instance().getConnection(1).syncRequest(identifier, mtopComTaobaoWirelessAmp2CommandSyncRebaseRequest.toRequestMap());

        int resultCode = (int) resultMap.get("resultCode");
        // Only resultCode 200 counts as success. A 200 with empty responseData, or with JSON that
        // fails to parse, still falls through to INIT_FAILED.
        if (200 == resultCode) {
            String resultData = (String) resultMap.get("responseData");
            if (!TextUtils.isEmpty(resultData)) {
                try {
                    SyncItemModel syncItemModel = JSON.parseObject(resultData,SyncItemModel.class);
                    InitSyncLocalSyncIdData initSyncLocalSyncIdData = new InitSyncLocalSyncIdData(syncItemModel.namespace,syncItemModel.syncDataType,syncItemModel.syncId);
                    Map<String,Object> contextMap = new HashMap<>();
                    contextMap.put("localSyncIdData",initSyncLocalSyncIdData);
                    // FIRST_PAGE_INIT_SUCCESS with the context map is sent before INIT_SUCCESS,
                    // and the return then skips the INIT_FAILED call below.
                    initLifeCallback(initLifeCallback,"FIRST_PAGE_INIT_SUCCESS",contextMap);
                    initLifeCallback(initLifeCallback, "INIT_SUCCESS",null);
                    return;
                } catch (Exception e) {
                    // This catch also covers exceptions thrown from the two success callbacks. In
                    // that case INIT_FAILED is reported after them.
                    MessageLog.e(TAG,e);
                }

            }
        }

        initLifeCallback(initLifeCallback, "INIT_FAILED",null);

    }

    protected void initLifeCallback(InitLifeCallback initLifeCallback, String type, Map<String, Object> data) {
        initLifeCallback.callback(type, data);
    }

    /**
     * fastjson fills these fields from the responseData keys namespace, syncDataType and syncId.
     */
    private static  class SyncItemModel implements Serializable {
        public int namespace;
        public String syncDataType;
        public long syncId;
    }
}
