/*
 * Drains the shared ReportCache and serializes its contents into two JSON strings. Under the
 * cache's lock, flush copies the counters and entries maps and clears them, so each item is
 * reported once and later additions land in the emptied maps. Entries become the trace array of a
 * sample document. Counters become a summary keyed by class and method. Each string, or null when
 * its map was empty, is then passed to c_2.a.
 */
package app.report;

import android.util.Log;

import com.alibaba.android.split.core.splitinstall.m;
import com.alibaba.wireless.protostuff.c_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import reportdata.ReportCache;
import reportdata.ReportCounter;
import reportdata.ReportEntry;
import reportdata.ReportPatterns;

public final class DlReporter {
    public static DlReporter instance;
    public final c_2 sender = new c_2();
    public int sampleLimit = 300;
    public int summaryLimit = 300;

    /**
     * Lazily creates the instance; because the method is synchronized, two threads calling it
     * concurrently do not each create one.
     */
    public static synchronized DlReporter getInstance() {
        if (instance == null) {
            instance = new DlReporter();
        }
        return instance;
    }

    public final void flush() {
        // Does nothing when m.d is false, leaving the cache untouched.
        if (m.d) {
            ReportCache cache = ReportCache.getInstance();
            HashMap<String, ReportCounter> counters;
            HashMap<String, ReportEntry> entries;
            synchronized (cache) {
                counters = new HashMap<>(cache.counters);
                entries = new HashMap<>(cache.entries);
                cache.counters.clear();
                cache.entries.clear();
            }
            List<ReportEntry> sampleList = new ArrayList<>(entries.values());
            // Timestamp in whole seconds, shared by both documents; for example, 1700000000123 ms
            // becomes 1700000000.
            long now = System.currentTimeMillis() / 1000;
            String sampleStr = null;
            if (sampleList.size() > 0) {
                JSONObject detail = new JSONObject();
                try {
                    detail.put("v", 2);
                    detail.put("fv", "1.1.4");
                    JSONArray trace = new JSONArray();
                    for (ReportEntry entry : sampleList) {
                        trace.put(entry.toString());
                    }
                    detail.put("a", trace);
                    detail.put("t", now);
                } catch (JSONException e) {
                    Log.e("DL-REPORT", "", e);
                }
                if (m.c) {
                    sampleList.get(0).getClass();
                    detail.toString();
                }
                sampleStr = detail.toString();
            }
            // Called even when there were no entries, in which case sampleStr is still null.
            c_2.a(sampleStr);
            String summaryStr = null;
            if (counters.size() > 0) {
                JSONObject summary = new JSONObject();
                try {
                    summary.put("v", 2);
                    summary.put("fv", "1.1.4");
                    JSONObject method = new JSONObject();
                    for (String key : counters.keySet()) {
                        // Split the key into its class and method parts
                        Matcher matcher = null;
                        // Keys containing a parenthesis use CALL_PATTERN and other keys use
                        // PLAIN_PATTERN; group 1 and group 2 supply the class and method parts.
                        if (key.contains("(")) {
                            matcher = ReportPatterns.CALL_PATTERN.matcher(key);
                        } else {
                            matcher = ReportPatterns.PLAIN_PATTERN.matcher(key);
                        }
                        // If the pattern finds no match, the class part stays empty and the whole
                        // key is used as the method; for example, key foo gives the dimension
                        // |foo.
                        String cls = "";
                        String md = key;
                        if (matcher.find()) {
                            cls = matcher.group(1);
                            md = matcher.group(2);
                        }
                        ReportCounter counter = counters.get(key);
                        if (counter != null) {
                            // Counters whose keys produce the same dimension overwrite each other
                            // in the method object, and the later key in iteration order wins.
                            String dim = cls + "|" + md;
                            JSONArray array = new JSONArray();
                            for (ReportCounter.Record record : counter.records.values()) {
                                array.put(record.toString());
                            }
                            method.put(dim, array);
                        }
                    }
                    summary.put("d", method);
                    summary.put("t", now);
                } catch (JSONException e) {
                    Log.e("DL-REPORT", "", e);
                }
                if (m.c) {
                    summary.toString();
                }
                summaryStr = summary.toString();
            }
            c_2.a(summaryStr);
        }
    }
}
