/*
 * Loads, shows and edits one custom expression package for a grid screen. The constructor looks up
 * the package. Once that lookup succeeds, the first page of the package's expressions is loaded
 * into an in-memory list, with a synthetic "add" item at its head. Further pages are fetched using
 * the modify time of the last loaded item as a cursor. The list, the current selection and the
 * package's stored count are shared state that the screen reads through the ActivityView and
 * AdapterView callbacks. Drag moves and move-to-front only change the cached order and set a flag,
 * and saveSortedExpressionsToDB later persists that order by reassigning modify times. Deleting
 * expressions, and importing local images (decode, optional JPEG conversion, copy, existence
 * check, upload, insert), are run as use cases through UseCaseHandler.
 */
package com.taobao.message.chat.component.expression.oldwangxin.customexpression;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.Injection;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.expressions.ResponseGetExpressions;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCase;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCaseHandler;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressionpkgs.pkg.GetExpressionPkgWithoutList;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressionpkgs.pkg.UpdateExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressions.DeleteExpressions;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressions.ExistExpressions;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressions.GetExpressions;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressions.InsertExpressions;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressions.UpdateExpressions;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex.IXExpression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.WXFileTools;
import com.taobao.message.chat.component.expression.oldwangxin.roam.RoamCenter;
import com.taobao.message.chat.component.expression.utils.ExpressionFilterHelper;
import com.taobao.message.datasdk.ext.wx.utils.WXUtil;
import com.taobao.message.datasdk.facade.openpoint.impl.FileSyncOpenPointHelper;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.config.OrangeConfigCacheUtil;
import com.taobao.message.kit.network.NetworkUtil;
import com.taobao.message.kit.provider.FileSyncProvider;
import com.taobao.message.kit.provider.listener.FileUpdateListener;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.FileUtil;
import com.taobao.message.kit.util.ImageUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ThumbnailUtils;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.uikit.media.query.bean.ImageItem;
import com.taobao.uikit.extend.component.unify.Toast.TBToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class CustomExpressionManagePresenter {
    /**
     * Page size for every expression query. A page that comes back null or with fewer than 30
     * items is taken as the end of the list.
     */
    private static final int PAGE_COUNT = 30;
    private static final String TAG = "CustomExpressionManagePresenter";
    /**
     * Config key for the allowed-format check on import. A value of "1" turns the check off, so
     * images of any type that decodes are copied without conversion.
     */
    private static final String KEY_DEGRADE_IMAGE_FORMAT_CHECK = "degrade_image_format_check";

    private Context mContext;
    private Account account;
    /**
     * Null until getCustomExpressionPkg succeeds. Loading, paging, count reconciliation and import
     * all dereference it, so none of them may run before then.
     */
    private ExpressionPkg mExpressionPkg;
    /**
     * Backing list for the adapter, handed out by reference. Outside management mode, index 0
     * holds the synthetic add item built in loadCustomExpressionList.
     */
    private List<Expression> mExpressionList = new ArrayList<>();
    /**
     * Selected expressions in click order. sortExpressionListInCache and deleteExpressions consume
     * this list and then clear it.
     */
    private List<Expression> mSelectedExpressions = new ArrayList<>();
    /**
     * The synthetic add item created by the latest full load. It is matched by object identity so
     * it can be left out of counts and persistence, or removed and restored when the management
     * mode changes.
     */
    private Expression mFirstExpression;
    /**
     * Set by onMove and sortExpressionListInCache. While it is false, saveSortedExpressionsToDB
     * writes nothing.
     */
    private boolean mResort = false;
    private long packageId = 0;
    private ActivityView mActivityView;
    private AdapterView mAdapterView;
    /**
     * Cleared once a short or empty page arrives. loadMoreCustomExpressions returns early while it
     * is false.
     */
    private boolean mHasMoreExpressions = true;
    /**
     * Guards loadMoreCustomExpressions against overlapping queries. It is volatile because use
     * case callbacks write it from outside the calling thread.
     */
    private volatile boolean loading = false;
    /**
     * Provider used by uploadAndSave to upload image files.
     */
    private FileSyncProvider fileSyncProvider;

    /**
     * Starts the package query right away. Its success callback calls mActivityView, so init must
     * have run by the time that result is delivered.
     */
    public CustomExpressionManagePresenter(Context context, Account account, long packageId){
        mContext = context;
        this.account = account;
        this.packageId = packageId;
        getCustomExpressionPkg();
        // The provider registered for this account's identity and type is preferred. The global
        // provider from ConfigManager is used only when no such provider exists.
        fileSyncProvider = FileSyncOpenPointHelper.getFileSyncProvider(account.getIdentity(), account.getType());
        if(fileSyncProvider == null){
            fileSyncProvider =  ConfigManager.getInstance().getFileSyncProvider();
        }
    }


    /**
     * Paging cursor: the modify time of the last item of the most recent full page, passed as the
     * start of the next query. It stays 0 until a full page of 30 items has arrived.
     */
    private long mLastItemModifyTime = 0;

    /**
     * Screen-level callbacks invoked by the presenter: popup dismissal, count refresh, and the
     * import progress bar.
     */
    public interface ActivityView {
        void dismissPopupWindow ();
        void updateExpressionCount ();
        void showProgressBar (int max);
        void dismissProgressBar ();
    }

    /**
     * List-level callbacks the presenter uses to push selection changes, full refreshes and single
     * moves to the adapter.
     */
    public interface AdapterView {
        void updateSelectedExpressions (List<Expression> selectedExpressions, int position);
        void notifyDataSetChange ();
        void notifyItemMoved (int oldPosition, int newPosition);
    }

    /**
     * Allows dragging in all four directions only when the RecyclerView uses a GridLayoutManager.
     * Other layout managers get no drag flags, and swiping is always disabled.
     */
    public int getMovementFlags (ItemTouchHelper.Callback callback, RecyclerView recyclerView){
        int drag = 0;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        }

        final int swipe = 0;
        return ItemTouchHelper.Callback.makeMovementFlags(drag, swipe);
    }

    /**
     * Moves the dragged item by a chain of adjacent swaps, so every item in between shifts by one
     * place. For example, with source 2 and target 5, the swaps (2,3), (3,4) and (4,5) carry the
     * item to index 5 and shift the old items at 3..5 down to 2..4.
     */
    public boolean onMove (RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int sourcePosition = source.getAdapterPosition();
        int targetPosition = target.getAdapterPosition();

        // A drop on index 0 is redirected to index 1, so no expression can be placed in front of
        // the add item. The adapter is also notified with the adjusted target.
        if(targetPosition == 0){
            targetPosition =1;
    }
        if (sourcePosition < targetPosition) {
            for (int i = sourcePosition; i < targetPosition; i++) {
                Collections.swap(mExpressionList, i, i + 1);
            }
        } else {
            for (int i = sourcePosition; i > targetPosition; i--) {
                Collections.swap(mExpressionList, i, i - 1);
            }
        }

        // Marks the order as changed so saveSortedExpressionsToDB will persist it. Any open popup
        // is dismissed before the adapter animates the move.
        mResort = true;
        mActivityView.dismissPopupWindow();
        mAdapterView.notifyItemMoved(sourcePosition, targetPosition);
        return true;
    }

    /**
     * Moves the selected expressions to the front of the cached list. Each one is removed and then
     * inserted at index 0 in selection order, so the last one selected ends up first: selecting A
     * then B gives [B, A, ...]. Nothing happens when the selection is empty.
     */
    public void sortExpressionListInCache () {
        if (mSelectedExpressions.size() > 0) {
            for (Expression selected : mSelectedExpressions) {
                mExpressionList.remove(selected);
            }
            for (Expression selected : mSelectedExpressions) {
                mExpressionList.add(0, selected);
            }
            // The selection is cleared and the adapter is notified with position -1 before the
            // order flag is set.
            resetSelectedExpressions();
            mResort = true;
        }
    }

    /**
     * Persists the cached order without creating new timestamps. The existing modify times are
     * collected, sorted ascending, and handed back by list position. For example, the order C(30),
     * A(10), B(20) becomes C=10, A=20, B=30: the same set of times, now following the on-screen
     * order. This runs on a worker thread.
     */
    public void saveSortedExpressionsToDB () {
        if (!mResort) {
            return;
        }

        ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
            @Override
            public void execute() {

                // The add item has modify time 0 and is not a stored expression. It is removed
                // first so that its 0 is not handed to a real expression and it is not sent to the
                // update. It also stays out of the shared cached list afterwards.
                mExpressionList.remove(mFirstExpression);   // 排序前移除添加表情按钮

                List<Long> modifyTimeList = new ArrayList<>();

                for (Expression ele : mExpressionList) {
                    modifyTimeList.add(ele.getModifyTime());    //取出原来的时间戳序列
                }

                Collections.sort(modifyTimeList);   // 时间戳从小到大排序

                for (int idx = 0; idx < modifyTimeList.size(); idx++) {
                    mExpressionList.get(idx).setModifyTime(modifyTimeList.get(idx));    // 按当前顺序重新分配时间戳
                }

                // Wraps the cached list in a new ArrayList typed as IXExpression for the update
                // request.
                UpdateExpressions.RequestValues requestValues = new UpdateExpressions.RequestValues(account, new ArrayList<IXExpression>(mExpressionList));

                // Every callback is empty, so the outcome of the update is neither reported nor
                // retried.
                UseCaseHandler.getInstance().execute(Injection.providedUpdateExpressions(mContext),
                        requestValues, 1, new UseCase.UseCaseCallback<UpdateExpressions.ResponseValue>() {
                            @Override
                            public void onSuccess (UpdateExpressions.ResponseValue response) {
                            }

                            @Override
                            public void onError (UpdateExpressions.ResponseValue response) {

                            }

                            @Override
                            public void onCancel (UpdateExpressions.ResponseValue response) {

                            }

                            @Override
                            public void onProgress(UpdateExpressions.ResponseValue responseValue) {

                            }

                            @Override
                            public void onWaiting(UpdateExpressions.ResponseValue responseValue) {

                            }

                            @Override
                            public void onPaused(UpdateExpressions.ResponseValue responseValue) {

                            }
                        });
            }
        });
    }

    public List<Expression> getExpressionList () {
        return mExpressionList;
    }

    public List<Expression> getSelectedExpressions () {
        return mSelectedExpressions;
    }

    public void init(ActivityView activityView, AdapterView adapterView) {
        mActivityView = activityView;
        mAdapterView = adapterView;
    }

    /**
     * Queries the package without its expression list. On success it removes duplicates, stores
     * the package, refreshes the count and starts the first page load. Errors and other states are
     * ignored, so mExpressionPkg stays null and no list is loaded.
     */
    public void getCustomExpressionPkg () {
        GetExpressionPkgWithoutList.RequestValues requestValues = new GetExpressionPkgWithoutList.RequestValues(account, packageId);
        UseCaseHandler.getInstance().execute(Injection.providedGetExpressionPkg(mContext), requestValues, 1,
                new UseCase.UseCaseCallback<GetExpressionPkgWithoutList.ResponseValue>() {
                    @Override
                    public void onSuccess (GetExpressionPkgWithoutList.ResponseValue responseValue) {
                        // Duplicates are cleared on the response's wrapper object before the
                        // package is taken out of it.
                        ExpressionFilterHelper.clearDuplicateExpressions(responseValue.getExpressionPkg());
                        mExpressionPkg = responseValue.getExpressionPkg().getExpressionPkg();
                        mActivityView.updateExpressionCount();
                        loadCustomExpressionList();
                    }
                    @Override
                    public void onError(GetExpressionPkgWithoutList.ResponseValue responseValue) {

                    }
                    @Override
                    public void onCancel(GetExpressionPkgWithoutList.ResponseValue responseValue) {

                    }

                    @Override
                    public void onProgress(GetExpressionPkgWithoutList.ResponseValue responseValue) {

                    }

                    @Override
                    public void onWaiting(GetExpressionPkgWithoutList.ResponseValue responseValue) {

                    }

                    @Override
                    public void onPaused(GetExpressionPkgWithoutList.ResponseValue responseValue) {

                    }


                });
    }


    /**
     * Returns the team title only when packageId is 2 and the package has loaded. Every other
     * case, including any call before the load, returns the custom expression title.
     */
    public String getPackageName () {
        if (mExpressionPkg != null) {
            if (2 == packageId) {
               return Env.getApplication().getString(R.string.title_team_expression);
            }

        }
        return Env.getApplication().getString(R.string.title_custom_expression);
    }

    /**
     * Prefers the count stored on the loaded package. Before the package loads, the cached list is
     * counted without the add item, so [add, a, b] gives 2.
     */
    public int getExpressionCount () {
        if (mExpressionPkg != null) {
            return mExpressionPkg.getExpressionCount();
        }

        if (mExpressionList == null) {
            return 0;
        }

        if (mExpressionList.contains(mFirstExpression)) {
            return mExpressionList.size() - 1;
        } else {
            return mExpressionList.size();
        }
    }

    /**
     * Full reload starting from cursor 0. It replaces the cached list with the first page, puts a
     * new add item at index 0 and resets the paging flags. It requires mExpressionPkg to be
     * loaded.
     */
    public void loadCustomExpressionList () {
        loading = true;
        mHasMoreExpressions = true;
        GetExpressions.RequestValues requestValues = new GetExpressions.RequestValues(account, mExpressionPkg.getPid(), PAGE_COUNT, 0L);
        UseCaseHandler.getInstance().execute(Injection.providedGetExpressions(mContext), requestValues, 1,
                new UseCase.UseCaseCallback<GetExpressions.ResponseValue>() {
                    @Override
                    public void onSuccess (GetExpressions.ResponseValue responseValue) {
                        ResponseGetExpressions getExpressions = responseValue.getGetExpressions();

                        // Example: a page of 30 items moves the cursor to the 30th item's modify
                        // time and allows paging. A page of 29 items, or a null list, ends paging
                        // and leaves the cursor unchanged.
                        boolean hasNoMoreExpressions = getExpressions.getList() == null || getExpressions.getList().size() < PAGE_COUNT;
                        if (!hasNoMoreExpressions) {
                            mLastItemModifyTime = getExpressions.getList().get(getExpressions.getList().size() - 1).getModifyTime();
                        }

                        List<IXExpression> expressions = getExpressions.getList();
                        // Duplicates are removed in place through the list's own iterator, so the
                        // filtered list is what gets copied into the cache below.
                        Iterator<IXExpression> iterable = expressions == null ? null : expressions.iterator();
                        ExpressionFilterHelper.clearDuplicateExpressions(iterable);

                        mExpressionList.clear();
                        // The raw cast places the returned IXExpression objects into the
                        // Expression list. It relies on the use case returning Expression
                        // instances.
                        mExpressionList.addAll((List) expressions);

                        // 插入添加表情按钮布局
                        Expression addButton = new Expression();
                        addButton.setPid(mExpressionPkg.getPid());
                        addButton.setName("add");
                        addButton.setPreviewPath(String.valueOf(R.drawable.manage_custom_expression));
                        addButton.setDynamicPath(String.valueOf(R.drawable.manage_custom_expression));
                        addButton.setWidth(0);
                        addButton.setHeight(0);
                        addButton.setMineType("png");
                        addButton.setMd5("");
                        addButton.setModifyTime(0L);
                        mExpressionList.add(0, addButton);


                        if (mExpressionList.size() > 0) {
                            mFirstExpression = mExpressionList.get(0);
                        }

                        loading = false;
                        mActivityView.updateExpressionCount();
                        mAdapterView.notifyDataSetChange();

                        // On the last page, the package's stored count is reconciled with the
                        // number of items actually loaded.
                        if (hasNoMoreExpressions) {
                            mHasMoreExpressions = false;
                            updateCustomExpressionPkg();
                        }
                    }
                    @Override
                    public void onError(GetExpressions.ResponseValue responseValue) {
                        loading = false;
                    }
                    @Override
                    public void onCancel(GetExpressions.ResponseValue responseValue) {

                    }

                    @Override
                    public void onProgress(GetExpressions.ResponseValue responseValue) {

                    }

                    @Override
                    public void onWaiting(GetExpressions.ResponseValue responseValue) {

                    }

                    @Override
                    public void onPaused(GetExpressions.ResponseValue responseValue) {

                    }
                });
    }

    /**
     * Appends the next page after mLastItemModifyTime. It does nothing while a query is in flight
     * or after the last page has arrived.
     */
    public void loadMoreCustomExpressions () {
        if (loading || !mHasMoreExpressions) {
            return;
        }

        loading = true;
        GetExpressions.RequestValues requestValues = new GetExpressions.RequestValues(account, mExpressionPkg.getPid(), PAGE_COUNT, mLastItemModifyTime);
        UseCaseHandler.getInstance().execute(Injection.providedGetExpressions(mContext), requestValues, 1,
                new UseCase.UseCaseCallback<GetExpressions.ResponseValue>() {
                    @Override
                    public void onSuccess(GetExpressions.ResponseValue responseValue) {
                        boolean hasNoMoreExpressions = responseValue.getGetExpressions().getList() == null || responseValue.getGetExpressions().getList().size() < PAGE_COUNT;
                        if (!hasNoMoreExpressions) {
                            mLastItemModifyTime = responseValue.getGetExpressions().getList().get(responseValue.getGetExpressions().getList().size() - 1).getModifyTime();
                        }

                        ResponseGetExpressions getExpressions = responseValue.getGetExpressions();

                        // The new page is merged into a copy of the current list, add item
                        // included, and duplicates are removed across the whole merged list. This
                        // drops items in the new page that are already cached before the cache is
                        // replaced.
                        List<IXExpression> all = new ArrayList<>(mExpressionList);

                        all.addAll(getExpressions.getList());

                        Iterator<IXExpression> iterator = all.iterator();

                        ExpressionFilterHelper.clearDuplicateExpressions(iterator);

                        mExpressionList.clear();
                        mExpressionList.addAll((List) all);

                        // The loading flag is cleared before the views refresh, so a
                        // scroll-triggered loadMoreCustomExpressions from the refresh is not
                        // blocked.
                        loading = false;
                        mActivityView.updateExpressionCount();
                        mAdapterView.notifyDataSetChange();

                        if (hasNoMoreExpressions) {
                            mHasMoreExpressions = false;
                            updateCustomExpressionPkg();
                        }
                    }

                    @Override
                    public void onError(GetExpressions.ResponseValue responseValue) {
                        loading = false;
                    }

                    @Override
                    public void onCancel(GetExpressions.ResponseValue responseValue) {

                    }

                    @Override
                    public void onProgress(GetExpressions.ResponseValue responseValue) {

                    }

                    @Override
                    public void onWaiting(GetExpressions.ResponseValue responseValue) {

                    }

                    @Override
                    public void onPaused(GetExpressions.ResponseValue responseValue) {

                    }


                });
    }

    /**
     * Management mode drops the add item by identity. Leaving management mode puts it back at
     * index 0 unless it is already there. Before the first load, mFirstExpression is null and the
     * call has no effect.
     */
    public void setManagementMode (boolean isManagementMode) {
        if (mFirstExpression != null) {
            if (isManagementMode) {
                mExpressionList.remove(mFirstExpression);
            } else {
                if (mExpressionList.size() == 0 || mExpressionList.get(0) != mFirstExpression) {
                    mExpressionList.add(0, mFirstExpression);
                }
            }
            mAdapterView.notifyDataSetChange();
        }
    }

    /**
     * On teardown, the loaded package is passed to RoamCenter.lazyCheckRoamPackage. Nothing
     * happens if the package never loaded.
     */
    public void onDestory () {
        if(mExpressionPkg != null) {
            RoamCenter.getInstance().lazyCheckRoamPackage(account, mExpressionPkg);
        }
    }
    /**
     * Toggles the item at the given adapter position in or out of the selection. Both contains and
     * remove go by Expression.equals. The position indexes the current list, so it counts the add
     * item when that item is present.
     */
    public void setSelectState (int position) {
        Expression expression = mExpressionList.get(position);
        if (mSelectedExpressions.contains(expression)) {
            mSelectedExpressions.remove(expression);
        } else {
            mSelectedExpressions.add(expression);
        }
        mAdapterView.updateSelectedExpressions(mSelectedExpressions, position);
    }

    /**
     * Removes the selected items from the cached list at once, before the store reports back. On
     * error only the selection is cleared; the removed items are not put back.
     */
    public void deleteExpressions () {
        if (mSelectedExpressions.size() > 0) {
            for (Expression expression : mSelectedExpressions) {
                mExpressionList.remove(expression);
            }

            DeleteExpressions.RequestValues requestValues = new DeleteExpressions.RequestValues(account, (List) mSelectedExpressions);

            UseCaseHandler.getInstance().execute(Injection.providedDeleteExpressions(mContext), requestValues, 1,
                    new UseCase.UseCaseCallback<DeleteExpressions.ResponseValue>() {
                        @Override
                        public void onSuccess(DeleteExpressions.ResponseValue responseValue) {
                            // The stored count drops by the size of the selection. This works only
                            // because the selection is cleared after this line, not before it.
                            mExpressionPkg.setExpressionCount(mExpressionPkg.getExpressionCount() - mSelectedExpressions.size());

                            mActivityView.updateExpressionCount();
                            resetSelectedExpressions();
                            toast(mContext.getResources().getString(R.string.aliyw_expression_has_deleted));
                        }

                        @Override
                        public void onError(DeleteExpressions.ResponseValue responseValue) {
                            resetSelectedExpressions();
                        }

                        @Override
                        public void onCancel(DeleteExpressions.ResponseValue responseValue) {

                        }

                        @Override
                        public void onProgress(DeleteExpressions.ResponseValue responseValue) {

                        }

                        @Override
                        public void onWaiting(DeleteExpressions.ResponseValue responseValue) {

                        }

                        @Override
                        public void onPaused(DeleteExpressions.ResponseValue responseValue) {

                        }
                    });
        }
    }

    /**
     * Position -1 tells the adapter that no single item triggered the change.
     */
    private void resetSelectedExpressions () {
        mSelectedExpressions.clear();
        mAdapterView.updateSelectedExpressions(mSelectedExpressions, -1);
    }

    /**
     * Posts the toast to the UI thread, so it can be called from worker threads and use case
     * callbacks.
     */
    private void toast (final String message) {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                TBToast.makeText(mContext, message, 0L).show();
            }
        });

    }

    /**
     * Brings the package's stored count into line with the cached list, excluding the add item.
     * For example, a list of add plus 12 items against a stored count of 15 writes 12. When the
     * two already match, nothing is refreshed or written.
     */
    private void updateCustomExpressionPkg () {
        int count = mExpressionList.size();
        if (mExpressionList.contains(mFirstExpression)) {
            count--;
        }

        if (mExpressionPkg.getExpressionCount().intValue() == count) {
            return;
        }

        mExpressionPkg.setExpressionCount(count);

        // The count on screen is refreshed before the store update is queued. The store result is
        // ignored.
        mActivityView.updateExpressionCount();

        mExpressionPkg.setExpressionCount(count);    // remove the first item - add
        final List<ExpressionPkg> expressionPkgs = new ArrayList<>();
        expressionPkgs.add(mExpressionPkg);

        UpdateExpressionPkgs.RequestValues requestValues = new UpdateExpressionPkgs.RequestValues(account, expressionPkgs);
        UseCaseHandler.getInstance().execute(Injection.providedUpdateExpressionPkgs(mContext), requestValues, 1,
                new UseCase.UseCaseCallback<UpdateExpressionPkgs.ResponseValue>() {
                    @Override
                    public void onSuccess(UpdateExpressionPkgs.ResponseValue responseValue) {
                    }


                    @Override
                    public void onError(UpdateExpressionPkgs.ResponseValue responseValue) {

                    }

                    @Override
                    public void onCancel(UpdateExpressionPkgs.ResponseValue responseValue) {

                    }

                    @Override
                    public void onProgress(UpdateExpressionPkgs.ResponseValue responseValue) {

                    }

                    @Override
                    public void onWaiting(UpdateExpressionPkgs.ResponseValue responseValue) {

                    }

                    @Override
                    public void onPaused(UpdateExpressionPkgs.ResponseValue responseValue) {

                    }


                });
    }

    /**
     * Imports picked images on a worker thread, one at a time. For each image it finds a readable
     * file, decodes its size and MIME type, normalises the format, copies the file into the custom
     * expression folder, builds an Expression and passes it to uploadAndSave. The progress bar is
     * shown first and dismissed on the UI thread after the loop. A null or empty input does
     * nothing.
     */
    @SuppressLint("LongLogTag")
    public void saveLocalPicsAsExpressions (final List<ImageItem> imageItems) {

        if (imageItems != null && imageItems.size() > 0) {
            mActivityView.showProgressBar(0);

            ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {

                @SuppressLint("StringFormatMatches")
                @Override
                public void execute() {
                    final List<Expression> expressions = new ArrayList<>();
                    final List<Expression> successExpressions = new ArrayList<>();
                    final AtomicInteger successExpressionSize = new AtomicInteger();
                    // Consecutive modify times are handed out ending at the current time. For
                    // example, 3 images at time 1000 get 998, 999 and 1000. Only images that are
                    // copied use up a value.
                    long modifyTime = System.currentTimeMillis() - imageItems.size() + 1;
                    //无网时直接提示
                    if (!NetworkUtil.isNetworkAvailable()) {
                        UIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mActivityView.dismissProgressBar();
                            }
                        });
                        toast(mContext.getString(R.string.no_network));
                    } else {
                        for (ImageItem imageItem : imageItems) {
                            String fromPath = imageItem.getImagePath();
                            File file = new File(fromPath);
                            // A missing or unreadable source is first copied with
                            // ThumbnailUtils.copyImage, and that copy is used instead.
                            if (!file.exists() || !file.canRead()) {
                                fromPath = ThumbnailUtils.copyImage(fromPath);
                                file = new File(fromPath);
                            }
                            // The target keeps the source file's name, so two sources with the
                            // same name map to the same target path.
                            String toPath = getCustomExpressionPath() + File.separator + file.getName();

                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // Bounds-only decoding reads the width, height and MIME type without
                            // loading pixels. A non-positive width or height means the file did
                            // not decode, and the image is skipped.
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(fromPath, options);
                            if (options.outWidth <= 0 || options.outHeight <= 0) {
                                Log.e("BaseRunnable", "文件宽高无效!");
                                continue;
                            }
                            String suffixType = options.outMimeType;
                            MessageLog.e("image mime type -> ", suffixType);
                            if (null!= suffixType){
                                // A MIME type such as "image/png" becomes "png". A null value, or
                                // one that does not split into exactly two parts, becomes empty,
                                // which passes the check only if the table has an "all" key.
                                String[] strings = suffixType.split("/");
                                if (strings.length == 2){
                                    suffixType = strings[1].toLowerCase();
                                }else {
                                    suffixType = "";
                                }
                            }else {
                                suffixType = "";
                            }
                            String config = ConfigCenterManager.getBusinessConfig(KEY_DEGRADE_IMAGE_FORMAT_CHECK, "0");
                            if(!"1".equals(config)) {
                                // The allowed-type table comes from cached config, falling back to
                                // the inline default. An "all" key allows every type. For any
                                // other type, conversion to JPEG is tried. On success, the later
                                // steps use the converted file and "image/jpeg"; on failure, the
                                // original file is kept.
                                JSONObject authObject = OrangeConfigCacheUtil.getCachedJSONConfig("ALLOW_IMAGE_TYPE"
                                        , "{\"jpg\":1,\"gif\":1,\"png\":1,\"bmp\":1,\"apng\":1,\"jpeg\":1}");
                                if (authObject.getInteger("all") == null && authObject.getInteger(suffixType) == null) {
                                    MessageLog.e("BaseRunnable", options.outMimeType + " is not supported for image space");
                                    String outPath = ImageUtil.ofConvertJpgPath(fromPath);
                                    boolean result = false;
                                    result = ImageUtil.convertToJpg(fromPath, outPath,false);
                                    if (result) {
                                        MessageLog.e("BaseRunnable", options.outMimeType + " converted to jpg success !!!");
                                        file = new File(outPath);
                                        options.outMimeType = "image/jpeg";
                                        fromPath = outPath;
                                    }
                                }
                            }
                            File toFile = new File(toPath);
                            // A target file that already exists is reused as it is, without
                            // copying.
                            if (toFile.exists() || WXFileTools.copyFile(file, toFile)) {
                                String name = WXUtil.getMD5Value(file.getName());
                                String type = fromPath.substring(fromPath.lastIndexOf(".") +1);

                                Expression expression = new Expression();
                                expression.setPid(mExpressionPkg.getPid());

                                // Both the name and the MD5 are set to the hash of the copied
                                // file, so identical image content gets the same identity for the
                                // existence check.
                                String md5 = WXUtil.getFileMd5Hash(toPath);

                                expression.setName(md5);
                                expression.setMd5(md5);
                                expression.setDynamicPath(toPath);
                                expression.setPreviewPath(toPath);
                                expression.setWidth(options.outWidth);
                                expression.setHeight(options.outHeight);
                                expression.setStatus(2);
                                // The MIME type is mapped to gif (any type containing "gif"), png
                                // or jpg. Any other MIME type leaves the expression's type unset.
                                if (!TextUtils.isEmpty(options.outMimeType)&& options.outMimeType.contains("gif")) {
                                    expression.setMineType("gif");
                                } else if ( TextUtils.equals("image/png", options.outMimeType)) {
                                    expression.setMineType("png");
                                } else if ( TextUtils.equals("image/jpeg", options.outMimeType)) {
                                    expression.setMineType("jpg");
                                }
                                expression.setModifyTime(modifyTime++);
                                expressions.add(expression);

                                // Upload and insertion are handed off per image. Only a successful
                                // insert increments the shared success counter.
                                uploadAndSave(expression, successExpressionSize, successExpressions);
                            } else {
                                Log.e("BaseRunnable", "拷贝文件失败!");
                            }
                        }
                        UIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mActivityView.dismissProgressBar();
                            }
                        });
                        //提示上传状态
                        if (successExpressionSize.get() == imageItems.size()) {

                            toast(String.format(mContext.getString(R.string.aliyw_expression_expression_add_successed), successExpressionSize.get()));
                        }else if (successExpressionSize.get() == 0) {
                            toast(String.format(mContext.getString(R.string.aliyw_expression_expression_add_failed), imageItems.size()));
                        } else {
                            toast(String.format(mContext.getString(R.string.add_expression_suc_fail_count), successExpressionSize.get(), (imageItems.size() - successExpressionSize.get())));
                        }
                    }
                }
            });
        }
    }


    /**
     * Checks whether the expression already exists. If it does not, the file is uploaded and this
     * callback's thread blocks until the upload listener finishes. The expression is then inserted
     * when its path hash no longer matches the local MD5.
     */
    private void uploadAndSave(final Expression expression, final AtomicInteger successExpressionSize, final List<Expression> successExpressions) {
        List<IXExpression> nExpressions = new ArrayList<>();
        nExpressions.add(expression);

        //上传前确认表情是否已存在
        ExistExpressions.RequestValues requestValues = new ExistExpressions.RequestValues(account, nExpressions);
        UseCaseHandler.getInstance().execute(Injection.providedExistExpressions(mContext), requestValues, 3, new UseCase.UseCaseCallback<ExistExpressions.ResponseValue>() {
            @Override
            public void onCancel(ExistExpressions.ResponseValue mResponseValue) {

            }

            @Override
            public void onSuccess(ExistExpressions.ResponseValue mResponseValue) {
                // A null response, or one without a payload, is handled the same way as an
                // existing expression: a toast is shown and nothing is uploaded.
                if (mResponseValue ==null || mResponseValue.getResponseExistExpressions() ==null || mResponseValue.getResponseExistExpressions().isExist()){
                    toast(mContext.getString(R.string.expression_already_exist));
                    return;
                }
                // The latch turns the asynchronous upload into a wait, so the expression's paths
                // are updated before the MD5 comparison below. Every listener branch counts it
                // down.
                final CountDownLatch latch = new CountDownLatch(1);
                fileSyncProvider.uploadFile(FileSyncProvider.FileUploadType.UPLOAD_TYPE_EXPRESSION, expression.getDynamicPath(), new FileUpdateListener() {

                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        toast(mContext.getString(R.string.expression_already_exist));
                        latch.countDown();
                    }

                    @Override
                    public void onFinish(String result, Map<String, Object> objectMap) {
                        if (TextUtils.isEmpty(result)) {
                            toast(mContext.getString(R.string.upload_fail));
                            latch.countDown();
                            return;
                        }
                        //在url上附加宽高、后缀和md5
                        try {
                            // On success, width, height, suffix and md5 are appended as query
                            // parameters to the returned URL. If building the URI throws, the
                            // plain result string is used.
                            Uri uri = Uri.parse(result);
                            Uri.Builder builder = uri.buildUpon();
                            builder.appendQueryParameter("width", String.valueOf(expression.getWidth()));
                            builder.appendQueryParameter("height", String.valueOf(expression.getHeight()));
                            builder.appendQueryParameter("suffix", expression.getMineType());
                            builder.appendQueryParameter("md5", expression.getMd5());
                            uri = builder.build();
                            result = uri.toString();
                        } catch (Exception e) {
                            //ignore
                        }
                        // From here on, both paths hold the remote URL instead of the local copy.
                        expression.setDynamicPath(result);
                        expression.setPreviewPath(result);
                        latch.countDown();
                    }
                }, new HashMap<String, Object>(), account.getIdentity());
                try {
                    // After the 10-minute limit, or an interrupt, the code carries on with
                    // whatever paths the expression has. The interrupt is swallowed.
                    latch.await(10, TimeUnit.MINUTES); // 最多等待10分钟
                } catch (InterruptedException e) {
                }

                // If the upload did not replace the path, it still names the local copy, whose
                // hash equals the stored MD5, so nothing is inserted. Only a changed path leads to
                // the insert.
                String newServerMd5 = WXUtil.getFileMd5Hash(expression.getDynamicPath());
                if (!TextUtils.equals(newServerMd5, expression.getMd5())) {
                    insertExpressions(expression, successExpressionSize, successExpressions);
                }
            }

            @Override
            public void onError(ExistExpressions.ResponseValue mResponseValue) {

            }

            @Override
            public void onProgress(ExistExpressions.ResponseValue responseValue) {

            }

            @Override
            public void onWaiting(ExistExpressions.ResponseValue responseValue) {

            }

            @Override
            public void onPaused(ExistExpressions.ResponseValue responseValue) {

            }
        });

    }




    /**
     * Custom expressions live under expression/custom in the app's disk cache folder named
     * "storage".
     */
    private String getCustomExpressionPath() {
        return FileUtil.getDiskCacheDir(Env.getApplication(),"storage") + "/expression/custom";
    }

    /**
     * Stores one uploaded expression. On success it bumps the shared counter from the callback
     * thread. It then updates the package count, appends the item to the cached list and refreshes
     * the views on the UI thread.
     */
    private void insertExpressions(final Expression expression , final AtomicInteger successExpressionSize, final List<Expression> successExpressions) {

        final List<IXExpression> expressionList = new ArrayList<>();

        expressionList.add(expression);

        InsertExpressions.RequestValues requestValues = new InsertExpressions.RequestValues(account, expressionList);
        UseCaseHandler.getInstance().execute(Injection.providedInsertExpressions(mContext), requestValues, 3,
                new UseCase.UseCaseCallback<InsertExpressions.ResponseValue>() {
                    @Override
                    public void onSuccess(InsertExpressions.ResponseValue responseValue) {
                        successExpressionSize.incrementAndGet();
                        UIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mExpressionPkg.setExpressionCount(mExpressionPkg.getExpressionCount() + expressionList.size());

                                // New items go to the end of the cached list, after any items
                                // already loaded.
                                mExpressionList.addAll((List) expressionList);

                                mActivityView.updateExpressionCount();
                                mAdapterView.notifyDataSetChange();

                                // While the list, add item included, holds fewer than 30 entries,
                                // paging is marked finished and the stored count is reconciled
                                // with the list.
                                if (mExpressionList.size() < PAGE_COUNT) {
                                mHasMoreExpressions = false;
                                updateCustomExpressionPkg();
                                }

                                successExpressions.add(expression);
                            }
                        });
                    }


                    @Override
                    public void onError(InsertExpressions.ResponseValue responseValue) {
                        // Shows the error description returned by the insert use case.
                        toast(responseValue.getResponseInsertExpressions().getmErrorDes());
                    }

                    @Override
                    public void onCancel(InsertExpressions.ResponseValue responseValue) {

                    }

                    @Override
                    public void onProgress(InsertExpressions.ResponseValue responseValue) {

                    }

                    @Override
                    public void onWaiting(InsertExpressions.ResponseValue responseValue) {

                    }

                    @Override
                    public void onPaused(InsertExpressions.ResponseValue mResponseValue) {

                    }
                });
    }

}
