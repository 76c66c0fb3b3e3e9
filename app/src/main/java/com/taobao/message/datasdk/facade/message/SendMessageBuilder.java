/*
 * Builds a SendMessageModel for each kind of outgoing chat message: text, image, animated image,
 * audio, video, location, business card, shared goods, shared shop, system, card, custom,
 * forwarded and pay-for-another. Most factories fill a typed message body from the caller's
 * parameters. They then pass the body's origin data, a numeric message type code, a fixed or
 * caller-given summary and the target to the SendMessageModel constructor. Media factories check
 * URLUtil.isNetUrl to decide whether a path is a remote URL or a local file. For local files they
 * read the size and build a file id from a fast MD5 of the file plus a suffix. All methods are
 * static and keep no state between calls.
 */
package com.taobao.message.datasdk.facade.message;

import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.datasdk.facade.message.newmsgbody.ActivePart;
import com.taobao.message.datasdk.facade.message.newmsgbody.BaseMsgBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.BusinessCardMsgBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.CustomMsgBodyUtil;
import com.taobao.message.datasdk.facade.message.newmsgbody.NewAudioMsgBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.NewGeoMsgBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.NewImageExMsgBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.NewImageMsgBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.NewVideoMsgBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.ShareGoodsMsgBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.ShareShopMsgBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.SystemMsgBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.TextMsgBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.WeexCardMsgBody;
import com.taobao.message.datasdk.facade.message.param.AudioParam;
import com.taobao.message.datasdk.facade.message.param.BusinessCardParam;
import com.taobao.message.datasdk.facade.message.param.CustomMsgParam;
import com.taobao.message.datasdk.facade.message.param.ImageParam;
import com.taobao.message.datasdk.facade.message.param.ShareGoodsParam;
import com.taobao.message.datasdk.facade.message.param.ShareShopParam;
import com.taobao.message.datasdk.facade.message.param.TextParam;
import com.taobao.message.datasdk.facade.message.param.VideoParam;
import com.taobao.message.kit.util.FileMD5Util;
import com.taobao.message.kit.util.MD5Util;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.URLUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息发送的构造方法
 */
public class SendMessageBuilder {

    /**
     * Builds an audio message (type 104, summary "[语音]"); the audio text, when present, is stored
     * twice, in the body ext and in the model's biz data ext.
     */
    public static SendMessageModel createAudioMessage(AudioParam param, String target) {
        NewAudioMsgBody body = new NewAudioMsgBody(new HashMap<String, Object>(), new HashMap<String, Object>());
        body.setDuration(param.getDuration());
        // Guards against the body handing back no ext map, so the puts below cannot hit a null
        // map.
        if(body.getExt() == null) {
            body.setExt(new HashMap<String, Object>());
        }
        // The soundwave entry is always put, even when the param returns null for it; audio_text
        // is only added when non-null.
        body.getExt().put("soundwave", param.getSoundWave());
        if(param.getAudioText() != null) {
            body.getExt().put("audio_text", param.getAudioText());
        }
        // A remote path becomes the body URL; anything else is kept as the local audio path for
        // upload.
        if(URLUtil.isNetUrl(param.getPath())){
            body.setUrl(param.getPath());
        }else{
            body.setAudioLocalPath(param.getPath());
        }
        body.setSuffix(param.getMimeType());
        String localPath = param.getPath();
        // An empty path skips both size and file id.
        if(!TextUtils.isEmpty(localPath)){
            File file = new File(localPath);
            if(file.exists()){
                file.length();
            }
            // File.length() returns 0 for a missing file, so in that case the size is 0.
            body.setSize(file.length());
            // File id is the fast MD5 plus the mime type as suffix, defaulting to "amr"; e.g. mime
            // "wav" gives "<md5>.wav", null gives "<md5>.amr".
            body.setFileId(FileMD5Util.fastMD5(file) + "." + (param.getMimeType() == null ? "amr":param.getMimeType()));
        }
        SendMessageModel smm = new SendMessageModel(target, 104, body.getOriginData(), "[语音]", new HashMap(), body.getLocalData(), null);
        if(param.getAudioText() != null){
            NewMessageExtUtil.addMsgBizDataExt(smm, "audio_text", param.getAudioText());
        }
        return smm;
    }

