/*
 * Computes per-item offsets for a staggered grid RecyclerView, giving non-full-span items
 * horizontal gaps that alternate by span parity plus a bottom gap, all stored in dp and converted
 * with DisplayUtil.dipToPixel when used. updateLineSpacing can replace the spacings from a JSON
 * object, and getItemOffsets reads whatever values are current, so updates take effect on later
 * layout passes. Every member first checks InstrumentAPI.support for its own key and, when
 * enabled, forwards to surgeonFlag's dispatch and skips its own body.
 */
package com.alibaba.wireless.cyber.view

import android.graphics.Canvas
import android.graphics.Rect
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.util.DisplayUtil

class StaggeredItemDecoration(needPadding: Boolean = true) : RecyclerView.ItemDecoration() {

    companion object {
        private var surgeonFlag: com.alibaba.surgeon.bridge.ISurgeon? = null



    }

    /**
     * 单个item间距
     */
    private var interItemSpacing = 9f
    /**
     * Half of interItemSpacing, computed once at construction; updateLineSpacing recomputes it
     * whenever interItemSpacing changes, so the two stay paired.
     */
    private var interItemSpacingMiddle = interItemSpacing / 2

    /**
     * 上下间距
     */
    private var lineSpacing = 9f

    /**
     * When false, getItemOffsets leaves every outRect unchanged.
     */
    public var needPadding = needPadding
    get(){
        if (InstrumentAPI.support(surgeonFlag,"1")) {
            return surgeonFlag!!.`surgeon$dispatch`("1",arrayOf(this)) as Boolean;
        }
        return field
    }
    set(value){
        if (InstrumentAPI.support(surgeonFlag,"2")) {
            surgeonFlag!!.`surgeon$dispatch`("2",arrayOf(this,
                value
            ));
            return
        }
        field = value
    }


    /**
     * Apart from the dispatch check, draws nothing.
     */
    override fun onDraw(c: Canvas, parent: RecyclerView,state: RecyclerView.State) {
        if (InstrumentAPI.support(surgeonFlag,"3")) {
            surgeonFlag!!.`surgeon$dispatch`("3",arrayOf(this,
                c,
                parent,
                state
            ));
            return
        }
    }

    override fun getItemOffsets(outRect: Rect,view: View,parent: RecyclerView,state: RecyclerView.State) {
        if (InstrumentAPI.support(surgeonFlag,"4")) {
            surgeonFlag!!.`surgeon$dispatch`("4",arrayOf(this,
                outRect,
                view,
                parent,
                state
            ));
            return
        }
        var holder:RecyclerView.ViewHolder? = parent.findContainingViewHolder(view) ?:
                //如果从child中获取不了ViewHolder  就直接跳过
                return
        if (holder!!.itemView.layoutParams !is StaggeredGridLayoutManager.LayoutParams) {
            //如果layoutParams不是StaggeredGridLayoutManager 的  也跳过
            return
        }
        var layoutParams:StaggeredGridLayoutManager.LayoutParams = holder.itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams
                //布局未满，也需要补位
        if (!layoutParams.isFullSpan && needPadding) {
            // With the default 9 dp, an even-index span gets 9 on the left and 4.5 on the right,
            // and an odd one gets 4.5 left and 9 right. Two adjacent columns therefore end up 9
            // apart in total and 9 from the outer edges.
            if (layoutParams.spanIndex % 2 == 0) {
                outRect.right = DisplayUtil.dipToPixel(interItemSpacingMiddle)
                outRect.left = DisplayUtil.dipToPixel(interItemSpacing)
            } else {
                outRect.left = DisplayUtil.dipToPixel(interItemSpacingMiddle)
                outRect.right = DisplayUtil.dipToPixel(interItemSpacing)
            }
            outRect.bottom = DisplayUtil.dipToPixel(lineSpacing)
        }
    }

    /**
     * 根据数据更新边距
     */
    public
    fun updateLineSpacing(extraInfo: JSONObject?) {
        if (InstrumentAPI.support(surgeonFlag,"5")) {
            surgeonFlag!!.`surgeon$dispatch`("5",arrayOf(this,
                extraInfo
            ));
            return
        }
        if (extraInfo == null) {
            return
        }
        // Only non-empty String values are parsed, so a numeric JSON value fails the String test
        // and is ignored. Text that Float.valueOf rejects prints a stack trace and keeps the
        // previous spacing.
        if (extraInfo.containsKey("interItemSpacing")) {
            val obj = extraInfo.get("interItemSpacing")
            if (obj is String) {
                if (!TextUtils.isEmpty(extraInfo.getString("interItemSpacing"))) {
                    val value = extraInfo.getString("interItemSpacing")
                    try {
                        val f = java.lang.Float.valueOf(value)
                        interItemSpacing = f.toFloat()
                        interItemSpacingMiddle = interItemSpacing / 2
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                    }
                }
            }
        }
        // Same rules as above; lineSpacing has no derived half to update.
        if (extraInfo.containsKey("lineSpacing")) {
            val obj = extraInfo.get("lineSpacing")
            if (obj is String) {
                if (!TextUtils.isEmpty(extraInfo.getString("lineSpacing"))) {
                    val value = extraInfo.getString("lineSpacing")
                    try {
                        val f = java.lang.Float.valueOf(value)
                        lineSpacing = f.toFloat()
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
