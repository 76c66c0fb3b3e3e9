/*
 * Adds share handling on top of the base activity through the default EventBus. The activity
 * registers in onResume and unregisters in onPause, so only a resumed instance receives
 * WNEventData. A "share" event passes getShareModel() and mMemberId to WNShareHelper, and an
 * "addDesktop" event creates a home-screen shortcut for the member's page. Subclasses supply the
 * share model.
 */
package com.alibaba.wireless.mellerel.activity;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.mellerel.helper.WNShareHelper;
import com.alibaba.wireless.mellerel.helper.WNShortCutHelper;
import com.alibaba.wireless.mellerel.model.WNShareModel;
import com.alibaba.wireless.mellerel.model.event.WNEventData;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public abstract class WNBaseShareActivity extends WNBaseActivity {

    private transient static ISurgeon $surgeonFlag;

    @Override
    protected void onResume() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        super.onResume();
        // Checks first so that repeated onResume calls never register the same instance twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onPause() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // Unregistering before super.onPause stops event delivery as soon as the activity starts
        // pausing.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(WNEventData eventData) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, eventData});
        } else if (eventData != null) {
            // TextUtils.equals treats a null event id as no match, so events with any other or
            // missing id are ignored.
            if (TextUtils.equals("share", eventData.getEventId())) {
                // The share model goes to the helper as-is, even when it is null.
                WNShareHelper.shareWnPageWithMemberId(this, getShareModel(), mMemberId);
            } else if (TextUtils.equals("addDesktop", eventData.getEventId())) {
                add2DesktopWithShareModel();
            }
        }
    }

    private void add2DesktopWithShareModel() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        try {
            WNShareModel model = getShareModel();
            if (model != null && model.getShareModel() != null) {
                // The shortcut is made only when the page's own memberId is non-empty and equals
                // the model's member id. Its target is the wn_index_url string followed by the id,
                // so member "abc" gives that URL with "abc" appended; any exception is swallowed.
                if (!TextUtils.isEmpty(mMemberId) && mMemberId.equals(model.getMemberId())) {
                    //加入到桌面
                    WNShortCutHelper.createShortCut2Desktop(this,
                            model.getShareModel().getSharePicUrl(), model.getShareModel().getShareTitle(), getString(R.string.wn_index_url) + mMemberId);
                }
            }
        } catch (Exception e) {
        }
    }

    public abstract WNShareModel getShareModel();
}
