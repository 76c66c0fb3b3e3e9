/*
 * Holds an optional cyber version string for home-page protocol data. Its getter, setter and clone
 * each first ask the shared static $surgeonFlag whether to hand the call off, passing this and any
 * argument, and otherwise act on the field directly.
 */
package com.alibaba.wireless.home.v10.data.net;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;

public class BaseHomeProtocol implements Cloneable, Serializable {
    // hot-patch hook; when set, calls are dispatched to the patch instead
    private static transient ISurgeon $surgeonFlag;
    @Nullable
    private String cyberVersion = null;

    @Nullable
    public String getCyberVersion() {
        // Reads the static hook once into a local so that the support check and the dispatch use
        // the same reference.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return cyberVersion;
    }

    public void setCyberVersion(@Nullable String cyberVersion) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, cyberVersion});
            return;
        }
        this.cyberVersion = cyberVersion;
    }

    @NonNull
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3"))
        {
            return surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        try
        {
            // The copy shares the same cyberVersion reference, and since Strings are immutable,
            // setting a new value on either object leaves the other unchanged.
            return (BaseHomeProtocol) super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            return new BaseHomeProtocol();
        }
    }
}
