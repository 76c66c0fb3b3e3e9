/*
 * Shows a bottom-anchored dialog that renders a container page from fixed page URL using
 * previously fetched data. fetchData requests the tab list asynchronously and keeps its JSON in
 * mData only when the "result" array has more than one entry; startShow does nothing until then.
 * On the first real startShow the window is sized, a PageContext and container instance are
 * created and rendering starts, but the dialog only becomes visible in onViewCreated, which wraps
 * the rendered view with a title and close button. After that, hasRenderSuccess makes later
 * startShow calls just show the existing content, and render errors dismiss it.
 */
package com.alibaba.wireless.newdetail.widget.navpop;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.container.ContainerInstanceFactory;
import com.alibaba.wireless.cybertron.render.ICTRenderListener;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.util.DisplayUtil;

import de.greenrobot.event.EventBus;

import com.alibaba.wireless.core.ServiceManager;

import com.alibaba.wireless.core.util.Global;

import java.util.Map;

public class NavSelectDialog extends Dialog implements ICTRenderListener {
    private Activity mActivity;
    /**
     * Page address given to renderByUrl; it is also passed to UrlParamParser.parse to build
     * mPageOptionParams.
     */
    private String mUrl = "https://pages.market.example/live_ stream/native_livestream/d80rwuyex/index.html?sceneName=pegasus_2804003&pegasus_pageId=2804003";

    //宽高
    private int mWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    /**
     * The dialog takes 70% of DisplayUtil.getScreenHeight(), which is computed once when the dialog is built. For example,
     * 2000 gives a height of 1400.
     */
    private int mHeight = (int) (DisplayUtil.getScreenHeight() * 0.7);
    /**
     * Per-dialog event bus, attached to every PageContext built in startShow.
     */
    private final EventBus mBus;

    private PageContext mPageContext;
    private ViewGroup.LayoutParams params;
    private ViewGroup mRoot;
    private CTSDKInstance instance;
    private Map<String, String> mPageOptionParams;
    /**
     * JSON text of the fetched data; null until fetchData gets a "result" array with at least two
     * entries, and startShow returns early while it is empty.
     */
    private String mData;

    //是否已经渲染成功
    private boolean hasRenderSuccess = false;

    public NavSelectDialog(@NonNull Activity activity) {
        super(activity, R.style.nd_nav_select_dialog);
        mActivity = activity;
        mBus = new EventBus();
    }

    /**
     * Anchors the window at the bottom, sizes both the root view and the window to full width by
     * mHeight, and reuses mRoot so a repeated startShow does not build a second root.
     */
    private void initView() {
        getWindow().setGravity(Gravity.BOTTOM);

        getWindow().setWindowAnimations(R.style.nd_nav_select_dialog_from_bottom);

        params = new ViewGroup.LayoutParams(mWidth, mHeight);

        if (mRoot == null) {
            mRoot = new FrameLayout(mActivity);
        }
        mRoot.setLayoutParams(params);
        setContentView(mRoot);

        setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = mWidth;
        lp.height = mHeight;
        getWindow().setAttributes(lp);
    }

    /**
     * Tears down the container instance only; the dialog itself is not dismissed here.
     */
    public void destroy() {
        if (instance != null) {
            instance.onDestroy();
        }
    }

