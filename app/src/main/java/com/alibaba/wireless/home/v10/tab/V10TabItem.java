/*
 * Describes one tab by its title, url, pageId and spmd, with public fields and getter/setter
 * pairs. The three-argument constructor leaves spmd null, and the no-argument one leaves all four
 * fields null. The url field is reached through getPageUrl and setPageUrl. Every accessor, plus
 * toString, first offers its call to the static $surgeonFlag under its own key.
 */
package com.alibaba.wireless.home.v10.tab;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class V10TabItem {
    private static transient ISurgeon $surgeonFlag;
    public String title;
    public String url;
    public String pageId;
    public String spmd;

    public V10TabItem() {
    }

    public V10TabItem(String title, String url, String pageId, String spmd) {
        this.title = title;
        this.url = url;
        this.pageId = pageId;
        this.spmd = spmd;
    }

    /**
     * spmd stays null here; set it afterwards with setSpmd or through the public field.
     */
    public V10TabItem(String title, String url, String pageId) {
        this.title = title;
        this.url = url;
        this.pageId = pageId;
    }

    public String getPageId() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {return
                (String) $surgeonFlag.surgeon$dispatch("3",
                        new Object[]
                                {this}
                );}
        return pageId;
    }

    public void setPageId(String pageId) {
        if(InstrumentAPI.support($surgeonFlag,"4")) {$surgeonFlag.surgeon$dispatch("4",
                new Object[]{this,
                        pageId
                });
            return;}
        this.pageId = pageId;
    }

    public String getSpmd() {
        if (InstrumentAPI.support($surgeonFlag,"1")) {return
                (String) $surgeonFlag.surgeon$dispatch("1",
                        new Object[]
                                {this}
                );}
        return spmd;
    }

    public void setSpmd(String spmd) {
        if(InstrumentAPI.support($surgeonFlag,"2")) {$surgeonFlag.surgeon$dispatch("2",
                new Object[]{this,
                        spmd
                });
            return;}
        this.spmd = spmd;
    }

    /**
     * Unlike pageId and spmd, the url and title getters use even keys ("6", "8") and their setters
     * odd ones ("5", "7"), so a key cannot be inferred from the getter/setter pattern.
     */
    public String getPageUrl() {
        if (InstrumentAPI.support($surgeonFlag,"6")) {return
                (String) $surgeonFlag.surgeon$dispatch("6",
                        new Object[]
                                {this}
                );}
        return url;
    }

    /**
     * Writes the url field; there is no setUrl, so code that changes the url uses this method or
     * writes the public field.
     */
    public void setPageUrl(String url) {
        if(InstrumentAPI.support($surgeonFlag,"5")) {$surgeonFlag.surgeon$dispatch("5",
                new Object[]{this,
                        url
                });
            return;}
        this.url = url;
    }

    public String getTitle() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {return
                (String) $surgeonFlag.surgeon$dispatch("8",
                        new Object[]
                                {this}
                );}
        return title;
    }

    public void setTitle(String title) {
        if(InstrumentAPI.support($surgeonFlag,"7")) {$surgeonFlag.surgeon$dispatch("7",
                new Object[]{this,
                        title
                });
            return;}
        this.title = title;
    }

    @Override
    public String toString() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {return
                (String) $surgeonFlag.surgeon$dispatch("9",
                        new Object[]
                                {this}
                );}
        // Only url and title are printed. For example, title "Home" and url "a" give TabsItem{url
        // = 'a',title = 'Home'}. pageId and spmd are left out, and a null field prints as null.
        return "TabsItem{url = '" + url + "',title = '" + title + "'}";
    }    }
