/*
 * Shows a Weex page inside a container component and rebuilds it whenever the props change. start
 * turns the props into a WeexVO, takes a preloaded WXSDKInstance for the url or creates one, and
 * attaches the view that instance creates to a reused FrameLayout root. componentWillReceiveProps
 * destroys the old instance, empties the root and drops all subscriptions before calling start
 * again; componentWillUnmount drops the subscriptions and destroys the instance. Page lifecycle
 * events are forwarded to the instance, and events given to fireEvent reach the page's global
 * event callbacks once a first render has succeeded. Any render call made off the main thread is
 * posted to the main looper before renderImpl touches views.
 */
package com.taobao.message.container.ui.component.weex;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.packageapp.WVPackageAppRuntime;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.aliweex.preLoad.WXPreLoadManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.custom.appfrm.JAVA8;
import com.taobao.message.container.common.custom.appfrm.StickyPipe;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.container.common.util.MDCUtil;
import com.taobao.message.container.ui.component.weex.WeexContract.Event;
import com.taobao.message.container.ui.component.weex.WeexContract.Interface;
import com.taobao.message.container.ui.component.weex.WeexContract.WeexProps;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.ConfigurableInfoProvider;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.URLUtil;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.RenderContainer;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.utils.WXViewUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@com.taobao.message.container.annotation.annotaion.ExportComponent(name = WeexComponent.NAME, preload = true)
public class WeexComponent extends AbsComponent<WeexProps> implements Interface {
    /**
     * Config key in the "mpm_container_switch" group. Its value is parsed once, when the class
     * loads, as a JSON array of URLs that must not be rendered.
     */
    public static final String CONFIG_URL_BLACKLIST = "weex_url_blacklist";
    /**
     * Key read in start from the "mpm_container_switch" group. It defaults to "0", and any other
     * value sends rendering through WVPackageAppRuntime.
     */
    public static final String CONFIG_KEY_TELVOTEC = "usezcache";
    private static final String TAG = "WeexComponent";
    public static final String NAME = "component.key.base.weex";
    private FrameLayout mRoot;
    private WXSDKInstance mInstance;
    /**
     * Bound to the main looper so that render calls from other threads run renderImpl on the UI
     * thread.
     */
    private android.os.Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Constant false, so the WVPackageAppRuntime branch in start is taken only when the config key
     * enables it.
     */
    private static final boolean Z_CACHE = false;
    private WeexTemplateHelper mTemplateHelper = new WeexTemplateHelper();
    private CompositeDisposable mDisposables = new CompositeDisposable();
    /**
     * The current pipe subscription, kept so that the next first render success can remove it from
     * mDisposables before subscribing again.
     */
    private Disposable mPipeDisposable;
    /**
     * Receives every event passed to fireEvent. Its observable is subscribed only after a first
     * render success, and that subscription forwards the events to the instance.
     */
    private StickyPipe<NotifyEvent> mPipe = new StickyPipe<>();
    /**
     * Set by the render listener to "viewCreated", "renderSuccess", "refreshSuccess" or
     * "exception", and reported by getSnapshot.
     */
    private String mRenderStatus = "init";
    /**
     * Set in renderImpl just before rendering, and attached to the success and failure events.
     */
    private String mUrl;

    /**
     * Only the first render success after each render is handled
     */
    private boolean mFirstRenderSuccess = true;
    /**
     * Static, so it is filled once per class load and shared by all components. Config changes
     * made later are not seen.
     */
    private static List<String> sBlackListUrls = new ArrayList<>();
    private View mWeexRootView;

    static {
        ConfigurableInfoProvider configurableInfoProvider = ConfigManager.getInstance().getConfigurableInfoProvider();
        if (configurableInfoProvider != null) {
            String tempConfig = configurableInfoProvider.getConfig("mpm_container_switch", CONFIG_URL_BLACKLIST, "");
            if (!TextUtils.isEmpty(tempConfig)) {
                JSONArray jsonArray = new JSONArray();
                try {
                    // If parsing throws, the empty array created above remains, and no URLs are
                    // added.
                    jsonArray = JSON.parseArray(tempConfig);
                } catch (Exception e) {
                    MessageLog.e(TAG, e.toString());
                }
                if (!CollectionUtil.isEmpty(jsonArray)) {
                    // Each element is stored in its String.valueOf form, so non-string entries are
                    // compared as text.
                    JAVA8.map(jsonArray, v -> sBlackListUrls.add(String.valueOf(v)));
                }
            }
        }
    }

