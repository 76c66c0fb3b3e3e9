/*
 * Shows a live-room chat list that fills itself from two sources: a WeakHandler loop that pulls up
 * to five messages from the message pool each second, and a one-time network request whose
 * returned messages are replayed one by one. Interactive events of type 5001 add single messages,
 * and events of type 5035 hide or show the container. The poll and event paths share the adapter
 * and jump to the newest item only while the list is idle. Each scroll or item attach recomputes
 * row alpha so the topmost visible row fades. createView must run before any message arrives,
 * because it builds the adapter and recycler view the callbacks use, and onDestroy stops the loop.
 */
package com.alibaba.wireless.livecore.component;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.event.core.EventCenter;
import com.alibaba.wireless.livecore.adapter.ChatListAdapter;
import com.alibaba.wireless.livecore.core.LiveDataManager;
import com.alibaba.wireless.livecore.core.LiveDataMap;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.frame.chat.ChatFrame;
import com.alibaba.wireless.livecore.util.KeyboardUtils;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.net.support.BaseResponse;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.message.ChatMessage;
import com.taobao.taolive.sdk.utils.IHandler;
import com.taobao.taolive.sdk.utils.WeakHandler;
import com.taobao.taolive.sdk.utils.abtest.LiveSDKABManager;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

public class ChatComponent extends BaseComponent implements IHandler, View.OnClickListener {
    private static final String TAG = ChatFrame.class.getSimpleName();

    /**
     * What code of the handler message that drives polling; handleMessage sends it again after
     * each run, so one message keeps the loop alive.
     */
    private static final int MSG_GET_CHAT_MESSAGES = 1000;
    /**
     * Maximum number of messages asked from the pool per poll.
     */
    private static final int DEFAULT_GET_CHAT_MESSAGES_COUNT = 5;
    private static final int DEFAULT_GET_CHAT_MESSAGES_DELAY = 1000;//ms
    /**
     * Cap on replayed network messages; listMessageView stops at index 15 even when the array is
     * longer.
     */
    private static final int CHAT_SIZE = 15;
    /**
     * Gap between replayed messages, so a full replay of 15 messages spans about 7.5 seconds after
     * the initial delay.
     */
    private static final int CHAT_DURATION = 500;//ms


    /**
     * Holds this component as a weak callback; onDestroy nulls it and startLooper recreates it
     * when needed.
     */
    private WeakHandler mHandler = new WeakHandler(this);
    /**
     * Cursor into the pool: each poll passes it as the start id and then sets it to the id of the
     * last message returned.
     */
    private Long mStartMessageId = 0L;
    protected ChatListAdapter mAdapter;

    private TBMessageProvider mMessageProvider;

    /**
     * Last batch returned by a poll; overwritten on every tick.
     */
    private ArrayList<ChatMessage> list;

    private ViewGroup mContainer;
    private TRecyclerView mMsgRecyclerView;
    /**
     * Latest state from the scroll listener; auto-scrolling to the newest item happens only while
     * it is idle, so a user dragging the list is not pulled to the bottom.
     */
    private int mRecyclerViewState = RecyclerView.SCROLL_STATE_IDLE;

    private ChatComponentData mComponentData;

    private int scene = 0;
    /**
     * Set once the notice is added, so later bindData calls neither add it again nor repeat the
     * network request.
     */
    private Boolean hasShowNotice = false;

    private ViewGroup realRoot;

    public ChatComponent(Context context) {
        super(context);
    }

    public ChatComponent(Context context, String name, EventCenter eventCenter) {
        super(context, name, eventCenter);
    }


    /**
     * Resetting the cursor makes the next poll read the new provider's pool from start id 0.
     */
    public void setMessageProvider(TBMessageProvider provider) {
        this.mMessageProvider = provider;
        mStartMessageId = 0L;
    }

    @Override
    public void handleMessage(Message msg) {
        // Polls, appends any result, then reschedules; rescheduling happens even after an empty
        // poll, so the loop stops only when onDestroy removes pending messages.
        if (msg.what == MSG_GET_CHAT_MESSAGES) {
            //聊天框滚动逻辑
            list = getMessages(mStartMessageId);
            if (list != null && list.size() > 0) {
                onGetMessages(list);
            }
            mHandler.sendEmptyMessageDelayed(MSG_GET_CHAT_MESSAGES, DEFAULT_GET_CHAT_MESSAGES_DELAY);
        }
    }


