/*
 * Models one chat message as a single mutable object that can be loaded from a database row,
 * written back as ContentValues and exposed to callers through a typed message body. Content,
 * preview URL, size, duration, dimensions, geo coordinates and several spare extra fields are
 * stored in plain fields; initMessageBody wraps them in an audio, video, image, geo, custom or
 * plain body chosen by mSubType. The anonymous bodies read the message's live fields, so later
 * field changes show through them. Side data is kept as JSON text: a string map (msgExInfo) stored
 * in one column, and a small JSON object in mExtraStr1 that several setters share. The mSubType
 * must be set before setContent or setShowType, because both rebuild the body from it.
 */
package com.alibaba.mobileim.lib.model.message;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Rect;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.YWEnum;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.helper.ImageMsgPacker;
import com.alibaba.mobileim.channel.helper.WXMsgSendHandler;
import com.alibaba.mobileim.channel.message.ICommonCoreMsg;
import com.alibaba.mobileim.channel.message.IFileTransferDetailMsg;
import com.alibaba.mobileim.channel.message.IGeoMsg;
import com.alibaba.mobileim.channel.message.IMsgSetter;
import com.alibaba.mobileim.channel.message.IOfflineMsg;
import com.alibaba.mobileim.channel.message.ITribeSysMsg;
import com.alibaba.mobileim.channel.message.IVideoMsg;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWAudioMessageBody;
import com.alibaba.mobileim.conversation.YWCustomMessageBody;
import com.alibaba.mobileim.conversation.YWGeoMessageBody;
import com.alibaba.mobileim.conversation.YWImageMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageBody;
import com.alibaba.mobileim.conversation.YWMessageDegradeInfo;
import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.mobileim.conversation.YWPushInfo;
import com.alibaba.mobileim.conversation.YWVideoMessageBody;
import com.alibaba.mobileim.conversation.custommsg.YWDegradeStrategy;
import com.alibaba.mobileim.conversation.custommsg.YWDegradeStrategyCommon;
import com.alibaba.mobileim.conversation.custommsg.YWDegradeStrategyDetails;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.datamodel.IAtMsgDBModel;
import com.alibaba.mobileim.lib.model.datamodel.IAtTargetDBModel;
import com.alibaba.mobileim.lib.model.datamodel.IDBModel;
import com.alibaba.mobileim.lib.model.provider.Constract;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.utility.OriginalImageRelatedProcesser;
import com.alibaba.mobileim.utils.SerializableJSONObject;
import com.alibaba.util.MessageShowTypeProtocolProcesser;
import com.alibaba.wxlib.exception.WXRuntimeException;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the sender, reader and database-model interfaces of the messaging layer, so the same
 * instance is what the send handlers, the UI body accessors and the DAO row builders all receive.
 */
public class Message extends YWMessage implements WXMsgSendHandler.ISendAudioMsg, WXMsgSendHandler.ISendCustomMsg, WXMsgSendHandler.ISendImageMsg, WXMsgSendHandler.ISendVideoMsg, ICommonCoreMsg, IFileTransferDetailMsg, IGeoMsg, IMsgSetter, IOfflineMsg, ITribeSysMsg, IVideoMsg, IAtMsgDBModel, IAtTargetDBModel, IDBModel, IAudioMessage, IImageMessage, IMessage {
    private static final String TAG = "Message";
    private static final long serialVersionUID = -7056536102357815569L;

    public static final int AT_ALL = 2;
    public static final int AT_SOMEONE = 1;
    public static final String DEGRADE = "degrade";
    public static final String GOODS_FOCUS_PREFIX = "itemsId=";
    public static final String LOCAL = "local";
    public static final String ORDER_FOCUS_PREFIX = "$bizOrder.itemID:";
    public static final String ST_VIDEO = "STVideo";
    /**
     * Resolution asked for when sending an image; every constructor starts it at BIG_IMAGE and
     * only setSendImageResolutionType changes it.
     */
    private YWEnum.SendImageResolutionType imageResolutionType;
    public static final int NORMAL = 0;
    private long mMsgId;
    private long mRealMsgId;
    private long mTime;
    private long mMillisecondTime;
    private String mAuthorId;
    private String mAuthorName;
    private String mContent;
    protected double mLatitude;
    protected double mLongitude;
    private String mPreviewUrl;
    private int mPlayTime;
    protected int mHeight;
    protected int mWidth;
    private String mMimeType;
    private int mFileSize;
    private YWMessageType.ReadState mHasRead;
    private YWMessageType.SendState mHasSend;
    private YWMessageType.DownloadState mHasDowndload;
    private String mCvsId;
    /**
     * Transient, so it is not serialized with the message; getOriImageSize rebuilds it from
     * mContent the first time it is needed.
     */
    private transient Rect mOriImageSize;
    /**
     * The value 255 marks "not set"; initMessageBody turns it into 0 (and throws when
     * IMChannel.DEBUG is on), and the other values pick which body class wraps the fields.
     */
    private int mSubType;
    private int mDownloadProgress;
    private String mTimeVisableString;

    /**
     * mExtraStr1 holds a JSON object shared by the suggestions, originalMsgType, chat_context,
     * messageFromType and parentId accessors; mExtraStr2, mExtraStr3 and mExtraInt1 are read back
     * as tribe-system-message fields.
     */
    protected String mExtraStr1;
    protected String mExtraStr2;
    protected String mExtraStr3;
    protected int mExtraInt1;
    private String mTribeExtraInfo;

    private boolean mIsCloud;
    private byte[] mBlob;
    private String mFrom;
    private int security;
    private String memTempString;
    private List<String> securityTips;
    private YWMessageBody mMessageBody;
    private int readCount;
    private int unreadCount;
    private long offlineMsgFlag;

    private int direction;
    private int atFlag;
    private boolean isAtMsgAck;
    private String atMsgAckSendId;
    private String atMsgAckUUid;
    private List<String> atUserList;

    private boolean isAtMsgHasRead;
    private int reallyReaded;
    private boolean isSelfHelpMenuH5Card;


    private List<HashMap<String, String>> atMemberList;
    private String mService;
    private String mDegrade_text;
    private boolean keepMediaLocalData;

    static {
        // Runs once when the class is loaded, passing each value to ReportUtil.addClassCallTime;
        // the values are not used anywhere else in this class.
        ReportUtil.addClassCallTime(-1699831737);
        ReportUtil.addClassCallTime(237987614);
        ReportUtil.addClassCallTime(-1711239526);
        ReportUtil.addClassCallTime(473379189);
        ReportUtil.addClassCallTime(-586269950);
        ReportUtil.addClassCallTime(1249243815);
        ReportUtil.addClassCallTime(-1379675190);
        ReportUtil.addClassCallTime(1244261469);
        ReportUtil.addClassCallTime(1287525438);
        ReportUtil.addClassCallTime(1565803654);
        ReportUtil.addClassCallTime(20485237);
        ReportUtil.addClassCallTime(1068865459);
        ReportUtil.addClassCallTime(1424718818);
        ReportUtil.addClassCallTime(1495402228);
        ReportUtil.addClassCallTime(207779946);
        ReportUtil.addClassCallTime(-999888356);
        ReportUtil.addClassCallTime(249659987);
        ReportUtil.addClassCallTime(-142979573);
    }

    /**
     * Sets the defaults that getContentValues depends on: the three state enums must be non-null,
     * because their getValue results are written without a null check.
     */
    public Message() {
        this.mSubType = 255;
        this.mHasRead = YWMessageType.ReadState.init;
        this.mHasSend = YWMessageType.SendState.init;
        this.mHasDowndload = YWMessageType.DownloadState.init;

        this.atFlag = 0;

        this.imageResolutionType = YWEnum.SendImageResolutionType.BIG_IMAGE;
        this.keepMediaLocalData = false;

        // msgExInfo must exist before any other call, since the body, push, degrade and
        // transparent-flag code all write into this map.
        this.msgExInfo = new HashMap<String, String>();
        this.goodsFavoredState = GOOD_STATE_NONE;
        this.mShowType = YWEnum.MessageShowType.DEFAULT;
        this.mUnreadCount = 0;

        this.contentJsobj = null;
        this.fileMetaJsobj = null;
    }

