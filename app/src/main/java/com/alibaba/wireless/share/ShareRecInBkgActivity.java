/*
 * Shows a ShareModel from the launching Intent in a RecInBkgView and closes itself after five
 * seconds unless the user taps first. finishDelay stores the auto-close Runnable in a field. The
 * tap handler and onDestroy both remove it from the shared Handler_ instance, so a pending close
 * is cancelled once the page is tapped or destroyed. A tap opens the URL held in the tapped view's
 * tag, clears the clipboard and finishes. Every method except onDestroy first hands off to
 * $surgeonFlag when InstrumentAPI reports support for its key.
 */
package com.alibaba.wireless.share;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.share.view.RecInBkgView;
import com.alibaba.wireless.util.Handler_;

import app.share5.ClipboardUtil;
import app.nav2.NavRouter;

public class ShareRecInBkgActivity extends AlibabaBaseLibActivity {
    private static transient ISurgeon $surgeonFlag;
    private static final long DELAY_TIME = 5000L;
    /**
     * Null until finishDelay runs; kept so the pending close can be removed later.
     */
    private Runnable runnable;

    private void bindData() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // The model is passed to the view as read, including null when the extra is absent.
        ShareModel shareModel = (ShareModel) getIntent().getSerializableExtra("shareModel");
        RecInBkgView recInBkgView = (RecInBkgView) findViewById(R.id.ribv);
        recInBkgView.bindDatas(shareModel);
        recInBkgView.setOnClickNavTo(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View view) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, view});
                    return;
                }
                // The link comes from the tapped view's tag, so the view must carry a non-null
                // tag.
                String url = view.getTag().toString();
                if (url != null) {
                    NavRouter.create(null).navigate(Uri.parse(url));
                }
                // The pending auto-close is removed before finishing so it does not fire on this
                // Activity later.
                if (ShareRecInBkgActivity.this.runnable != null) {
                    Handler_.getInstance().removeCallbacks(ShareRecInBkgActivity.this.runnable);
                }
                ClipboardUtil.clearClipboard(ShareRecInBkgActivity.this.getApplicationContext());
                ShareRecInBkgActivity.this.finish();
            }
        });
    }

    private void finishDelay() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        this.runnable = new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public final void run() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                } else {
                    ShareRecInBkgActivity.this.finish();
                }
            }
        };
        // Posted on a shared handler and removed on a tap or when the page is destroyed.
        // Uses the literal 5000 rather than DELAY_TIME.
        Handler_.getInstance().postDelayed(this.runnable, 5000);
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, bundle});
            return;
        }
        super.onCreate(bundle);
        // The layout must be set before bindData, which looks up R.id.ribv in it; the timer starts
        // only after the data is bound.
        setContentView(R.layout.rec_in_bkg_layout);
        bindData();
        finishDelay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending close if the page goes away before the five seconds pass, e.g.
        // through back navigation.
        if (this.runnable != null) {
            Handler_.getInstance().removeCallbacks(this.runnable);
        }
    }
}
