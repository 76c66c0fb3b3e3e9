/*
 * Hosts the chat message list, a pull-to-refresh wrapper and an add-friend banner, and drives
 * scrolling of the list through one vertical LinearLayoutManager. The constructor only inflates
 * and wires views; initData must run before messages are appended or scrolled, because it installs
 * the presenter and the layout manager that move and the scroll listener use. New messages go to
 * the end and jump the list to the last row. Older pages are fetched when the user pulls down at
 * the very top and are prepended, then the list is repositioned. The add-friend banner is updated
 * through a posted Runnable.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view;

import android.content.Context;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.model.MessageModel;
import com.alibaba.wireless.wangwang.service.msg.MessageService;
import com.alibaba.wireless.wangwang.service.contact.ConversationService;
import com.alibaba.wireless.wangwang.ui2.talking.TalkingAliRecycleView;
import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;
import com.alibaba.wireless.wangwang.ui2.talking.presenter.TalkingPresenter;
import com.alibaba.wireless.wangwang.ui2.util.MessageUtil;

import java.util.ArrayList;
import java.util.List;

public class TalkingMiddleView extends WWBaseView {
    private static final String TAG = "TalkingMiddleView";
    /** 消息列表 */
    private TalkingAliRecycleView talkingRecyclerView;

    private AddFriendView addFriendView;

    private SwipeRefreshLayout swipeRefreshLayout;

    private LinearLayoutManager linearLayoutManager;

    /**
     * Target row index read by the scroll listener after a jump.
     */
    private int mIndex = 0;

    /**
     * When true, the next scroll callback clears it and aligns the row at mIndex with the top of
     * the list.
     */
    private boolean move;

    private TalkingPresenter talkingPresenter;

    private boolean isTribe;

    /**
     * Observer called with every touch event reaching this view; see dispatchTouchEvent.
     */
    private View.OnTouchListener onTouchListener;

    private String conversationId;

    public TalkingMiddleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContentView(R.layout.wave_talking_middle_view);
        initViews();
        initListeners();
    }

    private void initViews() {
        talkingRecyclerView = (TalkingAliRecycleView)findViewById(R.id.message_recycle_view);
        addFriendView = (AddFriendView)findViewById(R.id.wave_add_friend_view);
        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_purple,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Pull-to-refresh starts off and is switched on by the scroll listener only while the
        // first row sits at the very top.
        swipeRefreshLayout.setEnabled(false);
    }

    public void initData(TalkingPresenter talkingPresenter, String conversationId,String nickName, boolean isGroupTalking) {
        this.talkingPresenter = talkingPresenter;
        talkingRecyclerView.setPresenter(talkingPresenter);
        talkingRecyclerView.setParentView(this);
        this.isTribe = isGroupTalking;
        this.conversationId = conversationId;
        // Built here rather than in the constructor, so move returns early and the scroll listener
        // has no manager until initData has run.
        linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false );
        talkingRecyclerView.initRecycleView(conversationId, isGroupTalking);
        talkingRecyclerView.setLayoutManager(linearLayoutManager);
    }

    public void hideAddFriendView() {
        addFriendView.setVisibility(View.GONE);
    }

    /**
     * A null content hides the banner instead of showing an empty one. The update is posted
     * through Handler_ and so runs after this call returns.
     */
    public void showAddFriendView(final AddFriendView.ViewContent content) {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (content == null) {
                    hideAddFriendView();
                    return;
                }
                addFriendView.setVisibility(View.VISIBLE);
                addFriendView.setButtonClickListener(content.mButtonClick);
                addFriendView.setButtonContent(content.mButtonStr);
                addFriendView.setContent(content.mContentStr);
            }
        });
    }

    /**
     * 增加一条消息
     * @param talkingMessageModel
     */
    public void appendMessage(TalkingMessageModel talkingMessageModel) {
        List<TalkingMessageModel> talkingMessageModelList = new ArrayList<TalkingMessageModel>();
        // When the helper decides the gap from the last shown message calls for it, the row shows
        // its time.
        talkingMessageModel.setShowTime(MessageUtil.isNeedAddTimeMessageModel(talkingRecyclerView.getLastMessageModel(), talkingMessageModel));
        talkingMessageModelList.add(talkingMessageModel);
        talkingRecyclerView.appendMessageList(talkingMessageModelList);
        // Scrolls to the last index with no offset, e.g. a list that holds 5 rows after the append
        // jumps to index 4.
        move(talkingRecyclerView.getTalkingMessageModelList().size() -1 , 0);
    }

    public void appendMessages(List<TalkingMessageModel> talkingMessageModels) {
        talkingRecyclerView.appendMessageList(talkingMessageModels);
    }

    /**
     * append messages to data list front
     * @param messageModelList
     */
    public void appendMessagesFront(List<MessageModel> messageModelList) {
        if ((messageModelList == null) || messageModelList.size() == 0) {
            return;
        }
        // The MessageService helper turns the raw models into display rows, so the count used
        // below is the number of rows it returns, not the number of models passed in.
        List<TalkingMessageModel> talkingMessageModels = MessageService.transTalkingTimeMessageModelList(messageModelList);
        talkingRecyclerView.appendMessageListFront(talkingMessageModels);
        int offset = DisplayUtil.dipToPixel(40);
        // The first row before the prepend now sits at an index equal to the number of rows added.
        // Jumping there with a 40dp offset keeps it in view, with the end of the older page
        // showing above it. For example, 20 added rows put the old first row at index 20, 40dp
        // below the top.
        move(talkingMessageModels.size(), offset);
    }

    /**
     * Reads straight from the recycler's list, so an index outside it fails the way List.get does.
     */
    public TalkingMessageModel getItem(int position) {
        return talkingRecyclerView.getTalkingMessageModelList().get(position);
    }

    public List<TalkingMessageModel> getDataList() {
        return talkingRecyclerView.getTalkingMessageModelList();
    }

    /**
     * Does nothing until initData has created the layout manager. Any running fling is stopped
     * first, so it does not carry the list away from the position set next.
     */
    public void move(int n, int offSet){
        if (talkingRecyclerView == null || linearLayoutManager == null)
            return;
        talkingRecyclerView.getmRecyclerView().stopScroll();
        linearLayoutManager.scrollToPositionWithOffset(n, offSet);
    }

    private void initListeners() {
        talkingRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (move && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    move = false;
                    int n = mIndex - linearLayoutManager.findFirstVisibleItemPosition();
                    if (0 <= n && n < talkingRecyclerView.getChildCount()) {
                        int top = talkingRecyclerView.getChildAt(n).getTop();
                        talkingRecyclerView.getmRecyclerView().smoothScrollBy(0, top);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                Log.v("TalkingMiddleView", "firstVisibleItem = " +(firstVisibleItem));
                // findViewByPosition returns null when row 0 is not laid out, so refresh is
                // enabled only when row 0 is attached and its top is exactly 0.
                if (isFirstViewTop()) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
                if (move) {
                    move = false;
                    int n = mIndex - linearLayoutManager.findFirstVisibleItemPosition();
                    if (0 <= n && n < talkingRecyclerView.getChildCount()) {
                        int top = talkingRecyclerView.getChildAt(n).getTop();
                        talkingRecyclerView.scrollBy(0, top);
                    }
                }
            }

            private boolean isFirstViewTop() {
                View topView = linearLayoutManager.findViewByPosition(0);
                if (topView != null && topView.getTop() ==0) {
                    return true;
                }
                return false;
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Runs when the user pulls down at the top. The presenter is expected to add the
                // older page and end the spinner through refreshComplete.
                talkingPresenter.refreshNextPage();
            }
        });

        talkingRecyclerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    public void onPause() {
        talkingRecyclerView.onPause();
    }

    public void refreshComplete() {
        // Hides the refresh spinner and leaves its enabled state unchanged.
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * 允许下拉刷新
     */
    public void enableRefresh(){
        swipeRefreshLayout.setEnabled(true);
    }

    public void unableRefresh() { swipeRefreshLayout.setEnabled(false); }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The observer's return value is ignored, and the event always continues to the normal
        // dispatch, so the observer can watch touches but not consume them.
        if (onTouchListener != null) {
            onTouchListener.onTouch(this, ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
        // Stored here instead of passed to the base class, so the listener also sees events that a
        // child view consumes. The base View listener would not see those.
        this.onTouchListener = onTouchListener;
    }

    public void notifyDataSetChanged() {
        talkingRecyclerView.notifyDataSetChanged();
    }

    public void stopVoice() {
        talkingRecyclerView.stopVoice();
    }

    public void scrollToBottom() {
        // Same jump as appendMessage: the last index with zero offset.
        move(talkingRecyclerView.getTalkingMessageModelList().size() - 1 , 0);
    }

    public void clearMsgList() {
        talkingRecyclerView.clearMsgList();
    }

    /**
     * 将该会话的消息起始时间设为当前时间（秒）
     */
    public void updateMsgEarlyTime(){
        // Stored in seconds, e.g. 1700000000123 ms becomes 1700000000.
        ConversationService.getInstance().setMsgEarlyTime(conversationId,System.currentTimeMillis() / 1000);
    }

    public boolean isShowAddFriend() {
        // Counts INVISIBLE as shown; only GONE reports false.
        return View.GONE != addFriendView.getVisibility();
    }

    public View getAddFriendView() {
        return addFriendView;
    }

}
