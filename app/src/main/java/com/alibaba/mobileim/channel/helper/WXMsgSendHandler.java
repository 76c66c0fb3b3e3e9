/*
 * Sends chat messages by type. Content that is already an http URL goes straight to SocketChannel,
 * while local images, audio and share images are first uploaded through HttpChannel. The upload
 * callbacks copy the original message's metadata onto the returned MessageItem and, where the
 * message type allows it, point the caller's message at the uploaded URLs and copy or move its
 * local files to URL-derived names. They then send the item, or for chunked images hand it to
 * UploadManager, and relay progress and errors to the caller's callback. Group sends go to a
 * plugin handler that is created lazily and cached in a static field, and video sends go to
 * ShortVideoProtocalProcesser.
 */
package com.alibaba.mobileim.channel.helper;

import android.graphics.Rect;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.SocketChannel;
import com.alibaba.mobileim.channel.YWEnum;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.message.IAudioMsg;
import com.alibaba.mobileim.channel.message.ICommonCoreMsg;
import com.alibaba.mobileim.channel.message.IImageMsg;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.message.IVideoMsg;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.message.share.IShareMsg;
import com.alibaba.mobileim.channel.message.share.ISharePackerMsg;
import com.alibaba.mobileim.channel.message.share.ShareMsg;
import com.alibaba.mobileim.channel.upload.ChunkPosition;
import com.alibaba.mobileim.channel.upload.UploadManager;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.CDNUtil;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.xplugin.tribe.TribePluginWxSdkFactoryMgr;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeWXMsgSendHandler;
import com.alibaba.util.MessageShowTypeProtocolProcesser;
import com.alibaba.util.OriginalImageRelatedBasicProcesser;
import com.alibaba.util.ShortVideoProtocalProcesser;
import com.alibaba.wxlib.config.StorageConstant;
import com.alibaba.wxlib.util.WXFileTools;
import com.alibaba.wxlib.util.ut.UTWrapper;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members. The private constructor prevents instances, and the only shared state
 * is the cached tribe handler.
 */
public class WXMsgSendHandler {
    public static final int TYPE_P2P = 0;
    public static final int TYPE_TRIBE = 1;
    /**
     * Cached for the whole process and shared by both tribe entry points. While the factory yields
     * null it stays null, and it is requested again on the next tribe call.
     */
    private static IXTribeWXMsgSendHandler ixTribeWXMsgSendHandler;
    private static final String TAG = "WXMsgSendHandler";

    static {
        ReportUtil.addClassCallTime(311279663);
    }

    /**
     * Writable view of an image message. The send paths cast to it to replace local paths with
     * uploaded or forward URLs in place, so the caller's own object matches what was sent. Image
     * messages that don't implement it are still sent, but their content keeps the local path.
     */
    public interface  ISendImageMsg extends IImageMsg {
        void setContent(String content);

        void setPreviewUrl(String previewUrl);

        void setLocalPath(String localPath);

        void setLocalPreviewPath(String localPreviewPath);

        void setWidth(int width);

        void setHeight(int height);

        void setSendImageResolutionType(YWEnum.SendImageResolutionType type);
    }

    /**
     * Writable audio view. updateAudioContent uses it to swap the local file path for the uploaded
     * URL and keep the old path as the local path.
     */
    public interface ISendAudioMsg extends IAudioMsg {
        void setContent(String content);

        void setLocalPath(String localPath);
    }
    public interface ISendVideoMsg extends IVideoMsg {
        void setPic(String pic);

        void setResource(String resource);

        void setLocalPath(String localPath);

        void setLocalPreviewPath(String localPreviewPath);
    }

    public interface ISendCustomMsg {
        void setContent(String content);
    }

    private WXMsgSendHandler() {
    }

    /**
     * Non-chunked dispatch. Subtype 1 is cast to IImageMsg and subtype 2 to IAudioMsg, so a
     * message with those subtypes must implement the matching interface or the cast throws
     * ClassCastException. Every other subtype goes out unchanged over the socket.
     */
    public static void sendP2PMessage(EgoAccount wxContext, IWxCallback cb2, IMsg mMsg2, String targetId, int mType) {
        if(mMsg2.getSubType() == 1) {
            sendImageMessage(wxContext, cb2, (IImageMsg)mMsg2, targetId, mType);
        } else if(mMsg2.getSubType() == 2) {
            sendAudioMessage(wxContext, cb2, (IAudioMsg)mMsg2, targetId, mType);
        } else {
            sendNormalMessage(wxContext, cb2, mMsg2, targetId, mType);
        }
    }

