/*
 * Prefetches avatar images for conversation rows just outside the viewport as the list scrolls,
 * driven by scroll callbacks. Each call works out a window of `maxPreload` positions in the scroll
 * direction and skips positions covered by the previous window (`lastStart`/`lastEnd`). Prefetch
 * tickets are kept in `queue` so they can all be cancelled on a fling or when the scroll direction
 * reverses.
 */
package com.taobao.message.chat.component.category.optimization;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.chat.component.category.view.ItemViewObject;
import com.taobao.message.chat.component.category.view.conversation.ConversationViewObject;
import com.taobao.message.kit.util.Env;
import com.taobao.phenix.intf.PhenixTicket;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class ConversationHeadPreloader implements ConversationRecyclerViewPreloadListener.OnScrollListener {
    private static final String TAG = "ConversationHeadPreloader";

    static {
        Dog.watch(297, "com.taobao.android:message_chat");
    }

    public interface PreloadModelProvider {
        /**
         * Receives the position just past the visible rows.
         */
        boolean isEnd(int firstVisibleItem);

        @NonNull
        ItemViewObject getPreloadItems(int position);
    }

    /**
     * Tickets of prefetches started since the last cancel; `cancelAll` cancels and clears them.
     */
    private ArrayList<PhenixTicket> queue;

    private final int maxPreload;

    /**
     * Bounds of the last preloaded range, used to avoid requesting overlapping positions again.
     */
    private int lastStart;
    private int lastEnd;
    private int totalItemCount;

    private int lastFirstVisible = -1;
    private boolean isIncreasing = true;

    private Set<String> successSet = new HashSet<>();

    private PreloadModelProvider preloadModelProvider;

    public ConversationHeadPreloader(final int maxPreload,
                                     PreloadModelProvider preloadModelProvider) {
        this.maxPreload = maxPreload;
        this.preloadModelProvider = preloadModelProvider;
        queue = new ArrayList<>(maxPreload);
    }

    @Override
    public void onFirstLoaded(RecyclerView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, boolean canPreload) {
        if (canPreload) {
            this.totalItemCount = totalItemCount;

            // The first load preloads forward from the first row below the viewport.
            preload(firstVisibleItem + visibleItemCount, true, false);

            lastFirstVisible = firstVisibleItem;
        }
    }

    @Override
    public boolean onScrollStateChanged(RecyclerView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int newState) {
        // Returning false during a fling tells the caller not to record these positions, so they
        // are reported again once scrolling settles.
        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            cancelAll();
            return false;
        }
        this.totalItemCount = totalItemCount;

        // At the end of the list, the window runs backward from the first visible row, with isEnd
        // widening its upper bound.
        if (preloadModelProvider.isEnd(firstVisibleItem + visibleItemCount)) {
            preload(firstVisibleItem, false, true);
        } else if (firstVisibleItem > lastFirstVisible) {
            preload(firstVisibleItem + visibleItemCount, true, false);
        } else if (firstVisibleItem < lastFirstVisible) {
            preload(firstVisibleItem, false, false);
        }

        // When firstVisibleItem is unchanged, nothing is preloaded, but the position is still
        // recorded.
        lastFirstVisible = firstVisibleItem;
        return true;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        // We do nothing
    }

    /**
     * @param start the start position
     * @param isIncrease scroll up or scroll down
     */
    private void preload(int start, boolean isIncrease, boolean isEnd) {
        // A reversed direction cancels prefetches aimed at the old side.
        if (isIncreasing != isIncrease) {
            isIncreasing = isIncrease;
            cancelAll();
        }

        // With maxPreload 5 and start 10, the end is 15 going forward and 5 going backward.
        int end = start + (isIncrease ? maxPreload : 0 - maxPreload);
        preload(start, end, isEnd);
    }

    private void cancelAll() {
        for (int i = 0; i < queue.size(); i++) {
            queue.get(i).cancel();
        }

        queue.clear();
    }

    private void preload(int start, int end, boolean isEnd) {
        int from;
        int to;
        if (start < end) {
            // Forward windows start no earlier than `lastEnd`: with `lastEnd` 15, start 12 and end
            // 17, only 15 and 16 are requested.
            from = Math.max(lastEnd, start);
            to = end;
        } else {
            from = end;
            // Backward windows stop at `lastStart` unless at the end, where the full span up to
            // start is used.
            to = isEnd ? start : Math.min(lastStart, start);
        }

        // Clamps to the item count and to zero: going backward from 3 with maxPreload 5 gives end
        // -2, so `from` becomes 0.
        to = Math.min(totalItemCount, to);
        from = Math.min(totalItemCount, Math.max(0, from));

        if (start < end) {
            for (int i = from; i < to; i++) {
                preloadItem(preloadModelProvider.getPreloadItems(i), i);
            }
        } else {
            // Backward windows are walked from the highest position down, so rows nearest the
            // viewport are requested first.
            for (int i = to - 1; i >= from; i--) {
                preloadItem(preloadModelProvider.getPreloadItems(i), i);
            }
        }

        // Recorded even when the clamped range is empty.
        lastStart = from;
        lastEnd = to;
    }

    private void preloadItem(@Nullable ItemViewObject itemViewObject, final int i) {
        if (itemViewObject == null) {
            return;
        }

        if (!(itemViewObject instanceof ConversationViewObject)) {
            return;
        }

        ConversationViewObject viewObject = (ConversationViewObject) itemViewObject;

        if (successSet.contains(viewObject.headPic)) {
            return;
        }
        if (TextUtils.isEmpty(viewObject.headPic)) {
            return;
        }

        // A head picture starting with "F#" is resolved through the asset lookup instead of being
        // used as a URL.
        String url = viewObject.headPic.startsWith("F#") ?
                ItemViewObject.getAssetString(viewObject.headPic, Env.getApplication()) :
                viewObject.headPic;
        PhenixTicket phenixTicket = ConversationHeadOptimizationHelper.getInstance().preFetchHeadImage(
                url,
                null,
                null,
                true,
                true,
                "SOURCE_CONVERSATION_LIST");
        // Only non-null tickets are queued, so `cancelAll` never meets null.
        if (phenixTicket != null) {
            queue.add(phenixTicket);
        }
    }
}
