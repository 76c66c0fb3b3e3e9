/*
 * Builds a search result fragment that shows a list page as a grid. newInstance packs the URL, the
 * current member id, a shared keyword and a default filter request into the arguments.
 * createCtInstance binds a PageSDKInstance to this fragment, and initRecyclerView switches its
 * renderer to grid layout and leaves exactly one spacing decoration. When InstrumentAPI.support
 * accepts a method's key, that method hands the call to surgeon$dispatch and skips its own body.
 */
package com.alibaba.wireless.newsearch.result.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.taobao.windvane.jsbridge.b_2;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.cybertron.container.PageSDKInstance;
import com.alibaba.wireless.cybertron.render.ListPageRenderer;
import com.alibaba.wireless.newsearch.result.view.filter.FilterModel;
import com.alibaba.wireless.user.UserInfoManager;
import page.cyber.LayoutProtocolDataSource;
import app.share.intent.ShareKeywordParser;
import app.grid.SpacingItemDecoration;

public class SearchLiteResultFragment extends CyberDataTrackFragment {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Every argument is a string: disable_refresh and initialRequest carry the text "true", and
     * request holds a new FilterModel serialized to JSON.
     */
    public static SearchLiteResultFragment newInstance(Context context, String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (SearchLiteResultFragment) surgeon.surgeon$dispatch("1", new Object[]{context, url});
        }
        SearchLiteResultFragment fragment = new SearchLiteResultFragment();
        Bundle bundle = b_2.a("URL", url, "disable_refresh", "true");
        bundle.putString("memberId", UserInfoManager.getInstance().getMemberId());
        bundle.putString("keywords", ShareKeywordParser.getKeyword(context));
        bundle.putString("request", JSON.toJSONString(new FilterModel()));
        bundle.putString("initialRequest", "true");
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void createCtInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // initRecyclerView casts this instance's renderer to ListPageRenderer, so this method must
        // have run first; the fragment also registers itself to receive render callbacks.
        mInstance = new PageSDKInstance(mPageContext, new LayoutProtocolDataSource());
        mInstance.setRootFragment(this);
        mInstance.registerRenderListener(this);
    }

    @Override
    public void initRecyclerView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        super.initRecyclerView();
        ListPageRenderer renderer = (ListPageRenderer) mInstance.getRenderer();
        renderer.setLayoutType("grid", true);
        initRecyclerViewDecoration();
    }

    public void initRecyclerViewDecoration() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // With no RecyclerView the call does nothing. Otherwise the loop always removes index 0,
        // draining the list until it is empty or its first entry is null, and then adds one
        // SpacingItemDecoration, so repeated calls don't stack spacing.
        if (mRecyclerView == null) {
            return;
        }
        // 先清掉已有的 decoration，再加上网格间距
        while (mRecyclerView.getItemDecorationCount() > 0 && mRecyclerView.getItemDecorationAt(0) != null) {
            mRecyclerView.removeItemDecoration(mRecyclerView.getItemDecorationAt(0));
        }
        SpacingItemDecoration SpacingItemDecoration = new SpacingItemDecoration();
        mRecyclerView.addItemDecoration(SpacingItemDecoration);
    }
}
