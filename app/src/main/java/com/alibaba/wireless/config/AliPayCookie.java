/*
 * Holds a URL and a list of cookie strings. Each getter and setter defers to the $surgeonFlag
 * handler when InstrumentAPI.support accepts its slot (getUrl 1, setUrl 2, getCookieList 3,
 * setCookieList 4), and otherwise reads or writes the field.
 */
package com.alibaba.wireless.config;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.List;

public class AliPayCookie {
    private static transient ISurgeon $surgeonFlag;
    /**
     * This field is package-private and url below is public, so code can read or write them
     * directly and skip the dispatch check in the accessors.
     */
    List<String> cookieList;
    public String url;

    public List<String> getCookieList() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "3") ? (List) iSurgeon.surgeon$dispatch("3", new Object[]{this}) : this.cookieList;
    }

    public String getUrl() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "1") ? (String) iSurgeon.surgeon$dispatch("1", new Object[]{this}) : this.url;
    }

    public void setCookieList(List<String> cookieList) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, cookieList});
            return;
        }
        this.cookieList = cookieList;
    }

    public void setUrl(String url) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, url});
            return;
        }
        this.url = url;
    }
}
