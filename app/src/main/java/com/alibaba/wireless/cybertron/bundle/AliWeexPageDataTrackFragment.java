/*
 * Weex page fragment that reports page enter and leave, page name and URL to DataTrack as it is
 * shown or hidden. While shown, it also installs its navigator bar setter on the engine-wide
 * WXSDKEngine slot. setUserVisibleHint, pageAppear and pageDisappear share this path: appearing
 * installs the setter and updates tracking, and leaving ends tracking and clears the setter. The
 * page name comes from the "page_name" argument, falling back to the URL, and also names the SPM
 * entry built from the root component's spmId. The setter opens URLs from push requests, and every
 * other navigator operation reports false.
 */
package com.alibaba.wireless.cybertron.bundle;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.weex.AliWeexPageFragment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.appfram.navigator.IActivityNavBarSetter;
import com.taobao.weex.ui.component.WXComponent;

public class AliWeexPageDataTrackFragment extends AliWeexPageFragment {
    /**
     * Static hook checked at the top of each method; when InstrumentAPI.support accepts it for the
     * method's id, the call goes to surgeon$dispatch instead of the body.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Null until onActivityCreated finds arguments; getPageName falls back to the URL while it is
     * empty.
     */
    String pageName;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this,savedInstanceState});
            return;
        }
        super.onActivityCreated(savedInstanceState);

        // Arguments are read only after super returns, so pageName is still unset while the
        // parent's onActivityCreated runs.
        Bundle bundle = getArguments();
        if (bundle != null) {
            pageName = bundle.getString("page_name");
        }
    }

    @Override
    protected void pageDisappear() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // Only an attached, user-visible page reports leaving, and clearing the engine-wide setter
        // stops this page from handling navigator calls once hidden.
        if (getUserVisibleHint() && getActivity() != null) {
            DataTrack.getInstance().pageLeave(getActivity());
            WXSDKEngine.setActivityNavBarSetter(null);
        }
    }

    @Override
    public void pageAppear() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        if (getUserVisibleHint() && getActivity() != null) {
            // pageEnter and updatePageName both use getPageName, so without a page_name argument
            // the URL is also reported as the name.
            DataTrack.getInstance().pageEnter(getActivity(), getPageName());
            DataTrack.getInstance().updatePageName(getActivity(), getPageName());
            if (!TextUtils.isEmpty(getUrl())) {
                DataTrack.getInstance().updatePageUrl(getActivity(), getUrl());
            }
            // Because each shown page installs navAdapter and each leave clears it, the
            // engine-wide setter points at the last tracked page shown.
            WXSDKEngine.setActivityNavBarSetter(navAdapter);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this,isVisibleToUser});
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility can change before the fragment is attached; with no activity nothing is
        // tracked.
        if (getActivity() == null) {
            return;
        }
        // Showing goes through pageAppear, whose hint check passes because super has just stored
        // true. Hiding repeats pageDisappear's work inline, since that method's hint check would
        // now fail.
        if (isVisibleToUser) {
            pageAppear();
        } else {
            DataTrack.getInstance().pageLeave(getActivity());
            WXSDKEngine.setActivityNavBarSetter(null);
        }
    }

    @Override
    protected void updatePageName() {
        ISurgeon surgeon = $surgeonFlag;
        // Only the hook dispatch runs here and super is not called, so the parent's page-name
        // update is replaced; the name is sent from pageAppear instead.
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
        }
    }

    @Override
    protected void updatePageProperties() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }

        // Nothing is registered until the root component exists and carries a non-empty spmId
        // attribute.
        WXComponent rootComponent = mWXSDKInstance.getRootComponent();
        if (rootComponent != null) {
            String spmId = (String) rootComponent.getAttrs().get("spmId");
            if (!TextUtils.isEmpty(spmId)) {
                // For example, spmId "x.y" becomes "x.y.0.0" and is registered as a custom page
                // entry under "Page_" plus the page name, such as "Page_home".
                spmId = spmId + ".0" + ".0";
                String spmName = "Page_" + getPageName();
                SpmDataCenter.getInstance().addSpm(spmName, spmId, "custom", "page");
            }
        }
    }

    private String getPageName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }

        // Prefers the page_name argument; a null or empty one falls back to getUrl().
        if (!TextUtils.isEmpty(pageName)) {
            return pageName;
        }

        return getUrl();
    }

    /**
     * Navigator bar setter installed on the engine only while this page is visible; push is the
     * only operation with a body of its own.
     */
    private IActivityNavBarSetter navAdapter = new IActivityNavBarSetter() {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public boolean push(String route) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (boolean) surgeon.surgeon$dispatch("1", new Object[]{this,route});
            }
            try {
                // route is JSON text with optional "url" and "nextUrl" keys; a parse or navigation
                // exception is printed and push still returns true.
                JSONObject jsonObject = JSON.parseObject(route);
                final String url = jsonObject.getString("url");
                final String nextUrl = jsonObject.getString("nextUrl");
                if (!TextUtils.isEmpty(url)) {
                    Nav.from((Context) null).to(Uri.parse(url));
                }

                if (!TextUtils.isEmpty(nextUrl)) {
                    // nextUrl is posted to Handler_ with a delay of 100, so {"url":A,"nextUrl":B}
                    // opens A first and B after the delay.
                    Handler_.getInstance().postDelayed(new Runnable() {
                        private static transient ISurgeon $surgeonFlag;

                        @Override
                        public void run() {
                            ISurgeon surgeon = $surgeonFlag;
                            if (InstrumentAPI.support(surgeon, "1")) {
                                surgeon.surgeon$dispatch("1", new Object[]{this});
                                return;
                            }
                            Nav.from((Context) null).to(Uri.parse(nextUrl));
                        }
                    }, 100);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reports the push as handled even when neither URL was present or the route text
            // could not be parsed.
            return true;
        }

        @Override
        public boolean pop(String route) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return (boolean) surgeon.surgeon$dispatch("2", new Object[]{this,route});
            }
            // Reports pop as not handled, as do all the bar-item and title setters below unless
            // the hook takes the call.
            return false;
        }

        @Override
        public boolean setNavBarRightItem(String json) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return (boolean) surgeon.surgeon$dispatch("3", new Object[]{this,json});
            }
            return false;
        }

        @Override
        public boolean clearNavBarRightItem(String json) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                return (boolean) surgeon.surgeon$dispatch("4", new Object[]{this,json});
            }
            return false;
        }

        @Override
        public boolean setNavBarLeftItem(String json) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                return (boolean) surgeon.surgeon$dispatch("5", new Object[]{this,json});
            }
            return false;
        }

        @Override
        public boolean clearNavBarLeftItem(String json) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "6")) {
                return (boolean) surgeon.surgeon$dispatch("6", new Object[]{this,json});
            }
            return false;
        }

        @Override
        public boolean setNavBarMoreItem(String json) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "7")) {
                return (boolean) surgeon.surgeon$dispatch("7", new Object[]{this,json});
            }
            return false;
        }

        @Override
        public boolean clearNavBarMoreItem(String json) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "8")) {
                return (boolean) surgeon.surgeon$dispatch("8", new Object[]{this,json});
            }
            return false;
        }

        @Override
        public boolean setNavBarTitle(String title) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "9")) {
                return (boolean) surgeon.surgeon$dispatch("9", new Object[]{this,title});
            }
            // The title is ignored and false is returned, so a title request is reported as not
            // handled.
            return false;
        }
    };
}
