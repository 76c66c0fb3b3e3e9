/*
 * Hosts the find page as a staggered-grid page and carries its list data from one instance to the
 * next. newInstance fills the arguments from MomentsTabLayout.FIND_URL, and createCtInstance wires
 * a FindCyberRepertory to the page. onViewCreated locates the paging list component. When the
 * fragment pauses outside MomentsActivity, onPause stores that list's data in a static field. A
 * later instance created inside MomentsActivity passes the stored data to its repertory, which
 * injects it into the list.
 */
package com.alibaba.wireless.privatedomain.find;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.cybertron.component.list.CTPagingListComponent;
import com.alibaba.wireless.cybertron.component.list.ListComponentData;
import com.alibaba.wireless.cybertron.component.list.NestedStaggeredGridLayoutManager;
import com.alibaba.wireless.cybertron.container.PageSDKInstance;
import com.alibaba.wireless.cybertron.factory.IPageComponentFactory;
import com.alibaba.wireless.cybertron.render.PageRenderer;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.privatedomain.home.MomentsActivity;
import com.alibaba.wireless.privatedomain.moments.tab.MomentsTabLayout;
import com.alibaba.wireless.roc.component.RocUIComponent;

import java.util.Collection;

public class FindFragment extends CyberDataTrackFragment{

    private CTPagingListComponent listComponent;
    /**
     * Static so the snapshot outlives the fragment. It is read when createCtInstance runs, so only
     * data saved before that moment reaches a new page.
     */
    private static ListComponentData outerListData;

    static {
        Dog.watch(172, "com.alibaba.wireless:divine_private_domain");
    }

    public static FindFragment newInstance() {
        final Bundle bundle = new Bundle();
        bundle.putString("URL", MomentsTabLayout.FIND_URL);
        // sceneName comes from FIND_URL's query string, so it is null if the URL carries no such
        // parameter.
        bundle.putString("sceneName", Uri.parse(MomentsTabLayout.FIND_URL).getQueryParameter("sceneName"));
        bundle.putString("pageLayoutType", "staggered");
        final FindFragment fragment = new FindFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void createCtInstance() {
        // The inner flag is true only when hosted by MomentsActivity, which is the one case where
        // the repertory uses outerListData.
        mInstance = new PageSDKInstance(mPageContext, new FindCyberRepertory(getActivity() instanceof MomentsActivity, outerListData));
        mInstance.setRootFragment(this);
        mInstance.registerRenderListener(this);
    }

    @Override
    public IPageComponentFactory createPageComponentFactory() {
        return super.createPageComponentFactory();
    }

    @Override
    public void onViewCreated(CTSDKInstance instance, View view) {
        super.onViewCreated(instance, view);

        // Scrolling is turned off only when the page parameter __disableScroll__ is exactly "true"
        // and the layout manager is the nested staggered one.
        if("true".equals(mParamMap.get("__disableScroll__"))) {
            if(mRecyclerView != null && mRecyclerView.getLayoutManager() instanceof NestedStaggeredGridLayoutManager) {
                ((NestedStaggeredGridLayoutManager) mRecyclerView.getLayoutManager()).setScrollEnabled(false);
            }
        }

        final Collection<RocUIComponent> allComps = ((PageRenderer) mInstance.getRenderer()).getAllComponents();

        // If the renderer holds more than one paging list, the last one iterated is kept.
        for(RocUIComponent rocUIComponent: allComps) {
            if(rocUIComponent instanceof CTPagingListComponent) {
                listComponent = (CTPagingListComponent)rocUIComponent;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(! (getActivity() instanceof MomentsActivity)) {
            if(listComponent != null) {
                outerListData = listComponent.getData();
            }
        }
    }
}
