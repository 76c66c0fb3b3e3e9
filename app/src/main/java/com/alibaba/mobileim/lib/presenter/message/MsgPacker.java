/*
 * Turns incoming channel messages (IMsg) into the app's Message objects, and applies withdrawal
 * notices to messages held in memory and in the message database. getMsgPacker keeps one packer
 * per user id. unpackMessage picks a branch by sub-type, and almost every branch calls initMessage
 * for the shared fields. Image messages that arrive with only an md5 wait in two static caches
 * until unpackImageContentMsg brings the real image data, and the two can arrive in either order.
 * unpackWithdrawMessage parses a JSON notice, finds and marks the target message, and deletes
 * duplicates; handleCloudWithdrawMessage runs it over a batch and drops notices it could not
 * apply.
 */
package com.alibaba.mobileim.lib.presenter.message;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.YWEnum;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.helper.WXMsgSendHandler;
import com.alibaba.mobileim.channel.message.IAudioMsg;
import com.alibaba.mobileim.channel.message.IGeoMsg;
import com.alibaba.mobileim.channel.message.IImageContentMsg;
import com.alibaba.mobileim.channel.message.IImageMsg;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.message.IOfflineMsg;
import com.alibaba.mobileim.channel.message.ITribeSysMsg;
import com.alibaba.mobileim.channel.message.IVideoMsg;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.message.dynamic.IDynamicPackerMsg;
import com.alibaba.mobileim.channel.message.profilecard.IProfileCardMsg;
import com.alibaba.mobileim.channel.message.share.IShareMsg;
import com.alibaba.mobileim.channel.message.template.ITemplateMsg;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.config.ConfigUtils;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.datamodel.IDBModel;
import com.alibaba.mobileim.lib.model.message.AddDynamicMessage;
import com.alibaba.mobileim.lib.model.message.IGifMessage;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.model.message.ProfileCardMessage;
import com.alibaba.mobileim.lib.model.message.ShareMessage;
import com.alibaba.mobileim.lib.model.message.SystemMessage;
import com.alibaba.mobileim.lib.model.message.TemplateMessage;
import com.alibaba.mobileim.lib.model.message.UpdateDynamicMessage;
import com.alibaba.mobileim.lib.model.provider.Constract;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.utility.IMLRUMap;
import com.alibaba.mobileim.utility.OriginalImageRelatedProcesser;
import com.alibaba.mobileim.utility.ShortVideoCoreProcesser;
import com.alibaba.util.MessageShowTypeProtocolProcesser;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves one user id; the md5 and image caches are static, so packers of all users
 * share them.
 */
public class MsgPacker {

    static {
        ReportUtil.addClassCallTime(780892774);
    }

    private static final String TAG = MsgPacker.class.getSimpleName();
	
    /**
     * Application context, used for every content-resolver query and delete and for reading the
     * account configuration.
     */
    private Context mContext;
    /**
     * Maximum allowed distance between a withdrawal notice's time and the withdrawn message's
     * time, in getTime units. It is loaded lazily on the first withdrawal, and 0 means not yet
     * loaded.
     */
    private int mWithdrawTimeGap;
    /**
     * 图片消息的md5缓存与图片缓存
     */
    private static Map<String, List<Message>> wwMd5Cache = new IMLRUMap<String, List<Message>>();
    /**
     * Maps an md5 to a fully described image message that found neither a waiting md5 message nor
     * a matching database row. A later md5-only message can then be completed at once in
     * getImageCacheMsg; the md5 cache above holds the opposite case, messages still waiting for
     * their image.
     */
    private static Map<String, Message> wwImageCache = new IMLRUMap<String, Message>();// key : md5 Value : 图片消息

    /**
     * gifShortCuts and gifPaths are parallel tables, and entry i of both goes into the URL of
     * smiley i; the constructor swaps in the daily shortcut table.
     */
    private String[] gifShortCuts = IGifMessage.GIF_SHORT_CUTS;
    private String[] gifPaths = IGifMessage.NEW_GIF_PATHS;
    /**
     * Common prefix of every smiley URL; the path and shortcut for an index are appended to it.
     */
    private String gifDomain = "http://download.taobaocdn.com/tbsc/client/taotoy/";
    private static final int PREFIX_LEN = 8;
    /**
     * Built lazily in getGifSmilyUrl(String). Entry i is the MD5 of smiley i's URL followed by
     * ".gif", so a stored md5 file name can be mapped back to its index.
     */
    private String[] md5Values;
    /**
     * Current user, used as the account for database calls and to decide @-mention and own-message
     * state; initMessage also handles null.
     */
    private String mUserId;
    /**
     * Read only to load the withdraw time window; while it is null the default of 120 is used.
     */
    private Account mAccount;

    /**
     * One packer per user id, created on demand and never removed here. The plain HashMap is only
     * touched inside the synchronized getMsgPacker.
     */
    private static Map<String, MsgPacker> packerCache = new HashMap<String, MsgPacker>();