    /**
     * Uses the set provider and falls back to the engine singleton's pool when none is set; both
     * get the same start id and count.
     */
    private ArrayList<ChatMessage> getMessages(long startMessageId) {
        ArrayList<ChatMessage> msgList;
        if (mMessageProvider != null) {
            msgList = mMessageProvider.getMessagesFromPool(startMessageId, DEFAULT_GET_CHAT_MESSAGES_COUNT);
        } else {
            msgList = TBLiveVideoEngine.getInstance().getMessagesFromPool(startMessageId, DEFAULT_GET_CHAT_MESSAGES_COUNT);
        }

        if (msgList != null && msgList.size() > 0) {
            for (ChatMessage msg : msgList) {
                // Content starting with this fixed three-character prefix is typed FOLLOW;
                // everything else, including empty content, becomes TXT.
                if (!TextUtils.isEmpty(msg.mContent) && msg.mContent.startsWith("\u2042\u2230\u23c7")) {
                    msg.mType = ChatMessage.MessageType.FOLLOW;
                } else {
                    msg.mType = ChatMessage.MessageType.TXT;
                }
            }
            // Advances the cursor, e.g. a batch with ids 41 to 45 makes the next poll start at 45;
            // an empty or null batch leaves it unchanged.
            mStartMessageId = msgList.get(msgList.size() - 1).mMessageId;
        }

        return msgList;
    }

    /**
     * Appends a polled batch and follows the newest item only while the list is idle, e.g. with 12
     * items it scrolls to position 11.
     */
    private void onGetMessages(ArrayList<ChatMessage> msgList) {

        mAdapter.addItems(msgList);
        if(mRecyclerViewState == RecyclerView.SCROLL_STATE_IDLE){
            mMsgRecyclerView.getLayoutManager().scrollToPosition(mAdapter.getItemCount() - 1);
        }
    }

