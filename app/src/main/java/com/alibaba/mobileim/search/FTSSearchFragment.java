/*
 * Runs a full-text search screen over a set of search tasks, switching between a saved search
 * history and live results as the user types. Each edit in the search box either shows the history
 * list (history enabled and box empty) or runs FTSSearchFilter over the tasks. When the filter
 * completes, each task's results are flattened into one row list shared with FTSSearchAdapter,
 * with title, "check more" and online rows added. taskHashMap, keyed by task mark, is shared with
 * the filter and the adapter, and result rows carry a task mark so clicks return to their task.
 * init() and any addSearchTask() calls must come before onActivityCreated, because setup reads the
 * user context and the task map there.
 */
package com.alibaba.mobileim.search;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.search.task.BaseSearchTask;
import com.alibaba.mobileim.search.task.SearchParam;
import com.alibaba.mobileim.search.task.SearchTaskManager;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 全文检索的Fragment
 */
public class FTSSearchFragment extends Fragment implements View.OnClickListener, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener {

	private static final String TAG = "FTSSearchFragment";
	/** 搜索的关键字 */
    public static final String EXTRA_KEY_SEARCH_KEYWORD = "search_keyword";
    /** 是否来自于"更多"结果 */
    public static final String IS_MORE = "more";
    /** 标示是哪个搜索任务，用于区分是来自于哪一个模块的"更多" */
    public static final String TASK_MARK = "task";
    
    /**
     * Receives onHideSearchView when the user cancels, presses back, or touches the result list
     * while the box is empty; may be null.
     */
    private ISearchFragmentNotify notify;
    
    private Button mCancelBtn;
    private ImageButton mBackBtn;
    private EditText mSearchText;
    private ListView mSearchListView;
    private ListView mSearchRecordListView;
    private FTSSearchAdapter mSearchAdapter;
    private FTSSearchRedordAdapter mSearchRedordAdapter;
    private FTSSearchFilter mFilter;
    /**
     * True when this instance shows one task's full results, read from the arguments in
     * initSearchData. It decides whether the back button shows, whether titles get a prefix,
     * whether tasks are re-initialized and whether onDestroy clears SearchTaskManager.
     */
    private boolean isMore = false;
    /** 全文检索的结果 */
    private List<SearchResultData> mSearchResultData = new ArrayList<SearchResultData>();
    /** 滚动过程中ListView同时显示的最多item数 */
    private int mMaxVisibleCount;
    /**
     * Insertion-ordered, so result groups appear in the order tasks were added. The same instance
     * is handed to the adapter.
     */
    private LinkedHashMap<String, BaseSearchTask> taskHashMap = new LinkedHashMap<String, BaseSearchTask>();
    private View fragmentRootView;
    /**
     * Set only by init(); if still null when the activity is created, no views or data are set up.
     */
    private UserContext mUserContext;
    public static final String SHOW_SEARCH_RECORD = "showSearchRecord";
    /**
     * Re-read from the arguments in onActivityCreated with a default of true; MyTextWatcher checks
     * it on every edit.
     */
    private boolean showSearchRecord = true;

