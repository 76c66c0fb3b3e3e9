/*
 * Forwards full-link trace points from the message SDK (login, relation, conversation and message
 * points) to the monitor adapter held by ConfigManager. Each commit method copies the point's
 * fields into a FullLinkParam and marks it for local monitoring. A point without its own user id
 * gets the one this instance resolved once, at construction, from its account identifier. Login,
 * conversation and message points also carry an ordered extra map and raise a separate error
 * report when their code is not "1000"; relation points do neither. A null point is only logged,
 * and when ConfigManager has no monitor adapter nothing is sent.
 */
package com.taobao.message.launcher.init.dependency

import android.text.TextUtils
import com.taobao.message.account.AccountContainer
import com.taobao.message.kit.ConfigManager
import com.taobao.message.kit.provider.FullLinkParam
import com.taobao.message.kit.provider.MonitorErrorParam
import com.taobao.message.kit.util.MessageLog
import com.taobao.messagesdkwrapper.messagesdk.host.IFullLink
import com.taobao.messagesdkwrapper.messagesdk.host.model.FullLinkConvPoint
import com.taobao.messagesdkwrapper.messagesdk.host.model.FullLinkLoginPoint
import com.taobao.messagesdkwrapper.messagesdk.host.model.FullLinkMsgPoint
import com.taobao.messagesdkwrapper.messagesdk.host.model.FullLinkRelationPoint
import java.util.LinkedHashMap

const val TAG = "FullLinkImpl"
/**
 * A new instance is built for each getFullLink call; the identifier is looked up in
 * AccountContainer only here, so later account changes are not reflected in an existing instance.
 */
class FullLinkImpl(identifier: String) : IFullLink {
    /**
     * Null when AccountContainer has no account for the identifier or the account has no user id;
     * it fills in for points without their own usrId and is the user id of every error report.
     */
    private val userId: String?

    init {
        userId = AccountContainer.getInstance().getAccount(identifier)?.getUserId()?.toString()
    }

    override fun commitFullLinkLoginData(data: FullLinkLoginPoint?){
        if(data != null){
            // LinkedHashMap keeps insertion order, and the map is passed even when empty, so the
            // param always has a tileExt for these point kinds.
            val tileExt: MutableMap<String, Any> = LinkedHashMap()
            val infos = data.getInfos()
            if(infos != null) {
                tileExt["infos"] = infos
            }
            // The builder takes its first eight values by position, so their order must match
            // FullLinkParam.Builder; the point's own usrId wins over the account-derived userId.
            FullLinkParam.Builder(data.getTypeId(), data.getTcid(), data.getTctp(), data.getStctp(), data.getStepId(), data.getParent(), data.getCode(), data.getDirection())
                    .userId(data.getUsrId() ?: userId).serverId(data.getSrvid()).deviceId(data.getDeviceId()).appKey(data.getAppKey())
                    .appVersion(data.getAppVersion()).sdkVersion(data.getSdkVersion()).ext(data.getExt())
                    .tileExt(tileExt).needLocalMonitor(true).build().apply {
                        // The safe call means a missing monitor adapter drops the trace without
                        // any log.
                        ConfigManager.getInstance().monitorAdapter?.fullLink(this)
                    }
            (if(!TextUtils.equals(data.getCode(), "1000")) true else null)?.apply {
                // Runs only when the code differs from "1000"; TextUtils.equals(null, "1000") is
                // false, so a null code is reported too. For example typeId 4 with code "2001"
                // yields module "AMP", step id, code and data.toString() as the message, traced by
                // tcid, with the account-derived userId even if the point has its own usrId.
                ConfigManager.getInstance().monitorAdapter?.monitorError(MonitorErrorParam.Builder(getModule(data.getTypeId()), data.getStepId(), data.getCode(), data.toString()).traceId(data.getTcid()).userId(userId).build())
            }
        } else {
            MessageLog.e(TAG, "commitFullLinkLoginData data is null")
        }
    }

