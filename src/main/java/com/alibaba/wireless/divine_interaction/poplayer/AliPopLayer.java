/*
 * PopLayer subclass that, once a layer pops, loads the configured item's URL into its web view
 * container.
 */
package com.alibaba.wireless.divine_interaction.poplayer;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.norm.IConfigAdapter;
import com.alibaba.poplayer.norm.IConfigItem;
import com.alibaba.poplayer.norm.IFaceAdapter;
import com.alibaba.poplayer.view.PenetrateWebViewContainer;

public class AliPopLayer extends PopLayer {
    public AliPopLayer(IFaceAdapter faceAdapter, IConfigAdapter configAdapter) {
        super(faceAdapter, configAdapter);
    }
    /**
     * The item's URL is loaded only when the item is non-null and its URL is non-empty; otherwise
     * the container is left untouched.
     */
    @Override
    protected void onPopped(Activity activity, IConfigItem iConfigItem, PenetrateWebViewContainer webViewContainer, Event event) {
        if(iConfigItem != null && !TextUtils.isEmpty(iConfigItem.getUrl())){
            webViewContainer.loadUrl(iConfigItem.getUrl());
        }
    }
}
