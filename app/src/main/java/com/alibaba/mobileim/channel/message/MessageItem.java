/*
 * Holds one chat message as a mutable bean that implements many message interfaces, so the same
 * object can be passed wherever an image, audio, video, geo, offline or tribe message is expected.
 * Several accessors share one field: content backs getContent, getResource and getFileMeta;
 * imagePreviewUrl backs getPic and getImagePreUrl; playTime, fileSize, width, height and msgId
 * each have two getters. writeToParcel and setParcel move a fixed subset of the fields through a
 * Parcel in one shared order, and CREATOR rebuilds the concrete subclass named at the head of the
 * parcel. compareTo orders messages by msgSendTimeMillis.
 */
package com.alibaba.mobileim.channel.message;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.NonNull;

import com.alibaba.mobileim.channel.YWEnum;
import com.alibaba.mobileim.channel.helper.WXMsgSendHandler;
import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageItem implements Parcelable, WXMsgSendHandler.ISendImageMsg, WXMsgSendHandler.ISendVideoMsg, IAudioMsg, IGeoMsg, IImageContentMsg, IImageMsg, IOfflineMsg, ITribeImageMsg, ITribeSysMsg, IVideoMsg, Comparable {
    /**
     * Parceled, and returned by both getMsgId and getID. mRealMsgId is set separately and is not
     * parceled.
     */
    private long msgId;

    private long mRealMsgId;
    /**
     * Set by setTime and parceled. getMillisecondTime does not read it and returns
     * msgSendTimeMillis instead.
     */
    private long time;
    /**
     * The string fields start empty, but setters accept null and readString can return null, so
     * after a round trip they may be null.
     */
    private String authorId = "";
    private String authorName = "";
    private String content = "";
    /**
     * Shared by the getSize/getFileSize and setSize/setFileSize pairs.
     */
    private int fileSize;
    /**
     * Exposed as the sub type through getSubType and setSubType.
     */
    private int msgType;
    private String imagePreviewUrl = "";
    /**
     * Shared by getDuration/getPlayTime and setDuration/setPlayTime.
     */
    private int playTime;
    private double latitude;
    private double longitude;
    private String md5 = "";
    private String changerId = "";
    private String changerName = "";
    private boolean mIsOfflineMsg;
    /**
     * Kept apart from mIsOfflineMsg: only the boolean is parceled, so the flag reads 0 on a
     * rebuilt instance.
     */
    private long offlineMsgFlag;
    /**
     * Starts as an empty array. setBlob may store null, which writeToParcel sends as length 0, so
     * after a round trip the blob is an empty array again.
     */
    private byte[] blob = new byte[0];
    private int direction;
    private String mimeType = "";
    private String ftsip = "";
    private int ftsport;
    private String ssession = "";
    private String fileHash = "";

    private int atFlag = 0;
    private List<String> atUserList;
    private boolean isAtMsgAck;
    private String ackMsgUUid;
    private String ackMsgSendId;
    private boolean atMsgHasRead;
    private List<HashMap<String, String>> atMemberList;

    private int readCount;
    private int unreadCount;
    /**
     * A live map returned by getMsgExInfo; setMsgExInfo replaces it, possibly with null. It is not
     * parceled and appears only in toString.
     */
    private Map<String, String> msgExInfo = new HashMap<>();

    private String service;
    private int width;
    private int height;
    private String degrade_text;

    private String tribeName;
    private String managerId;
    private String masterId;
    private int tribeType;

    private int serviceType;

    private int security;
    private List<String> securityTips;
    private String mFrom;

    /**
     * Backs setMsgReadStatus and getMsgReadStatus, and is parceled.
     */
    private int readStatus;

    private boolean isSelfHelpMenuH5Card;

    /**
     * Public and also set through setCustomMsgSubType; it is the last value written to and read
     * from the parcel.
     */
    public int mCustomMsgSubType;

    /**
     * Drives compareTo and getMillisecondTime. It is not parceled, so it is 0 on an instance
     * rebuilt from a Parcel.
     */
    private long msgSendTimeMillis;
	
	private String msgToId;

    private YWEnum.SendImageResolutionType imageResolutionType = YWEnum.SendImageResolutionType.BIG_IMAGE;

    /**
     * Filled through setAdditionalProperty; it is neither parceled nor printed by toString.
     */
    private Map<String, Object> additionalProperties = new HashMap<>();
    private String localPath;
    private String localPreviewPath;

    /**
     * Public and not parceled, so a rebuilt instance starts with DEFAULT.
     */
    public YWEnum.MessageShowType mShowType = YWEnum.MessageShowType.DEFAULT;

    static {
        ReportUtil.addClassCallTime(-848526882);
        ReportUtil.addClassCallTime(893390456);
        ReportUtil.addClassCallTime(1244261469);
        ReportUtil.addClassCallTime(519785654);
        ReportUtil.addClassCallTime(-942123309);
        ReportUtil.addClassCallTime(20485237);
        ReportUtil.addClassCallTime(-293651737);
        ReportUtil.addClassCallTime(-142979573);
        ReportUtil.addClassCallTime(-586269950);
        ReportUtil.addClassCallTime(1068865459);
        ReportUtil.addClassCallTime(1424718818);
        ReportUtil.addClassCallTime(1630535278);
        ReportUtil.addClassCallTime(415966670);
    }

    @Override
    public String getTribeName() {
        return this.tribeName;
    }

    public void setTribeName(String tribeName) {
        this.tribeName = tribeName;
    }

    @Override
    public String getManagerId() {
        return this.managerId;
    }

    public void setManagerId(String managerId) {
        this.managerId = managerId;
    }

    public void setMasterId(String masterId) {
        this.masterId = masterId;
    }
    @Override
    public String getMasterId() {
        return this.masterId;
    }

    public int getTribeType() {
        return this.tribeType;
    }

    public void setTribeType(int tribeType) {
        this.tribeType = tribeType;
    }

    public int getServiceType() {
        return this.serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    @Override
    public int getDuration() {
        return this.playTime;
    }

    public void setDuration(int duration) {
        this.playTime = duration;
    }

    @Override
    public int getSize() {
        return this.fileSize;
    }

    public void setSize(int size) {
        this.fileSize = size;
    }

    @Override
    public List<String> getSecurityTips() {
        return this.securityTips;
    }

    public void setSecurityTips(List<String> tips) {
        this.securityTips = tips;
    }

    @Override
    public int getSecurity() {
        return this.security;
    }

    public void setSecurity(int type) {
        this.security = type;
    }

    @Override
    public long getMsgId() {
        return this.msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public void setRealMsgId(long realMsgId){
        this.mRealMsgId = realMsgId;
    }

    @Override
    public long getRealMsgId() {
        return this.mRealMsgId;
    }

    @Override
    public long getTime() {
        return this.time;
    }

    @Override
    public long getMillisecondTime() {
        return getMsgSendTimeMillis();
    }

    public void setTime(long timeMs) {
        this.time = timeMs;
    }

    @Override
    public String getAuthorId() {
        return this.authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }


    @Override
    public String getContent() {
        return this.content;
    }

    @Override
    public void setContent(String contentVal) {
        this.content = contentVal;
    }

    @Override
    public int getFileSize() {
        return this.fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    @Override
    public int getSubType() {
        return this.msgType;
    }

    @Override
    public void setSubType(int msgType) {
        this.msgType = msgType;
    }

    @Override
    public int getPlayTime() {
        return this.playTime;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    @Override
    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double lon) {
        this.longitude = lon;
    }

    @Override
    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double lat) {
        this.latitude = lat;
    }

    @Override
    public String getMd5() {
        return this.md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    @Override
    public int getDirection() {
        return direction;
    }

    public void setDirection(int dir) {
        this.direction = dir;
    }

    @Override
    public int getAtFlag() {
        return this.atFlag;
    }

    public void setAtFlag(int atFlag) {
        this.atFlag = atFlag;
    }

    @Override
    public void setMsgReadStatus(int readState) {
        this.readStatus = readState;
    }

    @Override
    public int getMsgReadStatus() {
        return this.readStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match setParcel read for read. A new field has to be added at the same
     * position in both, or every later value is read from the wrong offset. Only these fields
     * travel; others, such as mRealMsgId, msgToId, width, height, msgExInfo, security and the
     * local paths, come back as defaults.
     */
    public void writeToParcel(Parcel dest, int flag) {
        // The class name comes first so CREATOR can rebuild the right subclass
        dest.writeString(this.getClass().getName());
        dest.writeLong(this.msgId);
        dest.writeLong(this.time);
        dest.writeString(this.authorId);
        dest.writeString(this.authorName);
        dest.writeString(this.content);
        dest.writeInt(this.fileSize);
        dest.writeInt(this.msgType);
        dest.writeString(this.imagePreviewUrl);
        dest.writeInt(playTime);
        dest.writeInt(tribeType);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeString(this.md5);
        dest.writeString(this.changerId);
        dest.writeString(this.changerName);
        // Booleans go as a byte or an int, 1 for true. setParcel treats only 1 as true for this
        // one and for isSelfHelpMenuH5Card, but any non-zero byte for isAtMsgAck and atMsgHasRead.
        dest.writeByte((byte) (mIsOfflineMsg ? 1 : 0));
        // The separate length lets setParcel size the array before readByteArray, which needs an
        // array of exactly the written length. Example: a 5-byte blob writes 5 and then the bytes;
        // a null or empty blob writes only 0.
        if(blob == null || blob.length <= 0) {
            dest.writeInt(0);
        } else {
            dest.writeInt(blob.length);
            dest.writeByteArray(blob);

        }
        dest.writeInt(direction);
        dest.writeInt(atFlag);
        dest.writeByte(isAtMsgAck ? (byte) 1 : (byte) 0);
        dest.writeString(ackMsgUUid);
        dest.writeString(ackMsgSendId);
        dest.writeByte(atMsgHasRead ? (byte) 1 : (byte) 0);

        dest.writeInt(readCount);
        dest.writeInt(unreadCount);
        // A null list is written as null and read back as null by readArrayList.
        dest.writeList(atUserList);
        dest.writeList(atMemberList);
        dest.writeInt(readStatus);
        dest.writeInt(isSelfHelpMenuH5Card ? 1 : 0);
        dest.writeInt(mCustomMsgSubType);
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public void setPreviewUrl(String previewUrl) {
        imagePreviewUrl = previewUrl;
    }

    /**
     * Writes the same field as setPreviewUrl and setPic.
     */
    @Deprecated
    public void setImagePreviewUrl(String preUrl) {
        imagePreviewUrl = preUrl;
    }

    public String getImagePreUrl() {
        return imagePreviewUrl;
    }

    @Override
    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String name) {
        authorName = name;
    }

    @Override
    public String getChangerId() {
        return changerId;
    }

    @Override
    public String getChangerName() {
        return changerName;
    }

    public void setChangerId(String id) {
        changerId = id;
    }

    public void setChangerName(String name) {
        changerName = name;
    }

    @Override
    public byte[] getBlob() {
        return blob;
    }

    public void setBlob(byte[] blob) {
        this.blob = blob;
    }

    @Override
    public String getMimeType() {
        return mimeType;
    }

    @Override
    public String getFtsip() {
        return ftsip;
    }

    public void setFtsip(String ftsip) {
        this.ftsip = ftsip;
    }

    @Override
    public int getFtsport() {
        return ftsport;
    }

    public void setFtsport(int ftsport) {
        this.ftsport = ftsport;
    }

    @Override
    public String getSsession() {
        return ssession;
    }

    public void setSsession(String ssession) {
        this.ssession = ssession;
    }

    @Override
    public String getFileHash() {
        return fileHash;
    }

    public void setFileHash(String fileHash) {
        this.fileHash = fileHash;
    }

    public void setMimeType(String type) {
        mimeType = type;
    }

    @Override
    public boolean isOffline() {
        return mIsOfflineMsg;
    }

    public void setOfflineMsgFlag(long offlineMsgFlag){
        this.offlineMsgFlag = offlineMsgFlag;
    }

    @Override
	public long getOfflineMsgFlag() {
		return offlineMsgFlag;
	}

    public void setIsOffline(boolean isOffline) {
        mIsOfflineMsg = isOffline;
    }

    /**
     * Reads the fields in the order writeToParcel wrote them, after CREATOR has already consumed
     * the class name. It is protected so subclasses can call or extend it.
     */
    protected void setParcel(Parcel dest) {
        msgId = dest.readLong();
        time = dest.readLong();
        authorId = dest.readString();
        authorName = dest.readString();
        content = dest.readString();
        fileSize = dest.readInt();
        msgType = dest.readInt();
        imagePreviewUrl = dest.readString();
        playTime = dest.readInt();
        tribeType = dest.readInt();
        latitude = dest.readDouble();
        longitude = dest.readDouble();
        md5 = dest.readString();
        changerId = dest.readString();
        changerName = dest.readString();
        mIsOfflineMsg = dest.readByte() == 1;

        // blob is always replaced, with an empty array when the length is 0, so it is never null
        // after this.
        int blobLength = dest.readInt();
        blob = new byte[blobLength];
        if (blobLength > 0) {
            dest.readByteArray(blob);
        }
        direction = dest.readInt();
        atFlag = dest.readInt();
        isAtMsgAck = dest.readByte() != 0;
        ackMsgUUid = dest.readString();
        ackMsgSendId = dest.readString();
        atMsgHasRead = dest.readByte() != 0;

        readCount = dest.readInt();
        unreadCount = dest.readInt();
        // Any Throwable from these reads is swallowed and the remaining fields are still read. A
        // list whose read threw keeps its previous value, which is null on a fresh instance.
        try{
            atUserList = dest.readArrayList(ClassLoader.getSystemClassLoader());
            atMemberList = dest.readArrayList(ClassLoader.getSystemClassLoader());
        } catch (Throwable e){

        }
        readStatus = dest.readInt();
        isSelfHelpMenuH5Card = dest.readInt() == 1;
        mCustomMsgSubType = dest.readInt();
    }

    public static final Parcelable.Creator<MessageItem> CREATOR = new Parcelable.Creator<MessageItem>() {
        // Reads the class name written first and instantiates it by reflection, which needs a
        // public no-argument constructor. On ClassNotFoundException, InstantiationException or
        // IllegalAccessException it logs and falls back to a plain MessageItem; the name is
        // already consumed, so setParcel still starts at msgId. Other exceptions, such as a
        // ClassCastException for a class that is not a MessageItem, propagate.
        public MessageItem createFromParcel(Parcel in) {
            // Instantiate the concrete subclass written by writeToParcel, falling back to MessageItem
            try {
                MessageItem ret = (MessageItem) Class.forName(in.readString()).newInstance();
                ret.setParcel(in);
                return ret;
            } catch (ClassNotFoundException e) {
                WxLog.e("WxException", e.getMessage(), e);
            } catch (InstantiationException e) {
                WxLog.e("WxException", e.getMessage(), e);
            } catch (IllegalAccessException e) {
                WxLog.e("WxException", e.getMessage(), e);
            }
            MessageItem ret = new MessageItem();
            ret.setParcel(in);
            return ret;
        }

        public MessageItem[] newArray(int size) {
            return new MessageItem[size];
        }
    };

    /**
     * Always null here; getTribeSysMsgType likewise always returns 0.
     */
    @Override
    public String getTribeInfo() {
        return null;
    }

    @Override
    public int getTribeSysMsgType() {
        return 0;
    }

    @Override
    public String getFrom() {
        return mFrom;
    }

    public void setFrom(String from) {
        this.mFrom = from;
    }

    public void setAtUserList(List<String> uidList) {
        this.atUserList = uidList;
    }

    @Override
    public List<String> getAtUserList() {
        return atUserList;
    }


    public void setIsAtMsgAck(boolean ack) {
        this.isAtMsgAck = ack;
    }

    public void setAckMsgUUid(String ackMsgUUid) {
        this.ackMsgUUid = ackMsgUUid;
    }

    public void setAckMsgSendId(String ackMsgUid) {
        this.ackMsgSendId = ackMsgUid;
    }

    @Override
    public boolean isAtMsgAck() {
        return isAtMsgAck;
    }
    @Override
    public String getAtMsgAckUUid() {
        return ackMsgUUid;
    }
    @Override
    public String getAtMsgAckUid() {
        return ackMsgSendId;
    }

    @Override
    public boolean isAtMsgHasRead() {
        return atMsgHasRead;
    }

    @Override
    public void setAtMsgHasRead(boolean hasRead){
        this.atMsgHasRead = hasRead ;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount){
        this.readCount = readCount ;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount){
        this.unreadCount = unreadCount ;
    }

    public void setAtMemberList(List<HashMap<String, String>> memberList) {
        this.atMemberList = memberList;
    }

    @Override
    public List<HashMap<String, String>> getAtMemberList() {
        return atMemberList;
    }

    @Override
    public YWEnum.SendImageResolutionType getSendImageResolutionType() {
        return imageResolutionType;
    }

    @Override
    public void setSendImageResolutionType(YWEnum.SendImageResolutionType type) {
        imageResolutionType = type;
    }

    @Override
    public void setLocalPath(String path) {
        this.localPath = path;
    }

    @Override
    public void setLocalPreviewPath(String path) {
        this.localPreviewPath = path;
    }

    public String getLocalPath(){
        return this.localPath;
    }

    public String getLocalPreviewPath(){
        return this.localPreviewPath;
    }

    public boolean isSelfHelpMenuH5Card() {
        return this.isSelfHelpMenuH5Card;
    }

    public void setSelfHelpMenuH5Card(boolean isSelfHelpMenuH5Card) {
        this.isSelfHelpMenuH5Card = isSelfHelpMenuH5Card;
    }

    /**
     * Returns the live map, so changes made by the caller show up in this message and in toString.
     */
    public Map<String, String> getMsgExInfo() {
        return msgExInfo;
    }

    @Override
    public int getCustomMsgSubType() {
        return mCustomMsgSubType;
    }


    @Override
    public YWEnum.MessageShowType getShowType() {
        return mShowType;
    }


    @Override
    public void setShowType(YWEnum.MessageShowType type) {
        this.mShowType = type;
    }

    public void setCustomMsgSubType(int customMsgSubType){
        this.mCustomMsgSubType = customMsgSubType;
    }

    public void setMsgExInfo(Map<String, String> msgExInfo) {
        this.msgExInfo = msgExInfo;
    }

    /**
     * Alias of getMsgId; setID writes the same field as setMsgId.
     */
    @Override
    public long getID() {
        return msgId;
    }

    @Override
    public String getResource() {
        return content;
    }

    @Override
    public String getPic() {
        return imagePreviewUrl;
    }

    @Override
    public String getService() {
        return service;
    }

    @Override
    public int getPicW() {
        return width;
    }

    @Override
    public int getPicH() {
        return height;
    }

    @Override
    public String getDegrade_text() {
        return degrade_text;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setDegrade_text(String degrade_text) {
        this.degrade_text = degrade_text;
    }

    public void setID(long msgId) {
        this.msgId = msgId;
    }


    public void setPicW(int picW) {
        this.width = picW;
    }


    public void setPicH(int picH) {
        this.height = picH;
    }

    public void setPic(String pic) {
        this.imagePreviewUrl = pic;
    }

    public void setResource(String resource) {
        this.content = resource;
    }

	public String getMsgToId() {
		return msgToId;
	}

	public void setMsgToId(String msgToId) {
		this.msgToId = msgToId;
	}

    public long getMsgSendTimeMillis() {
        return msgSendTimeMillis;
    }

    public void setMsgSendTimeMillis(long msgSendTimeMillis) {
        this.msgSendTimeMillis = msgSendTimeMillis;
    }

    /**
     * Alias of content: setting the file meta replaces the message content, and setContent or
     * setResource replaces the file meta.
     */
    public String getFileMeta() {
        return content;
    }

    public void setFileMeta(String fileMeta){
        content = fileMeta;
    }



    /**
     * Orders ascending by msgSendTimeMillis and returns only -1, 0 or 1, taken from the sign of
     * the long difference. Example: 1000 against 2500 gives a diff of -1500 and returns -1. A
     * non-MessageItem argument, and equal times, compare as 0.
     */
    @Override
    public int compareTo(@NonNull Object another) {
        if (another instanceof MessageItem){
            long diff = getMsgSendTimeMillis() -  ((MessageItem)another).getMsgSendTimeMillis();
            if(diff > 0){
                return 1;
            }else if(diff < 0){
                return -1;
            }
        }
        return 0;
    }

    /**
     * The no-argument constructor is used by CREATOR, both through reflection and in its fallback.
     */
    public MessageItem() {
    }

     public MessageItem(long msgId){
        this.msgId = msgId;
     }

     public Map<String, Object> getAdditionalProperties(){
         return this.additionalProperties;
     }

     /**
      * Adds to or overwrites an entry in the map that getAdditionalProperties returns.
      */
     public void setAdditionalProperty(String key, Object value){
         additionalProperties.put(key, value);
     }

    /**
     * Prints only the ids, time, author, content, type, msgExInfo, target and send time; most
     * other fields, including the blob and the lists, are left out.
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
                ", msgToId='" + msgToId + '\'' +
                ", msgSendTimeMillis=" + msgSendTimeMillis +
                '}';
    }
}
