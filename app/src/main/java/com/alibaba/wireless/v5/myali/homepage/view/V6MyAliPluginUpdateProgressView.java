/*
 * Shows a text progress line while the plugin behind a URL is downloaded, then opens that URL and
 * finishes the hosting activity. startDownloadPlugin resolves the plugin and decides whether to
 * open it at once or start a download. The listener callbacks, registered once the stub is
 * inflated, update the text and continue from there: downloaded either opens the plugin or, after
 * a resource download, starts the plugin's own download, and error closes the activity. url and
 * plugin are set by startDownloadPlugin and read by the callbacks; onDestroy unregisters the
 * listener and clears plugin.
 */
package com.alibaba.wireless.v5.myali.homepage.view;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.wing.core.WingContainer;
import com.alibaba.android.wing.util.apibridge.WingURLUtilAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.plugin.AliPlugin;
import com.alibaba.wireless.plugin.PluginDBMgr;
import com.alibaba.wireless.plugin.PluginDownloader;
import com.alibaba.wireless.plugin.PluginUpdateListener;
import com.alibaba.wireless.plugin.PluginVO;
import com.alibaba.wireless.plugin.web.util.WingPluginUtil;
import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.widget.view.AlibabaViewStub;

import java.util.List;

/**
 * 版本更新View
 */
public class V6MyAliPluginUpdateProgressView extends AlibabaViewStub implements PluginUpdateListener<PluginVO> {

    private String url;
    /**
     * Download listener context for the shared resource bundle; downloaded compares against it to
     * tell a resource completion from a plugin completion.
     */
    private static final String RESOURE_CONTEXT = "resource_plugins";
    /**
     * Null before startDownloadPlugin and after onDestroy; downloaded returns early while it is
     * null.
     */
    private PluginVO plugin;
    private TextView mProgressView;
    /**
     * Reused by buildProgressText, which clears it on every call.
     */
    private StringBuilder mStringBuilder = new StringBuilder();
    private Activity context;

    public V6MyAliPluginUpdateProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Throws ClassCastException unless inflated with an Activity context, which the finish
        // calls need.
        this.context = (Activity) context;
    }

    public V6MyAliPluginUpdateProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = (Activity) context;
    }

    @Override
    protected void onCreateInflateView() {
        super.onCreateInflateView();
        initView();
        // Listener lives from inflation until onDestroy removes it.
        AliPlugin.addUpdateListener(this);
    }

    public void onDestroy() {
        AliPlugin.removeUpdateListener(this);
        plugin = null;
    }

    @Override
    protected int onCreateView() {
        return R.layout.v6_myali_plugin_update_progress_layout;
    }

    private void initView() {
        mProgressView = (TextView) findViewByID(R.id.myali_plugin_update_progress_textview);
    }

    public void startDownloadPlugin(String url) {
        this.url = url;
        // A null plugin skips both download and navigation, so the activity only finishes.
        plugin = WingPluginUtil.getPlugin(url);

        if (plugin != null) {
            // Needs the stub inflated, since mProgressView is only set in initView.
            updateProgressTextView(plugin, 0);
        }

        WingURLUtilAPI api = (WingURLUtilAPI) WingContainer.getBean("wingURLUtilAPI");
        if (plugin != null && api != null) {

            if (WingPluginUtil.isUpgrade(plugin)) {

                // When api.exists(url) is false a download starts and the method returns without
                // finishing; downloaded takes over from there.
                if (!api.exists(url)) {
                    // Pending resource upgrades go first; their completion later starts the plugin
                    // download inside downloaded.
                    if (isUpgradeResource()) {
                        showToast("正在更新系统资源，请稍候...");
                        PluginDownloader.getDownloader(AliBaseApplication.getInstance()).asyncDownloadResource(RESOURE_CONTEXT);
                    } else {
                        showToast("正在更新资源(" + plugin.getName() + ")，请稍候...");

                        PluginDownloader.getDownloader(AliBaseApplication.getInstance()).asyncDownload(plugin);
                    }
                    return;
                } else {
                    // With the content present, both strategies are set to 1 and persisted before
                    // navigating.
                    plugin.setUpdateStrategy(1);
                    plugin.setInstallStrategy(1);
                    PluginDBMgr.updateStrategy(plugin);
                }
            }

            Nav.from(null).to(Uri.parse(url));

        }
        // Reached on every path that doesn't start a download, including a null plugin or api.
        if (context != null) {
            context.finish();
        }
    }

    @Override
    public void updatePlugins(Object context) {

    }

    @Override
    public void downloadBegin(Object context, PluginVO plugin) {
        updateProgressTextView(plugin, 0);
    }

    @Override
    public void downloading(Object context, PluginVO plugin, int process) {
        updateProgressTextView(plugin, process);
    }

    @Override
    public void downloaded(Object context, PluginVO plugin, byte[] jar) {
        // Ignores completions that arrive after onDestroy or before any plugin was requested.
        synchronized (this) {
            if (this.plugin == null) {
                return;
            }
        }

        // For a resource completion, a level-1 plugin opens at once; any other level triggers its
        // own download, which returns through the key check below.
        if (TextUtils.equals(RESOURE_CONTEXT, (String) context)) {

            showToast("正在更新资源(" + this.plugin.getName() + ")，请稍候...");
            if (this.plugin.getLevel() == 1) {
                startPlugin();
            } else {
                PluginDownloader.getDownloader(AliBaseApplication.getInstance()).asyncDownload(this.plugin);
            }

            return;
        }

        // Completions of other plugins reaching the shared listener are ignored by comparing keys.
        if (TextUtils.equals(plugin.getKey(), this.plugin.getKey())) {
            startPlugin();
        }
    }

    private void startPlugin() {
        Nav.from(null).to(Uri.parse(url));
        if (context != null) {
            context.finish();
        }
    }

    @Override
    public void error(Object context, PluginVO plugin, Throwable e) {
        // Any download error closes the hosting activity, whatever plugin it concerns.
        if (this.context != null) {
            this.context.finish();
        }
    }

    @Override
    public void downloadCancel(Object context, PluginVO Plugin) {

    }

    public void updateProgressTextView(PluginVO Vo, int progress) {

        String updateContent = buildProgressText(Vo, progress);
        mProgressView.setText(updateContent);

    }

    /**
     * Name "Offers" with progress 42 gives "Offers更新中42%".
     */
    public String buildProgressText(PluginVO Vo, int progress) {
        mStringBuilder.setLength(0);
        mStringBuilder.append(Vo.getName()).append("更新中");
        mStringBuilder.append(progress);
        mStringBuilder.append("%");
        return mStringBuilder.toString();
    }

    private void showToast(String content) {
        Toast.makeText(AliBaseApplication.getInstance(), content, Toast.LENGTH_SHORT).show();
    }

    /**
     * Filters the locally stored plugins to resource plugins, then to those needing an upgrade;
     * true when any remain.
     */
    private boolean isUpgradeResource() {
        List<PluginVO> localList = PluginDBMgr.getPlugins();
        List<PluginVO> resourceList = WingPluginUtil.listWingResourcePlugins(localList);
        List<PluginVO> rootList = WingPluginUtil.getUpgradePlugins(resourceList);
        return !rootList.isEmpty();
    }

}
