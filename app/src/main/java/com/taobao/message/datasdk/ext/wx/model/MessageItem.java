/*
 * A mutable holder for one chat message, serving text, audio, video, image, location, offline and
 * file-transfer uses through the interfaces it implements. Several interface accessors share one
 * field each: the file-meta pair uses content, the video-id pair uses msgId, the duration pair
 * uses playTime, and the subtype pair uses msgType. compareTo orders items by millisecond send
 * time. Most string fields start empty rather than null; targetId, tribeName, service,
 * degradeText, mFrom and securityTips start null.
 */
package com.taobao.message.datasdk.ext.wx.model;

import androidx.annotation.NonNull;

import com.taobao.message.datasdk.ext.wx.constant.WxEnum;
import com.taobao.message.datasdk.ext.wx.model.base.IAudioMsg;
import com.taobao.message.datasdk.ext.wx.model.base.IFileTransferMsg;
import com.taobao.message.datasdk.ext.wx.model.base.IGeoMsg;
import com.taobao.message.datasdk.ext.wx.model.base.IImageContentMsg;
import com.taobao.message.datasdk.ext.wx.model.base.IImageMsg;
import com.taobao.message.datasdk.ext.wx.model.base.IOfflineMsg;
import com.taobao.message.datasdk.ext.wx.model.base.IVideoMsg;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageItem implements IAudioMsg, IGeoMsg, IImageContentMsg, IImageMsg, IOfflineMsg, IVideoMsg, Comparable, IFileTransferMsg {

    //消息id
    private long msgId;
    //消息id(服务端消息id)
    private long mRealMsgId;
    //阅读状态
    private int readStatus;
    //发送时间
    private long time;
    //服务器时间
    private long msgSendTimeMillis;
    private String authorId = "";
    private String authorName = "";
    private String content = "";
    //音频相关
    //播放时长, 针对audio和video
    private int playTime;
    //文件相关
    private String md5 = "";
    private String changerId = "";
    private String changerName = "";
    private byte[] blob = new byte[0];
    private String imagePreviewUrl = "";
    // 图片高
    private int height;
    // 图片宽
    private int width;
    //type
    private int msgType;
    /**
     * Public field, also read through getCustomMsgSubType. It is separate from msgType, which
     * backs getSubType.
     */
    public int mCustomMsgSubType;
    //extInfo
    private Map<String, String> msgExInfo = new HashMap<>();
    //fileUrl
    private String ftsip = "";
    private int ftsport;
    private String ssession = "";
    private int fileSize;
    private String mimeType = "";
    private String fileHash = "";

    private int unreadCount;
    private int readCount;
    /**
     * Stays BIG_IMAGE until setSendImageResolutionType changes it.
     */
    private WxEnum.SendImageResolutionType imageResolutionType = WxEnum.SendImageResolutionType.BIG_IMAGE;

    // 群名称
    private String tribeName;
    // 群类型
    private int tribeType;

    //离线消息标志位
    private boolean mIsOfflineMsg;

    //地理位置, 纬度
    private double latitude;
    //地理位置,经度
    private double longitude;

    private String targetId;

    //显示消息类型
    public WxEnum.MessageShowType mShowType = WxEnum.MessageShowType.DEFAULT;
    private String service;
    private int serviceType;
    //降级文案
    private String degradeText;

    private String mFrom;

    private int direction;
    private int security;
    private List<String> securityTips;

    /**
     * Leaves msgId at 0 until setMsgId or setVideoId is called. DynamicMsg's copying constructor
     * runs through this constructor.
     */
    public MessageItem() {

    }

    public MessageItem(long msgId){
        this.msgId = msgId;
    }




    public String getAuthorId() {
        return authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    @Override
    public String getContent() {
        return content;
    }

    public int getCustomMsgSubType() {
        return mCustomMsgSubType;
    }

    @Override
    public String getDegradeText() {
        return degradeText;
    }

    @Override
    public int getDirection() {
        return direction;
    }

    @Override
    public int getDuration() {
        return playTime;
    }

    /**
     * Returns content, so file metadata and text content are one value, and setContent and
     * setFileMeta overwrite each other.
     */
    @Override
    public String getFileMeta() {
        return content;
    }

    @Override
    public int getFileSize() {
        return fileSize;
    }

    public String getFrom() {
        return mFrom;
    }

    @Override
    public int getHeight() {
        return height;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getMd5() {
        return md5;
    }

    /**
     * The server send time, which is separate from time; compareTo orders by this value.
     */
    public long getMillisecondTime() {
        return msgSendTimeMillis;
    }

    public String getMimeType() {
        return mimeType;
    }

    /**
     * Returns the field itself, so changes made by callers show up in this item. After
     * setMsgExtInfo(null) this returns null.
     */
    public Map<String, String> getMsgExtInfo() {
        return msgExInfo;
    }

    public long getMsgId() {
        return msgId;
    }

    public int getMsgReadStatus() {
        return readStatus;
    }

    public String getPreviewUrl() {
        return imagePreviewUrl;
    }

    public int getReadCount() {
        return readCount;
    }

    public long getRealMsgId() {
        return mRealMsgId;
    }

    @Override
    public int getSecurity() {
        return security;
    }

    @Override
    public List<String> getSecurityTips() {
        return securityTips;
    }

    public WxEnum.SendImageResolutionType getSendImageResolutionType() {
        return imageResolutionType;
    }

    public String getService() {
        return service;
    }

    public WxEnum.MessageShowType getShowType() {
        return mShowType;
    }

    /**
     * Backed by msgType, not by mCustomMsgSubType.
     */
    public int getSubType() {
        return msgType;
    }

    public String getTargetId() {
        return targetId;
    }

    public long getTime() {
        return time;
    }

    public int getTribeType() {
        return tribeType;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    /**
     * The video id is the message id itself, so changing either one changes both.
     */
    @Override
    public long getVideoId() {
        return msgId;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public boolean isOffline() {
        return mIsOfflineMsg;
    }

    /**
     * Uses the sign of the difference instead of casting it to int, so large gaps keep the right
     * sign; for example send times 5000 and 2000 give 1. Any object that is not a MessageItem
     * compares as 0, and equal send times also give 0 whatever the msgId.
     */
    @Override
    public int compareTo(@NonNull Object o) {
        if (o instanceof MessageItem) {
            long cp = this.getMillisecondTime() - ((MessageItem) o).getMillisecondTime();
            if ( cp > 0 ) return 1;
            if ( cp < 0 ) return -1;
        }
        return 0;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    /**
     * Also replaces the value returned by getFileMeta, since both use content.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public void setCustomMsgSubType(int customMsgSubType) {
        this.mCustomMsgSubType = customMsgSubType;
    }

    public void setDegradeText(String degradeText) {
        this.degradeText = degradeText;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    /**
     * Stored in playTime, which serves both audio and video.
     */
    public void setDuration(int duration) {
        this.playTime = duration;
    }

    public void setFileHash(String fileHash) {
        this.fileHash = fileHash;
    }

    /**
     * Writes content, replacing any text content.
     */
    public void setFileMeta(String fileMeta) {
        this.content = fileMeta;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setFrom(String from) {
        this.mFrom = from;
    }

    public void setFtsip(String ftsip) {
        this.ftsip = ftsip;
    }

    public void setFtsport(int ftsport) {
        this.ftsport = ftsport;
    }

    @Override
    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Named differently from its getter isOffline, but backed by the same flag.
     */
    public void setIsOffline(boolean offline) {
        this.mIsOfflineMsg = offline;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setMillisecondTime(long millisecondTime) {
        this.msgSendTimeMillis = millisecondTime;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    /**
     * Replaces the whole map without copying, so the caller's map is shared with this item from
     * then on.
     */
    public void setMsgExtInfo(Map<String, String> msgExInfo) {
        this.msgExInfo = msgExInfo;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public void setMsgReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public void setPreviewUrl(String previewUrl) {
        this.imagePreviewUrl = previewUrl;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public void setRealMsgId(long realMsgId) {
        this.mRealMsgId = realMsgId;
    }

    public void setSecurity(int security) {
        this.security = security;
    }

    public void setSecurityTips(List<String> securityTips) {
        this.securityTips = securityTips;
    }

    public void setSendImageResolutionType(WxEnum.SendImageResolutionType type) {
        this.imageResolutionType = type;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setShowType(WxEnum.MessageShowType showType) {
        this.mShowType = showType;
    }

    public void setSsession(String ssession) {
        this.ssession = ssession;
    }

    public void setSubType(int msgType) {
        this.msgType = msgType;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTribeType(int tribeType) {
        this.tribeType = tribeType;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    /**
     * Overwrites msgId, because the video id and message id share one field.
     */
    public void setVideoId(long videoId) {
        this.msgId = videoId;
    }

    @Override
    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Includes only ids, times, author, content, type, extension info and target. Media, location,
     * file and security fields are left out.
     */
    @Override
    public String toString() {
        return "MessageItem{" +
                "msgId=" + msgId +
                ", mRealMsgId=" + mRealMsgId +
                ", time=" + time +
                ", authorId='" + authorId + '\'' +
                ", authorName='" + authorName + '\'' +
                ", content='" + content + '\'' +
                ", msgType=" + msgType +
                ", msgExInfo=" + msgExInfo +
                ", targetId='" + targetId + '\'' +
                ", msgSendTimeMillis=" + msgSendTimeMillis +
                '}';
    }
}
