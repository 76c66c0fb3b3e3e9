/*
 * A Weex-backed page fragment that can render more than once. After the first view has been
 * created, any later renderPage destroys the current SDK instance and starts a new one, and
 * onViewCreated empties the container before the base class adds the new view. A refresh runs the
 * base refresh and then posts reload to Handler_, so reload runs after onRefreshPage has returned.
 */
package com.alibaba.wireless.v5.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.alibaba.wireless.roc.app.WeexRocFragment;
import com.alibaba.wireless.roc.component.page.PageComponent;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.weex.adpter.AliWXSDKInstance;
import com.taobao.weex.WXSDKInstance;

public class PromotionWeexFragment extends WeexRocFragment {

    public static PromotionWeexFragment newInstance(Bundle args) {
        PromotionWeexFragment proWxFrag = new PromotionWeexFragment();
        proWxFrag.setArguments(args);
        return proWxFrag;
    }

    /**
     * Set once onAttach has run; checkUrlValid does nothing before that.
     */
    private boolean hasAttach = false;
    /**
     * Set after the first view is created, so renderPage can tell a later call is a re-render.
     */
    private boolean hasRender = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hasAttach = true;

    }

    public void checkUrlValid() {
        // 已attach时才执行加载
        if (hasAttach) {
            pullToRefresh();
        }
    }

    @Override
    public void renderPage(PageComponent page) {
        // 如果是重新加载， 必须重新onActivityCreate
        if (mWXEngine != null && hasRender) {
            mWXEngine.onActivityDestroy();
            mWXEngine = new AliWXSDKInstance(getActivity());
            mWXEngine.registerRenderListener(this);
            mWXEngine.onActivityCreate();
        }
        super.renderPage(page);
    }

    @Override
    public void onViewCreated(WXSDKInstance wxsdkInstance, View view) {
        // 如果是重加载，注意将之前的引擎对应的View移除掉
        mWeexContainer.removeAllViews();
        super.onViewCreated(wxsdkInstance, view);
        hasRender = true;
    }

    @Override
    public void onRefreshPage() {
        super.onRefreshPage();
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                reload();
            }
        });

    }
}
