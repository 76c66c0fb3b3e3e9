/*
 * Finds network requests stamped well before this analyzer was created that never got a matching
 * response. Requests and responses are matched by a key built from the element's url, innerUrl or
 * apmUrl via WebPathUtils, and keys that look like images are skipped. analysisResult reports one
 * randomly chosen unanswered key, or NONE, together with the full set.
 */
package com.taobao.monitor.terminator.analysis;

import android.text.TextUtils;

import com.taobao.monitor.terminator.impl.Reasons;
import com.taobao.monitor.terminator.impl.StageElement;
import com.taobao.monitor.terminator.utils.TimeUtils;
import com.taobao.monitor.terminator.utils.WebPathUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class NetworkTimeoutAnalyzer implements IntelligentAnalyzer {

    /**
     * Keys of old requests still waiting for a response; duplicate requests to one key collapse
     * into one entry.
     */
    private final Set<String> cacheUrls = new HashSet<>();
    /**
     * Fixed once at construction; every request's age is measured against it, not against the time
     * of the analysis call.
     */
    private final long mCurrentTime = TimeUtils.time();
    private int requestCount = 0;
    private int responseCount = 0;
    private static final long DURATION = 5000;

    @Override
    public void preAnalysis() {

    }

    @Override
    public void analysis(StageElement stageElement) {
        if (!"NETWORK".equals(stageElement.getBizType())) {
            return;
        }

        String key = createKey(stageElement);
        String stageName = stageElement.getStageName();
        if (stageName == null || key == null || isImageUrl(key)) {
            return;
        }

        // With mCurrentTime at 20000, a request stamped 14000 is 6000 old and gets cached. One
        // stamped 16000 is only 4000 old and is ignored, so its response later finds nothing to
        // remove.
        if (stageName.endsWith("REQUEST")) {
            long value = stageElement.getSystemClockTime();
            if (mCurrentTime - value > DURATION) {
                cacheUrls.add(key);
                requestCount++;
            }
        } else if (stageName.endsWith("RESPONSE")) {
            // A response clears its key only if that request was cached, so a response that
            // arrives before its request leaves the request pending.
            if (cacheUrls.remove(key)) {
                responseCount++;
            }
        }
    }

    @Override
    public Reasons analysisResult() {
        return new Reasons(createSimpleReasons(), createComplexReasons());
    }

    @Override
    public void postAnalysis() {

    }


    private Map<String, Object> createSimpleReasons() {
        Random random = new Random();
        Map<String, Object> map = new HashMap<>();
        Object[] arrays = cacheUrls.toArray();
        int total = arrays.length;
        if (total > 0) {
            map.put("URLTimeout", arrays[random.nextInt(total)]);
        } else {
            map.put("URLTimeout", "NONE");
        }
        return map;
    }

    private Map<String, ?> createComplexReasons() {
        // With no pending keys the second argument is null, while the sampled map holds NONE.
        if (cacheUrls.size() > 0) {
            Map<String, Object> map = new HashMap<>();
            map.put("URLTimeout", cacheUrls);
            return map;
        }
        return null;
    }

    private String createKey(StageElement stageElement) {
        return WebPathUtils.getUrlPath(getCoreUrl(stageElement));
    }

    /**
     * Matches by suffix only, so a key ending in jpg with no dot also counts; null or empty input
     * is not an image.
     */
    private boolean isImageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        return url.endsWith("png")
                || url.endsWith("jpg")
                || url.endsWith("jpeg")
                || url.endsWith("gif")
                || url.endsWith("heic")
                || url.endsWith("webp");
    }

    /**
     * Falls back from url to innerUrl to apmUrl and uses the first non-null entry. If that entry
     * is not a String the result is null, even when a later entry would have been one.
     */
    private String getCoreUrl(StageElement stageElement) {
        Map<String, Object> values = stageElement.getValues();
        if (values == null) {
            return null;
        }

        Object url = values.get("url");
        if (url == null) {
            url = values.get("innerUrl");
        }

        if (url == null) {
            url = values.get("apmUrl");
        }

        if (url instanceof String) {
            return ((String) url);
        }
        return null;
    }
}
