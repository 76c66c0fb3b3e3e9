/*
 * Submits an event to the server as an mtop request, unless a remote switch config marks it as
 * downgraded. The identifier type given at construction picks the access key and secret, and the
 * user id goes with the request. The optional callback gets true and then completion on success,
 * or onError on downgrade, business error or system error.
 */
package com.taobao.message.datasdk.ext.event;

import com.alibaba.fastjson.JSON;
import com.taobao.message.datasdk.ext.event.req.MessageboxEventSubmitRequest;
import com.taobao.message.kit.ConfigurableInfoManager;
import com.taobao.message.kit.apmmonitor.business.base.net.CMRemoteBusiness;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.HashSet;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class BaseEventService implements EventService {
    public static final String TAG = "BaseEventService";
    /**
     * Identifier, type and user id are fixed at construction and read by every send.
     */
    private String identifier;
    private String identifierType;
    private long userId;

    public BaseEventService(String identifier, String identifierType, long userId) {
        this.identifier = identifier;
        this.identifierType = identifierType;
        this.userId = userId;
    }

    @Override
    public String getIdentifier() {
        return identifier;
    }

    @Override
    public String getType() {
        return identifierType;
    }

    /**
     * 是否需要降级
     * 配置为字符串数组：不含下划线的项匹配事件类型，含下划线的项匹配 eventType_bizType
     */
    private boolean isDowngrade(final EventParam eventParam) {
        // Read on every send, with an empty default that means nothing is downgraded.
        String degradeConfig = ConfigurableInfoManager.getInstance().getConfig("mpm_data_switch", "event_downgrade_config", "");
        if (TextUtils.isEmpty(degradeConfig)) {
            return false;
        }

        try {
            // The config must be a JSON array of strings; malformed text throws, is caught below
            // and yields no downgrade.
            List<String> strings = JSON.parseArray(degradeConfig, String.class);
            if (CollectionUtil.isEmpty(strings)) {
                return false;
            }

            HashSet<String> bizLineDowngrades = new HashSet<>();
            HashSet<String> eventDowngrades = new HashSet<>();
            // Entries are split by underscore: those without one match the event type alone, those
            // with one match the event type and biz type together. Example: with ["3","5_11"],
            // eventType 3 is blocked for any bizType, eventType 5 only with bizType 11, and 5 with
            // 12 passes.
            for (String str : strings) {
                if (str.contains("_")) {
                    eventDowngrades.add(str);
                } else {
                    bizLineDowngrades.add(str);
                }
            }

            if (bizLineDowngrades.contains(String.valueOf(eventParam.eventType))) {
                return true;
            }

            String eventStr = eventParam.eventType + "_" + eventParam.bizType;
            return eventDowngrades.contains(eventStr);
        } catch (Exception e) {
            // ignore
        }

        return false;
    }

    @Override
    public void sendEvent(EventParam eventParam, final DataCallback<Boolean> callback) {
        // A downgraded event sends no request; the callback gets a null error code.
        if (isDowngrade(eventParam)) {
            MessageLog.e(TAG, eventParam + " is downgrade");

            if (callback != null) {
                callback.onError(null, "event is downgrade", null);
            }
            return;
        }

        MessageboxEventSubmitRequest request = new MessageboxEventSubmitRequest();
        // Credentials are chosen by the identifier type returned from getType.
        request.setAccessKey(Env.getMtopAccessKey(getType()));
        request.setAccessSecret(Env.getMtopAccessToken(getType()));
        // The whole EventParam is serialized as JSON into a single field.
        request.setEventStr(JSON.toJSONString(eventParam));
        CMRemoteBusiness.build(request, Env.getTTID(), this.userId)
                .registerListener(new IRemoteBaseListener() {
                    @Override
                    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                        MessageLog.d(TAG, "enterConversation success!");
                        if (null != callback) {
                            callback.onData(true);
                            callback.onComplete();
                        }
                    }

                    @Override
                    public void onError(int i, MtopResponse mtopResponse, Object o) {
                        MessageLog.e(TAG, "enterConversation error! errorCode:" + mtopResponse.getRetCode());
                        if (null != callback) {
                            // The listener's int code is passed on as a string, together with the
                            // raw response.
                            callback.onError(String.valueOf(i), "enterConversation error!", mtopResponse);
                        }
                    }

                    @Override
                    public void onSystemError(final int i, final MtopResponse mtopResponse, final Object o) {
                        MessageLog.e(TAG, "enterConversation system error! errorCode:" + mtopResponse.getRetCode());
                        if (null != callback) {
                            callback.onError(String.valueOf(i), "enterConversation system error!", mtopResponse);
                        }
                    }
                }).startRequest();
    }
}
