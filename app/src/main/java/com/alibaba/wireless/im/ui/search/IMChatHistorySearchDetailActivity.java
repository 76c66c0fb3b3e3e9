/*
 * Chat-history search screen: each edit of the search box, the search button and the keyboard
 * action all call search, which queries SearchEngineAPI for the current member. Each
 * MessageSearchModelWap in the reply, carrying a conversation and its message hits, becomes one
 * result row. Only the reply for the latest text reaches setData, which posts the rows to the
 * adapter or shows the empty view. A key_word intent extra prefills the box and starts a search,
 * and the keyboard opens on resume and closes on pause or on a tap outside the box.
 */
package com.alibaba.wireless.im.ui.search;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.im.ui.search.adapter.IMChatHistorySearchAdapter;
import com.alibaba.wireless.im.ui.search.engine.SearchEngineAPI;
import com.alibaba.wireless.im.ui.search.engine.module.MessageFts;
import com.alibaba.wireless.im.ui.search.engine.module.MessageSearchModelWap;
import com.alibaba.wireless.im.ui.search.model.IMChatHistorySearchResult;
import com.alibaba.wireless.im.ui.search.engine.module.SearchModelWap;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.wangwang.ui2.util.KeyboardUtil;
import com.alibaba.wireless.widget.EditText_;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *聊天记录搜索结果
 */
public class IMChatHistorySearchDetailActivity extends WWBaseActivity{

    protected EditText_ input;
    private String key;
    protected RecyclerView recyclerView;
    private IMChatHistorySearchAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_search_chat_history);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtil.hideInputKeyboard(IMChatHistorySearchDetailActivity.this);
                search();
            }
        });
        input = (EditText_) findViewById(R.id.search_text);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Sends a query on every edit, so typing a word makes one request per change;
                // stale replies are dropped by the key check in search.
                search();
            }
        });
        input.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consumes the Enter key-down so the field does not handle it itself; searching is
                // left to the watcher, the button and the editor action.
                if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN){
                    return true;
                }

                return false;
            }
        });
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                KeyboardUtil.hideInputKeyboard(IMChatHistorySearchDetailActivity.this);
                search();
                return false;
            }
        });
        // Runs after input is assigned above, so the prefill in initData can set the text and
        // search.
        initData();
    }

    protected void initData(){
        recyclerView  = (RecyclerView) findViewById(R.id.rv_result);
        mAdapter = new IMChatHistorySearchAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        // The key_word extra prefills the box; when the extra is absent or empty, the box stays
        // empty and nothing is searched.
        String key = getIntent().getStringExtra("key_word");
        this.key = key;
        if (!TextUtils.isEmpty(key)){
            if (input != null){
                // setText fires afterTextChanged, which already searches this text, so the call
                // below sends a second query for the same key, and both replies match it.
                input.setText(key);
                search();
            }
        }
    }

    public void search(){
        if(input == null){
            return;
        }
        // key is stored in a field that setData passes to the adapter for highlighting; results
        // of a query other than the latest, including a cleared box, are dropped.
        final String key = input.getText().toString();
        this.key = key;
        if(TextUtils.isEmpty(key)){
            // 没有搜索词不请求接口，直接显示“无结果”界面
            setEmptyView();
            return;
        }
        // The engine instance is looked up by the identifier TaoIdentifierProvider gives for the
        // logged-in member's user ID.
        SearchEngineAPI.getInstance(TaoIdentifierProvider.getIdentifier(AliMemberHelper.getService().getUserId())).search(null,key, -1, new DataCallback<Map<String, Object>>() {
            @Override
            public void onData(Map<String, Object> stringObjectMap) {

                // Only the message entry of the result map is read; without it setData is not
                // called, so the screen keeps whatever it showed before.
                if (stringObjectMap.containsKey("message")){
                    List<IMChatHistorySearchResult> models = new ArrayList<>();
                    List<MessageSearchModelWap> list = ((SearchModelWap)stringObjectMap.get("message")).dataList;
                    List<IMChatHistorySearchResult> l = new ArrayList<>();
                    for(MessageSearchModelWap m : list){
                        IMChatHistorySearchResult result = new IMChatHistorySearchResult();
                        List<MessageFts> fts = m.getMessageFtsList();
                        // A conversation with several hits shows a count, e.g. 3 hits give 3条相关信息,
                        // and one with a single hit shows that hit's search text.
                        if (fts.size()>1){
                            result.setContent(fts.size() + "条相关信息");
                        }else {
                            result.setContent(m.getMessageFtsList().get(0).getSearchText());
                        }

                        result.setName(m.getConversationViewMapFts().getConversationName());
                        result.setHeadPath(m.getConversationViewMapFts().getAvatarURL());
                        result.setId(m.getConversationViewMapFts().getTargetId());
                        result.setCode(m.getConversationViewMapFts().getConvCode());
                        // The whole wrapper, with every hit, is stored on the row along with the
                        // summary fields.
                        result.setMessageSearchModelWap(m);
                        l.add(result);
                    }
                    if (key.equals(IMChatHistorySearchDetailActivity.this.key)) {
                        setData(l);
                    }
                }

            }

            @Override
            public void onError(String errorCode, String errorMsg, Object extraData) {
                // An error for the latest query shows the empty view through setData(null).
                if (key.equals(IMChatHistorySearchDetailActivity.this.key)) {
                    setData(null);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void setData(final List<IMChatHistorySearchResult> list) {
        // Adapter and visibility changes are posted through Handler_ instead of being made inside
        // the search callback.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Both null and an empty list fall through to the empty view.
                if (list != null && !list.isEmpty()) {
                    mAdapter.setList(list);
                    mAdapter.setKey(key);
                    mAdapter.notifyDataSetChanged();
                    setDataView();
                } else {
                    setEmptyView();
                }
            }
        });
        
    }

    protected void setEmptyView() {
        // rv_result and empty_view are looked up by ID on each call and switched so that only one
        // of them is visible.
        findViewById(R.id.rv_result).setVisibility(View.GONE);
        findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
    }

    protected void setDataView() {
        findViewById(R.id.rv_result).setVisibility(View.VISIBLE);
        findViewById(R.id.empty_view).setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The keyboard opens for input on every resume, and onPause closes it again.
        KeyboardUtil.showInputKeyboard(this,input);
    }

    @Override
    protected void onPause() {
        super.onPause();
        KeyboardUtil.hideInputKeyboard(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            // Only a down event outside input with the keyboard showing closes the keyboard; the
            // event still goes on to super, so the tap reaches its target.
            if(!KeyboardUtil.isTouchInside(input,ev) && KeyboardUtil.isSoftInPutDisplayed(this)){
                KeyboardUtil.hideInputKeyboard(this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