    /**
     * 获取消息解析器<br>
     * 
     * @param userId
     *            用户ID
     * @return
     */
    public synchronized static MsgPacker getMsgPacker(String userId) {
        // The class-level lock makes the lookup and the put one step, so concurrent callers for
        // the same user receive the same instance.
        MsgPacker msgPacker = packerCache.get(userId);
        if (msgPacker == null) {
            msgPacker = new MsgPacker(YWChannel.getApplication(), userId);
            packerCache.put(userId, msgPacker);
        }
        return msgPacker;
    }

    private MsgPacker(Context ctx, String userId) {
        mContext = ctx;
        mUserId = userId;
        // Only the shortcut table depends on the environment; gifPaths stays the same in both.
        if (IMChannel.getEnvType() == WXType.WXEnvType.daily)
            gifShortCuts = IGifMessage.GIF_SHORT_CUTS_DAILY;
    }

    /**
     * Call this before the first withdrawal so the configured window is read. Once the default 120
     * has been stored, mWithdrawTimeGap is no longer 0 and a later account is never consulted.
     */
    public void setAccount(Account account) {
        mAccount = account;
    }

    /**
     * 消息解析接口，此接口内，根据消息不同类型(subType),去生成转换对应类型的消息对对象。
     * @param msg
     * @param uid
     * @return
     */
    public Message unpackMessage(IMsg msg, String uid) {
        // Builds a new Message whose concrete class and extra fields depend on the sub-type, then
        // copies the server id and millisecond time. Returns null when a template message does not
        // implement ITemplateMsg, when dynamic cards are disabled or the card is not an
        // IDynamicPackerMsg, or when the dynamic op type is neither add nor update.
        Message dbMessage = null;
        switch (msg.getSubType()) {
            case 1:// 图片消息
                dbMessage = new Message();
                initMessage(dbMessage, msg, uid);
                IImageMsg imageMsg = (IImageMsg) msg;
                dbMessage.setPreviewUrl(imageMsg.getImagePreUrl());
                dbMessage.setFileSize(imageMsg.getFileSize());
                dbMessage.setWidth(imageMsg.getWidth());
                dbMessage.setHeight(imageMsg.getHeight());
                // 判断是否是Gif图片
                if (WXUtil.isGif(imageMsg.getContent())) {
                    // Content detected as a gif turns a type 1 image into sub-type 4, so it is
                    // stored and shown as a gif.
                    dbMessage.setSubType(4);
                }
                // Only locally sent images carry a requested send resolution. The helper adjusts
                // dbMessage for that resolution, and the show type is then copied from the
                // request.
                if (msg instanceof WXMsgSendHandler.ISendImageMsg) {
                    OriginalImageRelatedProcesser.reworkImageMessageBySendImageResolutionType((WXMsgSendHandler.ISendImageMsg) msg, dbMessage);
                    dbMessage.setShowType(msg.getShowType());
                }
                break;
            case 2:// 语音消息
                dbMessage = new Message();
                initMessage(dbMessage, msg, uid);
                IAudioMsg audioMsg = (IAudioMsg) msg;
                dbMessage.setPlayTime(audioMsg.getPlayTime());
                dbMessage.setFileSize(audioMsg.getFileSize());
                break;
            case 3:// 视频消息
                // Video messages are built entirely by ShortVideoCoreProcesser, which also
                // receives this packer.
                dbMessage = ShortVideoCoreProcesser.buildCoreShortVideoMessage((IVideoMsg) msg, uid,this);
                break;
            case 8:// 地理位置消息
                dbMessage = new Message();
                initMessage(dbMessage, msg, uid);
                IGeoMsg geoMsg = (IGeoMsg) msg;
                dbMessage.setLatitude(geoMsg.getLatitude());
                dbMessage.setLongitude(geoMsg.getLongitude());
                break;
            case 6:// md5图片消息
                // For sub-type 6 the content is an md5 file name, not a URL, and has to be
                // resolved.
                dbMessage = new Message();
                initMessage(dbMessage, msg, uid);

                // An md5 ending in ".gif" may name a built-in smiley. On a hit in md5Values the
                // message becomes sub-type 4 and points at the smiley URL; on a miss it takes the
                // md5 image path like any other image.
                if (dbMessage.getContent() != null && dbMessage.getContent().endsWith(".gif")) {
                    String gifSmilyUrl = getGifSmilyUrl(dbMessage.getContent());
                    if (!TextUtils.isEmpty(gifSmilyUrl)) {
                        dbMessage.setSubType(4);
                        dbMessage.setContent(gifSmilyUrl);
                    }else{
                        getImageCacheMsg(dbMessage.getContent(), dbMessage);//如果是gif，但是获取不到gif的url路径，则做md5处理
                    }
                }else{
                    getImageCacheMsg(dbMessage.getContent(), dbMessage);//如果不是gif，则做md5处理
                }

                // Runs after the md5 resolution, so the resolution and show-type rework acts on
                // the resolved fields.
                if (msg instanceof WXMsgSendHandler.ISendImageMsg) {
                    OriginalImageRelatedProcesser.reworkImageMessageBySendImageResolutionType((WXMsgSendHandler.ISendImageMsg) msg, dbMessage);
                    MessageShowTypeProtocolProcesser.reworkMessageShowType((WXMsgSendHandler.ISendImageMsg) msg, dbMessage);
                }
                break;
            // These sub-types carry only the common fields.
            case 17:
            case 66:
                dbMessage = new Message();
                initMessage(dbMessage, msg, uid);
                break;
            case -3:
            case -1:// 系统消息
                // Both -3 and -1 become SystemMessage, and the incoming object must implement
                // ITribeSysMsg for the cast below.
                dbMessage = new SystemMessage();
                initMessage(dbMessage, msg, uid);
                dbMessage.setBlob(msg.getBlob());
                ITribeSysMsg sysMsg = (ITribeSysMsg) msg;
                SystemMessage tribSysMsg = (SystemMessage) dbMessage;
                tribSysMsg.setChangerId(sysMsg.getChangerId());
                tribSysMsg.setTribeSysMsgType(sysMsg.getTribeSysMsgType());
                tribSysMsg.setTribeInfo(sysMsg.getTribeInfo());
                // Tribe extra info can only be copied when the source object is itself a
                // SystemMessage.
                if (msg instanceof SystemMessage) {
                    tribSysMsg.setTribeExtraInfo(((SystemMessage) msg).getTribeExtraInfo());
                }
                break;
            case 65:
            case 211:// 模板消息
                // Returns null instead of letting the cast below fail.
                if (!(msg instanceof ITemplateMsg))
                    return null;
                dbMessage = new TemplateMessage();
                initMessage(dbMessage, msg, uid);
                ITemplateMsg templateMsg = (ITemplateMsg) msg;
                TemplateMessage tmpMsg = (TemplateMessage) dbMessage;
                tmpMsg.setTmpid(templateMsg.getTmpid());
                tmpMsg.setTmp(templateMsg.getTmp());
                tmpMsg.setTitle(templateMsg.getTitle());
                tmpMsg.setSummary(templateMsg.getSummary());
                tmpMsg.setIcon(templateMsg.getIcon());
                tmpMsg.setGroupid(templateMsg.getGroupid());
                tmpMsg.setGroupType(templateMsg.getGroupType());
                tmpMsg.setDegreeText(templateMsg.getDegreeText());
                tmpMsg.setDegreeType(templateMsg.getDegreeType());
                tmpMsg.setExpiretime(templateMsg.getExpiretime());
                tmpMsg.setAction(templateMsg.getAction());
                tmpMsg.setUsertrackArgs(templateMsg.getUsertrackArgs());
                tmpMsg.setData(templateMsg.getData());
                tmpMsg.setLayout(templateMsg.getLayout());
                tmpMsg.setBgRight(templateMsg.getBgRight());
                tmpMsg.setBgLeft(templateMsg.getBgLeft());
                tmpMsg.setBgCenter(templateMsg.getBgCenter());
                tmpMsg.setWd(templateMsg.getWd());
                break;
            case 4:// Gif图片消息
                // Unlike sub-type 1, a native gif skips the resolution rework and only takes the
                // requested show type.
                dbMessage = new Message();
                initMessage(dbMessage, msg, uid);
                IImageMsg gifMsg = (IImageMsg) msg;
                dbMessage.setPreviewUrl(gifMsg.getImagePreUrl());
                dbMessage.setFileSize(gifMsg.getFileSize());
                dbMessage.setWidth(gifMsg.getWidth());
                dbMessage.setHeight(gifMsg.getHeight());
                if (msg instanceof WXMsgSendHandler.ISendImageMsg) {
                    dbMessage.setShowType(msg.getShowType());
                }
                break;
            case 52:// 名片消息
                dbMessage = new ProfileCardMessage();
                initMessage(dbMessage, msg, uid);
                ProfileCardMessage profileCardMessage = (ProfileCardMessage) dbMessage;
                IProfileCardMsg profileCardMsg = (IProfileCardMsg) msg;
                profileCardMessage.setBlob(profileCardMsg.getBlob());
                profileCardMessage.setProfileCardAvatarUrl(profileCardMsg.getProfileCardAvatarUrl());
                profileCardMessage.setProfileCardShowName(profileCardMsg.getProfileCardShowName());
                profileCardMessage.setProfileCardSignature(profileCardMsg.getProfileCardSignature());
                profileCardMessage.setProfileCardUserId(profileCardMsg.getProfileCardUserId());
                profileCardMessage.setProfileType(profileCardMsg.getProfileType());
                break;
            case 55:// 分享消息
                dbMessage = new ShareMessage();
                initMessage(dbMessage, msg, uid);
                ShareMessage shareMessage = (ShareMessage) dbMessage;
                IShareMsg shareMsg = (IShareMsg) msg;
                shareMessage.setText(shareMsg.getText());
                shareMessage.setLink(shareMsg.getLink());
                shareMessage.setShareMsgItems(shareMsg.getShareMsgItems());
                shareMessage.setShareMsgSubtype(shareMsg.getShareMsgSubtype());
                shareMessage.setTitle(shareMsg.getTitle());
                shareMessage.setImage(shareMsg.getImage());
                shareMessage.setSnsId(shareMsg.getSnsId());
                shareMessage.setFeedId(shareMsg.getFeedId());
                shareMessage.setFrom(shareMsg.getFrom());
                shareMessage.setImgHeight(shareMsg.getImgHeight());
                shareMessage.setImgWidth(shareMsg.getImgWidth());
                shareMessage.setOriginalType(shareMsg.getOriginalType());

                break;
            case 112:// 动态卡片消息
                // When the config disables these cards, dbMessage stays null and the message is
                // dropped by the null check below.
                if (!ConfigUtils.disableTaoBaoSyriBexMessage(mUserId)) {
                    if (!(msg instanceof IDynamicPackerMsg)) {
                        return null;
                    }
                    dbMessage = initDynamicMessage(msg, uid);
                }
                break;
            default:
                dbMessage = new Message();
                initMessage(dbMessage, msg, uid);
              dbMessage.setBlob(msg.getBlob());
              break;
        }
        // Null here means the branch chose not to build a message, so nothing further is copied.
        if (dbMessage == null) {
            return null;
        }
        // The server id and millisecond time come from different getters depending on the concrete
        // source class. Other IMsg implementations leave them at their defaults.
        if (msg instanceof Message) {
            Message message = (Message) msg;
            dbMessage.setRealMsgId(message.getRealMsgId());
            dbMessage.setMillisecondTime(message.getMillisecondTime());
        } else if (msg instanceof MessageItem) {
            MessageItem messageItem = (MessageItem) msg;
            dbMessage.setRealMsgId(messageItem.getRealMsgId());
            dbMessage.setMillisecondTime(messageItem.getMsgSendTimeMillis());
        }
        return dbMessage;
    }

