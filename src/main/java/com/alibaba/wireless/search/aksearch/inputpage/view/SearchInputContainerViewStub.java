/*
 * Drives a search input screen: it reads the keyword, hint and filter extras from the hosting
 * activity's intent, fetches suggestion words as the user types, and turns a typed word, the hint,
 * a tag event or a clicked suggestion into a SearchModel that it hands to the search interceptor.
 * Text changes from SearchInputView pass through getSuggestion to SearchInputRequestApi, and the
 * request's callback refills the shared suggestion list behind the adapter. Only one suggestion
 * request runs at a time; the newest keyword typed meanwhile is requested afterwards.
 * onCreateInflateView registers with EventBus and wires the views before the intent is read, and
 * onDestroy unregisters. UTLog and DataTrack events go out on search, on suggestion click and on
 * the first hint exposure.
 */
package com.alibaba.wireless.search.aksearch.inputpage.view;

import android.app.Activity;
import android.content.Intent;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.search.aksearch.inputpage.SearchInterceptorManager;
import com.alibaba.wireless.search.aksearch.inputpage.dto.GetSuggestionDto;
import com.alibaba.wireless.search.aksearch.inputpage.dto.GetSuggestionItemDto;
import com.alibaba.wireless.search.aksearch.inputpage.event.SearchExecuteEvent;
import com.alibaba.wireless.search.aksearch.inputpage.event.TagClickEvent;
import com.alibaba.wireless.search.aksearch.inputpage.model.SearchModel;
import com.alibaba.wireless.search.aksearch.inputpage.model.SearchSuggestionModel;
import com.alibaba.wireless.search.aksearch.inputpage.model.TrackInfoModel;
import com.alibaba.wireless.search.aksearch.inputpage.request.SearchInputRequestApi;
import com.alibaba.wireless.search.v5search.SearchRequestConstants;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.widget.LinearLayoutManager;
import com.alibaba.wireless.widget.SafeRecyclerView;
import com.alibaba.wireless.widget.view.AlibabaNoView;
import com.alibaba.wireless.widget.view.CommonViewContexts;
import com.alibaba.wireless.widget.view.commonview.CommonViewStub;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import com.alibaba.wireless.newsearch.result.common.OnSearchInputListener;

import java.util.HashMap;
import java.util.List;

/**
 * 搜索输入页面根ViewStub
 */
