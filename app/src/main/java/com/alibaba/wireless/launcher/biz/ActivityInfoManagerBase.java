/*
 * Holds one process-wide ActivityInfo record with an activity name, a fragment name and a URL,
 * behind a singleton created when the class loads. getActivityInfo creates the record on first
 * call, and callers fill it through the record's setters. Until then the name and URL getters
 * return "", and afterwards they return whatever was set, which may be null. onPageChange does
 * nothing unless surgeon dispatch takes the call. Each method forwards to surgeon$dispatch under
 * its own id when InstrumentAPI.support allows it.
 */
package com.alibaba.wireless.launcher.biz;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class ActivityInfoManagerBase {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Created eagerly, and with the constructor private this is the only instance getInstance
     * returns unless dispatch "1" supplies another.
     */
    private static ActivityInfoManagerBase instance = new ActivityInfoManagerBase();
    /**
     * Null until getActivityInfo first runs, which is what lets the getters below tell "no record
     * yet" apart.
     */
    protected ActivityInfo mActivityInfo;

    private ActivityInfoManagerBase() {
    }

    public ActivityInfo getActivityInfo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (ActivityInfo)surgeon.surgeon$dispatch("6", new Object[]{this});
        } else {
            // The record is created on first request, and the same object is returned afterwards,
            // so values set through it persist for later reads.
            if (this.mActivityInfo == null) {
                this.mActivityInfo = new ActivityInfo();
            }

            return this.mActivityInfo;
        }
    }

    public static ActivityInfoManagerBase getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "1") ? (ActivityInfoManagerBase)surgeon.surgeon$dispatch("1", new Object[0]) : instance;
    }

    public String getActivityName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String)surgeon.surgeon$dispatch("3", new Object[]{this});
        } else {
            // "" is returned only while no record exists; once the record is created, an unset
            // name comes back as null, not "".
            return this.mActivityInfo == null ? "" : this.mActivityInfo.getActivityName();
        }
    }

    public String getFragmentName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String)surgeon.surgeon$dispatch("4", new Object[]{this});
        } else {
            // Follows the same rule as getActivityName: "" before the record exists, then the
            // stored value even if null.
            return this.mActivityInfo == null ? "" : this.mActivityInfo.getFragmentName();
        }
    }

    public String getUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String)surgeon.surgeon$dispatch("5", new Object[]{this});
        } else {
            // Same rule for the URL: "" with no record, otherwise the stored value as set.
            return this.mActivityInfo == null ? "" : this.mActivityInfo.getUrl();
        }
    }

    public void onPageChange() {
        ISurgeon surgeon = $surgeonFlag;
        // Apart from dispatch, the body is empty, so a page change leaves the stored record as it
        // is.
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
        }

    }

    /**
     * Mutable holder whose three fields start null and change only through their setters.
     */
    public static class ActivityInfo {
        private static transient ISurgeon $surgeonFlag;
        private String mActivityName;
        private String mFragmentName;
        private String mUrl;

        public String getActivityName() {
            ISurgeon surgeon = $surgeonFlag;
            return InstrumentAPI.support(surgeon, "1") ? (String)surgeon.surgeon$dispatch("1", new Object[]{this}) : this.mActivityName;
        }

        public String getFragmentName() {
            ISurgeon surgeon = $surgeonFlag;
            return InstrumentAPI.support(surgeon, "3") ? (String)surgeon.surgeon$dispatch("3", new Object[]{this}) : this.mFragmentName;
        }

        public String getUrl() {
            ISurgeon surgeon = $surgeonFlag;
            return InstrumentAPI.support(surgeon, "5") ? (String)surgeon.surgeon$dispatch("5", new Object[]{this}) : this.mUrl;
        }

        public void setActivityName(String activityName) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, activityName});
            } else {
                this.mActivityName = activityName;
            }
        }

        public void setFragmentName(String fragmentName) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon.surgeon$dispatch("4", new Object[]{this, fragmentName});
            } else {
                this.mFragmentName = fragmentName;
            }
        }

        public void setUrl(String url) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "6")) {
                surgeon.surgeon$dispatch("6", new Object[]{this, url});
            } else {
                this.mUrl = url;
            }
        }
    }
}
