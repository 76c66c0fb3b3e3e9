/*
 * Shows the @-messages received in one tribe conversation, sorted with read ones above unread
 * ones. After the view is created, initData resolves the conversation from the arguments, builds
 * the adapter over messageList and starts LoadAtMsgTask. That task fetches and sorts the list off
 * the main thread, then checks the unread entries on the main thread. Pulling up loads older
 * messages through LoadATMsgCallback, and new incoming messages make the adapter reload and call
 * back updateUI. The mark-all-read button sends a batch read ack for the unread entries. SDK
 * results reach views only through mUIHandler, and onStart and onStop pair the listener
 * registration.
 */
package com.alibaba.mobileim.ui.atmessage;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.IYWMessageListener;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationManager;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.kit.common.IMPushNotificationHandler;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.presenter.conversation.Conversation;
import com.alibaba.mobileim.tribe.conversation.TribeConversation;
import com.alibaba.mobileim.ui.WxChattingActvity;
import com.alibaba.mobileim.ui.atmessage.adapter.ReceiveAtMessageAdapter;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.mobileimexternal.ui.aop.aspectactivity.AspectAtMsgListActivity;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.exception.WXRuntimeException;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.qui.component.refresh.CoPullToRefreshView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ReceiveAtMsgListFragment extends AtMsgListFragment implements ReceiveAtMessageAdapter.OnItemClickListener, ReceiveAtMessageAdapter.UpdateUICallback {
  public static final String TAG = "ReceiveAtMsgListFragment";

  /**
   * Page size for each pull-up request to loadAtMessages.
   */
  private static final int ONCE_COUNT = 10;
  private CoPullToRefreshView pullToRefreshListView;
  private TextView loadLabel;
  private ListView listView;
  /**
   * The list reference is replaced by the background task, the load callback, updateUI and
   * getUnReadAtMsgList. The adapter only sees a new reference when it is passed to
   * notifyDataSetChanged(list).
   */
  private List<YWMessage> messageList = new ArrayList<YWMessage>();
  private ReceiveAtMessageAdapter atMessageAdapter;
  /**
   * Boxed id read from the "extraTribeId" argument. Bundle.getLong gives 0 when the key is absent.
   * It is unboxed for every getConversation lookup.
   */
  private Long tribeId;
  private String userId;
  private String conversationId;
  protected YWConversation mConversation;
  protected YWConversationManager mConversationManager;
  private View markAllRead;
  private View customEmptyView;
  private UserContext mUserContext;
  private Toast successToast;
  private Toast failedToast;
  /**
   * The pending toast runnables are kept so a newer result, or onStop, can remove one before it
   * runs.
   */
  private Runnable markSuccessToastRunnable;
  private Runnable markFailedToastRunnable;
  /**
   * Set by the message listener and consumed once by updateUI, which scrolls to the top and then
   * clears it.
   */
  private boolean isNewItemComing = false;

  /**
   * Bound to the main looper, so work posted from SDK callbacks touches views and the adapter on
   * the UI thread.
   */
  private Handler mUIHandler = new Handler(Looper.getMainLooper());

  /**
   * Cancelled and set to null in onStop.
   */
  private LoadAtMsgTask loadAtMsgTask;
  private View divider;

  static {
    ReportUtil.addClassCallTime(-598906393);
    ReportUtil.addClassCallTime(312640502);
    ReportUtil.addClassCallTime(-2045484554);
  }

  /**
   * With empty arguments, initData reads tribe id 0 and no conversation id, so the conversation is
   * looked up with id 0.
   */
  public static ReceiveAtMsgListFragment newInstance(){
    Bundle args = new Bundle();
    ReceiveAtMsgListFragment fragment = new ReceiveAtMsgListFragment();
    fragment.setArguments(args);
    return fragment;
  }

  public static ReceiveAtMsgListFragment newInstance(Bundle args){
    ReceiveAtMsgListFragment fragment = new ReceiveAtMsgListFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Stored in contentView because onViewCreated looks up every child view through it.
    contentView = inflater.inflate(R.layout.aliwx_fragment_at_msg_list, container, false);
    return contentView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    markAllRead = contentView.findViewById(R.id.mark_all_read);
    divider = contentView.findViewById(R.id.divider);
    pullToRefreshListView = (CoPullToRefreshView)contentView.findViewById(R.id.pull_to_refresh_view);
    // Only the footer is enabled, so the user drives the pull-up path that loads older @-messages.
    pullToRefreshListView.setEnableHeader(false);
    pullToRefreshListView.setEnableFooter(true);
    listView = (ListView)contentView.findViewById(R.id.at_msg_listview);
    View emptyView = contentView.findViewById(R.id.empty_view);
    loadLabel = (TextView)emptyView.findViewById(R.id.at_msg_load_label);
    // Stays until LoadAtMsgTask finishes, which swaps in the no-messages text if the list is
    // empty.
    loadLabel.setText(getString(R.string.kit_data_loading));

    // The host activity must be an AspectAtMsgListActivity, or this cast throws. A non-null custom
    // view replaces the whole default empty view, including the load label that is still
    // referenced above.
    customEmptyView = ((AspectAtMsgListActivity)getActivity()).getCustomEmptyView(getContext());
      if(customEmptyView != null){

          RelativeLayout relativeLayout = (RelativeLayout)emptyView;
          relativeLayout.removeAllViews();
          RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
          customEmptyView.setLayoutParams(layoutParams);
          relativeLayout.addView(customEmptyView);

      }

    listView.setEmptyView(emptyView);
    mUserContext = getUserContext();
    // Everything after this needs the user context, so the fragment fails here instead of later.
    if (mUserContext == null) {
      throw new WXRuntimeException("mUserContext is null");
    }
    // Must run before setListener and setAdapter, because it creates atMessageAdapter and resolves
    // mConversation, and both are used there.
    initData();
    setListener();

    listView.setAdapter(atMessageAdapter);
  }

  @Override
  public void onStart() {
    super.onStart();
    // Registered only when a conversation was resolved, matching the removal in onStop.
    if(mConversation != null) {
      mConversation.getMessageLoader().addMessageListener(messageListener);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // If the conversation's in-memory message list is null or empty, the shown @-list is cleared
    // too.
    if(mConversation instanceof Conversation && (((Conversation)mConversation).getMessageList() == null || ((Conversation)mConversation).getMessageList().size() == 0)){
      messageList.clear();
      atMessageAdapter.notifyDataSetChanged();
    }
    // Callbacks are set again on each resume, so updateUI and onItemClick reach this instance.
    atMessageAdapter.setUpdateUICallback(this);
    atMessageAdapter.setOnItemClickListener(this);

    showHideMarkAllRead();
  }

  @Override
  public void onShow() {
    // Re-attaches the adapter. This also runs at the end of LoadAtMsgTask.onPostExecute.
    if(listView!=null && atMessageAdapter != null) {
      listView.setAdapter(atMessageAdapter);
    }
  }

  private void initData() {
    Bundle bundle = getArguments();
    if(bundle != null) {
      conversationId = bundle.getString("conversationId");
      tribeId = bundle.getLong("extraTribeId");
      // Builds a fallback id from the tribe id, so tribe id 12345 with no conversation id gives
      // "tribe12345". The conversation itself is looked up by tribe id, not by this string.
      if(TextUtils.isEmpty(conversationId) && tribeId != 0L){
        conversationId = "tribe" + tribeId;
      }
      userId = bundle.getString("extraUserId");
      mConversationManager = mUserContext.getIMCore().getConversationService();
      if(mConversationManager != null){
        mConversation = mConversationManager.getConversation(tribeId.longValue());
      }
    }

    // The adapter is built over the current messageList object, and mConversation may still be
    // null here.
    atMessageAdapter = new ReceiveAtMessageAdapter(getActivity(), messageList, mConversation, userId, mUserContext);


    loadAtMsgTask = new LoadAtMsgTask();
    // Started before the adapter is attached. Results arrive in onPostExecute on the main thread.
    loadAtMsgTask.execute();
  }

  private void setListener() {
    pullToRefreshListView.setOnRefreshListener(new CoPullToRefreshView.OnRefreshListener() {
      @Override
      public void onPullDown() {
        atMessageAdapter.notifyDataSetChangedWithAsyncLoad();
      }

      @Override
      public void onPullUp() {
        // The anchor copies the id, time, author and at flag of the earliest shown message. When
        // the list is empty, a blank Message is sent as the anchor.
        final Message message = new Message();
        if (messageList != null && messageList.size() > 0) {
          YWMessage earliestMessage = getEarliestMessage(messageList);
          message.setMsgId(earliestMessage.getMsgId());
          message.setTime(earliestMessage.getTime());
          message.setAuthorId(earliestMessage.getAuthorId());
          message.setAtFlag(earliestMessage.getAtFlag());
        }
        // Retries the conversation lookup in case it failed during initData.
        if(mConversation == null && mConversationManager != null){
          mConversation = mConversationManager.getConversation(tribeId.longValue());
        }
        if(mConversation == null) {
          return;
        }
        // Requests ONCE_COUNT (10) @-messages relative to the anchor. The result arrives in
        // LoadATMsgCallback, which holds this fragment only weakly.
        mConversation.getMessageLoader().loadAtMessages(message, 1, ONCE_COUNT, new LoadATMsgCallback(ReceiveAtMsgListFragment.this));
      }
    });

    //批量标为已读
    if(markAllRead != null) {
      markAllRead.setVisibility(View.VISIBLE);
      markAllRead.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Only tribe conversations act on the click. For any other type the button does nothing.
          if(mConversation instanceof TribeConversation){
            //未读列表 进行 标记已读操作
            List list = getUnReadAtMsgList();
            mConversation.sendAtMsgReadAckBatch((List<YWMessage>) list, new IWxCallback() {
              @Override
              public void onSuccess(Object... result) {
                // The adapter state changes in the callback, but the redraw is posted to the main
                // thread.
                atMessageAdapter.markAllRead();
                mUIHandler.post(new Runnable() {
                  @Override
                  public void run() {
                    atMessageAdapter.notifyDataSetChanged();
                  }
                });

                // Drops a still-pending success toast so repeated successes do not queue several
                // toasts.
                if(markSuccessToastRunnable != null){
                  if(successToast != null){
                    successToast.cancel();
                  }
                  mUIHandler.removeCallbacks(markSuccessToastRunnable);
                }

                markSuccessToastRunnable = new Runnable() {
                  @Override
                  public void run() {
                    IMNotificationUtils.getInstance().showToast(R.string.aliwx_mark_all_at_msg_read_success, getActivity());
                    // Also clears the push notification once everything is marked read.
                    IMPushNotificationHandler.getInstance(mUserContext).cancelNotification();
                  }
                };
                mUIHandler.post(markSuccessToastRunnable);
              }

              @Override
              public void onError(int code, String info) {
                if(markFailedToastRunnable != null){
                  if(failedToast != null){
                    failedToast.cancel();
                  }
                  mUIHandler.removeCallbacks(markFailedToastRunnable);
                }
                markFailedToastRunnable = new Runnable() {
                  @Override
                  public void run() {
                    IMNotificationUtils.getInstance().showToast(R.string.aliwx_mark_all_at_msg_read_failed, getActivity());
                  }
                };
                // The failure toast is posted with a 100 ms delay. An earlier pending one is
                // removed first.
                mUIHandler.postDelayed(markFailedToastRunnable, 100);

              }

              @Override
              public void onProgress(int progress) {

              }
            });
          }
        }
      });
    }
  }

  private void showHideMarkAllRead() {
    // Only ever makes the button and divider visible. Nothing here hides them.
    if(markAllRead!=null && markAllRead.getVisibility() != View.VISIBLE){
      markAllRead.setVisibility(View.VISIBLE);
    }
    if(divider!=null && divider.getVisibility() != View.VISIBLE){
      divider.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    // Removes the listener added in onStart, so new messages stop notifying a stopped
    // fragment.
    if(mConversation!= null) {
      mConversation.getMessageLoader().removeMessageListener(messageListener);
    }
    // Pending toasts are removed so none appears after the fragment stops.
    if(markFailedToastRunnable != null){
      if(failedToast != null){
        failedToast.cancel();
      }
      mUIHandler.removeCallbacks(markFailedToastRunnable);
    }
    if(markSuccessToastRunnable != null){
      if(successToast != null){
        successToast.cancel();
      }
      mUIHandler.removeCallbacks(markSuccessToastRunnable);
    }
    if (null != loadAtMsgTask) {
      // cancel(true) makes AsyncTask call onCancelled instead of onPostExecute. The canceled flag
      // in the task is a second guard.
      loadAtMsgTask.cancel(true);
      loadAtMsgTask = null;
    }
  }

  /**
   * Only onItemComing acts; input-status and update events are ignored.
   */
  private IYWMessageListener messageListener = new IYWMessageListener() {
    @Override
    public void onInputStatus(byte inputStatus) {

    }

    @Override
    public void onItemComing() {
      // The flag is set before the reload so the updateUI call that follows the async load scrolls
      // to the newest sorted item.
      isNewItemComing = true;
      atMessageAdapter.notifyDataSetChangedWithAsyncLoad();
    }

    @Override
    public void onItemUpdated() {

    }
  };

  /**
   * Static, and holds the fragment through a WeakReference, so a slow load does not keep a
   * destroyed fragment alive. Every method returns early once it has been collected.
   */
  private static class LoadATMsgCallback implements IWxCallback {
    private WeakReference<ReceiveAtMsgListFragment> mCallback;

    static {
      ReportUtil.addClassCallTime(-1571817488);
      ReportUtil.addClassCallTime(851513030);
    }

    LoadATMsgCallback(ReceiveAtMsgListFragment fragment) {
      mCallback = new WeakReference<ReceiveAtMsgListFragment>(fragment);
    }

    @Override
    public void onSuccess(Object... objs) {
      final ReceiveAtMsgListFragment fragment = mCallback.get();
      if (fragment == null) {
        return;
      }
      // A single result is expected: the list of @-messages whose read flags are copied. The shown
      // list is then fetched again in full from the conversation, not taken from this result.
      if (objs != null && objs.length == 1) {
        fragment.messageList = fragment.mConversation.getAtMsgInConversation(fragment.userId, 1);
        fragment.checkAtMsgHasUnread((List)objs[0], fragment.messageList);
        fragment.sortMessageList(fragment.messageList);
        // Waits 500 ms before ending the refresh and handing the new list to the adapter.
        fragment.mUIHandler.postDelayed(new Runnable() {
          @Override
          public void run() {
            fragment.pullToRefreshListView.setRefreshCompleteWithTimeStr();
            fragment.atMessageAdapter.notifyDataSetChanged(fragment.messageList);
          }
        }, 500);
      } else {
        // Any other result shape just ends the refresh spinner.
        fragment.mUIHandler.post(new Runnable() {
          @Override
          public void run() {
            fragment.pullToRefreshListView.setRefreshCompleteWithTimeStr();
          }
        });
      }
    }

    @Override
    public void onError(int i, String s) {
      final ReceiveAtMsgListFragment fragment = mCallback.get();
      if (fragment == null) {
        return;
      }
      fragment.mUIHandler.post(new Runnable() {
        @Override
        public void run() {
          fragment.pullToRefreshListView.setRefreshCompleteWithTimeStr();
        }
      });
    }

    @Override
    public void onProgress(int i) {

    }
  }


  @Override
  public void updateUI() {
    //消息会刷新这里
    messageList = atMessageAdapter.getMessageList();
    showHideMarkAllRead();
    atMessageAdapter.notifyDataSetChanged();
      //新消息来，自动滚动到排序后的第一个item
    if(isNewItemComing) {
      listView.smoothScrollToPosition(0);
      isNewItemComing = false;
    }
  }

  /*
    打开聊天界面
    会优先采用 getStartChatActivityIntent 返回的intent去打开聊天界面。没有时，使用默认的群聊天intent
   */
  @Override
  public void onItemClick(View v) {
    // The clicked message is stored as the view's tag, keyed by the view's own id.
    YWMessage ywMessage = (YWMessage) v.getTag(v.getId());
    // The host must be an AtMsgListActivity. A null chatting class falls back to WxChattingActvity
    // for the log line.
    Class<?> chattingActivityClass = ((AtMsgListActivity) getActivity()).getChattingActivityClass();
    if (chattingActivityClass == null) {
      WxLog.i(TAG, "developer did not set ChattingActivityClass, use default!");
      chattingActivityClass = WxChattingActvity.class;
    }
    WxLog.i(TAG, "getChattingActivityClass: " + chattingActivityClass);
    //点击item则启动聊天界面
    Intent intent = ((AtMsgListActivity) getActivity()).getStartChatActivityIntent(getActivity(), AccountInfoTools.getAppkeyFromUserId(userId), AccountUtils.getShortUserID(userId), ywMessage);
    if (intent == null) {
      // When the host gives no intent, the default tribe chat intent for tribeId is used.
      intent = mIMKit.getTribeChattingActivityIntent(tribeId);
    } else {
      WxLog.i(TAG, "Use the intent set by developer.");
    }
    intent.putExtra("user_context", mUserContext);
    intent.putExtra("conversationType", YWConversationType.Tribe.getValue());
    intent.putExtra("extraTribeId", tribeId);
    intent.putExtra("conversationId", ywMessage.getConversationId());
    intent.putExtra("atMsg", ywMessage);
    // CLEAR_TOP returns to an existing chat activity in the task instead of stacking a new one.
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);

  }


  /**
   * For each locally unread message, finds entries in the first list with the same msg id and
   * author id and copies their read flag. Local unread (id 7, author a) plus a matching entry
   * marked read gives local read. The method always returns false.
   */
  public boolean checkAtMsgHasUnread(List<Message> unReadAtMsgList, List<YWMessage> messageList){
      if(messageList == null || unReadAtMsgList == null){
          return false;
      }
      for(YWMessage message : messageList){
          if(!message.isAtMsgHasRead()) {
              for (Message unReadMessage : unReadAtMsgList) {
                  if(message.getMsgId() == unReadMessage.getMsgId() && message.getAuthorId().equals(unReadMessage.getAuthorId())){
                      ((Message) message).setAtMsgHasRead(unReadMessage.isAtMsgHasRead());
                  }
              }
          }
      }
      return false;
  }


  // 1.已读排在未读前面
  // 2.已读和未读各自按时间先后排列，时间迟的在后面
    private void sortMessageList(List<YWMessage> originList){
        if(originList == null || originList.isEmpty()){
            return;
        }

        Collections.sort(originList, new Comparator<YWMessage>() {
            @Override
            public int compare(YWMessage ywMessage1, YWMessage ywMessage2) {
                if(((Message)ywMessage1).isAtMsgHasRead() && ((Message)ywMessage2).isAtMsgHasRead()){
                    if(((Message)ywMessage1).getTimeInMillisecond() > ((Message)ywMessage2).getTimeInMillisecond()){
                        return 1;
                    } else if(((Message)ywMessage1).getTimeInMillisecond() == ((Message)ywMessage2).getTimeInMillisecond()){
                        return 0;
                    } else {
                        return -1;
                    }
                } else if(((Message)ywMessage1).isAtMsgHasRead()){
                    return -1;
                } else  if(((Message)ywMessage2).isAtMsgHasRead()){
                    return 1;
                } else{
                    if(((Message)ywMessage1).getTimeInMillisecond() > ((Message)ywMessage2).getTimeInMillisecond()){
                        return 1;
                    } else if(((Message)ywMessage1).getTimeInMillisecond() == ((Message)ywMessage2).getTimeInMillisecond()){
                        return 0;
                    } else {
                        return -1;
                    }
                }
            }
        });
    }

    /**
     * A linear scan keeps the first index with the smallest time, since the test is strict. Times
     * [30, 10, 10] give index 1. An empty list throws from get(0), so callers check the size
     * first.
     */
    public YWMessage getEarliestMessage(List<YWMessage> msgList){
        long earliestTime = Long.MAX_VALUE;
        int earliestIndex = 0;
        int externIndx = 0;
        for(YWMessage item : msgList){
            if(item.getTimeInMillisecond() < earliestTime){
                earliestTime = (item.getTimeInMillisecond());
                earliestIndex = externIndx;
            }
            externIndx++;
        }
        return msgList.get(earliestIndex);
    }



    /**
     * Fetches and sorts off the main thread. The unread check and the adapter update happen in
     * onPostExecute.
     */
    class LoadAtMsgTask extends AsyncTask<Void,Void,Void>{

      private volatile boolean canceled;

      static {
        ReportUtil.addClassCallTime(256652944);
      }

      @Override
      protected void onPreExecute() {
        super.onPreExecute();
      }

      @Override
      protected void onPostExecute(Void aVoid) {
        if (canceled) {
          return;
        }
        if(messageList.isEmpty()){
          loadLabel.setText(getString(R.string.kit_no_at_message));
        }
        // Gathers only unread entries, because read ones need no check.
        if(messageList != null && messageList.size() > 0){
          final List<YWMessage> unCheckReadAtMsgList = new ArrayList<>();
          for (YWMessage ywMessage : messageList) {
            //未读消息，需要检查是否已读
            if (!ywMessage.isAtMsgHasRead()) {
              unCheckReadAtMsgList.add(ywMessage);
            }
          }

          if(unCheckReadAtMsgList.size() > 0) {
            // Only tribe conversations are checked. For any other type the callback never fires,
            // and the list keeps the order already shown.
            checkReadOrNot(unCheckReadAtMsgList, new IWxCallback() {
              @Override
              public void onSuccess(Object... objs) {
                //检查后，需要对 messageList 重新排序
                sortMessageList(messageList);
                mUIHandler.post(new Runnable() {
                  @Override
                  public void run() {
                      atMessageAdapter.notifyDataSetChanged(messageList);
                  }
                });
              }

              @Override
              public void onError(int i, String s) {

              }

              @Override
              public void onProgress(int i) {

              }
            });
          }
        }
        //未检查是否已读的时候,也刷新一次UI
        atMessageAdapter.notifyDataSetChanged(messageList);
        onShow();
      }

      @Override
      protected Void doInBackground(Void... params) {
        if(mConversation != null) {
          // Without a conversation, the existing list (empty at first) is sorted and shown.
          messageList = mConversation.getAtMsgInConversation(userId, 1);
        }
        sortMessageList(messageList);
        return null;
      }

      @Override
      protected void onCancelled() {
        super.onCancelled();
        // Checked by onPostExecute so a cancelled task never touches views.
        canceled = true;
      }
    }

    private List<YWMessage> getUnReadAtMsgList(){
        //与 adapter 中的消息列表保持一致
        if(messageList.size() != atMessageAdapter.getMessageList().size()){
            messageList = atMessageAdapter.getMessageList();
        }
        if(messageList.size() == 0){
            return null;
        }
        List<YWMessage> list = new ArrayList<>();
        for(int index = 0; index< messageList.size(); index ++){
            YWMessage message = messageList.get(index);
            if(!message.isAtMsgHasRead()){
                list.add(message);
            }
        }
        return list;
    }

    private void checkReadOrNot(List<YWMessage> atUnReadMessageList, IWxCallback callback){
      // Passes only the unread entries and reports back through the given callback.
      if(mConversation instanceof TribeConversation){
        //群消息，进行at已读检查
        mConversation.getAtMsgReadUnReadCount(atUnReadMessageList, callback);
      }
    }

    @Override
    public boolean onBackPressed() {
      return false;
    }

}
