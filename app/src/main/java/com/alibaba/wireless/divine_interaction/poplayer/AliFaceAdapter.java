/*
 * Builds the web views that PopLayer shows and supplies its clock from server time. JS bridges
 * collected through registWvJs are installed into every web view built afterwards. Navigation,
 * preprocessing and view-tracking hooks are left as no-ops.
 */
package com.alibaba.wireless.divine_interaction.poplayer;

import android.app.Activity;
import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.norm.IConfigItem;
import com.alibaba.poplayer.norm.IFaceAdapter;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.zenlarex.AliWvJsInterface;
import com.alibaba.wireless.zenlarex.web.AliWebView;

import java.util.HashMap;
import java.util.Map;

/**
 * Ali layer proxy
 */
public class AliFaceAdapter implements IFaceAdapter {

    /**
     * Maps a bridge name to its handler. Registering the same name again replaces the earlier
     * handler.
     */
    private HashMap<String, AliWvJsInterface> mCustomBridge = new HashMap<String, AliWvJsInterface>();

    @Override
    public void registerNavPreprocessor(Context context, PopLayer popLayer) {

    }

    @Override
    public void registerTrackViewTypes(Context context, PopLayer popLayer) {

    }

    @Override
    public void navToUrl(Context context, String s) {

    }

    /**
     * Each call creates a fresh AliPopWebView and registers every bridge collected so far. A
     * bridge added later reaches only web views built after that point. Network image loading is
     * explicitly enabled.
     */
    @Override
    public IWVWebView buildWebView(Activity activity, IConfigItem iConfigItem) {
        AliWebView aliWebView = new AliPopWebView(activity);
        if(mCustomBridge != null && mCustomBridge.isEmpty() == false){
            for(Map.Entry<String, AliWvJsInterface> et : mCustomBridge.entrySet()){
                aliWebView.getJsBridage().registeBridge(et.getKey(), et.getValue());
            }
        }
        aliWebView.getSettings().setBlockNetworkImage(false);
        return aliWebView;
    }

    /**
     * Must be called before buildWebView for the bridge to appear in the pop-layer page.
     */
    public void registWvJs(String name, AliWvJsInterface bridge){
        mCustomBridge.put(name, bridge);
    }

    @Override
    public long getCurrentTimeStamp(Context context) {
        // Uses server time, not the device clock, for PopLayer's time checks.
        return TimeStampManager.getServerTime();
    }
}
