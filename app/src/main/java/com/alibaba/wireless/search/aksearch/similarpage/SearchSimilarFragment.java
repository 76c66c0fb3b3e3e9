/*
 * Renders the similar page through a SearchSimilarCTInstance backed by
 * SearchSimilarLayoutProtocolRepertory. Once the view is created it finds the list component and
 * adds a background header to the recycler view, tall enough to sit behind the folded and pinned
 * components. It is registered on the default EventBus from onCreate to onDestroy. While
 * registered, a tab change event that carries a URL reloads the list, and a forced result-list
 * event redraws the adapter. listComponent and mPartnerRecyclerView are set only in onViewCreated,
 * so events that arrive earlier are ignored.
 */
package com.alibaba.wireless.search.aksearch.similarpage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.cybertron.component.list.CTPagingListComponent;
import com.alibaba.wireless.cybertron.protocol.multilayer.PartnerRecyclerView;
import com.alibaba.wireless.cybertron.render.PageRenderer;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.search.aksearch.resultpage.component.list.SearchListComponent;
import com.alibaba.wireless.search.aksearch.resultpage.event.ResultListEvent;
import com.alibaba.wireless.search.aksearch.similarpage.event.SimilarChangeTabEvent;
import com.alibaba.wireless.search.aksearch.similarpage.render.PinPageRender;
import com.alibaba.wireless.search.aksearch.similarpage.repertory.SearchSimilarLayoutProtocolRepertory;
import com.taobao.android.dinamic.property.ScreenTool;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.List;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class SearchSimilarFragment extends CyberDataTrackFragment {

    private static transient ISurgeon $surgeonFlag;
    private PartnerRecyclerView mPartnerRecyclerView;
    private ViewGroup mBlankHeaderView;
    /**
     * The first SearchListComponent found in the renderer; stays null if there is none.
     */
    private CTPagingListComponent listComponent;

    @Override
    public void createCtInstance() {
        if (InstrumentAPI.support($surgeonFlag,"1")) {
            $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
            return;
        }
        // The fragment is set as both root fragment and render listener of the new instance.
        mInstance = new SearchSimilarCTInstance(mPageContext, new SearchSimilarLayoutProtocolRepertory());
        mInstance.setRootFragment(this);
        mInstance.registerRenderListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (InstrumentAPI.support($surgeonFlag,"2")) {
            $surgeonFlag.surgeon$dispatch("2",new Object[]{this,savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy, so events reach the fragment
        // only between the two.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        if (InstrumentAPI.support($surgeonFlag,"3")) {
            $surgeonFlag.surgeon$dispatch("3",new Object[]{this});
            return;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(CTSDKInstance instance, View view) {
        if (InstrumentAPI.support($surgeonFlag,"4")) {
            $surgeonFlag.surgeon$dispatch("4",new Object[]{this,instance,view});
            return;
        }
        super.onViewCreated(instance, view);
        if (mInstance.getRenderer() instanceof PageRenderer) {
            PinPageRender render = (PinPageRender) mInstance.getRenderer();
            List<RocUIComponent> components = render.getAllComponents();
            // The search stops at the first SearchListComponent; if none exists, listComponent
            // stays null and tab change events do nothing.
            for (RocUIComponent component : components) {
                if (component instanceof SearchListComponent) {
                    listComponent = (CTPagingListComponent) component;
                    break;
                }
            }
            // Header height is fold height plus pin height plus a screen-scaled extra: with 200
            // and 100 and an extra of 150 px, the header is 450 px tall.
            int blankHeight =  render.getFoldComponentsHeight() + render.getPinComponentsHeight()+ ScreenTool.getPx(getContext(), 60, 48);
            mPartnerRecyclerView = render.getRecyclerView();
            bindRecyclerView(mPartnerRecyclerView, blankHeight);
        }
    }

    private void bindRecyclerView(TRecyclerView recyclerView, int mBlankHeaderHeight) {
        if (InstrumentAPI.support($surgeonFlag,"5")) {
            $surgeonFlag.surgeon$dispatch("5",new Object[]{this,recyclerView,mBlankHeaderHeight});
            return;
        }
        // The old header is removed first, so a second call replaces the header rather than
        // stacking another.
        recyclerView.removeHeaderView(mBlankHeaderView);
        mBlankHeaderView = new FrameLayout(getContext());
        ImageView imageView = new ImageView(getContext());
        // The width of -1 is MATCH_PARENT, so the image fills the width at exactly the computed
        // height.
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(-1, mBlankHeaderHeight);
        mBlankHeaderView.addView(imageView, imageParams);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setBackgroundResource(R.drawable.ak_similar_title_offer_bg);
        ViewGroup.LayoutParams blankParams = new ViewGroup.LayoutParams(-1, mBlankHeaderHeight);
        mBlankHeaderView.setLayoutParams(blankParams);
        recyclerView.addHeaderView(mBlankHeaderView);
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(SimilarChangeTabEvent event) {
        if (InstrumentAPI.support($surgeonFlag,"6")) {
            $surgeonFlag.surgeon$dispatch("6",new Object[]{this,event});
            return;
        }
        // Tab events that arrive before the list component is found are dropped.
        if(listComponent==null){
            return;
        }
        // Only events with a non-empty URL count: the event type goes into the page option
        // reqType, the component's data is cleared, and the list loads again.
        if(!TextUtils.isEmpty(event.url)){
            mPageContext.getOption().put("reqType", event.type);
            listComponent.mRocComponent.getComponentDO().setComponentData("");
            listComponent.loadListData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ResultListEvent event) {
        if (InstrumentAPI.support($surgeonFlag,"7")) {
            $surgeonFlag.surgeon$dispatch("7",new Object[]{this,event});
            return;
        }
        // Only forced refreshes redraw, and only once the recycler view and its adapter exist.
        if (event.isForceRefresh() && mPartnerRecyclerView != null && mPartnerRecyclerView.getAdapter() != null) {
            mPartnerRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public String getPageName() {
        if (InstrumentAPI.support($surgeonFlag,"8")) {
            return (String) $surgeonFlag.surgeon$dispatch("8",new Object[]{this});
        }
        // The fixed name "Similar" identifies this page for tracking.
        return "Similar";
    }
}