    override fun commitFullLinkRelationData(data: FullLinkRelationPoint?){
        if(data != null){
            // Every relation point is logged at error level with its toString, not only failing
            // ones.
            MessageLog.e(TAG, "commitFullLinkRelationData(${data})")
            // The third builder argument is the fixed string "-2" rather than the point's own
            // tctp, and no tileExt or error report is produced for relation points.
            FullLinkParam.Builder(data.getTypeId(), data.getTcid(), "-2", data.getStctp(), data.getStepId(), data.getParent(), data.getCode(), data.getDirection())
                    .userId(data.getUsrId() ?: userId).serverId(data.getSrvid()).deviceId(data.getDeviceId()).appKey(data.getAppKey())
                    .appVersion(data.getAppVersion()).sdkVersion(data.getSdkVersion()).ext(data.getExt()).needLocalMonitor(true).build().apply {
                        ConfigManager.getInstance().monitorAdapter?.fullLink(this)
                    }
        } else {
            MessageLog.e(TAG, "commitFullLinkRelationData data is null")
        }
    }

    override fun commitFullLinkConvData(data: FullLinkConvPoint?){
        if(data != null){
            val tileExt: MutableMap<String, Any> = LinkedHashMap()
            val infos = data.getInfos()
            if(infos != null) {
                tileExt["infos"] = infos
            }
            FullLinkParam.Builder(data.getTypeId(), data.getTcid(), data.getTctp(), data.getStctp(), data.getStepId(), data.getParent(), data.getCode(), data.getDirection())
                    .userId(data.getUsrId() ?: userId).serverId(data.getSrvid()).deviceId(data.getDeviceId()).appKey(data.getAppKey())
                    .appVersion(data.getAppVersion()).sdkVersion(data.getSdkVersion()).ext(data.getExt())
                    .tileExt(tileExt).needLocalMonitor(true).build().apply {
                             ConfigManager.getInstance().monitorAdapter?.fullLink(this)
                    }
            (if(!TextUtils.equals(data.getCode(), "1000")) true else null)?.apply {
                ConfigManager.getInstance().monitorAdapter?.monitorError(MonitorErrorParam.Builder(getModule(data.getTypeId()), data.getStepId(), data.getCode(), data.toString()).traceId(data.getTcid()).userId(userId).build())
            }
        } else {
            MessageLog.e(TAG, "commitFullLinkConvData data is null")
        }
    }

    override fun commitFullLinkMsgData(data: FullLinkMsgPoint?){
        if(data != null){
            val tileExt: MutableMap<String, Any> = LinkedHashMap()
            val infos = data.getInfos()
            if(infos != null) {
                tileExt["infos"] = infos
            }
            // Message points add "index" after "infos", each only when present, so the map holds
            // zero, one or two entries.
            val index = data.getIndex()
            if(index != null) {
                tileExt["index"] = index
            }
            FullLinkParam.Builder(data.getTypeId(), data.getTcid(), data.getTctp(), data.getStctp(), data.getStepId(), data.getParent(), data.getCode(), data.getDirection())
                    .userId(data.getUsrId() ?: userId).serverId(data.getSrvid()).deviceId(data.getDeviceId()).appKey(data.getAppKey())
                    .appVersion(data.getAppVersion()).sdkVersion(data.getSdkVersion()).ext(data.getExt())
                    .tileExt(tileExt).needLocalMonitor(true).build().apply {
                        ConfigManager.getInstance().monitorAdapter?.fullLink(this)
                    }
            (if(!TextUtils.equals(data.getCode(), "1000")) true else null)?.apply {
                ConfigManager.getInstance().monitorAdapter?.monitorError(MonitorErrorParam.Builder(getModule(data.getTypeId()), data.getStepId(), data.getCode(), data.toString()).traceId(data.getTcid()).userId(userId).build())
            }
        } else {
            // Message points are the only kind whose null-case log text omits the word "data".
            MessageLog.e(TAG, "commitFullLinkMsgData is null")
        }
    }


    /**
     * Chooses the module name for error reports: typeId 4 gives "AMP", and every other value, for
     * example 0 or 7, gives "BC".
     */
    private fun getModule(typeId: Int) : String {
        if(typeId == 4){
            return "AMP"
        }
        return "BC"
    }
}
