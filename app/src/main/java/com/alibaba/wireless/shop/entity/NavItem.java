/*
 * Describes one navigation entry: its id, URL, icon, name, spm string, the Fragment shown for it,
 * a count string, a tracking map and a list of PreFetchBean requests. Every field except
 * hasPrefetched is final, so after construction only the prefetch flag can change, through
 * setHasPrefetched. Each accessor checks InstrumentAPI for its key and hands the call to
 * surgeon$dispatch when the key is supported. The constructor puts an empty HashMap in place of a
 * null tracking map but keeps preFetch exactly as given, so getPreFetch can return null.
 */
package com.alibaba.wireless.shop.entity;

import androidx.fragment.app.Fragment;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NavItem {
    private transient static ISurgeon $surgeonFlag;

    private final String id;
    private final String url;
    private final String normalIcon;
    private final String name;
    private final String spm;
    /**
     * The Fragment is held by reference, so this entry keeps that Fragment object reachable for as
     * long as the entry itself is reachable.
     */
    private final Fragment fragment;
    private final String countNumber;
    /**
     * This starts false and is the only field that can be reassigned after construction.
     */
    private boolean hasPrefetched = false;
    private final Map<String, String> trackInfo;
    /**
     * Unlike trackInfo, this is not given a default, so it can be null, for example after the
     * no-argument constructor.
     */
    private final List<PreFetchBean> preFetch;

    public String getCountNumber() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (String) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        }
        return countNumber;
    }

    public Fragment getFragment() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (Fragment) $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
        }
        return fragment;
    }

    public String getId() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return id;
    }

    public String getName() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (String) $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
        }
        return name;
    }

    public String getNormalIcon() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return normalIcon;
    }

    /**
     * Callers must handle a null result, because the constructor stores a null preFetch unchanged.
     */
    public List<PreFetchBean> getPreFetch() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (List<PreFetchBean>) $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
        }
        return preFetch;
    }

    public String getSpm() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (String) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
        return spm;
    }

    public Map<String, String> getTrackInfo() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return (Map<String, String>) $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
        }
        return trackInfo;
    }

    public String getUrl() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (String) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        }
        return url;
    }

    public boolean isHasPrefetched() {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            // The dispatcher must return a Boolean, which is unboxed here.
            return ((Boolean) $surgeonFlag.surgeon$dispatch("10", new Object[]{this})).booleanValue();
        }
        return hasPrefetched;
    }

    public void setHasPrefetched(boolean hasPrefetched) {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            // The boolean is boxed with Boolean.valueOf because the dispatch arguments are an
            // Object array.
            $surgeonFlag.surgeon$dispatch("11", new Object[]{this, Boolean.valueOf(hasPrefetched)});
            return;
        }
        this.hasPrefetched = hasPrefetched;
    }

    public NavItem(String id, String url, String normalIcon, String name, String spm, Fragment fragment, String countNumber, Map<String, String> trackInfo, List<PreFetchBean> preFetch) {
        this.id = id;
        this.url = url;
        this.normalIcon = normalIcon;
        this.name = name;
        this.spm = spm;
        this.fragment = fragment;
        this.countNumber = countNumber;
        // A null map becomes a fresh empty HashMap, so getTrackInfo never returns null from the
        // plain path.
        this.trackInfo = trackInfo == null ? new HashMap<String, String>() : trackInfo;
        this.preFetch = preFetch;

    }

    public NavItem() {
        // Traced through the main constructor, this gives empty strings, a null fragment, an empty
        // tracking map and a null preFetch list.
        this("", "", "", "", "", null, "", null, null);
    }
}