    /**
     * Chunked dispatch. Subtypes 1 and 4 both take the image path; 4 is also what
     * getRealMsgSubType assigns to uploads whose URL has suffix=gif. Subtype 2 takes the audio
     * path, 55 the share path, and 3 the video path with postType 0 and taskId -1. Subtype 65360
     * uses the withdraw call. Subtype 66 with custom subtype 1 is wrapped only when
     * IMChannel.sAppId is 1; otherwise it falls through to the plain socket send like any unlisted
     * subtype.
     */
    public static void sendP2PChunkMessage(EgoAccount wxContext, final ChunkPosition position, IWxCallback cb2, IMsg mMsg2, String targetId, int mType) {
        if(mMsg2.getSubType() != 1 && mMsg2.getSubType() != 4) {
            if(mMsg2.getSubType() == 2) {
                sendAudioChunkMessage(wxContext, position, cb2, (IAudioMsg)mMsg2, targetId, mType);
            } else if (mMsg2.getSubType() == 55) {
                sendShareChunkMessage(wxContext, position, cb2, mMsg2, targetId, mType);
            } else if(mMsg2.getSubType() == 3) {
                sendVideoChunkMessage(wxContext, cb2, (IVideoMsg)mMsg2, mType, 0, targetId, -1L);
            } else if(IMChannel.sAppId == 1 && mMsg2.getSubType() == 66 && mMsg2.getCustomMsgSubType() == 1){
                sendQianniuDeviceMsg(wxContext, cb2, mMsg2, targetId, mType);
            }else if(mMsg2.getSubType() == 65360) {
                sendWithdrawMessage(wxContext, cb2, mMsg2, targetId, mType);
            }else{
                sendNormalMessage(wxContext, cb2, mMsg2, targetId, mType);
            }
        } else {
            sendImageChunkMessage(wxContext, position, cb2, (IImageMsg) mMsg2, targetId, mType);
        }
    }

    /**
     * Builds a new MessageItem that carries only the id, subtype and custom subtype. Content
     * {"a":1} is sent as an object holding serviceType 10001, subType 66 and data {"a":1}, in
     * whatever key order JSONObject emits. The original content must parse as a JSON object. If it
     * doesn't, the exception is only logged, nothing is sent and cb gets no callback.
     */
    private static void sendQianniuDeviceMsg(EgoAccount wxContext, IWxCallback cb, IMsg mMsg, String targetId, int mType) {
        WxLog.i(TAG , "@MESSAGE@SEND", "sendQianniuDeviceMsg targetId=" + targetId+",msgId=" +(mMsg!= null ? mMsg.getMsgId() : "null"));
        // Wrap the original content into a new MessageItem
        MessageItem messageItem = new MessageItem();
        messageItem.setMsgId(mMsg.getMsgId());
        messageItem.setSubType(mMsg.getSubType());
        messageItem.setCustomMsgSubType(mMsg.getCustomMsgSubType());
        try {
            JSONObject content = new JSONObject();
            content.put("serviceType", 10001);
            content.put("subType", 66);
            content.put("data", new JSONObject(mMsg.getContent()));
            messageItem.setContent(content.toString());
            sendNormalMessage(wxContext, cb, messageItem, targetId, mType);
        }catch (Exception e) {
            WxLog.e("WXProtocolMessage","Wrap my computer message failed ! ",e);
        }
    }

    /**
     * Delegates to the tribe plugin handler, created lazily from TribePluginWxSdkFactoryMgr.
     */
    public static void sendTribeMessage(EgoAccount wxContext,IWxCallback cb,IMsg msg,long tribeId,int type) {
        if(ixTribeWXMsgSendHandler == null) {
            ixTribeWXMsgSendHandler =
                    TribePluginWxSdkFactoryMgr.getInstance().getTribePluginWxSdkFactory().createIXWXMsgSendHandler();
        }
        if(ixTribeWXMsgSendHandler != null) {
            ixTribeWXMsgSendHandler.sendTribeMessage(wxContext, cb, msg, tribeId, type);
        }
    }

    /**
     * Uses the same lazy setup as sendTribeMessage. When the factory returns null, the message is
     * dropped without notifying cb.
     */
    public static void sendTribeChunkMessage(EgoAccount wxContext, ChunkPosition position, IWxCallback cb,
                                        IMsg msg,long tribeId, int type) {
        if(ixTribeWXMsgSendHandler == null) {
            ixTribeWXMsgSendHandler =
                    TribePluginWxSdkFactoryMgr.getInstance().getTribePluginWxSdkFactory().createIXWXMsgSendHandler();
        }
        if(ixTribeWXMsgSendHandler != null) {
            ixTribeWXMsgSendHandler.sendTribeChunkMessage(wxContext, position, cb, msg, tribeId, type);
        }
    }

