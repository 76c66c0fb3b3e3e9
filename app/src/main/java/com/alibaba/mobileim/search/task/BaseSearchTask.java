/*
 * Base for search tasks. A caller runs init with the parameters and a listener, then prepareData
 * to load the source, then startSearch or syncSearch, both of which call the subclass's
 * doSearchImpl. startSearch reports the start on the calling thread, by default runs the search on
 * a pool thread and posts the result to the main looper, where publishResults stores it and calls
 * onSearchCompleted. syncSearch validates the keyword, searches on the calling thread and stores
 * the result in SearchResultManager under taskMark without notifying. Each instance takes a number
 * from a static counter shared by all subclasses, which orders the tasks in the UI.
 */
package com.alibaba.mobileim.search.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.mobileim.search.SearchResultData;
import com.alibaba.mobileim.search.task.ui.OnlineViewItemInflater;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.exception.WXRuntimeException;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 所有搜索任务的基类，包括本地搜索和在线搜索均要继承自该类
 */
public abstract class BaseSearchTask {

    static {
        ReportUtil.addClassCallTime(326703529);
    }

    /**
     * Shared by every subclass and incremented by each constructor, so the first task gets 24, the
     * second 25, and so on; getOrder returns the number given to the latest task.
     */
    private static int order = 23;
    /**
     * Bound to the main looper, so posted results reach the listener on the UI thread whichever
     * thread ran the search.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    protected String title = SysUtil.getApplication().getString(R.string.aliwx_search_title);
    /**
     * Defaults to the concrete class name, so two tasks of one class share a key in
     * SearchResultManager unless setTaskMark gives them different marks.
     */
    private String taskMark = getClass().getName();
    private int serialOrder;
    /**
     * Default count read through getMoreLimit; setMoreLimit can change it per task.
     */
    private int moreLimit = 3;
    // 每次startSearch递增，仅最后一次搜索的结果会被发布
    private volatile int searchSeq;

    public BaseSearchTask() {
        order++;
        serialOrder = order;
    }

    public interface ISearchTaskNotify {
        /**
         * 搜索开始
         */
        public void onSearchBegin(SearchParam searchParam);

        /**
         * 搜索结束
         *
         * @param searchResult 搜索结果
         */
        public void onSearchCompleted(SearchResult searchResult);
    }

    /**
     * Held weakly so the task does not keep the listener alive; once it is collected, begin and
     * completion callbacks are skipped.
     */
    private WeakReference<ISearchTaskNotify> notify;
    // 搜索参数
    private SearchParam searchParam;
    //搜索结果
    protected SearchResult searchResult;
    //在线显示项目的布局类，只对需要显示在线内容的类设置
    private OnlineViewItemInflater onlineViewItemInflater;

    public void init(SearchParam searchParam, ISearchTaskNotify notify) {
        // Passing null keeps any listener set by an earlier init.
        if (notify != null) {
            this.notify = new WeakReference<ISearchTaskNotify>(notify);
        }
        this.searchParam = searchParam;
        // A fresh result object per init, so publishes after it fill a new object instead of the
        // one handed out earlier.
        searchResult = new SearchResult();
    }

    /**
     * 准备搜索需要的数据，比如搜索需要的数据源等
     * @param userContext 用户信息
     * @param context 上下文，用于在View的inflate过程
     */
    public abstract void prepareData(UserContext userContext, Context context);

