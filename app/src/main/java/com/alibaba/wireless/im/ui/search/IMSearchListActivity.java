/*
 * Shows the message-search matches found inside one conversation as a list. onCreate sets the
 * layout and title, then reads the search keyword and a serialized conversation model from the
 * launching Intent. It turns each matched message into a row that pairs that message's text with
 * the conversation's name, avatar, target id and code, and hands the rows and the keyword to the
 * adapter.
 */
package com.alibaba.wireless.im.ui.search;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.wangwang.ui2.share.AllSearchBaseResultData;
import com.alibaba.wireless.im.ui.search.engine.module.MessageFts;
import com.alibaba.wireless.im.ui.search.engine.module.MessageSearchModelWap;

import java.util.ArrayList;
import java.util.List;

public class IMSearchListActivity extends WWBaseActivity {

    private MessageSearchModelWap modelWap;
    private String key;
    private String conversationId;

    private IMConversationListAdapter mAdapter;

    protected RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wave_activity_message_search_list);
        updateTitle();
        initData();
    }

    private void initData() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_conversation);
        mAdapter = new IMConversationListAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        key = getIntent().getStringExtra("key_word");
        // The Intent must carry a MessageSearchModelWap under "conversation_model"; if it is
        // absent, modelWap is null and the loop below throws on it.
        modelWap = (MessageSearchModelWap) getIntent().getSerializableExtra("conversation_model");
        List<AllSearchBaseResultData> list = new ArrayList<AllSearchBaseResultData>();
        for(MessageFts messageFts : modelWap.getMessageFtsList()){
            AllSearchBaseResultData data = new AllSearchBaseResultData();
            data.setContent(messageFts.getSearchText());
            // Every row repeats the same conversation fields, so rows differ only in their
            // content, which comes from the matched message.
            data.setName(modelWap.getConversationViewMapFts().getConversationName());
            data.setHeadPath(modelWap.getConversationViewMapFts().getAvatarURL());
            data.setId(modelWap.getConversationViewMapFts().getTargetId());
            data.setCode(modelWap.getConversationViewMapFts().getConvCode());
            list.add(data);
        }
        mAdapter.setList(list);
        // Both the list and the keyword are set before notifyDataSetChanged, so the first redraw
        // sees both together.
        mAdapter.setKey(key);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected String getCommonTitle() {
        // Supplies the title text for the base activity's title hook.
        return "聊天记录";
    }
}
