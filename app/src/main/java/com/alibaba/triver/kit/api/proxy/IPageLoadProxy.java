package com.alibaba.triver.kit.api.proxy;

import android.content.Context;
import android.view.View;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.model.ErrorInfo;
import com.alibaba.triver.kit.api.widget.ILoadingView;
import com.alibaba.triver.kit.api.widget.ITitleBar;

/**
 * getTitleBar may return null, meaning no outer title bar. After attachPage, use its returned
 * title bar, not the one passed in, since it may differ by page type.
 */
public interface IPageLoadProxy extends Proxiable {

    /**
     * 返回TitleBar对象，若返回null则外层没有TitleBar
     * @param context
     * @param app
     * @return
     */
    public ITitleBar getTitleBar(Context context, TinyApp app);

    /**
     * 获取外层TitleBar高度
     * @param context
     * @param app
     * @return
     */
    public int getDefaultTitleBarHeight(Context context, TinyApp app);

    /**
     * 获取页面Loading框
     * @param context
     * @param page
     * @return
     */
    public ILoadingView getLoadingView(Context context, Page page);

    /**
     * 获取错误框
     * @param context
     * @param page
     * @param error
     * @return
     */
    public View getErrorView(Context context, Page page, ErrorInfo error);

    /**
     * 将titleBar与Page的生命周期绑定的attach动作
     * @param titleBar
     * @param page
     * @return 内部的titlebar, 默认与titlebar一致, 可根据page类型进行修改
     */
    public ITitleBar attachPage(ITitleBar titleBar, Page page);
}
