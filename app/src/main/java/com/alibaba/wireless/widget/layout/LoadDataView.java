package com.alibaba.wireless.widget.layout;

/** 对loaddata进行一些接口定义 */
interface LoadDataView
{
    /** 显示加载界面 */
    void showLoadingView();

    /** 隐藏加载界面 */
    void hideLoadingView();
}
