/*
 * Keeps one account's recent-conversation list in memory, backed by content-provider tables for
 * conversations and messages. The list is ordered with pinned ("top") entries first, by pin time,
 * and the rest by latest operation time. loadConversations reads one page of rows at a time and
 * turns each row into a typed Conversation. It then attaches the newest message, may merge in
 * AMP-sourced conversations, sorts and syncs the DoubleCacheList, and posts a change notice to the
 * main thread. The shared `distinct` id set decides, across the add paths, whether a conversation
 * is inserted into or updated in the database. AMP child tribes without a virtual parent live in a
 * separate map keyed by virtual ccode.
 */
package com.alibaba.mobileim.lib.presenter.conversation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.IYWConversationUnreadChangeListener;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.mobileim.conversation.YWSystemConversation;
import com.alibaba.mobileim.gingko.presenter.contact.IWxContact;
import com.alibaba.mobileim.lib.model.conversation.ConversationModel;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.model.provider.Constract;
import com.alibaba.mobileim.lib.model.provider.ContactsConstract;
import com.alibaba.mobileim.lib.model.provider.ConversationsConstract;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.lib.presenter.contact.ContactManager;
import com.alibaba.mobileim.lib.presenter.contact.IContactManager;
import com.alibaba.mobileim.lib.presenter.message.MessageList;
import com.alibaba.mobileim.lib.presenter.message.MsgPacker;
import com.alibaba.mobileim.utility.DoubleCacheList;
import com.alibaba.mobileim.utility.IMUtil;
import com.alibaba.mobileim.utility.TaskReceiverMgr;
import com.alibaba.mobileim.xplugin.ampsdk.interfacex.IXAmpSdkBridge;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeConversationManager;
import com.alibaba.openim.core.R;
import com.alibaba.wxlib.exception.WXRuntimeException;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.AppMonitorWrapper;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Conversations report their own addition and removal through this listener interface, and the
 * callbacks feed updateConversation and removeConversation.
 */
public class ConversationListModel implements IConversation.IConversationListListener {

    private static final String TAG = "ConversationListModel";

    /**
     * loadConversations and mergeConversations sort this list while holding its cache lock and
     * call sync after releasing it. add, addConversation and removeConversation change it without
     * taking the lock.
     */
    private List<YWConversation> list = new DoubleCacheList<YWConversation>();
    /**
     * Ids this model already knows, whether from the main list, the AMP child lists or HJTribe
     * rows written to the database. Code branches on the boolean returned by distinct.add to
     * choose insertToDB or updateToDB. Removal paths also drop the id, so a later arrival with
     * that id is treated as new.
     */
    private Set<String> distinct = new HashSet<>();
    private IConversationModelListener mListener;
    private EgoAccount mWxContext;
    private IContactManager mContactManager;
    private MsgPacker mPacker;
    private Account mWxAccount;
    /**
     * Bound to the main looper, so load results and AMP child results are delivered on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Starts at 0 and changes only through the deltas applied by mUnreadCountChangeListener.
     */
    private int mTotalUnreadCount;
    private Context mContext;
    /**
     * 保存只有子群，没有父群的asmp会话
     */
    private Map<String,List<YWConversation>> ampTribeListWithoutVirtual = new HashMap<String,List<YWConversation>>();
    /**
     * Row limit for each local page query, also used as the starting capacity of the model list.
     * It is a public non-final static, so it can be changed at run time.
     */
    public static int MAX_LOCAL_READ_COUNT = 20;
    /**
     * -1 means the stored maximum has not been read from preferences yet. doCountTrack reads it
     * lazily on a worker thread.
     */
    private int convCount = -1;
    /**
     * Preference key prefix. The account lid is appended, so each account keeps its own stored
     * count.
     */
    private static String KEY = "covCountKey";
    /**
     * Time of the last statistics commit. It starts at 0, so the first tracked change always
     * passes the interval check.
     */
    private long lastTime;
    /**
     * Millisecond timestamp after which doCountTrack stops doing any work.
     */
    private long endTime = 1497888000000l;

    static {
        ReportUtil.addClassCallTime(1589488373);
        ReportUtil.addClassCallTime(-515892301);
    }

    /**
     * notifyUpdate calls onItemUpdated after every change the model announces.
     */
    interface IConversationModelListener {
        void onItemUpdated();
        void onItemLoaded();
    }

    @Override
    public void onSelfAdded(IConversation conversation) {
        // The cast requires the concrete Conversation type. The call inherits updateConversation's
        // rule that it runs on the main thread.
        updateConversation((Conversation) conversation);
    }

    @Override
    public void onSelfRemoved(IConversation conversation) {
        // Goes through the id-based removal, which also deletes the conversation's database row
        // and, depending on the app id, its messages.
        removeConversation(conversation.getConversationId());
    }