    /**
     * Builds a message from one row of the messages table; the cursor must already be positioned
     * on a row and must expose every column read below. The body is not built here; getMessageBody
     * builds it lazily from the loaded mSubType and mContent.
     */
    public Message(Cursor cursor) {
        this.mSubType = 255;
        this.mHasRead = YWMessageType.ReadState.init;
        this.mHasSend = YWMessageType.SendState.init;
        this.mHasDowndload = YWMessageType.DownloadState.init;

        this.atFlag = 0;

        this.imageResolutionType = YWEnum.SendImageResolutionType.BIG_IMAGE;
        this.keepMediaLocalData = false;

        this.msgExInfo = new HashMap<String, String>();
        this.goodsFavoredState = GOOD_STATE_NONE;
        this.mShowType = YWEnum.MessageShowType.DEFAULT;
        this.mUnreadCount = 0;

        this.contentJsobj = null;
        this.fileMetaJsobj = null;

        // Each value is looked up by column name instead of a fixed index, so the column order in
        // the query does not matter.
        this.mMsgId = cursor.getLong(cursor.getColumnIndex("messageId"));
        this.mRealMsgId = cursor.getLong(cursor.getColumnIndex("messageRealId"));
        this.mCvsId = cursor.getString(cursor.getColumnIndex("conversationId"));
        this.mAuthorId = cursor.getString(cursor.getColumnIndex("sendId"));
        this.mContent = cursor.getString(cursor.getColumnIndex("content"));
        this.mPlayTime = cursor.getInt(cursor.getColumnIndex("duration"));
        this.mSubType = cursor.getInt(cursor.getColumnIndex("mimeType"));
        this.mFileSize = cursor.getInt(cursor.getColumnIndex("mediaSize"));
        // Stored integers go back to enums through valueOf, which mirrors the getValue calls in
        // getContentValues.
        this.mHasRead = YWMessageType.ReadState.valueOf(cursor.getInt(cursor.getColumnIndex("hasRead")));
        this.mHasSend = YWMessageType.SendState.valueOf(cursor.getInt(cursor.getColumnIndex("hasSend")));
        this.mHasDowndload = YWMessageType.DownloadState.valueOf(cursor.getInt(cursor.getColumnIndex("hasDownLoad")));
        this.mTime = cursor.getLong(cursor.getColumnIndex("time"));
        this.mMillisecondTime = cursor.getLong(cursor.getColumnIndex("millisecondTime"));
        this.mMimeType = cursor.getString(cursor.getColumnIndex("mediamimetype"));
        this.mLatitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
        this.mLongitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
        this.mHeight = cursor.getInt(cursor.getColumnIndex("imageHeight"));
        this.mWidth = cursor.getInt(cursor.getColumnIndex("imageWidth"));
        this.mExtraInt1 = cursor.getInt(cursor.getColumnIndex("intData1"));
        this.mExtraStr1 = cursor.getString(cursor.getColumnIndex("stringData1"));
        this.mExtraStr2 = cursor.getString(cursor.getColumnIndex("stringData2"));
        this.mExtraStr3 = cursor.getString(cursor.getColumnIndex("stringData3"));
        // unpackMsgExInfo merges the stored JSON into the empty map made above and returns that
        // same map, so this assignment keeps the same object.
        this.msgExInfo = unpackMsgExInfo(cursor.getString(cursor.getColumnIndex("msgExtraInfo")));
        this.mTribeExtraInfo = cursor.getString(cursor.getColumnIndex("tribeExtraInfo"));
        // SQLite has no boolean type; getContentValues stores mIsCloud as a Boolean, and it is
        // read back here as 1 for true.
        this.mIsCloud = cursor.getInt(cursor.getColumnIndex("isCloudMsg")) == 1;
        this.mBlob = cursor.getBlob(cursor.getColumnIndex("block"));
        this.mPreviewUrl = cursor.getString(cursor.getColumnIndex("imagePreUrl"));
        this.mFrom = cursor.getString(cursor.getColumnIndex("msgFrom"));

        this.atFlag = cursor.getInt(cursor.getColumnIndex("atFlag"));

        this.reallyReaded = cursor.getInt(cursor.getColumnIndex("msgreallyreaded"));
        this.isSelfHelpMenuH5Card = cursor.getInt(cursor.getColumnIndex("isSelfHelpMenuH5Card")) == 1;
        this.mService = cursor.getString(cursor.getColumnIndex("mediaService"));

        this.mDegrade_text = cursor.getString(cursor.getColumnIndex("degradeText"));
        this.mCustomMsgSubType = cursor.getInt(cursor.getColumnIndex("customMsgSubType"));
        // Read last, after the default DEFAULT value set above; an unknown stored integer is
        // handled only by whatever valueOf does.
        this.mShowType = YWEnum.MessageShowType.valueOf(cursor.getInt(cursor.getColumnIndex("messageShowType")));
    }

    public List<String> getSecurityTips() {
        return securityTips;
    }

    public void setTribeExtraInfo(String mTribeExtraInfo) {
        this.mTribeExtraInfo = mTribeExtraInfo;
    }

    public void setSecurityTips(List<String> securityTips) {
        this.securityTips = securityTips;
    }

    public String getTribeExtraInfo() {
        return mTribeExtraInfo;
    }

    /**
     * Parses mTribeExtraInfo as a JSON array on each call; it returns null when the text is empty
     * or is not a JSON array, and the parse error is only printed.
     */
    public JSONArray getTribeMsgTargets() {

        if (!TextUtils.isEmpty(mTribeExtraInfo)) {
            try {
                return new JSONArray(mTribeExtraInfo);
            } catch (JSONException e) {

                e.printStackTrace();
            }
        }
        return null;
    }

    public int getSecurity() {
        return security;
    }

    public void setSecurity(int security) {
        this.security = security;
    }

    /**
     * 消息id
     */
    public long getMsgId() {
        return mMsgId;
    }

    /**
     * The first non-zero id also becomes the real id while none is set; for example, setMsgId(42)
     * on a fresh message gives mRealMsgId 42, and a later setMsgId(43) leaves it at 42.
     */
    public void setMsgId(long msgId) {
        mMsgId = msgId;
        if (mRealMsgId == 0) {
            mRealMsgId = msgId;
        }
    }


    public long getRealMsgId() {
        return mRealMsgId;
    }

    public void setRealMsgId(long mRealMsgId) {
        this.mRealMsgId = mRealMsgId;
    }

    public long getTime() {
        return mTime;
    }

    /**
     * Falls back to second precision when no millisecond time was stored; for example, mTime 1700
     * with mMillisecondTime 0 returns 1,700,000.
     */
    public long getTimeInMillisecond() {
        if (mMillisecondTime == 0) {
            return mTime * 1000L;
        }
        return mMillisecondTime;
    }

    public void setTime(long time) {
        mTime = time;
    }

    public void setMillisecondTime(long mMillisecondTime) {
        this.mMillisecondTime = mMillisecondTime;
    }

    public long getMillisecondTime() {
        return mMillisecondTime;
    }

    public String getAuthorId() {
        return mAuthorId;
    }

    public void setAuthorId(String authorId) {
        mAuthorId = authorId;
    }


    public String getAuthorName() {
        return mAuthorName;
    }

    public void setAuthorName(String name) {
        mAuthorName = name;
    }

    public int getSubType() {
        return mSubType;
    }

    /**
     * Tribe system messages reuse the generic extra columns: intData1 holds the system message
     * type, stringData2 the changer id and stringData3 the tribe info.
     */
    public int getTribeSysMsgType() {
        return mExtraInt1;
    }

    public String getChangerId() {
        return mExtraStr2;
    }

    public String getTribeInfo() {
        return mExtraStr3;
    }


    public void setSubType(int subTYpe) {
        mSubType = subTYpe;
    }

    /**
     * 二进制数据
     */
    public byte[] getBlob() {
        return mBlob;
    }

    public void setBlob(byte[] blob) {
        mBlob = blob;
    }


    public void setSize(int size) {
        mFileSize = size;
    }

    /**
     * Rebuilds the body right away, so mSubType has to be set first; with the default 255 the
     * subtype is reset to 0 and a plain body is made.
     */
    public void setContent(String content) {
        mContent = content;
        initMessageBody();
    }

    public void setDegrade_text(String degradeText) {
        this.mDegrade_text = degradeText;
    }


    public void setFileSize(int fileSize) {
        mFileSize = fileSize;
    }

    /**
     * An empty or null URL is ignored and keeps the previous value; setPic, by contrast, writes
     * any value, null included.
     */
    public void setPreviewUrl(String previewUrl) {
        if (!TextUtils.isEmpty(previewUrl)) {
            mPreviewUrl = previewUrl;
        }
    }

    /**
     * Shares mPreviewUrl with the preview URL, the pic and the video frame picture; it ignores
     * empty input in the same way.
     */
    public void setViceContent(String viceContent) {
        if (!TextUtils.isEmpty(viceContent)) {
            mPreviewUrl = viceContent;
        }
    }

    public String getViceContent() {
        return mPreviewUrl;
    }