    public final void startSearch() {
        // Each call takes a new number. Example: two quick calls get seq 1 and 2; if the first
        // search finishes last, its posted runnable finds searchSeq equal to 2 and drops its
        // result.
        final int seq = ++searchSeq;
        ISearchTaskNotify notify = getNotify();
        if (notify != null) {
            notify.onSearchBegin(searchParam);
        }

        // Unlike syncSearch, this path does not call safeCheckBeforeSearch before searching.
        if (shouldSearchInWorkThread()) {
            WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
                @Override
                public void run() {
                    final List<SearchResultData> resultContent = doSearchImpl();
                    // 回到主线程发布结果
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the main thread, after any later startSearch on that thread
                            // has already raised searchSeq.
                            if (seq == searchSeq) {
                                publishResults(resultContent);
                            }
                        }
                    });
                }
            }, true);

        } else {
            // Synchronous path: the search and the publish both happen before startSearch returns,
            // so no sequence check is needed.
            publishResults(doSearchImpl());
        }
    }

    /**
     * 搜索前确认SearchParam及其关键字已设置
     */
    private void safeCheckBeforeSearch() {
        // Throws WXRuntimeException when init has not set parameters or the keyword is null or
        // empty.
        SearchParam param = getSearchParam();
        if(param == null || TextUtils.isEmpty(param.getKeyword())) {
            throw new WXRuntimeException("SearchParam is null or forget to set keyword");
        }
    }

    public final List<SearchResultData> syncSearch() {
        safeCheckBeforeSearch();
        List<SearchResultData> resultContent = doSearchImpl();
        saveSearchResult(resultContent);
        return resultContent;
    }

    /**
     * The same searchResult object is put in the manager's map, so a later publishResults on this
     * task changes what the manager returns for taskMark.
     */
    private void saveSearchResult(List<SearchResultData> resultContent) {
        searchResult.setResult(resultContent);
        SearchResultManager.saveSearchResult(taskMark, searchResult);
    }

    /**
     * Writes result and parameters into the task's current searchResult, then hands that object to
     * the listener if it is still reachable.
     */
    private void publishResults(List<SearchResultData> resultContent) {
        searchResult.setResult(resultContent);
        searchResult.setSearchParam(searchParam);

        ISearchTaskNotify notify = getNotify();
        if (notify != null) {
            notify.onSearchCompleted(searchResult);
        }
    }

    private ISearchTaskNotify getNotify() {
        ISearchTaskNotify notifyTmp = null;
        if (notify != null) {
            notifyTmp = notify.get();
        }
        return notifyTmp;
    }

    public SearchParam getSearchParam() {
        return searchParam;
    }

    public void setSearchResult(SearchResult sr) {
        searchResult = sr;
    }

    public SearchResult getSearchResult() {
        return searchResult;
    }

    /**
     * 搜索执行的方法，需要子类继承并实现
     * @return 搜索结果
     */
    public abstract List<SearchResultData> doSearchImpl();

    /**
     * 搜索的过程是否应该放在工作线程中做。
     *
     * 不需要异步的类可以重写该方法
     */
    protected boolean shouldSearchInWorkThread() {
        // Subclasses return false to search and publish on the calling thread.
        return true;
    }

    public String getTitle() {
        return title;
    }
    public String getTaskMark() {
        return taskMark;
    }

    /**
     * 在线搜索项的布局类
     */
    public OnlineViewItemInflater getOnlineViewItemInflater() {
        return onlineViewItemInflater;
    }

    public void setOnlineViewItemInflater(OnlineViewItemInflater onlineViewItemInflater) {
        this.onlineViewItemInflater = onlineViewItemInflater;
    }

    /**
     * UI上分配结果搜索项的顺序
     */
    public int getSerialOrder() {
        // Fixed at construction from the shared counter; SearchTaskManager uses it as the key for
        // lookups by order.
        return serialOrder;
    }

    public static int getOrder() {
        return order;
    }

    /**
     * 为单个搜索结果项返回其View
     */
    public abstract View inflateView(View view, ViewGroup parent, int position, SearchResultData resultTask);

    /**
     * 一行显示的搜索最大数
     */
    public int getMoreLimit() {
        return moreLimit;
    }

    public void setMoreLimit(int moreLimit) {
        this.moreLimit = moreLimit;
    }

    public void setTaskMark(String taskMark) {
        this.taskMark = taskMark;
    }

    /**
     * 搜索项点击的逻辑
     */
    public abstract void onItemClick(SearchResultData searchResultData);
}
