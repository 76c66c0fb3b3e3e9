/*
 * Shows the matched messages of one conversation in a vertical list; the caller passes them in as
 * intent extras. Each string in the CONVERSATION_MODEL list becomes one row that shares the
 * conversation's avatar, name, code and user id, and the search word goes to the adapter for
 * highlighting.
 */
package com.alibaba.wireless.im.ui.search;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.im.ui.search.adapter.IMChatHistorySearchAdapter;
import com.alibaba.wireless.im.ui.search.model.IMChatHistorySearchResult;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class IMSearchShopMessageActivity extends WWBaseActivity {
    protected RecyclerView recyclerView;
    private IMChatHistorySearchAdapter mAdapter;
    private String key;
    private String conversationId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initData, which looks up the RecyclerView in it.
        setContentView(R.layout.wave_activity_message_search_list);
        updateTitle();
        initData();
    }

    @Override
    public String getCommonTitle() {
        return "聊天记录";
    }

    private void initData() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_conversation);
        mAdapter = new IMChatHistorySearchAdapter(IMSearchShopMessageActivity.this);
        recyclerView.setLayoutManager(new LinearLayoutManager(IMSearchShopMessageActivity.this));
        recyclerView.setAdapter(mAdapter);
        Intent intent = getIntent();

        key = intent.getStringExtra(IMSearchConstant.KEY_SEARCH_WORD);

        // The list extra must be present, because the loop below iterates it directly; the other
        // extras may be null, and rows then clear those fields.
        final ArrayList<String> result = intent.getStringArrayListExtra(IMSearchConstant.CONVERSATION_MODEL);
        final String head  =  intent.getStringExtra(IMSearchConstant.CONVERSATION_HEAD);
        final String name  =  intent.getStringExtra(IMSearchConstant.CONVERSATION_NAME);
        final String code  =  intent.getStringExtra(IMSearchConstant.CONVERSATION_CODE);
        final String userId  =  intent.getStringExtra(IMSearchConstant.CONVERSATION_USERID);


        // Example: a list of three message texts yields three rows with different content but the
        // same name, avatar and ids.
        List<IMChatHistorySearchResult> mList = new ArrayList<>();
        for (String res : result){
            IMChatHistorySearchResult mIMConversationSearchResult = new IMChatHistorySearchResult();
            mIMConversationSearchResult.setContent(res);
            mIMConversationSearchResult.setName(name);
            mIMConversationSearchResult.setHeadPath(head);
            mIMConversationSearchResult.setCode(code);
            mIMConversationSearchResult.setId(userId);
            mList.add(mIMConversationSearchResult);
        }

        // The list and the key are both set before notifyDataSetChanged, so the first bind already
        // highlights this search word.
        mAdapter.setList(mList);
        mAdapter.setKey(key);
        mAdapter.notifyDataSetChanged();

    }
}