    /**
     * Only "add" and "update" produce a message. "add" also takes biz_account from the ext-info
     * map and calls createAddExpand; "update" records the id of the original card it changes. Any
     * other op type returns null.
     */
    private Message initDynamicMessage(IMsg msg, String uid) {
        IDynamicPackerMsg dynamicMsg = (IDynamicPackerMsg) msg;
        if (TextUtils.equals(dynamicMsg.getOpType(), "add")) {
            AddDynamicMessage dynamicMessage = new AddDynamicMessage();
            initMessage(dynamicMessage, msg, uid);
            dynamicMessage.setBizType(dynamicMsg.getBizType());
            dynamicMessage.setBizUuid(dynamicMsg.getBizUuid());
            dynamicMessage.setOpType(dynamicMsg.getOpType());
            dynamicMessage.setTitle(dynamicMsg.getTitle());
            dynamicMessage.setBizAccount(dynamicMsg.getMsgExInfo().get("biz_account"));
            dynamicMessage.createAddExpand();
            return dynamicMessage;
        } else if (TextUtils.equals(dynamicMsg.getOpType(), "update")) {
            UpdateDynamicMessage dynamicMessage = new UpdateDynamicMessage();
            initMessage(dynamicMessage, msg, uid);
            dynamicMessage.setBizType(dynamicMsg.getBizType());
            dynamicMessage.setBizUuid(dynamicMsg.getBizUuid());
            dynamicMessage.setOpType(dynamicMsg.getOpType());
            dynamicMessage.setTitle(dynamicMsg.getTitle());
            dynamicMessage.setOriginMsgId(dynamicMsg.getOriginMsgId());
            return dynamicMessage;
        }
        return null;
    }

