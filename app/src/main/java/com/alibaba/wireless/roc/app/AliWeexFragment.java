/*
 * Hosts a Weex page inside a fragment. onAttach creates the SDK instance, and once the page config
 * arrives, renderPageOnThread resolves the combined JS bundle and renders it at a computed size.
 * The instance's render callbacks attach the produced view to mWeexContainer, record load and
 * render timings in mAppMonitor and the dpath trace, and forward each event to an optional
 * external IWXRenderListener. Timing fields depend on call order: onLoading stamps the start,
 * onRenderPage and renderPageOnThread measure against it, and reload replays the recorded download
 * span onto a fresh instance. When there is no data or no bundle, the failure goes to callback if
 * one is set, otherwise through degradeToH5.
 */
package com.alibaba.wireless.roc.app;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.aliweex.adapter.module.net.IWXConnection;
import com.alibaba.aliweex.adapter.module.net.WXConnectionFactory;
import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.divine.model.IDataGetter;
import com.alibaba.wireless.roc.component.page.PageComponent;
import com.alibaba.wireless.roc.model.PageConfigDO;
import com.alibaba.wireless.roc.util.CombineDependUtil;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.weex.AliWXNavigatorAdapter;
import com.alibaba.wireless.weex.adpter.AliWXSDKInstance;
import com.alibaba.wireless.weex.ui.view.WXTopBarView;
import com.alibaba.wireless.weex.utils.AliWXAppMonitor;
import com.alibaba.wireless.weex.utils.ScreenUtils;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.utils.WXUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Fragment that renders a Weex bundle and receives nav-bar overflow callbacks from its
 * AliWXNavigatorAdapter.
 */
public class AliWeexFragment extends AliWeexBaseFragment implements AliWXNavigatorAdapter.NavAdapterCallback {


    protected ViewGroup mStickContainer;
    private IWXRenderListener mRenderListener;

    /**
     * Text before the first "?" of url, set in initBundle; renderPageOnThread replaces an empty
     * value with "AliWeexFragment" before passing it to render.
     */
    private String mUrlHost = "";

    protected AliWXSDKInstance mWXEngine;
    protected AliWXAppMonitor mAppMonitor = new AliWXAppMonitor();

    public static AliWeexFragment newInstance(Bundle bundle){
        AliWeexFragment weexFragment = new AliWeexFragment();
        weexFragment.setArguments(bundle);
        return weexFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Picks the titled or untitled layout from showTitle; only the titled one gets a top bar, so
     * mNavigatorAdapter stays unset when showTitle is false.
     */
    @Override
    protected void initViews(ViewGroup root, LayoutInflater inflater) {
        super.initViews(root, inflater);
        ViewGroup container = null;
        if(showTitle){
            container = (ViewGroup) inflater.inflate(R.layout.roc_weex_fragment_layout,null,false);
            mWXTopBarView = (WXTopBarView) container.findViewById(R.id.title_container);
        }
        else{
            container = (ViewGroup) inflater.inflate(R.layout.roc_weex_fragment_notitle_layout,null,false);
        }

        mRootView = container;
        root.addView(container);

        if(mWXTopBarView != null){
            mNavigatorAdapter = new AliWXNavigatorAdapter(mWXTopBarView, this);
            // Registers this fragment's adapter with the engine globally, so the most recently
            // initialised titled fragment receives nav-bar calls.
            WXSDKEngine.setActivityNavBarSetter(mNavigatorAdapter);
        }
        mWeexContainer = (ViewGroup)container.findViewById(R.id.weex_container);
    }

    @Override
    public void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        if(!TextUtils.isEmpty(url)){
            // For a url such as "a/b?c=1" this yields "a/b". For a non-empty string, split returns
            // at least one element, so hosts[0] always exists here.
            String hosts[] = url.split("\\?");
            if(hosts != null && hosts.length > 0) {
                mUrlHost = hosts[0];
                mAppMonitor.setOriginalUrl(mUrlHost);
            }
        }
    }

