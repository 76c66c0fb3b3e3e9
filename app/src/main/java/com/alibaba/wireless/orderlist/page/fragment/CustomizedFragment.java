/*
 * Hosts a web page in a FrameLayout that onCreateView builds, with its PageInfo read from the
 * "PAGE_IFO" argument in onCreate. The web view is attached and loaded only on the first onResume.
 * Each later resume either reloads the page after a logout-then-login, or posts a
 * "dhdRefreshEvent" notification to the page's JS. EventBus delivers login-status changes and
 * edit-mode changes; edit-mode changes reach the page as "dhdEditEvent" only when the event's
 * PageInfo matches this fragment's purchase type and host. When the parent is OrderMainFragment,
 * the web view's scroll partner is linked with the parent's header layout. EventBus registration
 * in onCreate is undone in onDestroy.
 */
package com.alibaba.wireless.orderlist.page.fragment;

import android.os.Bundle;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.dpl.component.multilayer.HeaderLayout;
import com.alibaba.wireless.orderlist.page.PageInfo;
import com.alibaba.wireless.orderlist.view.AppBarScrollPartner;
import com.alibaba.wireless.orderlistV2.ui.fragment.ShopCartCommonInterface;
import com.alibaba.wireless.orderlistV2.ui.view.ShopCartHeaderView;
import com.alibaba.wireless.user.LoginStatusHolder;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.zenlarex.core.AliWvContextHolder;
import com.alibaba.wireless.zenlarex.core.WebViewContext;
import com.alibaba.wireless.zenlarex.web.AliWebView;
import com.alibaba.wireless.zenlarex.web.fragment.AliZenlarexFragment;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import app.ordermodel.PageInfoHolder;
import app.webview.WebViewConfigurator;
import app.cart3.MtopTracker;
import hybrid.WebViewErrorReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * 通用定制页面
 */

public class CustomizedFragment extends AliZenlarexFragment implements ShopCartCommonInterface {

    /**
     * Every method here begins by asking InstrumentAPI.support whether this flag handles its key.
     * If it does, the method passes itself and its arguments to surgeon$dispatch and returns that
     * result instead of running its own body.
     */
    private static transient ISurgeon $surgeonFlag;

    private PageInfo mPageInfo;
    private FrameLayout mRootView; //容器
    /**
     * Created once in webViewLoadDelayToOnResume; onDestroy unregisters its bus and drops it.
     */
    private AppBarScrollPartner mMonitoredAliWebViewDelegate;

    /**
     * note：
     * 1，onResume内登录成功刷新一次
     * 2，onResume内订单页面的可见性刷新一次
     * 2中的mWebView是懒加载
     */
    private boolean isReLogin = false;
    /**
     * Set in onViewCreated; until then refreshWebView does nothing.
     */
    private boolean isCreated = false;
    /**
     * Guards the one-time attach and load. It is set even when no web view was produced, so that
     * step is not retried on later resumes.
     */
    private boolean isResumed = false;
    /**
     * Set on WEEDOUT and turned into isReLogin by the next SUCCESS, so only a logout followed by a
     * login triggers a full reload.
     */
    private boolean hasWeeded = false;