    /**
     * Copies the fields every sub-type shares, using uid as the author name rather than the author
     * id. It also reads optional values from the ext-info map and settles the @ flag and sent
     * state against mUserId.
     */
    @SuppressWarnings("deprecation")
    public void initMessage(Message dbMessage, IMsg msg, String uid) {
      dbMessage.setSubType(msg.getSubType());
      dbMessage.setAuthorId(msg.getAuthorId());
      dbMessage.setAuthorName(uid);
      dbMessage.setContent(msg.getContent());
      dbMessage.setMsgId(msg.getMsgId());
        dbMessage.setTime(msg.getTime());
        dbMessage.setMsgReadStatus(msg.getMsgReadStatus());
        dbMessage.setFrom(msg.getFrom());
        dbMessage.setSecurity(msg.getSecurity());
        dbMessage.setSecurityTips(msg.getSecurityTips());
        Map<String, String> infoMap = msg.getMsgExInfo();
        if (infoMap != null) {
            dbMessage.addMsgExInfo(infoMap);
            // 赋值parentId
            try {
                // feedback_info holds JSON, and its parent_id string is parsed to a long; for
                // example {"parent_id":"42"} sets parent id 42. Each ext-info block has its own
                // try, so bad data in one does not skip the others.
                String feedbackInfo = infoMap.get("feedback_info");
                if (!TextUtils.isEmpty(feedbackInfo)) {
                    JSONObject jsonObject = new JSONObject(feedbackInfo);
                    String parentId = jsonObject.optString("parent_id");
                    if (!TextUtils.isEmpty(parentId)) {
                        dbMessage.setParentId(Long.parseLong(parentId));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 赋值会话建议和会话上下文
            try {
                // suggestions and chat_context are stored as raw strings, and only when non-empty.
                String suggestInfo = infoMap.get("conversation_suggestions");
                if (!TextUtils.isEmpty(suggestInfo)) {
                    JSONObject jsonObject = new JSONObject(suggestInfo);
                    String suggestions = jsonObject.optString("suggestions");
                    if (!TextUtils.isEmpty(suggestions)) {
                        dbMessage.setSuggestions(suggestions);
                    }
                    String chatContext = jsonObject.optString("chat_context");
                    if (!TextUtils.isEmpty(chatContext)) {
                        dbMessage.setChatContext(chatContext);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 显示类型
            try {
                // show_type is an integer string mapped to the enum. A non-numeric value is caught
                // and logged, and the show type is left unchanged.
                String showTypeStr = infoMap.get("show_type");
                if (!TextUtils.isEmpty(showTypeStr))
                    dbMessage.setShowType(YWEnum.MessageShowType.valueOf(Integer.parseInt(showTypeStr)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // With no current user there is nothing to compare against, so the incoming flag is kept
        // as is.
        if (mUserId == null) {
            dbMessage.setAtFlag(msg.getAtFlag());
        } else {
            // The author is compared with the current user after both pass through tbIdToHupanId.
            if (!dbMessage.getAuthorId().equals(AccountUtils.tbIdToHupanId(mUserId))) {
                // 判断是否被@了
                boolean isAt = false;
                // The member list takes priority, and the plain user list is checked only when the
                // member list is null. A member map matches if any of its values equals the user
                // id in either form.
                if (msg.getAtMemberList() != null) {
                    for (HashMap<String, String> atmember : msg.getAtMemberList()) {
                        if (atmember.containsValue(mUserId)
                                || atmember.containsValue(AccountUtils.hupanIdToTbId(mUserId))) {
                            isAt = true;
                            break;
                        }
                    }
                } else if (msg.getAtUserList() != null) {
                    String userId = AccountUtils.hupanIdToTbId(mUserId);
                    for (String user : msg.getAtUserList()) {
                        if (TextUtils.equals(userId, AccountUtils.hupanIdToTbId(user))) {
                            isAt = true;
                            break;
                        }
                    }
                }
                // Evaluated as (flag == 1 && isAt) || flag == 2. Flag 1 with the user absent
                // becomes 0, flag 2 is kept whatever the lists hold, and any other flag becomes 0.
                if (msg.getAtFlag() == 1 && isAt || msg.getAtFlag() == 2) {
                    dbMessage.setAtFlag(msg.getAtFlag());
                } else {
                    dbMessage.setAtFlag(0);
                }
            } else if (dbMessage.getAuthorId().equals(AccountUtils.tbIdToHupanId(mUserId))) {
                // 自己发出的消息
                dbMessage.setAtFlag(msg.getAtFlag());
                // A message written by the current user is marked sent, and its flag is kept.
                dbMessage.setHasSend(YWMessageType.SendState.sended);
            }

        }
        dbMessage.setDirection(msg.getDirection());
        // 是否是回执消息

        dbMessage.setIsAtMsgAck(msg.isAtMsgAck());
        // @消息是否已读
        dbMessage.setAtMsgHasRead(msg.isAtMsgHasRead());
        // @回执消息中，关联的@消息的发送者id
        dbMessage.setAtMsgAckSendId(msg.getAtMsgAckUid());
        // @回执消息中，关联的@消息的uuid
        dbMessage.setAtMsgAckUUid(msg.getAtMsgAckUUid());
        dbMessage.setCustomMsgSubType(msg.getCustomMsgSubType());

        dbMessage.setAtMemberList(msg.getAtMemberList());
        // The offline flag exists only on IOfflineMsg sources.
        if (msg instanceof IOfflineMsg) {
            dbMessage.setOfflineMsgFlag(((IOfflineMsg) msg).getOfflineMsgFlag());
        }

    }

    /**
     * Resolves an md5-only image message. If the image is already known, its fields are copied in.
     * Otherwise the message is queued under the md5 so that getMd5CacheMsg can fill it in later.
     */
    private void getImageCacheMsg(String md5, Message msg) {
        Message image = wwImageCache.get(md5);
        if (image != null) {
            WxLog.d(TAG, "Type_MD5 imageCahce, md5 = " + md5 + ", msgId = " + msg.getMsgId());
            msg.setContent(image.getContent());
            msg.setPreviewUrl(image.getImagePreUrl());
            msg.setPlayTime(image.getPlayTime());
            msg.setFileSize(image.getFileSize());
            msg.setSubType(image.getSubType());
            msg.setWidth(image.getWidth());
            msg.setHeight(image.getHeight());
        } else {
            WxLog.d(TAG, "Type_MD5 md5Cahce, md5 = " + md5 + ", msgId = " + msg.getMsgId());
            // Content becomes the md5 so that the later content=? database query in getMd5CacheMsg
            // can find the stored row.
            msg.setContent(md5);
            // Several md5 messages can wait for the same image, so each md5 keeps a list.
            List<Message> msgs = wwMd5Cache.get(md5);
            if (msgs != null)
                msgs.add(msg);
            else {
                msgs = new ArrayList<Message>();
                msgs.add(msg);
                wwMd5Cache.put(md5, msgs);
            }
        }
    }

    /**
     * Builds a template from the image data, with sub-type 4 for gif content and 1 otherwise.
     * getMd5CacheMsg then copies it onto every message that referenced this md5. The returned list
     * can be empty.
     */
    protected List<Message> unpackImageContentMsg(IImageContentMsg msg) {
        Message message = new Message();
        // 判断是否是Gif图片
        if (WXUtil.isGif(msg.getContent())) {
            message.setSubType(4);
        } else {
            message.setSubType(1);
        }
        message.setPreviewUrl(msg.getImagePreUrl());
        message.setWidth(msg.getWidth());
        message.setHeight(msg.getHeight());
        message.setContent(msg.getContent());
        message.setFileSize(msg.getFileSize());
        return getMd5CacheMsg(msg.getMd5(), message);
    }

    private List<Message> getMd5CacheMsg(String md5, Message msg) {
        WxLog.d(TAG, "getMd5CacheMsg, md5 = " + md5 + ", msgId = " + msg.getMsgId());
        // Removing the list means each group of waiting messages is filled only once.
        List<Message> msgs = wwMd5Cache.remove(md5);// 将该md5对应的list移出缓存
        if (msgs != null) {
            WxLog.d(TAG, "getMd5CacheMsg, msg exist in Md5Cache!");
            for (Message message : msgs) {
                message.setSubType(msg.getSubType());
                message.setContent(msg.getContent());
                message.setPreviewUrl(msg.getImagePreUrl());
                message.setPlayTime(msg.getPlayTime());
                message.setFileSize(msg.getFileSize());
                message.setHeight(msg.getHeight());
                message.setWidth(msg.getWidth());
                // Each pending message is passed as both request and target, so the resolution and
                // show-type protocols read its own stored data.
                OriginalImageRelatedProcesser.reworkImageMessageBySendImageResolutionType(message, message);
                MessageShowTypeProtocolProcesser.reworkMessageShowType(message, message);
            }
            return msgs;
        } else {
            msgs = new ArrayList<Message>();
            WxLog.d(TAG, "getMd5CacheMsg, msg not exist in Md5Cache, query database!");
            Cursor cursor = null;
            try {
                // Nothing is waiting in memory, so stored rows whose content still equals the md5
                // are loaded and filled instead.
                cursor = DataBaseUtils.doContentResolverQueryWrapper(mContext, Constract.Messages.CONTENT_URI, mUserId,
                        null, "content=?", new String[] { md5 }, null);
                if (cursor != null && cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        Message queryMsg = new Message(cursor);// 这里不处理原图相关协议。查询出来，转换出来的Message，直接添加缩略图url即可。
                        queryMsg.setContent(msg.getContent());
                        queryMsg.setPreviewUrl(msg.getImagePreUrl());
                        queryMsg.setPlayTime(msg.getPlayTime());
                        queryMsg.setFileSize(msg.getFileSize());
                        queryMsg.setSubType(msg.getSubType());
                        queryMsg.setHeight(msg.getHeight());
                        queryMsg.setWidth(msg.getWidth());
                        msgs.add(queryMsg);
                    }
                    WxLog.d(TAG, "getMd5CacheMsg, msg exist in database!");
                } else {
                    // No message references this md5 yet. The image is remembered so that a later
                    // md5-only message resolves at once, and the list returned is empty.
                    wwImageCache.put(md5, msg);
                    WxLog.d(TAG, "getMd5CacheMsg, msg not exist in database, add msg to ImageCache");
                }
            } finally {
                if (cursor != null)
                    cursor.close();
            }
            return msgs;
        }
    }

    /**
     * 根据表情包索引，拼接gif表情包URL
     *
     * @param index
     * @return
     */
    private String getGifSmilyUrl(int index) {
        // Builds the URL for one smiley index from the two tables and the domain. Returns null
        // when either table is null or the index fails the range check.
        if (gifPaths != null && gifShortCuts != null) {
            if (index < 0 || index > gifPaths.length) {
                return null;
            }
            StringBuilder sb = new StringBuilder(64);
            sb.append(gifDomain).append(gifPaths[index]).append("?type=1&suffix=gif&width=80&height=80&fileId=")
                    .append(gifShortCuts[index]);

            return sb.toString();
        }
        return null;
    }

    /**
     * 根据md5值查找对应的gif表情包URL
     *
     * @param md5
     * @return
     */
    private String getGifSmilyUrl(String md5) {
        // Computed once per instance on first use, from the same URL format the index overload
        // builds.
        if (md5Values == null && gifPaths != null && gifShortCuts != null) {
            md5Values = new String[gifPaths.length];
            for (int i = 0, len = gifPaths.length; i < len; i++) {
                StringBuilder sb = new StringBuilder(64);
                sb.append(gifDomain).append(gifPaths[i])
                        .append("?type=1&suffix=gif&width=80&height=80&fileId=")
                        .append(gifShortCuts[i]);
                // The ".gif" suffix matches the form of sub-type 6 contents, which are checked
                // with endsWith(".gif") before this lookup: hash h is stored as h + ".gif".
                md5Values[i] = WXUtil.getMD5Value(sb.toString()) + ".gif";
            }
        }
        if (md5Values != null) {
            // Linear scan; the first matching index is turned back into its URL.
            for (int i = 0, len = md5Values.length; i < len; i++) {
                if (md5Values[i].equals(md5))
                    return getGifSmilyUrl(i);
            }
        }
        return null;
    }

    /**
     * 处理撤回消息<br>
     * 
     * @param msgList  当前会话页面的消息列表
     * @param msg 需要处理的撤回消息
     * @param conversationId 当前会话的标示符
     * @return Message 需要更新显示类型的消息
     */
    public Message unpackWithdrawMessage(List<YWMessage> msgList, List<IDBModel> idbModels, IMsg msg, String conversationId) {
        // Applies one withdrawal notice. It parses the notice, works out the target conversation
        // side, and collects matching messages from msgList and/or the database within the time
        // window. It marks them with sub-type 65360, returns one of them, and removes the rest
        // from both lists and the database. Returns null when the notice is malformed, not
        // addressed to this user, or matches nothing.
        String content = msg.getContent();
        String fromId = null;
        String toId = null;
        String msgIdStr = null;
        boolean needReturn = false;
        try {
            // The notice must carry fromid, toid and msgid. getString throws on a missing key, and
            // the catch below leaves needReturn false, so the method returns null.
            JSONObject json = new JSONObject(content);
            fromId = json.getString("fromid");
            toId = json.getString("toid");
            msgIdStr = json.getString("msgid");
            fromId = AccountUtils.tbIdToHupanId(fromId);
            toId = AccountUtils.tbIdToHupanId(toId);
            if (TextUtils.isEmpty(fromId) || TextUtils.isEmpty(toId) || TextUtils.isEmpty(msgIdStr)) {
                WxLog.e(TAG, "unpackWithdrawMessage fail, content = " + json.toString());
                return null;
            }
            needReturn = true;
        } catch (JSONException e) {
        }
        if (!needReturn)
            return null;
        String uId = AccountUtils.tbIdToHupanId(mUserId);
        String withDrawer = fromId;

        // A digits-only toId is taken as a tribe id and prefixed, e.g. "12345" becomes
        // "tribe12345".
        if (null != toId && TextUtils.isDigitsOnly(toId)) {
            toId = "tribe" + toId;
        } else if (!uId.equals(fromId)) {
            if (AccountUtils.getMainAccouintId(uId).equals(AccountUtils.getMainAccouintId(toId))) {
                toId = fromId;
            } else {
                return null;
            }
        }
        // Keys are msgId + toId + withdrawer, so the same message found in both the list and the
        // database is counted once.
        Map<String, Message> withdrawMsgs = new HashMap<String, Message>();
        // Loaded once from the "RevokeMessageTime" setting. If that yields 0, or there is no
        // account, 120 is used.
        if (mWithdrawTimeGap == 0 && mAccount != null) {
            mWithdrawTimeGap = mAccount.getInternalConfig().getCommonIntPrefs(mContext, "RevokeMessageTime");
        }
        if (mWithdrawTimeGap == 0)
            mWithdrawTimeGap = 120;
        boolean hascache = false;
        if (null != msgList && msgList.size() > 0) {
            // The loop walks a snapshot; the later removals act on the original msgList.
            List<YWMessage> listCopy = new ArrayList<YWMessage>(msgList);
            for (YWMessage ywMsg : listCopy) {
                // Assumes every entry in the list is a Message.
                Message appMsg = (Message) ywMsg;
                long originMsg = appMsg.getRealMsgId();
                long originMsgId = 0;
                // A real id of 0 means the match falls back to the local msgId. Any non-zero real
                // id sets hascache for the rest of the method, which also forces the database
                // query below.
                if (originMsg == 0) {
                    originMsgId = ywMsg.getMsgId();
                } else {
                    originMsgId = originMsg;
                    hascache = true;
                }
                // 注意：msgId有可能超过int的最大值，故使用long！
                if (originMsgId == Long.valueOf(msgIdStr) && ywMsg.getConversationId().equals(conversationId)
                        && ywMsg.getAuthorId().equals(fromId)) {
                    // The sub-type is set as soon as id, conversation and author match, even when
                    // the time check that follows rejects the message.
                    appMsg.setSubType(65360);
                    String wMsgId = appMsg.getMsgId() + toId + withDrawer;
                    // With a gap of 120 and a message time of 1000, a notice at 1100 gives |−100|
                    // ≤ 120 and is accepted, while a notice at 1200 gives 200 and is rejected.
                    if (Math.abs(appMsg.getTime() - msg.getTime()) <= mWithdrawTimeGap
                            && !withdrawMsgs.containsKey(wMsgId)) {
                        withdrawMsgs.put(ywMsg.getMsgId() + toId + withDrawer, appMsg);
                        // If no real id has been seen yet, the first accepted match ends the scan.
                        if (!hascache)
                            break;
                    }
                }

            }
        }

        // The database is searched when memory gave nothing, or when real ids were seen, so that
        // stored copies are collected as well.
        if (withdrawMsgs.size() == 0 || hascache) {
            StringBuilder where = new StringBuilder(64);
            where.append("messageRealId");
            where.append("=? and ");
            where.append("sendId");
            where.append("=? and ");
            where.append("conversationId");
            where.append("=? and ");
            where.append("mimeType");
            where.append("!=?");
            Cursor cursor = null;
            try {
                // Rows whose mimeType already equals 65360 are left out of the result.
                cursor = DataBaseUtils.doContentResolverQueryWrapper(mContext, Constract.Messages.CONTENT_URI, mUserId,
                        null, where.toString(), new String[] { msgIdStr, fromId, conversationId,
                                String.valueOf(65360) }, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        Message queryMsg = new Message(cursor);
                        String wMsgId = queryMsg.getMsgId() + toId + withDrawer;
                        // Same time window and de-duplication as the in-memory scan; the sub-type
                        // is set only on rows that pass both.
                        if (Math.abs(queryMsg.getTime() - msg.getTime()) <= mWithdrawTimeGap) {
                            if (!withdrawMsgs.containsKey(wMsgId)) {
                                queryMsg.setSubType(65360);
                                withdrawMsgs.put(wMsgId, queryMsg);
                            }
                        }

                    }
                }
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }

        WxLog.d("inetpush", "unpackWithdrawMessage, withdrawMsgsCount = " + withdrawMsgs.size());
        Message retMsg = null;
        // The first key the HashMap iterator yields, in unspecified order, becomes the result.
        // Every other match is removed from both lists and deleted from the database by messageId,
        // sendId and conversationId.
        if (withdrawMsgs.size() > 0) {
            Iterator<String> it = withdrawMsgs.keySet().iterator();
            retMsg = withdrawMsgs.get(it.next());
            while (it.hasNext()) {
                Message toDeleteMsg = withdrawMsgs.get(it.next());
                if (null != msgList) {
                    msgList.remove(toDeleteMsg);
                }
                if (null != idbModels) {
                    // Removal uses the Message's equals against the IDBModel entries.
                    idbModels.remove(toDeleteMsg);
                }
                StringBuilder whereDelete = new StringBuilder(64);
                whereDelete.append("messageId");
                whereDelete.append("=? and ");
                whereDelete.append("sendId");
                whereDelete.append("=? and ");
                whereDelete.append("conversationId");
                whereDelete.append("=?");
                DataBaseUtils.deleteValue(mContext, Constract.Messages.CONTENT_URI, mUserId, whereDelete.toString(),
                        new String[] { String.valueOf(toDeleteMsg.getMsgId()), toDeleteMsg.getAuthorId(),
                                toDeleteMsg.getConversationId() });
            }
        }

        return retMsg;
    }

    /**
     * 处理云端撤回消息<br>
     * 
     * @param msgList
     * @param conversationId
     */
    public void handleCloudWithdrawMessage(List<IMsg> msgList, String conversationId) {
        // Only sub-type 5 entries are treated as withdrawal notices. They are checked against the
        // database alone, since null lists are passed. Notices that come back null are gathered
        // first and removed after the loop, so msgList is not changed while it is being iterated.
        if (null != msgList && msgList.size() > 0) {
            List<IMsg> list = new ArrayList<IMsg>();
            for (IMsg ywMsg : msgList) {
                if (ywMsg.getSubType() == 5) {
                    if (unpackWithdrawMessage(null, null, ywMsg, conversationId) == null) {
                        list.add(ywMsg);
                    }
                }
            }
            if (list.size() > 0) {
                for (IMsg ywMsg : list) {
                    msgList.remove(ywMsg);
                }
            }
        }
    }
}