    /**
     * Builds a business card message (type 120, summary "名片"); conversationIdentifier, its target,
     * and the param's user id and nick must be non-null, because URLEncoder.encode throws on null
     * input.
     */
    public static SendMessageModel createBusinessCardMessage(@NonNull BusinessCardParam param, @NonNull String target, ConversationIdentifier conversationIdentifier, @Nullable String url) {
        BusinessCardMsgBody body = new BusinessCardMsgBody(new HashMap<String, Object>());
        // Falls back to a fixed default picture when the param has no picture URL.
        if(!TextUtils.isEmpty(param.getPicUrl())){
            body.setPicUrl(param.getPicUrl());
        }else{
            body.setPicUrl("https://gw.alicdn.com/tfs/TB1mEyfu_mWBKNjSZFBXXXxUFXa-144-144.png");
        }
        body.setTitle(param.getNick());
        body.setSubTitle(param.getSubtitle());
        body.setBackImageUrl("https://gw.alicdn.com/tfs/TB1QbCKrVkoBKNjSZFkXXb4tFXa-488-190.png");
        body.setFooterIcon("https://img.alicdn.com/tfs/TB1jZYlrUOWBKNjSZKzXXXfWFXa-40-40.png");
        body.setFooterText("名片");
        body.setExtUserId(param.getUserId());
        // The ext holding userId is attached to the body only after the action URL is built.
        Map ext = new HashMap();
        ext.put("userId", param.getUserId());
        // The query below is appended with "&", so a caller-supplied url must already contain a
        // "?" query start, as the default does.
        if(TextUtils.isEmpty(url)){
            url = "https://market.m.taobao.com/app/mpds/Container/pages/msg_im_profile?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true";
        }
        StringBuilder builder = new StringBuilder();
        builder.append(url);
        // Ids and names are URL-encoded (a space becomes "+"), while targetType and bizType are
        // appended raw; goalTargetType is always 3.
        builder.append("&targetId=").append(URLEncoder.encode(conversationIdentifier.getTarget().getTargetId()))
        .append("&targetType=").append(conversationIdentifier.getTarget().getTargetType())
        .append("&goalTargetId=").append(URLEncoder.encode(param.getUserId()))
        .append("&goalTargetType=3")
        .append("&bizType=").append(conversationIdentifier.getBizType())
        .append("&userId=").append(URLEncoder.encode(param.getUserId()))
        .append("&name=").append(URLEncoder.encode(param.getNick()))
        .append("&showType=1&wh_weex=true");
        body.setActionUrl(builder.toString());
        body.setExt(ext);
        // Both ext and local data are empty maps here.
        return new SendMessageModel(target, 120, body.getOriginData(), "名片", new HashMap(), new HashMap(), null);
    }

    /**
     * Delegates body creation to CustomMsgBodyUtil; type 109 with the caller's summary.
     */
    public static SendMessageModel createCustomMessage(@NonNull CustomMsgParam param, @NonNull String target){
        BaseMsgBody msgBody = CustomMsgBodyUtil.createCustomMsgBody(param);
        return new SendMessageModel(target, 109, msgBody.getOriginData(), param.getSummary(), new HashMap(), new HashMap(), null);
    }

    /**
     * Resends an existing message to sendId with the same type and summary; original data, ext and
     * local ext are copied into new HashMaps, so these top-level maps are not shared with the
     * source message, though nested values still are.
     */
    public static SendMessageModel createForwardMessage(Message message, ConversationIdentifier conversationIdentifier, String sendId){
        return new SendMessageModel(sendId, message.getMsgType(), new HashMap(message.getOriginalData()), message.getSummary(), new HashMap(message.getExt()), new HashMap(message.getLocalExt()), null);
    }

    /**
     * Builds an animated-image message (type 103, summary "[动画表情]"); the same path serves as both
     * the GIF URL and the plain URL.
     */
    public static SendMessageModel createImageExMessage(ImageParam param, String target) {
        NewImageExMsgBody body = new NewImageExMsgBody(new HashMap<String, Object>(), new HashMap<String, Object>());
        body.setGifUrl(param.getPath());
        body.setUrl(param.getPath());
        body.setHeight(param.getHeight());
        body.setWidth(param.getWidth());
        body.setMimeType(param.getMimeType());

        String fileId = null;
        // Prefers a "fileId" query parameter already carried in the path; parse errors are logged
        // and fall through to the hash-based id.
        try {
            Uri uri = Uri.parse(param.getPath());
            fileId = uri.getQueryParameter("fileId");
        }catch (Exception e){
            MessageLog.e("SendMessageBuilder", Log.getStackTraceString(e));
        }
        // Without that parameter, the id is the MD5 of the path string (not the file bytes) plus
        // "." and the mime type.
        if(!android.text.TextUtils.isEmpty(fileId)){
            body.setFileId(fileId);
        }else {
            body.setFileId(MD5Util.getInstance().getMD5String(param.getPath()) + "." + param.getMimeType());
        }
        Map ext = new HashMap<String, Object>();
        SendMessageModel smm = new SendMessageModel(target, 103, body.getOriginData(), "[动画表情]", ext, body.getLocalData(), null);
        // show_type "1" is written into the model's biz data ext after construction.
        NewMessageExtUtil.addMsgBizDataExt(smm, "show_type", "1");
        return smm;
    }

