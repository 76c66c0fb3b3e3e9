/*
 * Decides before a page URL loads whether its plugin must be downloaded first, and if so holds the
 * page's Runnable until the download finishes. When the local page is missing it registers itself
 * as an update listener and starts either a resource download or the plugin's own download. A
 * downloaded callback tagged with the resource context starts an ordinary download of the reported
 * plugin, while one for the current plugin's key runs the held Runnable. When the page exists but
 * is outdated, the plugin's update and install strategies are set to 1 and saved, and the page
 * loads at once. An error finishes the attached Activity.
 */
package com.alibaba.wireless.plugin.download;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.android.wing.core.WingContainer;
import com.alibaba.android.wing.util.apibridge.ProductDownloadHelper;
import com.alibaba.android.wing.util.apibridge.WingURLUtilAPI;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.plugin.AliPlugin;
import com.alibaba.wireless.plugin.PluginDBMgr;
import com.alibaba.wireless.plugin.PluginDownloader;
import com.alibaba.wireless.plugin.PluginUpdateListener;
import com.alibaba.wireless.plugin.PluginVO;
import com.alibaba.wireless.plugin.web.util.WingPluginUtil;
import com.alibaba.wireless.util.AppUtil;

import java.util.List;

public class ProductDownloadHelperImpl implements ProductDownloadHelper, PluginUpdateListener<PluginVO> {
    private PluginVO plugin;
    private Activity context;
    private Runnable runnable = null;
    private static final String RESOURCE_CONTEXT = "resource_plugins";

    @Override
    public synchronized void checkBeforeLoadUrl(String url, Runnable r) {
        plugin = WingPluginUtil.getPlugin(url);
        WingURLUtilAPI wingURLUtilAPI = (WingURLUtilAPI) WingContainer.getBean("wingURLUtilAPI");
        // With no URL util bean, or no upgrade pending for this plugin, the page loads straight
        // away.
        if (wingURLUtilAPI == null || !WingPluginUtil.isUpgrade(plugin)) {
            r.run();
            return;
        }
        if (!wingURLUtilAPI.exists(url)) { //本地文件菜单不存在
            AliPlugin.addUpdateListener(this);
            // The Runnable is kept for downloaded and is not run here while a download is pending.
            runnable = r;
            // Pending resource plugin upgrades are fetched before the page's own plugin.
            if (isUpgradeResource()) {
                if (Global.isDebug()) {
                    showToast("正在更新系统资源，请稍候...");
                }
                PluginDownloader downloader = PluginDownloader.getDownloader(AppUtil.getApplication());
                downloader.asyncDownloadResource(RESOURCE_CONTEXT);
            } else {
                if (Global.isDebug()) {
                    showToast("正在更新资源(" + plugin.getName() + ")，请稍候...");
                }
                PluginDownloader downloader = PluginDownloader.getDownloader(AppUtil.getApplication());
                downloader.asyncDownload(plugin);
            }
            return;
        } else { //页面存在，但是资源要更新
            plugin.setUpdateStrategy(1);
            plugin.setInstallStrategy(1);
            PluginDBMgr.updateStrategy(plugin);
        }
        r.run();
    }

    @Override
    public void checkUpgrade(String target) {
        // do nothing
    }

    @Override
    public boolean needDownload(String target) {
        // Also replaces the plugin field that downloaded compares against.
        plugin = WingPluginUtil.getPlugin(target);
        return WingPluginUtil.isUpgrade(plugin);
    }

    private void showToast(String message) {
        Toast toast = Toast.makeText(AppUtil.getApplication(), message, Toast.LENGTH_SHORT);
        toast.show();
    }

    private boolean isUpgradeResource() {
        List<PluginVO> list = PluginDBMgr.getPlugins();
        List<PluginVO> rlist = WingPluginUtil.listWingResourcePlugins(list);
        List<PluginVO> result = WingPluginUtil.getUpgradePlugins(rlist);
        return !result.isEmpty();
    }

    @Override
    public void updatePlugins(Object context) {
    }

    @Override
    public void downloadBegin(Object context, PluginVO p) {
    }

    @Override
    public void downloading(Object context, PluginVO p, int percent) {
    }

    @Override
    public void downloaded(Object context, PluginVO p, byte[] bytedata) {
        final PluginVO current;
        // After clear the plugin is null, so a late callback does nothing.
        synchronized (this) {
            current = plugin;
            if (current == null) {
                return;
            }
        }
        // A callback from the resource batch carries the RESOURCE_CONTEXT tag passed to
        // asyncDownloadResource and starts a download of the plugin it reports.
        if (TextUtils.equals(RESOURCE_CONTEXT, (String) context)) {  //更新资源
            showToast("正在更新资源(" + p.getName() + ")，请稍候...");
            PluginDownloader downloader = PluginDownloader.getDownloader(AppUtil.getApplication());
            downloader.asyncDownload(p);
            return;
        }
        // Downloads of other plugins are ignored, and runnable is not cleared after it runs.
        if (TextUtils.equals(p.getKey(), current.getKey())) { //更新页面
            if (runnable != null) {
                runnable.run();
            }
            return;
        }
    }

    @Override
    public void error(Object context, PluginVO p, Throwable e) {
        // Any download error closes the attached Activity, if one was set.
        if (this.context != null) {
            this.context.finish();
        }
    }

    @Override
    public void downloadCancel(Object context, PluginVO p) {
    }

    public void setContext(Activity context) {
        this.context = context;
    }

    public synchronized void clear() {
        this.context = null;
        this.plugin = null;
    }
}
