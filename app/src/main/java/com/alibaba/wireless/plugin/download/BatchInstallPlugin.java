/*
 * Downloads the files for a group of plugins and installs them together through the platform's
 * product manager, retrying any plugin the install step hands back by moving on to its next
 * download URL. install only does work for type "wing"; other types and an empty list return true
 * at once. Downloaded files collect in a map keyed by plugin key, the whole map goes to
 * installPlugin, and the files are deleted once everything installs. On success every plugin gets
 * status 3 and is saved, and the listener hears downloaded or error for the first plugin only.
 */
package com.alibaba.wireless.plugin.download;

import android.text.TextUtils;

import com.alibaba.android.wing.core.WingContainer;
import com.alibaba.android.wing.product.util.ProductDownloadURLHelperAPI;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.plugin.PluginDBMgr;
import com.alibaba.wireless.plugin.PluginUpdateListener;
import com.alibaba.wireless.plugin.PluginVO;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BatchInstallPlugin {
    private final List<PluginVO> plugins;
    private Object context;
    private PluginUpdateListener<PluginVO> listener;
    private final String type;

    public void setContext(Object context) {
        this.context = context;
    }

    public BatchInstallPlugin(PluginVO p, String type) {
        this.plugins = new ArrayList<PluginVO>();
        this.plugins.add(p);
        this.type = type;
    }

    public BatchInstallPlugin(List<PluginVO> plugins, String type) {
        this.plugins = plugins;
        this.type = type;
    }

    public boolean install() {
        if (plugins.isEmpty()) {
            return true;
        }
        if (!TextUtils.equals(type, "wing")) {
            return true;
        }
        boolean res;
        String dir = PluginDBMgr.getPluginFileDir();

        Map<String, File> pluginFiles = new HashMap<String, File>();

        for (PluginVO p : plugins) {
            res = downloadPluginVO(dir, pluginFiles, p);
            if (!res) {
                return false;
            }
        }
        // Two plugins with the same key share one map entry, so a duplicate key makes the sizes
        // differ and the batch fails.
        if (pluginFiles.size() != plugins.size()) {
            return false;
        }
        // Each pass installs the whole map; the keys returned are handled as failed installs, and
        // a null or empty set ends the loop.
        while (true) {
            Set<String> installedPlugins = installPlugin(pluginFiles, type);
            if (installedPlugins == null || installedPlugins.isEmpty()) {
                break;
            }

            // stays set unless a failed plugin was downloaded again successfully
            boolean hasFailedPlugin = true;
            for (String key : installedPlugins) {

                // The file that failed to install is deleted before it is downloaded again.
                File f = pluginFiles.get(key);
                f.delete();

                PluginVO curPluginVO = null;
                // No break, so with duplicate keys the last matching plugin is used.
                for (PluginVO pluginVO : plugins) {
                    if (pluginVO.getKey().equals(key)) {
                        curPluginVO = pluginVO;
                    }
                }
                if (curPluginVO == null) {
                    continue;
                }

                AppMonitor.Alarm.commitFail("Plugin_Download", "download", "install", key + "; ver:" + curPluginVO.getVer() + "; "
                        + curPluginVO.getPreviousVer() + "; " + curPluginVO.getReleaseStrategy());

                // Moves to the next mirror; for example a failed install from URL index 0 makes
                // the next download start at index 1, and downloadPluginVO resets the index to 0
                // if that fails.
                curPluginVO.setDownloadUrlIndex(curPluginVO.getDownloadUrlIndex() + 1);
                res = downloadPluginVO(dir, pluginFiles, curPluginVO);
                // Only the last key handled decides this; the first failed re-download breaks out
                // with the flag still true.
                hasFailedPlugin = !res;
                if (!res) {
                    break;
                }
            }
            // Every failed plugin was fetched again, so the whole install is retried.
            if (!hasFailedPlugin) {
                continue;       // while true
            } else {
                if (listener != null) {
                    listener.error(context, plugins.get(0), new Exception(plugins.get(0).getKey() + " install failed"));
                }
                return false;
            }
        }
        //全部安装完成
        for (PluginVO vo : plugins) {
            // Every plugin is marked with status 3 before the statuses are written to the
            // database.
            vo.setStatus(3);
        }
        Collection<File> files = pluginFiles.values();
        for (File file : files) {
            file.delete();
        }
        PluginDBMgr.updateStatus(plugins);
        if (listener != null) {
            listener.downloaded(context, plugins.get(0), null);
        }
        return true;
    }

    /**
     * Builds the URL list for the plugin and downloads from its saved index onward; on success the
     * index of the URL that worked is kept and the file is stored under p.getKey(), on failure the
     * index is reset to 0.
     */
    private boolean downloadPluginVO(String dir,
                                     Map<String, File> pluginFiles, PluginVO p) {
        String key = p.getKey();
        // Only the key given to the URL helper is replaced; the file map still uses the plugin's
        // own key.
        if (TextUtils.equals("huo", key)) {
            key = "weike";
        }
        String fromVer = PluginDBMgr.getProductVer(p.getPreviousVer());
        String toVer = PluginDBMgr.getProductVer(p.getVer());
        // A null fromVer asks for a full package, chosen when both versions map to the same
        // product version or the release strategy is not 2.
        if (TextUtils.equals(fromVer, toVer)
                || isFull(p)) {
            fromVer = null;
        }
        ProductDownloadURLHelperAPI helperAPI = (ProductDownloadURLHelperAPI) WingContainer.getBean("productDownloadURLHelperAPI");
        List<String[]> downloadUrls = helperAPI.generateDownloadUrl(key, fromVer, toVer, true);

        int currentUrlIndex = p.getDownloadUrlIndex();
        // If the saved index is already past the end of the list, no download is tried and the
        // method fails.
        if (currentUrlIndex < downloadUrls.size()) {

            // download here
            Downloader<PluginVO> downloader = new Downloader<PluginVO>(downloadUrls, currentUrlIndex, dir);
            downloader.setAttach(p);
            downloader.setListener(listener);

            if (downloader.download()) {
                p.setDownloadUrlIndex(downloader.getIndex());
                pluginFiles.put(p.getKey(), downloader.getFile());
                return true;
            }
        }
        p.setDownloadUrlIndex(0);
        return false;
    }

    //平台化
    public static Set<String> installPlugin(Map<String, File> pluginFiles, String type) {
        //只做平台化的
        if (TextUtils.equals(type, "wing")) {
            return WingContainer.getProductManager().runInstallTemplate(pluginFiles);
        }
        return null;
    }

    /**
     * Any release strategy other than 2 counts as a full release.
     */
    private static boolean isFull(PluginVO p) {
        return p.getReleaseStrategy() != 2;
    }

    @SuppressWarnings("rawtypes")
    public void setListener(PluginUpdateListener l) {
        this.listener = l;
    }
}
