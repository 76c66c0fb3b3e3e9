/*
 * Supplies the host values the sync SDK asks for: the device id, the app key for "im_cc", a trace
 * id per account, and a full-link reporter per identifier. The reporter turns each
 * FullLinkRelationPoint into a FullLinkParam and passes it to the monitor adapter from
 * ConfigManager. Accounts are looked up at call time, so a missing account falls back to an empty
 * user id.
 */
package com.taobao.message.launcher.init.sync;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.FullLinkParam;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.sync_sdk.ISyncHostApplication;
import com.taobao.messagesdkwrapper.messagesdk.host.model.FullLinkRelationPoint;
import com.taobao.messagesdkwrapper.syncsdk.host.ISyncFullLink;
import com.taobao.taobao.message.monitor.helper.TraceIdGenerateHelper;

public class SyncHostApplicationImp implements ISyncHostApplication{
    public static final String TAG = "SyncHostApplicationImp";

    @Override
    public String getDeviceId() {
        return Env.getUtDeviceId();
    }

    @Override
    public String getAppkey() {
        return Env.getAppKey("im_cc");
    }

    @Override
    public String getFullLinkTraceId(String identifier) {
        IAccount account = AccountContainer.getInstance().getAccount(identifier);
        // With no account for the identifier, the trace id is generated from an empty seed instead
        // of the user id.
        if (null == account){
            return new TraceIdGenerateHelper("").getTraceId();
        }else{
            return new TraceIdGenerateHelper(""+account.getUserId()).getTraceId();
        }
    }

    @Override
    public ISyncFullLink getSyncFullLink(final String identifier) {
        // Each call returns a new reporter that captures the identifier. The account is looked up
        // on every commit, not when the reporter is created.
        return new ISyncFullLink() {
            @Override
            public void commitFullLinkCommonData(FullLinkRelationPoint data) {
                // Null data is logged and dropped, so nothing reaches the monitor adapter.
                if (null == data) {
                    MessageLog.e(TAG,"syncFullLink data is null");
                    return;
                }
                IAccount account = AccountContainer.getInstance().getAccount(identifier);
                String userId = "";
                if(null != account){
                    userId = String.valueOf(account.getUserId());
                }
                // The eight positional builder arguments are copied in order from the point. The
                // point's own user id wins, and the account's user id (or "") is used only when
                // that is null. needLocalMonitor is always set to true.
                FullLinkParam fullLinkParam = new FullLinkParam.Builder(data.getTypeId(),data.getTcid(),data.getTctp(),data.getStctp(),data.getStepId(),data.getParent(),data.getCode(),data.getDirection()).
                        userId(null != data.getUsrId()?data.getUsrId():userId).
                        serverId(data.getSrvid()).
                        deviceId(data.getDeviceId()).
                        appKey(data.getAppKey()).
                        needLocalMonitor(true).
                        appVersion(data.getAppVersion()).
                        sdkVersion(data.getSdkVersion()).
                        ext(data.getExt()).
                        build();
                ConfigManager.getInstance().getMonitorAdapter().fullLink(fullLinkParam);
            }
        };
    }
}
