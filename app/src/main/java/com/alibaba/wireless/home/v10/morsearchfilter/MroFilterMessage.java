/*
 * Carries the two ids lev1Id and lev2Id, both set by the only constructor. They can be read
 * directly, since the fields are public, or through accessors that first offer the call to
 * $surgeonFlag.
 */
package com.alibaba.wireless.home.v10.morsearchfilter;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class MroFilterMessage {
    private static transient ISurgeon $surgeonFlag;
    public String lev1Id;
    public String lev2Id;

    /**
     * Writes the fields directly, with no $surgeonFlag check and no null check, so either id may
     * be null.
     */
    public MroFilterMessage(String lev1Id, String lev2Id) {
        this.lev1Id = lev1Id;
        this.lev2Id = lev2Id;
    }

    public String getLev1Id() {
        if (InstrumentAPI.support($surgeonFlag,"1")) {return
                (String) $surgeonFlag.surgeon$dispatch("1",
                        new Object[]
                                {this}
                );}
        return lev1Id;
    }

    /**
     * Because the fields are public, a direct write elsewhere bypasses this setter and its
     * dispatch.
     */
    public void setLev1Id(String lev1Id) {
        if(InstrumentAPI.support($surgeonFlag,"2")) {$surgeonFlag.surgeon$dispatch("2",
                new Object[]{this,
                        lev1Id
                });
            return;}
        this.lev1Id = lev1Id;
    }

    public String getLev2Id() {
        if (InstrumentAPI.support($surgeonFlag,"3")) {return
                (String) $surgeonFlag.surgeon$dispatch("3",
                        new Object[]
                                {this}
                );}
        return lev2Id;
    }

    public void setLev2Id(String lev2Id) {
        if(InstrumentAPI.support($surgeonFlag,"4")) {$surgeonFlag.surgeon$dispatch("4",
                new Object[]{this,
                        lev2Id
                });
            return;}
        this.lev2Id = lev2Id;
    }    }
