/*
 * Reports the redirector's current rule tables to NavMonitor. UrlRedirector creates and registers
 * one of these in its constructor, and collect reads the regex, path and URL maps from that
 * redirector's ruleSet at call time and returns them as one JSON string. Each method lets the
 * surgeon hook take the call when InstrumentAPI.support accepts its id.
 */
package app.nav.intercept;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.HashMap;

public final class NavStateCollector implements com.alibaba.wireless.nav.NavMonitor.NavCollectAction {
    private static transient ISurgeon $surgeonFlag;

    public final UrlRedirector redirector;

    public NavStateCollector(UrlRedirector redirector) {
        super();

        this.redirector = redirector;
    }

    public final String actionName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        } else {
            return "NavRedirector";
        }
    }

    public final String collect() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        } else {
            HashMap value = new HashMap();
            // The JSON keys are the map field names, so the output shows the rules as they are
            // when collect runs.
            value.put("mRegexMap", redirector.ruleSet.mRegexMap);
            value.put("mPathMap", redirector.ruleSet.mPathMap);
            value.put("mUrlMap", redirector.ruleSet.mUrlMap);
            return com.alibaba.fastjson.JSON.toJSONString(value);
        }
    }

}
