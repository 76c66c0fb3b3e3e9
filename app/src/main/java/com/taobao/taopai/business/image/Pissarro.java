/*
 * Keeps one process-wide holder of the image-editing config and mode flags, and forwards to the
 * shared environment for the downloader and statistics.
 */
package com.taobao.taopai.business.image;

import com.taobao.taopai.business.image.adaptive.download.Downloader;
import com.taobao.taopai.business.image.adaptive.image.ImageLoader;
import com.taobao.taopai.business.image.adaptive.impl.DefaultStatistic;
import com.taobao.taopai.business.image.adaptive.stat.Statistic;
import com.taobao.taopai.business.image.external.Config;
import com.taobao.taopai.business.image.external.Environment;

public class Pissarro {
    public static final String TAG = "Pissarro";
    private Config mConfig;
    private boolean mArtwork = false;
    private boolean mMixtureMode = false;

    private Pissarro() {
    }

    public static Pissarro instance() {
        return SingletonHolder.sInstance;
    }

    public Config getConfig() {
        // Without a prior setConfig, a default config is built once and kept.
        if (mConfig == null) {
            mConfig = new Config.Builder().build();
        }
        return mConfig;
    }

    public Pissarro setConfig(Config config) {
        mConfig = config;
        // This only turns the artwork flag on. A later config with another definition mode, or a
        // null config, leaves it true until setArtwork(false) is called.
        if (config != null && config.getDefinitionMode() == 1) {
            mArtwork = true;
        }
        return this;
    }

    public boolean isArtwork() {
        return mArtwork;
    }

    public void setArtwork(boolean artwork) {
        mArtwork = artwork;
    }

    public void setMixtureMode(boolean mixtureMode) {
        mMixtureMode = mixtureMode;
    }

    public boolean isMixtureMode() {
        return mMixtureMode;
    }

    /**
     * 获取图片加载模块
     *
     * @return ImageLoader
     */
    public static ImageLoader getImageLoader() {
        return ImageLoader.INSTANCE;
    }

    public static Downloader getDownloader() {
        return Environment.instance().getDownloader();
    }

    public Statistic getStatistic() {
        Statistic statistic = Environment.instance().getStatistic();
        // With no statistic registered on the environment, a fresh DefaultStatistic is returned on
        // each call rather than stored.
        if (statistic == null) {
            return new DefaultStatistic();    // default ones.
        }
        return statistic;
    }

    /**
     * Loaded on the first call to instance(), which gives a single shared instance without
     * locking.
     */
    private static class SingletonHolder {
        public static Pissarro sInstance = new Pissarro();
    }
}
