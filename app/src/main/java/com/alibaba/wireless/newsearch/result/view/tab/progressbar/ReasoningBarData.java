/*
 * Holds a list of banner entries, an optional button and a timeout in seconds; the outer class
 * owns the list and the button, and each banner entry carries its own status, text and stay time.
 * Every accessor in the three classes first asks the static hook whether it takes over that
 * method's id. If it does, the method returns whatever the hook returns; otherwise it reads or
 * writes the plain field. No method checks or transforms values, so any limits on the numbers or
 * strings are left to the code that fills and reads these objects.
 */
package com.alibaba.wireless.newsearch.result.view.tab.progressbar;

import androidx.annotation.Keep;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.ArrayList;
import java.util.List;

@Keep
public class ReasoningBarData {
    // Hot-patch hook; when it supports a method id, the call is routed through it.
    private static transient ISurgeon $surgeonFlag;
    private List<BannerItem> banner;
    private ButtonData button;
    private int timeoutSeconds;

    public ReasoningBarData() {
        // Starting with an empty list means getBanner returns a non-null list on a fresh object;
        // only setBanner(null) can make it null.
        this.banner = new ArrayList();
    }

    public List<BannerItem> getBanner() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (List) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.banner;
    }

    public ButtonData getButton() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (ButtonData) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return this.button;
    }

    public int getTimeoutSeconds() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            // The hook's result is unboxed to int, so a hooked call must return a non-null Integer
            // or this throws NullPointerException.
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.timeoutSeconds;
    }

    /**
     * The caller's list is stored by reference, so later changes made through either handle are
     * seen by the other.
     */
    public void setBanner(List<BannerItem> banner) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, banner});
            return;
        }
        this.banner = banner;
    }

    public void setButton(ButtonData button) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, button});
            return;
        }
        this.button = button;
    }

    /**
     * Any int is accepted, including zero and negatives; a fresh object reports 0 until this is
     * called.
     */
    public void setTimeoutSeconds(int timeoutSeconds) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, timeoutSeconds});
            return;
        }
        this.timeoutSeconds = timeoutSeconds;
    }

    /**
     * Has its own static hook, so its method ids are looked up separately from the outer class's
     * ids even where the same strings appear.
     */
    @Keep
    public static class ButtonData {
        private static transient ISurgeon $surgeonFlag;
        private String text;

        public String getText() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
            }
            return this.text;
        }

        public void setText(String text) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, text});
                return;
            }
            this.text = text;
        }
    }

    @Keep
    public static class BannerItem {
        private static transient ISurgeon $surgeonFlag;
        private String status;
        private int staySeconds;
        private String text;

        public String getStatus() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
            }
            return this.status;
        }

        /**
         * Like the outer timeout, this is unboxed from the hook's result and is 0 on an entry
         * whose stay time was never set.
         */
        public int getStaySeconds() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return (Integer) surgeon.surgeon$dispatch("3", new Object[]{this});
            }
            return this.staySeconds;
        }

        public String getText() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
            }
            return this.text;
        }

        public void setStatus(String status) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "6")) {
                surgeon.surgeon$dispatch("6", new Object[]{this, status});
                return;
            }
            this.status = status;
        }

        public void setStaySeconds(int staySeconds) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon.surgeon$dispatch("4", new Object[]{this, staySeconds});
                return;
            }
            this.staySeconds = staySeconds;
        }

        public void setText(String text) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, text});
                return;
            }
            this.text = text;
        }
    }
}