    /**
     * Moves a conversation to its sorted place. The loop does not break, so when an id appears
     * twice the last match wins. An existing entry is removed and re-added with its old index as
     * the tie-break hint, so equal times keep it where it was. A missing one is inserted into the
     * database only when its id is new, then added. notifyUpdate is not called here.
     */
    public void updateConversationPosition(Conversation conversation) {
        int pos = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getConversationId().equals(conversation.getConversationId())) {
                pos = i;
            }
        }
        if (pos >= 0) {
            // The instance already in the list is repositioned, not the argument. Any newer data
            // on the argument is not copied over.
            Conversation installedConversation = (Conversation) list.get(pos);
            removeConversation(installedConversation);
            add(installedConversation, pos);
        } else {
            if (distinct.add(conversation.getConversationId())) {
                conversation.insertToDB();
            }
            // pos is -1 on this branch, so add uses no tie-break index and an equal-time entry
            // lands after its peers.
            add(conversation, pos);
        }
    }

    /**
     * account.getWXContext() must not return null, because its id is read right away to look up
     * the MsgPacker.
     */
    public ConversationListModel(Context context,Account account) {
        super();
        this.mWxAccount = account;
        mWxContext = account.getWXContext();
        mContext = context;
        mContactManager = account.getContactManager();
        mPacker = MsgPacker.getMsgPacker(mWxContext.getID());
    }


    /**
     * Loads a page with no callback. Paging continues from mMinMsgTime, as with
     * loadMoreConversations.
     */
    void loadConversations(String userid) {
        loadConversations(userid, null);
    }

    /**
     * Every conversation added through addConversation gets this listener and reports old and new
     * unread values. The difference goes into the total: 3 to 5 adds 2, and 5 to 0 subtracts 5.
     */
    IUnreadCountChangeListener mUnreadCountChangeListener = new IUnreadCountChangeListener() {
        @Override
        public void onUnreadCountChange(int oldValue, int newValue) {
            mTotalUnreadCount += (newValue - oldValue);
        }
    };
    /**
     * Runs its queries on the calling thread, and only the notification is posted to the main
     * looper. Each call reads one page of at most MAX_LOCAL_READ_COUNT rows, builds conversations
     * by type and adds ids not seen before. It then sorts the whole list, including earlier pages,
     * and hands the full list to the callback.
     */
    private void loadConversations(String userid, final IWxCallback result){
        WxLog.d(TAG, "loadConversations() called with: userid = [" + userid + "], result = [" + result + "]");
        List<Conversation> conversations = new ArrayList<Conversation>();
        HashSet<String> distinctSet = new HashSet<>();
        List<ConversationModel> models = new ArrayList<>(MAX_LOCAL_READ_COUNT);
        String selection = null;
        String[] selectionArgs = null;
        // The first call has mMinMsgTime at 0 and reads without a filter. Later calls use <=, so
        // the previous page's last conversation comes back again. For example, if the boundary is
        // 1000, the row at time 1000 returns, and distinct.add rejects it, so it is not added
        // twice.
        if (mMinMsgTime > 0) {
            selection = "messageTime<=?";
            selectionArgs = new String[]{String.valueOf(mMinMsgTime)};//取小于第一页最后一个会话的时间，本地从上次的最后一个会话之后取
        }
        Cursor cursor = null;
        try {
            // Sorting pinned rows first, then by message time descending, matches the in-memory
            // order. The row limit is appended to the sort clause text.
            cursor = DataBaseUtils.doContentResolverQueryWrapper(mContext, ConversationsConstract.Conversations.CONTENT_URI, userid,
                    null, selection, selectionArgs, "top desc," +
                    "messageTime"+" desc"+" limit "+MAX_LOCAL_READ_COUNT );
            if (cursor != null) {
                cursor.moveToFirst();
                for (; !cursor.isAfterLast(); cursor.moveToNext()) {
                    // Every row gets a model in `models`, unsupported ones included, so
                    // setLatestMessage later queries messages for those too even though they never
                    // become conversations.
                    ConversationModel conversationModel = new ConversationModel(cursor, mWxAccount);
                    models.add(conversationModel);
                    if(!conversationModel.isSupportConversation()){
                        continue;
                    }
                    // Each type gets its own handling. P2P rows may be renamed or folded into a
                    // parent account, and SHOP rows for blocked contacts are dropped.
                    if (conversationModel.getConversationType() == YWConversationType.P2P) {
                        handleP2PConversation(conversations, conversationModel,distinctSet, userid);
                    } else if (conversationModel.getConversationType() == YWConversationType.SHOP) {
                        IWxContact contact = mContactManager.getContact(conversationModel.getConversationId());
                        if(contact == null || !contact.isBlocked()) {
                            ShopConversation conversation = new ShopConversation(mWxAccount, this, conversationModel, mContext);
                            conversations.add(conversation);
                        }
                    } else if (conversationModel.getConversationType() == YWConversationType.Tribe) {
                        // Null when the account has no tribe conversation manager, and null
                        // results are not added.
                        Conversation conversation = createTribeConversation(conversationModel, YWConversationType.Tribe);
                        if (conversation != null) {
                            conversations.add(conversation);
                        }
                    } else if (conversationModel.getConversationType() == YWConversationType.AMPTribe) {
                        Conversation conversation = createTribeConversation(conversationModel, YWConversationType.AMPTribe);
                        if (conversation != null) {
                            conversations.add(conversation);
                        }
                    } else if(conversationModel.getConversationType()==YWConversationType.Custom){
                        // A Custom row with this exact id becomes a YWSystemConversation. Every
                        // other Custom row becomes a CustomConversation.
                        if("sysTribe".equals(conversationModel.getConversationId())){
                            conversations.add(new YWSystemConversation(mWxAccount, this, conversationModel, mContext));
                        }else{
                            conversations.add(new CustomConversation(mWxAccount, this, conversationModel, mContext));
                        }
                    }else if(conversationModel.getConversationType()==YWConversationType.HJTribe){
                        // HJTribe conversations never enter the page list. They are handed to
                        // TaskReceiverMgr with task code 3 instead.
                        Conversation conversation = createTribeConversation(conversationModel,YWConversationType.HJTribe);
                        TaskReceiverMgr.getInstance().beginTask(3, conversation, null);
                    }else if(conversationModel.getConversationType()==YWConversationType.CustomViewConversation){
                        conversations.add(new CustomViewConversation(mWxAccount, this, conversationModel, mContext));
                    }
                }
            }
        } catch (Exception e) {
            WxLog.e(TAG, "loadConversations exception=" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Runs after the page cursor is closed, issuing one newest-message query per model.
        for (ConversationModel model : models) {
            setLatestMessage(model,userid);
            if (!TextUtils.isEmpty(model.getLatestAuthorId())) {
                // Tribe rows show the conversation name as the author label. Other types show the
                // author's short user id.
                if(model.getConversationType()==YWConversationType.Tribe){
                    model.setLatestAuthorName(model.getConversationName());
                }else
                model.setLatestAuthorName(AccountUtils.getShortUserID(model
                        .getLatestAuthorId()));
            }
        }
        //合并IMSDK的消息列表和AMP的消息列表
        if(IMChannel.getAppId()==1) {
            mergeConversatonListFromIMAndFromAMP(conversations);
        }
        // The last element's latest time becomes the lower bound for the next page. An empty page
        // leaves it unchanged, so the next call repeats the same query.
        if(conversations.size()>0){
            mMinMsgTime = conversations.get(conversations.size()-1).getLatestTime();
        }
        for (Conversation conversation : conversations) {
            if(conversation!=null) {
                // addConversation appends at the end, and the sort below puts each entry in place.
                // Ids already known from earlier pages or other paths are skipped.
                if (distinct.add(conversation.getConversationId())) {
                    addConversation(conversation, -1);
                }
            }
        }
        //添加锁，防止并发修改
        synchronized (((DoubleCacheList<YWConversation>) list).getCacheLock()) {
            sortConversationList();
        }
        ((DoubleCacheList<YWConversation>)list).sync();
        WxLog.d(TAG, "before handler post");
        // The callback receives the whole live list, not just this page.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (list != null) {
                    WxLog.d(TAG, "loadConversations run: " + list.size());
                }
                ConversationListModel.this.notifyUpdate();
                if (result != null) {
                    result.onSuccess(list);
                }
            }
        });
    }

    /**
     * Merges AMP conversations into the IM page. AMP entries are kept only when their latest time
     * falls inside the IM page's min–max window. IM AMPTribe entries with a match take the AMP
     * data, and those without a match are dropped and deleted. Unmatched AMP entries are appended
     * and inserted. For example, IM times 100–500 and AMP times 50, 300, 600 leave only the 300
     * entry in play. With an empty IM list the window is empty and nothing is merged.
     */
    private void mergeConversatonListFromIMAndFromAMP(List<Conversation> conversationsFromIMsdk, List<Conversation> conversationsFromAMPsdk){
        if(conversationsFromAMPsdk!=null && conversationsFromIMsdk!=null){
            long maxMessageTime = Long.MIN_VALUE;
            long minMessageTime = Long.MAX_VALUE;
            for(int i =0 ;i<conversationsFromIMsdk.size(); i++){
                Conversation conversationItem = conversationsFromIMsdk.get(i);
                if(conversationItem.getLatestTime() >= maxMessageTime){
                    maxMessageTime = conversationItem.getLatestTime();
                }
                if(conversationItem.getLatestTime() <= minMessageTime){
                    minMessageTime = conversationItem.getLatestTime();
                }
            }
            Map<String,Conversation> ampConversationHashMap = new HashMap<String,Conversation>();
            for(int i =0; i<conversationsFromAMPsdk.size(); i++){
                Conversation conversationItem = conversationsFromAMPsdk.get(i);
                // An AMP entry outside the window stays out of this merge even when its id matches
                // an IM entry.
                if(conversationItem.getLatestTime() >= minMessageTime && conversationItem.getLatestTime()<= maxMessageTime){
                    ampConversationHashMap.put(conversationItem.getConversationId(), conversationItem);
                }
            }
            WxLog.i("ConversationListModel", "mergeConversatonListFromIMAndFromAMP ampConversationHashMap size="+ampConversationHashMap.size());
            List<Conversation> conversationsWantToRemove = new ArrayList<Conversation>();
            for(int i = 0 ;i<conversationsFromIMsdk.size();i++) {
                Conversation conversationItem = conversationsFromIMsdk.get(i);
                if (conversationItem.getConversationType() == YWConversationType.AMPTribe) {
                    if (ampConversationHashMap.containsKey(conversationItem.getConversationId())) {
                        // Removing the matched entry from the map keeps it out of the appended
                        // values below.
                        Conversation ampConversation = ampConversationHashMap.remove(conversationItem.getConversationId());
                        //do merge
                        mergeConversatonFromIMsdkOrFromAMPsdk(conversationItem, ampConversation);
                    }else{
                        //块发子群没有
                        conversationsWantToRemove.add(conversationItem);
                        // The row is deleted at once, while the object stays in the list until
                        // removeAll runs.
                        conversationItem.deleteFromDB();
                    }
                }
            }
            // The appended AMP objects are not in the removal list, so the removeAll that follows
            // leaves them in place.
            conversationsFromIMsdk.addAll(ampConversationHashMap.values());
            conversationsFromIMsdk.removeAll(conversationsWantToRemove);
            // Only AMP conversations with no IM counterpart remain in the map, and they get new
            // database rows.
            for(Map.Entry<String, Conversation> entry : ampConversationHashMap.entrySet()){
                entry.getValue().insertToDB();
            }
        }
    }

    /**
     * Merges nothing when the account has no AMP bridge or the bridge returns no list.
     */
    private void mergeConversatonListFromIMAndFromAMP(List<Conversation> conversationsFromIMsdk){
        IXAmpSdkBridge ampSdkBridge = mWxAccount.getAmpSdkBridge();
        if(ampSdkBridge==null)
            return;
        List<Conversation> conversationsFromAMPsdk = ampSdkBridge.loadConversation();
        if(conversationsFromAMPsdk==null)
            return;
        WxLog.i("ConversationListModel", "mergeConversatonListFromIMAndFromAMP conversationsFromIMsdk size="+conversationsFromIMsdk.size()+",conversationsFromAMPsdk size="+conversationsFromAMPsdk.size());
        mergeConversatonListFromIMAndFromAMP(conversationsFromIMsdk, conversationsFromAMPsdk);
    }

    /**
     * The IM object survives and takes its name, its remind setting (when a bridge exists), type,
     * content, author, latest message, time and unread count from the AMP one. It is then written
     * back to the database, and the AMP object itself is discarded.
     */
    private void mergeConversatonFromIMsdkOrFromAMPsdk(Conversation conversationFromIMsdk, Conversation conversationFromAMP){
        conversationFromIMsdk.setConversationName(conversationFromAMP.getConversationName());
        if(mWxAccount!=null &&  mWxAccount.getAmpSdkBridge()!=null){
            //merge 自定义推送设置
            conversationFromIMsdk.setIsAmpRemind(mWxAccount.getAmpSdkBridge().getConversationRemindType(conversationFromAMP.getConversationId()));
        }
        ConversationModel conversationModelFromIM = conversationFromIMsdk.getConversationModel();
        ConversationModel conversationModelFromAMP = conversationFromAMP.getConversationModel();
        conversationModelFromIM.setConversationType(conversationModelFromAMP.getConversationType());
        conversationModelFromIM.setContent(conversationModelFromAMP.getContent());
        conversationModelFromIM.setLatestAuthorId(conversationModelFromAMP.getLatestAuthorId());
        conversationModelFromIM.setLatestAuthorName(conversationModelFromAMP.getLatestAuthorName());
        conversationModelFromIM.setLastestMessage(conversationModelFromAMP.getLastestMessage());
        conversationModelFromIM.setMessageTime(conversationModelFromAMP.getLatestTime());
        conversationModelFromIM.setUnReadCount(conversationModelFromAMP.getUnreadCount());
        conversationFromIMsdk.updateToDB();
    }

    /**
     * 加载更多的最近会话
     */
    public void loadMoreConversations(IWxCallback listener) {
        // Uses the account lid as the owner id and runs the queries synchronously on the caller's
        // thread. The page after the current mMinMsgTime boundary is read.
        loadConversations(mWxAccount.getLid(), listener);
    }

    //TODO:私聊换成另一个，重复，则清理;
    private void handleP2PConversation(List<Conversation> conversations, ConversationModel conversationModel, Set<String> distinctSet, String mOwnerId) {
        String conversationId = conversationModel.getConversationId();
        if(mContext.getString(R.string.hupan_wangxin_team_account).equals(conversationId)){
            return;//过滤团队账号会话
        }
        // The cast needs mContactManager to be the concrete ContactManager.
        String newConversationId = ConversationIdFetcher.fetchConversationId((ContactManager)mContactManager, conversationId);
        IWxContact contact = mContactManager.getContact(newConversationId);
        if(contact == null || !contact.isBlocked()) {//黑名单用户不加载
            if (!TextUtils.equals(conversationId, newConversationId)) {// 说明该会话是子账号的会话，如果不加载到父账号的会话列表中，则统一为父账号的P2P会话
                conversationModel.setConversationId(newConversationId);
                ContentValues cv = new ContentValues();
                cv.put("conversationId", newConversationId);
                // Every message stored under the old id is moved to the new id in the owner's
                // message table.
                DataBaseUtils.updateValue(mContext, Constract.Messages.CONTENT_URI, mOwnerId, "conversationId" + "=?", new String[]{conversationId}, cv);
                if (distinctSet.add(newConversationId)) {//父账户会话不存在
                    // Any existing row with the new id is deleted first, so that after the rename
                    // only one row carries that id.
                    DataBaseUtils.deleteValue(mContext, ConversationsConstract.Conversations.CONTENT_URI, mOwnerId, "conversationId" + "=?", new String[]{newConversationId});
                    cv = new ContentValues();
                    cv.put("conversationId", newConversationId);
                    DataBaseUtils.updateValue(mContext, ConversationsConstract.Conversations.CONTENT_URI, mOwnerId, "conversationId" + "=?", new String[]{conversationId}, cv);
                    // The renamed row is stored as a SHOP conversation, whatever its original
                    // type.
                    conversationModel.setConversationType(YWConversationType.SHOP);
                    ShopConversation shopConversation = new ShopConversation(mWxAccount, this, conversationModel, mContext);
                    conversations.add(shopConversation);
                } else {//父账号会话已经存在
                    // The parent is already in this page, so this row's unread count goes to that
                    // conversation and the row under the old id is deleted.
                    appendId(conversationModel,newConversationId, conversations);
                    DataBaseUtils.deleteValue(mContext, ConversationsConstract.Conversations.CONTENT_URI, mOwnerId, "conversationId" + "=?", new String[]{conversationId});
                }
            } else {
                // A repeat of the same id within this page is folded into the first entry rather
                // than listed twice.
                if (!distinctSet.add(conversationId)) {
                    appendId(conversationModel,newConversationId, conversations);
                }else{
                    if (contact != null && contact.isSeller()) {
                        ShopConversation shopConversation = new ShopConversation(mWxAccount, this, conversationModel, mContext);
                        conversations.add(shopConversation);
                    } else {
                        P2PConversation p2PConversation = new P2PConversation(mWxAccount, this, conversationModel, mContext);
                        conversations.add(p2PConversation);
                    }
                }
            }
        }
    }

    /**
     * Reads the newest message with deleted = 0 for the model's conversation and sets its author
     * and latest message. The message's distinct key is registered with MessageList. When no row
     * exists or the query fails, the model is left unchanged and the error is only logged.
     */
    private void setLatestMessage(ConversationModel model,String owerId) {
        Cursor query = null;
        try {
            query = DataBaseUtils.doContentResolverQueryWrapper(mContext, Constract.Messages.CONTENT_URI, owerId, null, "conversationId" + "=? and " + "deleted" + "=?",
                    new String[]{model.getConversationId(), "0"}, "time" + " desc limit 1");
            if (query != null && query.moveToFirst()) {
                Message message = new Message(query);
                model.setLatestAuthorId(message.getAuthorId());
                model.setLastestMessage(message);
                MessageList.addMessageKey(MessageList.getDistinctKey(message.getConversationId(), message, owerId));
            }
        } catch (Exception e) {
            WxLog.e(TAG, "setLatestMessage e=" + e.getMessage());
        } finally {
            if (query != null) {
                query.close();
            }
        }
    }

    /**
     * Finds the first page entry with the given id and builds a new user id array with the model's
     * id in front. For example, existing ["a","b"] becomes [model id, "a", "b"]. The unread counts
     * are added together. An entry that is not yet SHOP becomes a ShopConversation at the same
     * index, reusing its model. If no entry matches, nothing changes.
     */
    private void appendId(ConversationModel conversationModel,String conversationId, List<Conversation> conversations) {
        int size = conversations.size();
        for (int i = 0; i < size; i++) {
            Conversation conversation = conversations.get(i);
            if (conversation.getConversationId().equals(conversationId)) {
                String[] userIds = conversation.getContactLids();
                String[] tmp;
                if (userIds == null) {
                    tmp = new String[]{conversationModel.getConversationId()};
                } else {
                    int length = userIds.length;
                    tmp = new String[length + 1];
                    tmp[0] = conversationModel.getConversationId();
                    for (int j = 0; j < length; j++) {
                        tmp[j + 1] = userIds[j];
                    }
                }

                if (conversation.getConversationType() == YWConversationType.SHOP) {
                    conversation.getConversationModel().setUserIds(tmp);
                    conversation.getConversationModel().setUnReadCount(conversationModel.getUnreadCount() + conversation.getConversationModel().getUnreadCount());
                    conversation.updateToDB();
                } else {
                    ConversationModel model = conversation.getConversationModel();
                    model.setUserIds(tmp);
                    model.setConversationType(YWConversationType.SHOP);
                    model.setUnReadCount(model.getUnreadCount() + conversationModel.getUnreadCount());
                    // Removing and re-inserting at i keeps the entry's position. The loop breaks
                    // right after, so the index shift does not matter.
                    conversations.remove(i);
                    conversation.updateToDB();
                    ShopConversation shopConversation = new ShopConversation(mWxAccount, this, model, mContext);
                    conversations.add(i, shopConversation);
                }
                break;
            }
        }
    }

    /**
     * Returns the live list, so callers see later changes and must not expect a snapshot.
     */
    public List<YWConversation> getList() {
        return list;
    }

    /**
     * Searches every child list linearly and returns null when no child has the id. Entries in the
     * main list are not searched.
     */
    public YWConversation getAMPChildConversation(String childTribeConversationId){
        for(List<YWConversation> listItem : ampTribeListWithoutVirtual.values()){
            for(YWConversation tribeConversationItem : listItem){
                if(TextUtils.equals(childTribeConversationId, tribeConversationItem.getConversationId())){
                    return tribeConversationItem;
                }
            }
        }
        return null;
    }

    /**
     * A missing key gets an empty list, which is stored in the map, so whatever the caller adds
     * ends up in the model.
     */
    public List<YWConversation> getChildAmpTrileConversationList(String virtualCcode){
        List<YWConversation> childList = ampTribeListWithoutVirtual.get(virtualCcode);
        if(childList==null){
            childList = new ArrayList<YWConversation>();
            ampTribeListWithoutVirtual.put(virtualCcode,childList);
        }
        return childList;
    }

    /**
     * Returns the stored child list at once, possibly empty, and fills it later. The bridge is
     * queried on a worker thread, and additions happen on the main thread followed by
     * notifyUpdate. Without a bridge, the list is returned with no load started.
     */
    public List<YWConversation> loadListFromVirtualCcode(final String virtualCcode){
        List<YWConversation> childList = ampTribeListWithoutVirtual.get(virtualCcode);
        if(childList==null){
            childList = new ArrayList<YWConversation>();
            ampTribeListWithoutVirtual.put(virtualCcode,childList);
        }
        final List<YWConversation> loaderList = childList;
        if(mWxAccount.getAmpSdkBridge()!=null){
            //起线程加载
            WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
                
                @Override
                public void run() {
                    // The bridge is looked up again on the worker thread. The null check above ran
                    // on the calling thread.
                    final List<YWConversation> childConversations = mWxAccount.getAmpSdkBridge().getAllChildConversationFromVirtualCode(virtualCcode);
                    if(childConversations!=null){
                        if(childConversations.isEmpty())
                            WxLog.w(TAG, "childConversations is empty");
                        handler.post(new Runnable() {
                            
                            @Override
                            public void run() {
                                // This is the list object stored for the key when the loader
                                // started. It may no longer be in the map if removeAmpConversation
                                // or removeAllConversation ran in between.
                                List<YWConversation> targetList = loaderList;
                                boolean shouldAdd = true;
                                for(YWConversation ywConverationItem : childConversations){
                                    shouldAdd = true;
                                    for(YWConversation tribeConverstionItem : targetList){
                                        if(TextUtils.equals(tribeConverstionItem.getConversationId(), ywConverationItem.getConversationId())){
                                            //已经存在
                                            shouldAdd = false;
                                            break;
                                        }
                                    }
                                    //此处应该要加
                                    if(shouldAdd){
                                        // An id already known elsewhere, such as in the main list,
                                        // is not added to this child list either.
                                        if (distinct.add(ywConverationItem.getConversationId())) {
                                            targetList.add(ywConverationItem);
                                        }
                                    }
                                }
                                ConversationListModel.this.notifyUpdate();
                            }
                        });
                    }else{
                        WxLog.e(TAG, "loadListFromVirtualCcode childConversations is null");
                    }
                }
            });
            
        }
        return childList;
    }
    /**
     * AMP child tribes go to their own map before the thread check. On the main thread, HJTribe
     * conversations are only persisted and handed to TaskReceiverMgr. Other types are inserted and
     * placed in order when their id is new, or re-placed and updated when it is known. Any other
     * thread gets an exception.
     */
    public void updateConversation(Conversation conversation) {
        WxLog.d(TAG, "@MESSAGE","updateConversation, conversationId = " + conversation.getConversationId());
        if(conversation.getConversationType() == YWConversationType.AMPTribe && !conversation.isParentConversation()){
            //将不带virtual的tribe加入到单独的带有ccode为key的listse中
            updateChildTribeConversation(conversation);
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if(conversation.getConversationType()==YWConversationType.HJTribe){//接受块发消息时，不操作会话列表
                if(distinct.add(conversation.getConversationId())){
                    conversation.insertToDB();
                }else{
                    conversation.updateToDB();
                }
                TaskReceiverMgr.getInstance().beginTask(3, conversation, null);
            }else {
                conversation.setTemp(false);
                if (distinct.add(conversation.getConversationId())) {
                    WxLog.d(TAG, "@MESSAGE","updateConversation: add with not in distinct :" + conversation.getConversationId());
                    conversation.insertToDB();
                    add(conversation, -1);
                } else {
                    // With an empty list, a known id, such as one seen only as an HJTribe or AMP
                    // child, is only written to the database and not listed. A non-empty list that
                    // lacks the id still adds it, with replacePos -1.
                    if (list.size() > 0) {
                        int replacePos = -1;
                        for (int i = 0; i < list.size(); i++) {
                            YWConversation checkConversation = list.get(i);
                            if (checkConversation.getConversationId().equals(conversation.getConversationId())) {
                                replacePos = i;
                                removeConversation((Conversation) checkConversation);
                                break;
                            }
                        }
                        add(conversation, replacePos);
                    }
                    conversation.updateToDB();
                }
                notifyUpdate();
            }
        } else {
            StringWriter sw = new StringWriter();
            // The exception is built first so its stack trace can be logged before it is thrown to
            // the caller.
            RuntimeException runtimeException = new RuntimeException("updateConversation 方法必须在UI线程调用");
            runtimeException.printStackTrace(new PrintWriter(sw));
            WxLog.e(TAG, "@MESSAGE",sw.toString());
            throw runtimeException;
        }
    }

    /**
     * 把asm第一版本 不带virtual标签的tribe收集到ampTribeListWithoutVirtual中
     * @param conversation 子群
     */
    private void updateChildTribeConversation(Conversation conversation) {
        if(conversation.getConversationType() != YWConversationType.AMPTribe ||
                conversation.isParentConversation()){
            WxLog.e(TAG, "updateChildTribeConversation type="+conversation.getConversationType()+" isParentConversation="+conversation.isParentConversation());
            if(SysUtil.isDebug()){
                throw new WXRuntimeException("updateChildTribeConversation illegal param");
            }
            return ;
        }
        IXAmpSdkBridge ampSdkBridge = mWxAccount.getAmpSdkBridge();
        if(ampSdkBridge==null){
            if(SysUtil.isDebug()){
                throw new WXRuntimeException("ampSdkBridge is null");
            }
            return;
        }
        if(!distinct.add(conversation.getConversationId())){
            return;
        }
        WxLog.d(TAG, "add tribeConversation to listWithoutVirtual id="+conversation.getConversationId());
        //将不带virtual的tribe加入到单独的带有ccode为key的listse中
        String ccode = ampSdkBridge.getVirtalCcodeByChildCcode(conversation.getConversationId().replace("tribe",""));
        if(!TextUtils.isEmpty(ccode)){
            List<YWConversation> listWithoutVirtual = ampTribeListWithoutVirtual.get(ccode);
            if(listWithoutVirtual==null){
                listWithoutVirtual = new ArrayList<YWConversation>();
                ampTribeListWithoutVirtual.put(ccode, listWithoutVirtual);
            }
            listWithoutVirtual.add(conversation);
        }
        notifyUpdate();
    }

    /**
     * Linear search under the cache lock. It returns null when absent and never looks at the AMP
     * child lists.
     */
    YWConversation getConversation(String conversationId) {
        //添加锁，防止并发修改
        synchronized (((DoubleCacheList<YWConversation>) list).getCacheLock()) {
            for (YWConversation conversation : list) {
                if (conversation.getConversationId().equals(conversationId)) {
                    return conversation;
                }
            }
            return null;
        }
    }

    /**
     * The local name shadows the field. The list overload works on the field.
     */
    public void removeConversation(String conversationId) {
        List<String> list = new ArrayList<String>();
        list.add(conversationId);
        removeConversation(list);
    }

    /**
     * For each id, the id leaves distinct even when no entry matches. The first matching entry
     * loses the unread listener and its database row. Messages are deleted according to the app
     * id, and the entry is removed from the list. notifyUpdate runs once after all ids.
     */
    public void removeConversation(List<String> conversationIds) {
        for (String conversationId : conversationIds) {
            distinct.remove(conversationId);
            Iterator<YWConversation> it = list.iterator();
            while (it.hasNext()) {
                YWConversation conversation = it.next();
                if (conversation.getConversationId().equals(conversationId)) {
                    Conversation conv = (Conversation) conversation;
                    conv.removeUnreadCountChangeListeners(mUnreadCountChangeListener);
                    conv.deleteFromDB();
                    // The channel app id and the account's app id are checked separately. Id 1
                    // deletes message and cloud timeline rows directly, any account id other than
                    // 3 uses deleteAllMessage, and 3 keeps the messages.
                    if(YWChannel.getAppId() == 1){
                        DataBaseUtils.deleteValue(mContext, Constract.Messages.CONTENT_URI, mWxAccount.getLid(), "conversationId" + "=?", new String[]{conversationId});
                        DataBaseUtils.deleteValue(mContext, ContactsConstract.CloudMsgNewTimeLine.CONTENT_URI, mWxAccount.getLid(), "conversationid" + "=?", new String[]{conversationId});
                    }else if (3 != mWxAccount.getAppid()) {
                        conv.deleteAllMessage();
                    }
                    it.remove();
                    break;
                }
            }
        }
        notifyUpdate();
    }

     /**
      * In-memory state is cleared and announced before the database deletes run. Every
      * conversation, message and cloud timeline row for this account is removed.
      */
     void removeAllConversation() {
        distinct.clear();
        list.clear();
        ampTribeListWithoutVirtual.clear();
        notifyUpdate();
        // Conversation and message rows are keyed by the context id, and the timeline rows by the
        // account lid.
        DataBaseUtils.deleteValue(mContext, ConversationsConstract.Conversations.CONTENT_URI, mWxContext.getID(), null, null);
        DataBaseUtils.deleteValue(mContext, Constract.Messages.CONTENT_URI, mWxContext.getID(), null, null);
        DataBaseUtils.deleteValue(mContext, ContactsConstract.CloudMsgNewTimeLine.CONTENT_URI, mWxAccount.getLid(), null, null);
    }

    /**
     * Inserts at the first index where the conversation belongs. A pinned model goes before the
     * first pinned entry with an earlier pin time, or before the first unpinned entry. An unpinned
     * model is compared by latest operation time. Equal times insert only at replacePos, otherwise
     * it appends. For example, list [pinned, 50, 30] with an unpinned 40 gives [pinned, 50, 40,
     * 30].
     */
    private void add(Conversation conversation, int replacePos) {
        WxLog.d(TAG, "add() called with: conversation = [" + conversation + "], index = [" + replacePos + "]ConversationId = " + conversation.getConversationId());
        ConversationModel cm = conversation.getConversationModel();
        int i = 0;
        int length = list.size();
        for (; i < length; i++) {
            Conversation other = (Conversation) list.get(i);
            ConversationModel cmother = other.getConversationModel();
            if (cm.isTop() && cmother.isTop()) {
                if (cm.getSetTopTime() > cmother.getSetTopTime()) {
                    addConversation(conversation, i);
                    break;
                } else if (cm.getSetTopTime() == cmother.getSetTopTime() && i == replacePos) {
                    addConversation(conversation, i);
                    break;
                }
            } else if (cm.isTop() && !cmother.isTop()) {
                addConversation(conversation, i);
                break;
            } else if (conversation.isTop() || !cmother.isTop()) {
                if (conversation.getLatestOperationTime() > (other).getLatestOperationTime()) {
                    addConversation(conversation, i);
                    break;
                } else if (conversation.getLatestOperationTime() == (other).getLatestOperationTime() && i == replacePos) {
                    addConversation(conversation, i);
                    break;
                }
            }
        }
        if (i == length) {
            addConversation(conversation, -1);
        }
    }

    /**
     * Every entry added here gets the shared unread listener. pos -1 means append.
     */
    private void addConversation(Conversation conversation, int pos) {
        conversation.addUnreadCountChangeListener(mUnreadCountChangeListener);
        if (pos != -1) {
            list.add(pos, conversation);
        } else {
            list.add(conversation);
        }
    }

    /**
     * Removes by equals and detaches the listener. The database row and the distinct id are left
     * to the caller.
     */
    private void removeConversation(Conversation conversation) {
        conversation.removeUnreadCountChangeListeners(mUnreadCountChangeListener);
        boolean result = list.remove(conversation);
        WxLog.d(TAG, "removeConversation id =  " + conversation.getConversationId() + " with result = " + result);
    }

    /**
     * Applies a batch of models. Unknown ids become P2P, SHOP or Tribe conversations, are added to
     * distinct and are written to the database, and other types are logged and skipped. Known
     * conversations take the pin state and unread count, and a newer message time. New ones are
     * appended under the lock before a full sort, sync and notice, and total unread listeners are
     * told last.
     */
    public void mergeConversations(List<ConversationModel> conversationModels) {
        if(conversationModels==null||conversationModels.isEmpty()){
            WxLog.d(TAG, "mergeConversations param is illegal");
            return;
        }
        WxLog.d(TAG, "开始合并最近联系人会话，count = " + conversationModels.size());
        List<Conversation> conversationList = new ArrayList<Conversation>();
        for (ConversationModel conversationModel : conversationModels) {
            // Only the main list is searched, so a conversation held in an AMP child list counts
            // as unknown here.
            Conversation conversation = (Conversation) getConversation(conversationModel.getConversationId());
            if (conversation == null) {
                if (conversationModel.getConversationType() == YWConversationType.P2P) {
                    conversation = new P2PConversation(mWxAccount, this, conversationModel, mContext);
                } else if (conversationModel.getConversationType() == YWConversationType.SHOP) {
                    conversation = new ShopConversation(mWxAccount, this, conversationModel, mContext);
                } else if (conversationModel.getConversationType() == YWConversationType.Tribe) {
                    conversation = createTribeConversation(conversationModel, YWConversationType.Tribe);
                } else {
                    WxLog.d(TAG, "unknown cvs type="+conversationModel.getConversationType());
                }
                if (conversation != null) {
                    conversationList.add(conversation);
                    distinct.add(conversation.getConversationId());
                    conversation.insertOrUpdateToDB();
                }
            } else {
                // Message time only moves forward. A local 200 against an incoming 150 stays 200.
                if (conversation.getLatestTime() < conversationModel.getLatestTime()) {
                    conversation.getConversationModel().setMessageTime(conversationModel.getLatestTime());
                }
                if(conversationModel.isTop()){
                    conversation.getConversationModel().setSetTopTime(conversationModel.getSetTopTime());
                }else{
                    conversation.setTop(false);
                }
                conversation.getConversationModel().setUnReadCount(conversationModel.getUnreadCount());
                conversation.updateToDB();
            }
        }
        //添加锁，防止并发修改
        synchronized (((DoubleCacheList<YWConversation>) list).getCacheLock()) {
            ((DoubleCacheList<YWConversation>) list).addAll(conversationList);
            sortConversationList();
        }
        ((DoubleCacheList<YWConversation>) list).sync();
        notifyUpdate();
        //更新总未读数
        Set<IYWConversationUnreadChangeListener> set = mWxAccount.getConversationManager().getTotalConversationUnreadChangeListeners();
        if (set != null && set.size() > 0) {
            for (IYWConversationUnreadChangeListener listener : set) {
                listener.onUnreadChange();
            }
        }
    }

    /**
     * Copies references, not contents. Afterwards both objects share the same listener
     * collections, model, message list and presenter.
     */
    protected void replaceConversation(Conversation conversation,
                                       Conversation tempConversation) {
        conversation.mConversationListeners = tempConversation.mConversationListeners;
        conversation.mConversationListListener = tempConversation.mConversationListListener;
        conversation.mConversationModel = tempConversation.mConversationModel;
        conversation.mListener = tempConversation.mListener;
        conversation.mMessageList = tempConversation.mMessageList;
        conversation.mMessagePresenter = tempConversation.mMessagePresenter;
    }

    /**
     * Updates the conversation's preview only when it is in the main list and the message has
     * content or subtype 65360. The message must also be no older than the current latest time.
     * The content text and latest message are set and written, then the message time moves forward
     * if newer. notifyUpdate runs even when nothing changed.
     */
    void updateContent(String key, IMsg msg) {
        YWConversation conversation = getConversation(key);
        if (conversation != null && conversation instanceof Conversation && (msg.getSubType()==65360||(!TextUtils.isEmpty((msg.getContent()))))
                && conversation.getLatestTime() <= msg.getTime()) {
            Conversation cvs = (Conversation) conversation;
            ConversationModel cm = cvs.getConversationModel();
            cm.setContent(IMUtil.getContent((YWMessage) msg, AccountUtils.getShortUserID(mWxContext.getID()),cvs.getConversationType()));
            cvs.getConversationModel().setLastestMessage((YWMessage) msg);
            cvs.updateToDB();
            //编辑时间戳
            ConversationModel model = cvs.getConversationModel();
            if (model != null) {
                long latestTime = model.getLatestTime();
                if (latestTime < msg.getTime()) {
                    model.setMessageTime(msg.getTime());
                }

            }
        }
        notifyUpdate();
    }
    
    /**
     * Returns false when the packer cannot unpack the message. Otherwise it looks up the deleted
     * flag for rows matching the message id and sender, and returns true only when the first row's
     * flag is 1. No rows gives false. Query exceptions propagate, but the cursor is still closed.
     */
    public boolean hasDeleted(IMsg msg) {
        if (mPacker.unpackMessage(msg, null) == null) {
            return false;
        }

        Cursor cursor = null;
        try {
            cursor = DataBaseUtils.doContentResolverQueryWrapper(mContext, Constract.Messages.CONTENT_URI,
                    mWxContext.getID(), new String[]{"deleted"},
                    "messageId" + " =?" + " AND " + "sendId" + " =?", new String[]{String.valueOf(msg.getMsgId()), msg.getAuthorId()}, null);
            if (cursor != null && cursor.getCount() > 0) {
                // The cursor starts before the first row, so the first moveToNext reaches it, and
                // the method returns on that first row.
                while (cursor.moveToNext()) {
                    int count = cursor.getInt(0);
                    return count == 1;
                }
            }

            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Keys are conversation ids and values are messages. Entries are skipped when the message is
     * null, the id is not in the main list, or unpacking fails. Each message is re-tagged with the
     * conversation id and marked read. Non-empty content no older than the latest time updates the
     * preview. A newer message, or none stored, also updates time and latest message and replaces
     * the message row. notifyUpdate runs once at the end.
     */
    public void updateContent(Map<String, IMsg> inviteMsgList) {
        if(inviteMsgList==null||inviteMsgList.isEmpty()){
            return;
        }

        Iterator<Map.Entry<String, IMsg>> it = inviteMsgList.entrySet()
                .iterator();
        while (it.hasNext()) {
            Map.Entry<String, IMsg> entry = it.next();
            String key = entry.getKey();
            YWConversation conversation = getConversation(key);
            IMsg msg = entry.getValue();
            if (msg == null) {
                continue;
            }
            Message wxMessage = mPacker.unpackMessage(msg, null);
            if (conversation != null && wxMessage != null) {
                wxMessage.setConversationId(conversation.getConversationId());
                wxMessage.setHasRead(YWMessageType.ReadState.read);
                if (conversation instanceof Conversation && !TextUtils.isEmpty((wxMessage.getContent()))&&conversation.getLatestTime()<=wxMessage.getTime()) {
                    Conversation scv = (Conversation) conversation;
                    scv.getConversationModel().setContent(
                            IMUtil.getContent(wxMessage,AccountUtils.getShortUserID(mWxContext.getID()),conversation.getConversationType()));
                    ConversationModel model = ((Conversation) conversation)
                            .getConversationModel();
                    if (model != null) {
                        long latestTime = model.getLatestTime();
                        if (latestTime < wxMessage.getTime()||model.getLastestMessage()==null) {
                            model.setMessageTime(wxMessage.getTime());
                            model.setLastestMessage(wxMessage);
                            DataBaseUtils.replaceValue(mContext, Constract.Messages.CONTENT_URI, mWxContext.getID(),
                                    wxMessage.getContentValues());
                        }

                    }
                    scv.updateToDB();
                }
            }
        }
        notifyUpdate();
    }


    /**
     * Runs on the caller's thread. Count tracking follows every notice.
     */
    protected void notifyUpdate() {
        if (mListener != null) {
            mListener.onItemUpdated();
        }
        doCountTrack(list.size());
    }

    /**
     * Returns early when the size equals the cached count or the current time has reached endTime.
     * The worker thread reads the stored maximum on first use and raises it when the new size is
     * larger. A statistic is committed at most once per 1800000 ms. For example, a stored 12 and a
     * new size of 10 leave 12 in place.
     */
    private void doCountTrack(final int newCovSize) {
        if(convCount == newCovSize){
            return;
        }
        if(System.currentTimeMillis()>=endTime){
            return;
        }
        WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
            @Override
            public void run() {
                // The early check at the top compares against -1 before this first read, so the
                // first tracked change always reaches here.
                if(convCount==-1){
                    convCount = IMPrefsTools.getIntPrefs(YWChannel.getApplication(), KEY+mWxAccount.getLid());
                }
                if(convCount<newCovSize){
                    convCount = newCovSize;
                    IMPrefsTools.setIntPrefs(YWChannel.getApplication(), KEY+mWxAccount.getLid(),convCount);
                }
                //30分钟统计一次
                if(System.currentTimeMillis()-lastTime>=1800000){
                    lastTime = System.currentTimeMillis();
                    // The userid dimension combines the lid with the commit time, and the measure
                    // is the highest count recorded.
                    AppMonitorWrapper.statCommit("IMKit", "Conversation", new String[]{"userid"},
                            new String[]{mWxAccount.getLid()+":"+lastTime}, new String[]{"conversationCount"},
                            new String[]{String.valueOf(convCount)});
                }
            }
        });
    }

    /**
     * Only one listener is held, a new call replaces the previous one, and null turns notices off.
     */
    public void setListener(IConversationModelListener l) {
        mListener = l;
    }

    /**
     * Paging boundary for loadConversations. It is 0 until the first non-empty page.
     */
    private long mMinMsgTime;

    /**
     * Ignores non-Conversation objects and empty ids, then strips the first "tribe". A "0_V" id
     * drops the whole child list stored under it. A "0_G" id removes matching entries from its
     * parent's child list, returning early when that list is missing or empty. Otherwise the id
     * leaves distinct and the main list, and the database is not touched.
     */
    public void removeAmpConversation(YWConversation conversation){
        if(conversation==null || !Conversation.class.isInstance(conversation)){
            return;
        }
        Conversation commonConversation = (Conversation) conversation;
        String conversationId = commonConversation.getConversationId();
        if(TextUtils.isEmpty(conversationId)){
            return;
        }
        conversationId = conversationId.replaceFirst("tribe","");
        if(conversationId.startsWith("0_V")){
            List<YWConversation> listWithoutVirtual = ampTribeListWithoutVirtual.get(conversationId);
            if(listWithoutVirtual!=null && !listWithoutVirtual.isEmpty()){
                ampTribeListWithoutVirtual.remove(conversationId);
            }
        }else if(conversationId.startsWith("0_G")){
            // The parent conversation id must be non-null here, or this throws.
            conversationId = commonConversation.getParentConversationId().replaceFirst("tribe","");
            List<YWConversation> listWithoutVirtual = ampTribeListWithoutVirtual.get(conversationId);
            if(listWithoutVirtual==null || listWithoutVirtual.isEmpty()){
                return;
            }
            Iterator<YWConversation> iterator = listWithoutVirtual.iterator();
            while (iterator.hasNext()){
                YWConversation conversationItem = iterator.next();
                if(conversationItem!=null && TextUtils.equals(conversation.getConversationId(),conversationItem.getConversationId())){
                    iterator.remove();
                }
            }
        }
        distinct.remove(commonConversation.getConversationId());
        removeConversation(commonConversation);
    }
    /**
     * Pinned entries sort before unpinned ones, pinned by pin time descending and the rest by
     * latest operation time descending. Collections.sort is stable, so ties keep their current
     * order. Every element must be a Conversation because of the casts.
     */
    private void sortConversationList(){
        Collections.sort(list, new Comparator<YWConversation>() {
            @Override
            public int compare(YWConversation s1, YWConversation s2) {
                if (s1.isTop() && s2.isTop()) {
                    ConversationModel cmS1 = ((Conversation) s1).getConversationModel();
                    ConversationModel cmS2 = ((Conversation) s2).getConversationModel();
                    return cmS1.getSetTopTime() > cmS2.getSetTopTime() ? -1
                            : cmS1.getSetTopTime() == cmS2.getSetTopTime() ? 0 : 1;
                } else if (s1.isTop() && !s2.isTop()) {
                    return -1;
                } else if (!s1.isTop() && s2.isTop()) {
                    return 1;
                } else {
                    return compareNonTopConversation((Conversation) s1, (Conversation) s2);
                }
            }
        });
    }

    /**
     * Comparing the two longs directly, instead of subtracting them, avoids overflow when
     * converting to an int result.
     */
    private int compareNonTopConversation(Conversation s1, Conversation s2){
        int ret = 0;
        long time1 = s1.getLatestOperationTime();
        long time2 = s2.getLatestOperationTime();
        if(time1 > time2){
            ret = -1;
        }else if(time1 == time2){
            ret = 0;
        }else{
            ret = 1;
        }
        return ret;
    }

    /**
     * Returns the largest argument. With no arguments it returns Integer.MIN_VALUE widened to
     * long.
     */
    private long getMax(long... time) {
        long max = Integer.MIN_VALUE;
        for (long temp : time) {
            if (temp > max) {
                max = temp;
            }
        }
        return max;
    }
    /**
     * For conversations built outside this model, so their unread changes still feed
     * mTotalUnreadCount.
     */
    public void addUnreadCountChangeListener(Conversation c) {
        c.addUnreadCountChangeListener(mUnreadCountChangeListener);
    }


    /**
     * Returns null for any type other than AMPTribe or when the tribe manager is absent. It builds
     * the item with newHJTribeConversationItem.
     */
    private Conversation createAMPTribeConversation(ConversationModel conversationModel, YWConversationType type){
        if(type!=YWConversationType.AMPTribe){
            return null;
        }
        IXTribeConversationManager IXTribeConversationMgr = mWxAccount.getConversationManager().getIXTribeConversationMgr();
        if(IXTribeConversationMgr==null){
            return null;
        }
        return IXTribeConversationMgr.newHJTribeConversationItem(mWxAccount, this, conversationModel);
    }

    /**
     * Maps HJTribe, AMPTribe and Tribe to the tribe manager's matching factory method. Any other
     * type, or a missing manager, gives null.
     */
    private Conversation createTribeConversation(ConversationModel conversationModel, YWConversationType type){
        if(type!=YWConversationType.HJTribe && type!=YWConversationType.Tribe && type!=YWConversationType.AMPTribe){
            return null;
        }
        IXTribeConversationManager IXTribeConversationMgr = mWxAccount.getConversationManager().getIXTribeConversationMgr();
        if(IXTribeConversationMgr==null){
            return null;
        }
        if(type==YWConversationType.HJTribe)
            return IXTribeConversationMgr.newHJTribeConversationItem(mWxAccount, this, conversationModel);
        else if(type==YWConversationType.AMPTribe)
            return IXTribeConversationMgr.newAMPTribeConversationItem(mWxAccount, this, conversationModel);
        else
            return IXTribeConversationMgr.newTribeConversationItem(mWxAccount, this, conversationModel);
    }
}
