/*
 * Hosts a search screen made of a text field, a result list and an empty view. Each text change
 * goes to the presenter picked from the TYPE extra, which receives this activity as its
 * ISearchView. setData then fills the adapter with results and the keyword and redraws. Pressing
 * enter or the submit button does not query the presenter. Instead it hides the keyboard and asks
 * the account's contact service to refresh profiles for the IDs currently listed, redrawing when
 * they change. Row clicks go to the presenter together with data read from the launching intent.
 */
package com.alibaba.wireless.wangwang.ui2.search;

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
import com.alibaba.wireless.mvvm.view.MvvmLinearLayoutManager;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.listener.RangeDataChangeListener;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.wangwang.ui2.share.CommandCallBackCreator;
import com.alibaba.wireless.wangwang.ui2.share.ExecuteOriginalData;
import com.alibaba.wireless.wangwang.ui2.share.IBaseData;
import com.alibaba.wireless.wangwang.ui2.share.ICommandCallBack;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.ui2.widget.WWEmptyView;
import com.alibaba.wireless.widget.EditText_;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class SearchActivity extends WWBaseActivity implements View.OnClickListener, ISearchView {
    /**
     * Values of the TYPE extra: createPresenter maps 0 to CommonSearchPresenter, 1 to
     * AllPeopleSearchPresenter, 2 to TribeSearchPresenter and 3 to ContactSearchPresenter.
     */
    public static final int common = 0;
    public static final int allcontact = 1;
    public static final int onlyTrible = 2;
    public static final int onlyContact = 3;
    /**
     * Intent extra keys: TYPE picks the presenter, and SEARCH_KEY_WORD pre-fills the input at
     * launch.
     */
    public static String TYPE = "type";
    public static String SEARCH_KEY_WORD = "key_word";
    private InputMethodManager inputMethodManager;
    private EditText_ input;
    private AliRecyclerView recyclerView;
    /**
     * Account whose services are searched; it comes from the loginId extra and falls back to the
     * stored login ID when that extra is empty.
     */
    protected String loginId;
    private WWEmptyView mWWEmptyView;

    /**
     * Built lazily by getCallBack and then reused.
     */
    ICommandCallBack mCallBack;

    protected SearchAdapter adapter;

    private SearchPresenter mSearchPresenter;

    static {
        ReportUtil.addClassCallTime(2126415636);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(-527717223);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wave_activity_search);
        inputMethodManager = (InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);
        if (getIntent() != null) {
            loginId = getIntent().getStringExtra("loginId");
            if (TextUtils.isEmpty(loginId)) {
                loginId = LoginStorage.getInstance().getLoginId();
            }
        }
        findViewById(R.id.ww_search_back).setOnClickListener(this);
        findViewById(R.id.ww_search_submit).setOnClickListener(this);
        input = (EditText_)findViewById(R.id.ww_search_input);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including clearing the field and a programmatic setText, runs a
                // presenter search; onshowDefaultData is then told whether the field is now empty.
                search(s.toString());
                onshowDefaultData(TextUtils.isEmpty(s.toString()));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        input.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of enter is consumed, so one press triggers one search;
                // all other keys pass through to the editor.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    search();
                    return true;
                }
                return false;
            }
        });
        adapter = new SearchAdapter(this);
        recyclerView = (AliRecyclerView)findViewById(R.id.search_listview);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new MvvmLinearLayoutManager(this));
        createEmptyView();
        // The presenter is created after the adapter and before handleKeyWord, because setText
        // there fires the text watcher, which calls into mSearchPresenter.
        createPresenter();
        adapter.setViewClick(new SearchAdapter.ViewClick() {
            @Override
            public void onViewClick(View view, IBaseData data) {
                // Row clicks are delegated together with the launching intent's original data,
                // which is read again on each click.
                mSearchPresenter.clickView(view,data,getOriginalData());
            }
        });
        handleKeyWord();
    }

    /**
     * Pre-fills the input from SEARCH_KEY_WORD: setText fires the watcher's presenter search, then
     * search() hides the keyboard and refreshes profiles for the listed results; an empty or
     * absent keyword does nothing.
     */
    private void handleKeyWord() {
        String key = getIntent().getStringExtra(SEARCH_KEY_WORD);
        if (!TextUtils.isEmpty(key)) {
            if (input != null) {
                input.setText(key);
            }
            search();
        }
    }

    private ExecuteOriginalData getOriginalData() {
        return CommandCallBackCreator.getExecuteOriginalData(getIntent());
    }

    private void createPresenter() {
        // Defaults to common when the TYPE extra is absent.
        int type = getIntent().getIntExtra(TYPE,common);
        switch (type){
            case onlyTrible:
                mSearchPresenter = new TribeSearchPresenter(this,loginId);
                break;
            case onlyContact:
                mSearchPresenter = new ContactSearchPresenter(this,loginId);
                break;
            case allcontact:
                mSearchPresenter = new AllPeopleSearchPresenter(this,loginId);
                break;
            case common:
                mSearchPresenter = new CommonSearchPresenter(this,loginId);
                break;
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ww_search_back) {
            // The keyboard is hidden first, then a synthetic back key is sent so the press goes
            // through the normal back handling.
            this.hideSoftInput();
            actionKey(KeyEvent.KEYCODE_BACK);
        } else if (id == R.id.ww_search_submit) {
            search();
        }
    }

    /**
     * Hook with no behaviour here; it is called after every text change, with true when the field
     * is empty.
     */
    protected void onshowDefaultData(boolean isEmpty) {

    }

    /**
     * Runs only when the field has text: it hides the keyboard, moves the cursor to the end and
     * asks the contact service to refresh the profiles of the IDs currently in the adapter.
     */
    private void search() {
        if (!TextUtils.isEmpty(input.getText())) {
            this.hideSoftInput();
            input.setSelection(input.getText().toString().length());
            // One specific literal input also opens a separate page via WWNavUtil.goWWEggshell,
            // and the refresh below still runs.
            if ("ceshiwangwangapi".equals(input.getText().toString())) {
                WWNavUtil.goWWEggshell(this);
            }
            // Without an account for loginId the refresh is skipped.
            if (MultiAccountServiceManager.getInstance().getAccount(loginId) != null) {
                MultiAccountServiceManager.getInstance().getAccount(loginId).getContactService()
                    .getNeedRefreshUsersProfiles(adapter.getSearchResultIDs(), new RangeDataChangeListener<UserModel>() {
                        @Override
                        public void notifyRangeChange(List<UserModel> range) {
                            // The redraw is posted through Handler_ rather than run inside the
                            // callback; single-item changes are ignored.
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }

                        @Override
                        public void notifyItemChange(UserModel userModel) {

                        }
                    });
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests the keyboard for the input each time the screen resumes.
        inputMethodManager.showSoftInput(input, 0);
    }

    private void hideSoftInput() {
        inputMethodManager.hideSoftInputFromWindow(input.getWindowToken(), 0);
    }

    /**
     * Text-watcher path: passes the raw text, which may be empty, straight to the presenter.
     */
    private void search(String key) {
        mSearchPresenter.searchKey(key);
    }

    /**
     * Creates the empty view only once and reuses it on later calls, then sets its image and text.
     */
    protected void createEmptyView() {
        if (mWWEmptyView == null) {
            mWWEmptyView = (WWEmptyView)recyclerView.createDefaultEmptyView(R.layout.wave_empty_view);
        }
        mWWEmptyView.setImage(getResources().getDrawable(R.drawable.wave_kongyemian_icon_search));
        mWWEmptyView.setText("无结果");
    }

    /**
     * Injects a key down and up pair as if typed. Instrumentation.sendKeyDownUpSync waits for the
     * event to be handled and cannot be called from the main thread, so it runs on a new thread;
     * failures are only printed.
     */
    public void actionKey(final int keyCode) {
        new Thread() {
            public void run() {
                try {
                    Instrumentation inst = new Instrumentation();
                    inst.sendKeyDownUpSync(keyCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            };
        }.start();
    }

    /**
     * Stores the keyword before the list so that rows bound during the redraw highlight the
     * current key.
     */
    public void setData(List<IBaseData> data,String key) {
        adapter.setSearchString(key);
        adapter.setList(data);
        adapter.notifyDataSetChanged();
    }

    /**
     * The callback class comes from the call_back extra; it is resolved once and cached, so later
     * calls return the same instance.
     */
    public ICommandCallBack getCallBack(){
        if (mCallBack != null) {
            return mCallBack;
        }

        mCallBack =  CommandCallBackCreator.createCallBack((Class)getIntent().getSerializableExtra("call_back"));
        return mCallBack;
    }

    public Context getContext(){
        return this;
    }
}
