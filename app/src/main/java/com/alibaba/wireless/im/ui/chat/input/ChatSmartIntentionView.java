/*
 * A panel that suggests reply texts while the user types in a chat. Each query goes to TipsTask
 * for the current chat scene, and the returned tips fill an IntentionAdapter list with the query
 * highlighted. Tapping a tip sends it into the conversation, logs the click with its scene, and
 * then notifies an optional send callback. A click relies on the tip and scene lists from the last
 * successful search.
 */
package com.alibaba.wireless.im.ui.chat.input;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.dai.tipstask.SearchTipsCallback;
import com.alibaba.wireless.dai.tipstask.TipsTask;
import com.alibaba.wireless.im.service.message.IMMessageHelp;
import com.alibaba.wireless.im.util.ChatSceneDataManager;
import com.alibaba.wireless.im.util.IMLogHelper;

import java.util.ArrayList;
import java.util.List;

public class ChatSmartIntentionView extends FrameLayout {
    private Context mContext;
    private String mConversationCode;
    private String mIdentify;
    private String mUserId;
    private RecyclerView recyclerView;
    private String key;
    private IntentionAdapter adapter;
    /**
     * messageList and sceneList come from the same response and are read with the same click
     * position, so entry i of one belongs with entry i of the other.
     */
    private List<String> messageList;
    private List<String> sceneList;
    private OnSendMessage sendCallback;

    public ChatSmartIntentionView(@NonNull Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    /**
     * The conversation code, identify value and user id are used only when sending and logging;
     * the one-argument constructor leaves them null.
     */
    public ChatSmartIntentionView(@NonNull Context context, String conversation, String identify, String userId) {
        super(context);
        this.mContext = context;
        this.mConversationCode = conversation;
        this.mIdentify = identify;
        this.mUserId = userId;
        initView();
    }

    private void initView() {
        View.inflate(mContext, R.layout.chat_smart_intention_layout, this);
        recyclerView = (RecyclerView) findViewById(R.id.intention_messages);
        adapter = new IntentionAdapter(mContext);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter.setOnItemClickListener((int position, String item) -> {
            IMMessageHelp.sendMessageByCCode(mConversationCode, mIdentify, item);
            // The scene is looked up by the adapter position, so sceneList must be at least as
            // long as the shown tip list.
            IMLogHelper.tipsClickEvent(sceneList.get(position), messageList.get(position), mUserId);
            if (sendCallback != null) {
                sendCallback.onSend();
            }
        });
    }

    public void searchSmartIntention(String query) {
        // A null or empty query clears the list at once and starts no search.
        if (TextUtils.isEmpty(query)) {
            adapter.setList(new ArrayList<>());
            adapter.notifyDataSetChanged();
            return;
        }
        // The key is set before the search, so tips that arrive later are highlighted against this
        // query.
        adapter.setKey(query);
        // With no scene data no search runs, and the list keeps whatever it showed before.
        if (ChatSceneDataManager.getInstance().getData() != null
                && ChatSceneDataManager.getInstance().getData().getScene() != null) {
            TipsTask.runCompute(ChatSceneDataManager.getInstance().getData().getScene(), query, 5, new SearchTipsCallback() {
                @Override
                public void onFailed(String msg) {
                    // Only the "no result" failure clears the list; any other failure message
                    // leaves the previous tips visible.
                    if ("no result".equals(msg)) {
                        adapter.setList(new ArrayList<>());
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onSuccess(String responseStr) {
                    JSONObject jsonObject = JSON.parseObject(responseStr);
                    JSON tips = jsonObject.getJSONArray("tips_res");
                    JSON scene = jsonObject.getJSONArray("scene");
                    // Both arrays are reparsed into string lists; "tips_res" holds the shown texts
                    // and "scene" holds the matching scene for each.
                    List<String> tipsList = JSON.parseArray(tips.toJSONString(), String.class);
                    List<String> sceneList = JSON.parseArray(scene.toJSONString(), String.class);
                    messageList = tipsList;
                    // The field is qualified because the local sceneList shadows it.
                    ChatSmartIntentionView.this.sceneList = sceneList;
                    adapter.setList(messageList);
                    adapter.notifyDataSetChanged();
                    // The exposure event is logged with the raw response after the list has been
                    // updated.
                    IMLogHelper.tipsExposeEvent(responseStr, mUserId);
                }
            });
        }
    }

    public OnSendMessage getSendCallback() {
        return sendCallback;
    }

    public void setSendCallback(OnSendMessage sendCallback) {
        this.sendCallback = sendCallback;
    }

    /**
     * Called after each tip has been sent by a tap.
     */
    public interface OnSendMessage {
        public void onSend();
    }
}
