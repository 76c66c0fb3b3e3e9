/*
 * Seller page fragment built on the shared workbench base. It fixes the position and page ids,
 * starts loading its page from the constructor and adds no header or footer. It also names the
 * local cache key the base falls back to when a page config is unusable.
 */
package com.alibaba.wireless.workbench.component_repo.daerwen.seller;

import android.os.Bundle;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.roc.component.page.PageComponent;
import com.alibaba.wireless.roc.model.PageConfigDO;
import com.alibaba.wireless.workbench.fragment.BaseWorkbenchFragment;

public class SellerFragment extends BaseWorkbenchFragment {

    /**
     * The arguments set here carry the same two ids that the constructor already passes to
     * initBundle.
     */
    public static SellerFragment newInstance() {
        Bundle args = new Bundle();
        args.putString("__positionId__", "my1688");
        args.putString("__pageId__", "5176");
        SellerFragment fragment = new SellerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Loading begins at construction on a pool thread, before any view exists; the base class
     * holds a rendered page back until initViews has run.
     */
    public SellerFragment(){
        Bundle args = new Bundle();
        args.putString("__positionId__", "my1688");
        args.putString("__pageId__", "5176");
        initBundle(args);
        initPageRender();
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                loadPage();
            }
        });
    }

    @Override
    public String getClassName() {
        return SellerFragment.class.getName();
    }

    @Override
    protected void addHeaderView() {
    }

    @Override
    protected void addFooterView() {
    }

    @Override
    public void renderPage(PageComponent pageComponent) {
        super.renderPage(pageComponent);
    }

    @Override
    protected String getLocalPageConfigKey() {
        // Key for the locally stored page config the base falls back to when the fetched config
        // has no children.
        return "daerwen_my1688_seller";
    }

    @Override
    public synchronized void onRenderPage(PageConfigDO pageConfigDO) {
        super.onRenderPage(pageConfigDO);
    }
}