    /**
     * Sends one message to several targets in a single socket call, after converting each target
     * with AccountUtils.hupanIdToTbId. Subtypes 0, 20, 52, 13 and 55 are sent as they are. Any
     * other subtype is handled as an image: http content is turned into a forward URL, and a local
     * file is uploaded in chunks before the returned item is sent.
     */
    public static void sendMultiMessage(EgoAccount wxContext, final ISendImageMsg mMsg, Set<String> targets, ChunkPosition position, final IWxCallback cb) {
        Iterator iterator = targets.iterator();
        ArrayList targetIds = new ArrayList();
        while(iterator.hasNext()) {
            String target = (String)iterator.next();
            targetIds.add(AccountUtils.hupanIdToTbId(target));
        }

        if (mMsg.getSubType() != 0 && mMsg.getSubType() != 20 && mMsg.getSubType() != 52 && mMsg.getSubType() != 13 && mMsg.getSubType() != 55) {
            // Already remote, so nothing is uploaded and only the forward parameters are appended.
            // The preview URL first loses its thumbnail parameters so they are not carried into
            // the forward URL.
            if(mMsg.getContent() != null && mMsg.getContent().startsWith("http")) {
                mMsg.setContent(getImageForwardUrl(mMsg.getContent(), mMsg.getWidth(), mMsg.getHeight()));
                mMsg.setPreviewUrl(getImageForwardUrl(removeThumbInfoInUrl(mMsg.getImagePreUrl()), mMsg.getWidth(), mMsg.getHeight()));
                SocketChannel.getInstance().sendMultiImMessage(wxContext, cb, mMsg, targetIds, WXType.MsgCollectionType.Biz_WX_OTHER, 10);
            } else {
                // Passes the sender's own id where the single-target sends pass the target id,
                // since there are several targets here.
                HttpChannel.getInstance().uploadChunkFile(wxContext, wxContext.getID(), mMsg, false, position, new IWxCallback() {
                    public void onSuccess(Object... result) {
                        // The upload must report exactly one MessageItem. That item then takes the
                        // original id, size, subtype, dimensions, mime type, author and time
                        // before it is sent in place of mMsg.
                        if(result != null && result.length == 1 && result[0] instanceof MessageItem) {
                            MessageItem item = (MessageItem)result[0];
                            item.setMsgId(mMsg.getMsgId());
                            item.setFileSize(mMsg.getFileSize());
                            item.setSubType(mMsg.getSubType());
                            item.setWidth(mMsg.getWidth());
                            item.setHeight(mMsg.getHeight());
                            item.setMimeType(mMsg.getMimeType());
                            item.setAuthorName(mMsg.getAuthorName());
                            item.setTime(mMsg.getTime());
                            // Rewrites mMsg to the uploaded URLs and copies its local files under
                            // URL-derived names before the item goes out.
                            WXMsgSendHandler.updateImageContent(mMsg, item);
                            SocketChannel.getInstance().sendMultiImMessage(wxContext, cb, item, targetIds, WXType.MsgCollectionType.Biz_WX_OTHER, 10);
                        } else {
                            cb.onError(11, "");
                        }

                    }

                    public void onProgress(int progress) {
                        if(cb != null) {
                            cb.onProgress(progress);
                        }

                    }

                    public void onError(int code, String info) {
                        if(cb != null) {
                            cb.onError(code, info);
                        }

                    }
                });
            }
        } else {
            SocketChannel.getInstance().sendMultiImMessage(wxContext, cb, mMsg, targetIds, WXType.MsgCollectionType.Biz_WX_OTHER, 10);
        }

    }

    /**
     * Cuts at the last "&thumb_width" and drops everything after it, so
     * "a.jpg?x=1&thumb_width=80&thumb_height=80" becomes "a.jpg?x=1". Null or empty input, or a
     * URL without that text, comes back unchanged.
     */
    private static String removeThumbInfoInUrl(String url) {
        if(!TextUtils.isEmpty(url) && url.lastIndexOf("&thumb_width") != -1) {
            url = url.substring(0, url.lastIndexOf("&thumb_width"));
        }

        return url;
    }

    public static String getImageForwardUrl(String url, int width, int height) {
        if(TextUtils.isEmpty(url)) {
            return "";
        } else {
            WxLog.d(TAG, "@MESSAGE@SEND", "getImageForwardUrl");
            StringBuilder builder = new StringBuilder();
            builder.append(url);
            if(url.indexOf('?') == -1) {
                builder.append("?");
            }

            if(url.indexOf("&fileId=") == -1) {
                builder.append("&fileId=").append(WXUtil.getMD5Value(url));
            }

            if(url.indexOf("type=") == -1) {
                builder.append("&type=1");
            }

            // Only format=gif gives suffix=gif. Both format=jpg and every other case give jpg.
            if(url.indexOf("suffix=") == -1) {
                if(url.indexOf("format=jpg") != -1) {
                    builder.append("&suffix=jpg");
                } else if(url.indexOf("format=gif") != -1) {
                    builder.append("&suffix=gif");
                } else {
                    builder.append("&suffix=jpg");
                }
            }

            if(CDNUtil.isCDNUrl(url) && !url.contains("width") && !url.contains("height") && width != 0 && height != 0) {
                builder.append("&width=").append(width).append("&height=").append(height);
            }

            return builder.toString();
        }
    }

    /**
     * The target id is passed to the socket as given, without hupanIdToTbId conversion.
     */
    private static void sendNormalMessage(EgoAccount wxContext, IWxCallback cb, IMsg mMsg, String targetId, int mType) {
        WxLog.i(TAG, "@MESSAGE@SEND", "sendNormalMessage targetId=" + targetId + ", msgId=" + (mMsg != null ? mMsg.getMsgId() : "null"));
        SocketChannel.getInstance().sendP2PMessage(wxContext, cb, mMsg, targetId, mType);
    }

