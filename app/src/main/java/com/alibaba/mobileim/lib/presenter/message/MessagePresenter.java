/*
 * Sends outgoing chat messages for one-to-one and group conversations and tracks their send state.
 * The two chunk-send methods either hand certain subtypes straight to SocketChannel's site-app
 * request, or wrap the message in a SendMessageStateNotify and pass it to WXMsgSendHandler along
 * with a lazily built upload ChunkPosition. That notifier receives progress, success and error
 * from the channel. It updates the message's send state and server timestamps, reports the outcome
 * to AppMonitorWrapper, and relays the result to the caller's callback by posting to the shared
 * UIHandler handler. Auto-reply requests are deduplicated by an MD5 key of their JSON content.
 */
package com.alibaba.mobileim.lib.presenter.message;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.SocketChannel;
import com.alibaba.mobileim.channel.constant.WXConstant;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.helper.WXMsgSendHandler;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspSendimmessage;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspTribe;
import com.alibaba.mobileim.channel.upload.ChunkPosition;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.mobileim.lib.model.message.IImageMessage;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.model.upload.UploadDatabasePosition;
import com.alibaba.mobileim.utils.IMRequestStatusUtil;
import com.alibaba.wxlib.util.AppMonitorWrapper;
import com.alibaba.wxlib.util.SysUtil;
import com.alibaba.wxlib.util.UIHandler;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MessagePresenter implements IMessagePresenter {

    static {
        ReportUtil.addClassCallTime(-2087620990);
        ReportUtil.addClassCallTime(793271529);
    }

    private static final String TAG = MessagePresenter.class.getSimpleName();
    /**
     * Every caller callback from SendMessageStateNotify is delivered through this handler rather
     * than on the thread that invoked the notifier.
     */
    private static Handler handler = UIHandler.handler;
    /**
     * Built once by initChunkPosition and then shared by all chunk sends of this presenter.
     */
    private ChunkPosition chunkPosition;
    private static final int P2P_TYPE = 1;
    private static final int TRIBE_TYPE = 2;

    /**
     * Creates the upload position store only on first use, keyed by the user ID of the account
     * passed at that moment; later calls, even with another account, keep that first instance.
     */
    private void initChunkPosition(EgoAccount account) {
        if (chunkPosition == null) {
            Context app = IMChannel.getApplication();
            String userId = account.getID();
            chunkPosition = new UploadDatabasePosition(app, userId);
        }
    }

    @Override
    public void sendTribeChunkMessage(final EgoAccount account, final long tribeId, final YWMessage message,
            final IWxCallback result) {
        WxLog.d(TAG, "@MESSAGE@SEND", "sendTribeChunkMessage, msgId = " + message.getMsgId() + ", msgType = "
                + message.getSubType());
        // Subtypes 65 and 211 bypass chunk upload and the state notifier; the caller's callback
        // goes straight to the site-app request.
        if (message.getSubType() == 65
                || message.getSubType() == 211) {
            sendCascSiteMessage(account, result, message);
        } else {
            Message msg = (Message) message;
            SendMessageStateNotify notify = new SendMessageStateNotify(msg, TRIBE_TYPE, result);
            initChunkPosition(account);
            // Group sends always use a timeout of 120; there is no timeout parameter on this path.
            int timeout = 120;
            WXMsgSendHandler.sendTribeChunkMessage(account, chunkPosition, notify, msg, tribeId, timeout);
        }
    }

    @Override
    public void sendP2PChunkMessage(final EgoAccount account, final String appkey, final YWMessage message,
            long timeout, final IWxCallback result) {
        WxLog.d(TAG, "@MESSAGE@SEND", "sendP2PChunkMessage, msgId = " + message.getMsgId() + ", msgType = "
                + message.getSubType());
        int type = message.getSubType();
        // Only subtype 65 takes the site-app path here; subtype 211 is sent as an ordinary chunk
        // message in one-to-one chats.
        if (type == 65) {
            sendCascSiteMessage(account, result, message);
        } else {
            Message msg = (Message) message;
            // Marked as sending before dispatch; the notifier later moves it to sended on success
            // or back to init on failure.
            msg.setHasSend(YWMessageType.SendState.sending);
            SendMessageStateNotify notify = new SendMessageStateNotify(msg, P2P_TYPE, result);
            initChunkPosition(account);
            WXMsgSendHandler.sendP2PChunkMessage(account, chunkPosition, notify, msg, appkey, (int) timeout);
        }
    }

    /**
     * Sends an auto-reply request built from the message content parsed as JSON; serviceType,
     * fromId and toId fall back to empty strings and data to null when absent, through the opt
     * getters.
     */
    @Override
    public void sendAutoReplyRsp(EgoAccount account, final YWMessage message, long timeout, final IWxCallback result) {
        final Message requestBody = (Message) message;
        try {
            JSONObject reqJson = new JSONObject(requestBody.getContent());
            // The key is the MD5 of the re-serialized JSON, so two messages with the same fields
            // map to the same key and share one status entry.
            final String key = WXUtil.getMD5Value(reqJson.toString());
            // Skips the send when the key is recorded but in neither start nor finish state; an
            // unknown or finished key is sent again.
            if (IMRequestStatusUtil.contains(key) && !IMRequestStatusUtil.isStart(key)
                    && !IMRequestStatusUtil.isFinish(key)) {
                return;
            }
            // Status is set before the request goes out, and both onSuccess and onError below move
            // it to finish, so a reply of either kind releases the key.
            IMRequestStatusUtil.setLoadStatus(key);
            SocketChannel.getInstance().reqAutoReply(account, new IWxCallback() {
                @Override
                public void onSuccess(Object... args) {
                    WxLog.d(TAG, "reqAutoReply success");
                    IMRequestStatusUtil.setFinishStatus(key);
                }

                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onError(int code, String info) {
                    WxLog.w(TAG, "reqAutoReply error" + code + "  info:" + info);
                    IMRequestStatusUtil.setFinishStatus(key);
                }
            }, reqJson.optString("serviceType"), reqJson.optJSONObject("data"), reqJson.optString("fromId"),
            reqJson.optString("toId"), (int) timeout);

        } catch (JSONException e) {
            // Content that is not valid JSON ends the call here with only a stack trace; no
            // request is sent.
            e.printStackTrace();
        }
    }

    /**
     * Forwards content and MIME type with a fixed timeout of 10 and passes the caller's callback
     * through unchanged, so on this path the message's send state is not touched and results are
     * not posted to the handler.
     */
    private void sendCascSiteMessage(final EgoAccount account, final IWxCallback result, final YWMessage message) {
        Message msg = (Message) message;
        SocketChannel.getInstance().reqCascSiteApp(account, result, msg.getContent(), msg.getMimeType(), 10);
    }

    /**
     * Adapts channel callbacks for one message: keeps its send state and server time in step with
     * the outcome and re-posts each event to the caller's callback, which may be null.
     */
    private class SendMessageStateNotify implements IWxCallback {
        private IWxCallback result;
        private YWMessage mMessage;
        private long mSendMsgStartTime; //发消息开始时间
        private long mType; // 1.单聊 2.群聊
        private static final int progressStep = 4;
        /**
         * Starting at -100 lets the first report pass the step check; for example, progress 0
         * gives 0 - (-100) = 100, which is greater than 4.
         */
        protected int preProgress = -100;

        static {
            ReportUtil.addClassCallTime(1807570653);
            ReportUtil.addClassCallTime(851513030);
        }

        /**
          * Constructor
          * @param type int, 1 for P2P, 2 for tribe
          */
        public SendMessageStateNotify(YWMessage message, int type, IWxCallback result) {
            mMessage = message;
            this.result = result;
            mType = type;
            mSendMsgStartTime = SystemClock.elapsedRealtime();
        }

        @Override
        public void onProgress(final int localProgress) {
            WxLog.v(TAG, "progress" + localProgress);
            if (mMessage instanceof IImageMessage) {
                // Forwards only when progress rose by more than progressStep since the last
                // forwarded value: after 0, a report of 3 is dropped and 5 is forwarded, becoming
                // the new baseline. Non-image messages never forward progress.
                if ((localProgress - preProgress) > progressStep) {
                    preProgress = localProgress;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (result != null) {
                                result.onProgress(localProgress);
                            }
                        }
                    });
                }
            }
        }

        @Override
        public void onSuccess(Object... obj) {
            // A group response with a non-zero return code is treated as a failure and routed to
            // onError, so the message goes back to init state and the failure is reported to the
            // monitor.
            if (obj != null && obj.length > 0 && obj[0] instanceof ImRspTribe) {
                ImRspTribe rsp = (ImRspTribe) obj[0];
                if (rsp.getRetcode() != 0) {
                    onError(rsp.getRetcode(), "msg denied by server");
                    return;
                }
            }
            WxLog.d(TAG, "@MESSAGE@SEND", "send msg success, msgId = " + mMessage.getMsgId());
            if (mMessage instanceof Message) {
                Message msg = (Message) mMessage;
                WxLog.d(TAG, "@MESSAGE@SEND", "recieve atFlag = " + msg.getAtFlag() + ", getDirection = "
                        + msg.getDirection());
                // Anything other than exactly one response object counts as failure: the state
                // resets to init and the caller gets onError with code 0 and empty info, without a
                // monitor report.
                if (obj == null || obj.length != 1) {
                    msg.setHasSend(YWMessageType.SendState.init);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (result != null) {
                                result.onError(0, "");
                            }
                        }
                    });
                } else {
                    msg.setHasSend(YWMessageType.SendState.sended);
                    if (obj[0] instanceof ImRspSendimmessage) {
                        ImRspSendimmessage sendmsgrsp = (ImRspSendimmessage) obj[0];
                        // Zero times from the server are ignored so the locally assigned time is
                        // kept.
                        if (sendmsgrsp.getSendTime() != 0) {
                            ((Message) mMessage).setTime(sendmsgrsp.getSendTime());
                        }
                        if (sendmsgrsp.getSendTimeMillis() != 0) {
                            ((Message) mMessage).setMillisecondTime(sendmsgrsp.getSendTimeMillis());
                        }
                    } else if (obj[0] instanceof ImRspTribe) {
                        ImRspTribe tirberes = (ImRspTribe) obj[0];
                        // Group responses carry their times as JSON text in rspData, under
                        // sendTime and sendTimeMillsecond; a parse error is logged and the message
                        // still reports success with whatever times it already had.
                        String rspdata = tirberes.getRspData();
                        if (!TextUtils.isEmpty(rspdata)) {
                            try {
                                JSONObject jsonobj = new JSONObject(rspdata);
                                if (jsonobj.has("sendTime")) {
                                    if (jsonobj.getLong("sendTime") != 0)
                                        ((Message) mMessage).setTime(jsonobj.getLong("sendTime"));
                                }
                                if (jsonobj.has("sendTimeMillsecond")) {
                                    if (jsonobj.getLong("sendTimeMillsecond") != 0)
                                        ((Message) mMessage).setMillisecondTime(jsonobj
                                                .getLong("sendTimeMillsecond"));
                                }
                            } catch (JSONException e) {
                                WxLog.e(TAG, "tribeRspError", e);
                            }
                        }
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (result != null) {
                                result.onSuccess(mMessage);
                            }
                        }
                    });
                    // Success is reported to the monitor with a different third argument for each
                    // conversation type; any other type value reports nothing.
                    if (this.mType == P2P_TYPE) {
                        AppMonitorWrapper.alarmCommitSuccess("Msg",
                                "Send", "\u5355\u804a");
                    } else if (this.mType == TRIBE_TYPE) {
                        AppMonitorWrapper.alarmCommitSuccess("Msg",
                                "Send", "\u7fa4\u804a");
                    }
                }
            }
        }

        @Override
        public void onError(int code, String info) {
            WxLog.d(TAG, "@MESSAGE@SEND", "send msg fail, msgId = " + mMessage.getMsgId());
            // State reset and monitor reporting happen only for Message instances, but the
            // caller's callback below is posted in every case.
            if (mMessage instanceof Message) {
                ((Message) mMessage).setHasSend(YWMessageType.SendState.init);
                // the monitor reports a network failure, the callback still gets the original code
                int reportCode = code;
                if (!SysUtil.isNetworkAvailable()) {
                    reportCode = WXConstant.SERVER_ACTION_CODE.NET_FAIL.code;
                }
                if (this.mType == P2P_TYPE) {
                    AppMonitorWrapper.alarmCommitFail("Msg", "Send",
                            "\u5355\u804a", String.valueOf(reportCode),
                            WXConstant.SERVER_ACTION_CODE.valueOf(reportCode).info);
                } else if (this.mType == TRIBE_TYPE) {
                    AppMonitorWrapper.alarmCommitFail("Msg", "Send",
                            "\u7fa4\u804a", String.valueOf(reportCode),
                            WXConstant.SERVER_ACTION_CODE.valueOf(reportCode).info);
                }
            }

            final int finalCode = code;
            final String finalInfo = info;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (result != null) {
                        result.onError(finalCode, finalInfo);
                    }
                }
            });
        }
    }
}