    /**
     * Builds an image message (type 102, summary "[图片]"); isOriginal and hideBubble are copied
     * straight into the body.
     */
    public static SendMessageModel createImageMessage(ImageParam param, boolean isOriginal, boolean hideBubble, String target) {
        NewImageMsgBody body = new NewImageMsgBody(new HashMap<String, Object>(), new HashMap<String, Object>());
        body.setWidth(param.getWidth());
        body.setHeight(param.getHeight());
        body.setSuffix(param.getMimeType());
        body.setHideMessageBubble(hideBubble);
        if(URLUtil.isNetUrl(param.getPath())){
            body.setUrl(param.getPath());
        }else{
            body.setLocalUrl(param.getPath());
        }
        body.setLocalThumbnailPath(param.getThumnailPath());
        String localPath = param.getPath();
        if(!TextUtils.isEmpty(localPath)){
            File file = new File(localPath);
            // Size is only set for an existing, non-empty file; the file id below is computed
            // regardless.
            if(file.exists() && file.length() > 0){
                body.setSize(file.length());
            }
            // The suffix defaults to "jpg" when the mime type is null, e.g. "<md5>.jpg".
            body.setFileId(FileMD5Util.fastMD5(file) + "." + (param.getMimeType() == null ? "jpg":param.getMimeType()));
        }
        body.setSuffix(param.getMimeType());
        body.setOriginal(isOriginal);
        return new SendMessageModel(target, 102, body.getOriginData(), "[图片]", new HashMap(), body.getLocalData(), null);
    }

    /**
     * Builds a location message (type 116, summary "[位置]"); the optional local preview picture
     * path goes into the body and its local data.
     */
    public static SendMessageModel createMapMessage(@NonNull double latitude, @NonNull double longitude, @NonNull String locationName, @Nullable String localPicPath, @NonNull String target) {
        NewGeoMsgBody geoBody = new NewGeoMsgBody(new HashMap<String, Object>(), new HashMap<String, Object>());
        geoBody.setLatitude(latitude);
        geoBody.setLongitude(longitude);
        geoBody.setLocationName(locationName);
        geoBody.setLocalPicPath(localPicPath);
        return new SendMessageModel(target, 116, geoBody.getOriginData(), "[位置]", new HashMap(), geoBody.getLocalData(), null);
    }

    /**
     * Builds a text message (type 101); the caller's ext map is both the body's second map and the
     * model ext, and the raw text doubles as the summary.
     */
    public static SendMessageModel createSendTextMessage(TextParam param, String target) {
        TextMsgBody body = new TextMsgBody(new HashMap(), param.getExt());
        body.setText(param.getText());
        body.setUrls(param.getUrls());
        body.setAtids(param.getAtIds());
        body.setAtAll(param.isAtAll());
        body.setQt(param.getQuote());
        return new SendMessageModel(target, 101, body.getOriginData(), param.getText(), param.getExt(), param.getLocalExt(), null);
    }

    /**
     * Builds a shared-goods message (type 111, summary "[宝贝]") with a fixed "喜欢" button.
     */
    public static SendMessageModel createShareGoodsMessage(ShareGoodsParam param, String target) {
        ShareGoodsMsgBody body = new ShareGoodsMsgBody(new HashMap());
        body.setItemId(param.getItemId());
        body.setTitle(param.getTitle());
        body.setPicUrl(param.getPicUrl());
        body.setPrice(param.getPrice());
        // With a buy count of "12", the sub description becomes "12人付款"; an empty count leaves it
        // unset.
        if(!android.text.TextUtils.isEmpty(param.getBuyNum())) {
            body.setSubDesc(param.getBuyNum() + "人付款");
        }
        body.setStamp(param.getStamp());
        body.setTagImgUrl(param.getTagImsgUrl());
        body.setBtn("喜欢");
        // Both branches use the same footer icon; only the footer text changes, to the shop name
        // or "宝贝".
        if(TextUtils.isEmpty(param.getShopName())){
            body.setFooterIcon("https://img.alicdn.com/tfs/TB1sjuoh4tnkeRjSZSgXXXAuXXa-40-40.png");
            body.setFooterText("宝贝");
        }else{
            body.setFooterIcon("https://img.alicdn.com/tfs/TB1sjuoh4tnkeRjSZSgXXXAuXXa-40-40.png");
            body.setFooterText(param.getShopName());
        }
        body.setExtShareId(param.getShareId());
        // The button action is a template whose $sessionViewId and $msgCode placeholders are left
        // unreplaced here.
        body.setBtnAction("wangx://mtop/request?data={\"api\":\"mtop.taobao.amp2.im.msgAction\",\"v\":\"1.0\",\"needecode\":true,\"needsession\":true,\"params\":{\"sessionViewId\":\"$sessionViewId\",\"msgCode\":\"$msgCode\",\"map\":{\"op\":\"like\"}}}");
        body.setActionUrl(param.getActionUrl());
        // msg_uncount "1" is stored alongside shareId in the body ext.
        Map tempMap = new HashMap();
        tempMap.put("shareId", param.getShareId());
        tempMap.put("msg_uncount", "1");
        body.setExt(tempMap);
        return new SendMessageModel(target, 111, body.getOriginData(), "[宝贝]", new HashMap(), new HashMap(), null);
    }