    /**
     * Non-chunked image send, which requires non-null content. Content starting with "http" is
     * sent as is. Otherwise the whole file is uploaded with uploadFile, and the returned item,
     * filled with the original metadata and extension info, is sent in its place.
     */
    private static void sendImageMessage(final EgoAccount wxContext, final IWxCallback cb2, final IImageMsg mMsg, final String targetId, final int mType) {
        if(mMsg.getContent().startsWith("http")) {
            SocketChannel.getInstance().sendP2PMessage(wxContext, cb2, mMsg, targetId, mType);
        } else {
            HttpChannel.getInstance().uploadFile(wxContext, targetId, mMsg, false, new IWxCallback() {
                public void onSuccess(Object... result) {
                    if(result != null && result.length == 1 && result[0] instanceof MessageItem) {
                        MessageItem item = (MessageItem)result[0];
                        item.setMsgId(mMsg.getMsgId());
                        item.setFileSize(mMsg.getFileSize());
                        item.setSubType(mMsg.getSubType());
                        item.setWidth(mMsg.getWidth());
                        item.setHeight(mMsg.getHeight());
                        item.setMimeType(mMsg.getMimeType());
                        item.setTime(mMsg.getTime());
                        item.setAuthorName(mMsg.getAuthorName());
                        item.setMsgExInfo(mMsg.getMsgExInfo());
                        if(mMsg instanceof ISendImageMsg) {
                            WXMsgSendHandler.updateImageContent((ISendImageMsg)mMsg, item);
                        }

                        SocketChannel.getInstance().sendP2PMessage(wxContext, cb2, item, targetId, mType);
                    } else {
                        // Any result other than a single MessageItem is reported as error 11 with
                        // an empty message. This line requires cb2 to be non-null, unlike the
                        // progress and error relays.
                        cb2.onError(11, "");
                    }

                }

                public void onProgress(int progress) {
                    if(cb2 != null) {
                        cb2.onProgress(progress);
                    }

                }

                public void onError(int code, String info) {
                    if(cb2 != null) {
                        cb2.onError(code, info);
                    }

                }
            });
        }

    }
    /**
     * Debug-only log of the resolution being uploaded. Only BIG_IMAGE and ORIGINAL_IMAGE produce a
     * line.
     */
    public static void logURL(YWEnum.SendImageResolutionType sendImageResolutionType){
        if (sendImageResolutionType == YWEnum.SendImageResolutionType.BIG_IMAGE){
            if (IMChannel.DEBUG) {
                WxLog.d(TAG + "@OriginalPic", "正在上传大图");
            }
        }else if (sendImageResolutionType == YWEnum.SendImageResolutionType.ORIGINAL_IMAGE){
            if (IMChannel.DEBUG) {
                WxLog.d(TAG + "@OriginalPic", "正在上传原图");
            }
        }
    }
    /**
     * Does the same as logURL, but for forwarding an already uploaded image.
     */
    public static void logForwardURL(YWEnum.SendImageResolutionType sendImageResolutionType){
        if (sendImageResolutionType == YWEnum.SendImageResolutionType.BIG_IMAGE){
            if (IMChannel.DEBUG) {
                WxLog.d(TAG + "@OriginalPic", "正在转发大图消息");
            }
        }else if (sendImageResolutionType == YWEnum.SendImageResolutionType.ORIGINAL_IMAGE){
            if (IMChannel.DEBUG) {
                WxLog.d(TAG + "@OriginalPic", "正在转发原图消息");
            }
        }
    }
    /**
     * Chunked image send with two paths. Remote (http) content is forwarded: its URLs are
     * rewritten and it goes straight to the socket with the converted target id. Local content is
     * uploaded: a send task is queued in UploadManager first. Each outcome reports back to
     * UploadManager under the same key, whether the upload succeeds, returns an unexpected result,
     * errors, fails to start or throws.
     */
    private static void sendImageChunkMessage(EgoAccount wxContext, final ChunkPosition position, final IWxCallback cb2, final IImageMsg mMsg, String targetId, final int mType) {
        WxLog.i(TAG, "@MESSAGE@SEND", "sendImageChunkMessage targetId=" + targetId
                + ", msgId=" + (mMsg != null ? mMsg.getMsgId() : "null"));
        String targetUserId;
        if(!TextUtils.isEmpty(mMsg.getContent()) && mMsg.getContent().startsWith("http")) {
            targetUserId = AccountUtils.hupanIdToTbId(targetId);
            if(mMsg instanceof ISendImageMsg) {
                if(cb2 != null) {
                    // No upload happens on the forward path, so progress goes straight to 100.
                    cb2.onProgress(100);
                }

                String forwardUrl = getImageForwardUrl(mMsg.getContent(), mMsg.getWidth(), mMsg.getHeight());
                String forwardPreUrl = getImageForwardUrl(mMsg.getImagePreUrl(), mMsg.getWidth(), mMsg.getHeight());

                ISendImageMsg sendImageMsg = (ISendImageMsg)mMsg;
                // Content and preview must hold the forward URLs before the rework calls below,
                // which read the message after these setters. The show-type call then returns the
                // final content URL that replaces the content.
                sendImageMsg.setContent(forwardUrl);
                sendImageMsg.setPreviewUrl(forwardPreUrl);
                OriginalImageRelatedBasicProcesser.reworkMessageToSetSendImageResolutionByURL(sendImageMsg);
                MessageShowTypeProtocolProcesser.reworkMessageToSetShowTypeByURL(mMsg);
                String resultURL = MessageShowTypeProtocolProcesser.reworkURLBasedOnShowType(sendImageMsg, mMsg.getShowType());
                sendImageMsg.setContent(resultURL);
                if (mMsg.getContent() != null) {
                    logForwardURL(mMsg.getSendImageResolutionType());
                    if (IMChannel.DEBUG) {
                        WxLog.d(TAG, "@MESSAGE@SEND", "转发图片消息,URL : " + mMsg.getContent());
                    }
                    if (IMChannel.DEBUG) {
                        WxLog.d(TAG, "@MESSAGE@SEND", "转发图片消息,[缩略图]URL : " + mMsg.getImagePreUrl());
                    }
                    if (IMChannel.DEBUG) {
                        WxLog.d(TAG, "@MESSAGE@SEND", "转发文件大小: " + WXFileTools.bytes2KOrM(mMsg.getFileSize()) + "(" + mMsg.getFileSize() + ")");
                    }
                }
            }

            // A forwarded message that is not an ISendImageMsg is sent with its URLs untouched.
            SocketChannel.getInstance().sendP2PMessage(wxContext, cb2, mMsg, targetUserId, mType);
        } else {
            final long startTime = SystemClock.elapsedRealtime();
            if (mMsg.getContent() != null) {
                logURL(mMsg.getSendImageResolutionType());
                if (IMChannel.DEBUG) {
                    WxLog.d(TAG, "@MESSAGE@SEND", "开始上传文件,URL : " + mMsg.getContent());
                }
                if (IMChannel.DEBUG) {
                    WxLog.d(TAG, "@MESSAGE@SEND", "文件大小: " + WXFileTools.bytes2KOrM(mMsg.getFileSize()) + "(" + mMsg.getFileSize() + ")");
                }
            }

            // The key is the account id followed by the target id, so account "u1" and target "t9"
            // give "u1t9". Every queued image from one account to one target shares this key, and
            // the failure calls add the msgId.
            final String key = wxContext.getID() + targetId;
            // Queued before the upload starts, so the task exists before any callback below
            // reports on it.
            UploadManager.getInstance().enqueueSendTask(new UploadManager.SendTask(key, wxContext, cb2, targetId, mType, startTime, mMsg.getMsgId(), 2));

            try {
                IWxCallback uploadCallback = new IWxCallback() {
                    public void onProgress(int progress) {
                        if(cb2 != null) {
                            cb2.onProgress(progress);
                        }

                    }

                    public void onSuccess(Object... result) {
                        if(result != null && result.length == 1 && result[0] instanceof MessageItem) {
                            MessageItem item = (MessageItem)result[0];
                            item.setMsgId(mMsg.getMsgId());
                            item.setFileSize(mMsg.getFileSize());
                            item.setSubType(mMsg.getSubType());
                            // The subtype is first copied from mMsg, then recomputed from the
                            // uploaded URL, so content with suffix=gif turns it into 4. Writing it
                            // back to mMsg keeps the local message and the sent item in agreement.
                            item.setSubType(WXMsgSendHandler.getRealMsgSubType(item));
                            mMsg.setSubType(item.getSubType());
                            item.setWidth(mMsg.getWidth());
                            item.setHeight(mMsg.getHeight());
                            item.setMimeType(mMsg.getMimeType());
                            item.setTime(mMsg.getTime());
                            item.setFrom(mMsg.getFrom());
                            item.setAuthorName(mMsg.getAuthorName());
                            item.setMsgExInfo(mMsg.getMsgExInfo());
                            if(mMsg instanceof ISendImageMsg) {
                                WXMsgSendHandler.updateImageContent((ISendImageMsg)mMsg, item);
                            }
                            WxLog.d(TAG, "@MESSAGE@SEND", "upload image success, msgId = " + mMsg.getMsgId());
                            if (mMsg.getContent() != null) {
                                if (IMChannel.DEBUG)
                                    WxLog.d(TAG, "@MESSAGE@SEND", "上传文件成功,URL : " + mMsg.getContent());
                                if (IMChannel.DEBUG)
                                    WxLog.d(TAG, "@MESSAGE@SEND", "文件大小: " + WXFileTools.bytes2KOrM(mMsg.getFileSize()) + "(" + mMsg.getFileSize() + ")");
                            }

                            // If the extension info holds a feedback_info JSON string, its
                            // "message" field is set to the uploaded URL: {"id":7} becomes
                            // {"id":7,"message":"<url>"}. Malformed JSON only prints a stack trace
                            // and leaves the entry as it was.
                            Map msgExInfo = mMsg.getMsgExInfo();
                            if(msgExInfo != null && msgExInfo.containsKey("feedback_info")) {
                                String originFeedbackInfo = (String)msgExInfo.get("feedback_info");
                                if(!TextUtils.isEmpty(originFeedbackInfo)) {
                                    try {
                                        JSONObject feedbackInfo = new JSONObject(originFeedbackInfo);
                                        feedbackInfo.put("message", item.getContent());
                                        msgExInfo.put("feedback_info", feedbackInfo.toString());
                                        item.setMsgExInfo(msgExInfo);
                                    } catch (JSONException jsonException) {
                                        jsonException.printStackTrace();
                                    }
                                }
                            }

                            // On success the finished item is handed to UploadManager under the
                            // key instead of being sent on the socket here.
                            UploadManager.getInstance().invokeSendTaskSuccess(key, item);
                        } else {
                            // A result other than a single MessageItem fails the task and reports
                            // error 0 to cb2.
                            UploadManager.getInstance().invokeSendTaskFail(key, mMsg.getMsgId());
                            if(cb2 != null) {
                                cb2.onError(0, "");
                            }
                        }

                    }

                    public void onError(int code, String info) {
                        UploadManager.getInstance().invokeSendTaskFail(key, mMsg.getMsgId());
                        if(cb2 != null) {
                            cb2.onError(code, info);
                        }
                        long endTime = SystemClock.elapsedRealtime();
                    }
                };
                WxLog.d(TAG, "@MESSAGE@SEND", "start upload image, msgId = " + mMsg.getMsgId());
                boolean uploadStarted = HttpChannel.getInstance().uploadChunkFile(wxContext, targetId, mMsg, false, position, uploadCallback);
                // A false return means no upload started, so the queued task is failed at once.
                if(!uploadStarted) {
                    UploadManager.getInstance().invokeSendTaskFail(key, mMsg.getMsgId());

                    WxLog.e(TAG, "@MESSAGE@SEND", "uploadChunkImage returned false");
                }
            } catch (Exception e) {
                UploadManager.getInstance().invokeSendTaskFail(key, mMsg.getMsgId());

                WxLog.e(TAG, "@MESSAGE@SEND", e.getMessage());
            }
        }

    }

