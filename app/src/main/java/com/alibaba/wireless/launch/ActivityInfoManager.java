/*
 * Keeps the shared record of the current page up to date by copying details from an Activity into
 * the ActivityInfo held by ActivityInfoManagerBase, then telling that base a page change happened.
 * The single eagerly created instance is reached through getInstance. The three getters read
 * values back from the base rather than from this class. Each method first checks InstrumentAPI
 * for its id and, when the ISurgeon in $surgeonFlag supports it, forwards its arguments to
 * surgeon$dispatch.
 */
package com.alibaba.wireless.launch;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.launch.home.V5HomeActivity;
import com.alibaba.wireless.launcher.biz.ActivityInfoManagerBase;

public class ActivityInfoManager {
    private static ActivityInfoManager instance = new ActivityInfoManager();
    private static transient ISurgeon $surgeonFlag;

    private ActivityInfoManager() {
    }

    public static ActivityInfoManager getInstance() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "1")) {
            return instance;
        }
        return (ActivityInfoManager) iSurgeon.surgeon$dispatch("1", new Object[0]);
    }

    /**
     * Which fields get set depends on the activity type: a V5HomeActivity gives only its current
     * fragment name, while an AlibabaBaseLibActivity gives its simple name and the URL extra. Any
     * other activity sets nothing, yet onPageChange still runs after every branch.
     */
    public void updateActivityInfo(Activity activity) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "2")) {
            ActivityInfoManagerBase.ActivityInfo activityInfo = ActivityInfoManagerBase.getInstance().getActivityInfo();
            // This check comes first, so an activity that is a V5HomeActivity never reaches the
            // AlibabaBaseLibActivity branch below.
            if (activity instanceof V5HomeActivity) {
                activityInfo.setFragmentName(((V5HomeActivity) activity).getCurrentFragmentName());
            } else if (activity instanceof AlibabaBaseLibActivity) {
                AlibabaBaseLibActivity alibabaBaseLibActivity = (AlibabaBaseLibActivity) activity;
                activityInfo.setActivityName(alibabaBaseLibActivity.getSimpleActivityName());
                try {
                    Intent intent = alibabaBaseLibActivity.getIntent();
                    if (!(intent == null || intent.getExtras() == null)) {
                        // The URL extra is cast to String. A value of another type throws
                        // ClassCastException, which the empty catch swallows, so this call sets no
                        // URL.
                        activityInfo.setUrl((String) intent.getExtras().get("URL"));
                    }
                } catch (Exception unused) {
                }
            }
            // Called only after the fields above are written, so whatever the base does on a page
            // change can read this activity's values.
            onPageChange();
            return;
        }
        iSurgeon.surgeon$dispatch("2", new Object[]{this, activity});
    }

    private void onPageChange() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "3")) {
            ActivityInfoManagerBase.getInstance().onPageChange();
        } else {
            iSurgeon.surgeon$dispatch("3", new Object[]{this});
        }
    }

    public String getActivityName() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "4")) {
            return ActivityInfoManagerBase.getInstance().getActivityName();
        }
        return (String) iSurgeon.surgeon$dispatch("4", new Object[]{this});
    }

    public String getFragmentName() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "5")) {
            return ActivityInfoManagerBase.getInstance().getFragmentName();
        }
        return (String) iSurgeon.surgeon$dispatch("5", new Object[]{this});
    }

    public String getUrl() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "6")) {
            return ActivityInfoManagerBase.getInstance().getUrl();
        }
        return (String) iSurgeon.surgeon$dispatch("6", new Object[]{this});
    }
}
