/*
 * Supplies the host app's intents and notification icons to the wangwang module through the
 * WangWangService interface. Both intents use the same home action and differ only in the
 * "tag_skip" extra. The lifecycle callbacks are empty.
 */
package com.alibaba.wireless.library.inject;

import android.content.Context;
import android.content.Intent;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.wangwang.inject.WangWangService;

public class AliWangWangService implements WangWangService {
    @Override
    public Intent getHomeIntent() {
        // The receiver of the home action tells the destinations apart by the "tag_skip" extra;
        // here "tag_skip_home" selects the home screen.
        Intent intent = new Intent("android.alibaba.action.home");
        intent.putExtra("tag_skip", "tag_skip_home");
        return intent;
    }

    @Override
    public Intent getWangwangIntent() {
        Intent intent = new Intent("android.alibaba.action.home");
        // Same action as getHomeIntent; only the "tag_skip_ww" extra differs.
        intent.putExtra("tag_skip", "tag_skip_ww");
        return intent;
    }

    @Override
    public int getSmallNotifyIcon() {
        return R.drawable.default_mag_icon_white;
    }

    @Override
    public int getLargeNotifyIcon() {
        return R.drawable.default_icon;
    }

    @Override
    public void init(Context context, ServiceConfig serviceConfig) {
    }

    @Override
    public void lazyInit() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void destory() {

    }
}