    /**
     * Chunked share send. The image is uploaded only when all of these hold: the message
     * implements both IShareMsg and ISharePackerMsg, its share subtype is 9 or 10, and it has a
     * non-empty image that does not start with http. Every other case is sent unchanged to the
     * converted target id.
     */
    private static void sendShareChunkMessage(final EgoAccount wxContext, final ChunkPosition position, final IWxCallback cb2, IMsg mMsg, String targetId, int mType) {
        String targetUserId = AccountUtils.hupanIdToTbId(targetId);
        WxLog.i(TAG, "@MESSAGE@SEND" , "sendShareChunkMessage targetId=" + targetId + "," +
                "mMsg=" + (mMsg != null ? mMsg.getMsgId() : "null"));
        if (!(mMsg instanceof IShareMsg) || !(mMsg instanceof ISharePackerMsg)) {
            SocketChannel.getInstance().sendP2PMessage(wxContext, cb2, mMsg, targetUserId, mType);
            return;
        }
        IShareMsg shareMsg = (IShareMsg) mMsg;
        int subtype = shareMsg.getShareMsgSubtype();
        if (subtype == 9 || subtype == 10) {
            final String image = shareMsg.getImage();
            if (TextUtils.isEmpty(image) || image.startsWith("http")) {
                SocketChannel.getInstance().sendP2PMessage(wxContext, cb2, mMsg, targetUserId, mType);
                return;
            }
            // The local image is uploaded as a separate MessageItem. It has subtype 1, mime type
            // jpg and the share's image size, and reuses the share's msgId.
            MessageItem messageItem = new MessageItem();
            messageItem.setMsgId(shareMsg.getMsgId());
            messageItem.setContent(image);
            messageItem.setSubType(1);
            messageItem.setMimeType("jpg");
            messageItem.setWidth(shareMsg.getImgWidth());
            messageItem.setHeight(shareMsg.getImgHeight());
            HttpChannel.getInstance().uploadChunkFile(wxContext, targetId, messageItem, false, position, new IWxCallback() {
                @Override
                public void onSuccess(Object... result) {
                    if(result != null && result.length == 1 && result[0] instanceof MessageItem) {
                        MessageItem messageItem = (MessageItem) result[0];
                        // Builds a fresh ShareMsg from the original's fields, with only the image
                        // replaced by the uploaded URL. Before that copy is sent,
                        // updateShareMsgContent points the original at the URL and renames the
                        // local image file.
                        ShareMsg shareMsg1 = new ShareMsg(mMsg.getMsgId());
                        shareMsg1.setMsgId(mMsg.getMsgId());
                        shareMsg1.setSubType(mMsg.getSubType());
                        shareMsg1.setTime(mMsg.getTime());
                        shareMsg1.setFrom(mMsg.getFrom());
                        shareMsg1.setContent(mMsg.getContent());
                        IShareMsg iShareMsg = (IShareMsg) mMsg;
                        shareMsg1.setFeedId(iShareMsg.getFeedId());
                        shareMsg1.setTitle(iShareMsg.getTitle());
                        shareMsg1.setText(iShareMsg.getText());
                        shareMsg1.setLink(iShareMsg.getLink());
                        shareMsg1.setAuthorName(iShareMsg.getAuthorName());
                        shareMsg1.setShareMsgItems(iShareMsg.getShareMsgItems());
                        shareMsg1.setShareMsgSubtype(iShareMsg.getShareMsgSubtype());
                        shareMsg1.setSnsId(iShareMsg.getSnsId());
                        shareMsg1.setFeedId(iShareMsg.getFeedId());
                        shareMsg1.setImgWidth(iShareMsg.getImgWidth());
                        shareMsg1.setImgHeight(iShareMsg.getImgHeight());
                        shareMsg1.setImage(messageItem.getContent());
                        WXMsgSendHandler.updateShareMsgContent((ISharePackerMsg) mMsg, image, messageItem.getContent());
                        SocketChannel.getInstance().sendP2PMessage(wxContext, cb2, shareMsg1, targetId, mType);
                    }else {
                        cb2.onError(0, "");
                    }
                }

                @Override
                public void onProgress(int progress) {
                    if(cb2 != null) {
                        cb2.onProgress(progress);
                    }
                }

                @Override
                public void onError(int code, String info) {
                    if(cb2 != null) {
                        cb2.onError(code, info);
                    }
                }
            });
        } else {
            SocketChannel.getInstance().sendP2PMessage(wxContext, cb2, mMsg, targetUserId, mType);
        }
    }

