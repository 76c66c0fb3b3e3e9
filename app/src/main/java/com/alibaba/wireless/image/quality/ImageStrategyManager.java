/*
 * Builds the built-in image strategy configuration and saves strategy JSON to storage.
 * loadStrategy wraps createDefaultConfig and reports a failure through AppMonitor when the result
 * is null, has no host2Host table, or building it throws. It returns whatever was built, which may
 * be null. createDefaultConfig fills two tables: host2Host, which points many image hosts at a few
 * CDN hosts, and host2Detail, which gives four hosts a parse mode, an abbreviation table and a
 * list of excluded paths. saveStrategy writes raw JSON to app-private storage.
 */
package com.alibaba.wireless.image.quality;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.IoUtils;

import android.taobao.windvane.file.a_2;

import java.util.ArrayList;
import java.util.HashMap;

public final class ImageStrategyManager {
    public static ImageConfig loadStrategy() {
        ImageConfig imageConfig = null;
        try {
            imageConfig = createDefaultConfig();
            // A missing host2Host counts as failure because createProcessor looks up every request
            // host in that table.
            if (imageConfig == null || imageConfig.getHost2Host() == null) {
                AppMonitor.Alarm.commitFail("ImageIniter", "getStrategyData", "ImageConfig data is error", "手动初始化失败");
            }
        } catch (Exception e) {
            // The exception is reported and then swallowed, so callers get null instead of a
            // throw.
            AppMonitor.Alarm.commitFail("ImageIniter", "getStrategyData", e.getClass().getName(), e.getMessage());
        }
        return imageConfig;
    }

