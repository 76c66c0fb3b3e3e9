/*
 * Holds the state of one opened page. The member id, the pre-request flag, the initial tab id, the
 * URL at open time and its Base64 form are all fixed at construction. The current tab id, the
 * previous spm and the current spm can change through their setters. The constructor sets those
 * three mutable fields to empty strings, so they are non-null until a setter stores null. Each
 * accessor checks InstrumentAPI for its key: getters use keys 1 to 6, 8 and 10, and setters use 7,
 * 9 and 11.
 */
package com.alibaba.wireless.shop.entity;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class PageInfo {
    private transient static ISurgeon $surgeonFlag;

    private final String memberId;
    /**
     * This is final, so whether a pre-request happened is fixed for the life of the object.
     */
    private final boolean hasPreRequest;
    private final String initTabId;
    private final String originUrl;//打开页面时的url
    /**
     * The class does not encode anything itself. The value matches originUrl only if the caller
     * passes a matching pair.
     */
    private final String originUrlBase64;//Base64 encode url
    /**
     * This starts as an empty string, not as initTabId. It changes only when setCurrentTabId is
     * called.
     */
    private String currentTabId;
    private String preSpm;
    private String currentSpm;//currentTabId所对应的SPM

    public String getCurrentSpm() {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            return (String) $surgeonFlag.surgeon$dispatch("10", new Object[]{this});
        }
        return currentSpm;
    }

    public String getCurrentTabId() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (String) $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
        }
        return currentTabId;
    }

    public String getInitTabId() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return initTabId;
    }

    public String getMemberId() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return memberId;
    }

    public String getOriginUrl() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (String) $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
        }
        return originUrl;
    }

    public String getOriginUrlBase64() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (String) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
        return originUrlBase64;
    }

    public String getPreSpm() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return (String) $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
        }
        return preSpm;
    }

    public boolean isHasPreRequest() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            // The dispatcher must return a Boolean, which is unboxed here.
            return ((Boolean) $surgeonFlag.surgeon$dispatch("2", new Object[]{this})).booleanValue();
        }
        return hasPreRequest;
    }

    /**
     * Each setter writes only its own field. Nothing here keeps currentSpm in step with
     * currentTabId, so a caller that changes the tab must set both.
     */
    public void setCurrentSpm(String currentSpm) {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{this, currentSpm});
            return;
        }
        this.currentSpm = currentSpm;
    }

    public void setCurrentTabId(String currentTabId) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, currentTabId});
            return;
        }
        this.currentTabId = currentTabId;
    }

    public void setPreSpm(String preSpm) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this, preSpm});
            return;
        }
        this.preSpm = preSpm;
    }

    public PageInfo(String memberId, boolean hasPreRequest, String initTabId, String originUrl, String originUrlBase64) {
        this.memberId = memberId;
        this.hasPreRequest = hasPreRequest;
        this.initTabId = initTabId;
        this.originUrl = originUrl;
        this.originUrlBase64 = originUrlBase64;
        // These three fields are reset to empty strings regardless of the arguments. They are not
        // derived from initTabId.
        currentTabId = "";
        preSpm = "";
        currentSpm = "";
    }

    public PageInfo() {
        // This gives empty strings for every String field and false for hasPreRequest.
        this("", false, "", "", "");
    }

}
