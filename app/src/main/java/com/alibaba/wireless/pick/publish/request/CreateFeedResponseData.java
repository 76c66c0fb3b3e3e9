/*
 * Holds a long feed id and a boolean success flag as a plain bean that implements the mtopsdk
 * IMTOPDataObject marker interface. Each accessor first asks InstrumentAPI whether the class's
 * static hook supports its key. If it does, the call goes to surgeon$dispatch with this and any
 * boxed argument, and the field is neither read nor written; otherwise the field is used directly.
 */
package com.alibaba.wireless.pick.publish.request;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CreateFeedResponseData implements IMTOPDataObject {

    public long getFeedId() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "1")) {
            // The dispatched result is cast to Long and unboxed to long, so the hook must return a
            // non-null Long for key "1" or this line throws.
            return (Long)surgeon.surgeon$dispatch("1", new Object[] {this});
        }
        return feedId;
    }

    public void setFeedId(long feedId) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[] {
                this, Long.valueOf(feedId)
            });
            // Returning here skips the assignment, so when key "2" is supported the field keeps
            // its old value unless the hook itself changes it.
            return;
        } else {
            this.feedId = feedId;
            return;
        }
    }

    public boolean isSuccess() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "3")) {
            return ((Boolean)surgeon.surgeon$dispatch("3", new Object[] {
                this
            })).booleanValue();
        }
        return success;
    }

    public void setSuccess(boolean success) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[] {
                this, Boolean.valueOf(success)
            });
            return;
        } else {
            this.success = success;
            return;
        }
    }

    private long feedId;
    /**
     * Defaults to false until setSuccess runs, just as feedId defaults to 0.
     */
    private boolean success;
    // Hot-patch hook; when set, supported methods are dispatched through it
    private static transient ISurgeon $surgeonFlag;
}
