/*
 * Runs a search-as-you-type contact lookup: each edit of the input box passes the whole text to an
 * IMContactSearchPresenter, which reports results back through setData into the recycler adapter.
 * The Enter key and the submit button repeat the search with the last stored text. Tapping a
 * contact result opens its detail page. The presenter is built with a login id taken from the
 * intent, or from the stored login when the intent has none. A keyword extra can pre-fill the box.
 */
package com.alibaba.wireless.im.ui.contact;

import android.app.Instrumentation;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.im.service.contact.IMContactModel;
import com.alibaba.wireless.im.ui.contact.adapter.IMSearchAdapter;
import com.alibaba.wireless.im.util.IMNavHelp;
import com.alibaba.wireless.mvvm.view.MvvmLinearLayoutManager;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.wangwang.ui2.search.ISearchView;
import com.alibaba.wireless.wangwang.ui2.search.SearchPresenter;
import com.alibaba.wireless.wangwang.ui2.share.IBaseData;
import com.alibaba.wireless.wangwang.ui2.widget.WWEmptyView;
import com.alibaba.wireless.widget.EditText_;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;

import java.util.List;

/**
 * 搜索功能
 *
 */
public class IMSearchActivity extends WWBaseActivity implements View.OnClickListener, ISearchView {
    /**
     * Intent extra key that handleKeyWord reads to pre-fill the search box.
     */
    public static String SEARCH_KEY_WORD = "key_word";
    public static String TYPE = "type";
    public static final int common = 0;
    public static final int allcontact = 1;//搜索 好友(包括 好友 群名片)

    public static final int onlyTrible = 2;//只搜索 群名片
    public static final int onlyContact = 3;//只搜索 好友
    private EditText_ input;
    private WWEmptyView mWWEmptyView;
    private InputMethodManager inputMethodManager;
    private SearchPresenter mSearchPresenter;
    private String searchKey;
    protected String loginId;

    protected IMSearchAdapter adapter;
    private AliRecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_search);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getIntent() != null){
            // An empty or absent extra falls back to the stored login id, and the presenter built
            // later in onCreate receives this value.
            loginId = getIntent().getStringExtra("loginId");
            if (TextUtils.isEmpty(loginId)){
                loginId = LoginStorage.getInstance().getLoginId();
            }
        }
        findViewById(R.id.ww_search_back).setOnClickListener(this);
        findViewById(R.id.ww_search_submit).setOnClickListener(this);
        input = (EditText_) findViewById(R.id.ww_search_input);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit searches with the full current text, including an empty string once
                // the box is cleared; searchKey is updated only afterwards, and the Enter handler
                // and submit button reuse that latest text.
                search(editable.toString());
                onshowDefaultData(TextUtils.isEmpty(editable.toString()));
                searchKey = editable.toString();
            }
        });

        input.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (KeyEvent.KEYCODE_ENTER == keyCode) {
                    // Only the key-down of Enter is consumed; the matching key-up returns false
                    // and goes to the default handling.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        search(searchKey);
                        return true;
                    }
                }
                return false;
            }
        });

        adapter = new IMSearchAdapter(this);
        recyclerView = (AliRecyclerView) findViewById(R.id.search_listview);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new MvvmLinearLayoutManager(this));
        createEmptyView();
        // Must run after loginId is resolved above, since the presenter is constructed with it.
        createPresenter();
        adapter.setViewClick(new IMSearchAdapter.ViewClick() {
            @Override
            public void onViewClick(View view, IBaseData data) {
                if (data instanceof IMContactModel){
                    IMContactModel model = (IMContactModel) data;
                    IMNavHelp.goFriendDetail(view.getContext(),model.getID(),model.getUserId());
                }
            }
        });
        // Must stay last: setText fires afterTextChanged, which calls the presenter and, through
        // setData, the adapter, so both have to exist already.
        handleKeyWord();
    }

    /**
     * 处理外部传入的keyword
     */
    private void handleKeyWord() {
        String keyword = getIntent().getStringExtra(SEARCH_KEY_WORD);
        if (!TextUtils.isEmpty(keyword) && input != null) {
            input.setText(keyword);
        }
    }

    private void createPresenter() {
        mSearchPresenter = new IMContactSearchPresenter(this,loginId);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ww_search_back) {
            // The keyboard is hidden first, then a synthetic Back key press is sent through
            // actionKey so the activity's normal Back handling runs.
            hideSoftInput();
            actionKey(KeyEvent.KEYCODE_BACK);
        } else if (id == R.id.ww_search_submit) {
            search(searchKey);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        inputMethodManager.showSoftInput(input,0);
    }

    private void hideSoftInput(){
        inputMethodManager.hideSoftInputFromWindow(input.getWindowToken(), 0);
    }
    private void search(String search) {
        mSearchPresenter.searchKey(search);
    }

    /**
     * Called after each edit with true when the box is empty; it does nothing here and subclasses
     * can override it to show default content.
     */
    protected void onshowDefaultData(boolean isshow){

    }


    protected void createEmptyView() {
        if (mWWEmptyView == null) {
            // The empty view is created once; later calls only reset its image and text.
            mWWEmptyView = (WWEmptyView) recyclerView.createDefaultEmptyView(R.layout.wave_empty_view);
        }
        mWWEmptyView.setImage(getResources().getDrawable(R.drawable.wave_kongyemian_icon_search));
        mWWEmptyView.setText("无结果");
    }

    public void actionKey(final int keyCode) {
        // Instrumentation.sendKeyDownUpSync cannot be called from the main thread, so the key
        // injection is handed to AliThreadPool, and any exception is only printed.
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                try {
                    Instrumentation inst = new Instrumentation();
                    inst.sendKeyDownUpSync(keyCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setData(List<IBaseData> datalist, String key) {
        // The key is set before the list, so the rows bound on the following refresh use the query
        // that produced these results.
        adapter.setSearchString(key);
        adapter.setList(datalist);
        adapter.notifyDataSetChanged();
    }
}