    public static ImageConfig createDefaultConfig() {
        ImageConfig data = new ImageConfig();
        // The puts below extend the map returned here. A host mapped to itself, like
        // img.alicdn.com, behaves the same as an absent entry, because createProcessor falls back
        // to the original host.
        HashMap<String, String> host2Host = a_2.c("bimg.c.aliimg.com", "cbu01.alicdn.com", "cbu01.alicdn.com", "cbu01.alicdn.com");
        host2Host.put("cbu02.alicdn.com", "cbu01.alicdn.com");
        host2Host.put("cbu03.alicdn.com", "cbu01.alicdn.com");
        host2Host.put("cbu04.alicdn.com", "cbu01.alicdn.com");
        host2Host.put("g01.a.alicdn.com", "ae01.alicdn.com");
        host2Host.put("gtms01.alicdn.com", "img.alicdn.com");
        host2Host.put("gtms02.alicdn.com", "img.alicdn.com");
        host2Host.put("gtms03.alicdn.com", "img.alicdn.com");
        host2Host.put("gtms04.alicdn.com", "img.alicdn.com");
        host2Host.put("gtms05.alicdn.com", "img.alicdn.com");
        host2Host.put("i00.c.aliimg.com", "cbu01.alicdn.com");
        host2Host.put("i01.1688.alicdn.com", "cbu01.alicdn.com");
        host2Host.put("i01.c.aliimg.com", "cbu01.alicdn.com");
        host2Host.put("i02.1688.alicdn.com", "cbu01.alicdn.com");
        host2Host.put("i02.c.aliimg.com", "cbu01.alicdn.com");
        host2Host.put("i03.1688.alicdn.com", "cbu01.alicdn.com");
        host2Host.put("i03.c.aliimg.com", "cbu01.alicdn.com");
        host2Host.put("i04.1688.alicdn.com", "cbu01.alicdn.com");
        host2Host.put("i04.c.aliimg.com", "cbu01.alicdn.com");
        host2Host.put("i05.1688.alicdn.com", "cbu01.alicdn.com");
        host2Host.put("i05.c.aliimg.com", "cbu01.alicdn.com");
        host2Host.put("i06.c.aliimg.com", "cbu01.alicdn.com");
        host2Host.put("i07.c.aliimg.com", "cbu01.alicdn.com");
        host2Host.put("i08.c.aliimg.com", "cbu01.alicdn.com");
        host2Host.put("i09.c.aliimg.com", "cbu01.alicdn.com");
        host2Host.put("i10.c.aliimg.com", "cbu01.alicdn.com");
        host2Host.put("i11.c.aliimg.com", "cbu01.alicdn.com");
        host2Host.put("i12.c.aliimg.com", "cbu01.alicdn.com");
        host2Host.put("img.alicdn.com", "img.alicdn.com");
        host2Host.put("img.c.aliimg.com", "cbu01.alicdn.com");
        host2Host.put("img.china.alibaba.com", "cbu01.alicdn.com");
        host2Host.put("ms.c.aliimg.com", "cbu01.alicdn.com");
        // Each short name maps to an integer, and this same table is handed to all four detail
        // objects below.
        HashMap<String, Integer> abbr = new HashMap<>();
        abbr.put("b", Integer.valueOf(220));
        abbr.put("m", Integer.valueOf(120));
        abbr.put("s", Integer.valueOf(100));
        abbr.put("search", Integer.valueOf(150));
        abbr.put("sum", Integer.valueOf(80));
        abbr.put("summ", Integer.valueOf(400));
        abbr.put("summ2", 64);
        HashMap<String, ImageConfig.ImageConfigDetail> hashMap = new HashMap<>();
        ImageConfig.ImageConfigDetail imageConfigDetail = new ImageConfig.ImageConfigDetail();
        ImageConfig.ImageConfigDetail imageConfigDetail2 = new ImageConfig.ImageConfigDetail();
        ImageConfig.ImageConfigDetail imageConfigDetail3 = new ImageConfig.ImageConfigDetail();
        ImageConfig.ImageConfigDetail imageConfigDetail4 = new ImageConfig.ImageConfigDetail();
        // createProcessor uses the parse mode to pick a class: 1 gives CdnUrlInfo and 2 gives
        // CdnImageUrl, unless the URL ends in .gif.
        imageConfigDetail.setParseMode(2);
        imageConfigDetail.setAbbr(abbr);
        ArrayList<String> arrayList = new ArrayList<>();
        // Only the cbu01.alicdn.com detail gets an excluded path; the other three receive the same
        // empty list.
        arrayList.add("/cms/upload/2015/192/004/2400291_368648654.png");
        imageConfigDetail.setExcludePath(arrayList);
        ArrayList<String> arrayList2 = new ArrayList<>();
        imageConfigDetail2.setParseMode(1);
        imageConfigDetail2.setExcludePath(arrayList2);
        imageConfigDetail2.setAbbr(abbr);
        imageConfigDetail3.setParseMode(2);
        imageConfigDetail3.setExcludePath(arrayList2);
        imageConfigDetail3.setAbbr(abbr);
        imageConfigDetail4.setParseMode(1);
        imageConfigDetail4.setExcludePath(arrayList2);
        imageConfigDetail4.setAbbr(abbr);
        // Keys here are matched against the host after host2Host mapping. For example, a URL on
        // i03.c.aliimg.com is mapped to cbu01.alicdn.com and so reaches this first detail.
        hashMap.put("cbu01.alicdn.com", imageConfigDetail);
        hashMap.put("gtms01.alicdn.com", imageConfigDetail2);
        hashMap.put("i00.c.aliimg.com", imageConfigDetail3);
        hashMap.put("img.alicdn.com", imageConfigDetail4);
        data.setHost2Host(host2Host);
        data.setHost2Detail(hashMap);
        return data;
    }

    /**
     * Synchronized on the class so concurrent calls do not interleave writes to
     * imageStrategy.json. Any I/O failure is thrown to the caller.
     */
    public static synchronized void saveStrategy(String json) throws Exception {
        IoUtils.writeStringToFile(AppUtil.getApplication().getFileStreamPath("imageStrategy.json"), json);
    }
}
