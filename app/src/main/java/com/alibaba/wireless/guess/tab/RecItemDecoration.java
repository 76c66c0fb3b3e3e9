/*
 * Sets the outer, inner and bottom spacing for half-width cards in a two-column staggered list,
 * using defaults of 9, 4.5 and 9 units. updateLineSpacing can replace these with values from the
 * layout protocol's extra info. getItemOffsets reads the fields on every call, so offsets computed
 * after an update use the new values. Full-span cards are handed to CTItemDecoration.
 */
package com.alibaba.wireless.guess.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.roc.mvvm.list.decoration.CTItemDecoration;
import com.taobao.android.pelrito.widget.utils.DXScreenTool;

public class RecItemDecoration extends CTItemDecoration {
    private static final String TAG = "RecItemDecoration";
    /**
     * Outer edge of each card: the left of the first column and the right of the second. It is set
     * from the "itemSpacing" key.
     */
    private float interItemSpacing = 9f;//同一行相邻item的间距，首尾各占一半
    /**
     * Half of the gap between the two columns, since each neighbour carries one half; 4.5 + 4.5
     * gives the default 9.
     */
    private float interItemSpacingMiddle = 4.5f;//同一行相邻item的间距，中间的item占用的宽度
    /**
     * Bottom offset under each half-width card, set from the "lineSpacing" key.
     */
    private float lineSpacing = 9f;

    public RecItemDecoration(Context context) {
        super(context);
    }

    /**
     * Applies the protocol's spacing values at once, so the first layout pass already uses them.
     */
    public RecItemDecoration(Context context, LayoutProtocolDO data) {
        super(context);
        updateLineSpacing(data);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Views with no holder, or with layout params from another layout manager, keep outRect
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
            // An even span index is the left column. With the defaults, span 0 gets left 9 and
            // right 4.5, and span 1 gets left 4.5 and right 9, before conversion to pixels with
            // the view's context.
            if(lp.getSpanIndex() % 2 == 0){//第一列
                outRect.right =  DXScreenTool.ap2px(view.getContext(), interItemSpacingMiddle);
                outRect.left = DXScreenTool.ap2px(view.getContext(), interItemSpacing);
            } else{
                outRect.left = DXScreenTool.ap2px(view.getContext(), interItemSpacingMiddle);
                outRect.right =  DXScreenTool.ap2px(view.getContext(), interItemSpacing);
            }

            outRect.bottom = DXScreenTool.ap2px(view.getContext(), lineSpacing);
        }else {
            super.getItemOffsets(outRect, view, parent, state);
        }


    }

    public void updateLineSpacing(LayoutProtocolDO data){
        // If data is null or its extra info is not a JSONObject, all three fields keep their
        // current values.
        if(data != null && data.getExtraInfo() instanceof JSONObject){
            JSONObject json = (JSONObject) data.getExtraInfo();
            // Only a non-empty String value is parsed. A missing key, an empty string or a
            // non-string value such as a number resets the field to its default.
            if(json.containsKey("itemSpacing") && json.get("itemSpacing") instanceof String && !TextUtils.isEmpty(json.getString("itemSpacing"))){
                String itemSpacing = json.getString("itemSpacing");
                try{
                    interItemSpacing = Float.parseFloat(itemSpacing);
                } catch (NumberFormatException e){
                    // A string that cannot be parsed leaves the field at its previous value, which
                    // may be one set by an earlier update.
                    Log.e(TAG, "updateLineSpacing error ", e);
                }
            } else {
                //如果没下发，则使用默认值
                interItemSpacing = 9f;
            }

            // The "interItemSpacing" value is the full gap between columns and is stored halved.
            // For example, "12" gives 6 on each card's inner side, 12 in total.
            if(json.containsKey("interItemSpacing") && json.get("interItemSpacing") instanceof String && !TextUtils.isEmpty(json.getString("interItemSpacing"))){
                String itemSpacing = json.getString("interItemSpacing");
                try{
                    interItemSpacingMiddle = Float.parseFloat(itemSpacing) / 2;
                } catch (NumberFormatException e){
                    Log.e(TAG, "updateLineSpacing error ", e);
                }
            } else{
                //如果没下发，则使用默认值
                interItemSpacingMiddle = 4.5f;
            }

            // The "lineSpacing" key follows the same rules: non-empty strings are parsed, other or
            // missing values reset it to 9, and unparsable text keeps the old value.
            if(json.containsKey("lineSpacing") && json.get("lineSpacing") instanceof String && !TextUtils.isEmpty(json.getString("lineSpacing"))){
                String itemSpacing = json.getString("lineSpacing");
                try{
                    lineSpacing = Float.parseFloat(itemSpacing);
                } catch (NumberFormatException e){
                    Log.e(TAG, "updateLineSpacing error ", e);
                }
            } else {
                //如果没下发，则使用默认值
                lineSpacing = 9f;
            }
        }
    }
}