    public void setPlayTime(int playtime) {
        mPlayTime = playtime;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public void setMimeType(String mimeType) {
        mMimeType = mimeType;
    }

    public void setHasRead(YWMessageType.ReadState hasRead) {
        mHasRead = hasRead;
    }

    public void setHasSend(YWMessageType.SendState hasSend) {
        mHasSend = hasSend;
    }

    public void setConversationId(String cvsId) {
        mCvsId = cvsId;
    }

    public void setOriImageSize(Rect showImageResolutionType) {
        mOriImageSize = showImageResolutionType;
    }

    public String getImagePreUrl() {
        return mPreviewUrl;
    }

    public int getPicW() {
        return mWidth;
    }

    public int getPicH() {
        return mHeight;
    }


    public void setPicW(int picW) {
        mWidth = picW;
    }

    public void setPicH(int picH) {
        mHeight = picH;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }


    @Override
    public int getFileSize() {
        return mFileSize;
    }

    public int getPlayTime() {
        return mPlayTime;
    }


    @Override
    public String getContent() {
        return mContent;
    }

    /**
     * Resource, content and file meta all read and write the one mContent field.
     */
    @Override
    public String getResource() {
        return mContent;
    }

    @Override
    public String getPic() {
        return mPreviewUrl;
    }


    public void setResource(String resource) {
        mContent = resource;
    }

    public long getID() {
        return mMsgId;
    }

    public String getMimeType() {
        return mMimeType;
    }


    public void setPic(String pic) {
        mPreviewUrl = pic;
    }


    public String getService() {
        return mService;
    }

    public void setService(String service) {
        mService = service;
    }

    public YWMessageType.ReadState getHasRead() {
        return mHasRead;
    }

    public YWMessageType.SendState getHasSend() {
        return mHasSend;
    }

    public String getDegrade_text() {
        return mDegrade_text;
    }

    public int getDuration() {
        return mPlayTime;
    }

    public void setDuration(int duration) {
        mPlayTime = duration;
    }

    public YWMessageType.DownloadState getDownloadState() {
        return mHasDowndload;
    }

    public String getConversationId() {
        return mCvsId;
    }

    public void setCloud(boolean isCloud) {
        mIsCloud = isCloud;
    }

    /**
     * Computed once and then cached; if mContent changes later, the cached size stays until
     * setOriImageSize replaces it.
     */
    public Rect getOriImageSize() {
        if (mOriImageSize == null) {
            mOriImageSize = generateImageSize(mContent);
        }
        return mOriImageSize;
    }

    public int getDownloadProgress() {
        return mDownloadProgress;
    }

    public void setHasDownload(YWMessageType.DownloadState downloadState) {
        mHasDowndload = downloadState;
    }

    public void setDownloadProgress(int downloadProgress) {
        mDownloadProgress = downloadProgress;
    }

    @Override
    public String getMessageTimeVisable() {
        return mTimeVisableString;
    }

    public void setMessageTimeVisable(String tiemVisabel) {
        mTimeVisableString = tiemVisabel;
    }

    /**
     * Builds a one-column update for the read flag alone, so marking a message read does not
     * rewrite the whole row.
     */
    public ContentValues getMsgReallyFlagContentValue() {
        ContentValues cv = new ContentValues();
        cv.put("msgreallyreaded", reallyReaded);
        return cv;
    }

    /**
     * A one-column update holding only the content text, used when only mContent has changed.
     */
    public ContentValues getMsgContentValue() {
        ContentValues cv = new ContentValues();
        cv.put("content", mContent);
        return cv;
    }

    /**
     * Full row for insert or update; the column names match the ones the Cursor constructor reads,
     * so a message written here and read back keeps its fields.
     */
    @Override
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("messageId", mMsgId);
        // Keeps the real-id column filled even if setMsgId was never called with a non-zero value:
        // a zero real id is written as the message id.
        cv.put("messageRealId", mRealMsgId == 0 ? mMsgId : mRealMsgId);
        cv.put("conversationId", mCvsId);
        cv.put("sendId", mAuthorId);
        cv.put("content", mContent);
        cv.put("duration", mPlayTime);
        cv.put("mimeType", mSubType);
        cv.put("mediaSize", mFileSize);
        cv.put("imagePreUrl", mPreviewUrl);
        cv.put("hasRead", mHasRead.getValue());
        cv.put("hasSend", mHasSend.getValue());
        cv.put("hasDownLoad", mHasDowndload.getValue());
        cv.put("time", mTime);
        cv.put("millisecondTime", mMillisecondTime);
        cv.put("mediamimetype", mMimeType);
        cv.put("latitude", mLatitude);
        cv.put("longitude", mLongitude);
        cv.put("imageHeight", mHeight);
        cv.put("imageWidth", mWidth);
        cv.put("intData1", mExtraInt1);
        cv.put("stringData1", mExtraStr1);
        cv.put("stringData2", mExtraStr2);
        cv.put("stringData3", mExtraStr3);
        // msgExInfo is flattened to one JSON string here and split back into the map by
        // unpackMsgExInfo on load.
        cv.put("msgExtraInfo", packMsgExInfo());
        cv.put("tribeExtraInfo", mTribeExtraInfo);
        cv.put("isCloudMsg", mIsCloud);
        cv.put("block", mBlob);
        cv.put("msgFrom", mFrom);
        cv.put("atFlag", this.atFlag);
        cv.put("customMsgSubType", mCustomMsgSubType);
        cv.put("isSelfHelpMenuH5Card", this.isSelfHelpMenuH5Card);
        cv.put("msgreallyreaded", this.reallyReaded);
        cv.put("mediaService", this.mService);
        cv.put("messageShowType", this.mShowType.getValue());
        return cv;
    }

    /**
     * Row for the at-message table: the read count, unread count, direction and read flag come
     * from the in-memory fields set by the at-message code, and readState is stored as 1 or 0.
     */
    @Override
    public ContentValues getAtMsgContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("msgId", mMsgId);
        cv.put("direction", getDirection());
        cv.put("conversationId", mCvsId);

        cv.put("readCount", getReadCount());
        cv.put("unReadCount", getUnreadCount());

