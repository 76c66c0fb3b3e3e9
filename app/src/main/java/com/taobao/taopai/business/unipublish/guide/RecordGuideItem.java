/*
 * Holds one guide popup's configuration plus its displayed count. The same type serves as the
 * Orange config entry and as the per-popup counter stored in preferences.
 */
package com.taobao.taopai.business.unipublish.guide;

import android.text.TextUtils;

/**
 * 跨端弹窗数据类
 */
@Deprecated
public class RecordGuideItem {
    /**
     * 已展示过几次
     */
    public int showCount;
    /**
     * 发文业务场景
     */
    public String bizScene;
    /**
     * 可展示的UGC业务场景
     */
    public String ugcScene;
    /**
     * 最多展示次数
     */
    public int maxCount;
    /**
     * 弹窗出现时间,"yyyy-MM-dd HH:mm:ss"
     */
    public String startTime;
    /**
     * 弹窗结束时间,"yyyy-MM-dd HH:mm:ss"
     */
    public String endTime;

    /**
     * 弹窗h5内容url
     */
    public String url;

    /**
     * Identity for counter lookup is scene pair plus url; times, counts and limits are ignored, so
     * a changed limit reuses the old counter.
     */
    public boolean match(RecordGuideItem item) {
        if (item == null) {
            return false;
        }

        return TextUtils.equals(bizScene, item.bizScene)
                && TextUtils.equals(ugcScene, item.ugcScene)
                && TextUtils.equals(url, item.url);
    }

    @Override
    public RecordGuideItem clone() {
        RecordGuideItem item = new RecordGuideItem();
        item.showCount = showCount;
        item.maxCount = maxCount;
        item.bizScene = bizScene;
        item.ugcScene = ugcScene;
        item.startTime = startTime;
        item.endTime = endTime;
        item.url = url;

        return item;
    }
}
