package com.alibaba.wireless.widget.view;

/**
 * A view that can put a common state view of a given type (see CommonViewContexts) in its place
 * and take it away again.
 */
public interface ICommonView {

    /** The tag key under which a shown common view keeps its host (outside any aapt id range). */
    int COMMON_VIEW_TAG = 0x7fff0002;

    /** Shows the common view of that type and returns it. */
    BaseCommonView show(String type);

    /** Takes the common view away if it is of that type. */
    void dismiss(String type);

    /** Takes the shown common view away. */
    void dismiss();
}
