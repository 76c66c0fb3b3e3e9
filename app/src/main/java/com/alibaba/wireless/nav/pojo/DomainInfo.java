/*
 * Holds one domain entry with a login flag and a comma-separated exclusion string that is split
 * into a list each time it is set. copyFromJSON fills an instance from the "domain", "isLogin" and
 * "excludeUrl" keys, and setting excludeUrl is what builds excludeList. Each method first asks
 * InstrumentAPI whether $surgeonFlag supports its key string; if so, it hands the call and its
 * arguments to $surgeonFlag and returns that result instead of running its own body.
 */
package com.alibaba.wireless.nav.pojo;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DomainInfo implements Serializable {
    private static transient ISurgeon $surgeonFlag;
    private static final long serialVersionUID = 3515080206563432901L;
    private String domain;
    private List<String> excludeList;
    private String excludeUrl;
    private boolean isLogin;

    /**
     * A null object yields an instance with null domain, false isLogin and null excludeList. The
     * list is never read from JSON and is only derived from excludeUrl.
     */
    public static DomainInfo copyFromJSON(JSONObject o) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (DomainInfo) $surgeonFlag.surgeon$dispatch("1", new Object[] { o });
        }
        DomainInfo domainInfo = new DomainInfo();
        if (o == null) {
            return domainInfo;
        }
        domainInfo.setDomain(o.getString("domain"));
        domainInfo.setIsLogin(o.getString("isLogin"));
        domainInfo.setExcludeUrl(o.getString("excludeUrl"));
        return domainInfo;
    }

    /**
     * Clears the current list in place, so a list handed in through setExcludeList is also emptied
     * for the caller holding it. With a null or empty excludeUrl the list stays cleared, or stays
     * null if none existed. Entries are not trimmed, so "a, b" gives "a" and " b". Split drops
     * trailing empties, so "a,," gives just "a", "a,,b" keeps an empty middle entry, and "," gives
     * a zero-length array and an emptied list.
     */
    private void updateExcludeList() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[] { this });
            return;
        }
        if (excludeList != null) {
            excludeList.clear();
        }
        if (TextUtils.isEmpty(excludeUrl)) {
            return;
        }
        String[] excludeArray = excludeUrl.split(",");
        if (excludeArray == null || excludeArray.length == 0) {
            return;
        }
        // Mutable copy so a later update can clear it
        List<String> excludeTmpList = new ArrayList<>(Arrays.asList(excludeArray));
        excludeList = excludeTmpList;
    }

    public String getDomain() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (String) $surgeonFlag.surgeon$dispatch("4", new Object[] { this });
        }
        return domain;
    }

    public List<String> getExcludeList() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (List<String>) $surgeonFlag.surgeon$dispatch("2", new Object[] { this });
        }
        return excludeList;
    }

    public String getExcludeUrl() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (String) $surgeonFlag.surgeon$dispatch("6", new Object[] { this });
        }
        return excludeUrl;
    }

    /**
     * Returns the flag as the text "true" or "false", so the value reads back correctly through
     * setIsLogin.
     */
    public String getIsLogin() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (String) $surgeonFlag.surgeon$dispatch("9", new Object[] { this });
        }
        return isLogin + "";
    }

    public boolean isLogin() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("11", new Object[] { this });
        }
        return isLogin;
    }

    public void setDomain(String newDomain) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[] { this, newDomain });
            return;
        }
        this.domain = newDomain;
    }

    public void setExcludeList(List<String> excludeList) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[] { this, excludeList });
            return;
        }
        this.excludeList = excludeList;
    }

    /**
     * Only this setter keeps excludeList in step with excludeUrl. setExcludeList can later replace
     * the list without touching excludeUrl, so the two can then differ.
     */
    public void setExcludeUrl(String excludeUrl) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[] { this, excludeUrl });
            return;
        }
        this.excludeUrl = excludeUrl;
        updateExcludeList();
    }

    /**
     * Boolean.valueOf gives true only for "true" in any letter case. Null, "1" and "yes" all give
     * false.
     */
    public void setIsLogin(String isLogin) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[] { this, isLogin });
            return;
        }
        this.isLogin = Boolean.valueOf(isLogin);
    }

    public void setLogin(boolean login) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[] { this, login });
            return;
        }
        isLogin = login;
    }
}
