/*
 * Backs the render, async and submit calls with MtopRequester instances, each bound to the context
 * and to its matching request template.
 */
package com.alibaba.android.halo.base.plugin;

import android.content.Context;

import com.alibaba.android.halo.base.data.BaseRequester;
import com.alibaba.android.halo.base.plugin.remote.MtopRequester;

/**
 * MtopNetworkAdapter
 * @desc mtop网络请求适配器
 */
public class MtopNetworkAdapter extends HaloNetworkAdapter {

    public MtopNetworkAdapter(Context context) {
        super(context);
    }

    /**
     * This runs inside setUp after the requests are created, so queryRequest is already set here.
     */
    @Override
    public BaseRequester initRenderRequester() {
        return new MtopRequester(getContext(), queryRequest);
    }

    @Override
    public BaseRequester initAsyncRequester() {
        return new MtopRequester(getContext(), asyncRequest);
    }

    @Override
    public BaseRequester initSubmitRequester() {
        return new MtopRequester(getContext(), submitRequest);
    }
}
