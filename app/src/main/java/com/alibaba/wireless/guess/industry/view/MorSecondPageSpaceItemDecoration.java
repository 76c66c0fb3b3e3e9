/*
 * Sets the gaps around half-width cards in a two-column staggered list, using negative values so
 * that each card gets negative offsets instead of added space. getItemOffsets first looks at a
 * DinamicRenderContainer's DXRootView data. If that data is null, or holds only "__debugInfo__",
 * outRect is left as it is. After that, gone views and views without staggered-grid layout params
 * are skipped, full-span cards are handed to CTItemDecoration, and the rest get column-dependent
 * offsets.
 */
package com.alibaba.wireless.guess.industry.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.roc.component.ui.DinamicRenderContainer;
import com.alibaba.wireless.roc.mvvm.list.decoration.CTItemDecoration;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.pelrito.DXRootView;
import com.taobao.android.pelrito.widget.utils.DXScreenTool;

public class MorSecondPageSpaceItemDecoration extends CTItemDecoration {
    /**
     * Offset on the card's outer edge: the left of a first-column card or the right of a
     * second-column card, before conversion by DXScreenTool.ap2px.
     */
    private float interItemSpacing = -3f;//同一行相邻item的间距，首尾各占一半
    /**
     * Offset on the side facing the other column; both neighbours take -1.5, so together they give
     * -3, the same as one outer edge.
     */
    private float interItemSpacingMiddle = -1.5f;//同一行相邻item的间距，中间的item占用的宽度
    private float lineSpacing = -3f;

    public MorSecondPageSpaceItemDecoration(Context context) {
        super(context);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any exception while reading the card data is only logged, and the offset logic below
        // still runs.
        try {
            if(view instanceof DinamicRenderContainer && ((DinamicRenderContainer) view).getChildAt(0) instanceof DXRootView){
                DXRootView rootView = (DXRootView) ((DinamicRenderContainer) view).getChildAt(0);
                JSONObject jsonObject = rootView.getData();
                if(jsonObject == null){
                    return;
                }
                // A card whose data has no key other than "__debugInfo__" gets no offsets at all.
                if(jsonObject.size() == 1 && jsonObject.containsKey("__debugInfo__")){
                    return;
                }
            }
        } catch (Exception e ){
            Log.e("MorSecondPageSpaceItemDecoration", "getItemOffsets error", e);
        }
        if (view.getVisibility() == View.GONE) {
            return;
        }
        // Views that have no holder, or that use another layout manager's params, keep outRect
        // unchanged.
        RecyclerView.ViewHolder holder = parent.findContainingViewHolder(view);
        if(holder == null){
            return;
        }
        if(!(holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)){
            return;
        }
        StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        if(!lp.isFullSpan()){//非满行，即，不是占两列的卡片，双列类型的卡片都需要设置间距
            // An even span index means the left column. For example, span 0 gets left -3 and right
            // -1.5, span 1 gets left -1.5 and right -3, and both get bottom -3, all converted to
            // pixels.
            if(lp.getSpanIndex() % 2 == 0){//第一列
                outRect.right =  DXScreenTool.ap2px(AppUtil.getApplication(), interItemSpacingMiddle);
                outRect.left = DXScreenTool.ap2px(AppUtil.getApplication(), interItemSpacing);
            } else{
                outRect.left = DXScreenTool.ap2px(AppUtil.getApplication(), interItemSpacingMiddle);
                outRect.right =  DXScreenTool.ap2px(AppUtil.getApplication(), interItemSpacing);
            }

            outRect.bottom = DXScreenTool.ap2px(AppUtil.getApplication(), lineSpacing);
        }else {
            super.getItemOffsets(outRect, view, parent, state);
        }


    }
}
