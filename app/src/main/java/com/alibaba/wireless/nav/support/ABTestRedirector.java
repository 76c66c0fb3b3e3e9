/*
 * Redirector keyed "abtest" that skips mapping for intents carrying the skip-next-mapping extra.
 */
package com.alibaba.wireless.nav.support;

import android.content.Intent;
import android.net.Uri;

public class ABTestRedirector extends NavRedirector {
    public ABTestRedirector() {
    }

    @Override
    public void setConfig(String s) {
        super.setConfig(s);
    }

    @Override
    protected boolean needSkip(Uri url, Intent intent) {
        // BaseNavRedirector.redirect sets this extra when a matched rule's source and target
        // differ only by scheme.
        if (intent.hasExtra("key_skip_next_mapping")) {
            return true;
        }
        return false;
    }

    @Override
    public String getKey() {
        return "abtest";
    }
}
