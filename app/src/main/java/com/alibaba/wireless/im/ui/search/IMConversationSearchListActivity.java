/*
 * Shows message search results as a recycler list, either for a keyword passed in the launching
 * intent or for whatever the user types. Each edit runs the local full-text search, turns every
 * matching conversation into a result row, and posts the update through the handler. The posted
 * work applies the list only while the input still holds the key that search started with, so
 * older searches cannot overwrite newer ones. Visibility switches between an empty state, the list
 * and a no-data view.
 */
package com.alibaba.wireless.im.ui.search;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.wangwang.ui2.share.AllSearchBaseResultData;
import com.alibaba.wireless.widget.EditText_;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.search.api.SearchEngineAPI;
import com.alibaba.wireless.im.ui.search.engine.module.MessageFts;
import com.alibaba.wireless.im.ui.search.engine.module.MessageSearchModelWap;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IMConversationSearchListActivity extends WWBaseActivity {

    protected EditText_ input;

    protected RecyclerView recyclerView;

    private IMConversationListAdapter mAdapter;

    private InputMethodManager inputMethodManager;

    /**
     * Keyword from the launching intent; search uses a local variable of the same name instead.
     */
    private String key;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wave_activity_search_result_conversation_list);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
         findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 hideSoftInput();
                 finish();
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
                search();
            }
        });

        input.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Consumes only the Enter key-down so Enter neither submits nor inserts text, and
                // search runs from text changes alone. Other keys and the key-up keep their
                // default handling.
                if((keyCode == KeyEvent.KEYCODE_ENTER) &&
                        (event.getAction() == KeyEvent.ACTION_DOWN)){
                    return true;
                }
                return false;
            }
        });

        // initData may fill the input and start a search before the empty view is set below.
        initData();

        setEmptyView();
    }

    /**
     * Binds the adapter to the recycler list, then fills the input from the "key_word" extra when
     * it is present. Without the extra, the screen waits for typing.
     */
    protected void initData(){
        recyclerView = findViewById(R.id.rv_result);
        mAdapter = new IMConversationListAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        key = getIntent().getStringExtra("key_word");
        if (TextUtils.isEmpty(key)){
            return;
        }
        if (input != null){
            // setText fires the text watcher, which calls search, and the call below searches the
            // same key again. Each result is applied only if the input still holds that key.
            input.setText(key);
            search();
        }
    }

    public void search(){
        if(input == null){
            return;
        }

        // Each callback captures the key it was started with. A result is applied only while that
        // key still matches the input text.
        final String key = input.getText().toString();

        // Clearing the input hides both the list and the no-data view. Any search still running
        // for older text is dropped by the key check.
        if(TextUtils.isEmpty(key)){
            setEmptyView();
            return;
        }

        // The search engine instance is selected per logged-in user.
        String account = AliMemberHelper.getService().getUserId();

        SearchEngineAPI.getInstance(TaoIdentifierProvider.getIdentifier(account)).search(null, key,
                -1, new DataCallback<Map<String, Object>>() {
                    @Override
                    public void onData(Map<String, Object> stringObjectMap) {
                        // Results with no "message" entry or no rows show the no-data view.
                        if(stringObjectMap.containsKey("message")){
                            List<MessageSearchModelWap> searchList = new ArrayList<>();
                             // The entry is cast to the message model list; each element is one
                             // conversation with its matching messages.
                             searchList=( (List<MessageSearchModelWap>) stringObjectMap.get("message"));
                            final List<AllSearchBaseResultData> list = new ArrayList<>();
                            for(MessageSearchModelWap work : searchList){
                                AllSearchBaseResultData data = new AllSearchBaseResultData();
                                List<MessageFts> msgList = work.getMessageFtsList();
                                // Several matches show the count followed by a fixed label, so 2
                                // matches give "2" plus the label. A single match shows its search
                                // text.
                                if (msgList.size()>1){
                                    data.setContent(msgList.size()+"条相关信息");
                                }else{
                                    data.setContent(work.getMessageFtsList().get(0).getSearchText());
                                }
                                // Name, avatar, target id and conversation code come from the
                                // conversation view and drive both the display and chat
                                // navigation.
                                data.setName(work.getConversationViewMapFts().getConversationName());
                                data.setHeadPath(work.getConversationViewMapFts().getAvatarURL());
                                data.setId(work.getConversationViewMapFts().getTargetId());
                                data.setCode(work.getConversationViewMapFts().getConvCode() );
                                data.setMessageSearchModelWap(work);
                                list.add(data);
                            }
                            Handler_.getInstance().post(new Runnable() {
                                 @Override
                                public void run(){
                                     // The check runs on the handler just before the adapter
                                     // changes, so it compares against the input's current text.
                                     if (!key.equals(input.getText().toString())){
                                         return;
                                     }
                                     // The key is set along with the list so row highlighting and
                                     // navigation use the text this list was searched for.
                                     mAdapter.setList(list);
                                     mAdapter.setKey(key);
                                     mAdapter.notifyDataSetChanged();
                                     // An empty list still replaces the adapter's data, so old
                                     // rows disappear, and it switches the screen to the no-data
                                     // view.
                                     if (list.isEmpty()){
                                         setNoDataView();
                                     } else {
                                         setDataView();
                                     }
                                 }
                             });
                        } else {
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run(){
                                    // Applied only if the input still holds this key.
                                    if (key.equals(input.getText().toString())){
                                        setNoDataView();
                                    }
                                }
                            });
                        }
                    }

                    // Completion and errors change nothing, so a failed search leaves the last
                    // shown state in place.
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(String s, String s1, Object o) {

                    }
                });
    }



    /**
     * Empty state: neither the list nor the no-data view is shown.
     */
    protected void setEmptyView(){
        findViewById(R.id.rv_result).setVisibility(View.GONE);
        findViewById(R.id.no_data_view).setVisibility(View.GONE);
    }

    protected void setDataView(){
        findViewById(R.id.rv_result).setVisibility(View.VISIBLE);
        findViewById(R.id.no_data_view).setVisibility(View.GONE);
    }

    protected void setNoDataView(){
        findViewById(R.id.no_data_view).setVisibility(View.VISIBLE);
        findViewById(R.id.rv_result).setVisibility(View.GONE);
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Hides the keyboard whenever the screen stops.
        hideSoftInput();
    }

    private void hideSoftInput(){
        if(inputMethodManager != null){
            inputMethodManager.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
    }



}
