/*
 * Hosts a Weex page in a fragment built from the intent extras and keeps the page's original url.
 * On pause it reports the fragment's page spm, trimmed or padded to four segments, to SpmManager.
 * Render exceptions arrive through IWXRenderListener and are passed with that url to
 * WeexDegradeUtil.autoDegrade. Reload requests go to the fragment when it is an AliWeexFragment.
 */
package com.alibaba.wireless.roc.app;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.aliweex.adapter.module.ILocationModule;
import com.alibaba.wireless.roc.util.WeexDegradeUtil;
import com.alibaba.wireless.ut.SpmManager;
import com.alibaba.wireless.ut.UTLog;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;

import java.util.HashMap;

public class AliWeexActivity extends AliWeexBaseActivity implements AliWeexBaseFragment.AliWeexCallback, IWXRenderListener,ILocationModule {
    private String originUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UTLog.customEvent("AliWeexActivity_offline", new HashMap<String, String>());
    }
    @Override
    protected Fragment createFragment(Bundle extras) {
        if (extras == null) extras = new Bundle();
        // The url is saved here so that onException can pass the page address to the degrade
        // utility.
        originUrl = extras.getString("url");
        extras.putString("url", originUrl);

        AliWeexFragment fragment = AliWeexFragment.newInstance(extras);
        // Registering the activity as render listener is what routes Weex errors into onException
        // below.
        fragment.setRenderListener(this);



        return fragment;
    }

    @Override
    public void onPause() {
        if(mFragment != null && mFragment instanceof AliWeexFragment){
            AliWeexFragment fragment = (AliWeexFragment) mFragment;
            StringBuilder spm = new StringBuilder();
            // Padding with ".0.0.0.0" ensures there are at least four segments to read. For
            // example, "a21b01.8123" becomes "a21b01.8123.0.0.0.0", and the first four parts give
            // "a21b01.8123.0.0". A null spm becomes "null.0.0.0".
            String pagespm = fragment.getPageSpm() + ".0.0.0.0";
            String[] strings = pagespm.split("\\.");
            for(int i = 0; i < 4; i++){
                spm.append(strings[i]);
                if( i != 3){
                    spm.append(".");
                }
            }
            SpmManager.getInstance().addSpmCnt(spm.toString(), "weex");
        }
        // The spm is recorded before the superclass pause runs.
        super.onPause();
    }

    @Override
    public void onUrlConfigNoData() {

    }

    @Override
    public void onMergeJsbridgeFailed() {

    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {

    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        WeexDegradeUtil.autoDegrade(originUrl,this, errCode, msg);
    }

    @Override
    public void reload(boolean forceDownload) {
        // Reload is ignored when the hosted fragment is not an AliWeexFragment.
        if (mFragment != null && mFragment instanceof AliWeexFragment) {
            AliWeexFragment weexFragment = (AliWeexFragment) mFragment;
            weexFragment.reload(forceDownload);
        }
    }

    @Override
    public void replace(String url) {

    }


}
