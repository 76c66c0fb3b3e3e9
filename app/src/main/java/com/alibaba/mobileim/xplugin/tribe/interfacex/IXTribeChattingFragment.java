/*
 * Declares the contract for a group chat screen plugin. The host passes its services, user
 * context, target id and Handler through initData, and its list views, message list, adapter,
 * reply bar, presenter and title view through initView. The other methods cover lifecycle hooks,
 * loading, acknowledging and sending @-mention messages, member nicknames, title and group-name
 * updates, and list scrolling.
 */
package com.alibaba.mobileim.xplugin.tribe.interfacex;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.kit.chat.ChattingDetailAdapter;
import com.alibaba.mobileim.kit.chat.ChattingFragment;
import com.alibaba.mobileim.kit.chat.presenter.NormalChattingDetailPresenter;
import com.alibaba.mobileim.kit.chat.widget.ChattingReplayBar;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.util.IKeepClassForProguard;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.qui.component.refresh.CoPullToRefreshView;

import java.util.List;
import java.util.Map;

/**
 * 群解决方案的聊天界面的UI逻辑接口
 */
public interface IXTribeChattingFragment extends IKeepClassForProguard {
	/**
	 * Interface fields are implicitly public static final, so this key is one constant shared by
	 * every implementation.
	 */
	public String SEND_AT_MSG_UNREADLIST = "sendAtMsgUnreadList";
	
	/**
	 * A class nested in an interface is implicitly public and static, so callers write
	 * IXTribeChattingFragment.RangeFlag.ABOVE; its three int constants 0, 1 and 2 are distinct and
	 * can be compared with ==.
	 */
	class RangeFlag {
		public static final int ABOVE = 0;
		public static final int BELOW = 1;
		public static final int BOTH = 2;

		static {
			// ABOVE, BELOW and BOTH are compile-time constants that Java inlines where they are
			// used, so reading them does not initialize RangeFlag; this block runs only if
			// something else triggers initialization.
			ReportUtil.addClassCallTime(373072503);
		}
	}
	

	/**
	 * 群消息@逻辑的进入初始化函数
	 * @return
	 */
	public boolean initTribeChatting();

	/**
	 * 群消息@逻辑的初始化函数
	 * @param view
	 */
	public void initAtView(View view);
	

	/**
	 * onDestroy中，@消息相关的处理
	 */
	public void onDestroy();


	/**
	 * onStop中，@消息相关的处理
	 */
	public void onStop();

	/**
	 * 判断是否最后一条消息是@自己的
	 */
	public void checkLoadUnreadAtMsgList();

	/**
	 * 不可见区域图片加载
	 */
	public void onInvisibleItemComing();

	/***********************Params method*****************************/
	public boolean getUserVisibleHint();

	public long getTribeId();

	public Map<String, String> getTribeMembersNickCache();

	/**
	 * getActivity and startActivity, like getUserVisibleHint above, share names and parameter
	 * lists with Android Fragment methods, so a Fragment subclass can meet them with inherited
	 * code.
	 */
	public Activity getActivity();

	public void startActivity(Intent intent);

	/***********************Params method***************************/
	public void setAtEnable(boolean enable);

	public void setYwMessageList(List<YWMessage> messages);

	public List<YWMessage> getMessagesListCopy();

	public void setAdapter(ChattingDetailAdapter adapter);

	public void setPullRefreshListView(CoPullToRefreshView pullRefreshListView);

	public void setListView(ListView listView);

	public void restoreMessageList();

	public void loadMsgContext(YWMessage message, int flag, int len);


	/**
	 * 修改群名字
	 * @param message
	 */
	public void updateTribeName(Message message);

	/**
	 * 列表滚动后的操作
	 */
	public void onTribeScrollChanged();

	/**
	 * 更新名字状态
	 * 
	 * @param position
	 * @param ywMessage
	 */
	public void updateMemberNick(int position, final YWMessage ywMessage);

	/** -------------------------@消息相关处理---------------------- **/
	/**
	 * 初始化时候调用，检测是否需要loadUnreadAtMsgList
	 */
	public void initUnReadAtMsg();

	/**
	 * 获取自己消息中最后一条@自己的消息，有此消息才去loadUnreadAtMsgList
	 */
	public void loadUnreadAtMsgList();

	/**
	 * 发送@消息已读ack
	 * @param msg
	 */
	public void sendAtAckForMsg(YWMessage msg);

	/**
	 * 根据Intent中携带的数据发送@消息
	 * @param intent
	 * @return
	 */
	public boolean sendAtMsgByIntent(Intent intent);

	public String getTribeForwardSummary(String summary);

	/**
	 * 接收到@消息时，处理@逻辑
	 * 
	 * @param message
	 */
	public void handleAtMembers(final YWMessage message);

	/**
	 * 获取群@消息的真实内容
	 * 
	 * @param mUserContext
	 * @param message
	 * @param content
	 * @return
	 */
	public CharSequence disposeAtSpanForRecMsg(final UserContext mUserContext,
			final YWMessage message, final CharSequence content);

	/**
	 * 点击了@消息列表中的item
	 * 
	 * @return
	 */
	public boolean disposeAtMsgClickFromRecList();

	/**
	 * 初始化标题
	 */
	public void initTitle();

	/**
	 * 获取群成员信息
	 */
	public void getTribeMembersWithNick();
	
	public void getTribeMembersFromServer();
	
	/**
	 * cloudSync的时候insertSystemMessage之前确保@消息已经拿到了
	 */
	public void specialHandleCloudSyncWithAtMessage();
	
	public void scrollToBottom();

	/**
	 * Collaborators arrive as parameters rather than being looked up; the target id is passed here
	 * and again to initView, so the two calls should carry the same id.
	 */
	public void initData(int mFromType, IYWContactService eipe4mobileService,
			UserContext mUserContext, String mTargetId, Handler mainHandler,
			ChattingFragment chattingFragment, YWIMKit imKit);

	/**
	 * Java passes the host's ListView, pull-to-refresh view, message list, adapter, reply bar and
	 * presenter by reference, so changes an implementation makes to them show on the host's
	 * screen.
	 */
	public void initView(ListView mMessageListView,CoPullToRefreshView mPullRefreshListView,
			 List<YWMessage> mMessagesList,ChattingDetailAdapter mAdapter,
			 final ChattingReplayBar mChattingReplyBar,
			NormalChattingDetailPresenter mChattingDetailPresenter,
			String mTargetId, TextView title);

}
