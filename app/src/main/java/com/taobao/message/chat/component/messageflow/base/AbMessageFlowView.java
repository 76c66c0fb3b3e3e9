/*
 * Declares the view-layer contract for a message-flow screen as abstract methods on top of
 * BaseReactView, which is typed by MessageFlowContract.State. The contract covers loading the
 * MessageVO list, signalling inserts, removals, moves and range changes, scrolling and visibility
 * queries, header, footer and mask views, and multi-choice, forward and time-display toggles. No
 * fields or method bodies live here, so each concrete subclass supplies its own list widget and
 * the state behind every getter.
 */
package com.taobao.message.chat.component.messageflow.base;

import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.uikit.widget.overscroll.OverScrollBounceConfig;

import java.util.List;

/**
 * @Descrption 消息窗口绘制的View层，负责生命期回调，Adapter绑定，消息列表的绘制
 */
public abstract class AbMessageFlowView extends BaseReactView<MessageFlowContract.State> {
    /**
     * 初始化消息
     *
     * @param messageVOList 消息列表
     */
    public abstract void setData(List<MessageVO> messageVOList);

    /**
     * 新来消息的回调
     *
     * @param positionStart 插入位置
     * @param count         插入的条数
     */
    public abstract void notifyAddMessageNew(int positionStart, int count);

    /**
     * 加载历史
     *
     * @param positionStart 插入位置
     */
    public abstract void notifyAddMessageOld(int positionStart, final boolean flag);


    /**
     * 加载历史之后的动画
     *
     * @param animation 要不要动画
     */
    public abstract void loadMoreAnimation(final boolean animation);

    /**
     * 滚动到底部
     */
    public abstract void scrollToBottom();

    /**
     * 撤回
     *
     * @param index 撤回的那条消息
     * @param count 横穿的消息
     */
    public abstract void notifyRemoveMessage(int index, int count);

    /**
     * 更新数据,从start -end条消息
     */
    public abstract void notifyItemRangeChanged(int startIndex, int count, List vips);

    /**
     * 更新消息
     */
    public abstract void notifyDataSetChanged();

    /**
     * 显示空界面
     */
    public abstract void showEmptyView();


    /**
     * 获取头部广告位
     */
    public abstract int getHeaderViewsCount();

    /**
     * 获取尾部广告位
     */
    public abstract int getFooterViewsCount();

    /**
     * Takes a list position; scrollToPositionWithOffset at the end of the contract is the other
     * scroll entry point and adds an offset argument.
     */
    public abstract void smoothScrollToPosition(final int scrollToPosition);

    /**
     * Visible-item queries come in View and position pairs, first and last, so callers can read
     * either the child view or its index.
     */
    public abstract View getFirstVisibleView();

    public abstract View getLastVisibleView();

    public abstract int getFirstVisiblePosition();

    public abstract int getLastVisiblePosition();

    /**
     * The interval value, the enableMergeTimeInterval switch and the getters getMergeTimeInterval
     * and isEnableMergeTimeInterval are separate members, so setting a value does not by itself
     * turn merging on.
     */
    public abstract void setMergeTimeInterval(final long mergeTimeInterval);

    public abstract void enableImmersiveSendTime(final boolean enable);

    public abstract void enableMergeTimeInterval(final boolean enable);

    public abstract void setOnComponentCreatedListener(OnComponentCreatedListener onComponentCreatedListener);

    /**
     * Overloaded: one form takes a message count, the other takes ready-made text for the same top
     * banner; hideGotoNewMsgTopView removes it.
     */
    public abstract void showGotoNewMsgTopView(final int count);

    public abstract void showGotoNewMsgTopView(final String text);

    /**
     * Pairs with hideGotoChatBottomView below.
     */
    public abstract void showGotoChatBottomView(final int count);

    public abstract void hideGotoChatBottomView();

    public abstract void hideGotoNewMsgTopView();

    public abstract void setBackgroundImage(final String url);

    public abstract void setBackgroundColor(@ColorInt final int color);

    public abstract void setGetItemNameLisenter(IGetItemNameListener getItemNameLisenter);

    /**
     * Setter and isMultiChoiceMode getter form a pair; implementations hold the flag.
     */
    public abstract void enterMultiChoiceMode(final boolean enter);

    public abstract boolean isMultiChoiceMode();

    public abstract void notifyAllRangeChanged();

    /**
     * Scroll and recycle listeners use RecyclerView's own listener types and come in add/remove
     * pairs.
     */
    public abstract void addScrollListener(RecyclerView.OnScrollListener onScrollListener);

    public abstract void removeScrollListener(RecyclerView.OnScrollListener onScrollListener);

    public abstract void setScrollToPositionAlignment(String align);

    public abstract boolean getShowTimeFlag();

    public abstract void showMessageTime();

    public abstract void hideMessageTime();

    public abstract boolean isImmersiveSendTime();

    public abstract void addRecycleListener(RecyclerView.RecyclerListener recycleListener);

    public abstract void removeRecycleListener(RecyclerView.RecyclerListener recycleListener);

    /**
     * Parameter names as declared: formPosition is the source position and toPosition the target.
     */
    public abstract void notifyItemRangeMoved(int formPosition, int toPosition);

    public abstract View findViewByPosition(int pos);

    public abstract void showDivideLine(boolean isShow);

    public abstract void showOrHideForward(boolean show);

    public abstract boolean getForwardFlag();

    /**
     * Header, footer and fixed-header views each come in add/remove pairs; getHeaderViewsCount and
     * getFooterViewsCount report the counts.
     */
    public abstract void addHeaderView(View view);

    public abstract void removeHeaderView(View view);

    public abstract void addFooterView(View view);

    public abstract void removeFooterView(View view);

    public abstract void addFixedHeaderView(View view);

    public abstract void removeFixedHeaderView(View view);

    public abstract void shimmerItemByPosition(int start, int end);

    public abstract void addTopMaskView(View view);

    public abstract void removeTopMaskView(View view);

    /**
     * Unlike addTopMaskView, the bottom mask is added with an explicit height.
     */
    public abstract void addBottomMaskView(View view, int height);

    public abstract void removeBottomMaskView(View view);

    public abstract boolean canScrollVertically(int direction);

    public abstract void setVerticalScrollBarEnabled(boolean enabled);

    public abstract void setOverScroll(boolean overScroll);

    public abstract void setOverScrollBounceConfig(@Nullable OverScrollBounceConfig overScrollBounceConfig);

    /**
     * Tags are keyed by int and stored and read back through getTag.
     */
    public abstract void setTag(int key, Object obj);

    public abstract Object getTag(int key);

    public abstract void clearFocus();

    /**
     * Setter for the reversed flag; isReversed reads it back.
     */
    public abstract void setReversed(boolean reversed);

    public abstract boolean isReversed();

    public abstract long getMergeTimeInterval();

    public abstract boolean isEnableMergeTimeInterval();

    public abstract void scrollToPositionWithOffset(int position,int offset);
}
