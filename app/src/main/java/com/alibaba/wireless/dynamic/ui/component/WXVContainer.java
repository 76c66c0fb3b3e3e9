package com.alibaba.wireless.dynamic.ui.component;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.dynamic.NDSDKInstance;
import com.alibaba.wireless.dynamic.dom.NDDomObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A component that holds child components; their host views go into this one's host view, in
 * order.
 */
public class WXVContainer<T extends ViewGroup> extends WXComponent<T> {

    private final List<WXComponent> mChildren = new ArrayList<>();

    public WXVContainer(NDSDKInstance instance, NDDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }

    /** Adds child at index (at the end when index is out of range) and puts its view in ours. */
    public void addChild(WXComponent child, int index) {
        if (child == null) {
            return;
        }
        if (index < 0 || index > mChildren.size()) {
            index = mChildren.size();
        }
        mChildren.add(index, child);
        T host = getHostView();
        View childView = child.getHostView();
        if (host != null && childView != null && childView.getParent() == null) {
            host.addView(childView, Math.min(index, host.getChildCount()));
        }
    }

    public void addChild(WXComponent child) {
        addChild(child, -1);
    }

    public WXComponent getChild(int index) {
        return index >= 0 && index < mChildren.size() ? mChildren.get(index) : null;
    }

    public int childCount() {
        return mChildren.size();
    }

    /**
     * How far down the children are pushed: the sum of what each child asks its following
     * siblings to move by (see getLayoutTopOffsetForSibling).
     */
    public int getChildrenLayoutTopOffset() {
        int offset = 0;
        for (WXComponent child : mChildren) {
            offset += child.getLayoutTopOffsetForSibling();
        }
        return offset;
    }
}
