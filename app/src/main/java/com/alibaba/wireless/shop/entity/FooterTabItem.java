/*
 * Holds the display and navigation settings of one footer tab: its id, link, title, colors and
 * icons for the selected and unselected states, sub-page ids, type and tracking key-value pairs.
 * Each getter and setter first asks InstrumentAPI whether its string key is supported for the
 * shared static $surgeonFlag. If it is, the call goes to surgeon$dispatch with the instance, plus
 * the argument for setters, and the plain field access is skipped. The ten-argument constructor
 * puts empty collections in place of a null list or map, while the no-argument constructor leaves
 * every field null.
 */
package com.alibaba.wireless.shop.entity;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FooterTabItem {
    /**
     * One flag is shared by all instances, because it is static. When support reports a key as
     * unsupported, every accessor falls through to its plain field read or write.
     */
    private transient static ISurgeon $surgeonFlag;

    private String id;//tab id
    private String url;//tab click link url
    private String name;//tab title
    private String selectedColor;
    private String unSelectedColor;
    private String selectedIcon;
    private String unSelectedIcon;
    /**
     * The ten-argument constructor makes this non-null, but setSubPageIds and the no-argument
     * constructor can leave it null.
     */
    private List<String> subPageIds;
    private String type;
    /**
     * Like subPageIds, this is non-null only after the ten-argument constructor; a setter call or
     * the no-argument constructor can leave it null.
     */
    private Map<String, String> trackInfo;


    public String getId() {
        // Getters use keys 11 to 20 and setters use keys 1 to 10, with no key used twice. A new
        // accessor needs an unused key, or two methods would reach the same dispatch entry.
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            // The dispatcher's result is cast to String, so it must return a String or null for
            // this getter.
            return (java.lang.String) $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
        }
        return id;
    }

    public String getName() {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            return (java.lang.String) $surgeonFlag.surgeon$dispatch("13", new Object[]{this});
        }
        return name;
    }

    public String getSelectedColor() {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            return (java.lang.String) $surgeonFlag.surgeon$dispatch("14", new Object[]{this});
        }
        return selectedColor;
    }

    public String getSelectedIcon() {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            return (java.lang.String) $surgeonFlag.surgeon$dispatch("16", new Object[]{this});
        }
        return selectedIcon;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that changes it also changes this
     * item.
     */
    public List<String> getSubPageIds() {
        if (InstrumentAPI.support($surgeonFlag, "18")) {
            return (java.util.List) $surgeonFlag.surgeon$dispatch("18", new Object[]{this});
        }
        return subPageIds;
    }

    public Map<String, String> getTrackInfo() {
        if (InstrumentAPI.support($surgeonFlag, "20")) {
            return (java.util.Map) $surgeonFlag.surgeon$dispatch("20", new Object[]{this});
        }
        return trackInfo;
    }

    public java.lang.String getType() {
        if (InstrumentAPI.support($surgeonFlag, "19")) {
            return (java.lang.String) $surgeonFlag.surgeon$dispatch("19", new Object[]{this});
        }
        return type;
    }

    public String getUnSelectedColor() {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            return (java.lang.String) $surgeonFlag.surgeon$dispatch("15", new Object[]{this});
        }
        return unSelectedColor;
    }

    public String getUnSelectedIcon() {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            return (java.lang.String) $surgeonFlag.surgeon$dispatch("17", new Object[]{this});
        }
        return unSelectedIcon;
    }

    public String getUrl() {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            return (java.lang.String) $surgeonFlag.surgeon$dispatch("12", new Object[]{this});
        }
        return url;
    }

    public void setId(String id) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            // The argument array is the receiver followed by the new value. The return that
            // follows means the field is not assigned when the call is dispatched.
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, id});
            return;
        }
        this.id = id;
    }

    public void setName(String name) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, name});
            return;
        }
        this.name = name;
    }

    public void setSelectedColor(String selectedColor) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, selectedColor});
            return;
        }
        this.selectedColor = selectedColor;
    }

    public void setSelectedIcon(String selectedIcon) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, selectedIcon});
            return;
        }
        this.selectedIcon = selectedIcon;
    }

    public void setSubPageIds(List<String> subPageIds) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, subPageIds});
            return;
        }
        this.subPageIds = subPageIds;
    }

    public void setTrackInfo(Map<String, String> trackInfo) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, trackInfo});
            return;
        }
        this.trackInfo = trackInfo;
    }

    public void setType(String type) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this, type});
            return;
        }
        this.type = type;
    }

    public void setUnSelectedColor(String unSelectedColor) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, unSelectedColor});
            return;
        }
        this.unSelectedColor = unSelectedColor;
    }

    public void setUnSelectedIcon(String unSelectedIcon) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, unSelectedIcon});
            return;
        }
        this.unSelectedIcon = unSelectedIcon;
    }

    public void setUrl(String url) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, url});
            return;
        }
        this.url = url;
    }

    /**
     * Eight of the parameters are Strings. Swapping adjacent ones, such as the two colors or the
     * two icons, still compiles and silently stores the values in the wrong fields.
     */
    public FooterTabItem(String id, String url, String name, String selectedColor, String unSelectedColor, String selectedIcon, String unSelectedIcon, List<String> subId, String type, Map<String, String> trackInfo) {
        this.id = id;
        this.url = url;
        this.name = name;
        this.selectedColor = selectedColor;
        this.unSelectedColor = unSelectedColor;
        this.selectedIcon = selectedIcon;
        this.unSelectedIcon = unSelectedIcon;
        // A null subId becomes a fresh empty ArrayList. A non-null list is kept by reference, so
        // later changes the caller makes to it show up here.
        this.subPageIds = subId == null ? new ArrayList<>() : subId;
        this.type = type;
        // A null trackInfo becomes an empty HashMap. Otherwise the caller's map is shared, not
        // copied.
        this.trackInfo = trackInfo == null ? new HashMap<>() : trackInfo;
    }

    /**
     * Unlike the full constructor, this leaves subPageIds and trackInfo null as well as every
     * String.
     */
    public FooterTabItem() {
    }
}
