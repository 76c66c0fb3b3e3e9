/*
 * Builds a horizontally scrolling row of menu item views from a list of MPInputMenuItem. init
 * copies the list, clears earlier content and fills a fresh horizontal LinearLayout with one
 * MPInputMenuItemView per item. Each item view gets the render pool and click listener stored by
 * the two setters, so those must be called before init; items built by an earlier init keep the
 * values they were given then.
 */
package com.taobao.message.uibiz.chat.selfhelpmenu.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.taobao.message.chat.component.messageflow.preload.MessageViewRenderPool;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uibiz.chat.selfhelpmenu.model.MPInputMenuItem;
import com.taobao.message.uikit.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class MPInputMenuBar extends HorizontalScrollView {
    private Context context;
    private OnMenuItemClickListener onMenuClickListener;
    private MessageViewRenderPool renderPool;

    public MPInputMenuBar(Context context) {
        this(context, null);
    }

    public MPInputMenuBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MPInputMenuBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setBackgroundColor(Color.TRANSPARENT);
    }

    public void init(List<MPInputMenuItem> menuItemList) {
        // The loop walks this copy, so its count cannot change if the caller alters its list while
        // the views are built.
        List<MPInputMenuItem> tempMPInputMenuItemList = new ArrayList<>(menuItemList);
        // A HorizontalScrollView can hold only one direct child, so the previous row must go
        // before the new LinearLayout is added at the end.
        removeAllViews();
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setBackgroundColor(Color.TRANSPARENT);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Only the leading edge gets padding (12dp); the spacing between items comes from right
        // margins set below.
        linearLayout.setPadding(DisplayUtil.dip2px(context, 12), 0, 0, 0);
        MessageLog.ftl(new MessageLog.FormatLog.Builder().type(0).module(7).point(2)
            .ext("type", "MPInputMenuItem", "size", String.valueOf(tempMPInputMenuItemList.size())).build());
        for (int i = 0; i < tempMPInputMenuItemList.size(); ++i) {
            MPInputMenuItem menuItemVO = tempMPInputMenuItemList.get(i);
            MPInputMenuItemView inputMenuItemView = new MPInputMenuItemView(context);
            inputMenuItemView.setRenderPool(renderPool);
            inputMenuItemView.init(menuItemVO);
            inputMenuItemView.setOnMenuItemClickListener(onMenuClickListener);
            linearLayout.addView(inputMenuItemView);
            // The cast holds because addView without explicit params gives the child
            // LinearLayout's default params, which are margin params.
            ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams)inputMenuItemView.getLayoutParams();
            // Every item but the last gets a 6dp right margin. With 3 items, items 0 and 1 get the
            // gap and item 2 ends flush.
            if (i != tempMPInputMenuItemList.size() - 1) {
                layoutParams.setMargins(0, 0, DisplayUtil.dip2px(context, 6), 0);
                inputMenuItemView.setLayoutParams(layoutParams);
            }
        }
        addView(linearLayout);
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuClickListener) {
        this.onMenuClickListener = onMenuClickListener;
    }

    public void setRenderPool(MessageViewRenderPool renderPool) {
        this.renderPool = renderPool;
    }

    public interface OnMenuItemClickListener {
        void onClick(MPInputMenuItem inputMenu);
    }
}
