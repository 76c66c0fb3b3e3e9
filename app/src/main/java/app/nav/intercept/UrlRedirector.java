/*
 * Acts as a navigation Redirector whose rules live in a BaseNavRedirector: redirect, getKey and
 * setJSONConfig go to ruleSet, while the biz group and data keys come from SpacexConfig.
 * Configuration arrives through parseConfig, which drops null and passes the JSON on to ruleSet.
 * Each method first lets the surgeon hook handle the call when InstrumentAPI.support accepts its
 * id.
 */
package app.nav.intercept;

import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.nav.NavMonitor;
import com.alibaba.wireless.nav.Redirector;
import com.alibaba.wireless.nav.support.BaseNavRedirector;

public class UrlRedirector extends SpacexConfig implements Redirector {

    private static transient ISurgeon $surgeonFlag;

    public final BaseNavRedirector ruleSet;

    public UrlRedirector() {
        // ruleSet is set before the collector is registered, because the collector reads
        // redirector.ruleSet whenever NavMonitor calls collect.
        ruleSet = new BaseNavRedirector();
        // Every new UrlRedirector adds another collector to the NavMonitor singleton.
        NavMonitor.getInstance().addCollectAction(new NavStateCollector(this));
    }

    public final String getBizGroupKey() {
        ISurgeon surgeon = $surgeonFlag;
        // Unlike getKey, this key comes from SpacexConfig, not from ruleSet.
        return InstrumentAPI.support(surgeon, "4") ? (String) surgeon.surgeon$dispatch("4", new Object[]{this}) : super.getBizGroupKey();
    }

    public final String getDataKey() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "5") ? (String) surgeon.surgeon$dispatch("5", new Object[]{this}) : super.getDataKey();
    }

    public String getKey() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "8") ? (String) surgeon.surgeon$dispatch("8", new Object[]{this}) : ruleSet.getKey();
    }

    public final void parseConfig(JSON config) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, config});
            return;
        }
        // A null config is skipped, leaving the rules already in ruleSet unchanged.
        if (config != null) {
            setJSONConfig(config);
        }
    }

    public final Uri redirect(Uri url, Intent intent) {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "6") ? (Uri) surgeon.surgeon$dispatch("6", new Object[]{this, url, intent}) : ruleSet.redirect(url, intent);
    }

    public final void setJSONConfig(JSON config) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, config});
            return;
        }
        ruleSet.setJSONConfig(config);
    }

    public void setConfig(String s) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, s});
            return;
        }
    }
}
