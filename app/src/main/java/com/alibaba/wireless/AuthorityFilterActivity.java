/*
 * A web view activity rewrites its incoming address before the base web activity starts. It reads
 * "nav_url" and "backRedirect" from the launching intent and stores the chosen address under
 * "URL". It does this before super.onCreate runs.
 */
package com.alibaba.wireless;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.zenlarex.web.AliBaseWebViewActivity;

import java.net.URLEncoder;

public class AuthorityFilterActivity extends AliBaseWebViewActivity {
    private static transient ISurgeon $surgeonFlag;
    /**
     * A URL-encoded query fragment that handleUrl appends to the address.
     */
    private String params = ("&backRedirect=" + URLEncoder.encode("http://home.m.example/index.htm"));

    @Override
    public void onCreate(Bundle savedInstanceState) {
        String stringExtra;
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "1")) {
            Intent intent = getIntent();
            if (intent != null) {
                String stringExtra2 = intent.getStringExtra("nav_url");
                String stringExtra3 = intent.getStringExtra("backRedirect");
                // The address is rewritten only when "nav_url" is non-empty and "backRedirect" is
                // empty. In every other case "nav_url" is passed through as is, which may be null.
                if (TextUtils.isEmpty(stringExtra2) || !TextUtils.isEmpty(stringExtra3)) {
                    stringExtra = stringExtra2;
                } else {
                    stringExtra = handleUrl(stringExtra2, stringExtra3);
                }
                intent.putExtra("URL", stringExtra);
            }
            super.onCreate(savedInstanceState);
            return;
        }
        surgeon.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
    }

    private String handleUrl(String url, String backUrl) {
        String sb;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this, url, backUrl});
        } else if (TextUtils.isEmpty(url)) {
            return null;
        } else {
            // From onCreate, backUrl is always empty, so that path always takes the append branch.
            if (TextUtils.isEmpty(backUrl)) {
                StringBuilder builder = android.taobao.zenlarex.jsbridge.b_2.d(url);
                builder.append(this.params);
                sb = builder.toString();
            } else {
                sb = url;
            }
            return sb;
        }
    }
}
