/*
 * Represents one channel message as received from an mtop pull, with id, channel, template, time,
 * read status and an extra string map of business fields. transferPushToPull converts a pushed
 * SystemMessage into this shape, moving its content, title and detail URL into extra under the
 * keys the getters later read. Most display getters just look a key up in extra, so extra must be
 * set before they are called.
 */
package com.alibaba.wireless.msg.messagev2.businessmodel;

import com.alibaba.wireless.msg.messagev2.basemodel.SystemMessage;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AgooPullMessage implements IMTOPDataObject {
    /**
     * Known values for status; nothing in this class checks that status holds one of them.
     */
    public static final String STATUS_READ = "read";
    public static final String STATUS_UNREAD = "unread";

    // 消息channelid
    private String channelId;
    //消息id
    private String messageId;
    // 是否是插队消息
    private boolean isImportant;
    // 模板id
    private String templateId;
    // 消息时间
    private long sendTime;
    // 消息时间字符串
    private String sendTimeStr;
    // 消息状态
    private String status;
    // 业务上所需要的字段
    private Map<String, String> extra;

    /**
     * Kept outside extra and set only through their setters; transferPushToPull leaves both null.
     */
    private String expo_data;
    private String spmd;
    
    /**
     * Keys into the extra map, each read by one getter below; transferPushToPull writes only
     * CONTENT, TITLE and URL.
     */
    private static final String CONTENT = "content";
    private static final String TITLE = "title";
    private static final String NAME = "name";
    private static final String SCENE = "scene";
    private static final String TYPE = "classifyTitle";
    private static final String ORDER_ID = "orderId";
    private static final String ORDER_PIC = "orderPic";
    private static final String IMAGE_URL = "key_message_imageurl";
    private static final String URL = "detailUrl";
    //jobname
    private static final String JOB_ID = "jobName";
    private static final String HEAD_PATH = "image_url";


    /**
     * 把推送消息转换为拉取消息
     */
    public static AgooPullMessage transferPushToPull(SystemMessage oldMsg){
        // A null push message yields null rather than an empty pull message.
        if(null == oldMsg) return null;
        AgooPullMessage newMsg = new AgooPullMessage();
        newMsg.setSendTime(oldMsg.getTimeModified());  //消息时间
        newMsg.setTemplateId(oldMsg.getTemplateId());  //模板
        newMsg.setStatus(oldMsg.getStatus());   //状态
        newMsg.setImportant(oldMsg.isImportant());
        newMsg.setChannelId(oldMsg.getChannelId()); //channel
        // String.valueOf turns the push id into text whatever its type, so an id of 42 becomes
        // "42".
        newMsg.setMessageId(String.valueOf(oldMsg.getMessageId()));
        // The push extra is copied into a new HashMap so the puts below leave the push message's
        // own map unchanged; a missing extra starts an empty map.
        Map<String,String> extraMap = null;
        if(null != oldMsg.getExtra()){
            extraMap = new HashMap<>(oldMsg.getExtra());
        }else{
            extraMap = new HashMap<>();
        }
        // These puts run after the copy, so they overwrite any content, title or detailUrl keys
        // already in the push extra.
        extraMap.put(CONTENT,oldMsg.getContent());//内容
        extraMap.put(TITLE,oldMsg.getTitle());//标题
        extraMap.put(URL,oldMsg.getDetailUrl());//跳转
        newMsg.setExtra(extraMap);
        return newMsg;
    }

    /**
     * sendTimeStr is never derived from sendTime here; it holds only what a caller or deserializer
     * sets.
     */
    public String getSendTimeStr() {
        return sendTimeStr;
    }

    public void setSendTimeStr(String sendTimeStr) {
        this.sendTimeStr = sendTimeStr;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public boolean isImportant() {
        return isImportant;
    }

    public void setImportant(boolean important) {
        isImportant = important;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = extra;
    }


    /**
     * Generic lookup for keys without a dedicated getter; returns null for an absent key and
     * throws NullPointerException if extra was never set.
     */
    public String getMessageExtra(String key) {
        Map<String, String> map = getExtra();
        return map.get(key);

    }

    public String getTitle() {
        return getExtra().get(TITLE);
    }
    public String getContent() {
        return getExtra().get(CONTENT);
    }

    public String getImageUrl() {

        return getExtra().get(IMAGE_URL);
    }

    public String getTargetUrl() {
        return getExtra().get(URL);
    }

    public String getName() {
        return getExtra().get(NAME);
    }

    public String getHeadPath() {
        return getExtra().get(HEAD_PATH);
    }

    public String getScene() {
        return getExtra().get(SCENE);
    }

    public String getType() {
        return getExtra().get(TYPE);
    }

    public String getOrderId() {
        return getExtra().get(ORDER_ID);
    }

    public String getOrderPic() {
        return getExtra().get(ORDER_PIC);

    }

    public String getJobId() {
        return getExtra().get(JOB_ID);

    }
    public String getExpo_data() {
        return expo_data;
    }
    public void setExpo_data(String expo_data) {
        this.expo_data = expo_data;
    }
    public String getSpmd() {
        return spmd;
    }
    public void setSpmd(String spmd) {
        this.spmd = spmd;
    }
}
