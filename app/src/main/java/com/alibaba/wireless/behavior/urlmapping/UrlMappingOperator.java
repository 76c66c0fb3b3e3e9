/*
 * Maps a full URL to a target string using rules held in a UrlMapModel. setUrlMapping builds a
 * fresh model from raw data and clears the compiled-pattern cache. getResult walks the rule list
 * in order and returns the first non-empty target, sending "urlRegex" rules to getRegexResult and
 * "urlParams" rules to getParamsResult. destroy drops the model and sets the cache to null, and
 * setUrlMapping and regex lookups both use that cache, so destroy ends the instance's use.
 */
package com.alibaba.wireless.behavior.urlmapping;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.ListUtil;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlMappingOperator {
    /**
     * When this static ISurgeon reports support for a method's key, that method passes its
     * arguments to surgeon$dispatch and returns that result instead of running its own body; the
     * same pattern repeats in every method below.
     */
    private static transient ISurgeon $surgeonFlag;

    private UrlMapModel mapModel;
    /**
     * Keyed by a rule's source regex and cleared on each setUrlMapping, so compiled patterns never
     * outlive the rules they came from.
     */
    private ConcurrentHashMap<String, Pattern> patternHashMap = new ConcurrentHashMap<>();

    /**
     * Matches a rule whose source has the form field=value against the URL query: for source
     * "from=home" and a URL whose query has from=home, it returns the target; an empty URL,
     * malformed source, missing parameter or different value all yield "".
     */
    private String getParamsResult(UrlMapModel.UrlMappingBean bean, String fullUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4",
                    new Object[]{this, bean, fullUrl});
        }

        if (TextUtils.isEmpty(fullUrl)) {
            return "";
        }
        Uri uri = Uri.parse(fullUrl);
        if (uri == null) {
            return "";
        }
        // source is expected as "field=value"
        if (bean.getSource().split("=").length < 2) {
            return "";
        }
        // Only the first two pieces of the split count, so a source like "a=b=c" compares the
        // query value of a against b.
        String field = bean.getSource().split("=")[0];
        String value = bean.getSource().split("=")[1];
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        // Android's getQueryParameter returns the decoded value, so the rule's value is compared
        // with decoded text.
        String resultValue = uri.getQueryParameter(field);
        if (TextUtils.isEmpty(resultValue)) {
            return "";
        }
        if (value.equals(resultValue)) {
            return bean.getTarget();
        } else {
            return "";
        }
    }

    private String getRegexResult(UrlMapModel.UrlMappingBean bean, String fullUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3",
                    new Object[]{this, bean, fullUrl});
        }
        Pattern pattern = null;
        // Compiles the pattern on first use of a source and reuses it afterwards; Pattern.compile
        // throws on an invalid regex, and that exception leaves getResult.
        if (!patternHashMap.containsKey(bean.getSource())) {
            Pattern compile = Pattern.compile(bean.getSource());
            pattern = compile;
            patternHashMap.put(bean.getSource(), pattern);
        } else {
            pattern = patternHashMap.get(bean.getSource());
        }
        if (pattern == null) {
            return "";
        }

        Matcher matcher = pattern.matcher(fullUrl);
        // matches() needs the whole URL to fit the pattern, not just a part of it.
        if (matcher.matches()) {
            return bean.getTarget();
        } else {
            return "";
        }
    }

    public void destroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5",
                    new Object[]{this});
            return;
        }
        mapModel = null;
        patternHashMap.clear();
        patternHashMap = null;
    }

    /**
     * Returns "" for a missing model or an empty rule list. Rules of any other type are skipped,
     * and because a non-empty value returns at once, value is always empty when the next check
     * runs.
     */
    public synchronized String getResult(String fullUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2",
                    new Object[]{this, fullUrl});
        }
        if (mapModel == null) {
            return "";
        }
        if (ListUtil.isEmpty(mapModel.getMapping())) {
            return "";
        }
        List<UrlMapModel.UrlMappingBean> mapping = mapModel.getMapping();
        String value = "";
        for (int i = 0; i < mapping.size(); i++) {
            UrlMapModel.UrlMappingBean bean = mapping.get(i);
            if ("urlRegex".equals(bean.getType())) {
                value = getRegexResult(bean, fullUrl);
            }
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
            if ("urlParams".equals(bean.getType())) {
                value = getParamsResult(bean, fullUrl);
            }
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return "";
    }

    /**
     * Synchronized like getResult, so a lookup never runs while the cache is cleared and the model
     * replaced.
     */
    public synchronized void setUrlMapping(String data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1",
                    new Object[]{this, data});
            return;
        }
        patternHashMap.clear();
        mapModel = new UrlMapModel();
        mapModel.setData(data);

    }
}
