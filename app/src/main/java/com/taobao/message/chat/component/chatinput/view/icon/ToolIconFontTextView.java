/*
 * Builds a fixed-size tool button for the chat input area from a ChatInputItemVO. The button is an
 * icon-font glyph drawn as 30dip text, with an 11dip new-tip dot in the top-right corner. Normally
 * it shows the item's title and contentDescription, and setSelect swaps these for selectTitle and
 * selectContentDescription. refresh re-reads showNewTip to show or hide the dot, so callers change
 * the item first and then call refresh.
 */
package com.taobao.message.chat.component.chatinput.view.icon;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.alibaba.wireless.R;
import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;
import com.taobao.message.uikit.util.DensityUtil;
import com.taobao.uikit.extend.feature.view.TIconFontTextView;

/**
 * 聊天输入区域下-功能-多选一-图片文本组件。
 */
public class ToolIconFontTextView extends FrameLayout implements IToolView {

    /**
     * The item being rendered; setChatInputItem swaps it without redrawing, so a new item's fields
     * only appear through a later refresh or setSelect.
     */
    private ChatInputItemVO tool;
    private TIconFontTextView iconFontTextView;
    private View redPoint;
    private boolean selected;

    @SuppressLint("NewApi")
    public ToolIconFontTextView(Context context, ChatInputItemVO tool) {
        super(context);
        this.tool = tool;
        iconFontTextView = new TIconFontTextView(context);
        iconFontTextView.setContentDescription(tool.contentDescription);
        iconFontTextView.setText(tool.title);
        iconFontTextView.setGravity(Gravity.CENTER);
        // The 30dip text size matches the 30x30dip box below, so the glyph fills its box.
        iconFontTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,30);
        iconFontTextView.setTextColor(ContextCompat.getColor(context,R.color.icon_font_color));
        LayoutParams iconParams = new LayoutParams(DensityUtil.dip2px(context, 30), DensityUtil.dip2px(context, 30));
        // The 1dip top margin is why onMeasure reports a height of 31dip: the 30dip box plus this
        // margin.
        iconParams.topMargin = DensityUtil.dip2px(context, 1);
        addView(iconFontTextView, iconParams);
        redPoint = new View(context);
        redPoint.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.msg_new_tip_dot_bg));
        LayoutParams redPointParams = new LayoutParams(DensityUtil.dip2px(context, 11), DensityUtil.dip2px(context, 11));
        redPointParams.gravity = Gravity.TOP | Gravity.RIGHT;
        addView(redPoint,redPointParams);
        // The initial dot state comes from showNewTip; refresh applies the same rule again later.
        redPoint.setVisibility(tool.showNewTip ? VISIBLE : GONE);
    }




    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The children are measured by super first, then the parent's specs are ignored: the view
        // is always 30dip wide and 31dip tall.
        setMeasuredDimension(DensityUtil.dip2px(getContext(), 30), DensityUtil.dip2px(getContext(), 31));
    }

    public void refresh() {
        if(redPoint != null){
            redPoint.setVisibility(this.tool.showNewTip ? VISIBLE : GONE);
        }
    }
    /**
     * selected is only recorded for getSelect; selecting changes the glyph text and description
     * but never the dot.
     */
    public void setSelect(boolean flag) {
        this.selected = flag;
        if(flag){
            iconFontTextView.setContentDescription(tool.selectContentDescription);
            iconFontTextView.setText(tool.selectTitle);
        }else{
            iconFontTextView.setContentDescription(tool.contentDescription);
            iconFontTextView.setText(tool.title);
        }
    }
    public String getActionName() {
        return this.tool.actionName;
    }

    @Override
    public ChatInputItemVO getChatInputItem() {
        return this.tool;
    }

    @Override
    public boolean getSelect() {
        return this.selected;
    }

    @Override
    public void setChatInputItem(ChatInputItemVO ChatInputItem) {
        this.tool = ChatInputItem;
    }
}
