/*
 * Fetches a chat background for one target over MTOP and turns the JSON reply into an
 * MPChatBackground. requestChatBackground sends a request whose accountId is the targetId, under
 * the user id of the account held for identifier. On success the body is parsed on a thread-pool
 * thread by parseResponseData, which fills in the interval, the update time and an image URL sized
 * to the screen width. The callback then gets onData followed by onComplete. Both failure paths
 * report the response's ret code and message through onError.
 */
package com.taobao.message.uibiz.chat.chatbg.adapter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.apmmonitor.business.base.net.CMRemoteBusiness;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uibiz.chat.chatbg.MPChatBackgroundService;
import com.taobao.message.uibiz.chat.chatbg.adapter.mtop.MtopCbCustomBgRequest;
import com.taobao.message.uibiz.chat.chatbg.model.MPChatBackground;
import com.taobao.message.uikit.callback.DataCallback;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Function:背景获取接口bc层实现
 */

public class BcChatBackgroundAdapter implements MPChatBackgroundService {

    private static final String TAG = "BcChatBackgroundAdapter";
    private static final String MTOP_ERROR = "MTop_Error";
    /**
     * Used only to look up the account whose user id the request is sent under.
     */
    private final String identifier;
    /**
     * Not used for the request; it is copied onto every parsed background.
     */
    private String identifierType;

    public BcChatBackgroundAdapter(String identifier, String identifierType){
        this.identifier = identifier;
        this.identifierType = identifierType;
    }

    @Override
    public void requestChatBackground(final String targetId, Map<String, Object> params, DataCallback<MPChatBackground> callback) {
        MtopCbCustomBgRequest request = new MtopCbCustomBgRequest();
        request.accountId = targetId;
        // The callback may be null, and every listener path checks it first, so a null callback
        // still sends the request but reports nothing.
        final DataCallback<MPChatBackground> dataCallback = callback;
        IRemoteBaseListener remoteBaseListener = new IRemoteBaseListener() {
            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                // Business errors here and system errors below are reported the same way: retCode
                // as the code, retMsg as the message, and no data.
                if(dataCallback != null)
                    dataCallback.onError(mtopResponse.getRetCode(),mtopResponse.getRetMsg(),null);
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                if(dataCallback != null)
                    dataCallback.onError(mtopResponse.getRetCode(),mtopResponse.getRetMsg(),null);
            }

            @Override
            public void onSuccess(int i, final MtopResponse response, BaseOutDo baseOutDo, Object o) {
                // Parsing and the callbacks run on a pool thread rather than the listener's
                // thread, so callers must switch threads themselves before touching UI.
                ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
                    @Override
                    public void execute() {
                        // The data object is serialised back to text so it can be compared with
                        // MTOP_ERROR and parsed again below.
                        String res = response.getDataJsonObject().toString();
                        // A body equal to the MTOP_ERROR text is reported as an error with that
                        // text as the message.
                        if(!TextUtils.equals(res,MTOP_ERROR)){
                            // Parsing never fails outward: on malformed JSON the callback gets a
                            // background carrying only targetId and type.
                            MPChatBackground chatBackground = parseResponseData(targetId,res);
                            if(dataCallback!=null) {
                                dataCallback.onData(chatBackground);
                                dataCallback.onComplete();
                            }
                        }else {
                            if(dataCallback != null)
                                dataCallback.onError(response.getRetCode(),res,null);
                        }
                    }
                });
            }
        };
        // The request carries the application, the TTID and the account's user id converted to a
        // Long. The listener is registered before startRequest so the reply reaches it.
        RemoteBusiness remoteBusiness = CMRemoteBusiness.build(Env.getApplication(), request, Env.getTTID(),
                Long.valueOf(AccountContainer.getInstance().getAccount(identifier).getUserId()));
        remoteBusiness.registerListener(remoteBaseListener);
        remoteBusiness.startRequest();
    }

    private MPChatBackground parseResponseData(String targetId,String data){
        // targetId and identifierType are set before the try, so they survive any parse failure.
        MPChatBackground chatBackground = new MPChatBackground();
        chatBackground.setIdentifierType(this.identifierType);
        chatBackground.setTargetId(targetId);
        try {
            JSONObject backgroundInfo = JSON.parseObject(data);
            // A missing key leaves that field at the MPChatBackground default rather than setting
            // it to zero.
            if(backgroundInfo.containsKey("intervalTime")){
                long intervalTime = backgroundInfo.getLong("intervalTime");
                // The server sends intervalTime in seconds; it is stored in milliseconds, e.g.
                // 3600 becomes 3,600,000.
                chatBackground.setIntervalTime(intervalTime*1000);
            }
            if(backgroundInfo.containsKey("appLastUpdateTime")){
                chatBackground.setLastUpdateTime(backgroundInfo.getLong("appLastUpdateTime"));
            } else {
                // Without a server update time the fetch time is used, which starts the refresh
                // interval now.
                chatBackground.setLastUpdateTime(ConfigManager.getInstance().getTimeProvider().getCurrentTimeStamp());
            }
            // The width is read once for the branch below. For example, a width of 720 picks
            // img750_1040 and a width of 1080 picks img1080_1330.
            int displayWidth = DisplayUtil.getScreenWidth();
            if (backgroundInfo.containsKey("module")) {

                JSONObject module = backgroundInfo.getJSONObject("module");
                // If there is no backgroundImages object, the image URL stays unset while the
                // interval and update time are kept.
                if (module.containsKey("backgroundImages")) {

                    JSONObject backgroundImages = module.getJSONObject("backgroundImages");
                    // Picks the image size by screen width: up to 480 uses img480_560, up to 750
                    // uses img750_1040, wider uses img1080_1330.
                    if (displayWidth <= 480) {
                        MessageLog.v(TAG, "setBackImageUrl 480*560");
                        chatBackground.setBackImageUrl(backgroundImages.getString("img480_560"));
                    } else if (displayWidth <= 750) {
                        MessageLog.v(TAG, "setBackImageUrl 750*1040");
                        chatBackground.setBackImageUrl(backgroundImages.getString("img750_1040"));
                    } else {
                        MessageLog.v(TAG, "setBackImageUrl 1080*1330");
                        chatBackground.setBackImageUrl(backgroundImages.getString("img1080_1330"));
                    }
                }
            }
        }catch (Exception e){
            // Exceptions are only logged, so fields set before the failure keep their values.
            MessageLog.e(TAG,"parseBgImages failed!" + e.getMessage());
        }
        // A new object is returned on every call, so the success callback never gets null from
        // here.
        return chatBackground;
    }

}
