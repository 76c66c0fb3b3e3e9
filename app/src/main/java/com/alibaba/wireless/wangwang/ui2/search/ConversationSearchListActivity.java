/*
 * Full-screen conversation search. An input box drives searches through ConversationPipeline, and
 * matching conversations are shown in a RecyclerView backed by ConversationListAdapter. A keyword
 * from the launching intent prefills the input and starts the first search. Each async result is
 * applied only if its keyword still equals the input, and it switches the screen between the
 * result list and a no-data view. The cancel button and onStop both hide the soft keyboard.
 */
package com.alibaba.wireless.wangwang.ui2.search;

import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.wireless.R;
import com.alibaba.wireless.model.DataEngine;
import com.alibaba.wireless.model.Request;
import com.alibaba.wireless.model.Response;
import com.alibaba.wireless.model.observable.IDataSubscriber;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.wangwang.ui2.share.AllSearchBaseResultData;
import com.alibaba.wireless.widget.EditText_;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class ConversationSearchListActivity extends WWBaseActivity {
    /**
     * Set only from the intent; search() works from its own local copy of the input text.
     */
    private String key;
    protected EditText_ input;
    protected RecyclerView recyclerView;
    private ConversationListAdapter mAdapter;
    private InputMethodManager inputMethodManager;

    static {
        ReportUtil.addClassCallTime(1414167989);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wave_activity_search_result_conversation_list);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                ConversationSearchListActivity.this.finish();
            }
        });
        input = (EditText_) findViewById(R.id.search_text);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
               // Every edit starts a new async search; responses aren't cancelled, but a response
               // whose query no longer matches the input is dropped.
               search();
            }
        });

        input.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consuming Enter on key-down stops the input's own Enter handling; searching is
                // driven only by text changes.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //回车键
                    return true;
                }
                return false;
            }
        });
        // initData must run after input is looked up, since it writes the intent keyword into it.
        // setEmptyView follows, leaving both the list and the no-data view hidden until a result
        // sets one of them.
        initData();
        setEmptyView();
    }

    protected void initData() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_result);
        mAdapter = new ConversationListAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);

        key = getIntent().getStringExtra("key_word");
        if(!TextUtils.isEmpty(key) && input != null) {
            // Setting the text also fires afterTextChanged, which runs search() once before the
            // explicit call below.
            input.setText(key);
            search();
        }
    }

    public void search() {
        if(input == null)
            return;

        // Captured as final so that the callback can compare it with the input when the response
        // comes back.
        final String key = input.getText().toString();
        if (TextUtils.isEmpty(key)) {
            // A cleared input hides both views rather than showing the no-data view.
            setEmptyView();
            return;
        }
        // Keeps the cursor at the end, e.g. after the intent keyword has been placed with setText.
        input.setSelection(key.length());
        Request request = Request.create();
        // Only key_word is sent, so the pipeline's result type and target id params are not set
        // here.
        request.addParam("key_word", key);
        DataEngine.create().setRequest(request).async(new ConversationPipeline()).subscribe(new IDataSubscriber() {
            @Override
            public void onPrepare() {}

            @Override
            public void onSyncResult(Response... response) {
            }

            @Override
            public void onAsyncResult(Response... response) {
                if (response == null || response.length <= 0 || response[0] == null) {
                    return;
                }
                if (!key.equals(input.getText().toString())) {
                    return;
                }
                Response res = response[0];
                if (res.data != null) {
                    // The pipeline fills data from SearchUtil.getConversationData, hence this
                    // cast.
                    List<AllSearchBaseResultData> infos = (List<AllSearchBaseResultData>) res.data;
                    if(infos.size() != 0) {
                        setDataView();
                        // The key goes to the adapter together with the list, so rows highlight
                        // the query that produced them; the whole list is then redrawn.
                        mAdapter.setList(infos);
                        mAdapter.setKey(key);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // An empty list and null data both show the no-data view.
                        setNoDataView();
                    }
                } else {
                    setNoDataView();
                }
            }

            @Override
            public void onCompleted() {

            }
        }).run();
    }

    protected void setEmptyView() {
        findViewById(R.id.rv_result).setVisibility(View.GONE);
        findViewById(R.id.no_data_view).setVisibility(View.GONE);
    }

    protected void setDataView() {
        findViewById(R.id.no_data_view).setVisibility(View.GONE);
        findViewById(R.id.rv_result).setVisibility(View.VISIBLE);
    }

    protected void setNoDataView() {
        findViewById(R.id.no_data_view).setVisibility(View.VISIBLE);
        findViewById(R.id.rv_result).setVisibility(View.GONE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the keyboard whenever the screen stops, not only when cancel is pressed.
        hideSoftInput();
    }

    private void hideSoftInput() {
        // The manager is fetched in onCreate, and input's window token is read here, so both must
        // be set by then.
        if (null != inputMethodManager) {
            inputMethodManager.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
    }
}
