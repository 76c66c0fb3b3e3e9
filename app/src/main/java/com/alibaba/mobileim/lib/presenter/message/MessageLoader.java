/*
 * Reads one account's chat messages from a content-provider message table and turns each cursor
 * row into a Message subtype, unpacking template, dynamic and share payloads and resizing image
 * preview URLs. The paging loaders query newest-first with a row limit and move the shared lower
 * time bound msgMinTime back after each page. They rely on a shared distinct-key set so a message
 * already handed out is not returned again, and clear() resets that set and the bound so paging
 * restarts from the newest rows. Mention data comes from two side tables: target user ids per
 * message, and per-conversation read counts and mention message ids. The two public async loaders
 * query on an AsyncTask and deliver to the callback in onPostExecute.
 */
package com.alibaba.mobileim.lib.presenter.message;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.helper.ImageMsgPacker;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.message.dynamic.DynamicMsgPacker;
import com.alibaba.mobileim.channel.message.dynamic.IDynamicPackerMsg;
import com.alibaba.mobileim.channel.message.share.ISharePackerMsg;
import com.alibaba.mobileim.channel.message.share.ShareMsgPacker;
import com.alibaba.mobileim.channel.message.template.ITemplatePackerMsg;
import com.alibaba.mobileim.channel.message.template.TemplateMsgPacker;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.config.ConfigUtils;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.gingko.presenter.contact.IContact;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.message.AddDynamicMessage;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.model.message.ShareMessage;
import com.alibaba.mobileim.lib.model.message.SystemMessage;
import com.alibaba.mobileim.lib.model.message.TemplateMessage;
import com.alibaba.mobileim.lib.model.message.YWSystemMessage;
import com.alibaba.mobileim.lib.model.provider.Constract;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.lib.presenter.contact.IContactManager;
import com.alibaba.util.MessageShowTypeProtocolProcesser;
import com.alibaba.util.OriginalImageRelatedBasicProcesser;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class MessageLoader {
    private static final String TAG = MessageLoader.class.getSimpleName();

    static {
        ReportUtil.addClassCallTime(-631168391);
    }

    protected static final int DEFAULT_COUNT = 20;

    /**
     * Maps a distinct key to its message. addToDistinct fills it only for YWMessage instances, and
     * getNormalMessageFromMsgDistinct reads it using the normal-message key layout.
     */
    protected Map<String, IMsg> mDistinctMap = Collections.synchronizedMap(new HashMap<String, IMsg>());
    /**
     * Every distinct key accepted so far by the deduplicating unpack path. A later row producing
     * the same key counts as a duplicate. Synchronized wrappers make each single add, get or clear
     * atomic.
     */
    protected Set<String> mDistinct = Collections.synchronizedSet(new HashSet<String>());
    protected Set<String> tribeSysIds = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Keys built from sender, author and sub type of system messages, used by loadSysMessage
     * instead of mDistinct to drop repeated system notices.
     */
    protected Set<String> sysMsgIds = Collections.synchronizedSet(new HashSet<String>());
    protected Context mContext;
    protected String mUserId;
    protected String mConversationId;
    /**
     * Time of the oldest message reached by paging so far. Zero means no bound, so the next page
     * starts at the newest rows.
     */
    protected long msgMinTime;
    protected YWConversationType mConversationType;
    protected EgoAccount mEgoAccount;
    protected IContactManager mContactManager;
    protected Account mWxAccount;
    protected long mTribeId;

    /**
     * Shared by all instances and created by the first conversation-bound constructor. While it is
     * null, unpackMessage skips the image preview rewrite.
     */
    protected static ImageMsgPacker mImageService;

    /**
     * Leaves conversation id, type and contact manager unset, so queries get no conversation
     * filter and getAuthorName does not look up contacts.
     */
    public MessageLoader(Context context, Account wxAccount) {
        mContext = context;
        mWxAccount = wxAccount;
        mEgoAccount = mWxAccount.getWXContext();
        mUserId = wxAccount.getLid();
    }

    /**
     * The main constructor for a single conversation; the image packer is created only if no
     * earlier instance made it.
     */
    public MessageLoader(Context context, Account wxAccount, String conversationId,
                         YWConversationType conversationType) {
        mContext = context;
        mUserId = wxAccount.getLid();
        mConversationId = conversationId;
        mConversationType = conversationType;
        mContactManager = wxAccount.getContactManager();
        mEgoAccount = wxAccount.getWXContext();
        mWxAccount = wxAccount;
        if (mImageService == null) {
            mImageService = new ImageMsgPacker(mContext);
        }
    }

    /**
     * Sets no account, so mEgoAccount and mWxAccount stay null; loadSysMessage then builds
     * SystemMessage with a null context.
     */
    public MessageLoader(Context context, String uid) {
        mContext = context;
        mUserId = uid;
    }

    /**
     * Runs the conversation constructor first, so the tribe id is the only extra state.
     */
    public MessageLoader(Context context, Account wxAccount, String conversationId,
                         YWConversationType conversationType, long tribeId) {
        this(context, wxAccount, conversationId, conversationType);
        mTribeId = tribeId;
    }

    /**
     * Uses this loader's own user id as the lid part of the key.
     */
    protected String getDistinctKey(String conversationId, IMsg msg) {
        return getDistinctKey(conversationId, msg, mUserId);
    }

    /**
     * 获取用来过滤重复消息的key
     */
    public static String getDistinctKey(String conversationId, IMsg msg, String lid) {
        // The conversation id prefix picks the key layout; a null id falls through to the normal
        // layout. Example: conversation "abc", message id 5, author "u1", lid "me" gives
        // "abc5u1me".
        if (conversationId != null && conversationId.startsWith("sysTribe"))//系统推送需要特殊处理
            return getDistinctKeyForSystemTribeMsg(conversationId, msg, lid);
        else if (conversationId != null && conversationId.startsWith("sysfrdreq")) {
            return getDistinctKeyForSystemFriendReqMsg(conversationId, msg, lid);
        } else
            return getDistinctKeyForNormalMsg(conversationId, msg.getMsgId(), msg.getAuthorId(), lid);
    }

    /**
     * Uses the author and message time instead of a message id, so two requests from the same
     * author with the same time produce one key and the second is treated as a duplicate.
     */
    private static String getDistinctKeyForSystemFriendReqMsg(String conversationId, IMsg msg, String lid) {
        StringBuilder keyBuilder = new StringBuilder(64);
        keyBuilder.append(conversationId);//消息所属的conversation
        keyBuilder.append(msg.getAuthorId());
        keyBuilder.append(msg.getTime());
        keyBuilder.append(lid);
        return keyBuilder.toString();
    }

    //区分每条系统消息
    private static String getDistinctKeyForSystemTribeMsg(String conversationId, IMsg msg, String lid) {
        // Neither time nor message id is part of this key, so notices with the same sender,
        // author, sub type (and tribe info, for YWSystemMessage) share one key however often they
        // arrive.
        StringBuilder keyBuilder = new StringBuilder(64);
        keyBuilder.append(conversationId);//消息所属的conversation
        keyBuilder.append(msg.getFrom());
        keyBuilder.append(msg.getAuthorId());
        keyBuilder.append(msg.getSubType());
        if (msg instanceof YWSystemMessage) {
            keyBuilder.append(((YWSystemMessage) msg).getTribeInfo());
        }
        keyBuilder.append(lid);
        return keyBuilder.toString();
    }

    /**
     * Parts are joined with no separator and null parts become "null", matching the keys that
     * addToDistinct stored for normal messages.
     */
    private static String getDistinctKeyForNormalMsg(String conversationId, long msgId,
                                                     String authorId, String lid) {
        StringBuilder keyBuilder = new StringBuilder(64);
        keyBuilder.append(conversationId);
        keyBuilder.append(msgId);
        keyBuilder.append(authorId);
        keyBuilder.append(lid);
        return keyBuilder.toString();
    }

    /**
     * Returns null when the message was never accepted by addToDistinct or was not a YWMessage.
     */
    public IMsg getNormalMessageFromMsgDistinct(String conversationId, long msgId,
                                                String authorId, String lid) {
        String key = getDistinctKeyForNormalMsg(conversationId, msgId, authorId, lid);
        return mDistinctMap.get(key);
    }

    /**
     * Matches on message id, sender and conversation without a deleted filter, and unpacks with
     * deduplication off, so fetching one message does not record or consume its distinct key. Only
     * the first unpacked row is returned, or null when none matches.
     */
    public YWMessage loadOneMessage(String conversationId, long msgId, String sendId) {
        StringBuilder builder = new StringBuilder(64).append("messageId").append("=? and ")
                .append("sendId").append("=? and ").append("conversationId").append("=?");
        Cursor cursor = null;
        try {
            cursor = DataBaseUtils.doContentResolverQueryWrapper(mContext, Constract.Messages.CONTENT_URI,
                    mUserId, null, builder.toString(),
                    new String[]{String.valueOf(msgId), sendId, conversationId}, "time desc, _id desc ");
            if (cursor != null && cursor.getCount() > 0) {
                List<Message> list = new ArrayList<Message>();
                unpackMessage(list, cursor, false, false);
                if (list.size() > 0) {
                    return list.get(0);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Shorthand for a backward page that excludes deleted rows.
     */
    private Cursor getCursor(int count, long lowestTime) {
        return getCursor(count, lowestTime, true, true);
    }

    /**
     * Always excludes deleted rows and can narrow to one sender. With a positive bound, forward
     * means strictly older (time<bound) and otherwise time at or after the bound. The limit is
     * appended to the sort string, e.g. count 20 gives "time desc, _id desc limit 20".
     */
    private Cursor getCursor(int count, long lowestTime, String fromId, boolean isForward) {
        List<String> selectionArgs = new ArrayList<String>();
        String selection = "";
        selection += "deleted=? ";
        selectionArgs.add("0");
        if (!TextUtils.isEmpty(mConversationId)) {
            selection += " and conversationId=?";
            selectionArgs.add(mConversationId);
        }
        if (lowestTime > 0) {
            if (isForward) {
                selection += " and time<?";
            } else {
                selection += " and time>=?";
            }
            selectionArgs.add(String.valueOf(lowestTime));
        }
        if (!TextUtils.isEmpty(fromId)) {
            selection += " and sendId=?";
            selectionArgs.add(fromId);
        }
        return DataBaseUtils.doContentResolverQueryWrapper(mContext,
                Constract.Messages.CONTENT_URI, mUserId, null, selection,
                selectionArgs.toArray(new String[selectionArgs.size()]),
                "time desc, _id desc limit " + count);
    }

    /**
     * Each clause is prefixed with " and " only when something precedes it. With isMyself false,
     * no conversation id and a zero bound, the selection stays empty and the newest count rows of
     * the whole table match, deleted ones included.
     */
    private Cursor getCursor(int count, long lowestTime, boolean isForward, boolean isMyself) {
        List<String> selectionArgs = new ArrayList<String>();
        String selection = "";
        if (isMyself) {
            selection += "deleted=? ";
            selectionArgs.add("0");
        }
        if (!TextUtils.isEmpty(mConversationId)) {
            if (!TextUtils.isEmpty(selection)) {
                selection += " and ";
            }
            selection += "conversationId=?";
            selectionArgs.add(mConversationId);
        }
        if (lowestTime > 0) {
            if (!TextUtils.isEmpty(selection)) {
                selection += " and ";
            }
            if (isForward) {
                selection += "time<?";
            } else {
                selection += "time>=?";
            }
            selectionArgs.add(String.valueOf(lowestTime));
        }

        return DataBaseUtils.doContentResolverQueryWrapper(mContext,
                Constract.Messages.CONTENT_URI, mUserId, null, selection,
                selectionArgs.toArray(new String[selectionArgs.size()]),
                "time desc, _id desc limit " + count);
    }

    /**
     * Has no time bound, so every call reads the newest count undeleted rows of the conversation.
     */
    private Cursor getDBAtCursor(int count) {
        List<String> selectionArgs = new ArrayList<String>();
        String selection = "";
        selection += "deleted=? ";
        selectionArgs.add("0");
        if (!TextUtils.isEmpty(mConversationId)) {
            selection += " and conversationId=?";
            selectionArgs.add(mConversationId);
        }
        return DataBaseUtils.doContentResolverQueryWrapper(mContext,
                Constract.Messages.CONTENT_URI, mUserId, null, selection,
                selectionArgs.toArray(new String[selectionArgs.size()]),
                "time desc, _id desc limit " + count);
    }

    /**
     * Pages backward from msgMinTime. Each round asks for count rows, unpacks them with
     * deduplication, and moves msgMinTime to the list head, which is the oldest row because rows
     * are inserted at index 0. The next count is the number of rows that were duplicates, so the
     * loop refills them. Example: request 20, cursor gives 20 with 3 duplicates, 17 are added, and
     * the next query asks for 3 rows older than the new bound. It stops on an empty cursor, no
     * duplicates, or after 101 rounds.
     */
    protected List<Message> loadMessages(int countRequested, final boolean isForward, final boolean excludeDeleted) {
        List<Message> list = new LinkedList<Message>();
        int count = countRequested;
        Cursor cursor = null;
        int tryTime = 0;
        do {
            tryTime++;
            final int originLength = list.size();
            try {
                cursor = getCursor(count, msgMinTime, isForward, excludeDeleted);
                if (cursor == null || cursor.getCount() <= 0) {
                    break;
                }
                unpackMessage(list, cursor, true);
                final int added = list.size() - originLength;
                if (list.size() > 0) {
                    msgMinTime = list.get(0).getTime();
                }
                count = cursor.getCount() - added;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } while (count > 0 && tryTime <= 100);
        return list;
    }

    /**
     * Builds SystemMessage objects directly and filters them through sysMsgIds, appending in
     * cursor order, so this list is newest first. Because unpacked counts every row of the cursor,
     * count becomes zero after the first query and the loop makes one pass. msgMinTime ends at the
     * last, oldest row.
     */
    protected List<Message> loadSysMessage(int countRequested) {
        List<Message> list = new LinkedList<Message>();
        int count = countRequested;
        Cursor cursor = null;
        do {
            try {
                cursor = getCursor(count, msgMinTime);
                if (cursor == null || cursor.getCount() <= 0) {
                    break;
                }
                int unpacked = 0;
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    SystemMessage msg = new SystemMessage(cursor, mWxAccount != null ? mWxAccount.getWXContext() : null);
                    // Same sender, author and sub type means the same notice, whatever its time.
                    String key = msg.getFrom() + msg.getAuthorId() + msg.getSubType();
                    final boolean added = sysMsgIds.add(key);
                    if (added) {
                        list.add(msg);
                    }
                    unpacked++;
                    msgMinTime = msg.getTime();
                    cursor.moveToNext();
                }
                count = cursor.getCount() - unpacked;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } while (count > 0);
        return list;
    }

    /**
     * Same retry scheme as loadMessages, but the query has no time bound, so msgMinTime is written
     * here but not read by this query.
     */
    protected List<Message> loadAtMessages(int countRequested) {
        List<Message> list = new LinkedList<Message>();
        int count = countRequested;
        Cursor cursor = null;
        int tryTime = 0;
        do {
            tryTime++;
            final int originLength = list.size();
            try {
                cursor = getDBAtCursor(count);
                if (cursor == null || cursor.getCount() <= 0) {
                    break;
                }
                unpackMessage(list, cursor, true);
                final int added = list.size() - originLength;
                if (list.size() > 0) {
                    msgMinTime = list.get(0).getTime();
                }
                count = cursor.getCount() - added;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } while (count > 0 && tryTime <= 100);
        return list;
    }

    /**
     * Picks the Message subtype from each row's mimeType and unpacks its payload, then inserts
     * every kept row at index 0 so a newest-first cursor yields an oldest-first list. With
     * hasReachLocalNewestMsg set, the row's distinct key is recorded; a row whose key already
     * exists is dropped only when isLog is true, and with isLog false it is still added. The
     * show-type rework runs on every row, kept or not.
     */
    private void unpackMessage(List<Message> list, Cursor cursor, boolean isLog, boolean hasReachLocalNewestMsg) {
        WxLog.d(TAG, "cursor count" + cursor.getCount());
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            final int mimeType = cursor.getInt(cursor.getColumnIndex("mimeType"));
            Message msg = null;
            // Template rows prefer the stored blob and fall back to parsing the content text.
            if (mimeType == 65 || mimeType == 211) {
                msg = new TemplateMessage(cursor, mEgoAccount);
                if (null != msg.getBlob()) {
                    // Converts the blob bytes with the platform default charset.
                    String blobStr = new String(msg.getBlob());
                    int blobVersion = new TemplateMsgPacker((ITemplatePackerMsg) msg).unpackData(blobStr);
                    //blob无法解析时清掉并写回数据库
                    if (blobVersion <= 0) {
                        msg.setBlob(null);
                        updateToDB(msg);
                    }
                } else if (!TextUtils.isEmpty(msg.getContent())) {
                    new TemplateMsgPacker((ITemplatePackerMsg) msg).unpackData(msg.getContent());
                }
            } else if (mimeType == 112 && !ConfigUtils.disableTaoBaoSyriBexMessage(mUserId)) {
                msg = new AddDynamicMessage(cursor, mEgoAccount);
                int blobVersion = new DynamicMsgPacker((IDynamicPackerMsg) msg).unpackData(msg.getContent());
                // Here the blob is cleared only in memory and not written back, unlike the
                // template branch.
                if (blobVersion == 0) {
                    msg.setBlob(null);
                }
            } else if (mimeType == 55) {
                msg = new ShareMessage(cursor, mEgoAccount);
                String content = msg.getContent();
                if (!TextUtils.isEmpty(content)) {
                    new ShareMsgPacker((ISharePackerMsg) msg).unpackData(content);
                }
            } else {
                // Every other mime type becomes a plain Message, which may carry mention flags and
                // image data.
                msg = new Message(cursor, mEgoAccount);
                if (msg.getAtFlag() == 1) {
                    // The own id is compared both as stored and after tbIdToHupanId conversion, so
                    // self-sent mentions match under either id form.
                    if (mUserId.equals(msg.getAuthorId())
                            || TextUtils.equals(AccountUtils.tbIdToHupanId(mUserId), msg.getAuthorId())) {
                        Cursor atCursor = null;
                        try {
                            atCursor = getAtTargetsCursor(String.valueOf(msg.getMsgId()));
                            List<String> targets = getAtTargets(atCursor);
                            msg.setAtUserList(targets);
                        } finally {
                            if (atCursor != null) {
                                atCursor.close();
                            }
                        }
                    }
                }
                // Any positive mention flag loads read state, while target lists above need flag 1
                // and authorship by this user.
                if (msg.getAtFlag() > 0) {
                    setReadUnreadCount(msg);
                }
                // Applies only to sub type 1 with non-empty content and an http preview URL that
                // does not yet contain "thumb_width"; the rewritten URL and any new size are
                // persisted through updateToDB.
                if (msg.getSubType() == 1 && mImageService != null && !TextUtils.isEmpty(msg.getImagePreUrl()) && !TextUtils.isEmpty(msg.getContent())
                        && msg.getImagePreUrl().startsWith("http") && msg.getImagePreUrl().indexOf("thumb_width") < 0) {
                    // Known dimensions give the thumbnail size directly; otherwise the size is
                    // derived from the content and stored as width and height as well.
                    if (msg.getWidth() > 0 && msg.getHeight() > 0) {
                        Rect originSize = new Rect(0, 0, msg.getWidth(), msg.getHeight());
                        Rect thumbnailSize = mImageService.getPreImageSize(originSize);
                        msg.setPreviewUrl(OriginalImageRelatedBasicProcesser.generateNewSizeThumnailImageUrl(msg.getImagePreUrl(), thumbnailSize.width(), thumbnailSize.height()));
                        updateToDB(msg);
                    } else {
                        Rect originSize = msg.generateImageSize(msg.getContent());
                        Rect thumbnailSize = mImageService.getPreImageSize(originSize);
                        msg.setWidth(originSize.width());
                        msg.setHeight(originSize.height());
                        msg.setPreviewUrl(OriginalImageRelatedBasicProcesser.generateNewSizeThumnailImageUrl(msg.getImagePreUrl(), thumbnailSize.width(), thumbnailSize.height()));
                        updateToDB(msg);
                    }
                }
            }
            final boolean added;
            if (hasReachLocalNewestMsg) {
                String key = getDistinctKey(msg.getConversationId(), msg);
                added = addToDistinct(key, msg);
                if (!added && isLog) {
                    WxLog.d(TAG, "msg duplicate" + msg.getMsgId());
                } else {
                    msg.setAuthorName(getAuthorName(msg.getAuthorId(), msg.getAuthorName()));
                    list.add(0, msg);
                }
            } else {
                msg.setAuthorName(getAuthorName(msg.getAuthorId(), msg.getAuthorName()));
                list.add(0, msg);
            }
            MessageShowTypeProtocolProcesser.reworkMessageToSetShowTypeByURL(msg);
            msg.setContent(MessageShowTypeProtocolProcesser.reworkURLBasedOnShowType(msg, msg.getShowType()));
            cursor.moveToNext();
        }
    }

    /**
     * Returns true only when the key was new; only YWMessage instances become reachable through
     * mDistinctMap.
     */
    protected boolean addToDistinct(String key, IMsg msg) {
        final boolean added = mDistinct.add(key);
        if (added && msg instanceof YWMessage) {
            mDistinctMap.put(key, msg);
        }
        return added;
    }

    /**
     * Deduplication is on by default for callers that pass only the log flag.
     */
    private void unpackMessage(List<Message> list, Cursor cursor, boolean isLog) {
        unpackMessage(list, cursor, isLog, true);
    }

    /**
     * Reads the uid column of each row in cursor order; the caller closes the cursor.
     */
    private List<String> getAtTargets(Cursor cursor) {
        List<String> targets = new ArrayList<String>();
        WxLog.d(TAG, "atTargets userids cursor count" + cursor.getCount());
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            int uidIndex = cursor.getColumnIndex("uid");
            String uid = cursor.getString(uidIndex);
            targets.add(uid);
            cursor.moveToNext();
        }
        return targets;
    }

    /**
     * All at-user rows for one message id; the sort is on that same id, so it does not order rows
     * within one message.
     */
    private Cursor getAtTargetsCursor(String msgId) {
        List<String> selectionArgs = new ArrayList<String>();
        selectionArgs.add(msgId);
        return DataBaseUtils.doContentResolverQueryWrapper(mContext,
                Constract.AtUserList.CONTENT_URI, mUserId, null, "atMsgId=? ",
                selectionArgs.toArray(new String[selectionArgs.size()]), "atMsgId desc");
    }

    /**
     * Reads only the first matching row. The author sees read and unread counts; anyone else gets
     * a read flag that is true only when readState is 1. The author check here compares the raw id
     * only.
     */
    private void setReadUnreadCount(Message msg) {
        Cursor relatedCursor = null;
        try {
            relatedCursor = DataBaseUtils.doContentResolverQueryWrapper(mContext, Constract.AtMessageRelated.CONTENT_URI, mUserId, new String[]{"readCount", "unReadCount", "readState"}, "msgId =? and conversationId =? and senderId = ?",
                    new String[]{String.valueOf(msg.getMsgId()), msg.getConversationId(), msg.getAuthorId()}, null);
            if (relatedCursor != null && relatedCursor.moveToFirst()) {
                int unreadcount = relatedCursor.getInt(relatedCursor.getColumnIndex("unReadCount"));
                int readcount = relatedCursor.getInt(relatedCursor.getColumnIndex("readCount"));
                int readState = relatedCursor.getInt(relatedCursor.getColumnIndex("readState"));
                if (mUserId.equals(msg.getAuthorId())) {
                    msg.setReadCount(readcount);
                    msg.setUnreadCount(unreadcount);
                } else {
                    msg.setAtMsgHasRead(readState == 1 ? true : false);
                }
            }
        } finally {
            if (relatedCursor != null) {
                relatedCursor.close();
            }
        }
    }

    /**
     * Contacts are looked up only in P2P and SHOP conversations that have a contact manager. If
     * the result is empty, the stored name is kept, or when that is empty too the short user id is
     * used. Example: P2P, contact not found, stored name "" gives getShortUserID(authorId).
     */
    protected String getAuthorName(String authorId, String oldName) {
        String name = oldName;
        if ((mConversationType == YWConversationType.P2P
                || mConversationType == YWConversationType.SHOP)
                && mContactManager != null) {
            IContact contact = mContactManager.getContact(authorId);
            if (contact != null) {
                name = contact.getShowName();
            }
        }
        if (TextUtils.isEmpty(name)) {
            if (TextUtils.isEmpty(oldName)) {
                name = AccountUtils.getShortUserID(authorId);
            } else {
                name = oldName;
            }
        }
        return name;
    }

    /**
     * Inclusive upper time bound, skips messages the caller already holds and deleted rows, and
     * takes the newest count. Keys are recorded, but isLog false means duplicates are still
     * returned. Any exception is logged and whatever was unpacked before it is returned.
     */
    protected List<Message> getFromLocal(long lastMsgTime, List<Message> alreadyExistMsg, int count) {
        List<String> selectionArgs = new ArrayList<String>();
        StringBuilder builder = new StringBuilder();
        builder.append("conversationId=?");
        selectionArgs.add(mConversationId);
        if (lastMsgTime > 0) {
            builder.append(" and ").append("time<=?");
            selectionArgs.add(String.valueOf(lastMsgTime));
        }
        List<Message> list = new ArrayList<Message>();
        Cursor cursor = null;
        try {
            cursor = getDBCursor(builder, selectionArgs, alreadyExistMsg, count);
            if (cursor != null && cursor.getCount() > 0) {
                unpackMessage(list, cursor, false);
            }
        } catch (Exception e) {
            WxLog.e("SQLiteException", e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Restricts to the inclusive window from startTime to endTime only when endTime is positive;
     * otherwise the whole conversation is searched.
     */
    protected List<Message> getFromLocal(long endTime, long startTime, List<Message> alreadyExistMsg, int count) {
        List<String> selectionArgs = new ArrayList<String>();
        StringBuilder builder = new StringBuilder();
        builder.append("conversationId=?");
        selectionArgs.add(mConversationId);
        if (endTime > 0) {
            builder.append(" and ").append("time<=?");
            selectionArgs.add(String.valueOf(endTime));
            builder.append(" and ").append("time>=?");
            selectionArgs.add(String.valueOf(startTime));
        }
        List<Message> list = new ArrayList<Message>();
        Cursor cursor = null;
        try {
            cursor = getDBCursor(builder, selectionArgs, alreadyExistMsg, count);
            if (cursor != null && cursor.getCount() > 0) {
                unpackMessage(list, cursor, false);
            }
        } catch (Exception e) {
            WxLog.e("SQLiteException", e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Same window and limit rules as getFromLocal, but returns only rows marked deleted.
     */
    protected List<Message> getDeletedMessageFromLocal(long endTime, long startTime, int count) {
        List<Message> list = new ArrayList<Message>();
        Cursor cursor = null;
        try {
            cursor = getDeletedMessageCursor(endTime, startTime, count);
            if (cursor != null && cursor.getCount() > 0) {
                unpackMessage(list, cursor, false);
            }
        } catch (Exception e) {
            WxLog.e("SQLiteException", e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Unlike getDBCursor, this selection requires deleted = 1.
     */
    private Cursor getDeletedMessageCursor(long endTime, long startTime, int count) {
        List<String> selectionArgs = new ArrayList<String>();
        StringBuilder builder = new StringBuilder();
        builder.append("conversationId=?");
        selectionArgs.add(mConversationId);
        if (endTime > 0) {
            builder.append(" and ").append("time<=?");
            selectionArgs.add("" + endTime);
            builder.append(" and ").append("time>=?");
            selectionArgs.add("" + startTime);
        }
        builder.append(" and ").append("deleted = ?");
        selectionArgs.add("1");
        return DataBaseUtils.doContentResolverQueryWrapper(mContext, Constract.Messages.CONTENT_URI,
                mUserId, null, builder.toString(),
                selectionArgs.toArray(new String[selectionArgs.size()]),
                "time desc, _id desc limit " + count);
    }

    /**
     * Has no row limit and no exclusion list, so every undeleted row in the window is read.
     */
    protected List<Message> getFromLocal(long lastMsgTime, long startTime) {
        List<String> selectionArgs = new ArrayList<String>();
        StringBuilder builder = new StringBuilder();
        builder.append("conversationId=?");
        selectionArgs.add(mConversationId);
        if (lastMsgTime > 0) {
            builder.append(" and ").append("time<=?");
            selectionArgs.add(String.valueOf(lastMsgTime));
            builder.append(" and ").append("time>=?");
            selectionArgs.add(String.valueOf(startTime));
        }
        List<Message> list = new ArrayList<Message>();
        Cursor cursor = null;
        try {
            cursor = getDBCursor(builder, selectionArgs);
            if (cursor != null && cursor.getCount() > 0) {
                unpackMessage(list, cursor, false);
            }
        } catch (Exception e) {
            WxLog.e("SQLiteException", e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Anchors on the first message the caller already holds and ignores direction (-1). The
     * callback fires only when exactly count messages were found; on fewer, only the return value
     * carries them. Only SQLiteException is caught here.
     */
    protected List<Message> getAtMsgFromLocal(IWxCallback callback, List<YWMessage> alreadyExistMsg, int count) {
        List<Message> list = new ArrayList<Message>();
        List<String> selectionArgs = new ArrayList<String>();
        StringBuilder builder = new StringBuilder();
        Cursor cursor = null;
        try {
            if (alreadyExistMsg != null && alreadyExistMsg.size() > 0) {
                YWMessage firstMsg = alreadyExistMsg.get(0);
                cursor = getDBAtCursor(builder, selectionArgs, firstMsg, -1, count);
            } else {
                cursor = getDBAtCursor(builder, selectionArgs, null, -1, count);
            }
            if (cursor != null && cursor.getCount() > 0) {
                unpackMessage(list, cursor, false);
            }
        } catch (SQLiteException e) {
            WxLog.e("SQLiteException", e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
        if (list.size() == count) {
            callback.onSuccess(list);
        }
        return list;
    }

    /**
     * Same as the variant above, but a direction of zero or more also filters mention rows by that
     * direction.
     */
    protected List<Message> getAtMsgFromLocal(IWxCallback callback, List<YWMessage> alreadyExistMsg, int direction, int count) {
        List<Message> list = new ArrayList<Message>();
        List<String> selectionArgs = new ArrayList<String>();
        StringBuilder builder = new StringBuilder();
        Cursor cursor = null;
        try {
            if (alreadyExistMsg != null && alreadyExistMsg.size() > 0) {
                YWMessage firstMsg = alreadyExistMsg.get(0);
                cursor = getDBAtCursor(builder, selectionArgs, firstMsg, direction, count);
            } else {
                cursor = getDBAtCursor(builder, selectionArgs, null, direction, count);
            }
            if (cursor != null && cursor.getCount() > 0) {
                unpackMessage(list, cursor, false);
            }
        } catch (SQLiteException e) {
            WxLog.e("SQLiteException", e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
        if (list.size() == count) {
            callback.onSuccess(list);
        }
        return list;
    }

    /**
     * Adds one "messageId !=?" clause and argument per message already held, then excludes deleted
     * rows. The builder and argument list are modified in place.
     */
    private Cursor getDBCursor(StringBuilder builder, List<String> selectionArgs, List<Message> alreadyExistMsg, int count) {
        if (builder == null) {
            return null;
        }
        if (alreadyExistMsg != null) {
            for (Message msg : alreadyExistMsg) {
                builder.append(" and ").append("messageId !=?");
                selectionArgs.add(String.valueOf(msg.getMsgId()));

                IMChannel.DEBUG.booleanValue();
            }
        }
        builder.append(" and ");

        builder.append("deleted = ?");
        selectionArgs.add("0");

        return DataBaseUtils.doContentResolverQueryWrapper(mContext, Constract.Messages.CONTENT_URI, mUserId, null,
                builder.toString(), selectionArgs.toArray(new String[selectionArgs.size()]), "time desc, _id desc limit " + count);
    }


    /**
     * No limit, so the caller receives every matching undeleted row.
     */
    private Cursor getDBCursor(StringBuilder builder, List<String> selectionArgs) {
        if (builder == null) {
            return null;
        }
        builder.append(" and ").append("deleted = ?");
        selectionArgs.add("0");
        return DataBaseUtils.doContentResolverQueryWrapper(mContext, Constract.Messages.CONTENT_URI, mUserId, null,
                builder.toString(), selectionArgs.toArray(new String[selectionArgs.size()]), "time desc, _id desc");
    }

    /**
     * Works in two steps. It first collects mention message ids from the related table for this
     * conversation, optionally before the anchor's id and in one direction, into msgIds, which
     * then serves as the argument list. Example: ids 7 and 9 give "(messageId=? or messageId=?)
     * and time>?" with arguments "7", "9" and the time bound. Callers pass an empty builder, so
     * the selection starts with the parenthesis.
     */
    private Cursor getDBAtCursor(StringBuilder builder, List<String> msgIds, YWMessage msg, int direction, int count) {
        if (builder == null) {
            return null;
        }
        Cursor msgCursor = null;
        // A negative direction means no direction filter on the related table.
        if (direction < 0) {
            if (msg == null) {
                msgCursor = DataBaseUtils.doContentResolverQueryWrapper(mContext,
                        Constract.AtMessageRelated.CONTENT_URI, mUserId,
                        new String[]{"msgId"},
                        "conversationId=?",
                        new String[]{mConversationId}, null);
            } else {
                long msgId = msg.getMsgId();
                msgCursor = DataBaseUtils.doContentResolverQueryWrapper(mContext,
                        Constract.AtMessageRelated.CONTENT_URI, mUserId,
                        new String[]{"msgId"},
                        "conversationId=? and msgId<?",
                        new String[]{mConversationId, String.valueOf(msgId)}, null);
            }
        } else {
            if (msg == null) {
                msgCursor = DataBaseUtils.doContentResolverQueryWrapper(mContext,
                        Constract.AtMessageRelated.CONTENT_URI, mUserId,
                        new String[]{"msgId"},
                        "conversationId=? and direction=?",
                        new String[]{mConversationId, String.valueOf(direction)}, null);
            } else {
                long msgId = msg.getMsgId();
                msgCursor = DataBaseUtils.doContentResolverQueryWrapper(mContext,
                        Constract.AtMessageRelated.CONTENT_URI, mUserId,
                        new String[]{"msgId"},
                        "conversationId=? and msgId<? and direction=?",
                        new String[]{mConversationId, String.valueOf(msgId), String.valueOf(direction)}, null);
            }
        }
        if (msgCursor != null && msgCursor.moveToFirst()) {
            do {
                String data = msgCursor.getString(msgCursor
                        .getColumnIndex("msgId"));
                msgIds.add(data);
            } while (msgCursor.moveToNext());
        }
        if (msgCursor != null) {
            msgCursor.close();
        }
        // No mention rows means no cursor, and callers then return an empty list.
        if (msgIds.size() == 0) {
            return null;
        }

        // group the id alternatives so the time limit applies to all of them
        builder.append("(");
        for (int i = 0; i < msgIds.size(); i++) {
            if (i < msgIds.size() - 1) {
                builder.append("messageId").append("=?").append(" or ");
            } else {
                builder.append("messageId").append("=?");
            }
        }
        builder.append(")");
        //只取时间下限之后的消息
        builder.append(" and ").append("time").append(">?");
        // The lower bound is the server time divided by 1000 minus a fixed offset, and it is added
        // last to match the final placeholder.
        msgIds.add(String.valueOf(mEgoAccount.getServerTime() / 1000L - 311040000L));
        return DataBaseUtils.doContentResolverQueryWrapper(mContext, Constract.Messages.CONTENT_URI, mUserId, null,
                builder.toString(), msgIds.toArray(new String[msgIds.size()]), "time desc limit " + count);
    }

    /**
     * Matches the row by message id, sender and conversation, and writes every value from
     * getContentValues.
     */
    protected void updateToDB(Message msg) {
        StringBuilder builder = new StringBuilder(64).append("messageId").append("=? and ")
                .append("sendId").append("=? and ").append("conversationId").append("=?");
        DataBaseUtils.updateValue(mContext, Constract.Messages.CONTENT_URI, mUserId,
                builder.toString(), new String[]{String.valueOf(msg.getMsgId()), msg.getAuthorId(),
                        msg.getConversationId()}, msg.getContentValues());
    }

    /**
     * Resets paging and deduplication so the next load starts at the newest rows; mDistinctMap is
     * not cleared here.
     */
    protected void clear() {
        mDistinct.clear();
        sysMsgIds.clear();
        msgMinTime = 0;
        tribeSysIds.clear();
        sysMsgIds.clear();
    }

    /**
     * Runs one backward query on an AsyncTask without deduplication and without touching
     * msgMinTime, then hands the oldest-first list to the callback on the main thread. A positive
     * msgTimeLowerBound returns only rows strictly older than it.
     */
    public void loadLatestMessagesFromDB(final int countRequested, final long msgTimeLowerBound, final IWxCallback callback) {
        new AsyncTask<Void, Void, List<Message>>() {

            @Override
            protected List<Message> doInBackground(Void... params) {
                List<Message> list = new LinkedList<Message>();
                Cursor cursor = null;
                try {
                    cursor = getCursor(countRequested, msgTimeLowerBound, true, true);
                    if (cursor != null && cursor.getCount() > 0) {
                        unpackMessage(list, cursor, false, false);
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                return list;
            }

            @Override
            protected void onPostExecute(List<Message> result) {
                super.onPostExecute(result);
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

        }.execute();
    }

    /**
     * Same as loadLatestMessagesFromDB but limited to rows whose sendId equals fromId; an empty
     * fromId adds no sender filter.
     */
    public void loadLatestMessagesFromDBWithSendId(final int countRequested, final long msgTimeLowerBound, final String fromId, final IWxCallback callback) {
        new AsyncTask<Void, Void, List<Message>>() {

            @Override
            protected List<Message> doInBackground(Void... params) {
                List<Message> list = new LinkedList<Message>();
                Cursor cursor = null;
                try {
                    cursor = getCursor(countRequested, msgTimeLowerBound, fromId, true);
                    if (cursor != null && cursor.getCount() > 0) {
                        unpackMessage(list, cursor, false, false);
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                return list;
            }

            @Override
            protected void onPostExecute(List<Message> result) {
                super.onPostExecute(result);
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

        }.execute();
    }
}
