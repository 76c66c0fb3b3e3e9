/*
 * Draws sticky section headers over a RecyclerView and keeps their views in a StickyLayout. For
 * any item, the adapter names the sticky position of the item's section. The header holder for
 * that position comes from an active map, else from a scrap pool, else it is created, bound,
 * measured and laid out. getItemOffsets reserves header height above sticky items, then refreshes
 * which sections are in view and scraps headers no longer used. onDrawOver paints each header at a
 * top clamped to the section's sticky offset, or pushed up by the next section. The listener hears
 * each change in a section's stuck state; an IStickyAdapter must be set first.
 */
package com.taobao.android.muise_sdk.widget.recycler;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.muise_sdk.widget.recycler.listener.WaterfallEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StickyItemDecoration extends RecyclerView.ItemDecoration {
    private WaterfallEventListener mWaterfallEventListener;

    private IStickyAdapter mSectionAdapter;

    /**
     * Pool of detached header holders keyed by sticky position; getSectionHolder reuses them
     * oldest first, and only for the same key.
     */
    private SparseArray<List<RecyclerView.ViewHolder>> mSectionScrapArray = new SparseArray<>();
    /**
     * Active header holders keyed by sticky position; an entry means the holder is already bound
     * and laid out for that key.
     */
    private SparseArray<RecyclerView.ViewHolder> mWfSectionArray = new SparseArray<>();
    /**
     * Container that header views are added to; each child carries tags naming its key and holder,
     * which scrapUnusedSection reads back.
     */
    private StickyLayout mSectionLayout;
    /** 存储当前已使用到的所有section */
    private Set<Integer> mDrawnSections = new HashSet<>();

    /**
     * Last stuck state reported for each section, so onStickyChange fires only when that state
     * changes.
     */
    private Map<Integer, Boolean> stickyMap = new HashMap<>();

    static {
        Dog.watch(290, "com.taobao.android:muise_sdk");
    }

    public void setWaterfallEventListener(WaterfallEventListener waterfallEventListener) {
        mWaterfallEventListener = waterfallEventListener;
    }

    public StickyItemDecoration() {
        super();
    }

    /**
     * An adapter that does not implement IStickyAdapter is ignored, and any adapter set earlier
     * stays in use.
     */
    public void setSectionAdapter(RecyclerView.Adapter adapter) {
        if (adapter instanceof IStickyAdapter) {
            mSectionAdapter = (IStickyAdapter) adapter;
        }
    }

    public void setSectionLayout(StickyLayout layoutOfWaterfallSectionStyle) {
        mSectionLayout = layoutOfWaterfallSectionStyle;
    }

    /**
     * Resolves position to its section's sticky position and looks in the active map. If the
     * adapter lists that section as changed, the active holder is moved to scrap and rebuilt. A
     * rebuild takes the oldest scrap holder for the key, or else creates one with the sticky
     * position's view type. attachToLayout also adds the view to the section layout.
     */
    public RecyclerView.ViewHolder getSectionHolder(RecyclerView parent,
                                                    int position,
                                                    boolean attachToLayout) {
        int stickyPos = mSectionAdapter.getStickyPosition(position);
        RecyclerView.ViewHolder sectionHolder = getSectionHolder(stickyPos);
        List<Integer> changedSticky = mSectionAdapter.getStickChangedList();
        int changedIndex = -1;
        if (changedSticky != null) {
            changedIndex = changedSticky.indexOf(stickyPos);
        }

        // A changed section must be rebound, so its current holder is treated as stale.
        if (sectionHolder != null && changedIndex >= 0) {
            scrapSectionHolder(stickyPos, sectionHolder);
            sectionHolder = null;
        }

        if (sectionHolder == null) {
            List<RecyclerView.ViewHolder> scrapList = mSectionScrapArray.get(stickyPos);

            RecyclerView.ViewHolder scrapHolder = null;
            if (scrapList != null && scrapList.size() > 0) {
                scrapHolder = scrapList.remove(0);
            }
            if (scrapHolder == null) {
                int type = mSectionAdapter.getItemViewType(stickyPos);
                sectionHolder = mSectionAdapter.onCreateViewHolder(parent, type);
            } else {
                sectionHolder = scrapHolder;
            }

            // These tags let scrapUnusedSection map a view in the section layout back to its key
            // and holder.
            sectionHolder.itemView.setTag(R.id.mus_recycler_sticky_holder, sectionHolder);
            sectionHolder.itemView.setTag(R.id.mus_recycler_sticky_key, stickyPos);
            mSectionAdapter.onBindStickyHolder(sectionHolder, stickyPos);
            // Dropping the entry once it is rebound stops later calls from rebuilding the same
            // header again.
            if (changedIndex >= 0) {
                changedSticky.remove(changedIndex);
            }

            View sectionView = sectionHolder.itemView;
            ViewGroup.LayoutParams layoutParams = sectionView.getLayoutParams();
            int leftMargin = 0;
            int topMargin = 0;
            int rightMargin = 0;
            int bottomMargin = 0;
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                leftMargin = marginLayoutParams.leftMargin;
                topMargin = marginLayoutParams.topMargin;
                rightMargin = marginLayoutParams.rightMargin;
                bottomMargin = marginLayoutParams.bottomMargin;
            }
            // Example: parent width 1080, paddings 20 and 20, margins 10 and 10 give an exact
            // width of 1080 - 60 = 1020. Height is unspecified, so the header takes the height it
            // asks for.
            int widthSpec = parent.getPaddingLeft() + leftMargin +  parent.getPaddingRight() + rightMargin;
            sectionView.measure(View.MeasureSpec.makeMeasureSpec(parent.getMeasuredWidth() - widthSpec, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // Placed at its margins for now; drawSection lays it out again at the position it is
            // drawn.
            sectionView.layout(leftMargin, topMargin, sectionView.getMeasuredWidth() + leftMargin, sectionView.getMeasuredHeight() + topMargin);

            saveSectionView(stickyPos, sectionHolder);
        }

        // The parent check keeps a view that is already attached from being added a second time.
        if (attachToLayout && sectionHolder.itemView.getParent() == null && mSectionLayout != null) {
            ViewGroup.LayoutParams layoutParams = sectionHolder.itemView.getLayoutParams();
            mSectionLayout.addView(sectionHolder.itemView, layoutParams);
        }
        return sectionHolder;
    }

    private RecyclerView.ViewHolder getSectionHolder(int position) {
        return mWfSectionArray.get(position);
    }

    private void saveSectionView(int position, RecyclerView.ViewHolder view) {
        mWfSectionArray.put(position, view);
    }

    private boolean isSticky(int position) {
        return mSectionAdapter != null && mSectionAdapter.isSticky(position);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Items that are not sticky, or any item when no adapter is set, get no offset.
        outRect.set(0, 0, 0, 0);
        if (parent.getAdapter() == null || mSectionAdapter == null) {
            return;
        }
        int pos = parent.getChildAdapterPosition(view);

        // Runs on every offset request, so the in-view set and scrap pass repeat on each layout.
        updateSections(parent);

        if (!isSticky(pos)) {
            return;
        }

        // 这边是先绘制，如果第一个view不是吸顶，那么获取的section需要立刻存到缓存里
        // 其实后面onDraw的时候会再次操作一下，先不管了😜
        RecyclerView.ViewHolder sectionHolder = getSectionHolder(parent, pos, true);
        // Space equal to the header height is left above the sticky item, so the item starts below
        // its header's natural place.
        outRect.set(0, sectionHolder.itemView.getMeasuredHeight(), 0, 0);
    }

    /**
     * Rebuilds the set of sections in view. It adds each sticky child's section. It also adds the
     * first child's section when that child sits inside a section whose sticky item is above the
     * screen.
     */
    private void updateSections(RecyclerView parent) {
        mDrawnSections.clear();
        int childCount = parent.getChildCount();
        for (int index = 0; index < childCount; index++) {
            View child = parent.getChildAt(index);
            int pos = parent.getChildAdapterPosition(child);
            if (isSticky(pos) || (index == 0 && mSectionAdapter.hasPreSticky(pos))) {
                mDrawnSections.add(mSectionAdapter.getStickyPosition(pos));
            }
        }

        scrapUnusedSection();
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        if (mSectionAdapter == null) {
            return;
        }
        final int childCount = parent.getChildCount();
        final RecyclerView.Adapter adapter = parent.getAdapter();
        if (!(adapter instanceof BaseStickyAdapter)) {
            return;
        }

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);

            // Uses the same test as updateSections, so headers drawn here match the sections kept
            // from scrapping.
            if (isSticky(pos) || (i == 0 && mSectionAdapter.hasPreSticky(pos))) {
                drawSection(c, parent, child, adapter, pos, i);
            }
        }
    }

    /**
     * Views are only collected in the loop and removed afterwards, because removing while indexing
     * children would shift the indices.
     */
    private void scrapUnusedSection() {
        List<View> removeList = new ArrayList<>(0);
        int sectionCount = mSectionLayout.getChildCount();
        for (int i = 0; i < sectionCount; i++) {
            View sectionView = mSectionLayout.getChildAt(i);

            Object keyObj = sectionView.getTag(R.id.mus_recycler_sticky_key);
            int key = (int) keyObj;
            if (!mDrawnSections.contains(key)) {
                Object holderObj = sectionView.getTag(R.id.mus_recycler_sticky_holder);

                RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) holderObj;
                scrapSectionHolder(key, holder);
                removeList.add(sectionView);
            }
        }

        for (View view : removeList) {
            mSectionLayout.removeView(view);
        }
    }

    private void drawSection(Canvas canvas, RecyclerView parent, View child,
                             RecyclerView.Adapter adapter, int adapterPos, int childPosition) {
        // Fetching with attach set also restores a header that scrapping removed from the section
        // layout.
        RecyclerView.ViewHolder viewHolder = getSectionHolder(parent, adapterPos, true);
        View sectionView = viewHolder.itemView;

        canvas.save();
        Rect decorationRect = new Rect();
        if (parent != null && parent.getLayoutManager() != null) {
            parent.getLayoutManager().calculateItemDecorationsForChild(child, decorationRect);
        }
        int left = parent.getPaddingLeft();
        // 这里创建wfview之后一定要绑定数据之后再计算top值
        int top = getSectionTop(parent, adapter.getItemCount(), child, sectionView, adapterPos, childPosition);

        int bottom = top + sectionView.getMeasuredHeight();
        // 如果绘制区域不可见的话，这里就直接全部跳过
        if (bottom <= 0 || top >= parent.getMeasuredHeight()) {
            canvas.restore();
            return;
        }
        // The canvas is shifted so the header paints at its computed top, and the restore undoes
        // the shift for later drawing.
        canvas.translate(left, top);
        sectionView.draw(canvas);
        canvas.restore();

        // Laying the view out at the drawn spot keeps its bounds matching what appears on screen.
        sectionView.layout(left, top, sectionView.getMeasuredWidth() + left, bottom);
    }

    /**
     * The key leaves the active map even when the holder is null; a null holder is just not
     * pooled.
     */
    private void scrapSectionHolder(int key, RecyclerView.ViewHolder view) {
        mWfSectionArray.remove(key);
        if (view == null) {
            return;
        }

        List<RecyclerView.ViewHolder> scrapList = mSectionScrapArray.get(key);
        if (scrapList == null) {
            scrapList = new LinkedList<>();
            mSectionScrapArray.put(key, scrapList);
        }
        scrapList.add(view);
    }

    /**
     * By default the header sits just above its item and cannot rise above the sticky offset.
     * Example: item y 300 and header height 100 give top 200; with offset 0 it returns 200 and is
     * not stuck. At item y 50, top is -50, so it returns 0 and marks the section stuck.
     */
    private int getSectionTop(RecyclerView parent, int itemCount, View itemView, View sectionView, int adapterPos, int childPosition) {
        int sectionHeight = sectionView.getMeasuredHeight();
        int top = (int) itemView.getY() - sectionHeight;

        int stickyOffset = getStickyOffset(adapterPos);
        int currentSecPart = adapterPos;

        // Only the first child can show a header for a section whose sticky item has scrolled
        // away, so only it checks for the next section pushing up.
        if (childPosition == 0) {
            // 首个view
            int childCount = parent.getChildCount();

            // 拿到section的sticky位置
            currentSecPart = mSectionAdapter.getStickyPosition(adapterPos);
            stickyOffset = getStickyOffset(currentSecPart);
            for (int i = 1; i < childCount; i++) {
                View child = parent.getChildAt(i);
                int currentAdapterPos = parent.getChildAdapterPosition(child);
                // Children being removed report RecyclerView.NO_POSITION (-1) and are skipped.
                if (currentAdapterPos == -1) {
                    continue;
                }
                // 拿到每一个view的sticky_position，如果section的位置和当前view是相同的，说明属于同一部分区内容
                if (mSectionAdapter.hasPreSticky(currentAdapterPos) && currentSecPart != mSectionAdapter.getStickyPosition(currentAdapterPos)) {
                    // 当前view属于另一个分区，section需要被它顶着向上滚动
                    // 先获取一下这个child的屏幕位置
                    int actualChildTop = (int) parent.getChildAt(i).getY();
                    // 这个是指下一分区第一个child决定了section应该处在的位置
                    int pushedTop = actualChildTop - (sectionHeight + this.getSectionHolder(parent, currentAdapterPos, false).itemView.getMeasuredHeight());
                    if (pushedTop < stickyOffset) {
                        setStickPosition(currentSecPart, false);
                        return pushedTop;
                    }
                    break;
                }
            }
        }

        setStickPosition(currentSecPart, top <= stickyOffset);

        return Math.max(stickyOffset, top);
    }

    private void setStickPosition(int currentSecPart, boolean sticky) {
        // Reports the first state seen for a section, and after that only real transitions.
        if (!stickyMap.containsKey(currentSecPart) || stickyMap.get(currentSecPart) != sticky) {
            stickyMap.put(currentSecPart, sticky);
            if (mWaterfallEventListener != null) {
                mWaterfallEventListener.onStickyChange(currentSecPart, sticky);
            }
        }
    }

    /**
     * The sticky offset is decided per position by the adapter, and getSectionTop uses it as the
     * highest top a header may reach.
     */
    private int getStickyOffset(int itemPosition) {
        return mSectionAdapter.getStickyOffset(itemPosition);
    }
}
