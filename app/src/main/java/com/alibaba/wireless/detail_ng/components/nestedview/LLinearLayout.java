package com.alibaba.wireless.detail_ng.components.nestedview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.wireless.detail_ng.components.nestedview.nestedHelper.ChildLinkageEvent;
import com.alibaba.wireless.detail_ng.components.nestedview.nestedHelper.ILinkageScroll;
import com.alibaba.wireless.detail_ng.components.nestedview.nestedHelper.LinkageScrollHandler;

/**
 * A plain LinearLayout that can sit as a child of ODNestedScrollLayout (titles, placeholders).
 * It never scrolls its own content, so the parent scrolls past it as a whole.
 */
public class LLinearLayout extends LinearLayout implements ILinkageScroll {

    public LLinearLayout(Context context) {
        super(context);
    }

    @Override
    public LinkageScrollHandler provideScrollHandler() {
        return new LinkageScrollHandler() {
            @Override
            public boolean isScrollable() {
                return false;
            }

            @Override
            public void scrollContentToTop() {
            }

            @Override
            public void scrollContentToBottom() {
            }

            @Override
            public boolean canScrollVertically(int direction) {
                return false;
            }

            @Override
            public int getVerticalScrollOffset() {
                return 0;
            }

            @Override
            public int getVerticalScrollExtent() {
                return getHeight();
            }

            @Override
            public int getVerticalScrollRange() {
                return getHeight();
            }

            @Override
            public void stopContentScroll(View innerChild) {
            }

            @Override
            public void flingContent(View innerChild, int y) {
            }
        };
    }

    @Override
    public void setChildLinkageEvent(ChildLinkageEvent interactiveListener) {
    }
}