    /**
     * Runs after a successful image upload. The local paths are read before the rework calls,
     * which may change both objects. The preview URL is rebuilt for the size that ImageMsgPacker
     * derives from the sent width and height, and is set on both objects. Each local file that
     * exists is then copied next to itself under a URL-derived name, and its old path is kept as
     * the local path. A failed copy is only logged, and that local path is left unset.
     */
    public static void updateImageContent(ISendImageMsg mImaMsg, MessageItem item) {
        WxLog.d(TAG, "@MESSAGE@SEND", "updateImageContent, convert local path to http url, msgId = " + item.getMsgId());
        String tempUrl = mImaMsg.getContent();
        String tempPreUrl = mImaMsg.getImagePreUrl();

        OriginalImageRelatedBasicProcesser.reworkImageMessageBySendImageResolutionType(mImaMsg, item);
        MessageShowTypeProtocolProcesser.reworkMessageShowType(mImaMsg, item);

        String realUrl = item.getContent();
        String realPreUrl = item.getImagePreUrl();

        Rect rect = new Rect();
        rect.set(0,0,mImaMsg.getWidth(),mImaMsg.getHeight()); // size of the image as sent
        Rect size = new ImageMsgPacker(IMChannel.getApplication()).getNeedServerToGivePreImageSize(rect);

        // regenerate the thumbnail url with the preview size the server should deliver
        realPreUrl = OriginalImageRelatedBasicProcesser.generateNewSizeThumnailImageUrl(item.getImagePreUrl(), size.width(), size.height());
        item.setPreviewUrl(realPreUrl);
        mImaMsg.setPreviewUrl(realPreUrl);

        File file;
        if(!TextUtils.isEmpty(tempUrl) && (file = new File(tempUrl)).exists()) {
            try {
                // The copy is named by WXUtil.getMD5FileName of the final content URL.
                WXFileTools.copyFileFast(file, new File(file.getParent() + File.separator + WXUtil.getMD5FileName(realUrl)));
                mImaMsg.setLocalPath(tempUrl);
            } catch (IOException e) {
                e.printStackTrace();

                WxLog.e(TAG + UploadManager.TAG, "拷贝失败 >> " + e.getMessage());
            }
        }
        // The preview copy is named by the MD5 of the new preview URL. A preview in the custom
        // expression directory is copied into the general file directory instead, which is created
        // if missing.
        if (!TextUtils.isEmpty(tempPreUrl) && (file = new File(tempPreUrl)).exists()) {
            String parentPath = file.getParent();
            if (StorageConstant.getCustomExpressionPath().equals(parentPath)) {
                parentPath = StorageConstant.getFilePath();
            }
            String previewURL = realPreUrl;
            String objectName = WXUtil.getMD5Value(previewURL);
            File fileForward = new File(parentPath);
            if (!fileForward.exists()) {
                fileForward.mkdirs();
            }
            try {
                WXFileTools.copyFileFast(file, new File(parentPath, objectName));
                mImaMsg.setLocalPreviewPath(tempPreUrl);
            } catch (IOException e) {
                e.printStackTrace();
                WxLog.e(TAG + UploadManager.TAG, "拷贝失败 >> " + e.getMessage());
            }
        }
    }

