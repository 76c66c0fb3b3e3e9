/*
 * Runs the screen that manages a user's downloaded expression packages. It loads the list through
 * a use case and drops packages whose pid is 1 or 2. The user can delete one package, or drag rows
 * to reorder them and save that order. The order is saved by handing the packages' sorted modify
 * times back out by position. Two pieces of state are shared by every handler: mExpressionPkgs,
 * the list the adapter displays, and mStatus, which picks the row buttons and the sort-button
 * behaviour. Call initView before any handler, because they all use mView, mAdapterView and the
 * cached colours; onCreate then starts the first load.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgmanage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.Injection;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.XExpressionPkgKitImpl;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseGetAllExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCase;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCaseHandler;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressionpkgs.pkg.DeleteExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressionpkgs.pkg.GetAllExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressionpkgs.pkg.UpdateExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ActivityUtils;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ExpressionPkgManager;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.Utils;
import com.taobao.message.chat.component.expression.oldwangxin.roam.RoamCenter;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.UserTrackProvider;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class ExpressionPkgsManagerPresenter {
    /**
     * INIT is the starting mode. SORT is set when sort mode is entered and SORT_ING once a drag
     * has started by long press. DELETE is set after a successful save and DELETE_ING after a
     * successful delete. Only the two SORT values show slide handles instead of delete buttons.
     */
    public static final int INIT_STATUS = 0;
    public static final int DELETE_STATUS = 1;
    public static final int SORT_STATUS = 2;
    public static final int SORT_ING_STATUS = 3;
    public static final int DELETE_ING_STATUS = 4;

    /**
     * Read by onBindViewHolder, handleSortBtnClick and handleDragableContentLongClick to decide
     * what the rows and buttons do.
     */
    private int mStatus = INIT_STATUS;
    private AdapterView mAdapterView;
    private View mView;

    /**
     * This same instance is handed to the adapter through getmExpressionPkgs, so every change to
     * it here is followed by a notify call on mAdapterView.
     */
    private ArrayList<ExpressionPkg> mExpressionPkgs = new ArrayList<>();

    private final UseCaseHandler mUseCaseHandler;

    private Account account;
    /**
     * These colours stay 0 until initView resolves them from resources.
     */
    private int colorWhite;

    private int halfColorWhite;
    private int colorGray;
    private int colorBlue;
    private int colorOrange;

    private UserTrackProvider userTrackProvider;

    public ExpressionPkgsManagerPresenter(UseCaseHandler useCaseHandler, Account account) {
        // Fails fast on a null handler, because every load, delete and save goes through it.
        mUseCaseHandler = ActivityUtils.checkNotNull(useCaseHandler, "usecaseHandler cannot be null");
        this.account = account;
        initUserTrackProvider();
    }

    private void initUserTrackProvider() {
        // If no provider is configured, an empty anonymous provider is put in its place. The
        // ctrlClick calls in the click handlers then need no null check.
        userTrackProvider = ConfigManager.getInstance().getUserTrackProvider();
        if (userTrackProvider == null) {
            userTrackProvider = new UserTrackProvider() {
                @Override
                public void enterPage(Activity activity, String s) {

                }

                @Override
                public void leavePage(Activity activity) {

                }

                @Override
                public void ctrlClick(String s, String s1) {

                }

                @Override
                public void ctrlClick(String s, String s1, Map<String, String> map) {

                }
            };
        }
    }

    /**
     * Called when a drag ends. It resets the dragged row to plain white and redraws the dividers
     * so that only the last attached child shows the long line. It iterates child views, not
     * adapter positions, so it only covers rows currently on screen.
     */
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        viewHolder.itemView.setBackgroundColor(colorWhite);
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            if (i == recyclerView.getChildCount() - 1) {
                mAdapterView.showLongLine(recyclerView.getChildViewHolder(recyclerView.getChildAt(i)));
            } else {
                mAdapterView.hideLongLine(recyclerView.getChildViewHolder(recyclerView.getChildAt(i)));
            }
        }
    }

    /**
     * Drag is allowed only up and down, and only under a LinearLayoutManager. Swipe flags are
     * always 0, so rows can never be swiped away.
     */
    public int getgetMovementFlags(ItemTouchHelper.Callback callback, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = 0;
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        } else {
            dragFlags = 0;
        }
        int swipeFlags = 0;
        return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
    }

    public void handleDeleteClick(final int position) {
        userTrackProvider.ctrlClick("Expression_ExpressionShop_Delete", "");
        mView.showLoadingLayout();
        // tempRes is only a scratch copy. The package is picked from it so mExpressionPkgs stays
        // unchanged until the server confirms the delete.
        tempRes.clear();
        tempRes.addAll(mExpressionPkgs);
        // An out-of-range position throws here, before the loading layout is hidden or any request
        // is sent.
        ExpressionPkg expressionPkg = tempRes.remove(position);
        ArrayList<ExpressionPkg> expressionPkgs = new ArrayList<>();
        expressionPkgs.add(expressionPkg);
        DeleteExpressionPkgs.RequestValues requestValues = new DeleteExpressionPkgs.RequestValues(account, expressionPkgs);
        UseCase<DeleteExpressionPkgs.RequestValues, DeleteExpressionPkgs.ResponseValue>
                deleteExpressionPkgs = Injection.providedDeleteExpressionPkgs(mView.getContext().getApplicationContext());
        mUseCaseHandler.execute(deleteExpressionPkgs, requestValues, 1,
                new UseCase.UseCaseCallback<DeleteExpressionPkgs.ResponseValue>() {
                    @Override
                    public void onSuccess(DeleteExpressionPkgs.ResponseValue response) {
                        // DELETE_ING renders like INIT in onBindViewHolder: delete buttons are
                        // shown and no animation plays.
                        mStatus = DELETE_ING_STATUS;
                        // The same position index is removed from the live list, so the list is
                        // expected to keep its order while the request is in flight.
                        mExpressionPkgs.remove(position); // 删除已经下载好的列表
                        mAdapterView.notifyDatasetChange();
                        mView.hideLoadingLayout();
                    }

                    @Override
                    public void onError(DeleteExpressionPkgs.ResponseValue error) {
                        // On failure the list is left as it was and only a toast is shown.
                        Utils.showShort(mView.getContext(), mView.getContext().getString(R.string.delete_expression_fail));
                        mView.hideLoadingLayout();
                    }

                    @Override
                    public void onProgress(DeleteExpressionPkgs.ResponseValue responseValue) { }

                    @Override
                    public void onPaused(DeleteExpressionPkgs.ResponseValue responseValue) { }

                    @Override
                    public void onCancel(DeleteExpressionPkgs.ResponseValue responseValue) { }

                    @Override
                    public void onWaiting(DeleteExpressionPkgs.ResponseValue requestValues) { }
                });

    }

    /**
     * @return 是否执行了长按事件
     */
    public boolean handleDragableContentLongClick(ExpressionPkgsManagerAdapter.ViewHolder viewHolder) {
        // A long press only starts a drag in sort mode. Returning false elsewhere reports that the
        // long click was not handled.
        if (mStatus != SORT_STATUS && mStatus != SORT_ING_STATUS) {
            return false;
        }
        mStatus = SORT_ING_STATUS;
        mView.vibrate(200);
        mView.startDrag(viewHolder);
        return true;
    }

    /**
     * Scratch buffer reused by handleDeleteClick. It is cleared and refilled on every delete.
     */
    ArrayList<ExpressionPkg> tempRes = new ArrayList<>();

    public void handleGotoDownloadBtnClick() {
        // The screen is finished first, then the store activity is started with the same context.
        // The account is passed under EXTRA_USER_CONTEXT_KEY.
        mView.finish();
        Intent intent = new XExpressionPkgKitImpl().getExpressionPkgStoreActivityIntent(mView.getContext());
        intent.putExtra("EXTRA_USER_CONTEXT_KEY", account);
        IntentPackageAdapter.startActivity(mView.getContext(), intent);

    }

    public void handleSortBtnClick() {
        // The button toggles. From any non-sort status it enters SORT mode. From SORT or SORT_ING
        // it saves the order, and mStatus stays unchanged until that save succeeds.
        if (mStatus != SORT_ING_STATUS && mStatus != SORT_STATUS) {
            userTrackProvider.ctrlClick("Expression_ExpressionShop_Sort", "");
            mStatus = SORT_STATUS;
            mView.sortBtnSetText(mView.getContext().getString(R.string.aliyw_expression_complete));
            // The text colour follows Utils.isTB: orange when it returns true, white otherwise.
            if (Utils.isTB()) {
                mView.sortBtnSetTextColor(colorOrange);
            }else {
                mView.sortBtnSetTextColor(colorWhite);
            }
            mView.firstTipSetText(mView.getContext().getString(R.string.aliyw_expression_has_download_for_expression_and_long_press_can_move));
            // A full rebind makes onBindViewHolder swap the delete buttons for slide handles and
            // animate them in.
            mAdapterView.notifyDatasetChange();
        } else {
            saveUserExpressionPkgs();
        }
    }

    public void initView(View view, AdapterView adapterView) {
        mView = view;
        mAdapterView = adapterView;
        // Colours are resolved once here and reused by the click and drag handlers. colorGray
        // depends on Utils.isTB.
        colorWhite = ContextCompat.getColor(view.getContext(), R.color.aliwx_white);
        halfColorWhite = ContextCompat.getColor(view.getContext(), R.color.ex_ddffffff);
        if (Utils.isTB()) {
            colorGray = ContextCompat.getColor(view.getContext(), R.color.L);
        }else {
            colorGray = ContextCompat.getColor(view.getContext(), R.color.ex_5f646e);
        }
        colorBlue = ContextCompat.getColor(view.getContext(), R.color.ex_3089dc);
        colorOrange = ContextCompat.getColor(view.getContext(), R.color.alimp_O_orange_light);
    }

    public void loadUserExpressionPkgs() {
        mView.showLoadingLayout();
        GetAllExpressionPkgs.RequestValues requestValues = new GetAllExpressionPkgs.RequestValues(account);
        UseCase<GetAllExpressionPkgs.RequestValues, GetAllExpressionPkgs.ResponseValue>
                getExpressionPkgs = Injection.providedGetAllExpressionPkgs(mView.getContext().getApplicationContext());
        mUseCaseHandler.execute(getExpressionPkgs, requestValues, 1,
                new UseCase.UseCaseCallback<GetAllExpressionPkgs.ResponseValue>() {
                    @Override
                    public void onSuccess(GetAllExpressionPkgs.ResponseValue response) {
                        mView.hideLoadingLayout();
                        ResponseGetAllExpressionPkgs responseGetAllExpressionPkgs = response.getResponseGetAllExpressionPkgs();
                        // A response whose userId differs from the account's lid is dropped. The
                        // loading layout is already hidden and the previous list stays on screen.
                        if (!account.getLid().equals(responseGetAllExpressionPkgs.userId)) {
                            return;
                        }
                        // The list is replaced, not merged, so reloading never duplicates entries.
                        mExpressionPkgs.clear();


                        mExpressionPkgs.addAll(responseGetAllExpressionPkgs.getExpressionPkgs());

                        // 移除 pid=1 和 pid=2 的表情包
                        ArrayList<ExpressionPkg> magicboxExpPkg = new ArrayList<>();
                        // Matches are gathered first and removed afterwards with removeAll. This
                        // avoids shifting indices while the index loop is still running.
                        for (int i = 0; i < mExpressionPkgs.size(); i++) {
                            ExpressionPkg pkg = mExpressionPkgs.get(i);
                            if(pkg.getPid().longValue() == 1l || pkg.getPid().longValue() == 2l){
                                magicboxExpPkg.add(pkg);
                            }
                        }

                        mExpressionPkgs.removeAll(magicboxExpPkg);

                        // An empty result shows the empty layout, but the adapter is still
                        // notified so stale rows disappear.
                        if (mExpressionPkgs.isEmpty()) {
                            mView.showNoExpressionLayout();
                        }
                        mAdapterView.notifyDatasetChange();
                    }

                    @Override
                    public void onError(GetAllExpressionPkgs.ResponseValue error) {
                        // A failed load only hides the loading layout and keeps whatever list was
                        // shown before.
                        mView.hideLoadingLayout();
                    }

                    @Override
                    public void onProgress(GetAllExpressionPkgs.ResponseValue responseValue) { }

                    @Override
                    public void onPaused(GetAllExpressionPkgs.ResponseValue responseValue) { }

                    @Override
                    public void onCancel(GetAllExpressionPkgs.ResponseValue responseValue) { }

                    @Override
                    public void onWaiting(GetAllExpressionPkgs.ResponseValue requestValues) { }
                });
    }

    public void onBindViewHolder(ExpressionPkgsManagerAdapter.ViewHolder viewHolder) {
        // Sort modes show the slide handle and hide delete; every other status does the reverse.
        // The animation runs only in SORT (handles slide in) or DELETE (handles slide out after a
        // save). For example, SORT_ING keeps handles visible without replaying the animation on
        // each rebind during a drag.
        if (mStatus == SORT_STATUS || mStatus == SORT_ING_STATUS) {
            mAdapterView.showSlideBtn(viewHolder);
            mAdapterView.hideDeleteBtn(viewHolder);
        } else {
            mAdapterView.hideSlideBtn(viewHolder);
            mAdapterView.showDeleteBtn(viewHolder);
        }
        if (mStatus == SORT_STATUS) {
            mAdapterView.animateShowSlideBtn(viewHolder);
        }
        if (mStatus == DELETE_STATUS) {
            mAdapterView.animateHideSlideBtn(viewHolder);
        }
    }

    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder target) {
        int fromPos = from.getAdapterPosition();
        int toPos = target.getAdapterPosition();

        // Adjacent swaps shift the dragged item one step at a time. Moving from 1 to 4 swaps
        // (1,2), (2,3), (3,4). The item ends at 4 and the former items 2 to 4 each move up one,
        // the same result as remove-then-insert. The method always returns true, so every move is
        // accepted.
        if (fromPos < toPos) {
            for (int i = fromPos; i < toPos; i++) {
                Collections.swap(mExpressionPkgs, i, i + 1);
            }
        } else {
            for (int i = fromPos; i > toPos; i--) {
                Collections.swap(mExpressionPkgs, i, i - 1);
            }
        }
        mAdapterView.notifyItemMoved(fromPos, toPos);
        return true;
    }

    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // ItemTouchHelper passes a null holder when a drag finishes. That case returns here, and
        // clearView restores the dragged row instead.
        if (viewHolder == null) {
            return;
        }
        // Any active drag or swipe tints the row semi-transparent white; idle restores plain
        // white.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            viewHolder.itemView.setBackgroundColor(halfColorWhite);
        } else {
            viewHolder.itemView.setBackgroundColor(colorWhite);
        }
    }

    //保存用户自定义的表情包排序
    public void saveUserExpressionPkgs() {
        mView.showLoadingLayout();
        // The modify-time rewrite runs on the shared thread pool rather than the calling thread.
        ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
            @Override
            public void execute() {
                // The existing modify times are collected, sorted ascending and handed back by
                // list position, so the top row gets the smallest time. Example: rows A, B, C with
                // times 30, 10, 20 become A=10, B=20, C=30. The same set of times is kept and only
                // their assignment follows the new order.
                ArrayList<Long> times = new ArrayList<>();
                for (int i = 0; i < mExpressionPkgs.size(); i++) {
                    times.add(mExpressionPkgs.get(i).getModifyTime());
                }
                Collections.sort(times);
                for (int i = 0; i < times.size(); i++) {
                    mExpressionPkgs.get(i).setModifyTime(times.get(i));
                }

                // The live list itself, with its rewritten times, is passed to the update use
                // case.
                UpdateExpressionPkgs.RequestValues requestValues = new UpdateExpressionPkgs.RequestValues(account, mExpressionPkgs);
                UseCase<UpdateExpressionPkgs.RequestValues, UpdateExpressionPkgs.ResponseValue> updateExpressionPkgs = Injection.providedUpdateExpressionPkgs(mView.getContext().getApplicationContext());
                mUseCaseHandler.execute(updateExpressionPkgs, requestValues, 1,
                        new UseCase.UseCaseCallback<UpdateExpressionPkgs.ResponseValue>() {
                            @Override
                            public void onSuccess(UpdateExpressionPkgs.ResponseValue response) {
                                // Success returns to DELETE status, so the rebind below plays the
                                // slide-handle hide animation. The button is reset to the sort
                                // label, in gray or white depending on Utils.isTB.
                                mStatus = DELETE_STATUS;
                                mView.sortBtnSetText(mView.getContext().getString(R.string.aliyw_expression_sort));
                                if (Utils.isTB()) {
                                    mView.sortBtnSetTextColor(colorGray);
                                }else {
                                    mView.sortBtnSetTextColor(colorWhite);
                                }
                                mView.firstTipSetText(mView.getContext().getString(R.string.aliyw_expression_has_download_for_expression_and_long_press_can_move));
                                mView.hideLoadingLayout();
                                mAdapterView.notifyDatasetChange();
                            }

                            @Override
                            public void onError(UpdateExpressionPkgs.ResponseValue error) {
                                // On failure mStatus stays in sort mode so the user can retry. The
                                // in-memory modify times have already been rewritten by then.
                                Utils.showShort(mView.getContext(), mView.getContext().getString(R.string.aliyw_expression_sort_and_failed));
                                mView.hideLoadingLayout();
                            }

                            @Override
                            public void onProgress(UpdateExpressionPkgs.ResponseValue responseValue) { }

                            @Override
                            public void onPaused(UpdateExpressionPkgs.ResponseValue responseValue) { }

                            @Override
                            public void onCancel(UpdateExpressionPkgs.ResponseValue responseValue) { }

                            @Override
                            public void onWaiting(UpdateExpressionPkgs.ResponseValue requestValues) { }
                        });
            }
        });
    }

    public int getDownloadButtonBackgroundColorId() {
        // Both resource getters delegate to the customizer held by ExpressionPkgManager, so the
        // host app decides these ids.
        return ExpressionPkgManager.getInstance().getExpressionPkgCustomizer().getDownloadButtonBackgroundColorResId();
    }

    public int getEmptyImageResId() {
        return ExpressionPkgManager.getInstance().getExpressionPkgCustomizer().getManageActivityEmptyImageResId();
    }

    public ArrayList<ExpressionPkg> getmExpressionPkgs() {
        // Returns the field itself, so changes made by the presenter are visible to the adapter
        // without copying.
        return mExpressionPkgs;
    }

    public void handleBackBtnClick() {
        mView.finish();
    }

    public void onCreate() {
        // The only lifecycle start hook; it triggers the first load, so initView must already have
        // run.
        loadUserExpressionPkgs();
    }

    public void onDestroy() {
        // The account is handed to RoamCenter.lazyCheckRoamDir. Nothing else, such as the view
        // references, is released here.
        RoamCenter.getInstance().lazyCheckRoamDir(account);
    }

    /**
     * Implemented by the screen. Use-case callbacks call into it, so it must remain usable until
     * those callbacks arrive.
     */
    public interface View {
        void showLoadingLayout();
        void hideLoadingLayout();

        Context getContext();

        void sortBtnSetText(String str);

        void sortBtnSetTextColor(int color);
        void firstTipSetText(String str);

        void finish();
        void onBackPressed();
        void vibrate(int duration);
        void startDrag(ExpressionPkgsManagerAdapter.ViewHolder viewHolder);

        void showNoExpressionLayout();
    }

    /**
     * Implemented by the list adapter. The presenter decides per row which buttons and animations
     * apply, and the adapter only applies them.
     */
    public interface AdapterView {
        void hideSlideBtn(ExpressionPkgsManagerAdapter.ViewHolder viewHolder);
        void showSlideBtn(ExpressionPkgsManagerAdapter.ViewHolder viewHolder);
        void animateHideSlideBtn(ExpressionPkgsManagerAdapter.ViewHolder viewHolder);
        void animateShowSlideBtn(ExpressionPkgsManagerAdapter.ViewHolder viewHolder);

        void showDeleteBtn(ExpressionPkgsManagerAdapter.ViewHolder viewHolder);
        void hideDeleteBtn(ExpressionPkgsManagerAdapter.ViewHolder viewHolder);

        void hideLongLine(RecyclerView.ViewHolder viewHolder);
        void showLongLine(RecyclerView.ViewHolder viewHolder);

        void notifyItemMoved(int fromPos, int toPos);
        void notifyDatasetChange();
    }
}
