/*
 * Builds the view for one operation button in the bottom bar. createItemView casts the item model
 * to a ButtonItemModel and gets a ButtonView from getButtonView, which subclasses may override. It
 * then sets the button's LinearLayout size and margins and binds the model. When oneFullWidthBtn
 * is true the button gets a fixed width; otherwise buttons share the row by weight. Subclasses
 * supply onItemClick and may override the color hooks, which default to transparent.
 */
package com.alibaba.wireless.detail_ng.components.bottombar.item.base;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.wireless.detail_ng.components.bottombar.model.BaseItemModel;
import com.alibaba.wireless.detail_ng.components.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_ng.components.bottombar.model.ButtonItemModel;
import com.alibaba.wireless.detail_ng.components.bottombar.view.ButtonView;
import com.alibaba.wireless.detail_ng.context.DetailContext;
import com.alibaba.wireless.util.DisplayUtil;

public abstract class BaseUIOperateItem extends IOperateItem {
    public static final int RIGHT_BTN_HEIGHT = DisplayUtil.dipToPixel(42);
    protected DetailContext detailContext;

    public BaseUIOperateItem(DetailContext detailContext) {
        this.detailContext = detailContext;
    }

    @Override
    public View createItemView(Context context, int operationItemIndex, final BottomBarModel bottomBarModel, BaseItemModel itemModel, final ViewGroup bottomBarParent, boolean oneFullWidthBtn) {
        // Throws ClassCastException if the caller passes any model other than a ButtonItemModel.
        final ButtonItemModel rightBtnItemModel = (ButtonItemModel) itemModel;
        ButtonView buttonView = getButtonView(context);
        LinearLayout.LayoutParams lp;
        if (oneFullWidthBtn) {
            float buttonWidth = 90; // 按钮默认宽度
            if (!TextUtils.isEmpty(rightBtnItemModel.buttonWidth)) {
                // Non-numeric text here makes parseFloat throw NumberFormatException.
                buttonWidth = Float.parseFloat(rightBtnItemModel.buttonWidth);
            }
            lp = new LinearLayout.LayoutParams(DisplayUtil.dipToPixel(buttonWidth), RIGHT_BTN_HEIGHT);
            lp.rightMargin = DisplayUtil.dipToPixel(9);
        } else {
            lp = new LinearLayout.LayoutParams(0, RIGHT_BTN_HEIGHT);
            lp.weight = 1;
            // An uneven split applies only for a ratio strictly between 0 and 1 other than 0.5.
            // For example, 0.3 gives the first button weight 0.3 and the second 0.7. Out-of-range
            // values and 0.5 leave both buttons at weight 1, which is an equal split. Buttons at
            // index 2 or higher always keep weight 1.
            if (bottomBarModel.operationBtnWeight > 0 && bottomBarModel.operationBtnWeight < 1 && bottomBarModel.operationBtnWeight != 0.5) {
                // 按钮比例不均匀
                if (operationItemIndex == 0) {
                    // 第一个按钮
                    lp.weight = bottomBarModel.operationBtnWeight;
                } else if (operationItemIndex == 1) {
                    // 第二个按钮
                    lp.weight = 1 - bottomBarModel.operationBtnWeight;
                }
            }
        }
        if (rightBtnItemModel.radius > 0) {
            buttonView.setRadius(rightBtnItemModel.radius);
        }
        // The gap is placed only as the second button's left margin, so it sits between the first
        // two buttons.
        if (operationItemIndex == 1 && bottomBarModel.operationGap > 0) { // 按钮之间的间隙
            lp.leftMargin = DisplayUtil.dipToPixel(bottomBarModel.operationGap);
        }
        // Applied in both branches, so every button sits 10 dp below the top of the bar.
        lp.topMargin = DisplayUtil.dipToPixel(10);
        buttonView.setLayoutParams(lp);
        buttonView.bindData(rightBtnItemModel);
        return buttonView;
    }

    protected String getSpmb() {
        return detailContext.getSpmb();
    }

    protected ButtonView getButtonView(Context context) {
        return new ButtonView(context);
    }

    protected int bgColor() {
        return Color.TRANSPARENT;
    }

    protected int textColor() {
        return Color.TRANSPARENT;
    }

    @Override
    public void onDestroy() {

    }
}
