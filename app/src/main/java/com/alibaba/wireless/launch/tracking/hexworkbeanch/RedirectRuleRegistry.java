/*
 * Rewrites navigation uris using rules added at runtime, acting as a Redirector under the key
 * hex_url_redirect. addRule files each rule into one of three lists by its type. redirect checks
 * the lists in a fixed order: exact url rules, then authority-and-directory path rules, then
 * whole-string regex rules, and returns the target of the first match or null. addRule, ruleCount
 * and redirect are synchronized on the registry, so a rule added on one thread is seen by the next
 * redirect call.
 */
package com.alibaba.wireless.launch.tracking.hexworkbeanch;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.nav.Redirector;
import com.alibaba.wireless.nav.util.NavIntentUtil;
import com.alibaba.wireless.nav.util.UrlTemplate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;

public final class RedirectRuleRegistry implements Redirector {
    private static transient ISurgeon $surgeonFlag;
    public static final RedirectRuleRegistry INSTANCE = new RedirectRuleRegistry();
    /**
     * Each list keeps insertion order, which is the order redirect tries its rules. A duplicate
     * source is stored again, but only its first entry can ever match.
     */
    public final ArrayList pathRules = new ArrayList<>();
    public final ArrayList regexRules = new ArrayList<>();
    public final ArrayList urlRules = new ArrayList<>();

    /**
     * A pattern is set only for regex rules; url and path rules hold null there.
     */
    public static final class RedirectRule {
        public final Pattern pattern;
        public final String source;
        public final String target;

        public RedirectRule(String str, String str2, Pattern pattern) {
            this.source = str;
            this.target = str2;
            this.pattern = pattern;
        }
    }

    public static RedirectRuleRegistry getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (RedirectRuleRegistry) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return INSTANCE;
    }

    /**
     * The type is matched ignoring case, so regexToUrl and REGEXTOURL both work. It returns false,
     * and stores no rule, for an empty or null type, source or target, for an unknown type, or for
     * a regex that fails to compile.
     */
    public final synchronized boolean addRule(String ruleType, String ruleSource, String ruleTarget) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return ((Boolean) surgeon.surgeon$dispatch("2", new Object[]{this, ruleType, ruleSource, ruleTarget})).booleanValue();
        }
        if (!TextUtils.isEmpty(ruleType) && !TextUtils.isEmpty(ruleSource)) {
            if (!TextUtils.isEmpty(ruleTarget)) {
                if ("urlToUrl".equalsIgnoreCase(ruleType)) {
                    this.urlRules.add(new RedirectRule(ruleSource, ruleTarget, null));
                    return true;
                } else if ("pathToUrl".equalsIgnoreCase(ruleType)) {
                    this.pathRules.add(new RedirectRule(ruleSource, ruleTarget, null));
                    return true;
                } else if ("regexToUrl".equalsIgnoreCase(ruleType)) {
                    try {
                        // Compiled once here, so redirect reuses the same pattern for every uri.
                        Pattern compile = Pattern.compile(ruleSource);
                        this.regexRules.add(new RedirectRule(ruleSource, ruleTarget, compile));
                        return true;
                    } catch (Exception e) {
                        // A bad pattern is logged and rejected rather than thrown, so the caller
                        // learns of it only from the false result.
                        Log.w("HexUrlRedirector", "invalid regex: " + ruleSource, e);
                        return false;
                    }
                }
            }
            return false;
        }
        return false;
    }

    public final synchronized int ruleCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return ((Integer) surgeon.surgeon$dispatch("3", new Object[]{this})).intValue();
        }
        // Counts every stored rule across the three lists, duplicates included.
        return this.pathRules.size() + this.regexRules.size() + this.urlRules.size();
    }

    @Override // com.alibaba.wireless.nav.Redirector
    public final synchronized Uri redirect(Uri uri, Intent intent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Uri) surgeon.surgeon$dispatch("4", new Object[]{this, uri, intent});
        } else if (uri == null) {
            return null;
        } else {
            String uriString = uri.toString();
            Iterator it = this.urlRules.iterator();
            while (it.hasNext()) {
                RedirectRule redirectRule = (RedirectRule) it.next();
                String sourceUrl = redirectRule.source;
                // Url rules are checked first, so an exact url rule wins over any path or regex
                // rule for the same uri.
                if (NavIntentUtil.isSameUrl(uriString, sourceUrl)) {
                    return Uri.parse(redirectRule.target);
                }
            }
            String authorityAndDirectory = UrlTemplate.getAuthorityAndDirectory(uri);
            // Path rules are skipped when the uri yields no authority and directory. A path rule's
            // source must equal that text exactly.
            if (!TextUtils.isEmpty(authorityAndDirectory)) {
                Iterator it2 = this.pathRules.iterator();
                while (it2.hasNext()) {
                    RedirectRule pathRule = (RedirectRule) it2.next();
                    String sourcePath = pathRule.source;
                    if (sourcePath.equals(authorityAndDirectory)) {
                        return Uri.parse(pathRule.target);
                    }
                }
            }
            Iterator it3 = this.regexRules.iterator();
            while (it3.hasNext()) {
                RedirectRule regexRule = (RedirectRule) it3.next();
                try {
                    if (regexRule.pattern.matcher(uriString).matches()) {
                        return Uri.parse(regexRule.target);
                    }
                } catch (Exception ignored) {
                }
            }
            // Null when no list has a match, including when all three lists are empty.
            return null;
        }
    }

    @Override // com.alibaba.wireless.nav.Redirector
    public final String getKey() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "6") ? (String) surgeon.surgeon$dispatch("6", new Object[]{this}) : "hex_url_redirect";
    }

    @Override // com.alibaba.wireless.nav.Redirector
    public final void setConfig(String str) {
        // String configs are ignored unless the ISurgeon flag handles them.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, str});
        }
    }

    /** The rules come through the registry's own methods; a JSON config changes nothing, as setConfig. */
    @Override // com.alibaba.wireless.nav.Redirector
    public final void setJSONConfig(JSON config) {
    }
}
