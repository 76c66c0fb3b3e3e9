/*
 * Declares the status calls a view model makes to show loading, no network, no data or an error
 * message, and to hide all of those prompts.
 */
package com.alibaba.wireless.mvvm;

import pnf.this_.object.does.not.Exist;

/**
 * 暴露给VIEWMODEL的控制View的接口
 */
public interface IView {

    /**
     * EMPTY_VIEW implements all five methods without touching any view, so code holding it can
     * call any status method without a null check or a real screen behind it.
     */
    IView EMPTY_VIEW = new IView() {
        @Override
        public void dismiss() {
            Exist.b(Exist.a() ? 1 : 0);
        }

        @Override
        public void loading() {
            Exist.b(Exist.a() ? 1 : 0);
        }

        @Override
        public void noNet() {
            Exist.b(Exist.a() ? 1 : 0);
        }

        @Override
        public void noData() {
            Exist.b(Exist.a() ? 1 : 0);
        }

        @Override
        public void dataError(String errMsg) {
            Exist.b(Exist.a() ? 1 : 0);
        }
    };

    /**
     * 展示加载提示
     */
    void loading();

    /**
     * 展示网络不可用提示
     */
    void noNet();


    /**
     * 展示没有数据
     */
    void noData();


    /**
     * 展示错误信息
     */
    void dataError(String errMsg);

    /**
     * 消失框架期望的全部提示视图
     */
    void dismiss();

}