    /**
     * Moves the local image with renameTo rather than copying it. The message image is set to the
     * URL in every case, including when image is empty or the file is gone.
     */
    public static void updateShareMsgContent(ISharePackerMsg mSharePackerMsg, String image, String iamgeUrl) {
        if(!TextUtils.isEmpty(image)) {
            File file = new File(image);
            if(file.exists()) {
                file.renameTo(new File(file.getParent() + File.separator + WXUtil.getMD5FileName(iamgeUrl)));
            }
        }

        mSharePackerMsg.setImage(iamgeUrl);
    }

    /**
     * Copies the local audio file to a name from WXUtil.getMD5FileName(url) and keeps the old path
     * as the local path. The content is switched to url in every case, even when the path is
     * empty, the file is missing or the copy fails.
     */
    public static void updateAudioContent(ISendAudioMsg mAudioMsg, String url) {
        WxLog.d(TAG, "@MESSAGE@SEND", "updateAudioContent, convert local path to url");
        String tempUrl = mAudioMsg.getContent();
        if(!TextUtils.isEmpty(tempUrl)) {
            File file = new File(tempUrl);
            if(file.exists()) {
                try {
                    WXFileTools.copyFileFast(file, new File(file.getParent() + File.separator + WXUtil.getMD5FileName(url)));
                    mAudioMsg.setLocalPath(tempUrl);
                } catch (IOException e) {
                    e.printStackTrace();

                    WxLog.e(TAG + UploadManager.TAG, "拷贝失败 >> " + e.getMessage());
                }
            }
        }

        mAudioMsg.setContent(url);
    }

    /**
     * Non-chunked audio send. It uploads with uploadFile and copies id, size, play time, subtype,
     * time and author onto the returned item. For an ISendAudioMsg it then swaps the local path
     * for the uploaded URL before the socket send.
     */
    private static void sendAudioMessage(final EgoAccount wxContext, final IWxCallback cb2, final IAudioMsg mMsg, final String targetId, final int mType) {
        HttpChannel.getInstance().uploadFile(wxContext, targetId, mMsg, false, new IWxCallback() {
            public void onProgress(int progress) {
                if(cb2 != null) {
                    cb2.onProgress(progress);
                }

            }

            public void onError(int code, String info) {
                if(cb2 != null) {
                    cb2.onError(code, info);
                }

            }

            public void onSuccess(Object... result) {
                if(result != null && result.length == 1 && result[0] instanceof MessageItem) {
                    MessageItem item = (MessageItem)result[0];
                    item.setMsgId(mMsg.getMsgId());
                    item.setFileSize(mMsg.getFileSize());
                    item.setPlayTime(mMsg.getPlayTime());
                    item.setSubType(mMsg.getSubType());
                    item.setTime(mMsg.getTime());
                    item.setAuthorName(mMsg.getAuthorName());
                    if(mMsg instanceof ISendAudioMsg) {
                        WXMsgSendHandler.updateAudioContent((ISendAudioMsg)mMsg, item.getContent());
                    }

                    SocketChannel.getInstance().sendP2PMessage(wxContext, cb2, item, targetId, mType);
                } else {
                    cb2.onError(11, "");
                }

            }
        });
    }

