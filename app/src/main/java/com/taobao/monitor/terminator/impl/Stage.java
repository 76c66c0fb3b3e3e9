/*
 * Collects what happened on one page, named by pageName and pageUrl: a capped list of stage
 * elements, sets of error codes and network errors, merged append-info maps, and result fields
 * such as duration, page type, redirect url and reasons. addElement also checks each element for
 * two page-specific benign cases; once one is seen, hasErrorCode reports false however many error
 * codes were added. recycle hands each held element back to StageElement.
 */
package com.taobao.monitor.terminator.impl;

import com.taobao.monitor.terminator.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Stage {

    private static final String TAG = "Stage";

    private Map<String, ?> appearance;

    /**
     * Null until the first addAppendInfo with a non-null map; each key maps to a Map of values.
     */
    private Map<String, Object> appendInfos;

    private long duration = 0;

    private final List<StageElement> elements = new ArrayList<StageElement>();

    private final Set<String> errors = new HashSet<String>();

    private boolean hasWeakNet = false;

    private boolean isBadCase = false;

    private String redirectUrl;

    private final Set<String> netErrors = new HashSet<String>();

    private final String pageName;

    /**
     * Stays UNKNOWN unless setPageType is called.
     */
    private String pageType = "UNKNOWN";

    private final String pageUrl;

    private Reasons reasons;

    public Stage(String name, String url) {
        this.pageName = name;
        this.pageUrl = url;
    }

    /**
     * Marks known benign cases: a NO_ADDRESS MTOP error on the purchase page, and a
     * ZenlaRex.Exclude H5 stage in the browser. Once set, isBadCase is never cleared.
     */
    private void handleBadCase(StageElement element) {
        if ("com.taobao.android.purchase.TBPurchaseActivity".equals(pageName)
                && isNoAddressError(element)) {
            isBadCase = true;
        }

        if ("com.taobao.browser.BrowserActivity".equals(pageName) && isH5Exclude(element)) {
            isBadCase = true;
        }
    }

    private boolean isH5Exclude(StageElement element) {
        String stageName = element.getStageName();
        return "H5".equals(element.getBizType()) && "ZenlaRex.Exclude".equals(stageName);
    }

    private boolean isNoAddressError(StageElement element) {
        String stageType = element.getStageType();
        if ("MTOP".equals(element.getBizType()) && "ERROR".equals(stageType)) {
            Map<String, Object> values = element.getValues();
            // Matches on the map's text form, which for a standard Map prints entries as
            // key=value, so a retCode entry of NO_ADDRESS is found.
            return values != null && values.toString().contains("retCode=NO_ADDRESS");
        } else {
            return false;
        }
    }

    public void addAppendInfo(String key, Map<String, Object> values) {
        if (values == null) {
            return;
        }

        // The map passed in is stored by reference; a later call for the same key puts its entries
        // into that same map, overwriting equal keys.
        if (appendInfos == null) {
            appendInfos = new HashMap<String, Object>();
            appendInfos.put(key, values);
        } else {
            //noinspection unchecked
            Map<String, Object> appendValue = (Map<String, Object>) appendInfos.get(key);
            if (appendValue != null) {
                appendValue.putAll(values);
            } else {
                appendInfos.put(key, values);
            }
        }
    }

    /**
     * handleBadCase runs for every element, even those the cap below drops.
     */
    public void addElement(StageElement element) {
        // 特殊处理一下，不影响通用逻辑
        handleBadCase(element);
        // The check allows an add at size 1000, so the list holds at most 1001 elements; later
        // ones are dropped without notice.
        if (elements.size() <= 1000) {
            elements.add(element);
        }
    }

    public boolean hasErrorCode() {
        // A benign case hides all recorded error codes.
        if (isBadCase) {
            return false;
        }
        return errors.size() != 0;
    }

    public boolean hasNetErrors() {
        // Network errors are not hidden by the benign-case flag.
        if (netErrors.size() != 0) {
            return true;
        }
        return false;
    }

    public void recycle() {
        for (StageElement element : elements) {
            StageElement.recycle(element);
        }
    }

    public void addErrorCode(String key, String type) {
        // Key and type are joined without a separator, so distinct pairs with the same
        // concatenation share one entry.
        errors.add(StringUtils.safeString(key) + StringUtils.safeString(type));
    }

    public void addNetError(String error) {
        netErrors.add(StringUtils.safeString(error));
    }
    public Map<String, ?> getAppearance() {
        return appearance;
    }

    public Map<String, Object> getAppendInfos() {
        return appendInfos;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<StageElement> getElements() {
        return elements;
    }

    public Set<String> getErrors() {
        return errors;
    }

    public Set<String> getNetErrors() {
        return netErrors;
    }

    public String getPageName() {
        return pageName;
    }

    public String getPageType() {
        return pageType;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public Reasons getReasons() {
        return reasons;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public boolean hasWeakNet() {
        return hasWeakNet;
    }

    public void setAppearance(Map<String, ?> appearance) {
        this.appearance = appearance;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setHasWeakNet(boolean hasWeakNet) {
        this.hasWeakNet = hasWeakNet;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public void setReasons(Reasons reasons) {
        this.reasons = reasons;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }
}
