/*
 * Factory methods that build outgoing Message objects for a conversation. Each typed builder
 * starts from createBaseMessage, which sets a client id built from the conversation code and the
 * current time and marks the message as sent. The builder then sets a numeric message type and
 * stores the body map from a body class or helper as the message's original data. The last-view
 * hint and trade focus builders also replace the code with a locally generated one and set their
 * own send times.
 */
package com.taobao.message.datasdk.facade.message;

import android.net.Uri;
import android.taobao.windvane.jsbridge.UrlBuilder;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.datasdk.facade.message.newmsgbody.ActivePart;
import com.taobao.message.datasdk.facade.message.newmsgbody.CustomMsgBodyUtil;
import com.taobao.message.datasdk.facade.message.newmsgbody.NewGeoMsgBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.NewImageExMsgBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.NewImageMsgBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.SystemMsgBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.TextMsgBody;
import com.taobao.message.datasdk.facade.message.param.CustomMsgParam;
import com.taobao.message.datasdk.facade.message.param.ImageParam;
import com.taobao.message.datasdk.facade.message.param.TextParam;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.util.FileMD5Util;
import com.taobao.message.kit.util.MD5Util;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.URLUtil;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class NewMessageBuilder {

    @NonNull
    public static Message createBaseMessage(String conversationCode) {
        // At this point the code carries only a client id, and the first MsgCode argument is left
        // null.
        final Message baseMessage = new Message(new MsgCode(null, createClientId(conversationCode)));
        baseMessage.setConversationCode(conversationCode);
        NewMessageExtUtil.setDirection(baseMessage, NewMessageExtUtil.Direction.SEND);
        return baseMessage;
    }

    public static Message createCustomMessage(@NonNull String summary, @NonNull String jsonString, @Nullable String viewType, @NonNull String conversationCode) {
        Message message = createBaseMessage(conversationCode);
        message.setMsgType(109);//自定义消息类型
        // The summary, JSON and viewType are passed through as given, and viewType may be null.
        CustomMsgParam customMsgParam = new CustomMsgParam(summary, "", jsonString, "0", viewType);
        message.setOriginalData(CustomMsgBodyUtil.createCustomMsgBody(customMsgParam).getOriginData());
        return message;
    }


    public static Message createImageExMessage(ImageParam imageParam, String conversationCode){
        Message message = createBaseMessage(conversationCode);
        message.setMsgType(103);
        NewImageExMsgBody msgBody = new NewImageExMsgBody(new HashMap<String, Object>(), new HashMap<String, Object>());
        // The same path is stored as both the GIF url and the plain url.
        msgBody.setGifUrl(imageParam.getPath());
        msgBody.setUrl(imageParam.getPath());
        msgBody.setHeight(imageParam.getHeight());
        msgBody.setWidth(imageParam.getWidth());
        msgBody.setMimeType(imageParam.getMimeType());
        String fileId=null;
        // Any exception from parsing the path or reading its query is logged and leaves fileId
        // null, so the MD5 fallback below runs.
        try {
            fileId = Uri.parse(imageParam.getPath()).getQueryParameter("fileId");
        }catch (Exception e) {
            MessageLog.e("SendMessageBuilder", Log.getStackTraceString(e));
        }
        if (!TextUtils.isEmpty(fileId)){
            msgBody.setFileId(fileId);
        }else {
            // The fallback id is the MD5 string of the path plus "." and the MIME type, e.g. a
            // path hashing to abc with type png gives abc.png.
            String md5Path = MD5Util.getInstance().getMD5String(imageParam.getPath());
            md5Path += "." + imageParam.getMimeType();
            msgBody.setFileId(md5Path);
        }
        message.setOriginalData(msgBody.getOriginData());
        return message;
    }

    public static Message createImageMessage(ImageParam imageParam, boolean isOriginalImage, boolean hideMessageBubble, String conversationCode){
        Message message = createBaseMessage(conversationCode);
        message.setMsgType(102);
        NewImageMsgBody msgBody = new NewImageMsgBody(new HashMap<String, Object>(), new HashMap<String, Object>());
        msgBody.setWidth(imageParam.getWidth());
        msgBody.setHeight(imageParam.getHeight());
        msgBody.setSuffix(imageParam.getMimeType());
        msgBody.setHideMessageBubble(hideMessageBubble);
        // Network paths go into url and anything else into localUrl; the url set here is what the
        // remote check further down reads.
        if(URLUtil.isNetUrl(imageParam.getPath())) {
            msgBody.setUrl(imageParam.getPath());
        }else {
            msgBody.setLocalUrl(imageParam.getPath());
        }
        msgBody.setLocalThumbnailPath(imageParam.getThumnailPath());
        // bLocalFile becomes true only for an existing, non-empty file, and only then is its byte
        // length recorded as the size.
        boolean bLocalFile = false;
        if(!com.taobao.message.kit.util.TextUtils.isEmpty(imageParam.getPath())) {
            File file = new File(imageParam.getPath());
            if(file.exists() && file.length() > 0) {
                msgBody.setSize(file.length());
                bLocalFile = true;
            }
            // The file id is set whenever the path is non-empty, whether or not the file exists. A
            // null MIME type falls back to jpg, e.g. digest abc gives abc.jpg.
            String md5Path = FileMD5Util.fastMD5(file);
            if (imageParam.getMimeType() == null) {
                md5Path += "." + "jpg";
            } else {
                md5Path += "." + imageParam.getMimeType();
            }
            msgBody.setFileId(md5Path);
        }
        boolean bRemotePath = !com.taobao.message.kit.util.TextUtils.isEmpty(msgBody.getUrl());
        // At least one source is required. A network path passes through url even though no local
        // file exists, but a local path to a missing or empty file leaves url unset and throws.
        if(!bLocalFile && !bRemotePath) {
            throw new RuntimeException("imageParam.localPath links to empty file and remoteUrl not correct!");
        }
        msgBody.setSuffix(imageParam.getMimeType());
        msgBody.setOriginal(isOriginalImage);
        message.setOriginalData(msgBody.getOriginData());
        return message;
    }

    @NonNull
    public static String createClientId(String conversationCode) {
        // The id is built by UrlBuilder from the conversation code and the current timestamp of
        // the configured time provider.
        return UrlBuilder.createBuilder(conversationCode).append(ConfigManager.getInstance().getTimeProvider().getCurrentTimeStamp()).toString();
    }

    /**
     * 创建最后浏览提示消息
     */
    public static Message createLastViewHintMessage(String tips, long sendTime, String conversationId) {
        // The body is a custom message of customType 50000 carrying the tip text, and the same tip
        // also serves as the summary.
        JSONObject originObj = new JSONObject();
        originObj.put("customType", "50000");
        originObj.put("lastTip", tips);
        Message m =  NewMessageBuilder.createCustomMessage(tips, originObj.toJSONString(), "", conversationId);
        // Replaces the client-id code with the current millis, an underscore and the object's hash
        // code, e.g. millis 5000 and hash 42 give 5000_42, and then the message is marked local.
        String code = System.currentTimeMillis()+"_"+m.hashCode();
        m.setCode(new MsgCode(code));
        m.setSendTime(sendTime);
        NewMessageExtUtil.setLocal(m, true);
        return m;
    }

    public static Message createMapMessage(@NonNull double latitude, @NonNull double longitude, @NonNull String locationName, @Nullable String localMapPicPath, @NonNull String conversationCode) {
        Message message = createBaseMessage(conversationCode);
        message.setMsgType(116);//地图消息类型
        NewGeoMsgBody mapMsgBody = new NewGeoMsgBody(new HashMap<String, Object>(), new HashMap<String, Object>());
        mapMsgBody.setLatitude(latitude);
        mapMsgBody.setLongitude(longitude);
        mapMsgBody.setLocationName(locationName);
        // localMapPicPath may be null and is stored as given.
        mapMsgBody.setLocalPicPath(localMapPicPath);
        message.setOriginalData(mapMsgBody.getOriginData());
        return message;
    }

    /**
     * create System message body,which is json format string
     * @param content full content
     *                supporting deep link jump here
     *                if activeContent is empty ,SystemMsgBody presents full content otherwise will use templete content.
     *                <br>text part  e.g:<a href=\"test\">text</a><a href=\"test2\">text2</a>
     * @param normalTemplateId eg: "test %s test2 %s" or "test"
     * @param activeParts active content part ,supporting deep link jump here
     */
    public static Message createSystemMessage(@NonNull String content, @Nullable String normalTemplateId, @Nullable List<ActivePart> activeParts, String conversationCode) {
        Message message = createBaseMessage(conversationCode);
        message.setMsgType(106);
        SystemMsgBody systemMsgBody = new SystemMsgBody(new HashMap<String, Object>());
        systemMsgBody.setContent(content);
        // The template and the active parts may both be null and are handed to SystemMsgBody
        // unchanged.
        systemMsgBody.setTemplateContent(normalTemplateId);
        systemMsgBody.setActiveContent(activeParts);
        message.setOriginalData(systemMsgBody.getOriginData());
        return message;
    }

    public static Message createTextMessage(TextParam textParam, String conversationCode){
        Message message = createBaseMessage(conversationCode);
        message.setMsgType(101);
        // The ext map from textParam feeds both the body constructor and, further down, the
        // message ext, while the local ext is set on the message only.
        TextMsgBody msgBody = new TextMsgBody(new HashMap(), textParam.getExt());
        msgBody.setText(textParam.getText());
        msgBody.setUrls(textParam.getUrls());
        msgBody.setAtids(textParam.getAtIds());
        msgBody.setAtAll(textParam.isAtAll());
        msgBody.setQt(textParam.getQuote());
        message.setOriginalData(msgBody.getOriginData());
        //setExt
        message.setLocalExt(textParam.getLocalExt());
        message.setExt(textParam.getExt());
        return message;
    }

    public static Message createTradeFocusMessage(String text, String fromId, Target sender){
        // fromId serves as the conversation code, and the generated client code is then replaced
        // by a millis_hash code, as in the last-view hint.
        Message message = createBaseMessage(fromId);
        String code = System.currentTimeMillis()+"_"+message.hashCode();
        message.setCode(new MsgCode(code));
        message.setMsgType(118);
        // The body is built from the message's own ext map, which is read before anything here
        // sets an ext.
        TextMsgBody msgBody = new TextMsgBody(new HashMap(), message.getExt());
        msgBody.setText(text);
        message.setSendTime(ConfigManager.getInstance().getTimeProvider().getCurrentTimeStamp());
        // Sort time is the timestamp times 1000, e.g. 5000 gives 5000000. It comes from a second
        // provider call, so it can differ slightly from the send time.
        message.setSortTimeMicrosecond(ConfigManager.getInstance().getTimeProvider().getCurrentTimeStamp()*1000);
        message.setSender(sender);
        message.setOriginalData(msgBody.getOriginData());
        return message;
    }

}
