/*
 * Polls a data provider for chat messages once a second on a handler and appends them to a
 * vertical list that is anchored to the bottom. attachToParent inflates the list, then starts the
 * loop. Each poll asks for up to five messages after the last message id seen, sets each message's
 * type, adds the batch and schedules the next poll. addItem appends a local message and moves the
 * next poll one second later. pause, resume and destroy stop or restart the loop. A scroll
 * listener records the scroll state, so new items move the list to the newest row only while the
 * user is not scrolling.
 */
package com.taobao.taolive.ui;

import android.content.Context;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import com.taobao.taolive.R;
import com.taobao.taolive.model.ChatMessage;
import com.taobao.taolive.model.IDataProvider;
import com.taobao.taolive.ui.adapter.ChatListAdapter;
import com.taobao.taolive.utils.IHandler;
import com.taobao.taolive.utils.WeakHandler;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.ArrayList;

public class ChatFrame implements IHandler {
	private static final String TAG = ChatFrame.class.getSimpleName();

	/**
	 * The single handler message code that drives the polling loop.
	 */
	private static final int MSG_GET_CHAT_MESSAGES = 1000;
	private static final int DEFAULT_GET_CHAT_MESSAGES_COUNT = 5;
	private static final int DEFAULT_GET_CHAT_MESSAGES_DELAY = 1000;

	private IDataProvider mDataProvider;
	private TRecyclerView mMsgRecyclerView;
	private ChatListAdapter mAdapter;
	private WeakHandler mHandler = new WeakHandler(this);
	/**
	 * The id of the last message in the most recent non-empty batch; the next poll passes it as
	 * its starting point, and reset() sets it back to 0.
	 */
	private Long mStartMessageId = 0L;
	private Context mContext;
	private boolean mIsAttatched = false;

	public ChatFrame(Context context) {
		mContext = context;
	}

	/**
	 * The last state from the scroll listener; the initial 0 equals SCROLL_STATE_IDLE, so
	 * auto-scroll is on until the user scrolls.
	 */
	private int mRecyclerViewState = 0;
	private boolean mAlive = false; // 是否有消息返回

	/**
	 * Must run with a non-null stub before reset, hide, show or setOnTouchListener, because those
	 * use the inflated list without a null check; with a null stub the frame stays unattached and
	 * no polling starts.
	 */
	public void attachToParent(ViewStub viewStub) {
		if (viewStub != null) {
			viewStub.setLayoutResource(R.layout.taolive_frame_message);
			mMsgRecyclerView = (TRecyclerView) viewStub.inflate();

			mAdapter = new ChatListAdapter(mContext);

			LinearLayoutManager layoutManager = new LinearLayoutManager(
					mContext);
			// Items fill from the bottom of the view, so a short chat sits against its lower edge.
			layoutManager.setStackFromEnd(true);
			layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
			mMsgRecyclerView.setLayoutManager(layoutManager);

			mMsgRecyclerView.setAdapter(mAdapter);
			mMsgRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(RecyclerView recyclerView,
						int newState) {
					super.onScrollStateChanged(recyclerView, newState);
					mRecyclerViewState = newState;
				}
			});
			mIsAttatched = true;
			// The first poll is sent with no delay; after that each poll schedules the next.
			startLooper();
		}
	}

	/**
	 * Clears the list and fetches from id 0 again on the next poll.
	 */
	public void reset() {
		mStartMessageId = 0L;
		mMsgRecyclerView.setVisibility(View.VISIBLE);
		mAdapter.clear();
	}

	public void setDataProvider(IDataProvider dataProvider) {
		mDataProvider = dataProvider;
	}

	public void setOnTouchListener(View.OnTouchListener listener) {
		mMsgRecyclerView.setOnTouchListener(listener);
	}

	public void hide() {
		mMsgRecyclerView.setVisibility(View.GONE);
	}

	public void show() {
		mMsgRecyclerView.setVisibility(View.VISIBLE);
	}

	public void addItem(ChatMessage chatMessage) {
		if (mIsAttatched) {
			// Drops the pending poll so that the one scheduled below replaces it instead of
			// running as a second parallel loop.
			mHandler.removeCallbacksAndMessages(null);
			mAdapter.addItem(chatMessage);
			mHandler.sendEmptyMessageDelayed(MSG_GET_CHAT_MESSAGES,
					DEFAULT_GET_CHAT_MESSAGES_DELAY);
			// 未在滚动时跳到最新消息
			if (mRecyclerViewState == RecyclerView.SCROLL_STATE_IDLE) {
				// Moves to the last index; with 12 items that is position 11.
				mMsgRecyclerView.getLayoutManager().scrollToPosition(
						mAdapter.getItemCount() - 1);
			}
		}
	}

	public boolean isAlive() {
		return mAlive;
	}

	public void setAlive(boolean isAlive) {
		mAlive = isAlive;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_GET_CHAT_MESSAGES:
			ArrayList<ChatMessage> chatMsgs = getMessages(mStartMessageId);// 获取聊天数据
			if (chatMsgs != null && chatMsgs.size() > 0) {
				onGetMessages(chatMsgs);
				setAlive(true);
			}
			// Rescheduled whatever the result, so polling goes on through empty batches or while
			// no provider is set.
			mHandler.sendEmptyMessageDelayed(MSG_GET_CHAT_MESSAGES,
					DEFAULT_GET_CHAT_MESSAGES_DELAY);
			break;

		default:
			break;
		}

	}

	/**
	 * Returns null when no provider is set; otherwise it returns the provider's list and, as a
	 * side effect, advances mStartMessageId when the list is non-empty.
	 */
	private ArrayList<ChatMessage> getMessages(long messageId) {
		if (mDataProvider == null) {
			return null;
		}

		ArrayList<ChatMessage> chatMsgs = mDataProvider.syncGetMessages(
				messageId, DEFAULT_GET_CHAT_MESSAGES_COUNT);
		if (chatMsgs != null && chatMsgs.size() > 0) {
			for (ChatMessage chatMsg : chatMsgs) {
				// Content that starts with the fixed prefix marks a FOLLOW message; any other
				// content, including null or empty, gives TXT.
				if (!TextUtils.isEmpty(chatMsg.mContent)
						&& chatMsg.mContent
								.startsWith("\u2042\u2230\u23c7")) {
					chatMsg.mType = ChatMessage.MessageType.FOLLOW;
				} else {
					chatMsg.mType = ChatMessage.MessageType.TXT;
				}
			}
			// The cursor takes the id of the batch's last element; if that message has id 45, the
			// next poll passes 45.
			mStartMessageId = chatMsgs.get(chatMsgs.size() - 1).mMessageId;
		}
		return chatMsgs;
	}

	private void onGetMessages(ArrayList<ChatMessage> chatMessages) {
		mAdapter.addItems(chatMessages);
		// 未在滚动时跳到最新消息
		if (mRecyclerViewState == RecyclerView.SCROLL_STATE_IDLE) {
			mMsgRecyclerView.getLayoutManager().scrollToPosition(
					mAdapter.getItemCount() - 1);
		}
	}

	private void startLooper() {
		// Clearing first means a resume while the loop already runs does not start a duplicate
		// loop.
		mHandler.removeCallbacksAndMessages(null);
		mHandler.sendEmptyMessage(MSG_GET_CHAT_MESSAGES);
	}
	
	public void resume() {
		if (mIsAttatched) {
			startLooper();
		}
	}
	
	public void pause() {
		if (mIsAttatched) {
			mHandler.removeCallbacksAndMessages(null);
		}
	}
	
	public void destroy() {
		if (mIsAttatched && mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
	}
}
