/*
 * Shows search hits for one conversation. onCreate sets the layout and title, then initData wires
 * the list, reads the keyword and conversation id from the launching intent, and starts one
 * asynchronous load. Only the async callback acts: it hands the results and keyword to the adapter
 * and redraws.
 */
package com.alibaba.wireless.wangwang.ui2.search;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.model.DataEngine;
import com.alibaba.wireless.model.Request;
import com.alibaba.wireless.model.Response;
import com.alibaba.wireless.model.observable.IDataSubscriber;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.wangwang.ui2.share.AllSearchBaseResultData;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

/**
 * Lists chat-record results for one keyword within one conversation, loaded asynchronously through
 * ConversationPipeline.
 */
public class SearchListActivity extends WWBaseActivity {

    protected RecyclerView recyclerView;
    private ConversationListAdapter mAdapter;
    /**
     * Kept in a field so the async callback can pass it to the adapter along with the results.
     */
    private String key;
    private String conversationId;

    static {
        ReportUtil.addClassCallTime(-600534190);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wave_activity_all_search_list);
        updateTitle();
        // Must follow setContentView, since initData looks up the list view in that layout.
        initData();
    }

    private void initData() {
        recyclerView = (RecyclerView)findViewById(R.id.rv_conversation);
        mAdapter = new ConversationListAdapter(this);
        // Without a layout manager the RecyclerView lays out and shows no items.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        // getStringExtra returns null when the extra is absent, and that null is then sent as the
        // request parameter.
        key = getIntent().getStringExtra("key_word");
        conversationId = getIntent().getStringExtra("key_conversation_id");
        Request request = Request.create();
        request.addParam("key_word",key);
        // The keyword is also passed as "search_result_type".
        request.addParam("search_result_type",key);
        request.addParam("key_conversation_id" ,conversationId);
        // The request runs through the pipeline, and run() at the end starts it; the sync, prepare
        // and completion callbacks do nothing.
        DataEngine.create().setRequest(request).async(new ConversationPipeline()).subscribe(new IDataSubscriber() {
            @Override
            public void onSyncResult(Response... response) {

            }

            @Override
            public void onAsyncResult(Response... response) {
                // Empty or null responses leave the list unchanged. The data is cast without a
                // check to a list of AllSearchBaseResultData.
                if (response != null && response.length > 0) {
                    Response data = response[0];
                    if (data != null && data.data != null) {
                        // The whole list is replaced, so notifyDataSetChanged below redraws every
                        // row rather than single items.
                        mAdapter.setList((List<AllSearchBaseResultData>)data.data);
                        mAdapter.setKey(key);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onPrepare() {

            }
        }).run();
    }

    @Override
    protected String getCommonTitle() {
        // Fixed title for this screen.
        return "聊天记录";
    }
}
