/*
 * Declares the view contract for a Weex page: it receives render callbacks and page status, is
 * initialized with the created view and its arguments, and holds the title, the page spm and the
 * navigator bar setter.
 */
package com.alibaba.wireless.weex.bundle;

import android.os.Bundle;
import android.view.View;

import com.taobao.weex.appfram.navigator.IActivityNavBarSetter;

public interface IWeexView extends IWeexRenderCallback, IWeexPageStatus {


    /**
     * view创建后调用
     * @param bundle
     */
    void onViewInit(Bundle bundle, final View view);

    void onArgsInit(Bundle args);

    void updateTitle(String title);

    String getTitle();

    String getPageSpm();

    void setPageSpm(String spm);

    public IActivityNavBarSetter getNavigatorAdapter();


    /**
     * Extends OnRetryCallback, so one listener handles both retry requests and title updates.
     */
    public interface OnViewCallback extends OnRetryCallback {
        /**
         * 更新标题栏
         *
         * @param title
         */
        public void onUpdateTitle(final String title);

    }

    public interface OnRetryCallback {
        /**
         * 当JS错误或者当出现网络错误时，点击重试会回调该方法
         */
        public void onRetry();

    }
}
