/*
 * Shows the search input page's history panel, with a keyword-history tab drawn as tags and an
 * image-search-history tab drawn as a list run by HistoryImageViewManager. Keyword lists live in
 * memory and are saved as JSON in the search input cache. One list is kept under a per-page key
 * and a second under a shared "all" key. The view listens on the default EventBus for search-start
 * events to record new keywords and reload images, and it reports exposures, clicks and deletions
 * to tracking. Callers should call setCacheKey before initComponent or onResume, and onDestroy to
 * balance the EventBus registration made on construction.
 */
package com.alibaba.wireless.search.aksearch.inputpage.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.ResendDialog;

import app.request.BaseSceneParams;

import app.tracking.TrackingEvent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.container.cache.ContainerCacheFacade;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.search.aksearch.inputpage.util.SpmUtil;
import com.alibaba.wireless.search.aksearch.inputpage.view.imagehistory.HistoryImageViewManager;
import com.alibaba.wireless.search.aksearch.inputpage.view.imagehistory.HistoryTab;
import com.alibaba.wireless.search.aksearch.util.Keyword;
import com.alibaba.wireless.search.db.SearchHistoryDao;
import com.alibaba.wireless.search.refactor.scene.AndroidSearchInputScene;
import com.alibaba.wireless.user.UserInfoManager;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;

import com.taobao.application.common.ApmFacade;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import logging.TaskExecutor2;

import imagehistory.ImageHistoryManager;

import logging.AppLog;

import appcontext.AppContextHolder;

import tracking.SearchLogger;

import search.config2.AppConfig;

import search.keyword.KeywordHistoryManager;

import ui.dimen.SystemUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each constructor inflates the layout and registers with EventBus, so every instance must later
 * be released through onDestroy.
 */
public class SearchHistoryView extends ConstraintLayout implements View.OnClickListener, SearchTagView.OnClickListener {
    private static final String TAG = "SearchHistoryView";
    public static final String CACHE_KEY_PREFIX = "HISTORY_KEYWORD";
    public static final String CACHE_KEY_ALL = "HISTORY_KEYWORD_all";
    public static final String CACHE_SUFFIX = "KEY_SEARCH_INPUT";
    private SearchTagView mTagView;
    private TextView mTvTitle;
    private View mLayoutContainer;
    /**
     * Set by setCacheKey. Every keyword load and save uses this key, so it has to be set before
     * the first load.
     */
    private String mHistoryCacheKey = "";
    private ImageView mIvClear;
    /**
     * Divider between the two tab titles. It is visible only when both keyword and image history
     * are non-empty.
     */
    private View historyDriver;
    private TextView mTvImageTitle;
    private LinearLayout mTvDeleteContainer;
    private TextView mTvDeleteAll;
    private TextView mTvCompleteEdit;
    private RecyclerView mRvImageHistoryList;

    /**
     * Which tab is showing. Many branches of onClick and showTabsByData read it, and it falls back
     * to SEARCH once both histories are empty.
     */
    private HistoryTab mCurrentTab = HistoryTab.SEARCH;
    /**
     * Keywords for the current key, oldest first. New searches go to the end and repeats are
     * moved, so the last entry is the newest.
     */
    private final List<Keyword> mHistoryKeywords = new ArrayList<>();
    /**
     * Keywords stored under CACHE_KEY_ALL. A repeat search moves its entry to the end here as
     * well.
     */
    private final List<Keyword> mAllHistoryKeywords = new ArrayList<>();

    private SearchHistoryDao mHistoryDao;
    /**
     * May be null. Every read and write checks for that and skips the cache when it is missing.
     */
    private final ContainerCacheFacade mCache = KeywordHistoryManager.INSTANCE.getSearchInputCache();
    private ResendDialog mRemoveDialog;
    private HistoryImageViewManager mHistoryImageViewManager;
    private HistoryDeleteDialog keywordDeleteAllDialog;