    /**
     * Copies the stream in 1024-byte chunks, decodes the bytes as UTF-8 and closes the stream in
     * every case. Any exception while reading leaves the result as "". render(vo, "") then reaches
     * renderImpl with an empty source and falls back to renderByUrl.
     */
    private String readStringAndClose(InputStream inStream) {
        String ret = "";
        try {
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = -1;
            while ((len = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
            ret = outStream.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                inStream.close();
            } catch (Exception e) {

            }
        }
        return ret;
    }

    /**
     * Builds the WeexVO from props, creates the instance, wires lifecycle and render callbacks,
     * then starts rendering. It runs again on every props change, after the previous
     * subscriptions in mDisposables are cleared, and adds a lifecycle subscription each run.
     */
    private void start(WeexProps props) {
        // mInstance is read when each event arrives, not when subscribing, so after a restart the
        // events go to the new instance. Resume, pause and destroy also push viewAppear,
        // viewDisAppear and viewDestroy through fireEvent. Those events reach the page only after
        // the pipe has been subscribed.
        mDisposables.add(getRuntimeContext().getPageLifecycle()
                .subscribe(lifecycle -> {
                    switch (( lifecycle)){
                        case PAGE_CREATE:
                            if (mInstance != null) {
                                mInstance.onActivityCreate();
                            }
                            break;
                        case PAGE_START:
                            if (mInstance != null) {
                                mInstance.onActivityStart();
                            }
                            break;
                        case PAGE_RESUME:
                            fireEvent(new NotifyEvent<>("viewAppear"));
                            if (mInstance != null) {
                                mInstance.onActivityResume();
                            }
                            break;
                        case PAGE_PAUSE:
                            fireEvent(new NotifyEvent<>("viewDisAppear"));
                            if (mInstance != null) {
                                mInstance.onActivityPause();
                            }
                            break;
                        case PAGE_STOP:
                            if (mInstance != null) {
                                mInstance.onActivityStop();
                            }
                            break;
                        case PAGE_DESTORY:
                            fireEvent(new NotifyEvent<>("viewDestroy"));
                            if (mInstance != null) {
                                mInstance.onActivityDestroy();
                            }
                            break;
                    }
                }, throwable -> MessageLog.e(TAG, throwable.toString())));
        // getWeexVO returns the props' own object, so the overrides below change that VO in place.
        // A prop replaces a field only when it is non-empty or non-zero: for example, a props
        // width of 0 keeps weexVO.width.
        WeexVO weexVO = props.getWeexVO();
        if (weexVO == null) {
            weexVO = new WeexVO();
        }
        String url = props.getWeexUrl();
        if (!TextUtils.isEmpty(url)) {
            weexVO.wxUrl = url;
        }
        String weexData = props.getWeexData();
        if (!TextUtils.isEmpty(weexData)) {
            weexVO.data = weexData;
        }
        String pageName = props.getPageName();
        if (!TextUtils.isEmpty(pageName)) {
            weexVO.pageName = pageName;
        }
        int height = props.getHeight();
        if (0 != height) {
            weexVO.height = height;
        }
        int width = props.getWidth();
        if (0 != width) {
            weexVO.width = width;
        }
        if (weexVO.opt == null) {
            weexVO.opt = new HashMap<>();
        }
        // Runtime params are copied into a plain map under "extData" only when the bundle has at
        // least one entry.
        BaseBundle bundle = getRuntimeContext().getParam();
        if (null != bundle && bundle.size() > 0) {
            Map data = new HashMap();
            for (String arg : bundle.keySet()) {
                data.put(arg, bundle.get(arg));
            }
            weexVO.opt.put("extData", data);
        }
        // bundleUrl is written before the empty-url check, so it always holds the final wxUrl.
        weexVO.opt.put("bundleUrl", weexVO.wxUrl);
        // Created once and reused across restarts, so getUIView keeps returning the same view.
        if (mRoot == null) {
            mRoot = new FrameLayout(getRuntimeContext().getContext());
        }
        // Returning here, or after the blacklist check, leaves the root empty and obtains no
        // instance in this run. The lifecycle subscription above stays active.
        if (TextUtils.isEmpty(weexVO.wxUrl)) {
            MessageLog.e(TAG, "weexUrl is null!!!");
            return;
        }

        // The blacklist entry must equal what URLUtil.getUrlWithoutParameters returns for the url.
        if (!CollectionUtil.isEmpty(sBlackListUrls)
                && sBlackListUrls.contains(URLUtil.getUrlWithoutParameters(weexVO.wxUrl))) {
            MessageLog.e(TAG, "weexUrl is in blackList!!!");
            return;
        }

        // Uses a preloaded instance for this url if the preload manager offers one (see preInit).
        // Otherwise a new instance is created.
        mInstance = WXPreLoadManager.getInstance().offerPreInitInstance(weexVO.wxUrl, getRuntimeContext().getContext());
        if (mInstance == null) {
            //because of preinit -> false and new AliWXSDKInstance
            MessageLog.d("RenderPresenter", "preinit -> failed " + ",and  new AliWXSDKInstance ");
            mInstance = new WXSDKInstance(getRuntimeContext().getContext());
        }


        // The container must be set before rendering starts. Sizeable props use an
        // OreoWXRenderContainer with a transparent background.
        if (props.isSizeable())
        {
            RenderContainer renderContainer = new OreoWXRenderContainer(mInstance.getContext());
            renderContainer.setBackgroundColor(Color.TRANSPARENT);
            mInstance.setRenderContainer(renderContainer);
        }
        // onViewCreated adds the Weex view to fill mRoot. renderImpl empties mRoot before each
        // render, so only the newest view stays attached.
        mInstance.registerRenderListener(new IWXRenderListener() {
            @Override
            public void onViewCreated(WXSDKInstance instance, View view) {
                mRenderStatus = "viewCreated";
                mWeexRootView = view;
                mRoot.addView(view, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT)
                );

                BubbleEvent event = new BubbleEvent<>(Event.EVENT_WEEX_VIEW_CREATED);
                dispatch(event);
            }

            @Override
            public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
                // renderImpl sets the flag back to true, so each render dispatches one success
                // event and ignores later successes.
                if (mFirstRenderSuccess) {
                    mFirstRenderSuccess = false;
                    mRenderStatus = "renderSuccess";
                    BubbleEvent event = new BubbleEvent<>(Event.EVENT_WEEX_RENDER_SUCCESS);
                    event.intArg0 = width;
                    event.intArg1 = height;
                    event.strArg0 = mUrl;
                    Map map = new HashMap();
                    map.put("width", width);
                    map.put("height", height);
                    map.put("url", mUrl);
                    event.data = map;
                    dispatch(event);
                    // Inside the anonymous listener, this is the IWXRenderListener itself, and
                    // that listener is what the event carries.
                    dispatch(new BubbleEvent<>("event.base.frame.asyncMount", this));
                    // CompositeDisposable.remove also disposes the old subscription, so repeated
                    // renders leave only one live forwarder.
                    if (mPipeDisposable != null) {
                        mDisposables.remove(mPipeDisposable);
                    }
                    mPipeDisposable = mPipe.getObservable()
                            .subscribe((NotifyEvent notifyEvent) -> {
                                // Reads mInstance at delivery time, so events go to whichever
                                // instance is current.
                                if (null != mInstance) {
                                    mInstance.fireGlobalEventCallback(notifyEvent.name, notifyEvent.data);
                                }
                            }, throwable -> MessageLog.e(TAG, throwable.toString()));
                    mDisposables.add(mPipeDisposable);
                }
            }

            @Override
            public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
                mRenderStatus = "refreshSuccess";
            }

            @Override
            public void onException(WXSDKInstance instance, String errCode, String msg) {
                // Unlike success, every exception is logged and dispatched as a render-fail event.
                mRenderStatus = "exception";
                MessageLog.e(NAME, errCode + ";" + msg);
                BubbleEvent event = new BubbleEvent<>(Event.EVENT_WEEX_RENDER_FAIL);
                event.strArg0 = mUrl;
                event.strArg1 = errCode + ";" + msg;
                Map map = new HashMap();
                map.put("errCode", errCode);
                map.put("errMsg", msg);
                map.put("url", mUrl);
                event.data = map;
                dispatch(event);
            }
        });
        // The component id is taken from the instance only when none is set yet. After a restart,
        // the id from the first instance is kept.
        mInstance.onInstanceReady();
        if (TextUtils.isEmpty(getId())) {
            setId(mInstance.getInstanceId());
        }
        // A pre-downloaded instance returns without any render call from this component.
        if (mInstance.isPreDownLoad()) {
            return;
        }

        ConfigurableInfoProvider configurableInfoProvider = ConfigManager.getInstance().getConfigurableInfoProvider();
        boolean packageAppEnableFromConfig = false;
        if (configurableInfoProvider != null) {
            String useTelvoTec = configurableInfoProvider.getConfig("mpm_container_switch", CONFIG_KEY_TELVOTEC, "0");
            packageAppEnableFromConfig = !("0".equals(useTelvoTec));
        }
        if (Z_CACHE || packageAppEnableFromConfig) {
            String biz = null;
            url = weexVO.wxUrl;
            try {
                Uri uri = Uri.parse(url);
                boolean flag = uri.getBooleanQueryParameter("wh_weex", false);
                if (flag) {
                    String oldHost = uri.getHost();
                    String newHost = uri.getHost() + ".local.weex";
                    if (oldHost != null) {
                        biz = url.replace(oldHost, newHost);
                    }
                }
            } catch (Exception e) {
                MessageLog.e("getResponseByPackageApp error:" + e);
            }
            // weexVO may be reassigned above, so it is not effectively final. This copy lets the
            // lambda capture it.
            WeexVO telvotecVo = weexVO;
            // A response with a stream renders that text as the bundle. Otherwise the page renders
            // from the url. Either render overload posts to the main thread if needed.
            WVPackageAppRuntime.getTelvoTecResourceResponse(biz, response -> {
                if (response != null && response.inputStream != null) {
                    render(telvotecVo, readStringAndClose(response.inputStream));
                } else {
                    render(telvotecVo);
                }
            });

        } else {
            // setCacheTime ignores negative values, so the value here is 0 (plain url render) or
            // positive (template helper with that timeout).
            if (props.getCacheTime() > 0) {
                render(weexVO, props.getCacheTime());
            } else {
                render(weexVO);
            }
        }
    }

    @Override
    public void componentWillMount(WeexProps props) {
        super.componentWillMount(props);
        start(props);
    }

    @Override
    public void componentWillReceiveProps(WeexProps props) {
        // The old instance is destroyed and the root and subscriptions cleared before start adds
        // new ones. Without clear(), every lifecycle event would be handled once per earlier
        // start.
        super.componentWillReceiveProps(props);
        if (null != mInstance) {
            mInstance.destroy();
        }
        mRoot.removeAllViews();
        mDisposables.clear();
        start(props);
    }

    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
        // Subscriptions are dropped first, so no lifecycle or pipe event reaches the instance
        // while it is being torn down.
        mDisposables.clear();
        if (mInstance != null) {
            mInstance.onActivityDestroy();
            mInstance.destroy();
        }
    }

    /**
     * True only when called on the main looper's thread.
     */
    private boolean mainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    @Override
    public void render(WeexVO vo) {
        if (!mainThread()) {
            mHandler.post(() -> renderImpl(vo, null));
        } else {
            renderImpl(vo, null);
        }
    }

    /**
     * Preloads through the same manager that start queries by url with offerPreInitInstance. The
     * first argument is always false.
     */
    public static void preInit(String url, Map<String, Object> options, String bundleJS) {
        WXPreLoadManager.getInstance().preInit(false, url, options, bundleJS);
    }

    @Override
    public void render(WeexVO vo, String source) {
        if (!mainThread()) {
            mHandler.post(() -> renderImpl(vo, source));
        } else {
            renderImpl(vo, source);
        }
    }

    /**
     * A null vo is ignored and a cacheTime of 0 renders by url. Otherwise the helper fetches the
     * remote template with cacheTime as its timeout. Success renders the in-memory template for
     * the returned path, and failure falls back to rendering by url.
     */
    @Override
    public void render(WeexVO vo, int cacheTime) {
        if (null == vo) {
            return;
        }
        if (0 == cacheTime) {
            render(vo);
        } else {
            mTemplateHelper.setTimeout(cacheTime);
            mTemplateHelper.renderRemote(getRuntimeContext().getContext(), vo.wxUrl, false, new WeexTemplateHelper.TaskListener() {
                @Override
                public void onFinish(String templateFilePath) {
                    render(vo, mTemplateHelper.getMemTpl(templateFilePath));
                }

                @Override
                public void onFail() {
                    render(vo);
                }
            });
        }
    }

    /**
     * Resets the first-success flag and empties the root before any check, so a call with no url
     * still clears the old view.
     */
    private void renderImpl(WeexVO vo, String source) {
        mFirstRenderSuccess = true;
        mRoot.removeAllViews();
        if (null == vo || TextUtils.isEmpty(vo.wxUrl)) {
            MessageLog.w(TAG, "WeexVO or WeexUrl is null!!!");
            return;
        }

        int vWidth = vo.width;
        int vHeight = vo.height;
        /// 需要处理1载入weex前设置子view大小，2使用传入的url和data进行render
        if (!(vWidth == 0 && vHeight == 0)) {
            ViewGroup.LayoutParams params = mRoot.getLayoutParams();
            if (params == null) {
                if (vWidth > 0) {
                    vWidth = Float.valueOf(WXViewUtils.getRealPxByWidth(vWidth)).intValue();
                }
                if (vHeight > 0) {
                    vHeight = Float.valueOf(WXViewUtils.getRealPxByWidth(vHeight)).intValue();
                }
                params = new ViewGroup.LayoutParams(vWidth, vHeight);
                mRoot.setLayoutParams(params);
            } else {
                if (vWidth >= 0) {
                    params.width = Float.valueOf(WXViewUtils.getRealPxByWidth(vWidth)).intValue();
                }
                if (vHeight >= 0) {
                    params.height = Float.valueOf(WXViewUtils.getRealPxByWidth(vHeight)).intValue();
                }
                mRoot.requestLayout();
            }
        }
        mUrl = vo.wxUrl;
        // A null or empty source renders from the url. Otherwise the source is rendered directly.
        // Either way the page name falls back to the url.
        if (TextUtils.isEmpty(source)) {
            mInstance.renderByUrl(vo.pageName != null ? vo.pageName : vo.wxUrl, vo.wxUrl, vo.opt, vo.data, WXRenderStrategy.APPEND_ASYNC);
        } else {
            mInstance.render(vo.pageName != null ? vo.pageName : vo.wxUrl, source, vo.opt, vo.data, WXRenderStrategy.APPEND_ASYNC);
        }
        MessageLog.d(TAG + "renderUrl: ", vo.wxUrl);
    }

    @Override
    public void fireEvent(NotifyEvent event) {
        MessageLog.d(TAG + "fireEvent: ", event.name);
        // Only queues the event in the pipe. Delivery depends on the subscription made after a
        // render success.
        mPipe.onNext(event);
    }

    @Override
    public void onReceive(NotifyEvent<?> event) {
        super.onReceive(event);
        // Events targeted at this component are forwarded to the page and still go through the
        // switch below.
        if (NAME.equals(event.target)) {
            fireEvent(event);
        }
        switch (event.name) {
            case "event.base.container.onBackPress":
                if (null != mInstance) {
                    mInstance.onBackPressed();
                }
                break;
            case "event.base.container.onActivityResult":
                if (null != mInstance && event.object instanceof Intent) {
                    mInstance.onActivityResult(event.intArg0, event.intArg1, (Intent) event.object);
                }
                break;
            case "event.weex.render":
                if (event.object != null && event.object instanceof WeexVO) {
                    render((WeexVO) event.object);
                }
                break;
            case "event.weex.resize.set":
                // The duration comes from event.object, which must be an Integer when set; null
                // means 0.
                resize(event.intArg0, event.intArg1, event.object != null ? (int) event.object : 0);
                break;
        }
    }

    @Override
    public Map<String, Object> getSnapshot() {
        // Reports the last url passed to renderImpl and the latest render status.
        Map<String, Object> map = new HashMap<>(2);
        map.put("url", mUrl);
        map.put("renderStatus", mRenderStatus);
        return map;
    }

    @Nullable
    @Override
    public View getUIView() {
        return mRoot;
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public WXSDKInstance getInstance() {
        return mInstance;
    }

    @Override
    public String getInstanceId() {
        // Returns "" before any instance exists.
        if (null == mInstance) {
            return "";
        }
        return mInstance.getInstanceId();
    }

    @Override
    public void resize(int width, int height, int duration) {
        // Resizes the view given to onViewCreated, not mRoot.
        MDCUtil.resize(mWeexRootView, width, height, duration);
    }
}
