/*
 * Serializable holder for a plugin page's display settings: a background colour and image, a
 * clearTop flag, an animate flag, a PluginTitle and a URL. Every getter and setter first asks
 * InstrumentAPI.support whether the static $surgeonFlag handles that method's string key. If it
 * does, the call goes to surgeon$dispatch with this, and the new value for setters, and the field
 * is neither read nor written. Otherwise the accessor reads or writes its own field directly with
 * no validation, so null strings and a null title are stored and returned as given.
 */
package com.alibaba.wireless.plugin.pkg.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;

public class PluginConfig implements Serializable {
    /**
     * Static and transient, so one value is shared by every instance and is left out of
     * serialization; each accessor copies it into a local once before testing it.
     */
    private static transient ISurgeon $surgeonFlag;

    private String backgroundColor;
    private String backgroundImage;

    private boolean clearTop;
    /**
     * Defaults to true, so a config built without calling setAnimate reports animation on, while
     * clearTop defaults to false.
     */
    private boolean animate = true;

    /**
     * Non-transient reference in a Serializable class, so default serialization of a config with a
     * non-null title also needs PluginTitle to be serializable.
     */
    private PluginTitle title;

    private String url;

    public String getBackgroundColor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return backgroundColor;
    }

    public String getBackgroundImage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return backgroundImage;
    }

    public PluginTitle getTitle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (PluginTitle) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return title;
    }

    public String getUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return url;
    }

    public boolean isAnimate() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            // The dispatch result is unboxed from Boolean, so a null result would throw
            // NullPointerException here instead of returning a value.
            return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return animate;
    }

    public boolean isClearTop() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (Boolean) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return clearTop;
    }

    public void setAnimate(boolean animate) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            // The boolean is autoboxed into the argument array, and the early return leaves the
            // field holding its old value when the call is dispatched.
            surgeon.surgeon$dispatch("8", new Object[]{this, animate});
            return;
        }
        this.animate = animate;
    }

    public void setBackgroundColor(String backgroundColor) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, backgroundColor});
            return;
        }
        this.backgroundColor = backgroundColor;
    }

    public void setBackgroundImage(String backgroundImage) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, backgroundImage});
            return;
        }
        this.backgroundImage = backgroundImage;
    }

    public void setClearTop(boolean clearTop) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, clearTop});
            return;
        }
        this.clearTop = clearTop;
    }

    public void setTitle(PluginTitle title) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, title});
            return;
        }
        this.title = title;
    }

    public void setUrl(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, url});
            return;
        }
        this.url = url;
    }
}