    protected WXTopBarView mWXTopBarView;

    protected ViewGroup mWeexContainer;
    protected View mRootView;

    protected AliWXNavigatorAdapter mNavigatorAdapter;

    /**
     * Each attach tears down any previous instance before building a new one, so one fragment
     * never drives two live instances; the same sequence is repeated in reload.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mAppMonitor.setPageName(pageName);
        mAppMonitor.enterPage();

        if(mWXEngine != null) {
            mWXEngine.setApm();
            mWXEngine.onActivityDestroy();
        }

        mWXEngine = WXSDKInstanceCreator.create(getActivity(), mAppMonitor);
        mWXEngine.registerRenderListener(this);
        // The fragment is both render and perf listener, so the callbacks below run for this
        // instance only.
        mWXEngine.registerPerfListener(this);
        mWXEngine.onActivityCreate();
        initApm();
    }

    /**
     * Initialises the instance's APM recorder once; failures are printed and swallowed in release
     * builds but rethrown in debug builds.
     */
    private void initApm(){
        try {
            if (mWXEngine != null && !mWXEngine.getApmForInstance().hasInit()) {
                mWXEngine.getApmForInstance().doInit();
            }
        }catch (Throwable throwable){
            throwable.printStackTrace();
            if(Global.isDebug()){
                throw throwable;
            }
        }
    }

    protected String mJsBundle;


    /**
     * Called once page config is available; mJsLoadTime brackets the bundle lookup so
     * setLoadJsBundle records only that step.
     */
    @Override
    protected void renderPageOnThread(final PageConfigDO pageConfig) {
        super.renderPageOnThread(pageConfig);
        dpath.startPhase("renderPageOnThread");
        IDataGetter pageConfigDataGetter = new AliWeexDataGetter(pageConfig);
        dpath.d("roc_pageConfig",pageConfigDataGetter);

        mJsLoadTime = System.currentTimeMillis();

        if(mWXEngine!=null) {
            mWXEngine.setParamMap(mParamMap);
        }
        mJsBundle = CombineDependUtil.getJsBundle(pageConfig.getCombineDependencies(), dpath,mAppMonitor);
        if(Global.isDebug()){
            Log.e("roc","weex load jsbundle cast time: " + (System.currentTimeMillis() - mJsLoadTime));
        }

        mAppMonitor.setLoadJsBundle(System.currentTimeMillis() - mJsLoadTime);

        // The apmEndLoadJs == 0 guard stamps the end-of-download stage only on the first render,
        // keeping the value reload later uses to replay the span.
        if(mWXEngine != null && mWXEngine.getApmForInstance()!=null && apmEndLoadJs==0) {
            apmEndLoadJs = WXUtils.getFixUnixTime();
            mWXEngine.getApmForInstance().onStageWithTime("wxEndDownLoadBundle", apmEndLoadJs);
        }


        if(mAppMonitor!=null){
            // A positive hit count means the bundle came from telvotec, which is recorded in place
            // of the live network type.
            if(mAppMonitor.jsBundleHit>0){
                jsNetWorktype = "telvotec";
            }else{
                jsNetWorktype = getNetWorkType();
            }
        }
        putNetWorkType();


        if (!TextUtils.isEmpty(mJsBundle)) {
            mAppMonitor.beginRender();
            // options is cleared and refilled here and then reused unchanged by reload, so its
            // bundleUrl reflects the last render.
            options.clear();
            if(!TextUtils.isEmpty(url)) {
                options.put("bundleUrl", url);
            }
            int statusBarHeight = ScreenUtils.getStatusBarHeight(AppUtil.getApplication());

            final int width = DisplayUtil.getScreenWidth();

            int height;
            // With no fixed fragmentHeight, height is the screen minus status bar minus a 47dp
            // title when shown, capped by the container's measured height. Example: 1920 - 60 -
            // 141 = 1719, then reduced to 1600 if the container already measures 1600; an
            // unmeasured container (0) leaves 1719.
            if (fragmentHeight == 0) {
                height = DisplayUtil.getScreenHeight() - statusBarHeight
                        - (showTitle ? DisplayUtil.dipToPixel(47f) : 0);

                if(mWeexContainer.getMeasuredHeight() != 0 && height > mWeexContainer.getMeasuredHeight()){
                    height = mWeexContainer.getMeasuredHeight();
                }

            } else {
                height = fragmentHeight;
            }
            // Integer division of the character count, so a 5000-character bundle is recorded as
            // 4.
            mAppMonitor.setJsbundleSize(mJsBundle.length() / 1024);

            if (mWXEngine != null) {
                dpath.startPhase("render_begin");

                if(TextUtils.isEmpty(mUrlHost)){
                    mUrlHost = "AliWeexFragment";
                }
                // Renders directly only on the main looper; otherwise it posts via
                // Handler_.getInstance(), and the runnable re-checks mWXEngine because onDestroy
                // may have nulled it before the post runs.
                if(Looper.getMainLooper() == Looper.myLooper()){
                    mWXEngine.render(mUrlHost, mJsBundle, options, width, height);
                }
                else{
                    final int renderHeight = height;
                    Handler_.getInstance().post(new Runnable(){

                        @Override
                        public void run() {
                            if(mWXEngine != null) {
                                mWXEngine.render(mUrlHost, mJsBundle, options, width, renderHeight);
                            }
                        }

                    });
                }
            }
        }else {
            //没有js bundle
            if(callback != null){
                callback.onMergeJsbridgeFailed();
            }else{
                degradeToH5("createInstance failed:js bundle is empty");
            }
        }

    }

