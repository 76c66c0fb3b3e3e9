/*
 * Sends viewer interactions for a live room. Studio messages, plain text and like counts go
 * through the PowerMsg service, while comments and likes go through Mtop business objects. The
 * PowerMsg methods add the sender's nick from the login strategy when one is set, and they report
 * results through callbacks or logs. The Mtop business objects are created on first use, kept in
 * fields for reuse, and released by destroy.
 */
package com.taobao.taolive.sdk.business;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.taobao.tao.powermsg.common.IPowerMsgCallback;
import com.taobao.tao.powermsg.common.PowerMessage;
import com.taobao.tao.powermsg.common.PowerMsgService;
import com.taobao.tao.powermsg.common.TextPowerMessage;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.taolive.sdk.business.detail.RecommendBusiness;
import com.taobao.taolive.sdk.business.detail.SendCommentsBusiness;
import com.taobao.taolive.sdk.core.TBLiveRuntime;
import com.taobao.taolive.sdk.core.interfaces.ILoginStrategy;
import com.taobao.taolive.sdk.model.ISendStudioMessageCallback;
import com.taobao.taolive.sdk.utils.TaoLog;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class InteractBusiness {

    private static final String TAG = "InteractBusiness";
    /**
     * Created by the first sendMessageV2 or sendMessageV3 call and shared by both, so only the
     * listener from that first call receives results.
     */
    private SendCommentsBusiness mSendCommentsBusiness;
    /**
     * Created by the first addFavorV2 call, so listeners passed on later calls are not used.
     */
    private RecommendBusiness mRecommendBusiness;

    public static void sendStudioMessage(String topic, final int msgType, String content, String[] tags, final ISendStudioMessageCallback callback) {
        PowerMessage msg = new PowerMessage();
        msg.topic = topic;

        msg.bizCode = 1;
        msg.type = msgType;
        msg.tags = tags;
        // Without a login strategy the message is still sent, just with no sender nick.
        ILoginStrategy login = TBLiveRuntime.getInstance().getLoginStrategy();
        if (login != null) {
            msg.from = login.getNick();
        }

        try {
            // A null content gives a null payload. The encoding exception is only printed and
            // leaves the payload unset.
            msg.data = (content != null ? content.getBytes("UTF-8") : null);
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }

        PowerMsgService.sendMessage(1, msg, new IPowerMsgCallback() {
            @Override
            public void onResult(int code, Map<String, Object> headers,
                                 Object... args) {
                // Only code 1000 counts as success, and every other code calls onFail. msgType is
                // echoed back so one callback can tell sends apart, and a null callback just skips
                // to the log.
                if (code == 1000) {
                    if (callback != null) {
                        callback.onSuccess(msgType);
                    }
                    TaoLog.Logi(TAG, "sendStudioMessage SUCCESS type = " + msgType);
                } else {
                    if (callback != null) {
                        callback.onFail(msgType);
                    }
                    TaoLog.Logi(TAG, "sendStudioMessage FAIL type = " + msgType);
                }
            }

        });
    }

    /**
     * 发评论功能 v2（MTOP）
     */
    public void sendMessageV2(String liveId, String message, HashMap<String, String> actionArgs, IRemoteBaseListener listener) {
        if (mSendCommentsBusiness == null) {
            mSendCommentsBusiness = new SendCommentsBusiness(listener);
        }
        mSendCommentsBusiness.sendComments(liveId, message, actionArgs);
    }

    /**
     * 发评论功能 v3（MTOP）
     */
    public void sendMessageV3(String liveId, String message, String jsoncommodityList, HashMap<String, String> actionArgs, IRemoteBaseListener listener) {
        if (mSendCommentsBusiness == null) {
            mSendCommentsBusiness = new SendCommentsBusiness(listener);
        }
        mSendCommentsBusiness.sendCommentsWithCommidities(liveId, message, jsoncommodityList, actionArgs);
    }

    public void sendMessage(String topic, String message) {
        TextPowerMessage msg = new TextPowerMessage();
        msg.bizCode = 1;
        msg.topic = topic;
        msg.text = message;
        ILoginStrategy login = TBLiveRuntime.getInstance().getLoginStrategy();
        // Unlike sendStudioMessage, nothing is sent and nothing is logged when there is no login
        // strategy.
        if (login != null) {
            msg.from = login.getNick();
            // The result is only logged, so callers get no success or failure signal.
            PowerMsgService.sendText(1, msg, new IPowerMsgCallback() {
                @Override
                public void onResult(int code, Map<String, Object> headers,
                                     Object... args) {
                    if (code == 1000) {
                        TaoLog.Logi(TAG, "sendMessage SUCCESS");
                    } else {
                        TaoLog.Logi(TAG, "sendMessage FAIL");
                    }
                }
            });
        }

    }

    /**
     * 通过IM发送点赞消息
     */
    public void addFavor(String topic, final long num, IPowerMsgCallback callback) {
        // The like count is sent as a double under the key "dig", along with the false flag and
        // the caller's callback, which receives the result.
        PowerMsgService.countValue(1, topic, new HashMap<String, Double>() {
            {
                put("dig", (double) num);
            }
        }, false, callback);
    }


    /**
     * 通过Mtop发送点赞消息
     */
    public void addFavorV2(final long num, String liveId, IRemoteBaseListener listener) {
        if (mRecommendBusiness == null) {
            mRecommendBusiness = new RecommendBusiness(listener);
        }
        mRecommendBusiness.recommend(num, liveId);
    }

    /**
     * Only objects that were created are destroyed, so calling this before any Mtop send does
     * nothing.
     */
    public void destroy() {
        if (mRecommendBusiness != null) {
            mRecommendBusiness.destroy();
        }
        if (mSendCommentsBusiness != null) {
            mSendCommentsBusiness.destroy();
        }
    }

}
