/*
 * Contract for a home tab view that shows, hides and queries a bubble Lottie animation next to its
 * text.
 */
package com.alibaba.wireless.home.v10.tab;

public interface IHomeTabView {
    // 显示气泡动画
    void  loadLottie(String lottieSource);

    // 收起气泡动画
    void hideLottie();

    // 判断气泡动画是否展示
    boolean isLottieShow();

    // 加载动画，然后隐藏文本
    void loadLottieAndHide(String lottieSource);
}
