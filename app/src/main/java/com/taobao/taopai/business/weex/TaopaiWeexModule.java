/*
 * Exposes three JavaScript-callable methods to Weex pages. back and finished forward to the
 * jsCallback of the hosting ShareBaseActivity, and openUrl hands a URL to the shared navigation
 * adapter on the UI thread.
 */
package com.taobao.taopai.business.weex;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.taopai.business.ShareBaseActivity;
import com.taobao.taopai.common.TPAdapterInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

import java.util.Map;

public class TaopaiWeexModule extends WXModule{

    public static final String K_PAGE_TYPE = "pageType";

    public static final String V_GOHI_LINK_ITEM = "GHLinkItem";

    public static final String V_QNA_TYPE = "qnaType";

    @JSMethod(uiThread=false)
    public void back(String msg) {
        // The instance's context must be a ShareBaseActivity, or this cast throws
        // ClassCastException; with no jsCallback set, the call does nothing.
        ShareBaseActivity activity = (ShareBaseActivity) mWXSDKInstance.getContext();
        if (activity.jsCallback != null) {
            activity.jsCallback.jsBack();
        }
    }

    @JSMethod(uiThread=false)
    public void finished(Map<String, String> map){
        // A null or empty map returns early, so jsFinished never receives an empty result.
        if (map==null||map.size()==0){
            return;
        }
        ShareBaseActivity activity = (ShareBaseActivity) mWXSDKInstance.getContext();
        if (activity.jsCallback != null) {
            activity.jsCallback.jsFinished(map);
        }
    }

    @JSMethod(uiThread=true)
    public void openUrl (String url){
        if (TextUtils.isEmpty(url)){
            return;
        }
        // Nothing happens when no navigation adapter is registered or the instance has no context.
        if (TPAdapterInstance.mNavAdapter!=null){
            Context mContext = mWXSDKInstance.getContext();

            if (mContext!=null){
                TPAdapterInstance.mNavAdapter.openPage(mContext,url);
            }

        }
    }


}