    @Override
    public void dismiss() {
        // Skips dismissal once the host Activity is finishing and catches any exception from the
        // window, so a dismiss during teardown only logs.
        try {
            //当前已经关闭或者正在关闭 则直接return
            if (getContext() instanceof Activity) {
                if (((Activity) getContext()).isFinishing()) {
                    return;
                }
            }

            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The result arrives on the listener later; a failed call, missing data, or a "result" list of
     * zero or one entries leaves mData as it was, so startShow keeps returning early.
     */
    public void fetchData(String url) {
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.mbox.fc.common.gateway";
        api.VERSION = "2.0";
        api.put("fcGroup", "cbu-content-sev");
        api.put("fcName", "new-miniod");
        api.put("serviceName", "NewDetailMultiTabService");
        JSONObject params = new JSONObject();
        params.put("url", url);
        api.put("params", params);
        NetRequest request = new NetRequest(api, POJOResponse.class);
        NetService service = (NetService) ServiceManager.get(NetService.class);
        service.asynConnect(request, new NetDataListener() {
            @Override
            public void onProgress(String key, int current, int total) {
            }

            @Override
            public void onDataArrive(NetResult result) {
                if (result.isApiSuccess()) {
                    if (result.data != null) {
                        JSONObject data = ((POJOResponse) result.data).getData();
                        if (data != null && data.getJSONArray("result") != null && data.getJSONArray("result").size() > 1) {
                            mData = JSON.toJSONString(data);
                        }
                    }
                }
            }
        });
    }

    /**
     * A render error closes the dialog.
     */
    @Override
    public void onException(CTSDKInstance ctsdkInstance, String s, String s1) {
        dismiss();
    }

    @Override
    public void onViewCreated(CTSDKInstance ctsdkInstance, View view) {
        // Set first so later startShow calls take the show-only path, since this wrapper view is
        // built once.
        hasRenderSuccess = true;
        LinearLayout container=(LinearLayout)LayoutInflater.from(mActivity).inflate(R.layout.nd_nav_sellect_dialog_layout, null);
        TextView title = (TextView)container.findViewById(R.id.title);
        title.setText("更多相关主题");
        View close = container.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // The rendered container view is appended after the title and close views in the inflated
        // layout.
        container.addView(view);
        // This is where the dialog first becomes visible, and only if initView already built
        // mRoot.
        if (mRoot != null) {
            mRoot.removeAllViews();
            mRoot.addView(container);
            show();
        }
    }

    @Override
    public void show() {
        try {
            //当前已经关闭或者正在关闭 则直接return
            if (getContext() instanceof Activity) {
                if (((Activity) getContext()).isFinishing()) {
                    return;
                }
            }

            super.show();
        } catch (Exception e) {
            e.printStackTrace();
            // In debug builds the failure is rethrown after logging; other builds only log it.
            if (Global.isDebug()) {
                throw e;
            }
        }
    }

    /**
     * Must run on the main thread, though the check below throws only in debug builds.
     */
    public void startShow() {
        if (hasRenderSuccess) {
            show();
            return;
        }
        // With no fetched data there is nothing to render, so fetchData must have delivered before
        // this call does anything.
        if (TextUtils.isEmpty(mData)) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            if (Global.isDebug()) {
                throw new RuntimeException("current thread must be main thread");
            }
        }

        //当前已经关闭或者正在关闭 则直接return
        if (getContext() instanceof Activity) {
            if (((Activity) getContext()).isFinishing()) {
                return;
            }
        }

        initView();

        mPageContext = new PageContext(mActivity);
        mPageContext.attachEventBus(mBus);
        mPageContext.utInfo.useNewExpose = false;
        //创建实例入口
        if (instance != null) {
            instance.onDestroy();
        }
        instance = ContainerInstanceFactory.createInstance(mPageContext, "page");
        instance.registerRenderListener(this);

        mPageOptionParams = urlparams.UrlParamParser.parse(mUrl);
        // Pull-to-refresh and load-more are switched off for the popup page; rendering then starts
        // with mData as the initial data, and the outcome returns through onViewCreated or
        // onException.
        mPageOptionParams.put("disable_refresh", "true");
        mPageOptionParams.put("enable_loadmore", "false");
        //渲染
        instance.renderByUrl("CTPopupWindow", mUrl, mPageOptionParams, mData);

    }

    /**
     * Showing is driven by onViewCreated, so the refresh and render-success callbacks do nothing.
     */
    @Override
    public void onRefreshSuccess(CTSDKInstance ctsdkInstance, int i, int i1) {

    }

    @Override
    public void onRenderSuccess(CTSDKInstance ctsdkInstance, int i, int i1) {
    }

}
