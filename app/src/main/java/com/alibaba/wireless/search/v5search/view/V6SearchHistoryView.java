/*
 * Keeps a per-type list of past search words and shows it newest first as tags. Each list is saved
 * to SharedPreferences and each new word also goes to SearchHistoryDao. Construction registers the
 * view on EventBus, and onDestroy must be called to unregister it. onCreateInflateView binds the
 * child views and must run before any save, because saving touches mRootView. Saving, tag clicks,
 * deletion and type switches all edit mHistoryWords first and then call updateHistoryList. That
 * call redraws after a 300 ms delay. Exposure and click reports send the list newest first,
 * together with an spm-cnt built from the current page.
 */
package com.alibaba.wireless.search.v5search.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.search.db.SearchHistoryDao;
import com.alibaba.wireless.search.v5search.SearchInputEvent;
import com.alibaba.wireless.search.v5search.SearchRequestConstants;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.alibaba.wireless.ut.util.PageUtil;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.widget.dialog.CustomDialog;
import com.alibaba.wireless.widget.view.AlibabaViewStub;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 搜索历史
 */
public class V6SearchHistoryView extends AlibabaViewStub implements View.OnClickListener,
        SearchTagView.OnCountOverListener, SearchTagView.OnTagClickListener, SearchTagView.OnTagLongClickListener {
    /**
     * Set by setParent and null until then. While it is null, tag clicks still update the history
     * but do not navigate.
     */
    private SearchInputView mInputView;
    private SearchTagView mTagView;
    /**
     * Ordered oldest to newest, so the last element is the most recent search. Saving removes a
     * word before adding it again, which keeps entries unique.
     */
    private List<String> mHistoryWords = new ArrayList<String>();
    private ImageView mSheetIv;
    private ImageView mClearIv;
    private View mRootView;
    private View mSheetTv;
    /**
     * Expanded state of the list. It chooses between 5 and 2 as the second argument to
     * SearchTagView.setWord.
     */
    private boolean mIsSheetOpen;
    /**
     * Selects the preferences key suffix, so each type keeps its own separate history.
     */
    private int mType = TYPE_CODE_PRODUCT;
    public static final int TYPE_CODE_PRODUCT = 0;
    public static final int TYPE_CODE_COMPANY = 1;
    /**
     * Joins words in the stored string. A saved word that contains this sequence would come back
     * as several words on reload.
     */
    public static final String KEY_STR_SHARE_SPLIT = "_88_99_00_";
    public static final String KEY_STR_SHARE_SEARCH_WORD = "KEY_STR_SHARE_SEARCH_WORD";
    /**
     * One-time exposure flags for setType, so each tracked type is reported at most once per view
     * instance.
     */
    private boolean isCompanyExpose;
    private boolean isBrandExpose;
    private SearchHistoryDao mHistoryDao;

    static {
        ReportUtil.addClassCallTime(-724837576);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(1618939975);
        ReportUtil.addClassCallTime(-750914133);
        ReportUtil.addClassCallTime(-1352223342);
    }


    public V6SearchHistoryView(Activity activity) {
        super(activity);
        mHistoryDao = new SearchHistoryDao((activity.getContentResolver()));
        // Subscribes onEvent. The registration lasts until onDestroy unregisters it.
        EventBus.getDefault().register(this);


    }

    public V6SearchHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHistoryDao = new SearchHistoryDao((context.getContentResolver()));
        EventBus.getDefault().register(this);
    }

    /**
     * Sends the history exposure when a SearchInputEvent arrives. V6SearchHotWordView posts that
     * event after its first hot-word response.
     */
    @Subscribe
    public void onEvent(SearchInputEvent event) {
        HashMap<String, String> uts = SearchRequestConstants.getArgs();

        // Copies before reversing so the stored order is untouched. For example, the history [a,
        // b, c] is reported as "[c, b, a]", matching the on-screen order.
        ArrayList<String> arrayList = new ArrayList<String>(mHistoryWords);
        Collections.reverse(arrayList);
        uts.put("allWords", arrayList.toString());//补充上曝光例子,
        uts.put("spm-cnt", "a262eq." + getSpmB() + ".history.0");//添加spm字段
        UTLog.viewExpose("searchHistoryView", uts);
    }

    protected int onCreateView() {
        return R.layout.search_history_layout;
    }

    /**
     * Loads the list for the current mType without drawing it. Tags appear only after
     * updateHistoryList runs.
     */
    protected void onCreateInflateView() {
        super.onCreateInflateView();
        mClearIv = (ImageView) findViewByID(R.id.search_input_history_clear_iv);
        mTagView = (SearchTagView) findViewByID(R.id.search_input_history_view);
        mSheetIv = (ImageView) findViewByID(R.id.search_input_history_sheet_iv);
        mRootView = findViewByID(R.id.search_input_history_layout);
        mSheetTv = findViewByID(R.id.search_input_history_tv);
        mClearIv.setOnClickListener(this);
        mSheetIv.setOnClickListener(this);
        mTagView.setTagClickListener(this);
        mTagView.setTagLongClickListener(this);
        mTagView.setCountOverListener(this);
        getHistoryWordFromLocal();
    }

    public void setParent(SearchInputView inputView) {
        this.mInputView = inputView;
    }

    /**
     * Reloads the list for the new type before scheduling the redraw. The delayed redraw therefore
     * shows that type's words.
     */
    public void setType(int type) {
        this.mType = type;
        getHistoryWordFromLocal();
        updateHistoryList();

        if (TYPE_CODE_COMPANY == type) {
            if (!isCompanyExpose) {
                HashMap<String, String> uts = SearchRequestConstants.getArgs();
                ArrayList<String> arrayList = new ArrayList<String>(mHistoryWords);
                Collections.reverse(arrayList);
                uts.put("allWords", arrayList.toString());//补充上曝光例子,
                uts.put("spm-cnt", "a262eq." + getSpmB() + ".history.0");//添加spm字段
                UTLog.viewExpose("searchHistoryView", uts);
                isCompanyExpose = true;
            }
        }

        // Type 4 has its own one-time flag, separate from the company flag. The product type never
        // sends an exposure from here.
        if (4 == type) {
            if (!isBrandExpose) {
                HashMap<String, String> uts = SearchRequestConstants.getArgs();
                ArrayList<String> arrayList = new ArrayList<String>(mHistoryWords);
                Collections.reverse(arrayList);
                uts.put("allWords", arrayList.toString());//补充上曝光例子,
                uts.put("spm-cnt", "a262eq." + getSpmB() + ".history.0");//添加spm字段
                UTLog.viewExpose("searchHistoryView", uts);
                isBrandExpose = true;
            }
        }
    }


    /**
     * Writes the whole list for the current type, then writes a non-empty word to the DAO on a
     * background thread under the logged-in user id. A DAO failure is only logged, while the
     * preferences write has already happened. A null or empty word skips the DAO.
     */
    public void saveHistoryWord(final String word) {
        saveHistoryWord(word, mType);
        if (!TextUtils.isEmpty(word)) {
            AliThreadPool.runInBackground(new Runnable() {
                @Override
                public void run() {
                    try {
                        mHistoryDao.saveSearchKey(word, LoginStorage.getInstance().getUserId());
                    } catch (Exception e) {
                        Log.e("V6SearchHistoryView", "save key error");
                    }
                }
            });
        }

    }

    /**
     * Three cases. Null empties the list and hides the panel. An empty string keeps the list and
     * only rewrites it. Any other word is trimmed and moved to the end. For example, [a, b] saved
     * with " a " becomes [b, a] and is stored as "b_88_99_00_a_88_99_00_".
     */
    public void saveHistoryWord(String word, int type) {
        if (word == null) {
            mHistoryWords.clear();
            mRootView.setVisibility(View.GONE);
        } else {
            mRootView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(word)) {
                mHistoryWords.remove(word.trim());
                mHistoryWords.add(word.trim());
            }
        }

        StringBuilder historyWord = new StringBuilder();
        for (String items : mHistoryWords) {
            historyWord.append(items);
            historyWord.append(KEY_STR_SHARE_SPLIT);
        }

        // apply() writes asynchronously. The key is "KEY_STR_SHARE_SEARCH_WORD_" plus the type
        // passed in, not necessarily mType.
        AppUtil.getApplication().getSharedPreferences(KEY_STR_SHARE_SEARCH_WORD, Context.MODE_PRIVATE)
                .edit()
                .putString(KEY_STR_SHARE_SEARCH_WORD +  "_" + type, historyWord.toString()).apply();

    }

    /**
     * Reads back the string written by saveHistoryWord. String.split drops the trailing empty
     * piece left by the final separator, so "b_88_99_00_a_88_99_00_" gives [b, a]. An empty or
     * missing value leaves the list empty.
     */
    public void getHistoryWordFromLocal() {
        mHistoryWords.clear();
        String historyWord = AppUtil.getApplication().getSharedPreferences(KEY_STR_SHARE_SEARCH_WORD, Context.MODE_PRIVATE)
                .getString(KEY_STR_SHARE_SEARCH_WORD + "_" + mType, "");
        if (historyWord.length() > 0) {
            String[] historys = historyWord.split(KEY_STR_SHARE_SPLIT);
            for (String word : historys) {
                mHistoryWords.add(word);
            }
        }
    }

    public void updateHistoryList() {
        // Each call posts its own redraw. The redraw reads mHistoryWords when it runs, not when it
        // was posted.
        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateHistoryListInternal();
            }
        }, 300);
    }

    /**
     * Draws from a copy, so the reversal shown on screen never changes the stored oldest-first
     * order. An empty list hides the panel, its title and the clear icon.
     */
    private void updateHistoryListInternal() {
        List<String> words = new ArrayList<String>(mHistoryWords.size());
        words.addAll(mHistoryWords);
        if (words.size() == 0) {
            mRootView.setVisibility(View.GONE);
            mSheetTv.setVisibility(View.GONE);
            mClearIv.setVisibility(View.GONE);
            return;
        }
        mRootView.setVisibility(View.VISIBLE);
        mSheetTv.setVisibility(View.VISIBLE);
        mClearIv.setVisibility(View.VISIBLE);
        Collections.reverse(words);
        mTagView.setWord(words, mIsSheetOpen ? 5 : 2);

    }


    public void onInputSearch(String keyword) {
        saveHistoryWord(keyword);
        updateHistoryList();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Flips the expanded state, swaps the icon and redraws with the other argument (5 or 2).
        // It then reports both a click and a fresh exposure.
        if (id == R.id.search_input_history_sheet_iv) {//展开收起
            mIsSheetOpen = !mIsSheetOpen;
            mSheetIv.setImageResource(mIsSheetOpen ? R.drawable.search_input_sheet_close :
                    R.drawable.search_input_sheet_open);
            updateHistoryList();
            HashMap<String, String> uts = SearchRequestConstants.getArgs();
            ArrayList<String> arrayList = new ArrayList<String>(mHistoryWords);
            Collections.reverse(arrayList);
            uts.put("allWords", arrayList.toString());//补充上曝光例子,
            uts.put("spm-cnt", "a262eq." + getSpmB() + ".history.0");//添加spm字段
            DataTrack.getInstance().viewClick("", "searchHistoryViewMoreClick", uts);
            UTLog.viewExpose("searchHistoryView", uts);
        } else if (id == R.id.search_input_history_clear_iv) {// 清空历史搜索记录
            // The payload is built before clearing, so the report still lists the words being
            // removed.
            HashMap<String, String> uts = SearchRequestConstants.getArgs();
            ArrayList<String> arrayList = new ArrayList<String>(mHistoryWords);
            Collections.reverse(arrayList);
            uts.put("allWords", arrayList.toString());//补充上曝光例子,
            uts.put("spm-cnt", "a262eq." + getSpmB() + ".history.0");//添加spm字段
            DataTrack.getInstance().viewClick("", "searchHistoryViewClearClick", uts);

            // A null word clears the list, hides the panel and stores an empty string for the
            // current type. The DAO is not touched.
            saveHistoryWord(null);
            UTLog.pageButtonClick("search_btn_search_input_history_clear");
            // Collapses the list so the next filled history starts in the two-value layout with
            // the open icon.
            if (mIsSheetOpen) {
                mIsSheetOpen = false;
                mSheetIv.setImageResource(R.drawable.search_input_sheet_open);
            }
            mTagView.clear();
            mSheetIv.setVisibility(View.GONE);
        }
    }


    /**
     * The clicked word is moved to the most recent slot even when no parent input view is set.
     */
    @Override
    public void onTagClick(int position, String word) {
        if (mInputView != null) {
            SearchRequestConstants.setNavSource("HISTORY");
            mInputView.toSearchResult(word);
            UTLog.pageButtonClickExt("search_btn_search_input_history_click", "search_keyword=" + word);
        }
        saveHistoryWord(word);
        updateHistoryList();
        HashMap<String, String> uts = SearchRequestConstants.getArgs();
        uts.put("clickText", word);
        uts.put("spm-cnt", "a262eq." + getSpmB() + ".history.0");//添加spm字段
        DataTrack.getInstance().viewClick("", "searchHistoryViewClick", uts);


    }

    /**
     * Asks for confirmation before deleting a single entry. On confirm, the exact tag text is
     * removed, not a trimmed copy.
     */
    @Override
    public void onTagLongClick(int position, final String text) {
        final CustomDialog dialog = new CustomDialog(getContext());
        dialog.setContent("亲，您想要删除该记录吗？");
        dialog.setOnConfirmText("删除");
        dialog.setOnCancelText("取消");
        dialog.setOnConfirmClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mHistoryWords.remove(text);
                if (mHistoryWords.size() == 0) {
                    mTagView.clear();
                }
                updateHistoryList();
                // The empty string persists the reduced list without adding a word. The redraw
                // above runs 300 ms later, after this has made the root visible, so it hides the
                // panel again if the list is empty.
                saveHistoryWord("");
            }
        });

        Context context = getContext();
        // The dialog is shown only when the view's context is an Activity that is not finishing.
        // Otherwise the long-click does nothing.
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                dialog.show();
            }
        }
    }

    @Override
    public void onCountOver(boolean countOver) {
        // While expanded, the toggle always stays visible so the list can be collapsed. While
        // collapsed, it is shown only when the tag view reports overflow.
        if (mIsSheetOpen) {
            mSheetIv.setVisibility(View.VISIBLE);
        } else {
            mSheetIv.setVisibility(countOver ? View.VISIBLE : View.GONE);
        }
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    private String getSpmB() {
        return SpmDataCenter.getInstance().getSpmB(PageUtil.getPageName());
    }
}
