/*
 * A URLSpan whose click, unless $surgeonFlag takes it, finds which agreement-link titles point at
 * this span's URL, logs them as click properties under "Agreement_AgreementList", and then opens
 * the URL through NavRouter.
 */
package com.alibaba.wireless.widget.view;

import android.net.Uri;
import android.text.style.URLSpan;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ut.UTLog;

import anetwork.channel.stat.CommonUtils;
import app.nav2.NavRouter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AliUrlSpan extends URLSpan {
    /**
     * Static and never assigned here; whenever InstrumentAPI.support reports it can handle a key,
     * the method hands its arguments to it and skips its own body.
     */
    private static transient ISurgeon $surgeonFlag;

    public AliUrlSpan(String url) {
        super(url);
    }

    @Override
    public void onClick(View widget) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, widget});
            return;
        }
        // A missing view or context ends the click with no log and no navigation.
        if (widget == null || widget.getContext() == null) {
            return;
        }

        HashMap<String, String> properties = new HashMap<String, String>();

        Map<String, String> map = CommonUtils.getAgreementLinks();
        Iterator<String> it = map.keySet().iterator();
        while(it.hasNext()) {
            String key =  it.next();
            String value = map.get(key);
            // Each matching entry overwrites agreement_title, so when several titles share this
            // URL the last key iterated wins; with no match the click is logged with an empty map.
            if (value != null && value.equals(getURL())) {
                properties.put("agreement_title", key);
            }
        }

        UTLog.pageButtonClickExt("Agreement_AgreementList", properties);

        NavRouter.create(null).navigate(Uri.parse(getURL()));
    }
}