    /**
     * Maps the connection's type to wifi, 4g, 3g, 2g or "other"; any throwable raised during the
     * lookup also falls through to "other".
     */
    private String getNetWorkType() {
            try {
                IWXConnection connection = WXConnectionFactory.createDefault(WXEnvironment.getApplication());
                String type = (connection==null) ? "unknown" : connection.getNetworkType();
                if(!"wifi".equals(type) && !"4g".equals(type)
                        && !"3g".equals(type) && !"2g".equals(type)){
                    type = "other";
                }
                connection.destroy();
                return type;
            }catch (Throwable throwable) {
            }
            return "other";
    }

    /**
     * Render options shared between renderPageOnThread and reload.
     */
    protected Map<String,Object> options = new HashMap<>();

    private String jsNetWorktype = "other"; // wifi、4g、3g、2g、other、telvotec
    /**
     * Wall-clock stamps from onLoading and the first bundle load; both must be positive for reload
     * to replay the real download duration.
     */
    private long apmStartLoadJs = 0;
    private long apmEndLoadJs = 0;

    /**
     * Re-renders the cached bundle on a fresh instance without fetching config again; it does
     * nothing until a bundle exists and while the fragment is detached.
     */
    public void reload(){

        if(TextUtils.isEmpty(mJsBundle) || getActivity() == null){
            return ;
        }

        if(mWXEngine != null) {
            mWXEngine.setApm();
            mWXEngine.onActivityDestroy();
        }
        mWXEngine = WXSDKInstanceCreator.create(getActivity(), mAppMonitor);
        mWXEngine.registerRenderListener(this);
        mWXEngine.registerPerfListener(this);
        mWXEngine.onActivityCreate();
        initApm();

        putNetWorkType();
        if(mWXEngine.getApmForInstance()!=null) {
            // Replays the original download span onto the new instance, e.g. start 1000 and end
            // 1350 become stages at now and now + 350; without both stamps, the two stages share
            // the current time.
            if(apmStartLoadJs>0&&apmEndLoadJs>0) {
                long curTime = WXUtils.getFixUnixTime();
                mWXEngine.getApmForInstance().onStageWithTime("wxStartDownLoadBundle", curTime);
                mWXEngine.getApmForInstance().onStageWithTime("wxEndDownLoadBundle", curTime+(apmEndLoadJs-apmStartLoadJs));
            }else{
                mWXEngine.getApmForInstance().onStageWithTime("wxStartDownLoadBundle", WXUtils.getFixUnixTime());
                mWXEngine.getApmForInstance().onStageWithTime("wxEndDownLoadBundle", WXUtils.getFixUnixTime());
            }
        }


        if(Looper.getMainLooper() == Looper.myLooper()){
            // Unlike the first render, width and height are passed as -1 rather than the computed
            // screen size.
            mWXEngine.render(mUrlHost, mJsBundle, options, -1, -1);
        }
        else{
            Handler_.getInstance().post(new Runnable(){

                @Override
                public void run() {
                    if(mWXEngine != null) {
                        mWXEngine.render(mUrlHost, mJsBundle, options, -1, -1);
                    }
                }

            });
        }
    }

