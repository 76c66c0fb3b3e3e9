/*
 * Picks which guide popup, if any, to show for a pair of business and UGC scenes, and enforces a
 * per-popup show limit across launches. getGuideInfo scans the Orange-configured items for the
 * first one whose scenes match and whose time window contains now, then asks checkAndAddCount.
 * That method loads the stored counters from shared preferences, drops expired ones, and finds or
 * adds this item's counter. It then either refuses once the limit is reached or increments and
 * saves the counter, so each successful call counts as one showing.
 */
package com.taobao.taopai.business.unipublish.guide;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.taopai.business.unipublish.util.OnionOrange;
import com.taobao.taopai.business.unipublish.util.OnionSharedPreference;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 获取视频云发服务端推送过来的跨端弹窗数据的帮助类；
 */
@Deprecated
public class OnionGuideHelper {
    private Context mContext;

    public OnionGuideHelper(Context context) {
        mContext = context;
    }

    /**
     * 从Orange配置里取出可以展示的弹窗（依据业务场景和ugc业务场景匹配，且在展示时间内），内部包含次数限制判断功能
     *
     * @param bizScene 业务场景
     * @param ugcScene ugc业务场景
     * @return 展示对象
     */
    public RecordGuideItem getGuideInfo(String bizScene, String ugcScene) {
        List<RecordGuideItem> list = OnionOrange.getGuideItemList();
        if (list == null || list.isEmpty()) {
            return null;
        }

        // Only the first matching item that is inside its time window is considered. If it has
        // reached its limit, the result is null even when later items would also qualify.
        for (RecordGuideItem item : list) {
            if (TextUtils.equals(item.ugcScene, ugcScene)
                    && (TextUtils.equals(item.bizScene, bizScene))) {
                long startTime = date2timestamp(item.startTime);
                long endTime = date2timestamp(item.endTime);
                long currentTime = System.currentTimeMillis();
                if (currentTime >= startTime && currentTime <= endTime) {
                    if (checkAndAddCount(item)) {
                        return item;
                    }
                    return null;
                }
            }
        }

        return null;
    }

    /**
     * When several stored entries match, the last one wins. A new entry is a clone of the config
     * item, so its starting count is the config's showCount. For example, with maxCount 3 and a
     * stored count of 2, the count becomes 3 and is saved, and the next call returns false. With
     * maxCount 0 it is never shown.
     */
    private boolean checkAndAddCount(RecordGuideItem item) {
        List<RecordGuideItem> list = getStoredItems();
        RecordGuideItem storedItem = null;
        for (RecordGuideItem i : list) {
            if (i.match(item)) {
                storedItem = i;
            }
        }

        if (storedItem == null) {
            storedItem = item.clone();
            list.add(storedItem);
        }

        if (storedItem.showCount >= storedItem.maxCount) {
            return false;
        }

        storedItem.showCount = storedItem.showCount + 1;
        OnionSharedPreference.putList(mContext, "guide_count_store", list);
        return true;
    }

    private List<RecordGuideItem> getStoredItems() {
        List<RecordGuideItem> list = OnionSharedPreference.getList(mContext, "guide_count_store", RecordGuideItem.class);
        if (list == null) {
            return new ArrayList<>();
        }
        // Walks backwards so that removing an index does not shift the entries still to be
        // checked. Entries whose end time cannot be parsed give 0 and are therefore removed.
        for (int i = list.size() - 1; i >= 0; i--) {
            long endTime = date2timestamp(list.get(i).endTime);
            long currentTime = System.currentTimeMillis();
            if (currentTime > endTime) {
                //已过期的需从去重表里删除
                list.remove(i);
            }
        }
        return list;
    }

    /**
     * Parses in the device's default time zone. A null or malformed string yields 0, which makes
     * an unparseable start time always passed and an unparseable end time always expired.
     */
    private long date2timestamp(String datetime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            Date date = sdf.parse(datetime);
            return date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


}
