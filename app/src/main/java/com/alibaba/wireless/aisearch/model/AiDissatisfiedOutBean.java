/*
 * Holds a titled group of AiDissatisfiedBean options together with an exposed flag. setOptionsList
 * stores the given list, and getOptionsList returns that same list. Edits made through either
 * reference therefore show in the bean. Each accessor is routed to the static $surgeonFlag handler
 * when InstrumentAPI supports its key, and otherwise uses the public field.
 */
package com.alibaba.wireless.aisearch.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.List;

public class AiDissatisfiedOutBean {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Public fields can be read and written directly, which bypasses the handler check made by the
     * accessors below.
     */
    public String title;
    public boolean isExposed;
    /**
     * Null until setOptionsList or a direct assignment sets it, so getOptionsList may return null.
     */
    public List<AiDissatisfiedBean> optionsList;

    public List<AiDissatisfiedBean> getOptionsList() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            // The raw List cast does not check element types; a wrong element type surfaces only
            // when an element is used as AiDissatisfiedBean.
            return (List) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
        return optionsList;
    }

    public String getTitle() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return title;
    }

    public boolean isExposed() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("3", new Object[]{this})).booleanValue();
        }
        return isExposed;
    }

    public void setExposed(boolean isExposed) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, Boolean.valueOf(isExposed)});
        } else {
            this.isExposed = isExposed;
        }
    }

    public void setOptionsList(List<AiDissatisfiedBean> optionsList) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, optionsList});
        } else {
            this.optionsList = optionsList;
        }
    }

    public void setTitle(String title) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, title});
        } else {
            this.title = title;
        }
    }
}
