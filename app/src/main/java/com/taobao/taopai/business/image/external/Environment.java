// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.image.external.Environment, beside the tree's
// Downloader it holds: the image module's process-wide services (downloader and statistic), kept as they are set. It
// names the tree's Downloader, so it sits here rather than in stubs/.
package com.taobao.taopai.business.image.external;

import com.taobao.taopai.business.image.adaptive.download.Downloader;
import com.taobao.taopai.business.image.adaptive.stat.Statistic;

public class Environment {
    private static final Environment INSTANCE = new Environment();

    private Downloader downloader;
    private Statistic statistic;

    public static Environment instance() {
        return INSTANCE;
    }

    public Downloader getDownloader() {
        return downloader;
    }

    public Environment setDownloader(Downloader downloader) {
        this.downloader = downloader;
        return this;
    }

    public Statistic getStatistic() {
        return statistic;
    }

    public Environment setStatistic(Statistic statistic) {
        this.statistic = statistic;
        return this;
    }
}
