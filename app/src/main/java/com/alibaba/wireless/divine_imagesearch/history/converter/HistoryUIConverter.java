/*
 * Turns stored image-history records into a flat list for display: a time-header entry, then that
 * group's image entries. Records are grouped by the exact label getTimeTitle gives for their age.
 * Groups come out in the order their label first appears in the input. Records whose local file no
 * longer exists are dropped before grouping.
 */
package com.alibaba.wireless.divine_imagesearch.history.converter;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.divine_imagesearch.history.model.ImageHistoryModel;
import com.alibaba.wireless.divine_imagesearch.history.model.ImageHistoryUIModel;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HistoryUIConverter {
    private static transient ISurgeon $surgeonFlag;

    private HistoryUIConverter() {
    }

    public static List<ImageHistoryUIModel> convert(List<ImageHistoryModel> origin) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (List<ImageHistoryUIModel>) surgeon.surgeon$dispatch("1", new Object[]{origin});
        }
        // 按照时间归类
        Map<String, List<ImageHistoryModel>> imageMap = new LinkedHashMap<String, List<ImageHistoryModel>>();
        // An empty input yields an empty result with no headers.
        for (ImageHistoryModel imageHistoryModel : origin) {
            // 跳过本地文件已不存在的记录
            File f = new File(imageHistoryModel.getUrl());
            // The url is treated as a local file path, so the existence check runs against disk
            // for each record.
            if (!f.exists()) {
                continue;
            }
            // Labels come from the current time at each call, so the same record can land in a
            // different group on a later conversion.
            String timeTitle = getTimeTitle(imageHistoryModel.getTime());
            // The LinkedHashMap keeps first-seen order. For input [yesterday, 5 days, yesterday],
            // both yesterday records share one header placed before the 5-day group.
            List<ImageHistoryModel> imageList = imageMap.get(timeTitle);
            if (imageList == null) {
                imageList = new ArrayList<ImageHistoryModel>();
            }
            imageList.add(imageHistoryModel);
            imageMap.put(timeTitle, imageList);
        }

        // 生成UI展示时所需要数据类型
        List<ImageHistoryUIModel> result = new ArrayList<ImageHistoryUIModel>();
        // Each group produces one TYPE_TIME entry followed by one TYPE_IMAGE entry per record, so
        // 3 records in 2 groups give 5 entries.
        for (Map.Entry<String, List<ImageHistoryModel>> time : imageMap.entrySet()) {
            ImageHistoryUIModel uiModelTitle = new ImageHistoryUIModel();
            uiModelTitle.type = ImageHistoryUIModel.TYPE_TIME;
            uiModelTitle.title = time.getKey();
            result.add(uiModelTitle);

            List<ImageHistoryModel> images = time.getValue();
            // Only url and strategy carry over. The record's time is used only for the header
            // label.
            for (ImageHistoryModel imageHistoryModel : images) {
                ImageHistoryUIModel uiModelImage = new ImageHistoryUIModel();
                uiModelImage.type = ImageHistoryUIModel.TYPE_IMAGE;
                uiModelImage.url = imageHistoryModel.getUrl();
                uiModelImage.strategy = imageHistoryModel.getStrategy();
                result.add(uiModelImage);
            }
        }
        return result;
    }

    /**
     * Maps a millisecond timestamp to a relative label. Checks run from whole days down to hours,
     * and the first match wins.
     */
    private static String getTimeTitle(long timeTamp) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{timeTamp});
        }
        long diff = System.currentTimeMillis() - timeTamp;
        // Whole days in the elapsed time. The divisor is 86,400,000 ms, and integer division drops
        // the remainder, so 47 hours gives 1 day.
        long days = diff / (1000 * 60 * 60 * 24);
        // Whole hours left after removing full days. For example, 30 hours gives days 1 and hours
        // 6.
        long hours = (diff / (60 * 60 * 1000) - days * 24);
        // Exactly 1 whole day (24 to 47 hours) gives the yesterday label, whatever the hour count.
        if (days == 1) {
            return "昨天";
        }
        // 2 to 9 days give the day count, such as "3天前". 10 days and more fall to the "earlier"
        // label.
        if (days > 1 && days < 10) {
            return days + "天前";
        }
        if (days >= 10) {
            return "更早";
        }
        // Only reached when days is 0. 5 hours gives "5小时前", while 90 minutes gives hours 1, which
        // is not above 1, so it falls through.
        if (hours > 1) {
            return hours + "小时前";
        }
        // Under 2 whole hours, and any elapsed time too small or negative to make days at least 1
        // and hours above 1, gets the just-now label.
        return "刚刚";
    }
}
