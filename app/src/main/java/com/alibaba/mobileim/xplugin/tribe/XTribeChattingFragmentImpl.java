/*
 * Provides the group-chat behaviour for a chatting fragment: initData and initView hand it the
 * fragment's list view, message list, adapter, reply bar and presenter, and the other methods
 * change those objects in place. Most of the work tracks unread @-messages: a background task
 * loads them from the TribeConversation, read acks are sent for visible ones in batches or one at
 * a time, and the unread badge is hidden once none remain. Selecting an @-message outside the
 * loaded list stashes that list in messagesListCopy and shows context loaded around the message;
 * restoreMessageList puts the stash back. The class also listens for tribe changes to refresh the
 * title, fills the nickname cache from local or server member lists, and builds the id-to-name
 * maps the reply bar uses for @ mentions.
 */
package com.alibaba.mobileim.xplugin.tribe;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.callback.YWProfileCallbackParam;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.gingko.model.contact.ComparableContact;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileim.kit.chat.ChattingDetailAdapter;
import com.alibaba.mobileim.kit.chat.ChattingFragment;
import com.alibaba.mobileim.kit.chat.presenter.NormalChattingDetailPresenter;
import com.alibaba.mobileim.kit.chat.widget.ChattingReplayBar;
import com.alibaba.mobileim.kit.common.IMUtility;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.tribe.IYWTribeChangeListener;
import com.alibaba.mobileim.tribe.callback.SyncContextForMsgCallback;
import com.alibaba.mobileim.tribe.conversation.TribeConversation;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.utility.IMBaseProfileUtil;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeChattingFragment;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeManager;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribePluginKitFactory;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.qui.component.refresh.CoPullToRefreshView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/*
 * 群聊模块中ChattingFragment的插件功能，实现ChatingFragment的IXTribeChattingFragment接口，
 * 作具体处理@消息时的逻辑处理，ListView初始化，是否显示未处理过的@消息,
 * 初始化群名称，判断群消息是否可以被转发，获取群成员昵称，顶部 @ 图标logo的处理，
 * 获取与自己有关的@消息，同步消息进行@消息的拉取。
 */
public class XTribeChattingFragmentImpl implements IXTribeChattingFragment {
    private static final String TAG = "XTribeChattingFragmentImpl";
    private ListView listView = null;
    private CoPullToRefreshView mPullRefreshListView = null;
    /**
     * The message list received from initView or setYwMessageList. Methods here clear and refill
     * it in place and then notify the adapter, so changes only show if the adapter displays this
     * same list.
     */
    private List<YWMessage> ywMessageList = null;
    private ChattingDetailAdapter adapter = null;
    private ChattingReplayBar chattingReplyBar = null;
    private NormalChattingDetailPresenter presenter = null;
    private int mCvsType = 0;          //会话的类型
    private String conversationId = null;
    private TextView gotoChatListBottomTextView = null;
    /**
     * Tribe id read from the fragment arguments in initData. It is also the prefix of nickname
     * cache keys: tid 123 with long id "pfxuser" gives the key "123pfxuser".
     */
    private long tid = 0;
    private IYWContactService mContactService = null;
    private UserContext mUserContext = null;
    private String mUserLongId = null;
    private Handler mUIHandler = null;
    private ChattingFragment mFragment = null;
    private YWIMKit mIMKit = null;
    /**
     * Lets specialHandleCloudSyncWithAtMessage scroll to the bottom at most once per instance.
     */
    private boolean isFirstItemChanged = true;
    /**
     * Holds the list shown before jumping to an @-message's context, plus messages that arrive
     * while the context is shown (see onInvisibleItemComing). restoreMessageList moves them back
     * into ywMessageList; null until the first jump.
     */
    private List<YWMessage> messagesListCopy;
    /**
     * Set when the list reports no last visible position. The next posted ack pass then works out
     * the visible range from unReadAtMsg's index, and the flag is cleared.
     */
    private boolean isNeedReviseVisiblePosition = false;
    /**
     * Messages whose read ack request is in flight. Checked before sending so no message is acked
     * twice at once; entries are removed on both success and error so a failed ack can be retried.
     */
    private HashSet<YWMessage> sendAckMsgsSet = new HashSet<YWMessage>();
    /**
     * Gate for all @ features. It starts false, so selection, context loading, acks and the title
     * @ button do nothing until setAtEnable(true).
     */
    private boolean isAtEnable = false;

    /**
     * Replaced by LoadUnreadAtMessageTask with the conversation's unread @ list, then pruned as
     * acks succeed. null means it was never loaded; onDestroy treats null differently from empty.
     */
    private List<YWMessage> unreadAtMsgList;
    /**
     * The tribe that initTribeChatting last set up; 0 means not set up yet.
     */
    private long tribeId = 0;
    private String tribeName;
    private IYWTribeChangeListener mTribeChangeListener = null;
    private IXTribeManager tribeManager = null;
    private Map<String, String> tribeMembers; //群昵称缓存，如果是群聊会话，先从里面读，如果读不到，在异步的从网络上把数据拉下来
    private View atImage;
    private YWMessage atMsg;
    private ImageView atUnDisposeView;
    /**
     * Unread @ message passed in the fragment arguments (see initUnReadAtMsg). Used to rebuild the
     * visible range for batch acks, and cleared when its own ack succeeds.
     */
    private YWMessage unReadAtMsg;

    static {
        ReportUtil.addClassCallTime(629869529);
        ReportUtil.addClassCallTime(1746057842);
    }

    /*
     * 初始化数据
     */
    @Override
    public void initData(int cvsType,
                         IYWContactService contactService,
                         UserContext userContext,
                         String userLongId,
                         Handler uiHandler,
                         ChattingFragment fragment,
                         YWIMKit imKit) {
        this.mCvsType = cvsType;
        this.mContactService = contactService;
        this.mUserContext = userContext;
        this.mUserLongId = userLongId;
        this.mUIHandler = uiHandler;
        this.mFragment = fragment;
        this.mIMKit = imKit;
        // Bundle.getLong returns 0 when "extraTribeId" is absent. The fragment must have
        // arguments, because getArguments() is dereferenced without a check.
        tid = fragment.getArguments().getLong("extraTribeId");
        tribeManager = mIMKit.getIMCore().getWXTribeManager();
        // Keeps the manager's nickname cache map as returned. sendAtMsgByIntent and
        // handleAtMembers read it with tid + longUserId keys.
        tribeMembers = tribeManager.getTribeNickCache();
    }

