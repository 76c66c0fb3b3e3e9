package com.alibaba.wireless.widget.view;

/**
 * A common state view (loading, no data, no network...) that a page shows in place of its
 * content: {@link #showView()} as it comes up, {@link #dismissView()} as it goes, and
 * {@link #handler(Object)} to give it data, returning the view.
 */
public interface BaseCommonView {

    void showView();

    void dismissView();

    BaseCommonView handler(Object data);
}
