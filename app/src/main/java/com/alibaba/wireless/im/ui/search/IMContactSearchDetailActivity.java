/*
 * Contact search screen: edits to the search box, the search button and the keyboard action call
 * search, which asks ContactService.searchAllUser for matching users. Only the reply for the
 * latest text is used; it is copied into a list that setData posts to the adapter together with
 * its query for highlighting, or the empty view is shown when nothing matched. Tapping a contact
 * row opens that friend's detail page. A key_word extra prefills the box, and the keyboard opens
 * on resume and closes on pause or on a tap outside the box.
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

import com.alibaba.wireless.R;
import com.alibaba.wireless.im.service.contact.ContactService;
import com.alibaba.wireless.im.service.contact.IMContactModel;
import com.alibaba.wireless.im.ui.search.adapter.IMContactSearchAdapter;
import com.alibaba.wireless.im.util.IMNavHelp;
import com.alibaba.wireless.mvvm.view.MvvmLinearLayoutManager;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.wangwang.ui2.share.IBaseData;
import com.alibaba.wireless.wangwang.ui2.util.KeyboardUtil;
import com.alibaba.wireless.wangwang.ui2.widget.WWEmptyView;
import com.alibaba.wireless.widget.EditText_;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人搜索详情界面
 */
public class IMContactSearchDetailActivity extends WWBaseActivity {
    public static final int common = 0;
    public static final int allcontact = 1;
    public static final int onlyTrible = 2;
    public static final int onlyContact = 3;
    public static String SEARCH_KEY_WORD = "key_word";
    public static String TYPE = "type";
    protected IMContactSearchAdapter adapter;
    private EditText_ input;
    private String key;
    private String searchKey;
    private WWEmptyView mWWEmptyView;
    private AliRecyclerView recyclerView;
    protected String loginId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_contact_search_detail);

        // loginId comes from the loginId extra and falls back to LoginStorage's login ID when that
        // extra is empty or absent; the assignment happens inside the condition.
        if(getIntent()!= null && TextUtils.isEmpty(loginId = getIntent().getStringExtra("loginId"))) {
            loginId = LoginStorage.getInstance().getLoginId();
        }

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtil.hideInputKeyboard(IMContactSearchDetailActivity.this);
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
                // Every edit sends a query, and searchKey then records the edited text.
                search();
                searchKey = editable.toString();
            }
        });
        input.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Consumes the Enter key-down so the field does not handle it; searching is
                    // left to the watcher, the button and the editor action.
                    return true;
                }

                return false;
            }
        });
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                KeyboardUtil.hideInputKeyboard(IMContactSearchDetailActivity.this);
                search();
                return false;
            }
        });
        // The adapter and list are set up after input, and handleKeyWord runs last, so a prefilled
        // search has a list to show its results in.
        adapter = new IMContactSearchAdapter(this);
        recyclerView = (AliRecyclerView) findViewById(R.id.search_listview);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new MvvmLinearLayoutManager(this));
        adapter.setViewClick(new IMContactSearchAdapter.ViewClick() {
            @Override
            public void onViewClick(View v, IBaseData data) {
                // Only IMContactModel rows navigate, opening the friend detail for the model's ID;
                // other data types are ignored.
                if (data instanceof IMContactModel){
                    IMContactModel model = (IMContactModel) data;
                    IMNavHelp.goFriendDetail(v.getContext(),model.getID());

                }
            }
        });
        handleKeyWord();
    }

    private void handleKeyWord() {
        String keyWord = getIntent().getStringExtra(SEARCH_KEY_WORD);
        if (!TextUtils.isEmpty(keyWord)){
            if (input != null){
                // No explicit search follows, because setText fires afterTextChanged, which runs
                // the search.
                input.setText(keyWord);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The keyboard opens for input on every resume, and onPause hides it again.
        KeyboardUtil.showInputKeyboard(this,input);
    }

    @Override
    protected void onPause() {
        super.onPause();
        KeyboardUtil.hideInputKeyboard(this);
    }

    private void search(){
        if(input == null){
            return;
        }
        final String key = input.getText().toString();
        // Stored before the request so the callback can tell whether its query is still the
        // latest.
        this.key = key;
        if(TextUtils.isEmpty(key)){
            // 没有搜索词不请求接口，直接显示“无结果”界面
            setEmptyView();
            return;
        }
        if (TextUtils.isEmpty(key)){
            setEmptyView();
            return;
        }
        ContactService.getInstance().searchAllUser(key, new ContactService.ContactCallBack() {
            @Override
            public void onResult(List<IMContactModel> result) {
                if (!key.equals(IMContactSearchDetailActivity.this.key)) {
                    return;
                }
                // The copy gives the adapter its own ArrayList, separate from the list
                // ContactService passed in.
                List<IMContactModel> datalist = new ArrayList<>(result);
                // Passes the query captured by this call, so each response is highlighted with its
                // own text; responses for queries other than the latest are dropped above.
                setData(datalist,key);
            }
        });
    }

    protected void setEmptyView() {
        // Views are looked up by ID, and these two methods never leave search_listview and
        // empty_view both visible.
        findViewById(R.id.search_listview).setVisibility(android.view.View.GONE);
        findViewById(R.id.empty_view).setVisibility(android.view.View.VISIBLE);
    }

    protected void setDataView() {
        findViewById(R.id.search_listview).setVisibility(android.view.View.VISIBLE);
        findViewById(R.id.empty_view).setVisibility(android.view.View.GONE);
    }

    /**
     * Null or empty lists show the empty view; any other list replaces the adapter's list and sets
     * key as the highlight string.
     */
    public void setData(final List<IMContactModel> datalist, final String key){
        // Adapter and visibility changes are posted through Handler_ rather than made inside the
        // service callback.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (datalist != null && !datalist.isEmpty()) {
                    adapter.setSearchString(key);
                    adapter.setList(datalist);
                    adapter.notifyDataSetChanged();
                    setDataView();
                } else {
                    setEmptyView();
                }
            }
        });

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            // Only a down event outside input with the keyboard open closes the keyboard; the
            // event is still dispatched to super, so the touch is not lost.
            if(!KeyboardUtil.isTouchInside(input,ev) && KeyboardUtil.isSoftInPutDisplayed(this)){
                KeyboardUtil.hideInputKeyboard(this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
