/*
 * Shows hot search words as tags with a button that reshuffles them. On first inflation it
 * requests the words, passing the isBrand() flag. A non-empty result is cached in
 * SharedPreferences under getSaveKey(). A null or empty result falls back to that cache.
 * SearchTagView calls onLayoutFinish, which records the words that fit on screen in mShowWords.
 * The exposure reports read mShowWords, and updateHotWords resets that capture each time it runs.
 */
package com.alibaba.wireless.search.v5search.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.search.request.SearchRequestApi;
import com.alibaba.wireless.search.request.search.SearchInputHotWordResponseData;
import com.alibaba.wireless.search.v5search.SearchInputEvent;
import com.alibaba.wireless.search.v5search.SearchRequestConstants;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.alibaba.wireless.ut.util.PageUtil;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.widget.view.AlibabaViewStub;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class V6SearchHotWordView extends AlibabaViewStub implements View.OnClickListener,
        SearchTagView.OnLayoutFinishListener, SearchTagView.OnTagClickListener{

    private View mSearchTipTv;
    private View mChangeTv;
    private SearchTagView mTagView;
    /**
     * The full word list from the last response or from the cache. Every render starts from a copy
     * of it.
     */
    private List<String> mAllHotWords = new ArrayList<String>();
    /**
     * Words reported as exposed. onLayoutFinish fills it with the first entries of mFixedWords
     * that the tag view laid out.
     */
    private List<String> mShowWords = new ArrayList<>();
    /**
     * Copy of mAllHotWords actually handed to the tag view. It is shuffled on a change click,
     * while mAllHotWords stays in response order.
     */
    private List<String> mFixedWords = new ArrayList<>();
    private SearchInputView mInputView;
    private View mRootView;
    private boolean mChangeClick = false;
    public static final String KEY_STR_SHARE_SPLIT = "_33_44_55_";
     /**
      * Serves as both the preferences file name and the key. It is set from getSaveKey() during
      * inflation, before any save or load.
      */
     public String KEY_STR_SHARE_SEARCH_HOT_WORD;
    private String mAbTestInfo;
    private boolean isCompanyExpose;
    /**
     * Set after the first layout callback so later layouts do not overwrite mShowWords.
     * updateHotWords clears it for each new render.
     */
    private boolean isExpose = false;

    static {
        ReportUtil.addClassCallTime(1562308123);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(1618939975);
        ReportUtil.addClassCallTime(-1253884650);
    }

    public V6SearchHotWordView(Activity activity) {
        super(activity);
    }

    public V6SearchHotWordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected int onCreateView() {
        return R.layout.search_hot_word_layout;
    }

    protected void onCreateInflateView() {
        super.onCreateInflateView();
        mSearchTipTv = findViewByID(R.id.search_input_hot_word_tv);
        mChangeTv = findViewByID(R.id.search_input_hot_word_change_tv);
        mTagView = (SearchTagView) findViewByID(R.id.search_input_hot_word_view);
        mChangeTv.setOnClickListener(this);
        mRootView = findViewByID(R.id.search_input_hot_word_layout);
        mTagView.setTagClickListener(this);
        mTagView.setLayoutFinishListener(this);
        // Must be assigned before getHotWords, because the response handler saves to or loads from
        // this key.
        KEY_STR_SHARE_SEARCH_HOT_WORD = getSaveKey();
        getHotWords();
    }

    public void setParent(SearchInputView inputView) {
        this.mInputView = inputView;
    }

    /**
     * Sends the hot-word exposure once per instance. Later calls return immediately.
     */
    public void onCompanySelect() {
        if (isCompanyExpose) {
            return;
        }
        isCompanyExpose = true;
        HashMap<String, String> uts = SearchRequestConstants.getArgs();
        uts.put("allWords", mShowWords.toString());//补充上曝光例子,
        uts.put("spm-cnt", "a262eq." + getSpmB() + ".hotword.0");//添加spm字段
        UTLog.viewExpose("searchHotWordView", uts);
    }

    protected void setOnlyShowTag(boolean isOnlyShowTag){
        mSearchTipTv.setVisibility(isOnlyShowTag ? View.GONE : View.VISIBLE);
        mChangeTv.setVisibility(isOnlyShowTag ? View.GONE : View.VISIBLE);
    }


    /**
     * mAllHotWords becomes non-empty only through the response handler, so the first call from
     * inflation always sends the request.
     */
    private void getHotWords() {
        if (mAllHotWords.size() > 0) {
            updateHotWords(false);
        } else {
            SearchRequestApi.requestSearchHotWord(100, new V5RequestListener<SearchInputHotWordResponseData>() {
                @Override
                public void onUIProgress(Object sender, String taskName, int percent, int allPercent) {

                }

                @Override
                public void onUIDataArrive(Object sender, SearchInputHotWordResponseData data) {
                    // Replaces the list with the response and stores its requestId globally. The
                    // 600 ms delay lets the posted render and tag layout run first, so the
                    // exposure reads the words actually shown.
                    if (data != null) {
                        mAbTestInfo = data.WapTrackInfo;
                        SearchRequestConstants.REQUEST_ID = JSONObject.parseObject(mAbTestInfo).getString("requestId");
                        mAllHotWords.clear();
                        mAllHotWords.addAll(data.result);
                        Handler_.getInstance().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                HashMap<String, String> uts = SearchRequestConstants.getArgs();
                                uts.put("allWords", mShowWords.toString());//补充上曝光例子,
                                uts.put("spm-cnt", "a262eq." + getSpmB() + ".hotword.0");//添加spm字段
                                UTLog.viewExpose("searchHotWordView", uts);
                            }
                        }, 600);
                        // The shared isPost flag means the SearchInputEvent, which makes
                        // V6SearchHistoryView report its exposure, is posted at most once while
                        // the flag stays true.
                        if(!SearchRequestConstants.isPost){
                            EventBus.getDefault().post(new SearchInputEvent());
                            SearchRequestConstants.isPost = true;
                        }
                    }
                    // A null response or an empty result falls back to the cached words, so the
                    // panel can still show the last good list.
                    if (mAllHotWords.size() > 0) {
                        saveSearchWordHistory();
                    } else {
                        loadSearchWordHistory();
                    }
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            updateHotWords(false);
                        }
                    });
                }
            }, isBrand());
        }
    }

    public String getSaveKey(){
        return "KEY_STR_SHARE_SEARCH_HOT_WORD";
    }

    public boolean isBrand(){
        return false;
    }

    /**
     * Adds a separator after each word, as in "a_33_44_55_b_33_44_55_". An empty list writes
     * nothing, so the previous cache survives.
     */
    public void saveSearchWordHistory() {
        StringBuilder items = new StringBuilder();
        for (String word : mAllHotWords) {
            items.append(word);
            items.append(KEY_STR_SHARE_SPLIT);
        }
        if (items.length() > 0) {
            AppUtil.getApplication().getSharedPreferences(KEY_STR_SHARE_SEARCH_HOT_WORD, Context.MODE_PRIVATE).edit()
                    .putString(KEY_STR_SHARE_SEARCH_HOT_WORD, items.toString()).apply();
        }
    }


    /**
     * Split drops the trailing empty piece, so "a_33_44_55_b_33_44_55_" loads as [a, b]. An empty
     * or missing value leaves the list empty.
     */
    public void loadSearchWordHistory() {
        mAllHotWords.clear();
        String items = AppUtil.getApplication().getSharedPreferences(KEY_STR_SHARE_SEARCH_HOT_WORD,
                Context.MODE_PRIVATE).getString(KEY_STR_SHARE_SEARCH_HOT_WORD, "");
        if (items.length() > 0) {
            String[] words = items.split(KEY_STR_SHARE_SPLIT);
            Collections.addAll(mAllHotWords, words);
        }
    }

    /**
     * Rebuilds mFixedWords from mAllHotWords on every call and hides the panel when there are
     * none. Only a change click shuffles the words and sends the delayed change-click and general
     * exposures.
     */
    public void updateHotWords(boolean isChangeClick) {
        isExpose = false;
        mChangeClick = isChangeClick;
        if(mFixedWords == null){
            mFixedWords = new ArrayList<>();
        }
        mFixedWords.clear();
        mFixedWords.addAll(mAllHotWords);
        if (mFixedWords.size() == 0) {
            mRootView.setVisibility(View.GONE);
            return;
        }
        mRootView.setVisibility(View.VISIBLE);
        if (mChangeClick) {
            Collections.shuffle(mFixedWords);
        }
        mTagView.setWord(mFixedWords, 2);
        if(isChangeClick){
            Handler_.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, String> uts = SearchRequestConstants.getArgs();
                    uts.put("allWords", mShowWords.toString());
                    uts.put("spm-cnt", "a262eq." + getSpmB() + ".hotword.0");
                    UTLog.viewExpose("searchHotWordViewChangeClick", uts);
                    UTLog.viewExpose("searchHotWordView", uts);
                }
            }, 500);
        }

    }

    @Override
    public void onClick(View v) {
        updateHotWords(true);
    }

    /**
     * Without a parent input view a tag click does nothing. With one, it sets the navigation
     * source, navigates, notifies the parent and reports the click.
     */
    @Override
    public void onTagClick(int position, String word) {
        if (mInputView != null) {
            SearchRequestConstants.setNavSource("HOT_WORD");
            mInputView.toSearchResult(word);
            mInputView.onHotWordClick(word);
            HashMap<String, String> uts = SearchRequestConstants.getArgs();
            uts.put("clickText", word);
            uts.put("spm-cnt", "a262eq." + getSpmB() + ".hotword.0");//添加spm字段
            DataTrack.getInstance().viewClick("", "searchHotWordViewClick", uts);
        }
    }


    @Override
    public void onLayoutFinish(int line) {
        // Only the first layout after each updateHotWords is captured.
        if(isExpose) return;
        if(mShowWords != null){
            mShowWords.clear();
            int index = 0;
            // collect the words shown in the first `line` tags
            for(String word : mFixedWords){
                mShowWords.add(word);
                index ++;
                if(index == line){
                    break;
                }
            }
        }
        isExpose = true;
    }

    private String getSpmB() {
        return SpmDataCenter.getInstance().getSpmB(PageUtil.getPageName());
    }
}
