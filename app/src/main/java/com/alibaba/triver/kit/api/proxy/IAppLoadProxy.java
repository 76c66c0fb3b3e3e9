package com.alibaba.triver.kit.api.proxy;

import android.content.Context;
import android.view.View;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.model.EntryInfo;
import com.alibaba.triver.kit.api.model.ErrorInfo;

/**
 * 小程序加载声明为proxy接口，控制加载中与加载失败时的视图
 */
public interface IAppLoadProxy extends Proxiable {

    /**
     * 获取app的错误View
     */
    public View getErrorView(Context context, Page page, ErrorInfo errorInfo);

    /**
     * 隐藏app的loading
     *
     * @param view
     */
    public void hideAppLoading(View view);

    /**
     * 显示出来loading
     *
     * @param view
     * @param app
     */
    public void showAppLoading(View view, TinyApp app, EntryInfo entryInfo);

    /**
     * app加载失败后，显示发生的错误
     *
     * @param view
     * @param app
     * @param errorInfo
     */
    public void onAppLoadError(View view, TinyApp app, ErrorInfo errorInfo);

    /**
     * 移除已经显示的错误
     *
     * @param view
     * @param app
     */
    public void removeAppLoadError(View view, TinyApp app);

    /**
     * 获取appLoading是否显示
     *
     * @param view
     * @return
     */
    boolean isShowLoading(View view);

    /**
     * 获取appLoad error是否显示
     *
     * @param view
     * @return
     */
    boolean isShowError(View view);

    /**
     * 更新小程序信息
     *
     * @param view
     * @param entryInfo
     */
    void updateAppInfo(View view, EntryInfo entryInfo);

    /**
     * 小程序启动渲染成功
     *
     * @param view
     */
    void onRenderSuccess(View view);

}