    static {
        ReportUtil.addClassCallTime(1900482494);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(54921071);
        ReportUtil.addClassCallTime(1480088762);
    }
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fts_search_fragment, container, false);
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without init() having run, the fragment stays unbound.
		if(mUserContext == null){
			return;
		}
		// Data comes first: initSearchUI reads isMore for the back button, and text changes call
		// into mFilter.
		initSearchData();
		initSearchUI();
		if(getArguments() != null){
			showSearchRecord = getArguments().getBoolean(SHOW_SEARCH_RECORD, true);
		}
		if(showSearchRecord) {
			initSearchRecordData();
			initSearchRecordUI();
		}
	}
	
	@Override
    public void onDestroy() {
        super.onDestroy();
        // A "more" screen reuses the tasks registered by the main screen, so only the main screen
        // clears the shared registry when it is destroyed.
        if (!isMore) {
            SearchTaskManager.clear();
        }
    }
	
	/**
	 * Must be called before the fragment's activity is created, or onActivityCreated skips all
	 * setup.
	 */
	public void init(ISearchFragmentNotify notify, UserContext userContext) {
		this.notify = notify;
		this.mUserContext = userContext;
	}
	
	/**
	 * Uses the keyword from the arguments, or "" when there are none.
	 */
	public void search() {
		String keyword = getArguments() != null ? getArguments().getString(EXTRA_KEY_SEARCH_KEYWORD, "") : "";
		searchImpl(keyword);
	}
	
	private void searchImpl(String keyword) {
		// setText fires MyTextWatcher.afterTextChanged. For example, "abc" starts a search, while
		// "" with history enabled shows the history list.
		mSearchText.setText(keyword);
		mSearchText.requestFocus();
		mSearchAdapter.notifyDataSetChanged();
		if(!TextUtils.isEmpty(keyword)) {
			Editable etext = mSearchText.getText();
			// Moves the cursor to the end of the restored keyword.
			Selection.setSelection(etext, etext.length());
		}
		else{
			// With no keyword, the keyboard is shown on a posted runnable, after the view has
			// settled and taken focus; the activity check avoids touching a finishing activity.
			fragmentRootView.post(new Runnable() {
				
				@Override
				public void run() {
					if(getActivity() != null && !getActivity().isFinishing()){
						showKeyBoard();
					}
				}
			});
		}
	}
	
	 /**
     * 开始全文检索；
     */
    private void beginSearch() {
        // Clears the shared row list and refreshes the adapter, so stale rows disappear before the
        // filter finishes.
        mSearchResultData.clear();

        if (mSearchAdapter == null) {
            return;
        }
        mSearchAdapter.notifyDataSetChanged();

        // Results are rebuilt in the callback. formatResultData uses the filter's list only as a
        // null check and reads each task's own result.
        mFilter.filter(getCurrentSearchText(), new Filter.FilterListener() {

            @Override
            public void onFilterComplete(int count) {
                List<SearchResultData> resultList = mFilter.getResultList();
                formatResultData(resultList);
                mSearchListView.setVisibility(View.VISIBLE);
                mSearchAdapter.notifyDataSetChangedWithAsyncLoad();
            }
        });
    }
    
    /**
     * Trimmed, so whitespace-only input counts as empty for history display and for saving.
     */
    private String getCurrentSearchText() {
    	return mSearchText.getText().toString().trim();
    }
    
    /**
     * Rows are rebuilt in taskHashMap order. A task whose result list is null contributes nothing,
     * not even an online row. A task with an empty list contributes only its online row, through
     * pickDataToShow.
     */
    private void formatResultData(List<SearchResultData> result) {
        if (result == null) {
            return;
        }
        mSearchResultData.clear();
        mSearchAdapter.notifyDataSetChanged();
        for (BaseSearchTask task : taskHashMap.values()) {
            List<SearchResultData> dataList = new ArrayList<SearchResultData>();
            if (task != null && task.getSearchResult() != null) {
                List<SearchResultData> searchResultList = task.getSearchResult().getResult();
                if (searchResultList == null) {
                    continue;
                }
                for (SearchResultData resultData : searchResultList) {
                    dataList.add(resultData);
                }
                String title = task.getTitle();
                // In "more" mode every group title gets the "more" prefix string.
                if (isMore) {
                    title = getString(R.string.aliwx_more) + title;
                }
                pickDataToShow(task, dataList, title);
            }
        }
    }
    
    /**
     * Row types used here: 2 is a group title, 4 is "check more" and 8 is an online row; other
     * rows are the task's own results. Example: with two tasks, a moreLimit of 3 and 5 results,
     * the group is a title, 3 results, a "more" row and an optional online row. With one task the
     * cap does not apply, so all 5 show and there is no "more" row.
     */
    private void pickDataToShow(BaseSearchTask task, List<SearchResultData> dataList, String title) {
        if (dataList.isEmpty()) {
            addOnlineViewItem(task, mSearchResultData);
            return;
        }
        int maxOffset = Integer.MAX_VALUE;
        if (taskHashMap.size() > 1) {
            // 有多个任务则使用每个任务定义的查看更多的上限
            maxOffset = task.getMoreLimit();
        }
        // 显示标题
        SearchResultData sourceTitleData = new SearchResultData(task.getTaskMark(), null);
        sourceTitleData.setExtra(title);
        sourceTitleData.setType(2);

        mSearchResultData.add(sourceTitleData);

        for (int i = 0; i < maxOffset && i < dataList.size(); i++) {
            mSearchResultData.add(dataList.get(i));
        }
        // 显示查看更多
        if (dataList.size() > maxOffset) {
            SearchResultData moreResultData = new SearchResultData(task.getTaskMark(), null);
            moreResultData.setExtra(getString(R.string.aliwx_check_more) + title);
            moreResultData.setType(4);
            mSearchResultData.add(moreResultData);
        }
        addOnlineViewItem(task, mSearchResultData);
    }
    
    /**
     * Appends a type-8 row to mSearchResultData only when the task has an online inflater and the
     * untrimmed box text is non-empty. The row's label is the inflater title followed by the
     * keyword.
     */
    private void addOnlineViewItem(BaseSearchTask task, List<SearchResultData> dataList) {
        if (task.getOnlineViewItemInflater() != null) {
                String keyword = mSearchText.getText().toString();
                if(!TextUtils.isEmpty(keyword)) {
                    SearchResultData onlineReusltData = new SearchResultData(task.getTaskMark(), null);
                    onlineReusltData.setExtra(task.getOnlineViewItemInflater().getTitle() + keyword);
                    onlineReusltData.setType(8);
                    onlineReusltData.setSearchKeyword(keyword);
                    mSearchResultData.add(onlineReusltData);
                }
        }
    }
    
    private void initSearchUI() {
    	if(getView() == null || getActivity() == null){
    		return;
    	}
    	View rootView = getView();
    	
        // The confirm_search button is relabelled as cancel; onClick maps it to
        // handleHideSearchView.
        mCancelBtn = (Button) rootView.findViewById(R.id.confirm_search);
        mCancelBtn.setText(getString(R.string.aliwx_cancel));
        mCancelBtn.setVisibility(View.VISIBLE);
        mCancelBtn.setOnClickListener(this);

        mBackBtn = (ImageButton) rootView.findViewById(R.id.back_btn);
        // The back button shows only on a "more" screen and finishes the hosting activity.
        if (!isMore) {
            mBackBtn.setVisibility(View.GONE);
        }
        mBackBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        
    	fragmentRootView = rootView.findViewById(R.id.search_fragment_layout);
    	
    	mSearchText = (EditText) rootView.findViewById(R.id.search_key);

        // The watcher is attached before the adapter exists; if there is no user context, the
        // method returns here and beginSearch then returns early because the adapter is null.
        mSearchText.addTextChangedListener(new MyTextWatcher());
        mSearchListView = (ListView) rootView.findViewById(R.id.search_contacts_listview);
        if(mUserContext == null){
        	return;
        }
        mSearchAdapter = new FTSSearchAdapter(getActivity(),  mSearchResultData, mUserContext, taskHashMap);
        mSearchListView.setAdapter(mSearchAdapter);
        // setOverScrollMode exists from API level 9.
        if (Build.VERSION.SDK_INT >= 9) {
            mSearchListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        mSearchListView.setOnScrollListener(this);
        mSearchListView.setOnItemClickListener(this);
        // Any touch on the result list hides the keyboard. If the box is empty, the touch is
        // consumed and the search view is closed through notify.
        mSearchListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyBoard();
                if (TextUtils.isEmpty(mSearchText.getText().toString())) {
                    handleHideSearchView();
                    return true;
                }
                return false;
            }
        });
    }
    
    /**
     * In "more" mode, the tasks added earlier are replaced by the single registered task whose
     * mark came in the arguments. Otherwise the tasks added through addSearchTask are kept.
     */
    private void initSearchData() {
    	if(mUserContext == null){
    		return;
    	}
    	
    	if(getArguments() != null){
    		isMore = getArguments().getBoolean(IS_MORE, false);
    		if (isMore) {
    			String mark = getArguments().getString(TASK_MARK, "");
    			BaseSearchTask baseSearchTask = SearchTaskManager.getSearchTask(mark);
    			taskHashMap.clear();
    			addSearchTask(baseSearchTask);
    		}
    	}
    	else{
    		isMore = false;
    	}
        mFilter = new FTSSearchFilter();
    	for (BaseSearchTask task : taskHashMap.values()) {
            // A "more" screen reuses the task's existing parameters and prepared data; only the
            // main screen starts fresh with a new SearchParam.
            if (!isMore) {
                // 如果不是更多那么开始新的搜索，重新构造参数
                task.init(new SearchParam(), null);
                task.prepareData(mUserContext, getActivity());
            }
            mFilter.addSearchTask(task);
    	}
    }
    
    /**
     * Shows the keyboard only when the activity has a focused view.
     */
    private void showKeyBoard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, 0);
        }
    }
    
    protected void hideKeyBoard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    
    public interface ISearchFragmentNotify {
    
    	void onHideSearchView(Fragment fragment);
    }
    
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.confirm_search) {
			handleHideSearchView();
		}
	}
	
	/**
	 * Clears the FTSSearchResultDataMgr singleton before telling the host to hide this fragment.
	 */
	private void handleHideSearchView() {
		hideKeyBoard();
		FTSSearchResultDataMgr.getInstance().clear();
		if(notify != null){
			notify.onHideSearchView(this);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// One listener serves both lists; the parent tells them apart.
		if (parent == mSearchListView) {
			onSearchListViewItemClick(parent, view, position, id);
		}
		else if (parent == mSearchRecordListView) {
			onSearchRecordListViewItemClick(parent, view, position, id);
		}
	}
	
	private void onSearchListViewItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores positions outside the row list.
        if (position < 0 || position >= mSearchResultData.size()) {
            return;
        }
        SearchResultData data = mSearchResultData.get(position);
        // Opens a new instance of the current activity class. The extras match the keys that
        // initSearchData and search() read, so that screen shows only this row's task.
        if (data.getType() == 4) {
            // 搜索更多
            Intent moreintent = new Intent(getActivity(), getActivity().getClass());
            moreintent.putExtra(EXTRA_KEY_SEARCH_KEYWORD, getCurrentSearchText());
            moreintent.putExtra(IS_MORE, true);
            moreintent.putExtra(TASK_MARK, taskHashMap.get(data.getSearchTaskMark()).getTaskMark());
            
            getActivity().startActivity(moreintent);
        } else if (data.getType() == 8) {
            if (taskHashMap.get(data.getSearchTaskMark()).getOnlineViewItemInflater() != null) {
                taskHashMap.get(data.getSearchTaskMark()).getOnlineViewItemInflater().onItemClick(data);
            }
        } else {
        	// Title rows do nothing; result rows go to their owning task.
        	if(data.getType() == 2){
        		return;
        	}
        	taskHashMap.get(data.getSearchTaskMark()).onItemClick(data);
        }
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Asynchronous loading waits until scrolling stops. The adapter then gets the largest
		// visible count seen so far.
		if (scrollState == SCROLL_STATE_IDLE) {
			// 设置显示的个数
			mSearchAdapter.setMaxVisibleCount(mMaxVisibleCount);
			mSearchAdapter.loadAsyncTask();
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// Only grows. For example, visible counts of 8, 10 and then 9 leave 10.
		mMaxVisibleCount = Math.max(mMaxVisibleCount, visibleItemCount);
	}
	
    /**
     * 返回事件
     */
    public void onBackPressed() {
        handleHideSearchView();
    }

    /**
     * Ignores null. If the registry already holds a task with the same mark, that registered
     * instance is stored instead of the one passed in, so screens share one task per mark. Only
     * tasks present before onActivityCreated reach the filter.
     */
    public void addSearchTask(BaseSearchTask task) {
        if (task == null || !(task instanceof BaseSearchTask)) {
            return;
        }
        BaseSearchTask tmpTask = SearchTaskManager.getSearchTask(task.getTaskMark());
        if (tmpTask == null) {
            SearchTaskManager.saveSearchTask(task.getTaskMark(), task);
        } else {
        	task = tmpTask;
        }

        // Putting an existing mark replaces the value but keeps its original position in the map's
        // order.
        taskHashMap.put(task.getTaskMark(), task);
    }
	
	@Override
	public void onPause() {
		// On every pause, a non-empty trimmed keyword becomes the newest history entry, then the
		// whole history is written to preferences.
		if(showSearchRecord) {
			String data = getCurrentSearchText();
			if(!TextUtils.isEmpty(data)) {
				FTSSearchRecordMgr.getInstance().addRecordItem(data);
				mSearchRedordAdapter.setDataList(FTSSearchRecordMgr.getInstance().getRecordItemList());
			}
			FTSSearchRecordMgr.getInstance().saveToFile();
		}
		super.onPause();
	}
	
	private class MyTextWatcher implements TextWatcher {
        static {
            ReportUtil.addClassCallTime(1293958141);
            ReportUtil.addClassCallTime(1670231405);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        	// Empty text shows the history only when history is enabled; otherwise even empty text
        	// runs a search.
        	if(showSearchRecord && TextUtils.isEmpty(getCurrentSearchText())){
        		showRecordItemList();
        	}
        	else{
        		beginSearch();
        	}
        }
    };
    
    private void onSearchRecordListViewItemClick(AdapterView<?> parent, View view, int position, long id) {
    	// The list's adapter accounts for the header row, and the header was added with null data
    	// and cannot be selected, so the cast applies to real record rows. The chosen keyword is
    	// put in the box, which starts a new search.
    	Object object = parent.getAdapter().getItem(position);
    	if(object != null){
    		FTSSearchRecordMgr.RecordItem item = (FTSSearchRecordMgr.RecordItem) object;
    		String data = item.data;
    		searchImpl(data);
    	}
	}
    
    private void initSearchRecordUI() {
    	if(getView() == null || getActivity() == null){
    		return;
    	}
    	mSearchRecordListView = (ListView) getView().findViewById(R.id.search_contacts_record);
    	mSearchRecordListView.setOnItemClickListener(this);
    	// The header and footer are added as non-selectable; the footer handles its own click,
    	// which clears all history.
    	View headerViewLayout = getActivity().getLayoutInflater().inflate(R.layout.fts_search_record_header_item, mSearchRecordListView, false);
    	TextView headerTextView = (TextView) headerViewLayout.findViewById(R.id.title);
    	headerTextView.setText(getString(R.string.aliwx_history_search_record));
    	mSearchRecordListView.addHeaderView(headerViewLayout, null, false);
    	View footViewLayout = getActivity().getLayoutInflater().inflate(R.layout.fts_search_record_footer_item, mSearchRecordListView, false);
    	TextView footTextView = (TextView) footViewLayout.findViewById(R.id.title);
    	footTextView.setText(getString(R.string.aliwx_clear_search_record));
    	mSearchRecordListView.addFooterView(footViewLayout, null, false);
    	footViewLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FTSSearchRecordMgr.getInstance().clearAllItem();
				mSearchRedordAdapter.setDataList(FTSSearchRecordMgr.getInstance().getRecordItemList());
				// Hides the history list when the adapter reports no items after the clear.
				showRecordItemList();
			}
		});
    	mSearchRedordAdapter = new FTSSearchRedordAdapter(getActivity(), FTSSearchRecordMgr.getInstance().getRecordItemList(), this);
    	mSearchRecordListView.setAdapter(mSearchRedordAdapter);
    	mSearchRedordAdapter.notifyDataSetChanged();
    	if (Build.VERSION.SDK_INT >= 9) {
    		mSearchRecordListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }
    
    /**
     * Loads the history for the current account; FTSSearchRecordMgr.init skips reloading for the
     * same user.
     */
    private void initSearchRecordData() {
    	YWIMCore imCore = mUserContext.getIMCore();
		// 初始化搜索记录信息
		FTSSearchRecordMgr.getInstance().init(imCore.getWxAccount());
    }
    
    /**
     * Hides the results; the history list is visible only when its adapter has at least one item.
     */
    public void showRecordItemList() {
    	mSearchListView.setVisibility(View.GONE);
    	if(mSearchRedordAdapter.getCount() <= 0) {
    		mSearchRecordListView.setVisibility(View.GONE);
    	}
    	else {
    		mSearchRecordListView.setVisibility(View.VISIBLE);
    	}
    }
}
