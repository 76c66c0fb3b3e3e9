/*
 * Shows a paged list of system messages for one channel, with pull-to-refresh, tap-to-open and
 * multi-select delete. onCreate reads the channel id and title from the intent, builds the views,
 * then loadMessages updates the unread count and looks up the ChannelDefine, whose store type
 * picks the source: MessageDAO, read on the calling thread, or MessageCenterBO on a pool thread
 * with the reply going to a Handler_ callback keyed by GET_MESSAGES_OF_CHANNEL. Both sources share
 * mCurrentPageNum, dataSizeMatched and the adapter, and deletions go back to whichever store the
 * channel uses.
 */
package com.alibaba.wireless.wangwang.ui2.pushmsg;

import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.service.contact.ConversationService;
import com.alibaba.wireless.wangwang.sysmsg.db.ChannelDefineDAO;
import com.alibaba.wireless.wangwang.sysmsg.db.MessageDAO;
import com.alibaba.wireless.wangwang.sysmsg.enums.ChannelStoreTypeEnum;
import com.alibaba.wireless.wangwang.sysmsg.model.ChannelDefine;
import com.alibaba.wireless.wangwang.sysmsg.model.ChannelMessage;
import com.alibaba.wireless.wangwang.sysmsg.model.SystemMessage;
import com.alibaba.wireless.wangwang.sysmsg.pull.GetAllMessagesOfChannelResponse;
import com.alibaba.wireless.wangwang.sysmsg.pull.MessageCenterBO;
import com.alibaba.wireless.wangwang.sysmsg.util.TypeUtil;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.widget.pulltorefresh.PinnedHeaderListView;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshPinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;

import pnf.this_.object.does.not.Exist;

public class MessageActivity
        extends WWBaseActivity
        implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, SystemMessageListAdapter.OnItemSelectedChangedListener
{
  /**
   * Key under which the server callback is registered and the fetch result is posted; onDestroy
   * passes the same key.
   */
  private static final String GET_MESSAGES_OF_CHANNEL = "get_messages_of_channel";
  public static final String KEY_FROM_NOTIFY = "key_from_notify";

  /**
   * True from the start of a server fetch until its reply is handled; long presses are ignored
   * while it is set.
   */
  private boolean isLoadingMessage;
  private ChannelMessage mChannelDTO;
  /**
   * Stays null when no definition exists for the channel id; then nothing loads and deletions only
   * touch the adapter.
   */
  private ChannelDefine mChannelDefine;
  private int mCurrentPageNum;
  private boolean mFromNotify;
  private PinnedHeaderListView mListView;
  private SystemMessageListAdapter mMessageListAdapter;
  private PullToRefreshPinnedHeaderListView mPullToRefreshPinnedHeaderListView;
  /**
   * True only when the last loaded page held exactly 10 messages, the page size the server request
   * asks for.
   */
  private boolean dataSizeMatched;
  private String mTitle;
  private Handler_ handler = Handler_.getInstance();
  private Button mBtnDelete;
  private RelativeLayout mMessageDeleteView;
  private Object object;
  
  public MessageActivity()
  {
    // Paging is 1-based; a refresh resets to 1 and each successful non-refresh load adds one.
    this.mCurrentPageNum = 1;
  }
  
  private void handleIntent()
  {
  	Exist.b(Exist.a() ? 1 : 0);
    // Both extras may be absent: a missing title falls back to a fixed default in initView, and a
    // missing id leaves the channel id null.
    String channelId = getIntent().getStringExtra("key_systemmsg_id");
    this.mTitle = getIntent().getStringExtra("key_systemmsg_name");
    this.mChannelDTO = new ChannelMessage();
    this.mChannelDTO.setChannelId(channelId);
  }
  
