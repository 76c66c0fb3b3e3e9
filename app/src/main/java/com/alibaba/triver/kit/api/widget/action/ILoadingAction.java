/*
 * Action that shows and hides a loading state on the title bar.
 */
package com.alibaba.triver.kit.api.widget.action;

public interface ILoadingAction {

    void hideLoading();

    void showLoading();
}
