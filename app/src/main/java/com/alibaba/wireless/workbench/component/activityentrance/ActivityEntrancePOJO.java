/*
 * Holds one Content value for a component as ComponentData, through a getter, a setter and
 * toString. Each method first asks InstrumentAPI whether the static ISurgeon supports its string
 * key, and if so passes the call to surgeon$dispatch instead of running its own body.
 */
package com.alibaba.wireless.workbench.component.activityentrance;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.util.POJOField;
import com.alibaba.wireless.roc.data.ComponentData;

public class ActivityEntrancePOJO implements ComponentData {
    @POJOField
    private Content content;

    public Content getContent() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (Content) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        }
        return this.content;
    }

    public void setContent(Content content) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, content});
        } else {
            this.content = content;
        }
    }

    @Override
    public String toString() {
        // Without dispatch this renders as POJO{content = '...'}, using the Content's own
        // toString, or 'null' when no Content is set.
        return InstrumentAPI.support($surgeonFlag, "3") ? (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this}) : "POJO{content = '" + content + '\'' + '}';
    }

    private static transient ISurgeon $surgeonFlag;
}
