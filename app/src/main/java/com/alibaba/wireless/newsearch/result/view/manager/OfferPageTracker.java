/*
 * Reports to DataTrack when the offer result page is entered and left. enterPage blanks the URL
 * and nav_url intent extras, then records page entry and sets the page name. leavePage sets url,
 * lifecycle id, keywords and trace id as page properties, registers the spm under the Page_
 * prefixed name, and only then records the leave. Both return at once for a null activity, and
 * either can be replaced by surgeon$dispatch.
 */
package com.alibaba.wireless.newsearch.result.view.manager;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.spm.SpmDataCenter;

import org.jetbrains.annotations.Nullable;

public final class OfferPageTracker {
    private static transient ISurgeon $surgeonFlag;

    public final void enterPage(@Nullable FragmentActivity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, activity});
            return;
        }
        if (activity == null) {
            return;
        }
        Intent intent = activity.getIntent();
        if (intent != null) {
            // The extras are overwritten with empty strings rather than removed, so later readers
            // of this intent see "" and not the earlier values.
            intent.putExtra("URL", "");
        }
        intent = activity.getIntent();
        if (intent != null) {
            intent.putExtra("nav_url", "");
        }
        // Entry is recorded before the page name is set, and both use the controller name that
        // leavePage's spm key is built from.
        DataTrack.getInstance().pageEnter(activity, "AMNewSNOfferViewController");
        DataTrack.getInstance().updatePageName(activity, "AMNewSNOfferViewController");
    }

    public final void leavePage(@Nullable FragmentActivity activity, @Nullable String p4pUrl, @Nullable String pageLifecycleId,
            @Nullable String query, @Nullable String traceId, @Nullable String mSpm) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, activity, p4pUrl, pageLifecycleId, query, traceId, mSpm});
            return;
        }
        if (activity == null) {
            return;
        }
        DataTrack.getInstance().updatePageProperty(activity, "url", p4pUrl);
        DataTrack.getInstance().updatePageProperty(activity, "pageLifecycleId", pageLifecycleId);
        DataTrack.getInstance().updatePageProperty(activity, "keywords", query);
        DataTrack instance = DataTrack.getInstance();
        // Only traceId falls back to an empty string; url, pageLifecycleId and keywords are passed
        // on even when they are null.
        String str = "";
        if (traceId != null) {
            str = traceId;
        }
        instance.updatePageProperty(activity, "traceId", str);
        SpmDataCenter.getInstance().addSpm("Page_AMNewSNOfferViewController", mSpm, "custom", "page");
        DataTrack.getInstance().pageLeave(activity);
    }
}