    /**
     * Chunked audio send. The item takes the same fields as in sendAudioMessage plus sender and
     * extension info, and feedback_info gets the uploaded URL as its message, as in the image
     * path. Once the socket send has been started, the elapsed time since the upload began is
     * committed as a UT event.
     */
    private static void sendAudioChunkMessage(final EgoAccount wxContext, ChunkPosition position, final IWxCallback cb2, final IAudioMsg mMsg, final String targetId, final int mType) {
        WxLog.i(TAG, "@MESSAGE@SEND", "sendAudioChunkMessage targetId=" + targetId + ", msgId=" + (mMsg != null ? mMsg.getMsgId() : "null"));

        final long startTime = SystemClock.elapsedRealtime();
        WxLog.d(TAG, "@MESSAGE@SEND", "start upload audio, msgId = " + mMsg.getMsgId());
        HttpChannel.getInstance().uploadChunkFile(wxContext, targetId, mMsg, false, position,
                new IWxCallback() {
                    public void onProgress(int progress) {
                        if (cb2 != null) {
                            cb2.onProgress(progress);
                        }

                    }

                    public void onError(int code, String info) {
                        if (cb2 != null) {
                            cb2.onError(code, info);
                        }
                        long endTime = SystemClock.elapsedRealtime();
                    }

                    public void onSuccess(Object... result) {
                        if (result != null && result.length == 1 && result[0] instanceof MessageItem) {
                            MessageItem item = (MessageItem) result[0];
                            item.setMsgId(mMsg.getMsgId());
                            item.setFileSize(mMsg.getFileSize());
                            item.setPlayTime(mMsg.getPlayTime());
                            item.setSubType(mMsg.getSubType());
                            item.setTime(mMsg.getTime());
                            item.setFrom(mMsg.getFrom());
                            item.setAuthorName(mMsg.getAuthorName());
                            item.setMsgExInfo(mMsg.getMsgExInfo());
                            WxLog.d(TAG, "@MESSAGE@SEND", "upload audio success, msgId = " + item.getMsgId()
                                    + ", fileSize = " + WXFileTools.bytes2KOrM(mMsg.getFileSize())
                                    + "(" + mMsg.getFileSize() + ")");
                            if (mMsg instanceof ISendAudioMsg) {
                                WXMsgSendHandler.updateAudioContent((ISendAudioMsg) mMsg, item.getContent());
                            }

                            Map jsonObject = mMsg.getMsgExInfo();
                            if (jsonObject != null && jsonObject.containsKey("feedback_info")) {
                                String originFeedbackInfo = (String) jsonObject.get("feedback_info");
                                if (!TextUtils.isEmpty(originFeedbackInfo)) {
                                    try {
                                        JSONObject feedbackInfo = new JSONObject(originFeedbackInfo);
                                        feedbackInfo.put("message", item.getContent());
                                        jsonObject.put("feedback_info", feedbackInfo.toString());
                                        item.setMsgExInfo(jsonObject);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            SocketChannel.getInstance().sendP2PMessage(wxContext, cb2, item, targetId, mType);
                            long endTime = SystemClock.elapsedRealtime();
                            // The duration is the elapsed-realtime difference in milliseconds, so
                            // a start of 1000 and an end of 3500 give "2500".
                            UTWrapper.commitCustomUTEvent("Page_P2PChat", 65108, false, "2", "1", String.valueOf(endTime - startTime), null);
                        } else {
                            // A result other than a single MessageItem reports error 0 to cb2.
                            cb2.onError(0, "");
                        }

                    }
                });
    }

    /**
     * Requires mMsg to also implement ICommonCoreMsg, or the cast throws. A local message-from
     * type of exactly "STVideo" takes createAndSendVideoMessage. Any other or empty type takes
     * uploadAndSendVideoMessage, with the same arguments.
     */
    public static void sendVideoChunkMessage(EgoAccount wxContext, IWxCallback cb2, IVideoMsg mMsg, int provideType, int postType, String targetId, long taskId) {
        WxLog.i(TAG, "@MESSAGE@SEND", "sendVideoChunkMessage targetId=" + targetId + "," +
                "mMsg=" + (mMsg != null ? mMsg.getMsgId() : "null"));

        String type = ((ICommonCoreMsg)mMsg).getLocalMessageFromType();
        if(!TextUtils.isEmpty(type) && type.equals("STVideo")) {
            ShortVideoProtocalProcesser.createAndSendVideoMessage(wxContext, cb2, mMsg, provideType, postType, targetId, taskId);
        } else {
            ShortVideoProtocalProcesser.uploadAndSendVideoMessage(wxContext, cb2, mMsg, provideType, postType, targetId, taskId);
        }
    }

    private static int getRealMsgSubType(MessageItem item) {
        String content = item.getContent();

        String suffix = Uri.parse(content).getQueryParameter("suffix");
        if("gif".equals(suffix)) {
            return 4;
        } else if("GIF".equals(suffix)) {
            return 4;
        } else {
            return item.getSubType();
        }
    }

    /**
     * Withdraw messages use the socket's withdraw call rather than sendP2PMessage, and the target
     * id is passed unconverted.
     */
    private static void sendWithdrawMessage(EgoAccount wxContext, IWxCallback cb, IMsg mMsg, String targetId, int mType) {
        WxLog.i(TAG , "@MESSAGE@SEND" , "sendWithdrawMessage targetId=" + targetId+", msgId=" +(mMsg!= null ? mMsg.getMsgId() : "null"));
        SocketChannel.getInstance().sendP2PWithdrawMessage(wxContext, cb, mMsg, targetId, mType);
    }

}
