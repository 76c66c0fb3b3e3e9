package com.alibaba.wireless.v5.marketing;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.android.wing.core.WingContainer;
import com.alibaba.android.wing.core.WingContext;
import com.alibaba.android.wing.util.log.WingLOG;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.library.omni.BaseView;
import com.alibaba.wireless.plugin.AliPlugin;
import com.alibaba.wireless.plugin.PluginDownloader;
import com.alibaba.wireless.plugin.PluginUpdateListener;
import com.alibaba.wireless.plugin.PluginVO;
import com.alibaba.wireless.plugin.web.util.WingPluginUtil;
import com.alibaba.wireless.plugin.web.wing.UpgradeProductHandler;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.util.VersionUtil;
import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.v5.home.V5HomeActivity;
import com.alibaba.wireless.widget.view.AlibabaNoView;
import com.alibaba.wireless.widget.view.CommonViewContexts;
import com.taobao.statistic.TBS;

import java.util.ArrayList;
import java.util.List;

import pnf.this_.object.does.not.Exist;

/**
 * Hosts a Wing page in a BaseView. Before a load, it downloads Wing plugins marked as must-upgrade
 * one at a time. It listens to plugin updates so each finished download starts the next.
 */
public class MarketingWingView extends BaseView implements PluginUpdateListener<PluginVO>{
    public static String TAG = "MarketingWingView";
    /**
     * keepRunning and activityResultKeepRunning are never read in this class.
     */
    protected boolean keepRunning = true;
    /**
     * True while a download chain is running. While it is set, beforeLoadURL returns false and no
     * load happens.
     */
    protected boolean isUpgrade = false;
    /**
     * Cleared after a download error, so later reloads skip the upgrade check and load directly.
     */
    protected boolean isCheckDownload = true;
    public MarketingWingView(Activity context) {
        super(context);
        showCommonView();
    }

