/*
 * Holds one tab's settings as plain mutable fields: title, scene, default scene name, biz and
 * sub-biz, selection and render flags, a sub-protocol root and a param string. The getters and
 * setters do no validation, so any value, including null, is stored as given. Every accessor first
 * asks InstrumentAPI.support whether the shared static $surgeonFlag handles its string key. If it
 * does, the call goes to surgeon$dispatch with this and any argument, and the field is neither
 * read nor written. Instances are Serializable, and the static hook is never part of the
 * serialized state.
 */
package com.alibaba.wireless.cyber.v2.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;

public class Tab implements Serializable {
    /**
     * Static, so one hook is shared by all Tab instances, and like any static field it is not
     * written during serialization.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Kept fixed so that serialized Tab data keeps matching this class; changing it makes earlier
     * serialized forms fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -5613143548661315205L;

    private String            title;
    private String            scene;
    private String            defaultSceneName;
    private String            subBiz;
    private boolean           selected;
    private String            subProtocolRoot;
    private String            param;
    private boolean           renderData;
    private String            biz;

    /**
     * Leaves every string null and both flags false until the setters run.
     */
    public Tab() {}

    public String getBiz() {
        // Each accessor in this class uses a different key, so a hook can take over one accessor
        // without affecting the rest; when it takes this one, its result is cast to String and the
        // field is ignored.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return this.biz;
    }

    public String getDefaultSceneName() {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            return (String) $surgeonFlag.surgeon$dispatch("15", new Object[]{this});
        }
        return this.defaultSceneName;
    }

    public String getParam() {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            return (String) $surgeonFlag.surgeon$dispatch("13", new Object[]{this});
        }
        return this.param;
    }

    public String getScene() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (String) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        }
        return this.scene;
    }

    public String getSubBiz() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return this.subBiz;
    }

    public String getSubProtocolRoot() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            return (String) $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
        }
        return this.subProtocolRoot;
    }

    public String getTitle() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (String) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
        return this.title;
    }

    public boolean isRenderData() {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            // The dispatched result is cast to Boolean and unboxed, so a hook returning null here
            // throws NullPointerException instead of falling back to the field.
            return (Boolean) $surgeonFlag.surgeon$dispatch("17", new Object[]{this});
        }
        return this.renderData;
    }

    public boolean isSelected() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
        }
        return this.selected;
    }

    public void setBiz(String biz) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, biz});
            // Returning here means the hook replaces the assignment entirely, and this method
            // leaves the field with its old value.
            return;
        }
        this.biz = biz;
    }

    public void setDefaultSceneName(String defaultSceneName) {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            $surgeonFlag.surgeon$dispatch("16", new Object[]{this, defaultSceneName});
            return;
        }
        this.defaultSceneName = defaultSceneName;
    }

    public void setParam(String param) {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            $surgeonFlag.surgeon$dispatch("14", new Object[]{this, param});
            return;
        }
        this.param = param;
    }

    public void setRenderData(boolean renderData) {
        if (InstrumentAPI.support($surgeonFlag, "18")) {
            $surgeonFlag.surgeon$dispatch("18", new Object[]{this, renderData});
            return;
        }
        this.renderData = renderData;
    }

    public void setScene(String scene) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, scene});
            return;
        }
        this.scene = scene;
    }

    public void setSelected(boolean selected) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, selected});
            return;
        }
        this.selected = selected;
    }

    public void setSubBiz(String subBiz) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, subBiz});
            return;
        }
        this.subBiz = subBiz;
    }

    public void setSubProtocolRoot(String subProtocolRoot) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this, subProtocolRoot});
            return;
        }
        this.subProtocolRoot = subProtocolRoot;
    }

    public void setTitle(String title) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, title});
            return;
        }
        this.title = title;
    }
}