public class SearchInputContainerViewStub extends CommonViewStub implements OnSearchInputListener,
        SearchSuggestionViewHolder.OnSuggestionClickListener {

    /**
     * UT button names for a search started from typed text or from the hint; onSearchClick picks
     * one of them.
     */
    private static final String LOG_SEARCH_INPUT = "search_placeholder_a_word_input";
    private static final String LOG_SEARCH_HINT = "search_placeholder_a_word_click";

    //搜索输入框
    protected SearchInputView mSearchInputView;
    //搜索联想
    private SafeRecyclerView mRvSearchSuggestion;

    //联想搜索adapter
    private SearchSuggestionAdapter mSearchSuggestionAdapter;

    //传递过来的其它搜索参数
    private String mTags;
    /**
     * Stays -1 until the first suggestion response arrives; toSearchResult copies it into every
     * SearchModel.
     */
    private long mSuggestionStartTime = -1;
    /**
     * When this is "wapimall", initIntent forces mType to 4 and ignores the "type" extra.
     */
    private String mVerticalProductFlag;

    //是否正在搜索联想词
    private boolean mIsSearchingSuggestion = false;
    //请求中时最新的输入词
    private String mPendingSuggestionKeyword;

    //联想搜索词数据List
    private List<SearchSuggestionModel> mSearchSuggestionList = new ArrayList<SearchSuggestionModel>();

    //hint
    protected boolean mIsHintExposed;
    //type 供UT使用
    private int mType;
    //当前页面的搜索信息
    private SearchModel mCurrentSearchModel;
    //联想词section的track info
    private TrackInfoModel mSearchSuggestionTrackInfoModel;
    //当前tab
    private String mTabCode;
    public SearchInputContainerViewStub(Activity context) {
        super(context);
    }

    @Override
    protected int onCreateView() {
        // The layout must contain view_search_input, rv_search_suggestion and view_search_show,
        // which are looked up later.
        return R.layout.search_ak_layout_input_contianer;
    }

    @Override
    protected void onCreateInflateView() {
        super.onCreateInflateView();
        // initView must run first because initIntent writes the key and hint into
        // mSearchInputView.
        initView();
        initIntent(false);
    }

    public void onCreate() {

    }

    public void onNewIntent() {
        // Clearing the last model stops onResume from writing the previous keyword over the new
        // intent's key.
        mCurrentSearchModel = null;
        initIntent(false);
    }

    public void onResume() {
        // Runs on every resume, but onHintExposed reports the hint only once per instance.
        if (mSearchInputView != null) {
            mSearchInputView.showKeyboard(true);
            //Hint 曝光点，只曝光一次
            onHintExposed(mSearchInputView.getHint());
        }
        // Coming back after a typed or suggested search puts that keyword back in the box. A hint
        // search leaves the box empty so the hint shows again.
        if (mCurrentSearchModel != null && !mCurrentSearchModel.isFromHint()) {
            if (mSearchInputView != null) {
                mSearchInputView.setInputKeyword(mCurrentSearchModel.getKeyWord());
                mSearchInputView.setSelection(mCurrentSearchModel.getKeyWord().length());

                // Hides suggestions that are now stale, since the keyword was set without a fresh
                // request.
                clearSuggestion();
            }
        }
    }

    public void onPause() {
        if (mSearchInputView != null) {
            mSearchInputView.showKeyboard(false);

            //page property - hintText
            DataTrack.getInstance().updatePageProperty(this, "hintText", mSearchInputView.getHint());
        }

        // Saves the shared search args as page properties each time the page pauses.
        DataTrack.getInstance().updatePageProperty(this, SearchRequestConstants.getArgs());
    }

    public void onDestroy() {
        mSearchInputView.removeOnSearchInputListener();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }

    protected void initView() {
        // Registered before the views are wired, so TagClickEvent can reach onEvent from the
        // start.
        EventBus.getDefault().register(this);

        mSearchInputView = (SearchInputView) findViewByID(R.id.view_search_input);
        mSearchInputView.setOnSearchInputListener(this);

        // The adapter keeps this same list instance. The field is only cleared and refilled, never
        // reassigned, so notifyDataSetChanged shows the current contents.
        mSearchSuggestionAdapter = new SearchSuggestionAdapter(mSearchSuggestionList, this);

        mRvSearchSuggestion = (SafeRecyclerView) findViewByID(R.id.rv_search_suggestion);
        mRvSearchSuggestion.setLayoutManager(new LinearLayoutManager(mContext));
        mRvSearchSuggestion.setAdapter(mSearchSuggestionAdapter);

        // Shows or hides the no-network view once, when the view is built.
        checkNetConnection();
    }

    /**
     * 初始化传递过来的参数
     */
    protected void initIntent(boolean fromPush) {
        if (mActivity != null && mActivity.getIntent() != null) {
            Intent intent = mActivity.getIntent();

            String key = intent.getStringExtra("key");
            if (mSearchInputView != null && key != null) {
                mSearchInputView.setInputKeyword(key);
                mSearchInputView.setSelection(key.length());
            }

            // A missing placeholder extra passes null to setHint.
            String hint = intent.getStringExtra("placeholder");
            if (mSearchInputView != null) {
                mSearchInputView.setHint(hint);
            }

            mTags = intent.getStringExtra("tags");
            mVerticalProductFlag = intent.getStringExtra("verticalProductFlag");
            mTabCode = intent.getStringExtra("tabCode");

            String type = intent.getStringExtra("type");
            // Example: flag "wapimall" gives mType 4 whatever the type is. Otherwise type "2"
            // gives 2, and an empty type or "abc" (NumberFormatException) leaves mType at 0.
            if ("wapimall".equals(mVerticalProductFlag)) {
                mType = 4;
            } else {
                mType = 0;
                if (!TextUtils.isEmpty(type)) {
                    try {
                        mType = Integer.parseInt(type);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Type 4 opens the show fragment in "brand" mode; every other value uses "default".
            setSearchShowFragment(mType);
        }
    }

    /**
     * 初始化搜索展示模块Fragment
     */
    protected void setSearchShowFragment(int type) {
        if (mActivity instanceof FragmentActivity) {
            // Every call replaces the fragment with tag "search" in the container, and
            // onNewIntent calls this again.
            SearchShowFragment searchShowFragment = SearchShowFragment.newInstance(getContext(), 100, (type == 4) ? "brand" : "default");
            // Needs a FragmentActivity; with any other activity no show fragment is added.
            FragmentTransaction transaction = ((FragmentActivity) mActivity).getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.view_search_show, searchShowFragment, "search");
            transaction.commit();
        }
    }

    /**
     * 获取搜索联想词
     */
    private void getSuggestion(String keyword) {
        // While a request is in flight, the latest text change is kept and requested once
        // refreshSuggestion clears this flag.
        if (mIsSearchingSuggestion) {
            mPendingSuggestionKeyword = keyword;
            return;
        }
        // When offline or on empty text, the list is cleared instead and the in-flight flag stays
        // false, so the next keystroke can request again.
        if (PhoneInfo.checkNetWork(mContext) && !TextUtils.isEmpty(keyword)) {
            requestSuggestion(keyword);
            // The flag is set once the request is dispatched; only refreshSuggestion resets it.
            mIsSearchingSuggestion = true;
        } else {
            //清除
            clearSuggestion();
        }
    }

    /**
     * 网络请求联想词
     */
    protected void requestSuggestion(String keyword) {
        // Overridable hook; any override must still end in refreshSuggestion, or the in-flight
        // flag is never cleared and later text is only parked as pending.
        SearchInputRequestApi.requestSuggestion(keyword, mSuggestionCallback);
    }

    //联想词返回，刷新ui callback
    private V5RequestListener<GetSuggestionDto> mSuggestionCallback = new V5RequestListener<GetSuggestionDto>() {
        @Override
        public void onUIDataArrive(Object id, final GetSuggestionDto responseModel) {
            // Stays null when the response or its data is missing, so refreshSuggestion hides the
            // list.
            List<SearchSuggestionModel> suggestionItemModels = null;
            TrackInfoModel trackInfoModel = null;

            if (responseModel != null && responseModel.getData() != null) {
                List<GetSuggestionItemDto> itemModelList = responseModel.getData();
                if (itemModelList != null) {
                    suggestionItemModels = new ArrayList<SearchSuggestionModel>();
                    for (GetSuggestionItemDto getSuggestionItemModel : itemModelList) {
                        SearchSuggestionModel searchSuggestionModel = new SearchSuggestionModel(getSuggestionItemModel);
                        suggestionItemModels.add(searchSuggestionModel);
                    }
                }
                // Track info is read whenever a non-null response has data, even if that data
                // holds no items.
                trackInfoModel = responseModel.getTrackInfoModel();
            }
            refreshSuggestion(suggestionItemModels, trackInfoModel);
        }

        @Override
        public void onUIProgress(Object id, String eventType, int progressIndex,
                int expectedMaxProgressCount) {
        }
    };

    /**
     * 刷新联想词
     */
    protected void refreshSuggestion(List<SearchSuggestionModel> suggestionList, TrackInfoModel trackInfoModel) {
        //清除原来的数据
        mSearchSuggestionList.clear();
        //记录联想词数据返回时间
        mSuggestionStartTime = System.currentTimeMillis();
        // The adapter is notified right after clearing, before the new items are added.
        mSearchSuggestionAdapter.notifyDataSetChanged();

        if (suggestionList != null && suggestionList.size() > 0) {
            //添加联想数据
            mSearchSuggestionList.addAll(suggestionList);
            // Track info is replaced only when items arrive, so an empty response keeps the
            // previous track info for later clicks.
            mSearchSuggestionTrackInfoModel = trackInfoModel;
            mRvSearchSuggestion.setVisibility(View.VISIBLE);
        } else {
            mRvSearchSuggestion.setVisibility(View.GONE);
        }

        // The flag must be cleared before the replay, or getSuggestion would just park the keyword
        // again. Example: typing "a", "ab", "abc" while "a" is in flight requests only "abc" after
        // "a" returns.
        mIsSearchingSuggestion = false;
        if (mPendingSuggestionKeyword != null) {
            String pendingKeyword = mPendingSuggestionKeyword;
            mPendingSuggestionKeyword = null;
            getSuggestion(pendingKeyword);
        }
    }

    /**
     * 清空联想词
     */
    private void clearSuggestion() {
        // Leaves the in-flight flag and the pending keyword untouched, so a queued request can
        // still refill the list.
        mSearchSuggestionList.clear();
        mSearchSuggestionAdapter.notifyDataSetChanged();
        mRvSearchSuggestion.setVisibility(View.GONE);
    }

    /**
     * EventBus回调
     */
    @Subscribe
    public void onEvent(TagClickEvent tagClickEvent) {
        if (tagClickEvent != null) {
            // Builds a model from the event's keyword only and takes the same route as any other
            // search.
            SearchModel searchModel = new SearchModel(getContext(), tagClickEvent.getKeyword());
            toSearchResult(searchModel);
        }
    }

    /**
     * 跳转到搜索结果页
     */
    protected void toSearchResult(SearchModel searchModel) {
        // Records the typed text even when the search keyword comes from the hint, a suggestion or
        // a tag.
        searchModel.setInputKeyWord(mSearchInputView.getInputKeyword());
        searchModel.setSuggestionStartTime(mSuggestionStartTime);
        // May be null if no suggestion response with items has arrived yet.
        searchModel.setTrackInfoModel(mSearchSuggestionTrackInfoModel);

        //搜索其它筛选用词
        searchModel.setTags(mTags);
        searchModel.setVerticalProductFlag(mVerticalProductFlag);
        searchModel.setTabCode(mTabCode);

        // Listeners get the execute event and mCurrentSearchModel is set before the interceptor
        // runs the search.
        SearchExecuteEvent searchExecuteEvent = new SearchExecuteEvent(searchModel.getKeyWord());
        //搜索执行事件
        EventBus.getDefault().post(searchExecuteEvent);
        //当前搜索词赋值
        mCurrentSearchModel = searchModel;
        //执行搜索
        SearchInterceptorManager.getInstance().getSearchInterceptor().execute(searchModel);
    }

    /**
     * 检查网络连接
     */
    private void checkNetConnection() {
        if (!PhoneInfo.checkNetWork(mContext)) {
            // The no-network view stays up after a retry until the network is actually available.
            show(CommonViewContexts.NO_NET).handler(new AlibabaNoView.OnNoViewCallBack() {
                @Override
                public void tryAgainHandler() {
                    if (PhoneInfo.checkNetWork(mContext)) {
                        dismiss(CommonViewContexts.NO_NET);
                    }
                }
            });
        } else {
            dismiss(CommonViewContexts.NO_NET);
        }
    }

    @Override
    public void onTextChange(String inputKeywords) {
        // Each text change goes through the single-request throttle in getSuggestion.
        getSuggestion(inputKeywords);
    }

    @Override
    public void onSearchClick(String inputKeywords, String hintText) {
        UTLog.pageButtonClick("search_btn_search_result");

        // If both the input and the hint are empty, no search is run.
        boolean isFromHint = false;
        //UT
        HashMap<String, String> args = new HashMap<>(1);
        // mType, taken from the intent, goes out as the UT "type" arg for either branch.
        args.put("type", String.valueOf(mType));
        // Typed text wins over the hint even when both are present.
        if (!TextUtils.isEmpty(inputKeywords)) {
            //搜索框输入
            UTLog.pageButtonClickExt(LOG_SEARCH_INPUT, args);
            HashMap<String, String> dataTrackArgs = SearchRequestConstants.getArgs();
            dataTrackArgs.put("text", inputKeywords);
            dataTrackArgs.put("clickType", "normalSearch");
            dataTrackArgs.put("spm-cnt", "a262eq.8228079.searchbox.0");
            DataTrack.getInstance().viewClick("", "searchBoxViewClick", dataTrackArgs);

            SearchRequestConstants.setNavSource("NORMAL");
            isFromHint = false;
        } else if (TextUtils.isEmpty(inputKeywords) && !TextUtils.isEmpty(hintText)) {
            UTLog.pageButtonClickExt(LOG_SEARCH_HINT, args);
            // The hint text becomes the search keyword. isFromHint stops onResume from writing it
            // into the box.
            inputKeywords = hintText;
            isFromHint = true;
            //dataTrack
            HashMap<String, String> dataTrackArgs = SearchRequestConstants.getArgs();
            dataTrackArgs.put("hintText", inputKeywords);
            dataTrackArgs.put("spm-cnt", "a262eq.8228079.shading.0");
            DataTrack.getInstance().viewClick("", "searchHintViewClick", dataTrackArgs);
            // A hint search sends both the hint click and the box click with the same args.
            DataTrack.getInstance().viewClick("", "searchBoxViewClick", dataTrackArgs);


            // Sets the "HINT" nav source; the typed branch sets "NORMAL".
            SearchRequestConstants.setNavSource("HINT");
        } else {
            return;
        }

        // Unlike a suggestion click, this model has no tab code until toSearchResult sets
        // mTabCode.
        SearchModel searchModel = new SearchModel(mContext, inputKeywords);
        searchModel.setFromHint(isFromHint);
        toSearchResult(searchModel);
    }

    @Override
    public void onClearClick() {
        // Clears only the list; the input text is handled by SearchInputView.
        clearSuggestion();
    }

    @Override
    public void onImageSearchClick() {
        UTLog.pageButtonClick("search_pic_click");

        // An implicit action limited to this app's package, so only an activity in this app can
        // resolve it.
        Intent intent = new Intent("com.alibaba.wireless.v5.search.searchimage.capture.searchImagecaptureactivity");
        intent.setPackage(this.getContext().getPackageName());
        // NEW_TASK allows starting from a context that may not be an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.getContext().startActivity(intent);
    }

    @Override
    public void onSuggestionClick(SearchSuggestionModel model) {
        if (model != null) {
            //dataTrack
            HashMap<String, String> dataTrackArgs = SearchRequestConstants.getArgs();
            // "text" and "input_keywords" both hold the typed text; "click_keywords" holds the
            // chosen suggestion.
            dataTrackArgs.put("text", mSearchInputView.getInputKeyword());
            dataTrackArgs.put("clickType", model.getType());
            dataTrackArgs.put("input_keywords", mSearchInputView.getInputKeyword());
            dataTrackArgs.put("click_keywords", model.getKeyword());
            // currentTab is sent only when the intent supplied a tab code.
            if (!TextUtils.isEmpty(mTabCode)) {
                dataTrackArgs.put("currentTab", mTabCode);
            }

            // The click and exposure data come from the latest suggestion response that had items.
            if (mSearchSuggestionTrackInfoModel != null) {
                dataTrackArgs.put("click_data", mSearchSuggestionTrackInfoModel.getClickInfo());
                dataTrackArgs.put("expo_data", mSearchSuggestionTrackInfoModel.getExposeInfo());
            }
            dataTrackArgs.put("spm-cnt", "a262eq.8228079.searchbox.0");
            DataTrack.getInstance().viewClick("", "searchBoxViewClick", dataTrackArgs);

            //UT
            UTLog.pageButtonClickExt("search_btn_search_input_suggest_a_word", "search_keyword=" + model.getKeyword());

            SearchModel searchModel = new SearchModel(mContext, model.getKeyword());
            // The suggestion model rides along so downstream code can tell this search came from a
            // suggestion.
            searchModel.setSearchSuggestionModel(model);
            searchModel.setTabCode(mTabCode);

            toSearchResult(searchModel);
        }
    }

    //Hint 曝光点，只曝光一次
    protected void onHintExposed(String hintText) {
        // An empty hint does not use up the one-time flag, so a hint set later can still be
        // reported.
        if (!TextUtils.isEmpty(hintText) && !mIsHintExposed) {
            HashMap<String, String> args = SearchRequestConstants.getArgs();
            args.put("hintText", hintText);
            args.put("spm-cnt", "a262eq.8228079.shading.0");
            UTLog.viewExpose("searchHintView", args);

            mIsHintExposed = true;
        }
    }
}
