/*
 * Talks to the server through mtop requests built with CMRemoteBusiness: one lists all of the
 * account's app relations with sync data, one lists the apps refused for a group type, and one
 * sets an app's status. The two list calls parse the JSON response on a thread from
 * ThreadPoolManager and deliver the result from there; the status call answers on the listener's
 * thread without reading the response body. In every call, system and business errors reach the
 * caller as onError with null code and message and only the listener's context object.
 */
package com.taobao.message.datasdk.ext.relation.apprelation;

import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.taobao.message.datasdk.ext.relation.apprelation.request.appswitch.ImbaAppswitchSettingRequest;
import com.taobao.message.datasdk.ext.relation.apprelation.request.appswitch.ImbaAppswitchSettingResponseData;
import com.taobao.message.datasdk.ext.relation.apprelation.request.rebase.ImbaSync2SettingRebaseRequest;
import com.taobao.message.datasdk.ext.relation.apprelation.request.rebase.ImbaSync2SettingRebaseResponse;
import com.taobao.message.datasdk.ext.relation.apprelation.request.refuseapp.BentleyBizownerRefusedappsRequest;
import com.taobao.message.datasdk.ext.relation.apprelation.request.refuseapp.BentleyBizownerRefusedappsResponseData;
import com.taobao.message.kit.apmmonitor.business.base.net.CMRemoteBusiness;
import com.taobao.message.kit.provider.init.InitSyncLocalSyncIdData;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Result;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppRelationImbaAdapterImpl implements IAppRelationAdapter {
    private static final String TAG = "AppRelationImbaAdapterImpl";
    /**
     * Key for Env.getMtopAccessKey and Env.getMtopAccessToken, used by the list-all and status
     * requests; the refused-apps request sends no access key or token.
     */
    private String type;
    private String identifier;

    public AppRelationImbaAdapterImpl(String identifier, String type) {
        this.identifier = identifier;
        this.type = type;
    }

    @Override
    public void listAllRelations(final DataCallback<Result<Pair<List<AppRelation>, InitSyncLocalSyncIdData>>> callback) {
        ImbaSync2SettingRebaseRequest imbaSync2SettingRebaseRequest = new ImbaSync2SettingRebaseRequest();
        imbaSync2SettingRebaseRequest.setAccessKey(Env.getMtopAccessKey(type));
        imbaSync2SettingRebaseRequest.setAccessToken(Env.getMtopAccessToken(type));
        imbaSync2SettingRebaseRequest.setSyncDataType("imbaCmd");
        // onSuccess reads the raw data JSON from mtopResponse rather than the mapped BaseOutDo
        // argument.
        CMRemoteBusiness.build(Env.getApplication(),imbaSync2SettingRebaseRequest, Env.getTTID())
                .registerListener(new IRemoteBaseListener() {
                    @Override
                    public void onSuccess(final int requestType, final MtopResponse mtopResponse, BaseOutDo baseOutDo, final Object o) {
                        MessageLog.e(TAG, "onSuccess() called with: requestType = [" + requestType + "], mtopResponse = [" + mtopResponse + "], baseOutDo = [" + baseOutDo + "], o = [" + o + "]");
                        // Parsing and the callback run on a pool thread, so callers must not
                        // assume onData arrives on the main thread.
                        ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
                            @Override
                            public void execute() {
                                // If the data object is null, getJSONArray throws inside the try,
                                // so an empty list and null sync data are delivered.
                                JSONObject jsonData = mtopResponse.getDataJsonObject();
                                List<AppRelation> appRelationList = new ArrayList<>();
                                InitSyncLocalSyncIdData initSyncLocalSyncIdData = null;
                                try {
                                    // Each entry of dataProtocols is parsed by
                                    // parseAppRelationItemFromRemote, which can contribute several
                                    // relations sharing one group type.
                                    JSONArray appList = jsonData.getJSONArray("dataProtocols");
                                    for (int i = 0; i < appList.length(); i++) {
                                        List<AppRelation> list = parseAppRelationItemFromRemote(appList.getJSONObject(i));
                                        appRelationList.addAll(list);
                                    }
                                    JSONObject syncDataJson = jsonData.getJSONObject("syncData");
                                    // syncNamespace, syncDataType and syncId arrive as strings;
                                    // the namespace is parsed to an int and the sync id to a long,
                                    // so a non-numeric value throws and lands in the catch.
                                    initSyncLocalSyncIdData = new InitSyncLocalSyncIdData(Integer.valueOf(syncDataJson.getString("syncNamespace")) ,syncDataJson.getString("syncDataType"), Long.valueOf(syncDataJson.getString("syncId")));
                                } catch (Exception exp) {
                                    // A failure anywhere here is only logged; the relations parsed
                                    // so far are still delivered, and the sync data stays null if
                                    // it was not built.
                                    MessageLog.e("BaseRunnable",exp.toString());
                                }
                                // onComplete is never called for this request; callers get only
                                // onData.
                                callback.onData(Result.obtain(new Pair<List<AppRelation>,InitSyncLocalSyncIdData>(appRelationList,initSyncLocalSyncIdData)));
                            }
                        });
                    }

                    @Override
                    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                        callback.onError(null,null,o);
                    }

                    @Override
                    public void onError(int i, MtopResponse mtopResponse, Object o) {
                        callback.onError(null,null,o);
                    }
                })
                .setBizId(72)
                .startRequest(ImbaSync2SettingRebaseResponse.class);

    }

    /**
     * The result holds only refused apps; apps absent from the server list are not returned at
     * all.
     */
    @Override
    public void queryRefuseRelationsByGroupType(final String groupType, final DataCallback<Result<List<AppRelation>>> callback) {
        BentleyBizownerRefusedappsRequest bentleyBizownerRefusedappsRequest = new BentleyBizownerRefusedappsRequest();
        // Namespace is sent as zero and the group type travels as the channel.
        bentleyBizownerRefusedappsRequest.setNamespace(0l);
        bentleyBizownerRefusedappsRequest.setChannel(groupType);
        CMRemoteBusiness.build(Env.getApplication(),bentleyBizownerRefusedappsRequest, Env.getTTID())
                .registerListener(new IRemoteBaseListener() {
                    @Override
                    public void onSuccess(final int requestType, final MtopResponse mtopResponse, BaseOutDo baseOutDo, final Object o) {
                        MessageLog.e(TAG, "onSuccess() called with: requestType = [" + requestType + "], mtopResponse = [" + mtopResponse + "], baseOutDo = [" + baseOutDo + "], o = [" + o + "]");
                        ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
                            @Override
                            public void execute() {
                                JSONObject jsonData = mtopResponse.getDataJsonObject();
                                List<AppRelation> appRelationList = new ArrayList<>();
                                try {
                                    JSONObject healthdataObj = jsonData.getJSONObject("model");
                                    // The response lists refused apps under model.sourceApps; each
                                    // becomes a relation with status 0 and the requested group
                                    // type, and only the "id" field of an app is read.
                                    JSONArray appList = healthdataObj.getJSONArray("sourceApps");
                                    for (int i = 0; i < appList.length(); i++) {
                                        AppRelation appRelation = new AppRelation();
                                        appRelation.setStatus(0);
                                        appRelation.setGroupType(groupType);
                                        JSONObject appInfo = appList.getJSONObject(i);
                                        appRelation.setAppId(appInfo.getString("id"));
                                        appRelationList.add(appRelation);
                                    }
                                } catch (Exception e) {
                                }
                                // A parse failure is ignored without logging, and whatever was
                                // collected, possibly nothing, is still returned through onData.
                                callback.onData(Result.obtain(appRelationList));
                            }
                        });
                    }

                    @Override
                    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                        callback.onError(null,null,o);
                    }

                    @Override
                    public void onError(int i, MtopResponse mtopResponse, Object o) {
                        callback.onError(null,null,o);
                    }
                })
                .setBizId(72)
                .startRequest(BentleyBizownerRefusedappsResponseData.class);
    }

    @Override
    public void updateRelationStatus(final Target target, final int status, final DataCallback<AppRelation> callback) {
        ImbaAppswitchSettingRequest imbaAppswitchSettingRequest = new ImbaAppswitchSettingRequest();
        imbaAppswitchSettingRequest.setAccessKey(Env.getMtopAccessKey(type));
        imbaAppswitchSettingRequest.setAccessToken(Env.getMtopAccessToken(type));
        imbaAppswitchSettingRequest.setStatus(status);
        // The target id must be a decimal number that fits a long; otherwise Long.valueOf throws
        // before any request is sent.
        imbaAppswitchSettingRequest.setAppId(Long.valueOf(target.getTargetId()));
        imbaAppswitchSettingRequest.setGroupType(target.getTargetType());
        CMRemoteBusiness.build(Env.getApplication(),imbaAppswitchSettingRequest, Env.getTTID())
                .registerListener(new IRemoteBaseListener() {
                    @Override
                    public void onSuccess(final int requestType, final MtopResponse mtopResponse, BaseOutDo baseOutDo, final Object o) {
                        MessageLog.e(TAG, "onSuccess() called with: requestType = [" + requestType + "], mtopResponse = [" + mtopResponse + "], baseOutDo = [" + baseOutDo + "], o = [" + o + "]");
                        // The reply object is built from the requested values rather than from the
                        // response, then onData and onComplete are called in that order.
                        AppRelation appRelation = new AppRelation();
                        appRelation.setAppId(target.getTargetId());
                        appRelation.setGroupType(target.getTargetType());
                        appRelation.setStatus(status);
                        callback.onData(appRelation);
                        callback.onComplete();
                    }

                    @Override
                    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                        callback.onError(null,null,o);
                    }

                    @Override
                    public void onError(int i, MtopResponse mtopResponse, Object o) {
                        callback.onError(null,null,o);
                    }
                })
                .setBizId(72)
                .startRequest(ImbaAppswitchSettingResponseData.class);
    }

    /**
     * Reads body.typeData of one protocol item, maps it with fastjson onto AccountAppRelations and
     * stamps that object's groupType onto every app in its appList. Any exception is swallowed and
     * the list built so far is returned, so a missing body or typeData gives an empty list.
     */
    public static List<AppRelation> parseAppRelationItemFromRemote(JSONObject appItem) {
        List<AppRelation> list = new ArrayList<>();
        try {
            AccountAppRelations accountAppRelations = JSON.parseObject(appItem.getJSONObject("body").getJSONObject("typeData").toString(), AccountAppRelations.class);
            for (AppRelation appDetail : accountAppRelations.appList) {
                appDetail.setGroupType(accountAppRelations.groupType);
                list.add(appDetail);
            }
        } catch (Exception e) {
        }
        return list;
    }
}