        cv.put("readState", isAtMsgHasRead() ? 1 : 0);
        cv.put("senderId", mAuthorId);
        cv.put("sendTime", getTime());
        return cv;
    }

    /**
     * Acknowledgement row: the at-message id column takes the ack UUID string, and the author of
     * this message is recorded as the user who acknowledged it.
     */
    @Override
    public ContentValues getAtMsgTargetAckValues() {
        ContentValues cv = new ContentValues();
        cv.put("atMsgCvsId", getConversationId());
        cv.put("atMsgId", getAtMsgAckUUid());
        cv.put("uid", getAuthorId());
        cv.put("readState", isAtMsgAck() ? 1 : 0);
        return cv;
    }

    /**
     * Builds one target row per mentioned user, all starting unread (readState 0); the list that
     * is read must be non-null, or size() fails.
     */
    @Override
    public ContentValues[] getAtMsgTargetsValues() {

        // isAliGroup is true when AccountUtils.isAliGroupAccount returns false for the author; in
        // that case the rows come from atMemberList, otherwise from atUserList.
        boolean isAliGroup = !AccountUtils.isAliGroupAccount(getAuthorId());
        List<String> userList = getAtUserList();
        List<HashMap<String, String>> memberList = getAtMemberList();
        // The array length follows the chosen list, so the loop below indexes only that list; for
        // example, two member maps give two rows.
        ContentValues[] atMsgTargetsValues = isAliGroup ? new ContentValues[memberList.size()] : new ContentValues[userList.size()];

        for (int index = 0; index < atMsgTargetsValues.length; index++) {
            ContentValues cv = new ContentValues();

            cv.put("atMsgCvsId", getConversationId());
            cv.put("atMsgId", mMsgId);
            // The user-list branch stores the full id as uid and a shortened id as the display
            // name; the member-list branch reads the "uid" and "displayName" keys of each map.
            if (!isAliGroup) {
                cv.put("uid", userList.get(index));
                cv.put("showName", AccountUtils.getShortUserID(userList.get(index)));
            } else {
                cv.put("uid", memberList.get(index).get("uid"));
                cv.put("showName", memberList.get(index).get("displayName"));
            }

            cv.put("readState", 0);
            atMsgTargetsValues[index] = cv;
        }
        return atMsgTargetsValues;
    }

    /**
     * Loads the row, then lets WXUtil.checkTime correct the second timestamp for this account; a
     * positive result replaces mTime and is written straight back to the database.
     */
    public Message(Cursor cursor, EgoAccount account) {
        this(cursor);
        if (account != null) {
            long checkedTime = WXUtil.checkTime(mTime, account);
            if (checkedTime > 0) {
                mTime = checkedTime;
                try {
                    // The update matches the row on message id, sender id and conversation id, the
                    // same three fields equals uses; any failure is logged and the in-memory time
                    // is kept.
                    DataBaseUtils.updateValue(IMChannel.getApplication(), Constract.Messages.CONTENT_URI, account.getEgoId(), "messageId=? and sendId=? and conversationId=?", new String[]{String.valueOf(getMsgId()), getAuthorId(), getConversationId()}, getContentValues());
                } catch (Throwable e) {
                    WxLog.e(TAG, "e=" + e.getMessage());
                }

            }
        }
    }

    /**
     * Reads width and height from the query string of a URL; for example,
     * "a.jpg?width=640&height=480" gives Rect(0, 0, 640, 480).
     */
    public Rect generateImageSize(String showImageResolutionType) {
        Rect outRect = new Rect(0, 0, -1, -1);
        if (TextUtils.isEmpty(showImageResolutionType)) {
            return outRect;
        }
        // Exactly one '?' is needed: with no query, or with a second '?', the split does not give
        // two parts and the default Rect(0, 0, -1, -1) is returned.
        String[] sp1 = showImageResolutionType.split("\\?");
        if (sp1 == null) {
            return outRect;
        } else if (sp1.length != 2) {
            return outRect;
        } else {
            String _tag = sp1[1];
            if (_tag == null) {
                return outRect;
            }
            String[] str = _tag.split("&");
            if (str != null && str.length > 0) {
                for (String s : str) {
                    if (s != null) {
                        // Each pair has to be key=value with a digits-only value; pairs such as
                        // "width=" or "width=6x4" are skipped and leave the -1 default.
                        String[] ss = s.split("=");
                        if (ss != null && ss.length == 2) {
                            if (ss[0].equals("width") && TextUtils.isDigitsOnly(ss[1])) {
                                outRect.right = Integer.parseInt(ss[1]);
                            } else if (ss[0].equals("height") && TextUtils.isDigitsOnly(ss[1])) {
                                outRect.bottom = Integer.parseInt(ss[1]);
                            }
                        }
                    }
                }
            }
            return outRect;
        }
    }

    private int mThumbWidth;
    private int mThumbHeight;

    /**
     * Fills the thumbnail size from the thumb_width and thumb_height query values; keys that are
     * absent leave the previous field values in place, because the fields are not reset first.
     */
    public void generateImageThumbSize(String url) {
        //服务器返回的两个数值
        int originWidth = -1;
        int originHeight = -1;

        // Unlike generateImageSize, this one parses the same way but writes its results straight
        // into the fields and does not return a Rect.
        if (!TextUtils.isEmpty(url)) {
            String[] sp1 = url.split("\\?");
            if (sp1 != null && sp1.length == 2) {
                String _tag = sp1[1];
                if (_tag != null) {
                    String[] str = _tag.split("&");
                    if (str != null && str.length > 0) {
                        for (String s : str) {
                            if (s != null) {
                                String[] ss = s.split("=");
                                if (ss != null && ss.length == 2) {
                                    if (ss[0].equals("thumb_width") && TextUtils.isDigitsOnly(ss[1])) {
                                        mThumbWidth = Integer.parseInt(ss[1]);
                                        continue;
                                    }
                                    if (ss[0].equals("thumb_height") && TextUtils.isDigitsOnly(ss[1])) {
                                        mThumbHeight = Integer.parseInt(ss[1]);
                                        continue;
                                    }
                                    if (ss[0].equals("width") && TextUtils.isDigitsOnly(ss[1])) {
                                        originWidth = Integer.parseInt(ss[1]);
                                        continue;
                                    }
                                    if (ss[0].equals("height") && TextUtils.isDigitsOnly(ss[1])) {
                                        originHeight = Integer.parseInt(ss[1]);
                                        continue;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        //以前的没有扩展thumb_width和thumb_height字段的，需要根据现有的size重新计算一次
        if (originWidth != -1 && originHeight != -1) {
            // When the URL gives width and height but the thumbnail size is absent (both 0) or
            // equal to the original, the thumbnail is derived from the original size instead.
            if ((mThumbWidth == 0 && mThumbHeight == 0)
                    || (mThumbWidth == originWidth && mThumbHeight == originHeight)) {
                Rect modifiedRect = new Rect(0, 0, originWidth, originHeight);
                // ImageMsgPacker scales the full-size Rect to the preview size; for example,
                // width=1200&height=800 with no thumb keys ends with the thumbnail size that
                // getPreImageSize returns for 1200x800.
                modifiedRect = new ImageMsgPacker(IMChannel.getApplication()).getPreImageSize(modifiedRect);
                mThumbWidth = modifiedRect.width();
                mThumbHeight = modifiedRect.height();
            }
        }
    }

    public int getThumbWidth() {
        return mThumbWidth;
    }

    public int getThumbHeight() {
        return mThumbHeight;
    }

    public String getFrom() {
        return mFrom;
    }

    public void setFrom(String from) {
        mFrom = from;
    }

    /**
     * Drops the first 8 characters of the author id, which the comment below names as the appkey
     * prefix; ids of 8 characters or fewer return null.
     */
    public String getAuthorUserId() {
        String authorid = null;
        // the first 8 characters of the author id are the appkey prefix
        if (this.mAuthorId != null && this.mAuthorId.length() > 8) {
            authorid = this.mAuthorId.substring(8);
            return authorid;
        } else {
            return null;
        }
    }

    public String getAuthorUserName() {
        return mAuthorName;
    }

    /**
     * Chooses the body class from mSubType and builds it from the current fields; this runs on
     * every setContent and on the first getMessageBody when no body exists.
     */
    private void initMessageBody() {
        if (mSubType == 255) {
            mSubType = 0;

            if (IMChannel.DEBUG) {
                throw new WXRuntimeException("是否设置了subType");
            }
        }
        // Audio body: its getters and setters read and write the message fields, so play state and
        // download state stay in step with the row values.
        if (mSubType == 2) {
            mMessageBody = new YWAudioMessageBody() {
                public int getPlayTime() {
                    return mPlayTime;
                }

                @Override
                public int getFileSize() {
                    return mFileSize;
                }

                @Override
                public String getContent() {
                    return mContent;
                }

                @Override
                public YWMessageType.DownloadState getDownloadState() {
                    return mHasDowndload;
                }

                @Override
                public void setHasDownload(YWMessageType.DownloadState downloadState) {
                    mHasDowndload = downloadState;
                }

                @Override
                public int getDownloadProgress() {
                    return mDownloadProgress;
                }

                @Override
                public void setHasRead(YWMessageType.ReadState hasRead) {
                    mHasRead = hasRead;
                }

                @Override
                public YWMessageType.ReadState getHasRead() {
                    return mHasRead;
                }

                @Override
                public void setAudioText(String text) {
                    // Speech-to-text and show flags are kept in msgExInfo, so they are saved with
                    // the row through packMsgExInfo.
                    msgExInfo.put("audio_text", text);
                }

                @Override
                public String getAudioText() {
                    return msgExInfo.get("audio_text");
                }

                @Override
                public void setShowText(boolean showText) {
                    msgExInfo.put("show_type", String.valueOf(showText));
                }

                @Override
                public boolean getShowText() {
                    // A missing flag means false; Boolean.valueOf treats any text other than
                    // "true" (case ignored) as false.
                    try {
                        String showText = msgExInfo.get("show_type");
                        if(!TextUtils.isEmpty(showText)){
                            return Boolean.valueOf(showText);
                        }
                    } catch (Exception e) {
                       WxLog.d(TAG,"getShowText: "+e);
                    }
                    return false;
                }

            };
        } else if (mSubType == 3) {
            // Video body: the frame picture is the shared preview URL, and size, duration and
            // dimensions come from the message fields.
            mMessageBody = new YWVideoMessageBody() {

                @Override
                public YWMessageType.DownloadState getDownloadState() {
                    return mHasDowndload;
                }

                @Override
                public void setHasDownload(YWMessageType.DownloadState downloadState) {
                    mHasDowndload = downloadState;
                }

                @Override
                public int getDownloadProgress() {
                    return mDownloadProgress;
                }

                @Override
                public int getFileSize() {
                    return mFileSize;
                }

                @Override
                public int getPlayTime() {
                    return mPlayTime;
                }

                @Override
                public int getWidth() {
                    return mWidth;
                }

                @Override
                public int getHeight() {
                    return mHeight;
                }

                @Override
                public String getContent() {
                    return mContent;
                }

                @Override
                public String getFramePic() {
                    return mPreviewUrl;
                }

                @Override
                public void setHasRead(YWMessageType.ReadState hasRead) {
                    mHasRead = hasRead;
                }

                @Override
                public YWMessageType.ReadState getHasRead() {
                    return mHasRead;
                }

            };
        } else if (mSubType == 1 || mSubType == 4 || mSubType == 6) {
            // Image body for subtypes 1, 4 and 6; mContent holds the original-image URL and
            // mPreviewUrl the preview URL.
            mMessageBody = new YWImageMessageBody() {
                @Override
                public int getWidth() {
                    return mWidth;
                }

                @Deprecated
                @Override
                public String getOriContent() {
                    return getContent(YWEnum.ShowImageResolutionType.BIG_IMAGE);
                }

                @Override
                public int getHeight() {
                    return mHeight;
                }

                @Override
                public int getFileSize() {
                    return mFileSize;
                }

                @Deprecated
                @Override
                public String getContent() {
                    // The plain getContent returns the preview URL, not mContent; getContent(type)
                    // chooses between the two through OriginalImageRelatedProcesser.
                    return mPreviewUrl;
                }

                @Override
                public String getMimeType() {
                    return mMimeType;
                }

                @Override
                public boolean hasOriginalImageAtServer() {
                    return OriginalImageRelatedProcesser.hasOriginalImageAtServerJudgeByURL(mContent, Message.this);
                }

                @Override
                public String getContent(YWEnum.ShowImageResolutionType type) {
                    return OriginalImageRelatedProcesser.getURLByShowImageResolutionType(type, mContent, mPreviewUrl);
                }

                @Override
                public YWMessageType.DownloadState getDownloadState() {
                    return mHasDowndload;
                }

                @Override
                public void setHasDownload(YWMessageType.DownloadState downloadState) {
                    mHasDowndload = downloadState;
                }

                @Override
                public int getDownloadProgress() {
                    return mDownloadProgress;
                }

                @Override
                public String getLocalPath() {
                    return OriginalImageRelatedProcesser.getLocalImageFilePath(mContent);
                }
            };
        } else if (mSubType == 8) {
            // Geo body: coordinates come from the latitude and longitude fields and the address is
            // the raw content text.
            mMessageBody = new YWGeoMessageBody() {
                @Override
                public double getLongitude() {
                    return mLongitude;
                }

                @Override
                public double getLatitude() {
                    return mLatitude;
                }

                @Override
                public String getAddress() {
                    return mContent;
                }
            };
        } else if (mSubType == WXType.WXTribeMsgType.Oxd7.getValue() || mSubType == 115) {
            // The content here is a JSON wrapper whose message_list holds the real message; only
            // the first entry is read.
            try {
                JSONObject jo1 = new JSONObject(mContent);
                JSONArray jsonArray = jo1.getJSONArray("message_list");

                JSONObject msgObj = jsonArray.getJSONObject(0);
                int nSubType = msgObj.getInt("sub_type");
                // A nested sub_type of 115 turns this message into a custom one: the value string
                // is parsed as custom JSON and mSubType is rewritten to 115.
                if (nSubType == 115) {
                    //透明自定义消息
                    mMessageBody = new YWCustomMessageBody();
                    String data = msgObj.optString("value");
                    JSONObject json = new JSONObject(data);
                    JSONObject header = json.getJSONObject("header");
                    if (header.has("summary")) {
                        mMessageBody.setSummary(header.getString("summary"));
                    } else {
                        mMessageBody.setSummary("");
                    }
                    // "customize" wins when both keys are present; when neither is present the
                    // body content is left unset.
                    if (json.has("customize")) {
                        mMessageBody.setContent(json.getString("customize"));
                    } else if (json.has("internal")) {
                        mMessageBody.setContent(json.getString("internal"));
                    }
                    mSubType = 115;
                } else {
                    mMessageBody = new YWMessageBody();
                    mMessageBody.setContent(mContent);
                    mMessageBody.setSummary(mContent);
                }
            } catch (Exception e) {
                // Content that is not the expected JSON falls back to a plain body whose content
                // and summary are both the raw text.
                mMessageBody = new YWMessageBody();
                mMessageBody.setContent(mContent);
                mMessageBody.setSummary(mContent);
            }
        } else if (mSubType == 66 || mSubType == 17) {
            // Custom body for subtypes 66 and 17, parsed from the JSON that setMesageBodyImpl
            // writes; for example, {"header":{"summary":"Hi","cstmMsgTrans":"1"},"customize":"x"}
            // gives summary "Hi", content "x" and transparent flag 1.
            mMessageBody = new YWCustomMessageBody();
            try {
                JSONObject json = new JSONObject(mContent);
                JSONObject header = json.getJSONObject("header");
                if (header.has("summary")) {
                    mMessageBody.setSummary(header.getString("summary"));
                } else {
                    mMessageBody.setSummary("");
                }
                if (json.has("customize")) {
                    mMessageBody.setContent(json.getString("customize"));
                } else if (json.has("internal")) {
                    mMessageBody.setContent(json.getString("internal"));
                }
                if (header.has("cstmMsgTrans")) {
                    // The flag is stored as a string, and Integer.parseInt turns it back into a
                    // number; a value that is not numeric ends in the catch below.
                    int transparentFlag = Integer.parseInt(header.getString("cstmMsgTrans"));
                    ((YWCustomMessageBody) mMessageBody).setTransparentFlag(transparentFlag);
                }
                // The degrade header is present only when a strategy was packed, because putting a
                // null value into a JSONObject removes the key.
                if(header.has("degrade")){
                    String degrade = header.optString("degrade");
                    YWDegradeStrategy strategy = unpackDegradeStrategy(degrade);
                    ((YWCustomMessageBody) mMessageBody).setDegradeStrategy(strategy);
                }
                if (json.has("extra")) {
                    Object extra = json.get("extra");
                    mMessageBody.setExtraData(extra);
                }
            } catch (Exception e) {
                // Any parse failure, including a missing "header", keeps the raw content as the
                // body content; a summary set before the failure stays in place.
                mMessageBody.setContent(mContent);
            }
        } else {
            mMessageBody = new YWMessageBody();
            mMessageBody.setContent(mContent);
            mMessageBody.setSummary(mContent);
        }
    }

    /**
     * Builds the body lazily for messages loaded from the database, since the Cursor constructor
     * does not build one.
     */
    @Override
    public YWMessageBody getMessageBody() {
        if (mMessageBody == null) {
            initMessageBody();
        }
        return mMessageBody;
    }

    /**
     * Public entry for custom bodies; the content is written under the "customize" key, while
     * setInternalMessageBody uses "internal".
     */
    public void setMessageBody(YWMessageBody msgBodyimpl) {
        setMesageBodyImpl(msgBodyimpl, false);
    }

    /**
     * Output shape: {"alternative":..., "strategy":{appkey:strategy,...}, "others":"[...]"}, where
     * "others" is the JSON array turned into a string, not a nested array.
     */
    private String packDegradeStrategy(YWDegradeStrategy degradeStrategy){
        if(degradeStrategy == null){
            return null;
        }
        JSONArray others = new JSONArray();
        JSONObject degrade = new JSONObject();
        try{
            //packing other degrading strategies if exist
            List<YWDegradeStrategyDetails> strategies = degradeStrategy.getDetails();
            if(strategies!=null && strategies.size()>0){
                for(YWDegradeStrategyDetails details : strategies){
                    JSONObject json = new JSONObject();
                    json.put("appkey",details.getAppKey());
                    json.put("alternative",details.getAlternative());
                    json.put("strategy",details.getStrategy());
                    others.put(json);
                }
            }
            //packing default degrading strategy
            degrade.put("alternative",degradeStrategy.getAlternative());
            //packing per-appkey strategies if exist
            List<YWDegradeStrategyCommon> commonStrategy = degradeStrategy.getStrategy();
            // The per-appkey map is written only when there is at least one entry; a repeated
            // appkey keeps the last strategy.
            if(commonStrategy!=null && !commonStrategy.isEmpty()){
                JSONObject json = new JSONObject();
                for(YWDegradeStrategyCommon obj : commonStrategy){
                    json.put(obj.getAppKey(),obj.getStrategy());
                }
                degrade.put("strategy",json);
            }

            degrade.put("others",others.toString());
        }catch(JSONException e){
            WxLog.w(TAG,e.toString());
        }
        // On a JSONException the object built so far is still returned, so the result can hold
        // only part of the strategy.
        return degrade.toString();
    }

    private YWDegradeStrategy unpackDegradeStrategy(String src){
        return new YWDegradeStrategy().init(src);
    }

    public void setInternalMessageBody(YWMessageBody msgBodyimpl) {
        setMesageBodyImpl(msgBodyimpl, true);
    }

    /**
     * Stores the body and serializes it into mContent in the JSON layout that initMessageBody
     * reads back for subtypes 66 and 17; the body object is kept as given, not rebuilt.
     */
    private void setMesageBodyImpl(YWMessageBody msgBodyimpl, boolean isInternalMsg) {
        mMessageBody = msgBodyimpl;
        if (mMessageBody != null) {
            JSONObject body = new JSONObject();
            JSONObject header = new JSONObject();
            String degrade = "";
            int transparentFlag = 0;
            // Only custom bodies carry a transparent flag and a degrade strategy; other bodies
            // write flag 0 and an empty degrade string.
            if (mMessageBody instanceof YWCustomMessageBody) {
                YWCustomMessageBody customMsgBody = (YWCustomMessageBody) mMessageBody;
                transparentFlag = customMsgBody.getTransparentFlag();
                YWDegradeStrategy strategy = customMsgBody.getDegradeStrategy();
                degrade = packDegradeStrategy(strategy);
            }
            try {
                header.put("summary", mMessageBody.getSummary());
                header.put("cstmMsgTrans", String.valueOf(transparentFlag));
                // A null strategy packs to null, which removes the key, so a custom body without a
                // strategy has no "degrade" entry in its header.
                header.put("degrade",degrade);
                if (isInternalMsg) {
                    body.put("internal", mMessageBody.getContent());
                } else {
                    body.put("customize", mMessageBody.getContent());
                }
                body.put("header", header);
                body.put("extra", mMessageBody.getExtraData());
                if (mMessageBody instanceof YWCustomMessageBody) {
                    Object tips = ((YWCustomMessageBody) mMessageBody).getTips();
                    if (tips != null) {
                        body.put("tips", tips);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // mContent is replaced even if a put failed above, so a partial JSON object can be
            // stored.
            mContent = body.toString();

            // Merged-forward bodies always record a transparent flag of "1"; other bodies record
            // their own flag, so the flag also travels in msgExInfo and is stored in that column.
            if (mMessageBody.isMergedForwardMsg()) {
                msgExInfo.put(Message.MsgExtraInfo.TRANSPARENT_FLAG, "1");
            } else {
                msgExInfo.put(Message.MsgExtraInfo.TRANSPARENT_FLAG, String.valueOf(transparentFlag));
            }
        }
    }

    public void setLongitude(double Longitude) {
        mLongitude = Longitude;
    }

    public void setLatitude(double Latitude) {
        mLatitude = Latitude;
    }

    @Override
    public double getLongitude() {
        return mLongitude;
    }

    @Override
    public double getLatitude() {
        return mLatitude;
    }

    /**
     * Maps the first 8 characters of the author id to an app key through AccountInfoTools; the id
     * is expected to be at least 8 characters long, and a null id gives null.
     */
    @Override
    public String getAuthorAppkey() {
        String authorAppKey = null;
        if (mAuthorId != null) {
            authorAppKey = AccountInfoTools.getAppKey(mAuthorId.substring(0, 8));
        }
        return authorAppKey;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getDirection() {
        return this.direction;
    }

    public void setAtFlag(int atFlag) {
        this.atFlag = atFlag;
    }

    public int getAtFlag() {
        return atFlag;
    }

    public void setAtUserList(List<String> userList) {
        this.atUserList = userList;
    }

    public List<String> getAtUserList() {
        return atUserList;
    }

    public void setIsAtMsgAck(boolean isAtMsgAck) {
        this.isAtMsgAck = isAtMsgAck;
    }

    public void setAtMsgAckSendId(String atMsgAckSendId) {
        this.atMsgAckSendId = atMsgAckSendId;
    }

    public void setAtMsgAckUUid(String atMsgAckUUid) {
        this.atMsgAckUUid = atMsgAckUUid;
    }

    @Override
    public boolean isAtMsgAck() {
        return this.isAtMsgAck;
    }

    public String getAtMsgAckUUid() {
        return atMsgAckUUid;
    }

    public String getAtMsgAckUid() {
        return this.atMsgAckSendId;
    }

    public void setAtMsgHasRead(boolean atMsgHasRead) {
        this.isAtMsgHasRead = atMsgHasRead;
    }

    @Override
    public void setMsgReadStatus(int reallyReaded) {
        this.reallyReaded = reallyReaded;
    }

    @Override
    public int getMsgReadStatus() {
        return this.reallyReaded;
    }

    public boolean isAtMsgHasRead() {
        return this.isAtMsgHasRead;
    }

    /**
     * Two messages are equal when they share the same class, message id, author id and
     * conversation id, the same key the database update in the EgoAccount constructor uses.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Message message = (Message) o;
        if (mMsgId != message.mMsgId) return false;
        if (!TextUtils.equals(mAuthorId, message.getAuthorId())) return false;
        if (!TextUtils.equals(mCvsId, message.getConversationId())) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits; empty author or conversation ids are skipped, which
        // matches TextUtils.equals treating two nulls as equal.
        int result = (int) (mMsgId ^ (mMsgId >>> 32));
        if (!TextUtils.isEmpty(mAuthorId)) result = 31 * result + mAuthorId.hashCode();
        if (!TextUtils.isEmpty(mCvsId)) result = 31 * result + mCvsId.hashCode();
        return result;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public int getReadCount() {
        return readCount;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public List<HashMap<String, String>> getAtMemberList() {
        return atMemberList;
    }

    public void setAtMemberList(List<HashMap<String, String>> atMemberList) {
        this.atMemberList = atMemberList;
    }

    /**
     * Dumps every field including the content and the raw blob bytes, so the result can be long.
     */
    @Override
    public String toString() {
        return "Message{" +
                "mMsgId=" + mMsgId +
                ", mTime=" + mTime +
                ", mAuthorId='" + mAuthorId + '\'' +
                ", mAuthorName='" + mAuthorName + '\'' +
                ", mContent='" + mContent + '\'' +
                ", mBlob=" + Arrays.toString(mBlob) +
                ", mFileSize=" + mFileSize +
                ", mSubType=" + mSubType +
                ", mPreviewUrl='" + mPreviewUrl + '\'' +
                ", mPlayTime=" + mPlayTime +
                ", mLongitude=" + mLongitude +
                ", mLatitude=" + mLatitude +
                ", mWidth=" + mWidth +
                ", mHeight=" + mHeight +
                ", mMimeType='" + mMimeType + '\'' +
                ", mHasRead=" + mHasRead +
                ", mHasSend=" + mHasSend +
                ", mHasDowndload=" + mHasDowndload +
                ", mCvsId='" + mCvsId + '\'' +
                ", mIsCloud=" + mIsCloud +
                ", mOriImageSize=" + mOriImageSize +
                ", mDownloadProgress=" + mDownloadProgress +
                ", mTimeVisableString='" + mTimeVisableString + '\'' +
                ", mExtraStr1='" + mExtraStr1 + '\'' +
                ", mExtraStr2='" + mExtraStr2 + '\'' +
                ", mExtraStr3='" + mExtraStr3 + '\'' +
                ", mExtraInt1=" + mExtraInt1 +
                ", mFrom='" + mFrom + '\'' +
                ", security=" + security +
                ", securityTips=" + securityTips +
                ", mMessageBody=" + mMessageBody +
                ", direction=" + direction +
                ", atFlag=" + atFlag +
                ", isAtMsgAck=" + isAtMsgAck +
                ", atMsgAckSendId='" + atMsgAckSendId + '\'' +
                ", atMsgAckUUid='" + atMsgAckUUid + '\'' +
                ", atUserList=" + atUserList +
                ", isAtMsgHasRead=" + isAtMsgHasRead +
                ", readCount=" + readCount +
                ", unreadCount=" + unreadCount +
                ", atMemberList=" + atMemberList +
                ", reallyReaded=" + reallyReaded +
                ", isSelfHelpMenuH5Card=" + isSelfHelpMenuH5Card +
                ", mService='" + mService + '\'' +
                ", mDegrade_text='" + mDegrade_text + '\'' +
                ", imageResolutionType=" + imageResolutionType +
                ", msgExInfo=" + msgExInfo +
                ", showType=" + mShowType +
                '}';
    }

    @Override
    public YWEnum.SendImageResolutionType getSendImageResolutionType() {
        return imageResolutionType;
    }

    /**
     * Stores {"need":..., "info":{"title","sound","d"}} as text under the "xpush" key, replacing
     * any earlier entry; pushInfo must be non-null.
     */
    @Override
    public void setPushInfo(YWPushInfo pushInfo) {
        JSONObject json = new JSONObject();
        try {
            JSONObject info = new JSONObject();
            info.put(MsgExtraInfo.TITLE,pushInfo.getPushTitle());
            info.put(MsgExtraInfo.SOUND,pushInfo.getPushSound());
            info.put(MsgExtraInfo.CUSTOM_INFO,pushInfo.getPushCustomContent());
            json.put(MsgExtraInfo.NEED,pushInfo.getNeedPush());
            json.put(MsgExtraInfo.INFO,info);
        } catch (JSONException e) {}
        if (msgExInfo.get(MsgExtraInfo.XPUSH) != null) {
            msgExInfo.remove(MsgExtraInfo.XPUSH);
        }
        msgExInfo.put(MsgExtraInfo.XPUSH, json.toString());
    }

    /*
     * Stores the degrade behaviour (DEGRADE_DISP for type 2, otherwise DROP) and the degrade message
     * in msgExInfo under UNKNOWN_MSG.
     */
    @Override
    public void setDegradeInfo(YWMessageDegradeInfo info) {
        if (info == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            // Only type 2 maps to DEGRADE_DISP; every other type is stored as DROP, so a type of 3
            // is read back by getDegradeInfo as 1.
            json.put(MsgExtraInfo.DEGRADE_TYPE, info.getDegradeType() == 2 ? MsgExtraInfo.DEGRADE_DISP : MsgExtraInfo.DEGRADE_DROP);
            json.put(MsgExtraInfo.DEGRADE_MESSAGE, info.getDegradeMsg());
        } catch (JSONException e) {
            WxLog.e(TAG, "json error", e);
        }
        if (msgExInfo.get(MsgExtraInfo.UNKNOWN_MSG) != null) {
            msgExInfo.remove(MsgExtraInfo.UNKNOWN_MSG);
        }
        msgExInfo.put(MsgExtraInfo.UNKNOWN_MSG, json.toString());
    }

    /**
     * Returns null when nothing is stored, when the JSON cannot be parsed, or when the behaviour
     * is empty.
     */
    @Override
    public YWMessageDegradeInfo getDegradeInfo() {
        String info = msgExInfo.get(MsgExtraInfo.UNKNOWN_MSG);
        if (!TextUtils.isEmpty(info)) {
            try {
                JSONObject json = new JSONObject(info);
                String degradeType = json.getString(MsgExtraInfo.DEGRADE_TYPE);
                if (!TextUtils.isEmpty(degradeType)) {
                    // Any behaviour other than DEGRADE_DISP reads back as type 1.
                    int type = degradeType.equals(MsgExtraInfo.DEGRADE_DISP) ? 2 : 1;
                    return new YWMessageDegradeInfo(type, json.getString(MsgExtraInfo.DEGRADE_MESSAGE));
                }
            } catch (JSONException e) {
                WxLog.d(TAG, "json error", e);
            }
        }
        return null;
    }

    @Override
    public void setSendImageResolutionType(YWEnum.SendImageResolutionType imageResolutionType) {
        this.imageResolutionType = imageResolutionType;
    }

    @Override
    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    @Override
    public void setLocalPreviewPath(String localPreviewPath) {
        this.localPreviewPath = localPreviewPath;
    }

    public String getLocalPath() {
        return this.localPath;
    }

    public String getLocalPreviewPath() {
        return this.localPreviewPath;
    }

    public void setSelfHelpMenuH5Card(boolean isSelfHelpMenuH5Card) {
        this.isSelfHelpMenuH5Card = isSelfHelpMenuH5Card;
    }

    public boolean isSelfHelpMenuH5Card() {
        return this.isSelfHelpMenuH5Card;
    }

    @Override
    public String getMsgExInfo(String key) {
        return msgExInfo.get(key);
    }

    @Override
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


    /**
     * Changing the show type rewrites the content URL through MessageShowTypeProtocolProcesser and
     * then rebuilds the body through setContent, so mSubType must already be set.
     */
    @Override
    public void setShowType(YWEnum.MessageShowType showType) {
        mShowType = showType;
        setContent(MessageShowTypeProtocolProcesser.reworkURLBasedOnShowType(this, mShowType));
    }

    @Override
    public void setCustomMsgSubType(int customMsgSubType) {
        this.mCustomMsgSubType = customMsgSubType;
    }

    /**
     * Writes any key and value, null included, unlike the overload at 1562, which skips empty keys
     * and values.
     */
    public void setMsgExInfo(String key, String value) {
        msgExInfo.put(key, value);
    }

    /**
     * Merges a whole map; entries with the same key overwrite existing ones, and a null or empty
     * map is ignored.
     */
    public void addMsgExInfo(Map<String, String> info) {
        if (info != null && !info.isEmpty()) {
            msgExInfo.putAll(info);
        }
    }

    /**
     * Each mExtraStr1 setter parses the current JSON, sets one key and writes the text back, so
     * the other keys survive.
     */
    public void setSuggestions(String suggestions) {
        JSONObject json = null;
        if (!TextUtils.isEmpty(mExtraStr1)) {
            try {
                json = new JSONObject(mExtraStr1);
            } catch (JSONException je) {
                je.printStackTrace();
                // Existing text that is not valid JSON is replaced by a new object, which drops
                // whatever that text held.
                json = new JSONObject();
            }
        } else {
            json = new JSONObject();
        }
        try {
            json.put("suggestions", suggestions);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        mExtraStr1 = json.toString();
    }

    /**
     * Returns null when mExtraStr1 is empty or not valid JSON, but "" when the JSON is valid and
     * lacks the key, because optString returns an empty string for missing keys.
     */
    public String getSuggestions() {
        if (!TextUtils.isEmpty(mExtraStr1)) {
            try {
                JSONObject json = new JSONObject(mExtraStr1);
                return json.optString("suggestions");
            } catch (JSONException je) {
                je.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Ignores empty keys and empty values, so this overload cannot be used to clear an entry.
     */
    @Override
    public void addMsgExInfo(String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            msgExInfo.put(key, value);
        }
    }

    /**
     * Serializes the whole extra-info map as one JSON object, with every value as a string.
     */
    public String packMsgExInfo() {
        JSONObject msgExJson = new JSONObject(msgExInfo);
        return msgExJson.toString();
    }

    /**
     * Same read, modify and write cycle on mExtraStr1 as setSuggestions, here for the numeric
     * originalMsgType key.
     */
    public void setOriginalMsgType(int originalMsgType) {
        JSONObject json = null;
        if (!TextUtils.isEmpty(mExtraStr1)) {
            try {
                json = new JSONObject(mExtraStr1);
            } catch (JSONException je) {
                je.printStackTrace();
                json = new JSONObject();
            }
        } else {
            json = new JSONObject();
        }
        try {
            json.put("originalMsgType", originalMsgType);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        mExtraStr1 = json.toString();
    }

    /**
     * Returns 0 both when the key is missing and when mExtraStr1 is empty or cannot be parsed.
     */
    public int getOriginalMsgType() {
        if (!TextUtils.isEmpty(mExtraStr1)) {
            try {
                JSONObject json = new JSONObject(mExtraStr1);
                return json.optInt("originalMsgType");
            } catch (JSONException je) {
                je.printStackTrace();
            }
        }
        return 0;
    }

    public void setChatContext(String chatContext) {
        JSONObject json = null;
        if (!TextUtils.isEmpty(mExtraStr1)) {
            try {
                json = new JSONObject(mExtraStr1);
            } catch (JSONException je) {
                je.printStackTrace();
                json = new JSONObject();
            }
        } else {
            json = new JSONObject();
        }
        try {
            json.put("chat_context", chatContext);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        mExtraStr1 = json.toString();
    }

    public String getChatContext() {
        if (!TextUtils.isEmpty(mExtraStr1)) {
            try {
                JSONObject json = new JSONObject(mExtraStr1);
                return json.optString("chat_context");
            } catch (JSONException je) {
                je.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public int getSize() {
        return mFileSize;
    }

    /**
     * Stores the local origin type under messageFromType in the mExtraStr1 JSON, keeping the other
     * keys.
     */
    public void setLocalMessageFromType(String msgFromType) {
        JSONObject json = null;
        if (!TextUtils.isEmpty(mExtraStr1)) {
            try {
                json = new JSONObject(mExtraStr1);
            } catch (JSONException je) {
                je.printStackTrace();
                json = new JSONObject();
            }
        } else {
            json = new JSONObject();
        }
        try {
            json.put("messageFromType", msgFromType);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        mExtraStr1 = json.toString();
    }

    @Override
    public String getLocalMessageFromType() {
        if (!TextUtils.isEmpty(mExtraStr1)) {
            try {
                JSONObject json = new JSONObject(mExtraStr1);
                return json.optString("messageFromType");
            } catch (JSONException je) {
                je.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Only marks a message as local; passing false leaves mFrom unchanged, so it does not clear an
     * earlier local mark.
     */
    public void setIsLocal(boolean local) {
        if (local) {
            mFrom = LOCAL;
        }
    }

    /**
     * True only when mFrom equals "local" exactly; any other source value gives false.
     */
    public boolean getIsLocal() {
        return TextUtils.isEmpty(mFrom) ? false : mFrom.equals(LOCAL);
    }

    public String getImageLocalPath() {
        return mImageLocalPath;
    }

    public void setImageLocalPath(String mImageLocalPath) {
        this.mImageLocalPath = mImageLocalPath;
    }

    private String mImageLocalPath;
    private String localPath;
    private String localPreviewPath;
    private boolean mNeedSave;
    private boolean locallyHideMessage;
    /**
     * String extra-info map shared by the body code, push and degrade info and the transparent
     * flag; it is stored as one JSON column.
     */
    private Map<String, String> msgExInfo;
    private int goodsFavoredState;
    /**
     * Public and also read by MessageShowTypeProtocolProcesser through this instance; the
     * constructors never leave it null.
     */
    public YWEnum.MessageShowType mShowType;
    private int mUnreadCount;

    @Override
    public void setNeedSave(boolean needSave) {
        mNeedSave = needSave;
    }

    public boolean getNeedSave() {
        return mNeedSave;
    }

    public void setLocallyHideMessage(boolean hide) {
        locallyHideMessage = hide;
    }

    public boolean isLocallyHideMessage() {
        return locallyHideMessage;
    }

    @Override
    public void setMessageAuthor(IYWContact author) {
        if (author != null) {
            // The author id is built as the appkey prefix followed by the user id, the same layout
            // getAuthorUserId and getAuthorAppkey split; an empty show name keeps the old name.
            this.mAuthorId = AccountInfoTools.getPrefix(author.getAppKey()) + author.getUserId();
            if (!TextUtils.isEmpty(author.getShowName())) {
                this.mAuthorName = author.getShowName();
            }
        }
    }

    @Override
    public void setLocalMessageUnreadCount(int unreadCount) {
        mUnreadCount = unreadCount;
    }

    public int getLocalMessageUnreadCount() {
        return mUnreadCount;
    }

    public boolean isKeepMediaLocalData() {
        return keepMediaLocalData;
    }

    public void setKeepMediaLocalData(boolean keepMediaLocalData) {
        this.keepMediaLocalData = keepMediaLocalData;
    }

    /**
     * Key names and values used inside msgExInfo and the push and degrade JSON; it is an inner
     * class, but it holds only constants.
     */
    public class MsgExtraInfo {
        public final static String XPUSH = "xpush";
        public final static String TRANSPARENT_FLAG = "cstmMsgTrans";
        public final static String NEED = "need";
        public final static String INFO = "info";
        public final static String TITLE = "title";
        public final static String SOUND = "sound";
        public final static String CUSTOM_INFO = "d";
        public final static String UNKNOWN_MSG = "unknown_msg";
        public final static String DEGRADE_TYPE = "behavior";
        public final static String DEGRADE_DROP = "DROP";
        public final static String DEGRADE_DISP = "DEGRADE_DISP";
        public final static String DEGRADE_MESSAGE = "degradeMessage";

        static {
            ReportUtil.addClassCallTime(1645266874);
        }
    }

    public int getGoodsFavoredState() {
        return goodsFavoredState;
    }

    public void setGoodsFavoredState(int goodsFavoredState) {
        this.goodsFavoredState = goodsFavoredState;
    }

    /**
     * Values for goodsFavoredState; the constructors start at GOOD_STATE_NONE.
     */
    public static final int GOOD_STATE_NONE = 1;
    public static final int GOOD_STATE_FAVORED = 2;
    public static final int GOOD_STATE_DISFAVORED = 3;

    /**
     * Merges the parsed JSON into the existing map and returns that same map; a parse error
     * partway through keeps the keys already copied.
     */
    public Map<String, String> unpackMsgExInfo(String sMsgExJson) {
        if (!TextUtils.isEmpty(sMsgExJson)) {
            try {
                JSONObject msgExJson = new JSONObject(sMsgExJson);
                Iterator<String> iterator = msgExJson.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // getString turns non-string JSON values, such as numbers or booleans, into
                    // their text form, so the map stays string-only.
                    String value = msgExJson.getString(key);
                    msgExInfo.put(key, value);
                }
            } catch (JSONException e) {
                WxLog.w(TAG, "json error", e);
            }
        }
        return msgExInfo;
    }

    /**
     * Stores the parent id as a number under parentId in mExtraStr1; getParentId reads it back
     * with optLong, giving 0 when it is absent.
     */
    public void setParentId(long pid) {
        JSONObject json = null;
        if (!TextUtils.isEmpty(mExtraStr1)) {
            try {
                json = new JSONObject(mExtraStr1);
            } catch (JSONException je) {
                je.printStackTrace();
                json = new JSONObject();
            }
        } else {
            json = new JSONObject();
        }
        try {
            json.put("parentId", pid);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        mExtraStr1 = json.toString();
    }

    public long getParentId() {
        if (!TextUtils.isEmpty(mExtraStr1)) {
            try {
                JSONObject json = new JSONObject(mExtraStr1);
                return json.optLong("parentId");
            } catch (JSONException je) {
                je.printStackTrace();
            }
        }
        return 0;
    }

    public String getExtraStr3() {
        return this.mExtraStr3;
    }

    @Override
    public void setExtraStr3(String mExtraStr3) {
        this.mExtraStr3 = mExtraStr3;
    }

    /**
     * Parsed caches of mContent and its fileMeta object; they are built once, and later changes to
     * mContent are not applied to them.
     */
    private SerializableJSONObject contentJsobj;
    private SerializableJSONObject fileMetaJsobj;

    /**
     * File meta shares mContent with the other content accessors; setFileMeta does not rebuild the
     * body.
     */
    public String getFileMeta() {
        return mContent;
    }

    public void setFileMeta(String content) {
        mContent = content;
    }

    /**
     * Node values come from the "fileMeta" object inside the content JSON; a missing object or key
     * gives 0 for numbers and null or "" for text.
     */
    public long getNodeId() {
        long nodeId = getLongFromFileMetaJsobj("id");
        if (nodeId != 0) {
            return nodeId;
        }
        return 0;
    }

    public long getNodeParentId() {
        long nodeParentId = getLongFromFileMetaJsobj("parentId");
        if (nodeParentId != 0) {
            return nodeParentId;
        }
        return 0;
    }

    public String getNodeName() {
        String tribeName = getStringFromFileMetaJsobj("nodeName");
        if (tribeName != null) {
            return tribeName;
        }
        return null;
    }

    public long getNodeSize() {
        long nodeSize = getLongFromFileMetaJsobj("nodeSize");
        if (nodeSize != 0) {
            return nodeSize;
        }
        return 0;
    }

    public String getNodeType() {
        String nodeType = getStringFromFileMetaJsobj("nodeType");
        if (nodeType != null) {
            return nodeType;
        }
        return null;
    }

    public String getMd5() {
        String tribeExtraInfo = getStringFromFileMetaJsobj("md5");
        if (tribeExtraInfo != null) {
            return tribeExtraInfo;
        }
        return null;
    }

    /**
     * Parses mContent only on first use; empty content leaves the cache null, and a later call
     * tries again.
     */
    private JSONObject getContentJsonObject() throws JSONException {
        if (contentJsobj != null) {
            return contentJsobj;
        }
        if (!TextUtils.isEmpty(mContent)) {
            contentJsobj = new SerializableJSONObject(mContent);
        }
        return contentJsobj;
    }

    /**
     * Copies every key of the nested fileMeta object into a SerializableJSONObject, so the cached
     * copy keeps all fields.
     */
    private JSONObject getFileMetaJsonObject() throws JSONException {
        if (fileMetaJsobj != null) {
            return fileMetaJsobj;
        }
        try {
            getContentJsonObject();
            JSONObject js = contentJsobj == null ? null : contentJsobj.optJSONObject("fileMeta");
            if (js != null) {
                Iterator<String> iterator = js.keys();
                // The key array is sized from length(), so it is filled exactly by the iterator.
                String fileMetaKeys[] = new String[js.length()];
                int i = 0;
                while (iterator.hasNext()) {
                    fileMetaKeys[i] = iterator.next();
                    i++;
                }
                fileMetaJsobj = new SerializableJSONObject(js, fileMetaKeys);
            }
            return fileMetaJsobj;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null when there is no fileMeta object, and "" when the object exists but lacks the
     * key, since optString returns an empty string for missing keys.
     */
    private String getStringFromFileMetaJsobj(String key) {
        try {
            getFileMetaJsonObject();
            return fileMetaJsobj == null ? null : fileMetaJsobj.optString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns 0 when fileMeta or the key is missing, or when the value cannot be read as a number.
     */
    private long getLongFromFileMetaJsobj(String key) {
        try {
            getFileMetaJsonObject();
            return fileMetaJsobj == null ? 0 : fileMetaJsobj.optLong(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Public, and read directly by the cursor constructor and getContentValues as the
     * customMsgSubType column.
     */
    public int mCustomMsgSubType;

    private boolean isNeedAnimation;

    public boolean isNeedAnimation() {
        return isNeedAnimation;
    }

    public void setNeedAnimation(boolean isNeedAnimation) {
        this.isNeedAnimation = isNeedAnimation;
    }

    /**
     * Any non-zero flag counts as offline; setOfflineMsgFlag(0) marks the message as not offline.
     */
    @Override
    public boolean isOffline() {
        return offlineMsgFlag != 0;
    }

    public void setOfflineMsgFlag(long offlineMsgFlag) {
        this.offlineMsgFlag = offlineMsgFlag;
    }

    @Override
    public long getOfflineMsgFlag() {
        return this.offlineMsgFlag;
    }

    public void setMemTempString(String memString) {
        this.memTempString = memString;
    }

    public String getMemTempString() {
        return memTempString;
    }

    /**
     * The tribe-system getters for changer name, manager, master and tribe name always return null
     * in this class.
     */
    @Override
    public String getChangerName() {
        return null;
    }

    @Override
    public String getManagerId() {
        return null;
    }

    @Override
    public String getMasterId() {
        return null;
    }

    @Override
    public String getTribeName() {
        return null;
    }
}
