package com.alipay.android.app.template.view.widget;

// Stand-in for the payment SDK class com.alipay.android.app.template.view.widget.TBaseComponent (not served):
// a container element; it keeps its child elements in order and lays their views out in a TemplateViewGroup.

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.app.template.TemplateDocument;
import com.alipay.android.app.template.TemplateWindow;
import com.alipay.android.app.template.util.TemplateLayoutParams;
import com.alipay.android.app.template.view.OverflowType;

import java.util.ArrayList;
import java.util.List;

public class TBaseComponent extends TElement {
    protected ViewGroup mLayout;
    protected TemplateScrollView mScrollView;
    protected List<TElement> mChildren = new ArrayList<TElement>();

    public TBaseComponent(TemplateLayoutParams proparser, TemplateWindow window) {
        super(proparser, window);
        mIsComponent = true;
    }

    @Override
    void inflateView(Activity activity) {
        mLayout = new TemplateViewGroup(activity);
        if (mProparser.contentOverflow == OverflowType.scroll) {
            // An overflow:scroll container shows its children inside a scroll view.
            mScrollView = new TemplateScrollView(activity);
            mScrollView.addView(mLayout);
            mProparser.view = mScrollView;
        } else {
            mProparser.view = mLayout;
        }
    }

    /** The scroll view around this container's children, or null when it does not scroll. */
    public TemplateScrollView getScrollView() {
        return mScrollView;
    }

    public List<TElement> getChildren() {
        return mChildren;
    }

    public void addChild(TElement child) {
        mChildren.add(child);
        if (mLayout != null && child.getElementView() != null && child.getElementView().getParent() == null) {
            mLayout.addView(child.getElementView());
        }
    }

    @Override
    public void removeChild(TElement child) {
        if (getElementById(child.getProparser().id) == child) {
            TemplateDocument.removeElement(mId2Elements, child.getProparser().id);
        }
        mChildren.remove(child);
        View childView = child.getElementView();
        if (mLayout != null && childView != null) {
            mLayout.removeView(childView);
        }
    }

    /** Builds this container's view when not yet built, then each child's view, depth first, in child order. */
    public void inflateChildren(Activity activity) {
        if (mLayout == null) {
            initView(activity);
        }
        for (TElement child : mChildren) {
            child.initView(activity);
            if (child instanceof TBaseComponent) {
                ((TBaseComponent) child).inflateChildren(activity);
            }
            if (child.getElementView() != null && child.getElementView().getParent() == null) {
                mLayout.addView(child.getElementView());
            }
        }
    }

    @Override
    public void fillElementView(Activity activity) {
        super.fillElementView(activity);
        for (TElement child : mChildren) {
            child.fillElementView(activity);
        }
    }
}
