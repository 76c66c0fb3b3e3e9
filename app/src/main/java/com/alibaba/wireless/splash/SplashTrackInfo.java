/*
 * Wraps the scm string that SplashData uses as an entry's key. equals and hashCode both depend
 * only on getScm, so two instances with the same scm, or both with a null scm, are equal and hash
 * alike. As in SplashData, the static hook can take over each method.
 */
package com.alibaba.wireless.splash;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.Objects;

public class SplashTrackInfo {
    // Hotfix hook consulted before each method body
    private static transient ISurgeon $surgeonFlag;
    private String scm;

    @Override
    public boolean equals(Object o ) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("3", new Object[]{this, o});
        }
        if (this == o) return true;
        // The instanceof test also rejects null and accepts subclasses.
        if (!(o instanceof SplashTrackInfo)) return false;
        SplashTrackInfo that = (SplashTrackInfo) o;
        return Objects.equals(getScm(), that.getScm());
    }


    public String getScm() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return scm;
    }

    public void setScm(String scm) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, scm});
            return;
        }
        this.scm = scm;
    }

    @Override
    public int hashCode() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (Integer) $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
        }
        // Hashing the one value that equals compares keeps the two methods consistent. A null scm
        // still gives a fixed hash.
        return Objects.hash(getScm());
    }
}