    public SearchHistoryView(Context context) {
        super(context);
        initView();
    }

    public SearchHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SearchHistoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Registering here, before inflation, means the view gets TrackingEvents as soon as it is
        // constructed.
        EventBus.getDefault().register(this);
        LayoutInflater.from(getContext()).inflate(R.layout.search_ak_layout_history, this);

        mLayoutContainer = findViewById(R.id.layout_search_history);
        // Top padding is 3dp when AI search is enabled and 10dp otherwise. It is converted to
        // pixels with the display density, so at density 3 it becomes 9px or 30px.
        int paddingTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, AppConfig.INSTANCE.isAiSearchEnabled() ? 3: 10, getResources()
                .getDisplayMetrics());
        mLayoutContainer.setPadding(mLayoutContainer.getPaddingLeft(), paddingTop, mLayoutContainer.getPaddingRight(), mLayoutContainer
                .getPaddingBottom());
        mTvTitle = (TextView) findViewById(R.id.tv_search_history_title);
        mTvTitle.setOnClickListener(this);
        mTvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtil.parseSize(AppUtil.getApplication(), 16, -1));

        mIvClear = (ImageView) findViewById(R.id.iv_search_history_clear);
        mIvClear.setOnClickListener(this);

        historyDriver = findViewById(R.id.divider_search_history);

        mTvImageTitle = findViewById(R.id.tv_image_history_title);
        mTvImageTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtil.parseSize(AppUtil.getApplication(), 16, -1));
        mTvImageTitle.setOnClickListener(this);

        mTvDeleteContainer = findViewById(R.id.ll_edit_mode_actions);
        mTvDeleteContainer.setOnClickListener(this);

        mTvDeleteAll = findViewById(R.id.tv_delete_all);

        mTvCompleteEdit = findViewById(R.id.tv_complete_edit);

        mTvDeleteAll.setOnClickListener(this);
        mTvCompleteEdit.setOnClickListener(this);

        mTagView = findViewById(R.id.view_search_input_history_tags);
        mTagView.setTagClickListener(this);
        mTagView.setExpandable(true);

        mRvImageHistoryList = findViewById(R.id.rv_image_history_list);

        mHistoryImageViewManager = new HistoryImageViewManager(getContext(), mRvImageHistoryList);
        // When the image manager reports that its last item was deleted, the tabs are re-evaluated
        // without reloading data. The panel can then switch to keywords or hide.
        mHistoryImageViewManager.setOnDeleteLastListener(new HistoryImageViewManager.OnDeleteLastListener() {
            @Override
            public void onDeleteAll() {
                showTabsByData(false);
            }
        });

        mHistoryDao = new SearchHistoryDao(getContext().getContentResolver());
    }

    /**
     * Switches the visible tab. needUpdateData false marks a user switch: edit mode is left and
     * the image adapter is reset. true marks a data refresh: the adapter is updated and edit mode
     * stays as it is.
     */
    private void changeHistoryTab(boolean isSearch, boolean needUpdateData) {
        if (!needUpdateData) {
            changeEditMode(false);
        }

        if (isSearch) {
            mCurrentTab = HistoryTab.SEARCH;
            mTvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mTvImageTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mTagView.setVisibility(VISIBLE);
            mRvImageHistoryList.setVisibility(GONE);
        } else {
            mCurrentTab = HistoryTab.IMAGE;
            mTvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mTvImageTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mTagView.setVisibility(GONE);
            mRvImageHistoryList.setVisibility(VISIBLE);

            refreshImageHistoryView(needUpdateData);
        }
    }

    /**
     * Updates the image adapter with fresh data, or resets it when the caller is switching tabs.
     */
    private void refreshImageHistoryView(boolean needUpdateData) {
        if (needUpdateData) {
            mHistoryImageViewManager.updateAdapter();
        }  else {
            mHistoryImageViewManager.resetAdapter();
        }
    }

    /**
     * Swaps the clear icon for the delete-all and done actions. It does not put the tag view or
     * the image list into edit mode; callers do that themselves.
     */
    private void changeEditMode(boolean isEditMode) {
        if (isEditMode) {
            mIvClear.setVisibility(GONE);
            mTvDeleteContainer.setVisibility(VISIBLE);
        } else {
            mIvClear.setVisibility(VISIBLE);
            mTvDeleteContainer.setVisibility(GONE);
        }
    }

    /**
     * Loads both keyword lists and the image history before update renders them, so that
     * showTabsByData sees filled lists. Exposure is tracked last.
     */
    public void initComponent() {
        loadHistory();
        loadAllHistory();
        loadHistoryImages();
        update();
        exposeData();
    }

    /**
     * 加载历史关键词
     */
    private void loadHistory() {
        // The list is emptied first, so a cache miss or a parse failure leaves it empty instead of
        // stale.
        mHistoryKeywords.clear();
        if (mCache != null) {
            try {
                BaseSceneParams baseSceneParams = AppContextHolder.getInstance().baseSceneParams;
                String groupId = baseSceneParams.getVerticalProductFlag();
                String tabCode = baseSceneParams.getTabCode();
                // Fallback key for older cache data. With group "g1" and tab "t2" it becomes
                // "HISTORY_KEYWORD_g1_t2". If either value is empty it is just "HISTORY_KEYWORD".
                // If baseSceneParams is null, the exception is caught below and the list stays
                // empty.
                String defaultCacheKey = !TextUtils.isEmpty(groupId)
                        && !TextUtils.isEmpty(tabCode) ? CACHE_KEY_PREFIX + "_" + groupId + "_" + tabCode
                        : CACHE_KEY_PREFIX;

                // 使用新的缓存key加载
                String cache = (String) mCache.getObject(mHistoryCacheKey);
                // A missing value parses to null and leads to the fallback key. A saved empty list
                // "[]" parses to an empty list, so the old key is not read again.
                List<Keyword> cachedKeywords = JSON.parseArray(cache, Keyword.class);
                if (cachedKeywords != null) {
                    mHistoryKeywords.addAll(cachedKeywords);
                } else {
                    // 新缓存为空，使用默认缓存key兜底加载旧缓存
                    String oldCache = (String) mCache.getObject(defaultCacheKey);
                    // Old entries found under the fallback key are copied into the list and then
                    // written under the current key. Later loads read them from there.
                    cachedKeywords = JSON.parseArray(oldCache, Keyword.class);
                    if (cachedKeywords != null) {
                        mHistoryKeywords.addAll(cachedKeywords);
                        // 存到新缓存
                        saveHistory();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reloads the shared all-keywords list from CACHE_KEY_ALL. A parse failure leaves it empty.
     */
    private void loadAllHistory() {
        mAllHistoryKeywords.clear();
        if (mCache != null) {
            try {
                String cache = (String) mCache.getObject(CACHE_KEY_ALL);
                List<Keyword> cachedKeywords = JSON.parseArray(cache, Keyword.class);
                if (cachedKeywords != null) {
                    mAllHistoryKeywords.addAll(cachedKeywords);
                }
            } catch (Exception e) {
                // 忽略解析失败
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The clear icon enters edit mode. On the image tab it expands the image list. On the
        // search tab it puts the tags into edit mode, where a tag click deletes that tag.
        if (v.getId() == R.id.iv_search_history_clear) {
            if (mCurrentTab == HistoryTab.IMAGE) {
                changeEditMode(true);
                mHistoryImageViewManager.setExpanded(true);
            } else {
                // 进入删除模式
                changeEditMode(true);
                mTagView.setEditMode(true);
            }
        } else if (v.getId() == R.id.tv_search_history_title) {
            // Does nothing if the search tab is already showing.
            if (mCurrentTab != HistoryTab.SEARCH) {
                changeHistoryTab(true, false);
                mTagView.setEditMode(false);
            }
        } else if (v.getId() == R.id.tv_image_history_title) {
            // The image title is tracked and switches tabs on every click, even when that tab is
            // already showing, which resets the image adapter.
            onEvent(Event.CLICK);
            changeEditMode(false);
            changeHistoryTab(false, false);
            mTagView.setEditMode(false);
        } else if (v.getId() == R.id.tv_delete_all) {
            if (mCurrentTab == HistoryTab.SEARCH) {
                showClearAllKeywordHistoryDialog();
            } else if (mCurrentTab == HistoryTab.IMAGE) {
                int historyCount = ImageHistoryManager.getInstance().getHistory().size();
                // More than 10 images asks for confirmation first. For example, 11 images shows
                // the dialog, while 10 are cleared at once.
                if (historyCount > 10) {
                    // 如果历史图片数量超过 10 张，弹出确认框
                    clearConfirm();
                } else {
                    mHistoryImageViewManager.clearHistory();
                    mHistoryImageViewManager.setExpanded(false);
                    showTabsByData(false);
                }
            }
        } else if (v.getId() == R.id.tv_complete_edit) {
            if (mCurrentTab == HistoryTab.SEARCH) {
                changeEditMode(false);
                mTagView.setEditMode(false);
            } else if (mCurrentTab == HistoryTab.IMAGE) {
                changeEditMode(false);
                mHistoryImageViewManager.setExpanded(false);
            }
        }
    }

    /**
     * Chooses the layout from which histories are non-empty: both shows two titles and the
     * divider, only keywords shows the keyword title, only images shows the image title, and
     * neither hides the panel and resets the tab to SEARCH. needUpdateData is passed on to
     * changeHistoryTab and refreshImageHistoryView.
     */
    private void showTabsByData(boolean needUpdateData) {
        if (!mHistoryKeywords.isEmpty() && !mHistoryImageViewManager.getItems().isEmpty()) {
            // 有搜索记录和图搜记录都显示切换入口
            mLayoutContainer.setVisibility(VISIBLE);
            mTvTitle.setVisibility(VISIBLE);
            historyDriver.setVisibility(VISIBLE);
            mTvImageTitle.setVisibility(VISIBLE);
            changeHistoryTab(mCurrentTab == HistoryTab.SEARCH, needUpdateData);
        } else if (!mHistoryKeywords.isEmpty() && mHistoryImageViewManager.getItems().isEmpty()) {
            // 只有搜索记录不显示切换入口
            mLayoutContainer.setVisibility(VISIBLE);
            mTvTitle.setVisibility(VISIBLE);
            historyDriver.setVisibility(GONE);
            mTvImageTitle.setVisibility(GONE);
            // Keeps the action buttons in step with the tag view's edit state, because no tab
            // switch happens in this branch when the search tab is already showing.
            changeEditMode(mTagView.isEditMode());
            if (mCurrentTab != HistoryTab.SEARCH) {
                changeHistoryTab(true, needUpdateData);
            }
        } else if (mHistoryKeywords.isEmpty() && !mHistoryImageViewManager.getItems().isEmpty()) {
            // 如果搜索记录为空但有图搜记录，仅显示图搜记录
            mLayoutContainer.setVisibility(VISIBLE);
            mTvTitle.setVisibility(GONE);
            historyDriver.setVisibility(GONE);
            mTvImageTitle.setVisibility(VISIBLE);
            if (mCurrentTab != HistoryTab.IMAGE) {
                changeHistoryTab(false, needUpdateData);
                changeEditMode(false);
            } else {
                refreshImageHistoryView(needUpdateData);
            }
        } else {
            mLayoutContainer.setVisibility(GONE);
            changeEditMode(false);
            mTagView.setEditMode(false);
            mCurrentTab = HistoryTab.SEARCH;
        }
    }

    /**
     * Saves the now-empty list as "[]" under the current key and then renders again.
     */
    private void clear() {
        mHistoryKeywords.clear();
        saveHistory();
        update();
    }

    /**
     * Confirmation for clearing a large image history. On confirm it runs the same three steps as
     * the direct clear in onClick.
     */
    private void clearConfirm() {
        ResendDialog.show(getActivity(), new ResendDialog.ResendCallback() {
            @Override
            public void onConfirm() {
                super.onConfirm();
                mHistoryImageViewManager.clearHistory();
                mHistoryImageViewManager.setExpanded(false);
                showTabsByData(false);
            }
        }, "此操作会同步删除图搜页面全部历史记录", "取消", "确认");
    }

    private void update() {
        // The tabs are set first. The tags are only given new words when keywords exist; an empty
        // list is handled by hiding the title or the panel.
        showTabsByData(true);

        if (!mHistoryKeywords.isEmpty()) {
            List<Keyword> copyKeywords = new ArrayList<Keyword>(mHistoryKeywords.size());
            copyKeywords.addAll(mHistoryKeywords);
            // The list is stored oldest first, so a reversed copy shows the newest first. Stored
            // [a,b,c] is shown as c, b, a.
            Collections.reverse(copyKeywords);
            mTagView.setWord(copyKeywords);
        }
    }

    @Override
    public void onTagClick(Keyword text) {
        // In edit mode a tap deletes the tag. Otherwise the tap is recorded and posted as a
        // KEYWORD_TAG_CLICK TrackingEvent. This view's own subscriber also receives that event but
        // acts only on SEARCH_START and IMAGE_SEARCH_START.
        if (mTagView.isEditMode()) {
            onTagDelete(text);
        } else {
            SearchLogger.record("HISTORY");
            JSONObject eventParams = new JSONObject(1);
            eventParams.put("keyword", text.getText());
            EventBus.getDefault().post(new TrackingEvent(getActivity(), "KEYWORD_TAG_CLICK", eventParams));
            // The tracking below needs the scene's common args, so it is skipped when
            // baseSceneParams is null.
            if (AppContextHolder.getInstance().baseSceneParams == null) {
                return;
            }
            String spmCode = SpmUtil.getSpmPrefix() + "history.0";
            Map<String, String> params = new HashMap<>(AppContextHolder.getInstance().baseSceneParams.getCommonArgs());
            params.put("clickText", text.getText());
            params.put("spm-cnt", spmCode);
            DataTrack.getInstance().viewClick("", "searchHistoryViewClick", params);
        }
    }

    @Override
    public void onExpandClick(boolean hasExpand) {
        // Tracks the expand click whether the tags expanded or collapsed.
        onEvent(Event.EXPAND, mHistoryKeywords);
    }

    /**
     * Keyword exposure is tracked through the list overload, which reports only for an
     * AndroidSearchInputScene. Image exposure is tracked only when image history exists.
     */
    private void exposeData() {
        onEvent(Event.EXPOSE, mHistoryKeywords);
        if (!mHistoryImageViewManager.getItems().isEmpty()) {
            onEvent(Event.EXPOSE);
        }
    }

    /**
     * Writes the whole keyword list, oldest first, as one JSON string under the current key.
     */
    private void saveHistory() {
        if (mCache != null) {
            mCache.put(mHistoryCacheKey, JSON.toJSONString(mHistoryKeywords));
        }
    }

    /**
     * Moves the keyword to the end of the all-list, matching earlier entries by text, and then
     * saves the list. Adding a to [a,b] gives [b,a]. A null keyword clears the list.
     */
    private void saveAllHistory(Keyword keyword){
        if(keyword != null){
            for (Keyword item : mAllHistoryKeywords) {
                if (keyword.getText().equals(item.getText())) {
                    mAllHistoryKeywords.remove(item);
                    break;
                }
            }
            mAllHistoryKeywords.add(keyword);
        }else {
            mAllHistoryKeywords.clear();
        }
        if (mCache != null) {
            mCache.put(CACHE_KEY_ALL, JSON.toJSONString(mAllHistoryKeywords));
        }
    }

    /**
     * Appends the keyword, first removing the first earlier entry with the same text. Searching b
     * in [a,b,c] gives [a,c,b]. Null or empty text is ignored.
     */
    private void onSearch(Keyword text) {
        if (text == null || "".equals(text.getText())) {
            return;
        }

        for (Keyword keyword : mHistoryKeywords) {
            if (text.getText().equals(keyword.getText())) {
                mHistoryKeywords.remove(keyword);
                break;
            }
        }

        mHistoryKeywords.add(text);
    }

    /**
     * Joins the texts newest first, each followed by ";". [a,b,c] becomes "[c;b;a;]". A null or
     * empty list gives "".
     */
    private String getAllWordString(List<Keyword> keywordList) {
        if (keywordList == null || keywordList.isEmpty()) {
            return "";
        }

        StringBuilder allWords = new StringBuilder("[");
        for (int i = keywordList.size() - 1; i >= 0; i--) {
            allWords.append(keywordList.get(i).getText());
            allWords.append(";");
        }
        allWords.append("]");

        return allWords.toString();
    }

    private void onTagDelete(Keyword text) {
        // When the current key is the all key, the matching entry is also dropped from the
        // in-memory all-list, matched by text.
        if (CACHE_KEY_ALL.equals(mHistoryCacheKey) && !mAllHistoryKeywords.isEmpty()) {
            for (Keyword keyword : mAllHistoryKeywords) {
                if (keyword.getText().equals(text.getText())) {
                    mAllHistoryKeywords.remove(keyword);
                    break;
                }
            }
        }

        // Keyword equality decides this removal, unlike the text matching used for the all-list.
        mHistoryKeywords.remove(text);
        saveHistory();
        update();

        String spmCode = SpmUtil.getSpmPrefix() + "delete.one";
        // As in onTagClick, tracking is skipped when baseSceneParams is null.
        if (AppContextHolder.getInstance().baseSceneParams == null) {
            return;
        }
        Map<String, String> argsMap = AppContextHolder.getInstance().baseSceneParams.getCommonArgs();
        Map<String, String> params = new HashMap<>(argsMap);
        // Tracked after the removal, so allWords lists only the keywords that remain.
        params.put("allWords", getAllWordString(mHistoryKeywords));
        params.put("deleteText", text.getText());
        params.put("spm-cnt", spmCode);
        DataTrack.getInstance().viewClick("", "searchHistoryViewClearClick_one", params);
    }

    /**
     * The dialog is built once and reused. Its listener reads the fields when it runs, so later
     * showings act on the current lists.
     */
    private void showClearAllKeywordHistoryDialog() {

        if (keywordDeleteAllDialog == null) {
            keywordDeleteAllDialog = new HistoryDeleteDialog(getActivity());
            keywordDeleteAllDialog.setContentText();
            keywordDeleteAllDialog.setCancelText();
            keywordDeleteAllDialog.setSureText();

            keywordDeleteAllDialog.setSureListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppContextHolder.getInstance().baseSceneParams != null) {
                        String spmCode = SpmUtil.getSpmPrefix() + "delete.all";
                        Map<String, String> argsMap = AppContextHolder.getInstance().baseSceneParams.getCommonArgs();
                        Map<String, String> params = new HashMap<>(argsMap);
                        // Tracked before clearing, so allWords still holds the words being
                        // deleted.
                        params.put("allWords", getAllWordString(mHistoryKeywords));
                        params.put("spm-cnt", spmCode);
                        DataTrack.getInstance().viewClick("", "searchHistoryViewClearClick_all", params);
                    }

                    if (CACHE_KEY_ALL.equals(mHistoryCacheKey)) {
                        mAllHistoryKeywords.clear();
                    }
                    // The CLEAR event also goes before clear() so it reports the deleted words.
                    // Afterwards showTabsByData(false) re-evaluates the tabs as a user action,
                    // which leaves edit mode.
                    onEvent(Event.CLEAR, mHistoryKeywords);
                    clear();
                    showTabsByData(false);
                    keywordDeleteAllDialog.dismiss();
                }
            });
        }
        keywordDeleteAllDialog.show();
    }

    /**
     * @param cacheKey 缓存的key
     */
    public void setCacheKey(String cacheKey) {
        // Prefixes the given key. "x" becomes "HISTORY_KEYWORD_x", and "all" becomes
        // "HISTORY_KEYWORD_all", which equals CACHE_KEY_ALL and turns on the all-list handling in
        // the delete paths.
        this.mHistoryCacheKey = CACHE_KEY_PREFIX + "_" + cacheKey;
    }

    /**
     * 设置历史词
     */
    @Subscribe
    public void onEvent(TrackingEvent event) {

        if (event != null && getActivity() != null && getActivity().hashCode() == event.getActivityHash()) {
            String eventType = event.getEventType();

            switch (eventType) {
                case "SEARCH_START":
                    String keywordStr = event.getStringParam("keyword");
                    if (!TextUtils.isEmpty(keywordStr)) {
                        Keyword keyword = new Keyword();
                        keyword.setText(keywordStr);
                        keyword.setForegroundColor("#222222");
                        keyword.setTimestamp(String.valueOf(System.currentTimeMillis()));
                        onSearch(keyword);
                        saveHistory();
                        saveAllHistory(keyword);
                        update();

                        // The database write for the user runs on TaskExecutor2, not the calling
                        // thread. A failure is only logged and does not change the lists in
                        // memory.
                        TaskExecutor2.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    mHistoryDao.saveSearchKey(keywordStr,
                                            UserInfoManager.getInstance().getUserId());
                                } catch (Exception e) {
                                    AppLog.errorText(TAG, "save key error");
                                }
                            }
                        });
                    }
            }
        }

        if (event != null && event.getEventType().equals("IMAGE_SEARCH_START")) {
            loadHistoryImages();
            showTabsByData(true);
        }
    }

    /**
     * Image history is loaded by HistoryImageViewManager. onResume does not call this, so images
     * refresh only here and on IMAGE_SEARCH_START.
     */
    private void loadHistoryImages() {
        mHistoryImageViewManager.loadHistory();
    }

    @Override
    public void onTagLongClick(final Keyword keyword) {
        // Works only when the context is a PageContext wrapping an Activity. Otherwise a long
        // press does nothing. A new dialog is built for each press.
        if (getContext() instanceof PageContext && ((PageContext) getContext()).getBaseContext() instanceof Activity) {
            Activity activity = (Activity) ((PageContext) getContext()).getBaseContext();
            mRemoveDialog = new ResendDialog(activity);
            mRemoveDialog.setContent("亲，您想要删除该记录吗？");
            mRemoveDialog.setSureText("删除");
            mRemoveDialog.setCancelText("取消");
            mRemoveDialog.setSureClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mRemoveDialog != null) {
                        mRemoveDialog.dismiss();
                    }
                    // Same removal as onTagDelete, but no tracking is sent for a delete by long
                    // press.
                    if (CACHE_KEY_ALL.equals(mHistoryCacheKey)) {
                        for (Keyword item : mAllHistoryKeywords) {
                            if (item.getText().equals(keyword.getText())) {
                                mAllHistoryKeywords.remove(item);
                                break;
                            }
                        }
                    }
                    mHistoryKeywords.remove(keyword);
                    saveHistory();
                    update();
                }
            });
            // The dialog is not shown if the activity is finishing, since it could not be
            // attached.
            if (!activity.isFinishing()) {
                mRemoveDialog.showDialog();
            }
        }
    }

    /**
     * Keyword-history tracking. It runs only when the scene is an AndroidSearchInputScene and the
     * list is non-null. The scene's common args are copied and then given allWords and spm-cnt.
     * EXPAND sends both a click and an exposure, and CLICK is ignored.
     */
    public void onEvent(@Event String action, List<Keyword> historyKeywords) {
        if (AppContextHolder.getInstance().baseSceneParams instanceof AndroidSearchInputScene) {
            if (historyKeywords != null) {
                AndroidSearchInputScene baseScene = (AndroidSearchInputScene) AppContextHolder.getInstance().baseSceneParams;
                Map<String, String> contextParams = baseScene.getCommonArgsSafe();

                HashMap<String, String> historyParams = new HashMap<>(contextParams);
                historyParams.put("allWords", getAllWordString(historyKeywords));
                String spmCode = SpmUtil.getSpmPrefix() + "history.0";
                historyParams.put("spm-cnt", spmCode);
                switch (action) {
                    case Event.EXPOSE:
                        UTLog.viewExpose("searchHistoryView", historyParams);
                        break;
                    case Event.CLEAR:
                        DataTrack.getInstance().viewClick("", "searchHistoryViewClearClick", historyParams);
                        break;
                    case Event.EXPAND:
                        DataTrack.getInstance().viewClick("", "searchHistoryViewMoreClick", historyParams);
                        UTLog.viewExpose("searchHistoryView", historyParams);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Image-history tracking, with spm-cnt as the only parameter. It handles only EXPOSE and
     * CLICK, and other actions are ignored.
     */
    public void onEvent(@Event String action) {
        HashMap<String, String> contextParams = new HashMap<>();
        String spmCode = SpmUtil.getSpmPrefix() + "imageHistory.0";
        contextParams.put("spm-cnt", spmCode);
        switch (action) {
            case Event.EXPOSE:
                UTLog.viewExpose("searchHistoryImageView", contextParams);
                break;
            case Event.CLICK:
                DataTrack.getInstance().viewClick("", "searchHistoryImageViewClick", contextParams);
                break;
            default:
                break;
        }
    }

    /**
     * Reloads both keyword lists from the cache each time the view is shown, then renders them
     * like update and tracks exposure again.
     */
    public void onResume() {
        // 每次显示的时候重新加载历史词
        loadHistory();
        loadAllHistory();
        showTabsByData(true);

        if (!mHistoryKeywords.isEmpty()) {
            List<Keyword> copyKeywords = new ArrayList<Keyword>(mHistoryKeywords.size());
            copyKeywords.addAll(mHistoryKeywords);
            Collections.reverse(copyKeywords);
            mTagView.setWord(copyKeywords);
        }

        exposeData();
    }

    public void setTitle(String title) {
        // The argument only decides whether anything happens. The text shown always comes from the
        // input_search_history string resource.
        if (mTvTitle != null && !TextUtils.isEmpty(title)) {
            mTvTitle.setVisibility(VISIBLE);
            mTvTitle.setText(getResources().getString(R.string.input_search_history));
        }
    }

    /**
     * Passes the line limits through to the tag view.
     */
    public void setLine(int i, int sizeAll) {
        if (mTagView != null) {
            mTagView.setMaxLine(i, sizeAll);
        }
    }

    /**
     * Unwraps a PageContext to reach its Activity. Otherwise it falls back to the top activity
     * known to ApmFacade, and it may return null.
     */
    public Activity getActivity() {
        Context context = getContext();
        if (context instanceof PageContext) {
            context = ((PageContext) context).getBaseContext();
        }

        if (context instanceof Activity) {
            return (Activity) context;
        } else {
            if (ApmFacade.getTopActivity() != null) {
                return ApmFacade.getTopActivity();
            }
        }

        return null;
    }

    /**
     * Balances the registration in initView, so the bus no longer delivers events to this view.
     */
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * String constants used to mark action parameters. Source retention means the annotation
     * exists only in source code.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Event {
        String CLICK = "click";
        String EXPOSE = "expose";
        String CLEAR = "clear";
        String EXPAND = "expand";
    }
}