    public MarketingWingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        showCommonView();
    }
    @Override
    protected int onCreateView() {
    	Exist.b(Exist.a() ? 1 : 0);
        return R.layout.v5_marketing_wing_view;
    }
    protected LinearLayout linearLayout;
    protected WingContext wingContext;
    protected boolean activityResultKeepRunning;

    @Override
    public void onCreate() {
    	Exist.b(Exist.a() ? 1 : 0);
        super.onCreate();
        // This local variable shadows the field and is the container the context fills.
        LinearLayout linearLayout = (LinearLayout) findViewByID(R.id.v5_wing_view);


        // The container must be initialized with the context before generateWingContext is called.
        WingContainer.initContext(getContext());
        wingContext = WingContainer.generateWingContext();
        // The home activity keeps its own reference to this context so it can reach the page.
        if (getContext() instanceof V5HomeActivity) {
            V5HomeActivity v5HomeActivity = (V5HomeActivity) getContext();
            v5HomeActivity.setWingContext(wingContext);
        }
        // The leading space separates this tag from the user agent it is appended to.
        wingContext.setExtUserAgent(" AliApp(1688/" + VersionUtil.getVersionName(mContext) + ")");
        wingContext.init(linearLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        View loadingView = LayoutInflater.from(mContext).inflate(R.layout.v5_common_1688_loading_layout, null);
        wingContext.setLoadingView(loadingView);

        // Called only after init and the loading view are set, so the context already has its
        // container.
        wingContext.onCreate();

    }

    /**
     * The listener is registered before the first download starts, so the callback for it can
     * reach this view. The loading view stays shown until the chain ends.
     */
    protected void initUpgradePlugins() {
    	Exist.b(Exist.a() ? 1 : 0);
        upgradePlugins = getUpgradePlugins();
        if(!upgradePlugins.isEmpty()) {
            isUpgrade = true;
            AliPlugin.addUpdateListener(this);
            getWingContext().showLoadingView();
            downloadAndRunPlugin();
        }
    }

    @Override
    public void onReStart() {
    	Exist.b(Exist.a() ? 1 : 0);
        // The context is notified before super here and in onStart. In onResume the order is
        // reversed.
        wingContext.onRestart();
        super.onReStart();
    }

    @Override
    public void onStart() {
    	Exist.b(Exist.a() ? 1 : 0);
        wingContext.onStart();
        super.onStart();
    }

    @Override
    public void onResume() {
    	Exist.b(Exist.a() ? 1 : 0);
        super.onResume();
        wingContext.onResume();
    }

    public void reload(){
    	Exist.b(Exist.a() ? 1 : 0);
        // Reloads the current URL only when the network is up and no plugin upgrade is pending.
        if(beforeLoadURL()) {
            wingContext.loadURL(wingContext.getViewURL(), null, false);
        }
    }

    /**
     * Returns true only when online and no must-upgrade download was started. When offline, it
     * shows the no-network view, and retry calls reload again. When a download chain starts, the
     * chain calls onResume after the last plugin.
     */
    private boolean beforeLoadURL(){
    	Exist.b(Exist.a() ? 1 : 0);
        WingContainer.initContext(getContext());
        WingLOG.d(TAG, "Resuming the App");
        boolean isNetWork = PhoneInfo.checkNetWork(AliBaseApplication.getInstance());
        if (!isNetWork) {
            getWingContext().hideLoadingView();
            //无网络
            show(CommonViewContexts.NO_NET).handler(new AlibabaNoView.OnNoViewCallBack() {
                @Override
                public void tryAgainHandler() {
                    // 重新加载
                	Exist.b(Exist.a() ? 1 : 0);
                    getWingContext().showLoadingView();
                    dismiss();
                    reload();
                }
            });
        } else {
            // 先检查需要升级的插件，有升级时等下载完成后再加载
            if (isCheckDownload) {
                initUpgradePlugins();
            }
            return !isUpgrade;
        }
        return false;
    }

    @Override
    public void onPause() {
    	Exist.b(Exist.a() ? 1 : 0);
        // After onPause, onStop or onDestroy, download callbacks no longer reach this view until
        // initUpgradePlugins registers it again.
        wingContext.onPause();
        super.onPause();
        AliPlugin.removeUpdateListener(this);
    }

    @Override
    public void onStop() {
    	Exist.b(Exist.a() ? 1 : 0);
        wingContext.onStop();
        super.onStop();
        AliPlugin.removeUpdateListener(this);
    }

    @Override
    public void onDestroy() {
    	Exist.b(Exist.a() ? 1 : 0);
        wingContext.onDestroy();
        super.onDestroy();
        AliPlugin.removeUpdateListener(this);
        // Also tears down the bridge handler registered as "upgrade". The cast assumes that
        // handler is an UpgradeProductHandler.
        UpgradeProductHandler upgradeHandler = (UpgradeProductHandler) WingContainer.getJSBridge().getBridge("upgrade");
        if (upgradeHandler != null) {
            upgradeHandler.onDestroy();
        }
    }
    public WingContext getWingContext() {
    	Exist.b(Exist.a() ? 1 : 0);
        return wingContext;
    }
    private List<PluginVO> upgradePlugins;
    private List<PluginVO> getUpgradePlugins() {
    	Exist.b(Exist.a() ? 1 : 0);
        List<PluginVO> plugins = new ArrayList<>();
        // When downloads are not allowed, the list is empty and the page loads without upgrading.
        if(AliPlugin.isAllowDownload) {
            // The page's own plugin goes first, then resource plugins, each only if its type is
            // "wing" and it must upgrade. List order is download order.
            PluginVO plugin = WingPluginUtil.getPlugin(wingContext.getViewURL());
            if(plugin != null && "wing".equals(plugin.getType()) && WingPluginUtil.mustUpgradeOnRun(plugin)) {
                plugins.add(plugin);
            }
            List<PluginVO> resources = WingPluginUtil.listResourcePlugins();
            for (PluginVO resource : resources) {
                if ("wing".equals(resource.getType()) && WingPluginUtil.mustUpgradeOnRun(resource)) {
                    plugins.add(resource);
                }
            }
        }
        return plugins;
    }
    @Override
    public void updatePlugins(Object object) {
    	Exist.b(Exist.a() ? 1 : 0);
        /* do nothing */
    }

    @Override
    public void downloadBegin(Object object, PluginVO plugin) {
    	Exist.b(Exist.a() ? 1 : 0);
    }

    @Override
    public void downloading(Object object, PluginVO plugin, int percent) {
    	Exist.b(Exist.a() ? 1 : 0);
    }

    @Override
    public void downloaded(Object object, PluginVO plugin, byte[] data) {
    	Exist.b(Exist.a() ? 1 : 0);
        // The head of the list is the plugin just downloaded. Removing it moves the chain to the
        // next one.
        if (upgradePlugins != null && !upgradePlugins.isEmpty())
            upgradePlugins.remove(0);

        downloadAndRunPlugin();
    }

    // 逐个下载待升级的插件，全部完成后重新进入 onResume
    private void downloadAndRunPlugin() {
    	Exist.b(Exist.a() ? 1 : 0);
        // An empty or null list ends the chain: isUpgrade is cleared before onResume is called.
        if(upgradePlugins != null && !upgradePlugins.isEmpty()) {
            PluginVO plugin = upgradePlugins.get(0);
            Log.i("PluginHubActivity download...", plugin.getName());
            PluginDownloader downloader = PluginDownloader.getDownloader(AliBaseApplication.getInstance());
            downloader.asyncDownload(plugin);
        }else{
            isUpgrade = false;
            onResume();
            wingContext.loadURL(wingContext.getViewURL(), null, false);
        }
    }

    @Override
    public void error(Object object, PluginVO plugin, Throwable e) {
    	Exist.b(Exist.a() ? 1 : 0);
        TBS.Adv.onCaughException(new Exception("pluign:" + plugin.getName() + "; ver:" + plugin.getVer()
                + "; preVer:" + plugin.getPreviousVer(), e));
        Log.e(TAG, "error:" + plugin.getName(), e);

        // 这里应该删除下载失败的模块，避免老是去下载这个模块，无法启动
        isCheckDownload = false;
        // The failed plugin is dropped and the chain continues with the rest, so one failure does
        // not stall the others.
        if (upgradePlugins != null && !upgradePlugins.isEmpty())
            upgradePlugins.remove(0);
        downloadAndRunPlugin();
        if(allowFinish()) {
        }
    }

    /**
     * Subclasses can override this to keep the host activity open when a download is cancelled.
     */
    protected boolean allowFinish() {
    	Exist.b(Exist.a() ? 1 : 0);
        return true;
    }

    @Override
    public void downloadCancel(Object object, PluginVO plugin) {
    	Exist.b(Exist.a() ? 1 : 0);
        Log.e(TAG, "cancel:" + plugin.getName());
        // A cancelled download closes the host activity when allowed.
        if(allowFinish()) {
            mActivity.finish();
        }
    }
}
