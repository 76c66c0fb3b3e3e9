/*
 * Runs four startup initializers in a fixed order: downloader, Marvel SDK, material center and
 * player storage.
 */
package com.alibaba.wireless.video.tool.practice.business.startup;

import android.content.Context;

public class InitTaskManager {

    public void init(Context context) {
        new DownloadInitTask().init();
        new MarvelInitTask().init(context);
        new MaterialInitTask().init(context);
        new PlayerInitTask().init();
    }

}