    @Override
    protected View createView() {
        super.createView();
        //聊天框
        View view = LayoutInflater.from(mContext).inflate(R.layout.live_frame_message_component, null);

        // The same root serves as mContainer, which type 5035 events hide and show and whose
        // keyboard is dismissed on touch.
        realRoot = view.findViewById (R.id.real_root);
        mContainer = realRoot;

        mMsgRecyclerView = view.findViewById(R.id.taolive_chat_message);
        ViewGroup.LayoutParams msgLP = mMsgRecyclerView.getLayoutParams();
        // List width is 60 percent of the screen width, e.g. 648 px on a 1080 px screen;
        // independent use also fixes the height to 50 dp.
        msgLP.width = (int) (DisplayUtil.getScreenWidth() * 0.6);
        if (independentUse) {
            msgLP.height = DisplayUtil.dipToPixel(50f);
        }
        mMsgRecyclerView.setLayoutParams(msgLP);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        // Stacking from the end keeps a short list anchored at the bottom, where new messages
        // appear.
        layoutManager.setStackFromEnd(true);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mMsgRecyclerView.setLayoutManager(layoutManager);
        // Each item attached to the window reapplies the fade, which covers items added without
        // any scroll.
        mAdapter = new ChatListAdapter(mContext) {
            @Override
            public void onViewAttachedToWindow(@NonNull MsgItemViewHolder holder) {
                super.onViewAttachedToWindow(holder);
                changeItemAlpha(layoutManager);
            }
        };
        mMsgRecyclerView.setAdapter(mAdapter);
        // Records the scroll state for the auto-scroll checks and refreshes the fade on each state
        // change and scroll step.
        mMsgRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                mRecyclerViewState = newState;
                changeItemAlpha(layoutManager);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                changeItemAlpha(layoutManager);
            }
        });

        mMsgRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    KeyboardUtils.hideKeyboard(mContainer);
                }
                // Returning false lets the recycler view still handle the touch, so scrolling
                // keeps working after the keyboard is hidden.
                return false;
            }
        });

        // Starts polling once the view exists; startLooper clears pending messages first, so a
        // second createView does not start a second loop.
        startLooper();
        mRocComponent.mVisible = true;

        // Registers for the two event types handled in onEvent.
        this.acceptInteractiveEventType(5035);
        this.acceptInteractiveEventType(5001);
        return view;
    }

    @Override
    public void bindData(Object o) {
        super.bindData(o);
        if (o == null) {
            return;
        }
        // The cast expects the type returned by getTransferClass.
        mComponentData = (ChatComponentData) o;
        // The notice and its network replay happen at most once, and never in independent use.
        if (!hasShowNotice && !independentUse) {
            if (!mComponentData.noticeText.equals("")) {
                mAdapter.addItem(ChatMessage.createConventionMessage("", mComponentData.noticeText, 0));
                hasShowNotice = true;
                // The request is sent only after a non-empty notice has been added, so replayed
                // messages appear below the notice.
                new RequestChatData().sendCharDataRequest();
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onEvent(InteractiveEvent event) {
        int type = event.getType();
        if (type == 5035) {
            // The data is read as a Boolean: true makes the container INVISIBLE, keeping its
            // layout space, and false shows it again.
            boolean hidden = (Boolean) event.getData();
            if (hidden) {
                if (mContainer != null)
                    mContainer.setVisibility(View.INVISIBLE);
            } else {
                if (mContainer != null)
                    mContainer.setVisibility(View.VISIBLE);
            }
        } else if (type == 5001) {
            // Data that is not a ChatMessage is ignored.
            if (event.getData() instanceof ChatMessage) {
                ChatMessage chatMessage = (ChatMessage) event.getData();
                mAdapter.addItem(chatMessage);
                if(mRecyclerViewState == RecyclerView.SCROLL_STATE_IDLE){
                    mMsgRecyclerView.getLayoutManager().scrollToPosition(mAdapter.getItemCount() - 1);
                }
            }
        }
    }

    public void clear() {
        if (mAdapter != null)
            mAdapter.clear();
    }

    @Override
    public Class getTransferClass() {
        return ChatComponentData.class;
    }




    /**
     * Builds and sends the request for recent room messages and replays the reply into the list.
     */
    private class RequestChatData {
        private void sendCharDataRequest() {
            NetService netService = (NetService) ServiceManager.get(NetService.class);
            MtopApi mopa = new MtopApi();
            mopa.API_NAME = "mtop.fc.alibaba.wireless.live.powermsg";
            mopa.VERSION = "1.0";
            mopa.put("fcGroup", "wireless-live");
            mopa.put("fcName", "power-msg");
            HashMap<String, Object> fcArgs = new HashMap<>();
            fcArgs.put("msgOperation", "read");
            // Under the upgrade switch the live id comes from the detail data's feed model,
            // falling back to the manager's id when that id is null; otherwise the manager's id is
            // used.
            if (LiveSDKABManager.getInstance().hitUpgrade()) {
                fcArgs.put("liveId",LiveDataMap.getInstance().getAliLiveDetailData().feedModel.id == null? LiveDataManager.getInstance().get1688LiveId() : LiveDataMap.getInstance().getAliLiveDetailData().feedModel.id);
            } else {
                fcArgs.put("liveId", LiveDataManager.getInstance().get1688LiveId());
            }
            mopa.put("fcArgs", fcArgs);
            netService.asynConnect(new NetRequest(mopa, POJOResponse.class), initListener());

        }

        protected NetDataListener initListener() {
            return new NetDataListener() {
                @Override
                public void onDataArrive(NetResult netResult) {
                    if (netResult != null && netResult.isApiSuccess() && netResult.data != null) {
                        try {
                            JSONObject resultObject;

                            // Accepts either a wrapped response whose data is a JSONObject or a
                            // bare JSONObject; any other shape ends processing without a message.
                            if (netResult.data instanceof POJOResponse) {
                                BaseResponse response = (BaseResponse) netResult.data;
                                if (response.getData() instanceof JSONObject) {
                                    resultObject = (JSONObject) response.getData();
                                } else {
                                    return;
                                }
                            } else if (netResult.data instanceof JSONObject) {
                                resultObject = (JSONObject) netResult.data;
                            } else {
                                return;
                            }

                            JSONObject resultChild = resultObject.getJSONObject("result");
                            JSONArray jsonArray = resultChild.getJSONArray("message");
                            if (jsonArray == null || jsonArray.size() == 0) {
                                return;
                            }
                            // Waits delay times 100 ms before replay starts, e.g. a delay of 30
                            // starts it after 3 seconds.
                            Handler_.getInstance().postDelayed(() -> listMessageView(jsonArray, 0),
                                    resultChild.getInteger("delay").intValue() * 100);
                        } catch (Exception e) {
                            // Any parsing failure, such as a missing result object or delay, is
                            // only printed and the replay is skipped.
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onProgress(String s, int i, int i1) {

                }
            };
        }


        /**
         * Schedules one message per 500 ms by recursion: step current adds item current and
         * schedules current plus one, stopping at the array end or after 15 items, e.g. an array
         * of 20 adds indices 0 to 14.
         */
        private void listMessageView(JSONArray jsonArray, int current) {
            if (current < CHAT_SIZE && current < jsonArray.size()) {
                Handler_.getInstance().postDelayed(() -> {
                    // Ends the chain when no recycler view exists.
                    if (mMsgRecyclerView == null) {
                        return;
                    }
                    mAdapter.addItem(json2Message(jsonArray.getJSONObject(current)));
                    // Unlike the poll and event paths, replay scrolls smoothly to the bottom
                    // whatever the scroll state.
                    mMsgRecyclerView.smoothScrollToPosition(mAdapter.getItemCount() - 1);
                    listMessageView(jsonArray, current + 1);
                }, CHAT_DURATION);
            }
        }

        private ChatMessage json2Message(JSONObject jsonObject) {
            ChatMessage data = new ChatMessage();
            data.mUserNick = jsonObject.getString("from");
            data.mContent = jsonObject.getString("data");
            // A message without extParam keeps only its nick and content.
            JSONObject extParam = jsonObject.getJSONObject("extParam");
            if (extParam == null) {
                return data;
            }
            // Copies display fields into renders as strings; a key absent from extParam yields
            // null from getString.
            data.renders.put("identity", extParam.getString("identity"));
            data.renders.put("level", extParam.getString("level"));
            data.renders.put("level_url", extParam.getString("level_url"));
            data.renders.put("isFans", extParam.getString("isFans"));
            data.renders.put("buyerLevel", extParam.getString("buyerLevel"));
            data.renders.put("buyerLevelPic", extParam.getString("buyerLevelPic"));
            data.renders.put("ipLocation", extParam.getString("ipLocation"));
            return data;
        }


    }

    /**
     * Fades the topmost visible row to 0.2 alpha and sets every other visible row to full alpha,
     * only once the adapter holds at least four items and never in independent use; below four
     * items alphas stay as they were.
     */
    void changeItemAlpha(RecyclerView.LayoutManager layoutManager) {

        if (independentUse) {
            return;
        }
        //透明渐变
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
            int firstPositions = linearManager.findFirstVisibleItemPosition();

            if (mAdapter.getItemCount() >= 4) {
                int lastPositions = linearManager.getChildCount();
                for (int i = 0; i < lastPositions; i++) {
                    View childAt = linearManager.getChildAt(i);

                    View firstView = linearManager.findViewByPosition(firstPositions);
                    View secondView = linearManager.findViewByPosition(firstPositions + 1);

                    if (childAt == null) continue;

                    // The first row fades only when it is not position 0, so a list scrolled to
                    // its very top shows every row opaque.
                    if (childAt == firstView && firstPositions != 0) {
                        //透明度为0.2
                        childAt.setAlpha((float) 0.2);
                    } else if (childAt == secondView) {
                        childAt.setAlpha((float) 1);
                    } else {
                        childAt.setAlpha((float) 1);
                    }
                }
            }
        }


    }

    private void startLooper() {
        // Recreates the handler if onDestroy nulled it, so the loop can restart.
        if (mHandler == null) {
            mHandler = new WeakHandler(this);
        }
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessage(MSG_GET_CHAT_MESSAGES);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Removing pending messages ends the poll loop, which handleMessage would otherwise
            // keep rescheduling.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
}