  private void initView()
  {
  	Exist.b(Exist.a() ? 1 : 0);
    if (TextUtils.isEmpty(this.mTitle))
    {
      this.titleView.setTitle("消息详情");
    }
    else
    {
      this.titleView.setTitle(this.mTitle);
    }
    this.mPullToRefreshPinnedHeaderListView = (PullToRefreshPinnedHeaderListView) findViewById(R.id.common_ptr_listview);
    this.mListView = this.mPullToRefreshPinnedHeaderListView.getRefreshableView();
    this.mListView.setPinnedHeaderView(getLayoutInflater().inflate(R.layout.v5_message_list_pinner_head, this.mListView, false));
    this.mMessageDeleteView = (RelativeLayout) findViewById(R.id.layout_delete_view_msg_center);
    this.mBtnDelete = (Button) this.mMessageDeleteView.findViewById(R.id.btn_delete_msg_center);
    this.mBtnDelete.setOnClickListener(this);
    // The activity is passed twice; it also implements the adapter's selection-change listener,
    // which drives the delete button.
    this.mMessageListAdapter = new SystemMessageListAdapter(this, this);
    this.mListView.setAdapter(this.mMessageListAdapter);
    this.mListView.setOnItemClickListener(this);
    this.mListView.setOnScrollListener(this);
    this.mListView.setOnItemLongClickListener(this);
    if (this.mPullToRefreshPinnedHeaderListView != null) {
      this.mPullToRefreshPinnedHeaderListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
        @Override
        public void onRefresh()
        {
        	Exist.b(Exist.a() ? 1 : 0);
          MessageActivity.this.onRefreshList();
        }
      });
    }
  }
  
  /**
   * Runs synchronously on the caller's thread. On refresh the counter resets and the adapter is
   * cleared before the new rows are echoed; otherwise the counter moves on by one. Example: a
   * non-refresh load returning 7 rows sets dataSizeMatched false and moves mCurrentPageNum from 2
   * to 3.
   */
  private void loadMessageFromDatabase(boolean isRefresh, int pageNum)
  {
  	Exist.b(Exist.a() ? 1 : 0);
    List<SystemMessage> resultList = MessageDAO.instance().findMessageWithChannelIdByPage(this.mChannelDTO.getChannelId(), pageNum);
    this.dataSizeMatched = (resultList != null) && (resultList.size() == 10);
    if (isRefresh)
    {
      this.mCurrentPageNum = 1;
      this.mMessageListAdapter.clearDatas();
    }
    else
    {
      this.mCurrentPageNum = (1 + this.mCurrentPageNum);
    }
    this.mMessageListAdapter.echoList(resultList);
    this.mPullToRefreshPinnedHeaderListView.onRefreshComplete();
    // Restores the section header that onRefreshList hid, and the empty view is attached only
    // after a load.
    this.mMessageListAdapter.setHideHeadSection(false);
    this.mListView.setEmptyView(findViewById(R.id.v5_message_list_emptyview));
  }
  
  /**
   * The callback is installed on the shared handler before the fetch is queued, and the request
   * asks the server for 10 messages of the given page for the current user.
   */
  private void loadMessageFromServer(final boolean isRefresh, final int pageNum)
  {
  	Exist.b(Exist.a() ? 1 : 0);
    this.isLoadingMessage = true;
    this.handler.setCallback(new Handler_.HandlerCallback(GET_MESSAGES_OF_CHANNEL)
    {
      // converts each message's modification time from milliseconds to seconds
      private void changeTimeToSecond(List<SystemMessage> list)
      {
      	Exist.b(Exist.a() ? 1 : 0);
        // Messages are changed in place, so running this twice on one list divides again. Example:
        // 1999 ms becomes 1 s because long division truncates.
        if ((list == null) || (list.size() == 0)) {
          return;
        }
        int i = 0;
        for (;;)
        {
          if (i >= list.size()) {
            return;
          }
          SystemMessage message = list.get(i);
          long seconds = message.getTimeModified() / 1000L;
          message.setTimeModified(seconds);
          i++;
        }
      }
      
      @Override
      public void handleMessage(Message msg)
      {
      	Exist.b(Exist.a() ? 1 : 0);
        boolean matched = true;
        // Loading state, refresh indicator, empty view and header are reset on every reply,
        // success or not; on failure the list and page counter stay unchanged.
        MessageActivity.this.isLoadingMessage = false;
        MessageActivity.this.mPullToRefreshPinnedHeaderListView.onRefreshComplete();
        MessageActivity.this.mListView.setEmptyView(MessageActivity.this.findViewById(R.id.v5_message_list_emptyview));
        MessageActivity.this.mMessageListAdapter.setHideHeadSection(false);
        NetResult apiResult = (NetResult)msg.obj;
        if (apiResult.isApiSuccess())
        {
          if (isRefresh)
          {
            MessageActivity.this.mCurrentPageNum = 1;
            MessageActivity.this.mMessageListAdapter.clearDatas();
          }
          else
          {
            MessageActivity.this.mCurrentPageNum = 1 + MessageActivity.this.mCurrentPageNum;
          }
          GetAllMessagesOfChannelResponse response = (GetAllMessagesOfChannelResponse)apiResult.getData();
          List<SystemMessage> resultList = (List)response.getResult();
          changeTimeToSecond(resultList);
          // A null list or any size other than 10 sets dataSizeMatched false; exactly 10 rows
          // keeps it true.
          if ((resultList == null) || (resultList.size() != 10)) {
            matched = false;
          }
          MessageActivity.this.dataSizeMatched = matched;
          MessageActivity.this.mMessageListAdapter.echoList(resultList);
        }
      }
    });
    Runnable fetchTask = new Runnable()
    {
      @Override
      public void run()
      {
      	Exist.b(Exist.a() ? 1 : 0);
        MessageCenterBO.instance().getAllMessagesOfChannel(LoginStorage.getInstance().getUserId(), MessageActivity.this.mChannelDTO.getChannelId(), pageNum, 10, MessageActivity.this.handler, MessageActivity.GET_MESSAGES_OF_CHANNEL);
      }
    };
    AliThreadPool.runNow(fetchTask);
  }
  
  private void loadMessages()
  {
  	Exist.b(Exist.a() ? 1 : 0);
    // The unread count is updated before the definition lookup, even when that lookup then finds
    // nothing.
    ConversationService.getInstance().updateUnreadMsgCount(this.mChannelDTO.getChannelId());
    ChannelDefine channelDefine = ChannelDefineDAO.instance().findChannelDefineById(this.mChannelDTO.getChannelId());
    this.mChannelDefine = channelDefine;
    if (this.mChannelDefine == null) {
      return;
    }
    // Any store type containing PERSIST reads the database; every other type, unknown ones
    // included, goes to the server, unlike onRefreshList, which needs NONE for a server load.
    if (TypeUtil.isContainType(ChannelStoreTypeEnum.PERSIST.toString(), this.mChannelDefine.getStoreType())) {
      loadMessageFromDatabase(true, 1);
    } else {
      loadMessageFromServer(true, 1);
    }
  }
  
  /**
   * Collects each message id in list order; called on the pool thread just before the store
   * deletion.
   */
  private void trackDeleteMessages(List<SystemMessage> list)
  {
  	Exist.b(Exist.a() ? 1 : 0);
    List<Long> ids = new ArrayList<>();
    for (SystemMessage message : list) {
      ids.add(Long.valueOf(message.getMessageId()));
    }
  }
  
  @Override
  public void onClick(View view)
  {
  	Exist.b(Exist.a() ? 1 : 0);
    int viewId = view.getId();
    if (viewId == R.id.btn_delete_msg_center)
    {
      // The selection is captured once so the background task and the adapter removal work on the
      // same list; an empty selection does nothing.
      final List<SystemMessage> list = this.mMessageListAdapter.getSelectedItems();
      if (list.size() > 0)
      {
        if (this.mChannelDefine != null)
        {
          // Store deletion runs on a pool thread while the adapter drops the rows at once, so the
          // list does not wait for the database or network call.
          AliThreadPool.runNow(new Runnable()
          {
            @Override
            public void run()
            {
              Exist.b(Exist.a() ? 1 : 0);
              MessageActivity.this.trackDeleteMessages(list);
              if (TypeUtil.isContainType(ChannelStoreTypeEnum.PERSIST.toString(), MessageActivity.this.mChannelDefine.getStoreType())) {
                MessageDAO.instance().deleteMessage(list);
              } else {
                MessageCenterBO.instance().removeMessageByIds(LoginStorage.getInstance().getUserId(), list);
              }
            }
          });
        }
        this.mMessageListAdapter.deleteSelectedItems(list);
      }
    }
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
  	Exist.b(Exist.a() ? 1 : 0);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.wave_sys_msg_detail);
    handleIntent();
    initView();
    loadMessages();
  }
  
  @Override
  protected void onDestroy()
  {
  	Exist.b(Exist.a() ? 1 : 0);
    super.onDestroy();
    if (this.handler != null) {
      this.handler.onDestroy(GET_MESSAGES_OF_CHANNEL);
    }
  }
  
  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
  {
    SystemMessage message = (SystemMessage)adapterView.getAdapter().getItem(position);
    String detailUrl = message.getDetailUrl();
    // Messages without a detail URL are ignored; others open through Nav with the parsed URI.
    if (TextUtils.isEmpty(detailUrl)) {
      return;
    }
    Nav.from(this).to(Uri.parse(detailUrl));
  }
  
  @Override
  public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id)
  {
    // Returning true consumes the long press in every case, so no item click follows it.
    if (this.isLoadingMessage) {
      return true;
    }
    SystemMessage message = (SystemMessage)adapterView.getAdapter().getItem(position);
    return true;
  }
  
  @Override
  public void onItemSelectedStateChanged()
  {
  	Exist.b(Exist.a() ? 1 : 0);
    // The button is enabled exactly when at least one item is selected; the loop body runs once
    // and returns, e.g. 0 selected disables it, 3 enables it.
    int selectedCount = this.mMessageListAdapter.getSelectedItemsCount();
    Button deleteButton = this.mBtnDelete;
    if (selectedCount > 0) {}
    for (boolean enabled = selectedCount > 0; ; enabled = false)
    {
      deleteButton.setEnabled(enabled);
      return;
    }
  }
  
  protected void onRefreshList()
  {
  	Exist.b(Exist.a() ? 1 : 0);
    // The header stays hidden during the refresh; each branch that starts no load ends the refresh
    // and shows it again, while the load paths restore it themselves.
    this.mMessageListAdapter.setHideHeadSection(true);
    if (this.mChannelDefine == null) {
      this.mPullToRefreshPinnedHeaderListView.onRefreshComplete();
      this.mMessageListAdapter.setHideHeadSection(false);
      return;
    }
    if (TypeUtil.isContainType(ChannelStoreTypeEnum.PERSIST.toString(), this.mChannelDefine.getStoreType())) {
      loadMessageFromDatabase(true, 1);
    } else if (TypeUtil.isContainType(ChannelStoreTypeEnum.NONE.toString(), this.mChannelDefine.getStoreType())) {
      // Reached only for a store type containing NONE; a type with neither PERSIST nor NONE falls
      // to the else and just ends the refresh.
      loadMessageFromServer(true, 1);
    } else {
      this.mPullToRefreshPinnedHeaderListView.onRefreshComplete();
      this.mMessageListAdapter.setHideHeadSection(false);
    }
  }
  
  @Override
  public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
  	// Registered as the scroll listener in initView but reacts to no scroll event.
  	Exist.b(Exist.a() ? 1 : 0);
  }
  
  @Override
  public void onScrollStateChanged(AbsListView absListView, int scrollState)
  {
  	Exist.b(Exist.a() ? 1 : 0);
  }
}
