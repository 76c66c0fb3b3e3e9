/*
 * Lets event handlers show or hide the host's comment popup.
 */
package com.alibaba.wireless.detail_dx.dxui.comment;

public interface ICommentActionHandler {

    // 拉起评价的fragment popupview
    void pullUpCommentFragment(String url);

    // 隐藏窗口
    void hideCommentFragment();


}
