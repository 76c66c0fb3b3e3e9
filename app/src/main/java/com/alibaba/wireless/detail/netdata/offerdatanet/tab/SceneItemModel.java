/*
 * Describes one scene entry with a key, a name, an icon URL, a text color string and a text size.
 * The accessors use ids "1" to "10", and equals and hashCode use "11" and "12"; each is handed to
 * surgeon$dispatch when InstrumentAPI.support accepts its id. equals and hashCode rest on key,
 * name and icon URL only. Items that differ just in text color or size therefore compare equal and
 * hash alike, which matters when they sit in sets or serve as map keys.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet.tab;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.Objects;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SceneItemModel implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;
    private String iconUrl;
    private String sceneKey;
    private String sceneName;
    /**
     * Held as raw text; nothing here checks or parses the color value.
     */
    private String sceneTextColor;
    /**
     * Defaults to 0 when never set; no unit is applied here.
     */
    private int sceneTextSize;

    public String getSceneTextColor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.sceneTextColor;
    }

    public void setSceneTextColor(String sceneTextColor) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, sceneTextColor});
            return;
        }
        this.sceneTextColor = sceneTextColor;
    }

    public int getSceneTextSize() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Integer) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.sceneTextSize;
    }

    public void setSceneTextSize(int sceneTextSize) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, sceneTextSize});
            return;
        }
        this.sceneTextSize = sceneTextSize;
    }

    public String getSceneKey() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return this.sceneKey;
    }

    public void setSceneKey(String sceneKey) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, sceneKey});
            return;
        }
        this.sceneKey = sceneKey;
    }

    public String getSceneName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return this.sceneName;
    }

    public void setSceneName(String sceneName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, sceneName});
            return;
        }
        this.sceneName = sceneName;
    }

    public String getIconUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return this.iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, iconUrl});
            return;
        }
        this.iconUrl = iconUrl;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            // When dispatched, the returned Boolean replaces the whole comparison below, including
            // the identity shortcut.
            return (Boolean) surgeon.surgeon$dispatch("11", new Object[]{this, obj});
        } else if (this == obj) {
            return true;
        } else {
            // Also covers null, since null fails instanceof. A subclass instance passes this test
            // and is compared on the same three fields.
            if (!(obj instanceof SceneItemModel)) {
                return false;
            }
            SceneItemModel sceneItemModel = (SceneItemModel) obj;
            // Fields are read through the getters, so a dispatched getter changes what is
            // compared. Objects.equals treats two nulls as equal, so two items with no key, name
            // or URL are equal.
            if (!Objects.equals(getSceneKey(), sceneItemModel.getSceneKey()) || !Objects.equals(getSceneName(), sceneItemModel.getSceneName()) || !Objects.equals(getIconUrl(), sceneItemModel.getIconUrl())) {
                return false;
            }
            return true;
        }
    }

    @Override // java.lang.Object
    public int hashCode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (Integer) surgeon.surgeon$dispatch("12", new Object[]{this});
        }
        // Hashes the same three fields that equals compares, so equal objects get equal hashes.
        // With all three null the result is 31*(31*(31*1+0)+0)+0 = 29791.
        return Objects.hash(getSceneKey(), getSceneName(), getIconUrl());
    }
}
