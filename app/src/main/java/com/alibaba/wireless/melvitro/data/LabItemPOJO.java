/*
 * Holds one lab entry as two strings, showText and query, with bean-style accessors. Each accessor
 * first asks InstrumentAPI whether the shared $surgeonFlag handles its key, "1" to "4". If it
 * does, the call goes to surgeon$dispatch with the receiver and argument, and the field is neither
 * read nor written locally.
 */
package com.alibaba.wireless.melvitro.data;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class LabItemPOJO {
    public String showText;
    public String query;

    public String getShowText() {
        if (InstrumentAPI.support($surgeonFlag, "1")){
            return (String) $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
        }else {
            return showText;
        }
    }

    public void setShowText(String showText) {
        if (InstrumentAPI.support($surgeonFlag, "2")){
            $surgeonFlag.surgeon$dispatch("2",new Object[]{this,showText});
        }else {
            this.showText = showText;
        }
    }

    public String getQuery() {
        if (InstrumentAPI.support($surgeonFlag, "3")){
            return (String) $surgeonFlag.surgeon$dispatch("3",new Object[]{this});
        }else {
            return query;
        }
    }

    public void setQuery(String query) {
        if (InstrumentAPI.support($surgeonFlag, "4")){
            $surgeonFlag.surgeon$dispatch("4",new Object[]{this,query});
        }else {
            this.query = query;
        }
    }

    /**
     * Static, so one handler decides routing for every instance. The public fields can still be
     * read and written directly without passing through it.
     */
    private transient static ISurgeon $surgeonFlag;
}
