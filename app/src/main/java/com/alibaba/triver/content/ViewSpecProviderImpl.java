/*
 * Supplies view dimensions on top of DefaultViewSpecProvider, taking the title bar height from
 * IPageLoadProxy for the activity and tiny app and computing it once; the tab bar height comes
 * from the base class.
 */
package com.alibaba.triver.content;

import android.app.Activity;

import com.alibaba.ariver.app.ui.DefaultViewSpecProvider;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.proxy.IPageLoadProxy;
import com.alibaba.wireless.belrevia.Dog;

public class ViewSpecProviderImpl extends DefaultViewSpecProvider {

    /**
     * Null means not yet computed; the first getTitleBarHeight call fills it and later calls reuse
     * it.
     */
    private Integer mTitleBarHeight;
    private TinyApp mApp;

    static {
        Dog.watch(4, "com.taobao.android:triver");
    }

    public ViewSpecProviderImpl(Activity activity, TinyApp app) {
        super(activity);
        mApp = app;
    }

    @Override
    protected int getTitleBarHeight() {
        if(mTitleBarHeight == null){
            mTitleBarHeight = RVProxy.get(IPageLoadProxy.class).getDefaultTitleBarHeight(getActivity(), mApp);
        }
        return mTitleBarHeight;
    }

    @Override
    protected int getTabBarHeight() {
        return super.getTabBarHeight();
    }
}
