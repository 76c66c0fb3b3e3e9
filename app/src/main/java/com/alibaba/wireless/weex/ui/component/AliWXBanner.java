/*
 * Exposes WXBannerView as a Weex component. initView creates the view, makes it the component's
 * host and starts its timer. Activity pause, resume, stop and destroy reach the superclass first
 * and then the view. Three string props control point visibility, auto scrolling and the banner's
 * data.
 */
package com.alibaba.wireless.weex.ui.component;

import android.text.TextUtils;

import com.alibaba.wireless.weex.ui.view.WXBannerView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

public class AliWXBanner extends WXComponent{

    private WXBannerView bannerView;

    public AliWXBanner(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean lazy) {
        super(instance, dom, parent, lazy);
    }

    @Override
    protected void initView(){
        bannerView = new WXBannerView(mContext);
        mHost = bannerView;
        // The timer is started once, when the view is created, rather than when data arrives.
        bannerView.addTimer();
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        bannerView.onPause();
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        bannerView.onResume();
    }

    @Override
    public void onActivityStop() {
        super.onActivityStop();
        bannerView.onStop();
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        bannerView.destroy();
    }

    @WXComponentProp(name="hidePoint")
    public void setHidePoint(String hidePoint) {
        // Only the exact value "true" hides the points; no value here shows them again.
        if(!TextUtils.isEmpty(hidePoint) && hidePoint.equals("true")) {
            bannerView.hidePoint();
        }
    }

    @WXComponentProp(name="autoScroll")
    public void setAutoScroll(String autoScroll) {
        // Values other than "true" or "false" leave the current auto-scroll setting unchanged.
        if(!TextUtils.isEmpty(autoScroll) && autoScroll.equals("true")) {
            bannerView.setAutoScroll(true);
        }else if (!TextUtils.isEmpty(autoScroll) && autoScroll.equals("false")) {
            bannerView.setAutoScroll(false);
        }
    }

    @WXComponentProp(name="dataSource")
    public void setDataSource(String bannerData) {
        // A null or empty value is ignored, so earlier bound data stays in place.
        if(!TextUtils.isEmpty(bannerData)) {
            bannerView.bindData(bannerData);
        }
    }

}
