/*
 * Holds a menu's unique id and its list of MessageMenuItem entries through plain getters and
 * setters. Each accessor first asks InstrumentAPI.support whether its own key, "1" to "4", is
 * handled by the static $surgeonFlag. When it is, the call and its arguments go to
 * surgeon$dispatch, and the field is neither read nor written here.
 */
package com.alibaba.wireless.cbumessage.widget.chat.menu.bean;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.List;

public class MenuData {
    /**
     * Static, so all instances share it; each accessor reads it once into a local before the
     * check.
     */
    private static transient ISurgeon $surgeonFlag;
    String uniqueId;
    List<MessageMenuItem> items;

    public List<MessageMenuItem> getItems() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (List) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return items;
    }

    public String getUniqueId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return uniqueId;
    }

    public void setItems(List<MessageMenuItem> items) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, items});
        } else {
            this.items = items;
        }
    }

    public void setUniqueId(String uniqueId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, uniqueId});
        } else {
            this.uniqueId = uniqueId;
        }
    }
}