    /**
     * Matches an event to this page: the purchase type is compared with equals and the host with
     * ==. Both info and mPageInfo must be non-null, and info's purchase type must be non-null,
     * because each is dereferenced.
     */
    private boolean eventEnable(PageInfo info) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon,"12")) {
           return (boolean) surgeon.surgeon$dispatch("12",new Object[]{this,info});
        }

        boolean eventEnable = info.getPurchaseType().equals(mPageInfo.getPurchaseType())
                && info.getHost() == mPageInfo.getHost();
        return eventEnable;
    }

    private boolean isLogged() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon,"13")) {
           return (boolean) surgeon.surgeon$dispatch("13",new Object[]{this});
        }

        // A missing member service counts as logged out, so onResume skips both reload and
        // refresh.
        return MemberServiceHolder.getInstance() != null && MemberServiceHolder.getInstance().isLogin();
    }

    private void refreshWebView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon,"5")) {
            surgeon.surgeon$dispatch("5",new Object[]{this});
            return;
        }

        // Before the view exists, or while the fragment is not user-visible, no notification is
        // posted.
        if (!isCreated || !getUserVisibleHint()) {
            return;
        }
        Map<String, String> eventParam = new HashMap<>(1);

        //用户是否刷新标志位
        eventParam.put("needRefresh", "true");
        // Produces the payload {"needRefresh":"true"}.
        String eventCont = JSON.toJSONString(eventParam);
        WVStandardEventCenter.postNotificationToJS(getWebView(), "dhdRefreshEvent", eventCont);
    }

    private void setWebViewClickMonitor(AliWebView webView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon,"7")) {
            surgeon.surgeon$dispatch("7",new Object[]{this,webView});
            return;
        }

        // Called with mWebView, so the null check on the parameter also guards the field that
        // receives the error-reporting client. That client is installed only when the tracker's
        // SLS switch is on.
        if (webView == null || !MtopTracker.INSTANCE.isSlsOpen()) {
            return;
        }

        mWebView.setWebViewClient(new WebViewErrorReporter(getContext()));
    }

    private void webViewLoadDelayToOnResume() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon,"6")) {
            surgeon.surgeon$dispatch("6",new Object[]{this});
            return;
        }

        // getWebView() is called first so that the lazily created mWebView exists before the lines
        // below read it.
        if (!isResumed) {
            getWebView();
            setWebViewClickMonitor(mWebView);
            // The parent check keeps an already-parented view from being added again, which
            // addView would reject.
            if (mWebView != null && mWebView.getParent() == null) {
                mWebView.loadUrl(url);
                mRootView.addView(mWebView);
                FrameLayout.LayoutParams webViewLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // The top margin leaves room for the tab header of height CONST_VAL_TAB_HEIGHT.
                webViewLayoutParams.topMargin = ShopCartHeaderView.CONST_VAL_TAB_HEIGHT;
                mMonitoredAliWebViewDelegate = new AppBarScrollPartner(mWebView, mPageInfo.getPurchaseType());
                mMonitoredAliWebViewDelegate.applyLayoutParams(webViewLayoutParams);
                // This must come after the delegate is created, because onBindAppBarWithH5
                // dereferences mMonitoredAliWebViewDelegate.
                onBindAppBarWithH5();
            }
            isResumed = true;
        }
    }

    @Override
    public PageInfo getPageInfo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon,"14")) {
           return (PageInfo) surgeon.surgeon$dispatch("14",new Object[]{this});
        }

        return mPageInfo;
    }

    @Override
    public String getPageSpm() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon,"15")) {
           return (String) surgeon.surgeon$dispatch("15",new Object[]{this});
        }

        return mPageInfo.getPageSpm();
    }

    /**
     * Links the parent's header layout and the web view's scroll delegate in both directions, then
     * snaps the header to the partner's top. Nothing happens unless the parent is an
     * OrderMainFragment with a non-null header layout.
     */
    public void onBindAppBarWithH5() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon,"3")) {
            surgeon.surgeon$dispatch("3",new Object[]{this});
            return;
        }

        HeaderLayout collapsingLayout = null;
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof OrderMainFragment) {
            collapsingLayout = ((OrderMainFragment) parentFragment).getHeadlayout();
        }

        if (collapsingLayout != null) {
            mMonitoredAliWebViewDelegate.setPartner(collapsingLayout);
            collapsingLayout.setPartner(mMonitoredAliWebViewDelegate);
            collapsingLayout.snapToPartnerTop();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon,"1")) {
           surgeon.surgeon$dispatch("1",new Object[]{this,savedInstanceState});
           return;
        }

        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments mPageInfo stays null, and getPageSpm and eventEnable would then
            // throw.
            mPageInfo = (PageInfo) arguments.getSerializable("PAGE_IFO");
        }
        // Needed for onEvent and onPageEditMod to receive anything; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon,"2")) {
           return (View) surgeon.surgeon$dispatch("2",new Object[]{this,inflater,container,savedInstanceState});
        }

        // The root is an empty container; the web view is added later, on the first resume.
        mRootView = new FrameLayout(getContext());
        ViewGroup.LayoutParams rootViewLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mRootView.setLayoutParams(rootViewLayoutParams);
        return mRootView;
    }

    @Override
    public void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon,"10")) {
            surgeon.surgeon$dispatch("10",new Object[]{this});
            return;
        }

        if (mMonitoredAliWebViewDelegate != null) {
            mMonitoredAliWebViewDelegate.unregisterBus();
            mMonitoredAliWebViewDelegate = null;
        }

        // Clears the global web view context that onResume publishes.
        WebViewConfigurator.getInstance();
        AliWvContextHolder.set(null);

        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(LoginStatusHolder event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon,"9")) {
            surgeon.surgeon$dispatch("9",new Object[]{this,event});
             return;
        }

        // A SUCCESS that is not preceded by WEEDOUT changes nothing. A WEEDOUT followed by a
        // SUCCESS arms one reload on the next resume.
        switch (event.getLoginStatus()) {
            case SUCCESS:
                // 存在先退出后登录，当前fragment手动刷新
                if(hasWeeded) {
                    isReLogin = true;
                    hasWeeded = false;
                }
                break;
            case WEEDOUT:
                hasWeeded = true;
                break;
            default:
                //no-op
                break;
        }

    }

    /**
     * h5订单页面事件回调
     */
    @Subscribe
    public void onPageEditMod(PageInfoHolder event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon,"11")) {
           surgeon.surgeon$dispatch("11",new Object[]{this,event});
           return;
        }
        // Events from other purchase types or hosts are ignored.
        if (!eventEnable(event.pageInfo)) {
            return;
        }

        boolean mode = event.pageInfo.isInEdit();

        Map<String, String> eventParam = new HashMap<>(1);
        // For example, isInEdit() true sends {"status":"editable"}; false sends
        // {"status":"normal"}.
        eventParam.put("status", mode ? "editable" : "normal");
        String eventCont = JSON.toJSONString(eventParam);
        WVStandardEventCenter.postNotificationToJS(getWebView(), "dhdEditEvent", eventCont);
    }


    @Override
    public void onResume() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon,"8")) {
            surgeon.surgeon$dispatch("8",new Object[]{this});
            return;
        }

        // Order matters: the web view is loaded first, then published as the global context, and
        // only then is login state checked for a reload or refresh.
        super.onResume();

        //页面页面内容加载
        webViewLoadDelayToOnResume();

        // 页面销毁时，会释放值
        if (getWebView() instanceof AliWebView) {
            // Publishes a WebViewContext for the current web view; onDestroy clears it. The
            // instanceof test also excludes a null web view.
            WebViewConfigurator.getInstance();
            WebViewContext webViewContext = new WebViewContext((AliWebView) getWebView());
            AliWvContextHolder.set(webViewContext);
        }

        // When logged out, no reload and no refresh happens.
        if (!isLogged())
            return;

        if (isReLogin) {
            // After a re-login the whole page is reloaded 500 ms later on the main handler. The
            // web view is fetched again inside the task, and isReLogin is cleared at once so the
            // reload happens only once.
            Handler_.getMainHandler().postDelayed(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void run() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon,"1")) {
                        surgeon.surgeon$dispatch("1",new Object[]{this});
                        return;
                    }

                    if (getWebView() != null)
                        getWebView().reload();
                }
            }, 500L);
            isReLogin = false;
        } else {
            // Otherwise only the lighter refresh notification is posted, subject to its own
            // created and visibility checks.
            refreshWebView();
        }
    }

    @Override
    public void
    onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon,"4")) {
             surgeon.surgeon$dispatch("4",new Object[]{this,view,savedInstanceState});
             return;
        }

        super.onViewCreated(view, savedInstanceState);
        // From here on, refreshWebView may post to the page.
        isCreated = true;
    }

}
