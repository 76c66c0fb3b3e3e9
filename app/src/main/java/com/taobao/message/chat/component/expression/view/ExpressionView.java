/*
 * Backs the expression component's view. It owns one ExpressionPanel, built when the view is
 * constructed, and feeds it a page adapter over a list of expression packages. Clicks on the panel
 * become bubble events that are dispatched upward. New data arrives through setExpressionData or
 * render; each replaces the list, then refreshes the adapter and the panel. The activity is known
 * only after createView, so enableBar and setGifSearchBtnVisibility keep flags that createView
 * applies to the panel.
 */
package com.taobao.message.chat.component.expression.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.chat.api.component.expression.ExpressionContract;
import com.taobao.message.chat.component.expression.base.AbExpressionView;
import com.taobao.message.chat.component.expression.base.ExpressionPackageVO;
import com.taobao.message.chat.component.expression.base.ExpressionVO;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.util.Env;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class ExpressionView extends AbExpressionView {

    /**
     * Starts empty and is replaced wholesale by setExpressionData and render, never filled in
     * place here.
     */
    private List<ExpressionPackageVO> mExpressionPackageVOList = new ArrayList<>();

    private ExpressionPageAdapter mExpressionPageAdapter;

    private boolean enableBar = true;

    /**
     * Set only in createView from the runtime context. It stays null before then, which makes
     * enableBar store its flag only and lets the gif shop tip skip showing.
     */
    private Activity activity;

    private boolean isShowSearchGifBtn = false;

    private ExpressionPanel expressionPanel;

    public ExpressionView() {
        super();
        // Built with the application context and inflated asynchronously in advance so createView
        // can return a ready panel.
        expressionPanel = new ExpressionPanel(Env.getApplication());
        mExpressionPageAdapter = new ExpressionPageAdapter(Env.getApplication(), mExpressionPackageVOList);
        // Stores the adapter without binding, since the pager may not exist yet; createView binds
        // it with setAdapter.
        expressionPanel.setExpressionAdapter(mExpressionPageAdapter);
        expressionPanel.preInflate();
    }

    @Override
    public View createView(@NonNull RuntimeContext context, @NonNull ViewGroup container) {
        this.activity = context.getContext();

        expressionPanel.enableBar(enableBar);

        // createView calls setAdapter, so each call adds another page listener to the same panel.
        expressionPanel.setAdapter(mExpressionPageAdapter);

        // Each item click becomes a "click_expression" event carrying the expression, with its
        // page number in intArg0 and its position on that page in intArg1.
        expressionPanel.setOnExpressionItemClick(new ExpressionPageAdapter.OnExpressionItemClickListener() {
            @Override
            public void onExpressionItemClick(ExpressionVO expressionVO, int pageNum, int position) {
                // 发布 点击表情事件
                BubbleEvent<ExpressionVO> bubbleEvent = new BubbleEvent<>("click_expression");
                bubbleEvent.object = expressionVO;
                bubbleEvent.intArg0 = pageNum;
                bubbleEvent.intArg1 = position;
                dispatch(bubbleEvent);
            }
        });

        expressionPanel.setGifSearchBtnVisibility(isShowSearchGifBtn);

        expressionPanel.setOnExpressionPanelActionListener(new OnExpressionPanelActionListener() {
            @Override
            public void OnExpressionPanelAction(int index) {
                // Indexes 0, 1 and 2 map to named events and return early. Any other index falls
                // through to "click_expression_package_ctrl" with the index carried in intArg0;
                // for example, index 5 dispatches that event with intArg0 5.
                if (index == 0) {
                    // 新增表情
                    BubbleEvent bubbleEvent = new BubbleEvent<>("click_expression_package_add");
                    dispatch(bubbleEvent);
                    return;
                } else if (index == 1){
                    // 打开表情管理
                    BubbleEvent bubbleEvent = new BubbleEvent<>("click_expression_package_manager");
                    dispatch(bubbleEvent);
                    return;
                } else if (index == 2){
                    BubbleEvent bubbleEvent = new BubbleEvent<>("click_expression_search");
                    dispatch(bubbleEvent);
                    return;
                }
                BubbleEvent bubbleEvent = new BubbleEvent<>("click_expression_package_ctrl");
                bubbleEvent.intArg0 = index;
                dispatch(bubbleEvent);
            }
        });

        // Needs the activity just stored. The panel stores the new version before showing the tip,
        // so it appears at most once per configured version.
        expressionPanel.checkShowGifShopTips(activity);
        return expressionPanel;
    }

    @Override
    public void enableBar(final boolean enable) {
        this.enableBar = enable;
        // Before createView the activity is null, so only the flag is kept and applied in
        // createView.
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (expressionPanel != null) {
                        expressionPanel.enableBar(enable);
                    }
                }
            });
        }
    }

    @Override
    public void refreshExpressPanel() {
        if (mExpressionPageAdapter == null) {
            return;
        }
        // The adapter is handed the current list because setExpressionData and render replace the
        // list reference rather than filling it.
        mExpressionPageAdapter.setData(mExpressionPackageVOList);
        expressionPanel.refresh();
    }

    @Override
    public void resetExpressPanel() {
        if (mExpressionPageAdapter == null) {
            return;
        }
        // The panel ignores reset until setAdapter has run, which happens in createView, so
        // earlier calls do nothing.
        expressionPanel.reset();
    }

    @Override
    public void setCurrentBarItem(int barPosition) {
        if (expressionPanel == null) {
            return;
        }
        // Jumps the pager to the first page of the given package and puts the dot indicator back
        // on its first dot. Call this only after createView, so the panel's pager has its adapter
        // bound.
        expressionPanel.setCurrentBarItem(barPosition);
    }

    @Override
    public void setExpressionData(List<ExpressionPackageVO> data) {
        mExpressionPackageVOList = data;
        // Refreshes at once, even before createView. The panel's refresh skips its page logic
        // while no pager exists.
        refreshExpressPanel();
    }

    @Override
    public void setGifSearchBtnVisibility(boolean visibility) {
        this.isShowSearchGifBtn = visibility;
        if (expressionPanel != null) {
            // The panel posts this change to the UI thread and also keeps the flag for a layout
            // inflated later.
            expressionPanel.setGifSearchBtnVisibility(visibility);
        }
    }

    /**
     * No subscription is held, so the disposable is ignored.
     */
    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void render(View rootView, @Nullable ExpressionContract.State state) {
        // state must be non-null here despite the annotation, or this throws.
        mExpressionPackageVOList = state.expressionPackageVOList;
        refreshExpressPanel();
    }
}
