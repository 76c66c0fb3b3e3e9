/*
 * Shows a simplified search result list as a grid, backed by a page container fed from a
 * TangpingLayoutProtocolRepertory. newInstance hides the fake navigation bar and packs the URL,
 * member id, keywords and serialized filter model into the arguments. initRecyclerView then
 * switches the renderer to grid layout and installs a single grid spacing decoration.
 */
package com.alibaba.wireless.search.aksearch.resultpage.frag;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.cybertron.container.PageSDKInstance;
import com.alibaba.wireless.cybertron.render.PageRenderer;
import com.alibaba.wireless.search.aksearch.resultpage.FilterManager;
import com.alibaba.wireless.search.aksearch.resultpage.repertoty.TangpingLayoutProtocolRepertory;
import com.alibaba.wireless.search.dynamic.data.SearchIntentUtil;
import com.alibaba.wireless.search.dynamic.decoration.SearchGridItemDecoration;
import com.alibaba.wireless.search.dynamic.event.HideFakeNavBar;
import com.alibaba.wireless.user.LoginStorage;

import de.greenrobot.event.EventBus;

public class SearchLiteResultFragment extends CyberDataTrackFragment {

    public static SearchLiteResultFragment newInstance(Context context, String url) {
        // Posted as soon as the fragment object is constructed, before it is attached anywhere.
        EventBus.getDefault().post(new HideFakeNavBar());
        SearchLiteResultFragment searchLiteResultFragment = new SearchLiteResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("URL", url);
        bundle.putString("disable_refresh", "true");
        bundle.putString("memberId", LoginStorage.getInstance().getMemberId());
        bundle.putString("keywords", SearchIntentUtil.getKey(context));
        // The filter model from FilterManager is sent as a JSON string, so the first request
        // carries the current filter state.
        bundle.putString("request", JSON.toJSONString(FilterManager.getInstance().getOrgFilterModel()));
        bundle.putString("initialRequest", "true");
        searchLiteResultFragment.setArguments(bundle);
        return searchLiteResultFragment;
    }

    @Override
    public void createCtInstance() {
        mInstance = new PageSDKInstance(mPageContext, new TangpingLayoutProtocolRepertory());
        mInstance.setRootFragment(this);
        mInstance.registerRenderListener(this);
    }

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        ((PageRenderer) mInstance.getRenderer()).setLayoutType("grid", true);
        initRecyclerViewDecoration();
    }

    protected void initRecyclerViewDecoration() {
        if (mRecyclerView == null) {
            return;
        }
        // Strips every existing decoration by repeatedly removing index 0, so calling this again
        // does not stack spacing decorations; the loop stops early if the first slot returns null.
        while (mRecyclerView.getItemDecorationCount() > 0 && mRecyclerView.getItemDecorationAt(0) != null) {
            mRecyclerView.removeItemDecoration(mRecyclerView.getItemDecorationAt(0));
        }

        SearchGridItemDecoration dividerDecoration = new SearchGridItemDecoration();
        mRecyclerView.addItemDecoration(dividerDecoration);
    }
}