    /*
     * 初始化布局
     */
    @Override
    public void initView(ListView listView,
                         CoPullToRefreshView mPullRefreshListView,
                         List<YWMessage> ywMessageList,
                         ChattingDetailAdapter adapter,
                         ChattingReplayBar chattingReplyBar,
                         NormalChattingDetailPresenter presenter,
                         String conversationId,
                         TextView gotoChatListBottomTextView) {
        // Stores the fragment's views and collaborators. Call this before the @ and context
        // methods: several of them, such as loadMsgContext and selectAtMsg, dereference listView,
        // adapter, presenter or mPullRefreshListView without null checks.
        this.listView = listView;
        this.mPullRefreshListView = mPullRefreshListView;
        this.ywMessageList = ywMessageList;
        this.adapter = adapter;
        this.chattingReplyBar = chattingReplyBar;
        this.presenter = presenter;
        this.conversationId = conversationId;
        this.gotoChatListBottomTextView = gotoChatListBottomTextView;
    }

    /*
     * 处理@点击消息逻辑
     */
    @Override
    public boolean disposeAtMsgClickFromRecList() {
        // Reads the "atMsg" extra from the hosting activity's intent. If the extra is present, it
        // jumps to that message and removes the extra, so a later call with the same intent
        // returns false and does not jump again.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            atMsg = (YWMessage) intent.getSerializableExtra("atMsg");
            if (atMsg != null) {
                selectAtMsg(atMsg);
                intent.removeExtra("atMsg");
                return true;
            }
        }
        return false;
    }

    /**
     * 批量发送@消息ACK
     * @param mMessages
     * @param conversation
     */
    private void sendAtMsgAckForVisibleItems(final List<YWMessage> mMessages, final TribeConversation conversation) {
        // No acks while the @ feature is off or the fragment is not visible to the user.
        if (!isAtEnable || !getUserVisibleHint()) {
            return;
        }
        if (listView == null){
            return;
        }
        if (listView.getLastVisiblePosition() == -1){
            // 如果端上传入的首个消息带有@标签，且进入第一次显示的中间位置，
            // 通过滑动把数据填充完整后(此处滑动完整是指首个item可以完整的显示出来)，lastvisible represent index is -1，
            // 此时，拿到的firstvisible是正确的
            // 此时需要更正其初始化的位置，以便发@ack
            isNeedReviseVisiblePosition = true;
        }
        // Positions are read inside a runnable posted to the list view, after the list has handled
        // pending layout, not at call time.
        listView.post(new Runnable() {
            @Override
            public void run() {
                int firstvisible;
                int lastvisible;
                int visibleItems;
                firstvisible = listView.getFirstVisiblePosition();
                lastvisible = listView.getLastVisiblePosition();
                // Number of rows between the first and last visible positions. It is kept so the
                // range can be shifted when the position has to be revised.
                visibleItems = lastvisible - firstvisible;
                // Rebuilds the range so it ends at the unread @ message. Example: unReadAtMsg at
                // index 30 with visibleItems 5 gives lastvisible 30 and firstvisible 25. If the
                // message is not in the list, the last index is used instead.
                if (isNeedReviseVisiblePosition){
                    int indexOfUnreadMsg = ywMessageList.indexOf(unReadAtMsg);   //返回当唯独消息在消息列表中的位置position
                    if (indexOfUnreadMsg == -1){
                        indexOfUnreadMsg = ywMessageList.size() - 1;
                    }
                    lastvisible = indexOfUnreadMsg; //由于index为size-1 所以在此处不得将lastisible-1
                    firstvisible  = lastvisible - visibleItems; //计算获得第一个可见item的position
                    isNeedReviseVisiblePosition = false;
                }
                // getChildAt takes an index relative to the first visible child. A first row whose
                // top is above zero is partly scrolled off, so it is not counted. Example:
                // firstvisible 25 with child top -12 starts the range at 26.
                View firstChild = listView.getChildAt(firstvisible - listView.getFirstVisiblePosition());
                if (firstChild != null && firstChild.getTop() < 0) {
                    firstvisible++;
                }
                // If the list still reports -1, the range runs to the end of mMessages.
                if (lastvisible == -1){
                    lastvisible = mMessages.size() - 1;
                }
                final List<YWMessage> sendMessageslist = new ArrayList<YWMessage>();
                // The loop stops at the first index outside mMessages. A negative start therefore
                // sends nothing, and a range past the end is cut short.
                for (int i = firstvisible; i <= lastvisible; i++) {
                    if (i >= mMessages.size() || i < 0) {
                        break;
                    }
                    // Only messages that are still unread @ messages and have no ack in flight are
                    // picked. Each one is added to sendAckMsgsSet at once to mark it in flight.
                    if (unreadAtMsgList.contains(mMessages.get(i)) && !sendAckMsgsSet.contains(mMessages.get(i))) {
                        sendMessageslist.add(mMessages.get(i));
                        sendAckMsgsSet.add(mMessages.get(i));
                    }
                }

                // One batch request covers all picked messages. The callbacks update the in-flight
                // set and the unread list shared with the other ack paths.
                conversation.sendAtMsgReadAckBatch(sendMessageslist, new IWxCallback() {
                    @Override
                    public void onSuccess(Object... arg0) {
                        // On success, the in-flight marks are cleared and the acked messages are
                        // dropped from the unread list. When nothing unread is left, the
                        // conversation's unread @ state is reset and the badge is hidden after 50
                        // ms.
                        for (YWMessage OnePage : sendMessageslist) {
                            sendAckMsgsSet.remove(OnePage);
                        }
                        if (unreadAtMsgList != null) {
                            unreadAtMsgList.removeAll(sendMessageslist);
                        }
                        if (unreadAtMsgList == null || unreadAtMsgList.size() == 0) {
                            conversation.setLatestUnreadAtMessage(null);
                            conversation.setHasUnreadAtMsg(false);
                            if (atUnDisposeView != null){
                                mUIHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        atUnDisposeView.setVisibility(View.GONE);
                                    }
                                },50);
                            }
                        }

                    }

                    @Override
                    public void onProgress(int i) {
                    }

                    @Override
                    public void onError(int i, String s) {
                        // On error, only the in-flight marks are cleared. The messages stay in
                        // unreadAtMsgList, so the next scroll or load picks them up again.
                        for (YWMessage OnePage : sendMessageslist) {
                            sendAckMsgsSet.remove(OnePage);
                        }
                    }
                });
            }
        });
    }

    /**
     * 一次发送一个@消息ACK
     * @param msg
     */
    @Override
    public void sendAtAckForMsg(final YWMessage msg) {
        // Same gates as the batch path, plus a check that skips a message whose ack is already in
        // flight.
        if (!isAtEnable || !getUserVisibleHint()) {
            return;
        }
        if (sendAckMsgsSet.contains(msg)) {
            return;
        }
        // Acks are only sent through a TribeConversation. For any other conversation type the call
        // does nothing.
        if (presenter.getConversation() != null && presenter.getConversation() instanceof TribeConversation) {
            final TribeConversation conversation = (TribeConversation) presenter.getConversation();
            sendAckMsgsSet.add(msg);
            conversation.sendAtMsgReadAck(msg, new IWxCallback() {
                @Override
                public void onSuccess(Object... arg0) {
                    sendAckMsgsSet.remove(msg);
                    // Clears unReadAtMsg once it has been acked, so later batch passes stop using
                    // it for position revision.
                    if (msg.equals(unReadAtMsg)){
                        unReadAtMsg = null;
                    }
                    if (unreadAtMsgList != null && unreadAtMsgList.contains(msg)) {
                        unreadAtMsgList.remove(msg);
                    }
                    ((Message) msg).setAtMsgHasRead(true);
                    // Whether the badge is hidden depends on the conversation's own unread @ list
                    // for this account, not on the local unreadAtMsgList.
                    List<YWMessage> unreadAtMsgInConversation = conversation.getUnreadAtMsgInConversation(conversation.mWxAccount.getLid());
                    if (unreadAtMsgInConversation == null || unreadAtMsgInConversation.size() == 0){
                        conversation.setHasUnreadAtMsg(false);
                        conversation.setLatestUnreadAtMessage(null);
                        if (atUnDisposeView != null){
                            mUIHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    atUnDisposeView.setVisibility(View.GONE);
                                }
                            },0);
                        }
                    }
                }

                @Override
                public void onProgress(int i) {
                }

                @Override
                public void onError(int i, String s) {
                    sendAckMsgsSet.remove(msg);
                }
            });
        }
    }

    private void scrollToAtMsgPosition(List<YWMessage> messages, final YWMessage msg) {
        if (!isAtEnable) {
            return;
        }
        // A message not in the list (index -1) is ignored: no ack is sent and the list does not
        // scroll.
        int indexOfMsg = messages.indexOf(msg);
        if (indexOfMsg < 0) {
            return;
        }
        final int index = indexOfMsg;
        if (!msg.isAtMsgHasRead()) {
            sendAtAckForMsg(msg);
        }
        // The selection is applied after a 50 ms delay rather than at once; index is captured as a
        // final copy for the runnable.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.setSelection(index);
            }
        }, 50);
    }

    /**
     * 加载未显示出的消息到消息列表中
     */
    private void addLoadMoreMsgsToOriginalList() {
        if (messagesListCopy != null && messagesListCopy.size() > 0) {//加载更多的时候加上未显示出的消息
            HashSet<YWMessage> set = new HashSet<YWMessage>(ywMessageList);
            set.addAll(messagesListCopy);
            ywMessageList.clear();
            ywMessageList.addAll(set);
            Collections.sort(ywMessageList, new Comparator<YWMessage>() {

                @Override
                public int compare(YWMessage leftMessage, YWMessage rightMessage) {
                    if (leftMessage.getMsgId() - rightMessage.getMsgId() > 0) {
                        return 1;
                    } else {
                        return -1;
                    }
                }
            });
            messagesListCopy.clear();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 隐藏GoToChatButton，还原消息列表等
     */
    @Override
    public void restoreMessageList() {//在被重用之前重置listView的位置等
        // Always hides the go-to-bottom text and disables the footer, even when there is no stash
        // to restore.
        if (gotoChatListBottomTextView != null)
            gotoChatListBottomTextView.setVisibility(View.GONE);
        if (mPullRefreshListView != null) {
            mPullRefreshListView.setEnableFooter(false);
        }
        if (messagesListCopy == null || messagesListCopy.size() == 0) {
            return;
        }
        if (ywMessageList != null && ywMessageList.size() > 0) {
            // If the current list already holds every stashed message, it is kept as it is, and
            // the stash is left untouched.
            if (ywMessageList.containsAll(messagesListCopy)) {
                return;
            }
            // Replaces the shown context with the stashed list and empties the stash. The list is
            // only restored when it is non-empty, and the adapter is only refreshed while the
            // fragment is visible.
            ywMessageList.clear();
            ywMessageList.addAll(messagesListCopy);
            messagesListCopy.clear();//messagesListCopy可能会被GC回收掉，而messagesList本身不会被GC回收
            if (getUserVisibleHint()) {
                adapter.notifyDataSetChangedWithAsyncLoad();
            }

        }
    }

    /**
     * 仅用来在列表中显示时候使用
     *
     * @return
     */
    private List<YWMessage> getUnreadAtMsgList() {
        if (unreadAtMsgList == null) {
            unreadAtMsgList = new ArrayList<YWMessage>();
        }
        for (int i = 0; i < ywMessageList.size(); i++) {
            YWMessage msg = ywMessageList.get(i);
            if (!msg.isAtMsgHasRead()) {
                unreadAtMsgList.add(msg);
            }
        }
        return unreadAtMsgList;
    }


    /**
     * 根据Intent中的成员列表处理群@消息
     *
     * @param data
     * @return
     */
    @Override
    public boolean sendAtMsgByIntent(Intent data) {
        // Reads the selected members from the "sendAtMsgUnreadList" extra. If the extra is
        // missing, the for loop throws a NullPointerException, which is caught below and reported
        // as false.
        try {
            @SuppressWarnings("unchecked")
            ArrayList<YWTribeMember> unreadList = (ArrayList<YWTribeMember>) data.getSerializableExtra("sendAtMsgUnreadList");
            HashMap<String, String> atInfos = new HashMap<String, String>();
            for (YWTribeMember member : unreadList) {
                String userId = member.getUserId();
                String appKey = member.getAppKey();
                String prefix = AccountInfoTools.getPrefix(appKey);
                String longUserId = prefix + userId;

                IYWContact contactProfileInfoEx = IMBaseProfileUtil.getContactProfileInfoEx(mContactService, new YWProfileCallbackParam(userId, appKey, YWProfileCallbackParam.ProfileType.TribeChat));

                // A nickname is cached when tid + longUserId maps to a non-empty value. Example:
                // tid 123, prefix "pfx", user "bob" gives the key "123pfxbob".
                if (tribeMembers != null && !TextUtils.isEmpty(tribeMembers.get(tid + longUserId))) {
                    // For ali-group accounts the map goes name-or-userId to long id. AMPTribe
                    // conversations use the member's tribe nick as the key, other types use the
                    // plain userId.
                    if (AccountUtils.isAliGroupAccount(mUserLongId)) {
                        //国际站直接从消息当中取出群昵称
                        if (mCvsType == YWConversationType.AMPTribe.getValue()) {
                            atInfos.put(member.getTribeNick(), longUserId);
                        } else {
                            atInfos.put(userId, longUserId);
                        }

                    } else {
                        // A cached value equal to the plain userId carries no real nickname. In
                        // that case the contact's show name is used, falling back to the userId
                        // when the show name is empty.
                        if (contactProfileInfoEx != null && userId.equals(tribeMembers.get(tid + longUserId))) {
                            if (TextUtils.isEmpty(contactProfileInfoEx.getShowName())) {
                                atInfos.put(longUserId, userId);
                            } else {
                                atInfos.put(longUserId, contactProfileInfoEx.getShowName());
                            }
                        } else {
                            atInfos.put(longUserId, tribeMembers.get(tid + longUserId));
                        }
                    }
                } else {
                    // With no cached nickname, non-ali-group accounts use the contact's show name
                    // when there is one, and the userId otherwise. The map is keyed by long id.
                    if (AccountUtils.isAliGroupAccount(mUserLongId)) {
                        atInfos.put(userId, longUserId);
                    } else {
                        if (contactProfileInfoEx != null) {
                            if (TextUtils.isEmpty(contactProfileInfoEx.getShowName())) {
                                atInfos.put(longUserId, userId);
                            } else {
                                atInfos.put(longUserId, contactProfileInfoEx.getShowName());
                            }
                        } else {
                            atInfos.put(longUserId, userId);
                        }
                    }
                }
            }
            if (chattingReplyBar != null) {
                // Every selected member goes to the reply bar in a single call, with an empty
                // string as the first argument.
                chattingReplyBar.handleAtMsg("", atInfos);
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 加载未读@消息列表
     */
    @Override
    public void loadUnreadAtMsgList() {
        // The second if is the body of the first. A new task is only started for tribe
        // conversations, and only when no earlier task is marked running.
        if (presenter != null && presenter.getConversation() instanceof TribeConversation)

            if (loadUnreadAtMessageTask == null || !loadUnreadAtMessageTask.isRunning) {
                loadUnreadAtMessageTask = new LoadUnreadAtMessageTask(presenter.getConversation());
                loadUnreadAtMessageTask.execute();
            }
    }

    private LoadUnreadAtMessageTask loadUnreadAtMessageTask;

    /**
     * 加载会话中的未读@消息
     */
    class LoadUnreadAtMessageTask extends AsyncTask<Void, Void, Void> {
        /**
         * The conversation captured at construction is the one used in onPostExecute.
         * doInBackground reads the presenter's current conversation instead.
         */
        YWConversation conversation;
        /**
         * Written on the background and UI threads and read from the UI thread by
         * loadUnreadAtMsgList and onStop, so it is volatile.
         */
        public volatile boolean isRunning;

        static {
            ReportUtil.addClassCallTime(1296116185);
        }

        public LoadUnreadAtMessageTask(YWConversation conversation) {
            this.conversation = conversation;
        }

        @Override
        protected Void doInBackground(Void... params) {
            isRunning = true;
            YWConversation conversation = presenter.getConversation();
            if (conversation instanceof TribeConversation) {
                TribeConversation cvsT = (TribeConversation) conversation;
                // Replaces the whole unreadAtMsgList reference from the background thread with the
                // conversation's unread list for the account's lid.
                unreadAtMsgList = conversation.getUnreadAtMsgInConversation(cvsT.mWxAccount.getLid());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread. It first acks unread @ messages that are on screen, then
            // shows the badge if any unread ones remain and hides it if the list is empty. A null
            // list leaves the badge as it is.
            isRunning = false;
            if (conversation instanceof TribeConversation) {
                if (unreadAtMsgList != null && unreadAtMsgList.size() > 0) {
                    sendAtMsgAckForVisibleItems(ywMessageList, (TribeConversation) conversation);
                }
            }
            if (unreadAtMsgList!=null){
                if (unreadAtMsgList.size() > 0) {
                    if (atUnDisposeView != null){
                        atUnDisposeView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (atUnDisposeView != null){
                        atUnDisposeView.setVisibility(View.GONE);
                    }
                }
            }

        }

        @Override
        protected void onCancelled() {
            // Clears the flag on cancel so that a later loadUnreadAtMsgList can start a new task.
            super.onCancelled();
            isRunning = false;
        }
    }

    /**
     * 设置群Fragment，如获取running时，会调用这个方法
     * @return
     */
    @Override
    public boolean initTribeChatting() {
        // Returns false when already set up for the same tid. tribeId 0 always passes, so the
        // first call sets everything up.
        if (tribeId != 0) {
            if (tribeId == tid) {
                return false;
            }
        }
        tribeId = tid;
        // The conversation id has the form "tribe" + tid, for example "tribe123".
        mFragment.setConversationId("tribe" + tid);//需要更新conversationId
        // Any listener left from an earlier tribe is unregistered before a new one is created and
        // registered, so only one listener from this instance stays on the manager.
        if (mTribeChangeListener != null) {
            tribeManager.removeTribeListener(mTribeChangeListener);
        }
        initTribeChangeListener();
        tribeManager.addTribeListener(mTribeChangeListener);
        // The tribe name is cached for onTribeInfoUpdated and getTribeForwardSummary. It stays
        // unchanged if the manager has no tribe for this id.
        YWTribe tribe = tribeManager.getTribe(tribeId);
        if (tribe != null) {
            tribeName = tribe.getTribeName();
        }

        return true;

    }

    @Override
    public void initAtView(View view) {
        if (!isAtEnable) {
            return;
        }
        // Only the plain Tribe conversation type gets the @ button. For other types, any @ views
        // already found are hidden.
        if (mCvsType == YWConversationType.Tribe.getValue()) {
            ViewGroup mmTitleLayout = (ViewGroup) view.findViewById(R.id.title_layout);
            // The views are looked up in the first child of the title layout when there is one,
            // and otherwise anywhere in the given view.
            if (mmTitleLayout != null) {
                View mmTitleBarAddChildView = mmTitleLayout.getChildAt(0);
                if (mmTitleBarAddChildView!=null){
                    atImage = mmTitleBarAddChildView.findViewById(R.id.aliwx_at_content);
                    atUnDisposeView = (ImageView) mmTitleBarAddChildView.findViewById(R.id.aliwx_at_msg_unread);
                }
            }else
            {
                atImage = view.findViewById(R.id.aliwx_at_content);
                atUnDisposeView=(ImageView) view.findViewById(R.id.aliwx_at_msg_unread);
            }
            if (atImage != null) {
                atImage.setVisibility(View.VISIBLE);
                atImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click opens the @ message list activity, passing the conversation id,
                        // tribe id, the account lid (null for non-tribe conversations) and the
                        // user context.
                        IXTribePluginKitFactory pluginFactory = TribePluginKitFactoryMgr.getInstance().getPluginFactory();
                        if (pluginFactory != null) {
                            Intent intent = pluginFactory.createTribeKit().getAtMsgListActivityIntent(getActivity());
                            Bundle atIntentBundle = new Bundle();
                            atIntentBundle.putString("conversationId", conversationId);
                            atIntentBundle.putLong("extraTribeId", tribeId);
                            YWConversation conversation = presenter.getConversation();
                            String userId;
                            if (conversation instanceof TribeConversation){
                                userId =((TribeConversation) conversation).mWxAccount.getLid();
                            }else{
                                userId = null;
                            }
                            atIntentBundle.putString("extraUserId", userId);
                            intent.putExtra("bundle", atIntentBundle);
                            intent.putExtra("user_context", mUserContext);
                            startActivity(intent);
                        }else{
                            // If no plugin factory is registered, debug builds throw; other builds
                            // ignore the click.
                            if (SysUtil.isDebug()){
                                throw new IllegalStateException(TribePluginKitFactoryMgr.getInstance().getPluginNotFoundHint());
                            }
                        }

                    }
                });
            }
        } else {
            if (atImage != null && atImage.getVisibility() == View.VISIBLE) {
                atImage.setVisibility(View.INVISIBLE);
            }
            if (atUnDisposeView != null && atUnDisposeView.getVisibility() == View.VISIBLE){
                atUnDisposeView.setVisibility(View.INVISIBLE);
            }

        }
    }

    /**
     * 选择一条@消息进行处理
     *
     * @param msg
     */
    private void selectAtMsg(YWMessage msg) {
        if (!isAtEnable) {
            return;
        }
        // A null message, a null list or a message already loaded goes straight to scrolling.
        // scrollToAtMsgPosition returns early for any message it cannot find.
        if (msg == null || ywMessageList == null || ywMessageList.contains(msg)) {
            scrollToAtMsgPosition(ywMessageList, msg);
        } else {
            // Stashes the current list and clears what is shown. It enables the footer so the user
            // can pull for more, then asks for 10 messages of context around msg with load type 1.
            if (messagesListCopy == null) {
                messagesListCopy = new ArrayList<YWMessage>();
            } else {
                messagesListCopy.clear();
            }
            messagesListCopy.addAll(ywMessageList);
            ywMessageList.clear();
            mPullRefreshListView.setEnableFooter(true);
            loadMsgContext(msg, 10, 1);
        }

    }

    @Override
    public void loadMsgContext(final YWMessage msg, int msgCount, int loadType) {
        if (!isAtEnable) {
            return;
        }
        // The first visible position and its top offset are captured before loading, so a pull-up
        // load can put the list back where it was.
        final int index = listView.getFirstVisiblePosition();
        View childView = listView.getChildAt(0);
        final int top = childView == null ? 0 : childView.getTop();
        presenter.loadContextForMsg(msg, msgCount, loadType, new SyncContextForMsgCallback(presenter.getConversation(), new IWxCallback() {

            @Override
            public void onSuccess(Object... arg0) {
                if (mPullRefreshListView != null && mPullRefreshListView.isRefreshing()) {
                    mPullRefreshListView.setRefreshCompleteWithTimeStr();
                }
                if (arg0 != null && arg0[0] != null) {
                    List<YWMessage> loadContextForMsg = (List<YWMessage>) arg0[0];
                    // For a first load, the result replaces the list. An empty result brings back
                    // the stash; otherwise msg is put at the front if the context lacks it.
                    if (!mFragment.isPullUpToLoad()) {
                        if (ywMessageList.size() != 0) {
                            ywMessageList.clear();
                        }
                        if (loadContextForMsg.size() == 0) {
                            //只有在选择@人所见所得数据在服务器还没有到达的时候，才显示不加载更多
                            ywMessageList.addAll(messagesListCopy);
                            messagesListCopy.clear();
                        } else {
                            ywMessageList.addAll(loadContextForMsg);
                            checkAndAddAtMsg(ywMessageList, msg);
                            presenter.setLastVisible(false);
                        }
                        adapter.notifyDataSetChangedWithAsyncLoad();
                    } else {
                        // For a pull-up load, a result that is empty or holds only msg itself
                        // shows a toast and turns off further loading.
                        if (loadContextForMsg.size() == 0 || (loadContextForMsg.size() == 1 && loadContextForMsg.contains(msg))) {
                            mUIHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    IMNotificationUtils.getInstance().showToast(R.string.aliwx_no_more_at_msg_context, getActivity());
                                    gotoChatListBottomTextView.setVisibility(View.GONE);
                                    mPullRefreshListView.setEnableFooter(false);
                                }
                            });
                        } else {
                            // New messages are merged in, and the old scroll position is restored
                            // shifted by the footer height. Example: index 5, top -20, footer 60
                            // gives setSelectionFromTop(5, -80).
                            addNewMsgsToList(ywMessageList, loadContextForMsg);
                            adapter.notifyDataSetChanged();
                            mFragment.setPullUpToLoad(false);
                            WxLog.v(TAG, "mFooterViewHeight:" + mFragment.getFooterViewHeight());
                            listView.post(new Runnable() {
                                @Override
                                public void run() {
                                    listView.setSelectionFromTop(index, top - mFragment.getFooterViewHeight());
                                }
                            });
                        }
                    }
                }

            }

            @Override
            public void onProgress(int arg0) {
            }

            @Override
            public void onError(int arg0, String arg1) {
                if (mPullRefreshListView != null && mPullRefreshListView.isRefreshing()) {
                    mPullRefreshListView.setRefreshCompleteWithTimeStr();
                }
                // On error, msg itself is still shown. If it is then the only item, meaning the
                // list was cleared by selectAtMsg, restoreMessageList brings back the stashed
                // list.
                if (ywMessageList != null && !ywMessageList.contains(msg)) {
                    ywMessageList.add(msg);
                    if (ywMessageList.size() == 1) {
                        restoreMessageList();
                    }
                    adapter.notifyDataSetChangedWithAsyncLoad();
                }
            }
        }));
    }

    /**
     * 将新消息添加添加到旧消息列表中
     *
     * @param originalList
     * @param newAddMsgs
     */
    private void addNewMsgsToList(List<YWMessage> originalList, List<? extends YWMessage> newAddMsgs) {
        // Appends all new messages, then for each message found in both lists removes its first
        // occurrence, which is the old copy. Example: [A,B] plus [B,C] becomes [A,B,B,C] and then
        // [A,B,C].
        List<YWMessage> intersetionList = new ArrayList<YWMessage>(originalList);
        originalList.addAll(newAddMsgs);
        intersetionList.retainAll(newAddMsgs);
        //获取该集合中与originalList中的交集
        if (intersetionList.size() > 0) {//如果有交集
            for (YWMessage test : intersetionList) {
                originalList.remove(test);
            }
        }
    }

    private void checkAndAddAtMsg(List<YWMessage> ywMessageList2, YWMessage msg) {
        // Puts the target message at index 0 when the loaded context does not contain it.
        if (!ywMessageList2.contains(msg)) {
            ywMessageList2.add(0, msg);
        }
    }

    /**
     * 在群聊会话中进行@成员
     *
     * @param message
     */
    @Override
    public void handleAtMembers(YWMessage message) {
        String usid = message.getAuthorId();               //带前缀的长账号
        String userId = message.getAuthorUserId();         //卖家主账号，可能获取不到

        final String authorId = usid;
        // Display name worked out from the author's user id and app key. It is used for
        // non-ali-group accounts whenever no separate nickname is cached.
        String showName = IMUtility.getTribeShowName(mUserContext, userId, message.getAuthorAppkey(), null);
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        if (tribeMembers != null) {
            // The map direction follows sendAtMsgByIntent: ali-group accounts map a name to the
            // long id, others map the long id to a display name.
            if (AccountUtils.isAliGroupAccount(mUserLongId)) {
                //国际站账号直接从消息中获取发送者信息
                if (mCvsType == YWConversationType.AMPTribe.getValue()) {
                    map.put(message.getAuthorUserName(), message.getAuthorId());
                } else {
                    map.put(userId, message.getAuthorId());
                }

            } else {
                // Both lookups use the tid-prefixed long id, like the cache keys used elsewhere.
                if (TextUtils.isEmpty(tribeMembers.get(tid + usid)) || TextUtils.equals(userId, tribeMembers.get(tid + usid))) {
                    // showName is used when the cache has no nickname or only the plain userId;
                    // otherwise the cached nickname is used.
                    map.put(usid, showName);
                } else {
                    map.put(usid, tribeMembers.get(tid + usid));
                }
            }
        } else {
            if (AccountUtils.isAliGroupAccount(mUserLongId)) {
                //国际站账号直接从消息中获取发送者信息
                if (mCvsType == YWConversationType.AMPTribe.getValue()) {
                    map.put(message.getAuthorUserName(), message.getAuthorId());
                } else {
                    map.put(userId, message.getAuthorId());
                }
            } else {
                map.put(usid, showName);
            }
        }
        if (chattingReplyBar!=null){
            // For non-ali-group accounts, an empty name falls back to the raw userId, so the reply
            // bar still gets a label. The second argument is false.
            if (TextUtils.isEmpty(map.get(usid))) {
                if (!AccountUtils.isAliGroupAccount(mUserLongId)){
                    map.put(usid, userId);
                }
            }
            chattingReplyBar.handleAtMembers(map,false);
        }
    }

    @Override
    public void checkLoadUnreadAtMsgList() {
        // The load is repeated only when an earlier load found unread @ messages.
        if (unreadAtMsgList != null && unreadAtMsgList.size() > 0) {
            loadUnreadAtMsgList();
        }
    }

    /**
     * 当有新消息来临时
     */
    @Override
    public void onInvisibleItemComing() {
        // Only acts while a stash exists and the current list is non-empty.
        if (messagesListCopy == null || ywMessageList == null || ywMessageList.size() <= 0) {
            return;
        }
        YWMessage message = ywMessageList.get(ywMessageList.size() - 1);
        // Adds the newest shown message to the stash if the stash is empty, or if the message is
        // not in it and is newer than the stash's last one. Example: stash last time 1000, message
        // time 1200 is added; time 900 is skipped.
        if (messagesListCopy.size() == 0 || !(messagesListCopy.contains(message) || message.getTime() <= messagesListCopy.get(messagesListCopy.size() - 1).getTime())) {
            messagesListCopy.add(message);
        }
    }

    /**
     * 更新群名称
     */
    @Override
    public void updateTribeName(Message msg) {
        // Writes the message's tribe info into the manager's tribe as its name and redraws the
        // title. The local tribeName field is not changed here.
        tribeManager.getSingleTribe(tribeId).setTribeName(msg.getTribeInfo());
        initTitle();
    }

    /**
     * 更新群成员昵称
     *
     * @param type
     * @param msg
     */
    @Override
    public void updateMemberNick(final int type, final YWMessage msg) {
        ywMessageList.remove(type - 1);
        adapter.notifyDataSetChanged();
    }

    /**
     * 获取群成员昵称，先从本地读取
     */
    @Override
    synchronized public void getTribeMembersWithNick() {
        // Only Tribe and HJTribe conversations load member nicknames. The local fetch runs on the
        // shared thread pool, not on the caller's thread.
        if (mCvsType == YWConversationType.Tribe.getValue()
                || mCvsType == YWConversationType.HJTribe.getValue()) {
            if (tribeManager != null) {
                WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {//这样可以放在我们自定义的线程池上

                    @Override
                    public void run() {
                        getTribeMembersFromLocal();
                    }
                });
            }
        }
    }

    private void initTribeChangeListener() {
        // Of all the callbacks, only onTribeInfoUpdated acts. It updates tribeName and posts a
        // title refresh to the UI handler when this tribe's name changes.
        mTribeChangeListener = new IYWTribeChangeListener() {
            @Override
            public void onInvite(YWTribe ywTribe, YWTribeMember egoTrbMember) {

            }

            @Override
            public void onUserJoin(YWTribe ywTribe, YWTribeMember member) {
            }

            @Override
            public void onUserQuit(YWTribe ywTribe, YWTribeMember member) {
            }

            @Override
            public void onUserRemoved(YWTribe ywTribe, YWTribeMember egoTrbMember) {
            }

            @Override
            public void onTribeDestroyed(YWTribe ywTribe) {
            }

            @Override
            public void onTribeInfoUpdated(YWTribe ywTribe) {
                if (tribeId == ywTribe.getTribeId() && !ywTribe.getTribeName().equals(tribeName)) {
                    tribeName = ywTribe.getTribeName();
                    mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            initTitle();
                        }
                    });
                }
            }

            @Override
            public void onTribeRoleChanged(YWTribe ywTribe, YWTribeMember member) {
            }

            @Override
            public void onTribeManagerChanged(YWTribe ywTribe, YWTribeMember member) {
            }
        };
    }

    private void getTribeMembersFromLocal() {
        if (tribeManager == null) {
            tribeManager = mIMKit.getIMCore().getWXTribeManager();
        }
        if (tribeManager != null) {
            tribeManager.getMembers(new IWxCallback() {
                private List<ComparableContact> contactList = new ArrayList<ComparableContact>();

                @Override
                public void onSuccess(Object... result) {
                    final ArrayList<YWTribeMember> members = (ArrayList<YWTribeMember>) result[0];
                    // A local list with more than one member is applied on the UI thread. An
                    // empty, single-member or null result falls back to the server.
                    if (members != null && members.size() > 1) {
                        mUIHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                onGetMembersSuccess(members);
                            }
                        });
                    } else {
                        getTribeMembersFromServer();
                    }
                }

                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onError(int code, String info) {
                    WxLog.v("XTribeChattingFragmentImpl@tribe", "getLocalMembers FAIL! TRIBEID = " + tribeId);
                    // A local read error also falls back to the server fetch.
                    getTribeMembersFromServer();
                }
            }, tid);
        }

    }

    /**
     * 从服务器上获取群昵称
     */
    @Override
    public void getTribeMembersFromServer() {
        // The manager is fetched lazily in case initData left it null.
        if (tribeManager == null) {
            tribeManager = mIMKit.getIMCore().getWXTribeManager();
        }
        if (tribeManager != null) {
            tribeManager.getMembersFromServer(new IWxCallback() {

                @Override
                public void onSuccess(Object... result) {
                    // Unlike the local path, the server result is applied on the callback's own
                    // thread and is not posted to the UI handler.
                    ArrayList<YWTribeMember> members = (ArrayList<YWTribeMember>) result[0];
                    onGetMembersSuccess(members);
                }

                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onError(int code, String info) {
                    WxLog.v("XTribeChattingFragmentImpl@tribe", "getMembersFromServer FAIL! TRIBEID = " + tid);
                }
            }, tid);
        }
    }

    private void onGetMembersSuccess(ArrayList<YWTribeMember> members) {
        if (members == null) {
            return;
        }
        // Each member's long id is the app-key prefix followed by the uid, the same form used as
        // message author ids.
        for (YWTribeMember member : members) {
            String uid = member.getUserId();
            String appKey = member.getAppKey();
            String prefix = AccountInfoTools.getPrefix(appKey);
            final String usid = prefix + uid;
            final String nick = member.getTribeNick();
            // With a list loaded, a nickname is saved only for members who wrote a shown message,
            // once per matching message. An author with three messages is saved three times. With
            // no list, every member is saved.
            if (ywMessageList != null) {
                for (int i = 0; i <ywMessageList.size(); i++){
                    if (usid.equals(ywMessageList.get(i).getAuthorId())){
                        tribeManager.saveNewNick(usid, tid, nick);
                    }
                }
            } else {
                tribeManager.saveNewNick(usid, tid, nick);
            }
        }
    }

    private String getLongUserId(String appKey, String userId) {
        return AccountInfoTools.getPrefix(appKey) + userId;
    }

    @Override
    public Map<String, String> getTribeMembersNickCache() {
        return tribeMembers;
    }

    /**
     * These methods forward to the fragment and require mFragment to have been set by initData.
     */
    @Override
    public Activity getActivity() {
        return mFragment.getActivity();
    }

    @Override
    public void startActivity(Intent intent) {
        mFragment.startActivity(intent);
    }

    @Override
    public void initTitle() {
        mFragment.initTitle();
    }

    @Override
    public void scrollToBottom() {
        mFragment.scrollToBottom(false);
    }

    @Override
    public boolean getUserVisibleHint() {
        return mFragment.getUserVisibleHint();
    }


    /**
     * 在群聊中转发不应该显示头像 与昵称
     *
     * @return
     */
    @Override
    public String getTribeForwardSummary(String contentDigest) {
        // With no tribe name, a generic forwarding string resource is returned. Otherwise the name
        // is joined to the digest with no separator, for example "Team" + "[Image]" gives
        // "Team[Image]".
        if (TextUtils.isEmpty(tribeName)) {
            return SysUtil.getApplication().getString(R.string.kit_forwarding_chat);//图片加文本，图片加语音，文本，语音等
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(tribeName).append(contentDigest);
            return sb.toString();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the tribe listener so the manager no longer calls back into this instance.
        if (mTribeChangeListener != null && tribeManager != null) {
            tribeManager.removeTribeListener(mTribeChangeListener);
        }
        // The conversation's unread @ state, including an id of -1, is reset only when the list
        // was loaded and is now empty. A list that was never loaded (null) leaves the state as it
        // is.
        if (unreadAtMsgList!=null && unreadAtMsgList.size() == 0){
            if (presenter!=null&&presenter.getConversation() instanceof TribeConversation){
                ((TribeConversation) presenter.getConversation()).setHasUnreadAtMsg(false);
                ((TribeConversation) presenter.getConversation()).setLatestUnreadAtMessage(null);
                ((TribeConversation) presenter.getConversation()).setLatestUnreadAtMsgId(-1);
            }
        }
        restoreMessageList();
    }

    @Override
    public void onStop() {
        // Cancels a running unread-load task with interrupt enabled, then restores any stashed
        // message list.
        if (loadUnreadAtMessageTask != null && loadUnreadAtMessageTask.isRunning){
            loadUnreadAtMessageTask.cancel(true);
        }
        restoreMessageList();
    }

    @Override
    public List<YWMessage> getMessagesListCopy() {
        // Returns the live stash list, not a copy; it is null before the first @-message jump.
        return messagesListCopy;
    }

    @Override
    public void onTribeScrollChanged() {
        // On each scroll, acks unread @ messages that have come into view, but only for tribe
        // conversations and only while unread ones remain.
        if (unreadAtMsgList != null && unreadAtMsgList.size() > 0) {
            final YWConversation conversation = presenter.getConversation();
            if (conversation instanceof TribeConversation)
                sendAtMsgAckForVisibleItems(ywMessageList, (TribeConversation) conversation);
        }
    }

    @Override
    public void setAtEnable(boolean isAtEnable) {
        this.isAtEnable = isAtEnable;
    }

    @Override
    public void initUnReadAtMsg() {
        // Reads "unReadAtMsg" from the fragment arguments only once. A message already set, or
        // cleared after its ack, is not read again unless it is null.
        if (unReadAtMsg==null){
            Message atMsg = (Message) mFragment.getArguments().getSerializable("unReadAtMsg");
            unReadAtMsg = atMsg;
        }
    }

    @Override
    public long getTribeId() {
        return tribeId;
    }

    /**
     * 专门在针对进入到某个会话时刚好会话含有@消息时， 上拉时会返回到最后一条消息。 所以需要添加些处理
     */
    @Override
    public void specialHandleCloudSyncWithAtMessage() {
        // Scrolls to the bottom at most once, and only when there is no unread @ message to
        // position on. The scroll is posted to the UI handler.
        if (unReadAtMsg==null && isFirstItemChanged){
            isFirstItemChanged = false;
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    scrollToBottom();
                }
            });
        }
    }

    @Override
    public void setYwMessageList(List<YWMessage> ywMessageList) {
        // Only replaces the reference. The stash and unread lists are kept, and the adapter is not
        // notified.
        this.ywMessageList = ywMessageList;
    }

    @Override
    public void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    public void setPullRefreshListView(CoPullToRefreshView mPullRefreshListView) {
        this.mPullRefreshListView = mPullRefreshListView;
    }

    @Override
    public void setAdapter(ChattingDetailAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * 为收到的消息内容生成@标记
     * @param mUserContext
     * @param message
     * @param content
     * @return
     */
    @Override
    public CharSequence disposeAtSpanForRecMsg(UserContext mUserContext, YWMessage message, CharSequence content) {
        // Only for the ali-group app id: the content is wrapped in a SpannableStringBuilder (an
        // empty one for null) and IMUtility adds the @ spans. For other apps the content is
        // returned unchanged.
        if (AccountUtils.isAliGroupAppId(IMChannel.getAppId())) {
            SpannableStringBuilder ssb = (content == null) ? new SpannableStringBuilder() : new SpannableStringBuilder(content);
            return IMUtility.generateAtSpansForRecMsg(ssb, mFragment.getContext(), null);
        }
        return content;
    }


}
