/*
 * Analyzes the Weex pages listed in a text file to work out which JS bundle modules each page
 * depends on and which of them are preloaded, then compares the result with files from an earlier
 * run and writes new ones. The steps share the public static collections, so they are meant to run
 * in order: readurls, geturlconfigs, getmodules, compare, outputfile. Network calls go out
 * asynchronously, but geturlconfigs and getmodules block on a queue or latch until each reply
 * arrives. Every step appends to logs, and clear resets all shared state between runs.
 */
package com.alibaba.wireless.weex.analyzer;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.dcenter.api.DApiConfig;
import com.alibaba.wireless.dcenter.api.DResponse;
import com.alibaba.wireless.dcenter.api.IDResponseCallback;
import com.alibaba.wireless.dcenter.core.DApiLibrary;
import com.alibaba.wireless.dcenter.core.DServiceDispatcher;
import com.alibaba.wireless.weex.data.RocCache;
import com.alibaba.wireless.weex.data.RocCdnlistHelper;
import com.alibaba.wireless.weex.data.utils.RocUtils;
import com.alibaba.wireless.weex.jsbundle.jsservice.JSServiceHelper;
import com.alibaba.wireless.weex.jsbundle.pojo.CombineDependDO;
import com.alibaba.wireless.weex.jsbundle.pojo.PageConfigDO;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class AnalyzerUtils {
    /**
     * Input file: each line is "title###url", and reading stops at the first empty line.
     */
    private static final String FILE_RES = "/sdcard/urls_preload.txt";
    /**
     * JSON array of cm module cdn urls, written by outputfile and read back by compare.
     */
    private static final String FILE_MODULE_RES = "/sdcard/weexpreload/urls_preload_modules.txt";
    /**
     * JSON array of preload page urls from the last run.
     */
    private static final String FILE_ULRS_RES = "/sdcard/weexpreload/urls_preload_urls.txt";
    /**
     * Plain text, one cdn url per line, holding every module seen in any parsed page.
     */
    private static final String FILE_ALL_MODULE_RES = "/sdcard/weexpreload/urls_preload_all.txt";
    /**
     * Plain text, one cdn url per line, holding the zcache modules.
     */
    private static final String FILE_TELVOTEC_RES = "/sdcard/weexpreload/urls_preload_telvotec.txt";

    // 返回结果
    public static List<AnalyzerLog> logs = new ArrayList<>();
    /**
     * Urls whose __cp__ query flag is "true"; cp wins when both flags are set.
     */
    public static List<String> cpurls = new ArrayList<>();
    public static List<String> cmurls = new ArrayList<>();
    public static List<String> normalurls = new ArrayList<>();
    /**
     * Key is the url after RocUtils.removeQueryParam; the value is the title from the input line.
     */
    public static Map<String, String> urlnamemapping = new HashMap<>();

    /**
     * Keyed by the same stripped url, so two urls that differ only in their query share one entry
     * and the second is only logged.
     */
    public static Map<String, AnalyzerPage> pages = new HashMap<>();
    /**
     * Every module with a non-empty cdn url, keyed by that url; count goes up once for each
     * dependency entry naming it in a freshly fetched page.
     */
    public static Map<String, AnalyzerModule> allmodules = new HashMap<>();

    /**
     * Only cp urls whose page config was fetched, not cp urls served from the pages cache.
     */
    public static List<String> preloadurls = new ArrayList<>();
    /**
     * Snapshot copied from JSServiceHelper.mCdnlist by readurls.
     */
    public static List<String> innercdnurls = new ArrayList<>();

    // 页面预推
    public static Map<String, AnalyzerModule> cpmodules = new HashMap<>();

    // cm页面
    public static Map<String, AnalyzerModule> cmmodules = new HashMap<>();
    /**
     * Modules referenced by normal pages that neither a cp page nor a cm page had already claimed
     * when they were filed.
     */
    public static Map<String, AnalyzerModule> zcachemodules = new HashMap<>();

    /**
     * Clears every collection. readurls clears only the url lists and logs, so call this before a
     * rerun, or pages, module counts and preloadurls keep growing.
     */
    public static void clear() {
        logs.clear();
        cpurls.clear();
        cmurls.clear();
        normalurls.clear();
        urlnamemapping.clear();
        pages.clear();
        allmodules.clear();
        preloadurls.clear();
        cpmodules.clear();
        cmmodules.clear();
        zcachemodules.clear();
        innercdnurls.clear();
    }

    /**
     * Returns true whenever the input file exists, even if reading stopped early. A line without
     * "###" throws an index error, which the catch swallows, so only the lines before it are kept.
     */
    public static boolean readurls() {
        logs.clear();
        cpurls.clear();
        cmurls.clear();
        normalurls.clear();
        urlnamemapping.clear();
        innercdnurls.clear();

        if (JSServiceHelper.mCdnlist != null && JSServiceHelper.mCdnlist.size() > 0) {
            innercdnurls.addAll(JSServiceHelper.mCdnlist);
        }

        File file = new File(FILE_RES);
        if (file.exists()) {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)))) {
                String line;
                while (!TextUtils.isEmpty(line = reader.readLine())) {
                    String title = line.split("###")[0];
                    String url = line.split("###")[1];

                    urlnamemapping.put(RocUtils.removeQueryParam(url), title);
                    logs.add(new AnalyzerLog(0, "url : " + url));
                    Uri uri = Uri.parse(url);
                    boolean cp = "true".equals(uri.getQueryParameter("__cp__"));
                    boolean cm = "true".equals(uri.getQueryParameter("__cm__"));
                    if (cp) {
                        cpurls.add(url);
                    } else if (cm) {
                        cmurls.add(url);
                    } else {
                        normalurls.add(url);
                    }
                }
            } catch (Exception ex) {
                // ignore
            }
            // The total also counts urls that were read before an error stopped the loop.
            logs.add(new AnalyzerLog(1, "共配置了 " + (cpurls.size() + cmurls.size() + normalurls.size()) + " 个weex预推页面"));
            return true;
        }
        return false;
    }

    public static boolean geturlconfigs() {
        // The order cp, then cm, then normal matters. A module is filed as cm or telvotec only when
        // no earlier category already holds it. Short-circuiting means a failure in one list skips
        // the lists after it.
        if (geturlconfigs(cpurls) && geturlconfigs(cmurls) && geturlconfigs(normalurls)) {
            logs.add(new AnalyzerLog(1, "共解析页面 " + pages.size() + " 个"));
            logs.add(new AnalyzerLog(1, String.format("预推页面 %d 个 , 核心页面 %d 个 , zcache页面 %d 个", cpurls.size(), cmurls.size(), normalurls.size())));
            return true;
        }
        return false;
    }

    /**
     * For each url not yet cached, this issues a "weexroc.page" request and waits up to 3 seconds
     * for the reply. Failure, a config with no dependencies, and a timeout all look the same here,
     * since nothing is queued. The method logs the page and returns false at once, leaving the
     * remaining urls unprocessed.
     */
    private static boolean geturlconfigs(List<String> urls) {
        for (String url : urls) {
            String simpleUrl = RocUtils.removeQueryParam(url);
            Uri uri = Uri.parse(url);
            String pageid = uri.getQueryParameter("__pageId__");
            if (pages.containsKey(simpleUrl)) {
                AnalyzerPage analyzerPage = pages.get(simpleUrl);
                logs.add(new AnalyzerLog(0, "页面ID : " + analyzerPage.pageId + " , 页面Name : " + analyzerPage.name + " , 解析页面协议依赖 " + analyzerPage.page.getCombineDependencies().size() + " 个"));
            } else {
                DApiConfig config = new DApiConfig();
                // Hands the config from the callback thread to this thread. A reply that comes
                // after the timeout lands in a queue no one polls again.
                final LinkedBlockingQueue queue = new LinkedBlockingQueue();
                config.callback = new IDResponseCallback() {
                    @Override
                    public void onDataArrive(DResponse response) {
                        if (response.success) {
                            // Parses only on success; a config with a null or empty dependency
                            // list is never queued.
                            PageConfigDO config = JSON.parseObject(response.data, PageConfigDO.class);
                            if (config.getCombineDependencies() != null && config.getCombineDependencies().size() > 0) {
                                queue.add(config);
                            }
                        }
                    }
                };
                DServiceDispatcher.getInstance().getApiLibrary().asyncExe("weexroc.page", url, config);
                try {
                    // poll returns null when nothing arrives within 3 seconds.
                    PageConfigDO configDO = (PageConfigDO) queue.poll(3, TimeUnit.SECONDS);
                    if (configDO == null) {
                        logs.add(new AnalyzerLog(3, "页面ID : " + pageid + " , 页面Name : " + urlnamemapping.get(simpleUrl) + " , 解析页面协议依赖失败"));
                        return false;
                    }
                    AnalyzerPage analyzerPage = new AnalyzerPage();
                    analyzerPage.page = configDO;
                    analyzerPage.simpleurl = simpleUrl;
                    analyzerPage.url = url;
                    analyzerPage.name = urlnamemapping.get(simpleUrl);
                    analyzerPage.pageId = pageid;
                    // The page is cached before its modules are filed, so a later url with the
                    // same stripped form reuses it without counting modules again.
                    pages.put(simpleUrl, analyzerPage);

                    // The flags are read again from the full url. cp takes precedence, as in
                    // readurls.
                    boolean cp = "true".equals(uri.getQueryParameter("__cp__"));
                    boolean cm = "true".equals(uri.getQueryParameter("__cm__"));

                    if (cp) {
                        preloadurls.add(url);
                    }

                    for (CombineDependDO combineDependDO : configDO.getCombineDependencies()) {
                        // Dependencies with an empty cdn url are skipped, so they are neither
                        // counted nor put in allmodules.
                        if (TextUtils.isEmpty(combineDependDO.getCdnurl())) {
                            continue;
                        }
                        AnalyzerModule module = allmodules.get(combineDependDO.getCdnurl());
                        if (module == null) {
                            module = new AnalyzerModule();
                            module.cdnurl = combineDependDO.getCdnurl();
                            allmodules.put(combineDependDO.getCdnurl(), module);
                        }
                        module.count++;
                        // Because all cp urls are processed first, cpmodules is complete before
                        // any cm or normal page checks it.
                        if (cp) {
                            cpmodules.put(combineDependDO.getCdnurl(), module);
                        } else if (cm) {
                            if (!cpmodules.containsKey(combineDependDO.getCdnurl())) {
                                cmmodules.put(combineDependDO.getCdnurl(), module);
                            }
                        } else {
                            // A module goes to telvotec only if neither a preload page nor a core
                            // page already references it.
                            if (!cpmodules.containsKey(combineDependDO.getCdnurl()) && !cmmodules.containsKey(combineDependDO.getCdnurl())) {
                                zcachemodules.put(combineDependDO.getCdnurl(), module);
                            }
                        }
                    }

                    logs.add(new AnalyzerLog(0, "页面ID : " + analyzerPage.pageId + " , 页面Name : " + analyzerPage.name + " , 解析页面协议依赖 " + analyzerPage.page.getCombineDependencies().size() + " 个"));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * Logs the category totals, then fetches the JS template of every zcache module. A template
     * already in RocCache is placed on its entry first. The method returns false as soon as any
     * entry still has no template after loading. Otherwise it records each module's size as the
     * template's character count and logs the total in whole Kb.
     */
    public static boolean getmodules() {
        logs.add(new AnalyzerLog(1, "配置页面共有 " + allmodules.size() + " 个组件 , 接口预推组件 " + (cpmodules.size() + cmmodules.size()) + " 个"));
        logs.add(new AnalyzerLog(1, "解析预推页面 " + preloadurls.size() + " 个 , " + "共有 " + cpmodules.size() + " 个组件"));
        logs.add(new AnalyzerLog(1, "解析预推组件 " + cmmodules.size() + " 个"));

        List<CombineDependDO> temp = new ArrayList<>();
        for (String key : zcachemodules.keySet()) {
            CombineDependDO cdo = new CombineDependDO();
            cdo.setCdnurl(key);
            String tmpstr = RocCache.getInstance().getCache(key);
            if (!TextUtils.isEmpty(tmpstr)) {
                cdo.setTemplateStr(tmpstr);
            }
            temp.add(cdo);
        }

        // Released by onFinished. await has no timeout, so the method does not continue until that
        // callback runs.
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        DApiLibrary apiLibrary = DServiceDispatcher.getInstance().getApiLibrary();
        RocCdnlistHelper.loadcdnlist(apiLibrary, temp, false, new RocCdnlistHelper.OnCdnlistCallback() {
            @Override
            public void onFinished() {
                countDownLatch.countDown();
            }
        });

        try {
            countDownLatch.await();
            for (CombineDependDO combineDependDO : temp) {
                // Any entry whose template is still empty after the load counts as a failed
                // download, and no sizes are totalled.
                if (TextUtils.isEmpty(combineDependDO.getTemplateStr())) {
                    logs.add(new AnalyzerLog(3, "下载js templeate失败 , cdn : " + combineDependDO.getCdnurl()));
                    return false;
                } else {
                    AnalyzerModule am = zcachemodules.get(combineDependDO.getCdnurl());
                    if (am != null) {
                        am.size = combineDependDO.getTemplateStr().length();
                    }
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        int size = 0;
        for (String key : zcachemodules.keySet()) {
            size += zcachemodules.get(key).size;
        }
        // Integer division: modules of 1500 and 1600 characters give 3100 / 1024 = 3 Kb.
        logs.add(new AnalyzerLog(1, "解析zcache组件 " + zcachemodules.size() + " 个 , 共 " + (size / 1024) + " Kb"));
        return true;
    }

    /**
     * Counts how many current preload urls, cm modules and zcache modules were already in the
     * previous run's files ("same") and how many were not ("new"). Entries that were dropped since
     * then are not counted. A missing or unreadable file reads as empty, so everything counts as
     * new. It then sends a "weexroc.jspush" request and returns true without waiting for it.
     */
    public static boolean compare() {
        List<String> oldurls = readfile(FILE_ULRS_RES, true);
        int samecount = 0;
        int updatecount = 0;
        for (String url : preloadurls) {
            if (oldurls.contains(url)) {
                samecount++;
            } else {
                updatecount++;
            }
        }
        logs.add(new AnalyzerLog(3, String.format("预推页面变更检测 , 相同 %d 个 , 新增 %d 个", samecount, updatecount)));

        List<String> oldcmcdn = readfile(FILE_MODULE_RES, true);
        List<String> diffcmcdn = new ArrayList<>();
        samecount = 0;
        updatecount = 0;
        for (String cdnurl : cmmodules.keySet()) {
            if (oldcmcdn.contains(cdnurl)) {
                samecount++;
            } else {
                updatecount++;
                diffcmcdn.add(cdnurl);
            }
        }
        logs.add(new AnalyzerLog(3, String.format("预推组件变更检测 , 相同 %d 个 , 新增 %d 个", samecount, updatecount)));
        // Details each new cm module with the pages that use it.
        printdiff(diffcmcdn);

        // Read as plain lines to match how outputfile writes FILE_TELVOTEC_RES (json=false). The cp
        // urls and cm modules are stored as JSON arrays instead.
        List<String> oldallcdn = readfile(FILE_TELVOTEC_RES, false);
        // The list is reused for the zcache diff, so it is cleared first.
        diffcmcdn.clear();
        samecount = 0;
        updatecount = 0;
        for (String cdnurl : zcachemodules.keySet()) {
            if (oldallcdn.contains(cdnurl)) {
                samecount++;
            } else {
                updatecount++;
                diffcmcdn.add(cdnurl);
            }
        }
        logs.add(new AnalyzerLog(3, String.format("预推组件变更检测 , 相同 %d 个 , 新增 %d 个", samecount, updatecount)));
        printdiff(diffcmcdn);

        DApiConfig config = new DApiConfig();
        config.callback = new IDResponseCallback() {

            @Override
            public void onDataArrive(DResponse response) {
                // This runs after compare has returned, so these entries land in logs later than
                // the ones above. It lists cm modules whose cdn url is missing from the server's
                // "result" array.
                if (response.success) {
                    JSONObject json = JSON.parseObject(response.data);
                    if (json.containsKey("result")) {
                        JSONArray array = json.getJSONArray("result");
                        List<String> urls = new ArrayList<>();
                        if (array.size() > 0) {
                            for (int i = 0; i < array.size(); i++) {
                                urls.add(array.getString(i));
                            }
                        }
                        logs.add(new AnalyzerLog(1, "以下组件是本地分析，线上推送不存在的模块"));
                        for (String cdnurl : cmmodules.keySet()) {
                            AnalyzerModule mo = cmmodules.get(cdnurl);
                            if (!urls.contains(mo.cdnurl)) {
                                logs.add(new AnalyzerLog(1, mo.cdnurl));
                            }
                        }
                    }
                }
            }
        };
        DServiceDispatcher.getInstance().getApiLibrary().asyncExe("weexroc.jspush", null, config);

        return true;
    }

    /**
     * Logs each cdn url with its count and the names of the pages whose dependencies include it.
     * The break lists a page only once even if it names the module twice. The lookup in allmodules
     * relies on every cm and zcache key having been added there too by geturlconfigs.
     */
    private static void printdiff(List<String> diffcmcdn) {
        for (String cdnurl : diffcmcdn) {
            AnalyzerModule ms = allmodules.get(cdnurl);
            String log = "cdn : " + ms.cdnurl + " , 影响模块 " + ms.count + " 个页面 , pages : ";
            for (String pageurl : pages.keySet()) {
                AnalyzerPage ap = pages.get(pageurl);
                for (CombineDependDO combineDependDO : ap.page.getCombineDependencies()) {
                    if (cdnurl.equals(combineDependDO.getCdnurl())) {
                        log += (" " + ap.name + " , ");
                        break;
                    }
                }
            }
            logs.add(new AnalyzerLog(0, log));
        }
    }

    /**
     * Writes the four result files in a fixed order and stops at the first failure, so any files
     * after it keep their old contents. The cm module and preload url files are JSON arrays; the
     * zcache and all-module files are plain lines.
     */
    public static boolean outputfile() {
        if (!writefile(FILE_TELVOTEC_RES, zcachemodules.keySet(), false)) {
            return false;
        }
        if (!writefile(FILE_ULRS_RES, preloadurls, true)) {
            return false;
        }
        if (!writefile(FILE_MODULE_RES, cmmodules.keySet(), true)) {
            return false;
        }
        if (!writefile(FILE_ALL_MODULE_RES, allmodules.keySet(), false)) {
            return false;
        }
        return true;
    }

    /**
     * Creates missing parent directories, or else deletes any old file, then writes the
     * collection. Any exception gives false. An empty collection becomes "[]" in JSON mode and an
     * empty file in plain mode.
     */
    private static boolean writefile(String path, Collection<String> list, boolean json) {
        try {
            File file = new File(path);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            } else {
                if (file.exists()) {
                    file.delete();
                }
            }
            if (json) {
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    // The collection is serialized as a JSON array of strings, and the bytes use
                    // the platform default charset.
                    fos.write(JSON.toJSONString(list).getBytes());
                    fos.flush();
                }
            } else {
                try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file)))) {
                    for (String url : list) {
                        writer.write(url);
                        writer.newLine();
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Returns an empty list when the file is missing or cannot be read. In plain mode reading
     * stops at the first empty line. In JSON mode the whole file is read and parsed as an array of
     * strings.
     */
    private static List<String> readfile(String path, boolean json) {
        List<String> config = new ArrayList<>();
        File file = new File(path);
        if (file.exists()) {
            try {
                if (json) {
                    FileInputStream fis = new FileInputStream(file);
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    int len;
                    byte[] cache = new byte[1024];
                    while ((len = fis.read(cache)) != -1) {
                        bos.write(cache, 0, len);
                    }
                    // A file that is not a JSON array of strings ends in the catch below, and an
                    // empty file parses to null; either way the method returns an empty list.
                    config = JSON.parseArray(new String(bos.toByteArray()), String.class);
                    if (config == null) {
                        config = new ArrayList<>();
                    }
                    fis.close();
                    bos.close();
                } else {
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)))) {
                        String line;
                        while (!TextUtils.isEmpty(line = reader.readLine())) {
                            config.add(line);
                        }
                    }
                }
            } catch (Exception e) {
                // ignore
            }
        }
        return config;
    }
}