    /**
     * Builds a shared-shop message (type 112, summary "店铺"), with the same shareId and msg_uncount
     * ext layout as shared goods.
     */
    public static SendMessageModel createShareShopMessage(@NonNull ShareShopParam param, @NonNull String target){
        ShareShopMsgBody body = new ShareShopMsgBody(new HashMap());
        body.setTitle(param.getTitle());
        body.setPicUrl(param.getPicUrl());
        body.setBackImageUrl("https://gw.alicdn.com/tfs/TB1O2sSrJcnBKNjSZR0XXcFqFXa-488-190.png");
        body.setDescPicUrl(param.getRanckPicUrl());
        body.setActionUrl(param.getActionUrl());
        body.setFooterIcon("https://img.alicdn.com/tfs/TB1sjuoh4tnkeRjSZSgXXXAuXXa-40-40.png");
        body.setFooterText("店铺");
        body.setExtShareId(param.getShareId());
        Map tempMap = new HashMap();
        tempMap.put("shareId", param.getShareId());
        tempMap.put("msg_uncount", "1");
        body.setExt(tempMap);
        return new SendMessageModel(target, 112, body.getOriginData(), "店铺", new HashMap(), new HashMap(), null);
    }


    /**
     * Builds a system message (type 106, summary "[系统消息]") from plain text, an optional template
     * and optional active parts.
     */
    public static SendMessageModel createSystemMessage(@NonNull String text, @Nullable String templateContent, @Nullable List<ActivePart> activePartList, String target) {

        SystemMsgBody body = new SystemMsgBody(new HashMap<String, Object>());
        body.setContent(text);
        body.setTemplateContent(templateContent);
        body.setActiveContent(activePartList);
        return new SendMessageModel(target, 106, body.getOriginData(), "[系统消息]", new HashMap(), new HashMap(), null);
    }

    /**
     * Builds a video message (type 105, summary "[视频]"); imageParam supplies the cover picture and
     * the dimensions, and the video and the cover are each classified as remote or local on their
     * own.
     */
    public static SendMessageModel createVideoMessage(VideoParam param, ImageParam imageParam, String target) {
        NewVideoMsgBody body = new NewVideoMsgBody(new HashMap<String, Object>(), new HashMap<String, Object>());
        body.setDuration(param.getDuration());
        body.setWidth(imageParam.getWidth());
        body.setHeight(imageParam.getHeight());
        if(URLUtil.isNetUrl(param.getPath())){
            body.setUrl(param.getPath());
        }else{
            body.setLocalVideoPath(param.getPath());
        }
        if(URLUtil.isNetUrl(imageParam.getPath())){
            body.setPic(imageParam.getPath());
        }else{
            body.setLocalPicPath(imageParam.getPath());
        }
        String localPath = param.getPath();
        if(!TextUtils.isEmpty(localPath)){
            File file = new File(localPath);
            // Size is only set for an existing, non-empty local file; unlike image and audio, no
            // file id is derived.
            if(file.exists() && file.length() > 0){
                body.setSize(file.length());
            }
        }
        return new SendMessageModel(target, 105, body.getOriginData(), "[视频]", new HashMap(), body.getLocalData(), null);
    }

    /**
     * Builds a card message (type 110, summary "[链接]") with all template fields copied verbatim.
     */
    public static SendMessageModel createWeexCardMessage(String wxTplUrl, String wxIdentity, String wxDisplayType, String wxDisplayName, String wxData, String wxOpt, String target){
        WeexCardMsgBody body = new WeexCardMsgBody(new HashMap());
        body.setWxTplUrl(wxTplUrl);
        body.setWxIdentity(wxIdentity);
        body.setWxDisplayType(wxDisplayType);
        body.setWxDisplayName(wxDisplayName);
        body.setWxData(wxData);
        body.setWxOpt(wxOpt);
        return new SendMessageModel(target, 110, body.getOriginData(), "[链接]", new HashMap(), new HashMap(), null);
    }

    /**
     * Uses the caller's map directly as origin data, without copying, under type 137; it shares
     * the "[链接]" summary with type 110.
     */
    public static SendMessageModel createPayForAnotherMessage(Map<String, Object> bodyMap, String target){
        return new SendMessageModel(target, 137, bodyMap, "[链接]", new HashMap(), new HashMap(), null);
    }

}
