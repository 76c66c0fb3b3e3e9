/*
 * Sends an IM-side Message through the AMP send service, choosing a text, image, audio or video
 * path from its subType after mapping its conversation id to an AMP one. Each path first checks
 * whether the message already carries an AMP message code; if it does, the stored AMP message is
 * resent instead of building a new one. Every send listener writes the AMP code back onto the
 * Message in onPrepare, sets its send state to sended or failed, and hands the callback an AMP
 * result converted back into an IM message. A static LRU cache, shared by all instances, records
 * up to 50 recent message keys that other code can add and query.
 */
package com.alibaba.ampsdk;

import android.text.TextUtils;
import android.util.LruCache;
import android.webkit.URLUtil;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.amp.AmpManager;
import com.taobao.tao.amp.exception.ParamErrorException;
import com.taobao.tao.amp.listener.MessageSendPrepareCallBackListener;
import com.taobao.tao.amp.service.MessageMsgService;
import com.taobao.tao.amp.service.MessageSendService;
import com.taobao.wireless.amp.im.api.enu.MessageType;
import com.taobao.wireless.amp.im.api.model.AMPMessage;
import com.taobao.wireless.amp.im.api.model.AMPPictureMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AmpSdkMessageSender {
    private static final String TAG = "AmpSdkMessageSender";

    /**
     * Flag values compared with msg.getAtFlag() in sendTextMessage; only AT_ALL changes behaviour,
     * and only when the message has no explicit @ user list.
     */
    public static final int AT_LIST = 1;
    public static final int AT_ALL = 2;

    private UserContext userContext;
    /**
     * Both services are taken from ampManager once, in the constructor; sendService carries every
     * send and resend, while msgService is used only to look up a stored AMP message by its code
     * for a resend.
     */
    private MessageSendService sendService;
    private MessageMsgService msgService;
    private AmpManager ampManager;

    static {
        ReportUtil.addClassCallTime(261790478);
    }

    private static final int MAX_CACHE = 50;
    /**
     * Static, so every sender instance shares it; holds at most 50 keys and evicts the least
     * recently used one on overflow, and since key and value are the same string only presence
     * matters.
     */
    private static LruCache<String, String> mAmpCacheMessages = new LruCache<String, String>(MAX_CACHE);  // 记录最近发送过的消息ID
    
    /**
     * ampManager must be non-null here because both services are fetched from it immediately.
     */
    public AmpSdkMessageSender(UserContext userContext, AmpManager ampManager) {
        this.userContext = userContext;
        this.ampManager = ampManager;
        sendService = ampManager.getSendService();
        msgService = ampManager.getMsgService();
    }

    /**
     * Every failure reported here uses error code 0; a null message or an unmappable conversation
     * id stops before any send path runs, and in those cases the message's send state is not
     * touched.
     */
    public void sendMessage(Message msg, IWxCallback callback) {
        if (msg == null) {
            if (callback != null) {
                callback.onError(0, "msg is null");
            }
            WxLog.i(TAG, "sendMessage 消息为null");
            return;
        }

        // An empty result means the IM conversation has no AMP counterpart, so the message cannot
        // be routed and the caller gets an error.
        String ampConversarionId = AmpSdkConverter.convertConIdFromIM2AMP(msg.getConversationId());
        if (TextUtils.isEmpty(ampConversarionId)) {
            if (callback != null) {
                callback.onError(0, "ampConversarionId is empty");
            }
            WxLog.i(TAG, "sendMessage ampConversarionId 为空");
            return;
        }
        int subType = msg.getSubType();
        WxLog.i(TAG, "sendMessage 发送amp消息 msgid=" + msg.getMsgId() + ",cvsid=" + ampConversarionId + ",subtype=" + subType);
        // 0 text, 1/4 image, 2 audio, 3 video
        switch (subType) {
            case 0:
                sendTextMessage(ampConversarionId, msg, callback);
                break;
            case 1:
            case 4:
                sendImageMessage(ampConversarionId, msg, callback);
                break;
            case 2:
                sendAudioMessage(ampConversarionId, msg, callback);
                break;
            case 3:
                sendVideoMessage(ampConversarionId, msg, callback);
                break;
            // Any other subtype gets a localized "not supported" error and its send state is left
            // as it was.
            default:
                if (callback != null) {
                    callback.onError(0, SysUtil.getApplication().getString(R.string.core_tribe_not_support_type));
                }
                WxLog.i(TAG, "sendMessage 不支持类型");
                break;
        }
    }

    /**
     * A message counts as a resend once an AMP code has been stored on it, which each send
     * listener does in onPrepare; so a second send of the same Message goes to reSendMsg instead
     * of creating a new AMP message.
     */
    private boolean isResendMsg(Message msg) {
        String ampCode = AmpSdkConverter.getAMPMessageCode(msg);
        if (TextUtils.isEmpty(ampCode)) {
            return false;
        }
        return true;
    }

    /**
     * Fetches the AMP message saved under the stored code; if the store no longer has it, the
     * message is marked failed and the caller gets an error rather than a fresh send being made.
     */
    private void reSendMsg(final Message msg, final IWxCallback callback) {
        WxLog.i(TAG, "reSendMsg 重发消息 msgid="+msg.getMsgId());
        String ampMessageCode = AmpSdkConverter.getAMPMessageCode(msg);
        AMPMessage ampMessage = msgService.getMessageByCode(ampMessageCode);
        if (ampMessage == null) {
            WxLog.i(TAG, "reSendMsg 重发消息失败 不属于重发的消息 msgid="+msg.getMsgId());
            msg.setHasSend(YWMessageType.SendState.failed);
            if (callback != null) {
                callback.onError(0, "reSendMsg msg fail");
            }
            return;
        }

        // The stored AMPMessage is handed back to the send service as is, and onPrepare refreshes
        // the code on msg in case the resend assigns a new one.
        sendService.processreSend(ampMessage, new MessageSendPrepareCallBackListener() {
            @Override
            public void onPrepare(AMPMessage ampMessage, boolean isCachedMessageId) {
                AmpSdkConverter.setAMPMessageCode(msg, ampMessage);
            }

            @Override
            public void onSuccess(AMPMessage ampMessage) {
                WxLog.i(TAG, "reSendMsg 重发消息成功 msgid="+msg.getMsgId());
                msg.setHasSend(YWMessageType.SendState.sended);
                // Backfills picture size before conversion: if the returned width or height reads
                // as 0, both are replaced from the local message. For example, a result of 300x0
                // with a local 640x480 becomes 640x480, so the width is overwritten too.
                if (ampMessage != null && AMPPictureMessage.class.isInstance(ampMessage)) {
                    AMPPictureMessage pictureMessage = (AMPPictureMessage) ampMessage;
                    if (AmpSdkConverter.safeGetInt(pictureMessage.getWidth()) == 0
                            || AmpSdkConverter.safeGetInt(pictureMessage.getHeight()) == 0) {
                        pictureMessage.setWidth(msg.getWidth());
                        pictureMessage.setHeight(msg.getHeight());
                    }
                }
                if (callback != null) {
                    callback.onSuccess(AmpSdkConverter.convertToYWMessage(userContext, ampMessage));
                }
            }

            @Override
            public void onFail(AMPMessage ampMessage, String error) {
                WxLog.i(TAG, "reSendMsg 重发消息失败 msgid="+msg.getMsgId());
                msg.setHasSend(YWMessageType.SendState.failed);
                if (callback != null) {
                    callback.onError(0, "reSendMsg msg fail");
                }
            }

            @Override
            public void onProgress(AMPMessage ampMessage, int progress) {
                if (callback != null) {
                    callback.onProgress(progress);
                }
            }
        });
    }

    /**
     * Text path: resends when a code is present; otherwise builds the AMP @ list and sends the
     * content as a group message.
     */
    private void sendTextMessage(String ampConversarionId, final Message msg, final IWxCallback callback) {
        WxLog.i(TAG, "sendTextMessage 发送amp文本消息 msgid="+msg.getMsgId());
        try {
            if (isResendMsg(msg)) {
                reSendMsg(msg, callback);
                return;
            }
            // Explicit @ users take priority: each non-empty id is converted to an AMP user id
            // (for ["a", "", "b"] two ids are added); "#ALL" is added only when that list is null
            // or empty and the flag is AT_ALL, and otherwise the list goes out empty.
            List<String> ampAtList = new ArrayList<String>();

            List<String> atList = msg.getAtUserList();
            if (atList != null && !atList.isEmpty()) {
                for (int i = 0; i < atList.size(); i++) {
                    if (!TextUtils.isEmpty(atList.get(i))) {
                        // The concatenation with "" turns the converted id into a String for the
                        // list.
                        String ampAtUserId = AmpSdkConverter.convertUserIdFromIM2AMP(userContext, atList.get(i)) + "";
                        ampAtList.add(ampAtUserId);
                    }
                }
            } else if (msg.getAtFlag() == AT_ALL) {
                ampAtList.add("#ALL");
            }

            // Every send in this class uses MessageType.group and passes an empty string in the
            // same argument slot.
            sendService.sendTextMessage(msg.getContent(), ampConversarionId, MessageType.group, ampAtList, "", new MessageSendPrepareCallBackListener() {
                @Override
                public void onPrepare(AMPMessage ampMessage, boolean isCachedMessageId) {
                    AmpSdkConverter.setAMPMessageCode(msg, ampMessage);
                }

                @Override
                public void onSuccess(AMPMessage ampMessage) {
                    WxLog.i(TAG, "sendTextMessage 发送amp文本消息成功 msgid=" + msg.getMsgId());
                    msg.setHasSend(YWMessageType.SendState.sended);
                    if (callback != null) {
                        callback.onSuccess(AmpSdkConverter.convertToYWMessage(userContext, ampMessage));
                    }
                }

                @Override
                public void onFail(AMPMessage ampMessage, String error) {
                    WxLog.i(TAG, "sendTextMessage 发送amp文本消息失败 msgid=" + msg.getMsgId());
                    msg.setHasSend(YWMessageType.SendState.failed);
                    if (callback != null) {
                        callback.onError(0, "send audio msg fail");
                    }
                }

                @Override
                public void onProgress(AMPMessage ampMessage, int progress) {
                    if (callback != null) {
                        callback.onProgress(progress);
                    }
                }
            });
        } catch (ParamErrorException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(0, "send text msg fail");
            }
            WxLog.i(TAG, "sendTextMessage 发送amp文本消息失败 参数错误 msgid=" + msg.getMsgId());
        }
    }

    /**
     * Image path: content is passed as the image source, together with the local width and height,
     * and a trailing empty String array.
     */
    private void sendImageMessage(String ampConversarionId, final Message msg, final IWxCallback callback) {
        WxLog.i(TAG, "sendImageMessage 发送amp图片消息 msgid=" + msg.getMsgId());
        try {
            if (isResendMsg(msg)) {
                reSendMsg(msg, callback);
                return;
            }
            // These width and height values are also what the success listener falls back to when
            // the returned picture has a zero dimension.
            sendService.sendImgMessage(msg.getContent(), msg.getWidth(), msg.getHeight(), ampConversarionId, MessageType.group, "", new MessageSendPrepareCallBackListener() {
                @Override
                public void onPrepare(AMPMessage ampMessage, boolean isCachedMessageId) {
                    AmpSdkConverter.setAMPMessageCode(msg, ampMessage);
                }

                @Override
                public void onSuccess(AMPMessage ampMessage) {
                    WxLog.i(TAG, "sendImageMessage 发送amp图片消息成功 msgid=" + msg.getMsgId());
                    msg.setHasSend(YWMessageType.SendState.sended);
                    if (ampMessage != null && AMPPictureMessage.class.isInstance(ampMessage)) {
                        AMPPictureMessage pictureMessage = (AMPPictureMessage) ampMessage;
                        if (AmpSdkConverter.safeGetInt(pictureMessage.getWidth()) == 0
                                || AmpSdkConverter.safeGetInt(pictureMessage.getHeight()) == 0) {
                            pictureMessage.setWidth(msg.getWidth());
                            pictureMessage.setHeight(msg.getHeight());
                        }
                    }
                    if (callback != null) {
                        callback.onSuccess(AmpSdkConverter.convertToYWMessage(userContext, ampMessage));
                    }
                }

                @Override
                public void onFail(AMPMessage ampMessage, String error) {
                    WxLog.i(TAG, "sendImageMessage 发送amp图片消息失败 msgid=" + msg.getMsgId() + ",cause=" + error);
                    msg.setHasSend(YWMessageType.SendState.failed);
                    if (callback != null) {
                        callback.onError(0, "send image msg fail");
                    }
                }

                @Override
                public void onProgress(AMPMessage ampMessage, int progress) {
                    if (callback != null) {
                        callback.onProgress(progress);
                    }
                }
            }, new String[]{});
        } catch (ParamErrorException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(0, "send image msg fail");
            }
            WxLog.i(TAG, "sendTextMessage 发送amp图片消息失败 参数错误 msgid=" + msg.getMsgId());
        }
    }

    /**
     * Audio path: passes the content together with the message duration; it resends or reports
     * failure the same way as the other paths.
     */
    private void sendAudioMessage(String ampConversarionId, final Message msg, final IWxCallback callback) {
        WxLog.i(TAG, "sendAudioMessage 发送amp语音消息 msgid=" + msg.getMsgId());
        try {
            if (isResendMsg(msg)) {
                reSendMsg(msg, callback);
                return;
            }
            sendService.sendAudioMessage(msg.getContent(), msg.getDuration(), ampConversarionId, MessageType.group, "", new MessageSendPrepareCallBackListener() {
                @Override
                public void onPrepare(AMPMessage ampMessage, boolean isCachedMessageId) {
                    AmpSdkConverter.setAMPMessageCode(msg, ampMessage);
                }

                @Override
                public void onSuccess(AMPMessage ampMessage) {
                    WxLog.i(TAG, "sendAudioMessage 发送amp语音消息成功 msgid=" + msg.getMsgId());
                    msg.setHasSend(YWMessageType.SendState.sended);
                    if (callback != null) {
                        callback.onSuccess(AmpSdkConverter.convertToYWMessage(userContext, ampMessage));
                    }
                }

                @Override
                public void onFail(AMPMessage ampMessage, String error) {
                    WxLog.i(TAG, "sendAudioMessage 发送amp语音消息失败 msgid=" + msg.getMsgId() + ",cause=" + error);
                    msg.setHasSend(YWMessageType.SendState.failed);
                    if (callback != null) {
                        callback.onError(0, "send audio msg fail");
                    }
                }

                @Override
                public void onProgress(AMPMessage ampMessage, int progress) {
                    if (callback != null) {
                        callback.onProgress(progress);
                    }
                }
            });
        } catch (ParamErrorException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(0, "send audio msg fail");
            }
            WxLog.i(TAG, "sendTextMessage 发送amp语音消息失败 参数错误 msgid=" + msg.getMsgId());
        }
    }

    /**
     * Video path: the thumbnail and the video are each split into either a URL or a local path,
     * and the unused slot of each pair stays "".
     */
    private void sendVideoMessage(String ampConversarionId, final Message msg, final IWxCallback callback) {
        WxLog.i(TAG, "sendAudioMessage 发送amp视频消息 msgid=" + msg.getMsgId());
        try {
            if (isResendMsg(msg)) {
                reSendMsg(msg, callback);
                return;
            }
            String picPath = "";
            String picUrl = "";
            if (!TextUtils.isEmpty(msg.getPic()) && URLUtil.isNetworkUrl(msg.getPic())) {
                picUrl = msg.getPic();
            } else {
                picPath = msg.getPic();
            }
            String videoPath = "";
            String videoUrl = "";
            if (!TextUtils.isEmpty(msg.getContent()) && URLUtil.isNetworkUrl(msg.getContent())) {
                videoUrl = msg.getContent();
            } else {
                videoPath = msg.getContent();
            }
            // Video metadata travels in a separate map under the keys width, height, size,
            // duration and text, not as named arguments.
            Map<String, Object> extMap = new HashMap<String, Object>();
            extMap.put("width",msg.getWidth());
            extMap.put("height",msg.getHeight());
            extMap.put("size",msg.getFileSize());
            extMap.put("duration",msg.getDuration());
            extMap.put("text",msg.getDegrade_text());
            sendService.sendVideoMessage(picPath, picUrl, videoPath, videoUrl, ampConversarionId, MessageType.group, "", extMap, new MessageSendPrepareCallBackListener() {
                @Override
                public void onPrepare(AMPMessage ampMessage, boolean isCachedMessageId) {
                    AmpSdkConverter.setAMPMessageCode(msg, ampMessage);
                }

                @Override
                public void onSuccess(AMPMessage ampMessage) {
                    WxLog.i(TAG, "sendAudioMessage 发送amp视频消息成功 msgid=" + msg.getMsgId());
                    msg.setHasSend(YWMessageType.SendState.sended);
                    if (callback != null) {
                        callback.onSuccess(AmpSdkConverter.convertToYWMessage(userContext, ampMessage));
                    }
                }

                @Override
                public void onFail(AMPMessage ampMessage, String error) {
                    WxLog.i(TAG, "sendVideoMessage 发送amp视频消息失败 msgid=" + msg.getMsgId() + ",cause=" + error);
                    msg.setHasSend(YWMessageType.SendState.failed);
                    if (callback != null) {
                        callback.onError(0, "send video msg fail");
                    }
                }

                @Override
                public void onProgress(AMPMessage ampMessage, int progress) {
                    if (callback != null) {
                        callback.onProgress(progress);
                    }
                }
            });
        } catch (ParamErrorException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(0, "send video msg fail");
            }
            WxLog.i(TAG, "sendTextMessage 发送amp视频消息失败 参数错误 msgid=" + msg.getMsgId());
        }
    }

    /**
     * A null key is ignored; putting a key that is already present refreshes its recency, so it is
     * evicted later.
     */
    public static void addAMPMessageKey(String key) {
        if (key == null) {
            return;
        }
        mAmpCacheMessages.put(key, key);
    }
    

    /**
     * Returns true only while the key is still among the 50 most recently used; the get also
     * counts as a use, and a key that has been evicted returns false.
     */
    public static boolean isAmpMessageKeyExist(String msgId) {
        if (msgId == null) {
            return false;
        }
        String value = mAmpCacheMessages.get(msgId);
        return value != null;
    }
}
