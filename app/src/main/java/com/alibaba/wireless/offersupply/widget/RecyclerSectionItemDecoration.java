/*
 * An item decoration that draws section headers over a RecyclerView and keeps the current one
 * pinned to the top edge. getItemOffsets makes room above each item the callback marks as a
 * section start, and onDrawOver draws one shared header view into that room. The header is
 * inflated and measured once, then refilled through the callback for each visible item just before
 * it is drawn. Header and footer rows of a TRecyclerView.HeaderViewAdapter are skipped. Their
 * counts are cached in fields by getItemOffsets and read by onDrawOver, so layout must run before
 * drawing for the counts to be current.
 */
package com.alibaba.wireless.offersupply.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.taobao.uikit.feature.view.TRecyclerView;

public final class RecyclerSectionItemDecoration extends RecyclerView.ItemDecoration {
    private static transient ISurgeon $surgeonFlag;

    public final int headerHeight; // 分组Header的高度
    public final boolean sticky; // 分组Header是否需要悬停顶部
    public final SectionCallback callback; // 分组Header的相关回调
    public View sectionView; // 分组Header的View
    /**
     * Layout resource inflated once, lazily, as the shared header view.
     */
    public final int layoutResId;
    public int footerCount;
    /**
     * Cached from the adapter in getItemOffsets. Both counts stay 0, or keep their last value,
     * when the adapter is not a HeaderViewAdapter.
     */
    public int headerCount;

    /**
     * The sole constructor sets sticky to true. Passing the section height in pixels lets
     * getItemOffsets reserve matching space above each section start.
     */
    public RecyclerSectionItemDecoration(int sectionHeight, int resId,
                                         @NonNull SectionCallback callback) {
        this.headerHeight = sectionHeight;
        this.layoutResId = resId;
        this.sticky = true;
        this.callback = callback;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    	ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"1")){
            surgeon.surgeon$dispatch("1",new Object[]{this,outRect,view,parent,state});
        }else{
            RecyclerView.Adapter adapter = parent.getAdapter();
            // Throws if no adapter is set, since the adapter is used without a null check.
            int itemCount = adapter.getItemCount();
            if (itemCount > 0) {
                if (adapter instanceof TRecyclerView.HeaderViewAdapter) {
                    TRecyclerView.HeaderViewAdapter ad = (TRecyclerView.HeaderViewAdapter) adapter;
                    headerCount = ad.getHeadersCount();
                    footerCount = ad.getFootersCount();
                }
                int position = parent.getChildAdapterPosition(view);

                // Only content rows qualify. For example, 20 items with 1 header and 1 footer give
                // positions 1 to 18.
                if (position >= headerCount && position < itemCount - footerCount) {
                    if (callback.isSection(position)) {
                        // Reserves headerHeight above a section's first item; the drawn header
                        // fills that gap instead of covering the item.
                        outRect.top = headerHeight;
                    }
                }
            }

        }
    }

    @Override
    public final void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
    	ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"2")){
            surgeon.surgeon$dispatch("2",new Object[]{this,c,parent,state});
        }else{
            super.onDrawOver(c, parent, state);

            // headerCount and footerCount are not refreshed here; this relies on getItemOffsets
            // having run during layout.
            int itemCount = parent.getAdapter().getItemCount();
            if (itemCount > 0) {
                // The view is built once and keeps the size measured against the parent at that
                // time. A later width change will not resize it.
                if (sectionView == null) {
                    sectionView = inflateSection(parent);
                    fixLayoutSize(sectionView, parent);
                }
                String prevTitle = "";
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View view = parent.getChildAt(i);
                    int position = parent.getChildAdapterPosition(view);

                    if (position >= headerCount && position < itemCount - footerCount) {
                        // 更新sectionView的UI
                        String title = callback.updateSectionView(position, sectionView);
                        // A header is drawn where the title changes from the one last drawn or a
                        // new section starts. This keeps one header per run of items with the same
                        // title.
                        if (!prevTitle.equals(title) || callback.isSection(position)) {
                            // 绘制SectionView
                            drawSection(c, view, sectionView);

                            prevTitle = title;
                        }
                    }
                }
            }
        }
    }

    private View inflateSection(RecyclerView parent) {
    	ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"4")){
            return (View)surgeon.surgeon$dispatch("4",new Object[]{this,parent});
        }
        // Inflating against parent without attaching it gives the view layout params from
        // RecyclerView, which fixLayoutSize reads.
        return LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
    }

    private void fixLayoutSize(View view, ViewGroup parent) {
    	ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"5")){
            surgeon.surgeon$dispatch("5",new Object[]{this,view,parent});
        }else{
            // 整个布局占满 RecyclerView 宽度，高度不限
            int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
            // An unspecified height lets the header take whatever height its content needs,
            // independent of the list's height.
            int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);

            // The parent's padding is subtracted, so a match_parent header spans the content width
            // between paddings.
            int childWidth = ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(), view.getLayoutParams().width);
            int childHeight = ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(), view.getLayoutParams().height);

            view.measure(childWidth, childHeight);
            // Laying the view out at the origin lets drawSection position it purely by translating
            // the canvas.
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
    }

    private void drawSection(Canvas c, View item, View sectionView) {
    	ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"3")){
            surgeon.surgeon$dispatch("3",new Object[]{this,c,item,sectionView});
        }else{
            // The canvas state is saved so the translation below is undone by restore and does not
            // shift later drawing.
            c.save();
            if (sticky) {
                // 悬停
                float translateY = Math.max(0, item.getTop() - sectionView.getHeight());
                // The header sits just above its item until the item comes within one header
                // height of the top, then stays at 0. For example, an item top of 150 with height
                // 40 gives 110, and a top of 20 gives 0.
                c.translate(0, translateY);
                // The section_line view is shown only while the header is pinned at the top. The
                // layout must contain that id, or findViewById returns null.
                sectionView.findViewById(R.id.section_line).setVisibility(translateY == 0?View.VISIBLE:View.INVISIBLE);
            } else {
                // item 跟随
                c.translate(0, item.getTop() - sectionView.getHeight());
            }
            sectionView.draw(c);
            c.restore();
        }
    }

    
    /**
     * Supplies section data by adapter position; positions passed in are always content rows,
     * never header or footer rows.
     */
    public interface SectionCallback {

        
        /**
         * Fills sectionView for the item at this position and returns its title. onDrawOver
         * compares titles to decide whether a new header is needed.
         */
        String updateSectionView(int position, View sectionView);

        
        /**
         * True when this position starts a section. It gets reserved header space and always draws
         * a header.
         */
        boolean isSection(int position);
    }
}