    /**
     * Pull-to-refresh path delegates to pullToRefresh; otherwise it re-checks bundle and activity
     * and re-renders. Either way a LOADING event is posted, which onViewCreated later answers with
     * DISMISS.
     */
    public void reload(boolean enablePullRefresh){
        if(enablePullRefresh){
            pullToRefresh();
        }
        else{
            if(TextUtils.isEmpty(mJsBundle) || getActivity() == null){
                return ;
            }
            reload();
        }

        if(mBus != null){
            mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
        }
    }

    /**
     * Attaches the network type chosen in renderPageOnThread (default "other") to the current
     * instance's APM record; reload calls it again because the new instance starts without it.
     */
    private void putNetWorkType(){
        if(mWXEngine!=null && mWXEngine.getApmForInstance()!=null) {
            Map<String, Object> extParams = new HashMap<String, Object>();
            extParams.put("wxRequestType", jsNetWorktype);
            mWXEngine.getApmForInstance().updateRecordInfo(extParams);
        }
    }


    @Override
    public void firstScreenRenderFinished(){
        if(Global.isDebug()){
            Log.e("roc","weex first screen render finish cast time: " + (System.currentTimeMillis() - startTime));
        }
        mAppMonitor.endFirstScreen();
    }

    /**
     * Runs once the instance produces its root view. It hides the loading state, gives the
     * external listener first sight of the view, then fills the container and asks for relayout of
     * both container and root.
     */
    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        if(mBus != null){
            mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.DISMISS));
        }

        if(mRenderListener != null){
            mRenderListener.onViewCreated(instance, view);
        }

        mWeexContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mWeexContainer.requestLayout();
        mRootView.requestLayout();

        if(Global.isDebug()){
            Log.e("roc","weex view create cast time: " + (System.currentTimeMillis() - startTime));
        }
        mAppMonitor.endRootView();
    }

    /**
     * After rendering succeeds, the instance's queued mtop requests are sent, and the trace is
     * closed as successful.
     */
    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        if(mRenderListener != null){
            mRenderListener.onRenderSuccess(instance, width, height);
        }
        ((AliWXSDKInstance)instance).mMtopRequestManager.sendMtopRequest(instance);

        if(Global.isDebug()){
            Log.e("roc","weex render success cast time: " + (System.currentTimeMillis() - startTime));
        }
        mAppMonitor.endTotal();

        dpath.startPhase("render_success");
        dpath.finish(true);
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        if(mRenderListener != null){
            mRenderListener.onRefreshSuccess(instance, width, height);
        }
    }

    /**
     * Closes the trace as failed with the engine's code and message; the dpath null check keeps
     * this safe if the exception arrives without a trace.
     */
    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        if(mRenderListener != null){
            mRenderListener.onException(instance, errCode, msg);
        }
        if(dpath != null){
            dpath.d("engine exception errCode",errCode);
            dpath.d("engine exception msg",msg);
            dpath.startPhase("render_exception");
            dpath.finish(false);
        }

    }

    /**
     * No page config was returned: notify callback or degrade, then close the trace as failed.
     */
    @Override
    public void onNoData() {
        super.onNoData();

        if(callback != null){
            callback.onUrlConfigNoData();
        }else{
            degradeToH5("createInstance failed:no data");
        }

        dpath.startPhase("get_no_data");
        dpath.finish(false);
    }
    protected long mJsLoadTime;
    protected long mNetTime;


    /**
     * Marks the start of the config fetch; mNetTime is read in onRenderPage, and apmStartLoadJs is
     * recorded only when the instance already exists.
     */
    @Override
    public void onLoading() {
        super.onLoading();
        mNetTime = System.currentTimeMillis();

        if(mWXEngine != null && mWXEngine.getApmForInstance()!=null) {
            apmStartLoadJs = WXUtils.getFixUnixTime();
            mWXEngine.getApmForInstance().onStageWithTime("wxStartDownLoadBundle", apmStartLoadJs);
        }
    }

    @Override
    public void onRenderPage(PageConfigDO pageConfig) {
        super.onRenderPage(pageConfig);
        if(Global.isDebug()){
            Log.e("roc","weex pageconfig cast time: " + (System.currentTimeMillis() - mNetTime));
        }
        mAppMonitor.setLoadPageconfig(System.currentTimeMillis() - mNetTime);
    }

    /**
     * Flushes collected monitor data when the fragment detaches.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mAppMonitor.commit();
    }

    public void setRenderListener(IWXRenderListener listener) {
        mRenderListener = listener;
    }

    /**
     * Reports the failure to the external listener as a "wx_create_instance_error" exception; with
     * no listener or no instance nothing is reported.
     */
    private void degradeToH5(String reason) {
        if (mRenderListener != null) {
            if(mWXEngine != null){
                mRenderListener.onException(mWXEngine, "wx_create_instance_error", reason);
            }
        }
    }

    /**
     * The lifecycle forwards below skip an instance that is already destroyed, and call the engine
     * before the superclass method.
     */
    @Override
    public void onResume() {
        if(mWXEngine != null && !mWXEngine.isDestroy()) {
            mWXEngine.onActivityResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if(mWXEngine != null && !mWXEngine.isDestroy()) {
            mWXEngine.onActivityPause();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        if(mWXEngine != null && !mWXEngine.isDestroy()) {
            mWXEngine.onActivityStop();
        }
        super.onStop();
    }

    /**
     * Component count is read from the instance's performance data before the instance is
     * destroyed and the reference cleared, which is also what stops pending posted renders.
     */
    @Override
    public void onDestroy() {
        mRenderListener = null;
        if(mAppMonitor!=null && mWXEngine!=null && mWXEngine.getWXPerformance()!=null){
            mAppMonitor.setComponentCount((int)mWXEngine.getWXPerformance().componentCount);
        }
        if(Global.isDebug() && mAppMonitor != null){
            Log.d("AliWeexMonitor",mAppMonitor.toString());
        }
        if(mWXEngine != null) {
            mWXEngine.onActivityDestroy();
        }
        mWXEngine = null;
        mJsBundle = null;
        super.onDestroy();
    }

    /**
     * Hides the placeholder view with id weex_nav_height when the navigator adapter reports
     * overflow.
     */
    @Override
    public void onNavOverflow() {
        mRootView.findViewById(R.id.weex_nav_height).setVisibility(View.GONE);
    }

    /**
     * Defers JSON serialisation of the page config until the trace asks for it, returning an empty
     * string if serialisation throws.
     */
    public static class AliWeexDataGetter implements IDataGetter {

        private PageConfigDO mPageConfig;

        public AliWeexDataGetter(PageConfigDO pageConfig){
            mPageConfig = pageConfig;
        }

        @Override
        public String getData() {
            String result = "";
            try{
                result = JSON.toJSONString(mPageConfig);
            }catch(Exception e){
                e.printStackTrace();
            }
            return result;
        }
    }

    @Override
    protected PageComponent createRocPageComponent(PageConfigDO pageConfig) {
        return null;
    }
}
