/*
 * Tab layout that turns off dividers and gives each tab made through newTab a TabTextView as its
 * custom view. Every constructor calls init after super, so the divider flag is cleared whichever
 * constructor creates the layout. updateTabTextColor first sets the layout's own text colors and
 * then recolors each existing tab view.
 */
package com.alibaba.wireless.divine_purchase.tab;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.alibaba.wireless.dpl.component.tab.biz.DPLTabContainer;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.dpl.component.tab.biz.Tab;

public class PurchaseTabLayout extends DPLTabLayout {
    public PurchaseTabLayout(Context context) {
        super(context);
        init();
    }

    private void init() {
        mTabHasDivider = false;
    }

    public PurchaseTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PurchaseTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PurchaseTabLayout(Context context, AttributeSet attrs, int defStyleAttr, DPLTabContainer tabContainer) {
        super(context, attrs, defStyleAttr, tabContainer);
        init();
    }

    @Override
    @NonNull
    public Tab newTab() {
        final Tab tab = super.newTab();
        // The view takes the layout's current text appearance and colors, and update then copies
        // the tab's text and selection state into it.
        TabTextView contentView = new TabTextView(getContext(), mTabTextAppearance, mTabTextColors);
        tab.setCustomView(contentView);
        contentView.update(tab);
        return tab;
    }

    public void updateTabTextColor(int normalColor, int selectedColor){
        setTabTextColors(normalColor, selectedColor);
        // The cast expects every tab's content view to be a TabTextView, as newTab sets it up.
        int count = mTabViewContainer.getChildCount();
        for(int i = 0; i < count; i++){
            ((TabTextView)getTabView(i).getContentView()).updateColor(normalColor, selectedColor);
        }
    }
}
