/*
 * Gives the chat screens a shared title bar, an optional no-network bar and a way to be closed
 * from elsewhere. onCreate registers a local receiver for FINISH_SELF, and onDestroy removes it.
 * Each setContentView override calls initCommonView, which looks up the title bar and the ww_nonet
 * view in the new layout. When ww_nonet exists, initCommonView also registers for connectivity
 * broadcasts, which drive checkNetWorkStatus together with onResume. Every method first asks
 * InstrumentAPI whether its numbered key is supported on $surgeonFlag; if so, the call goes to
 * surgeon$dispatch and the body below is skipped.
 */
package com.alibaba.wireless.wangwang.ui2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.adapter.ReceiverAdapter;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DeviceUtil;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.taobao.message.kit.util.MsgLog;

/**
 * Base for these chat screens. It holds the shared title bar and no-network bar, and it finishes
 * itself when FINISH_SELF is broadcast.
 */
public class WWBaseActivity extends AlibabaBaseLibActivity {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Built from the runtime class, so a subclass such as QrActivity logs under its own simple
     * name rather than WWBaseActivity.
     */
    public final String TAG = this.getClass().getSimpleName();
    /**
     * Set by initCommonView and left null when the layout lacks ww_title_bar, which is why both
     * updateTitle methods check it first. Subclasses that use it directly, as QrActivity's
     * initView does, must call setContentView before touching it.
     */
    protected AlibabaTitleBarView titleView;
    /**
     * Null until setContentView runs, and still null afterwards when the layout has no ww_nonet
     * view. checkNetWorkStatus and onDestroy both read null as "this screen has no network bar".
     */
    protected View nonetView;

    /**
     * Registered with the system through ReceiverAdapter in initCommonView, unlike the finish
     * receiver, which goes through LocalBroadcastManager.
     */
    private BroadcastReceiver mNetCheckReceiver = new BroadcastReceiver() {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                $surgeonFlag.surgeon$dispatch("1", new Object[]{this, context, intent});
                return;
            }
            // getAction() is dereferenced without a null check, so an intent with no action here
            // would throw.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                checkNetWorkStatus();
            }
        }
    };

    private void checkNetWorkStatus() {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            $surgeonFlag.surgeon$dispatch("13", new Object[]{this});
            return;
        }
        // Screens whose layout has no ww_nonet view skip the connectivity check entirely.
        if(nonetView == null){
            return;
        }
        if (!DeviceUtil.isNetworkConnected(this)) {
            nonetView.setVisibility(View.VISIBLE);
        } else {
            nonetView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        MsgLog.d(TAG, this.getClass().getSimpleName());
        // The enter/exit animation pair is applied right after super.onCreate. finish() applies
        // its own pair for the way back.
        overridePendingTransition(R.anim.in_from_right, R.anim.alpha_out);
        IntentFilter filter = new IntentFilter(FINISH_SELF);
        // Every live instance registers for the same action, so a single FINISH_SELF broadcast
        // finishes all of them at once, not just the most recent screen.
        LocalBroadcastManager.getInstance(this).registerReceiver(mfinishSelfeceiver, filter);
    }

    @Override
    protected void onDestroy() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        // super.onDestroy runs before both receivers are removed.
        super.onDestroy();
        // The connectivity receiver is registered only in initCommonView, when nonetView was
        // found. The same condition guards unregistering so an unregistered receiver is never
        // removed.
        if (nonetView != null) {
            unregisterReceiver(mNetCheckReceiver);
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mfinishSelfeceiver);
    }

    @Override
    protected void onPause() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        super.onResume();
        // Re-checks on every resume, because connectivity broadcasts may have been missed while
        // the screen was in the background.
        checkNetWorkStatus();
    }

    @Override
    public void setContentView(int layoutResID) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, layoutResID});
            return;
        }
        super.setContentView(layoutResID);
        // Runs after super.setContentView so that findViewById can see the new layout's views.
        // Without this call, titleView and nonetView would stay null for the life of the screen.
        initCommonView();
    }

    @Override
    public void setContentView(View view) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, view});
            return;
        }
        super.setContentView(view);
        initCommonView();
    }

    /**
     * Default is empty. Subclasses override this to supply the title used in initCommonView and
     * updateTitle().
     */
    protected String getCommonTitle() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (String) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        }
        return "";
    }

    public void initCommonView() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        // The lookup is repeated on each call, so a later setContentView with a different layout
        // replaces both references, possibly with null.
        titleView = (AlibabaTitleBarView) findViewById(R.id.ww_title_bar);
        if (titleView != null) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setTitleType(1);
            // The title comes from getCommonTitle, so with the default empty string the bar is
            // blank until a subclass overrides it or calls updateTitle(String).
            titleView.setTitle(getCommonTitle());
            titleView.removeMoreModelByTag(1002);
        }
        nonetView = findViewById(R.id.ww_nonet);
        if (nonetView != null) {
            nonetView.setOnClickListener(new View.OnClickListener() {
                                             private static transient ISurgeon $surgeonFlag;

                                             @Override
                                             public void onClick(View v) {
                                                 if (InstrumentAPI.support($surgeonFlag, "1")) {
                                                     $surgeonFlag.surgeon$dispatch("1", new Object[]{this, v});
                                                     return;
                                                 }
                                                 // The click opens the system settings screen. The
                                                 // intent is limited to the package that
                                                 // AppUtil.getPackageName() returns and is started
                                                 // through IntentPackageAdapter rather than
                                                 // startActivity.
                                                 Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                                 intent.setPackage(AppUtil.getPackageName());
                                                 IntentPackageAdapter.startActivity(WWBaseActivity.this, intent);
                                             }
                                         }
            );
            // This runs on every setContentView call that finds ww_nonet. Calling setContentView
            // twice registers the same receiver again, while onDestroy unregisters it once.
            ReceiverAdapter.registerReceiver(this, mNetCheckReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public void updateTitle() {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this});
            return;
        }
        if (titleView != null) {
            // Re-reads getCommonTitle instead of reusing the title from initCommonView, so a
            // subclass whose title depends on later state can refresh it.
            updateTitle(getCommonTitle());
        }
    }

    public void updateTitle(String title) {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{this, title});
            return;
        }
        if (titleView != null) {
            titleView.setTitle(title);
        }
    }

    @Override
    public void finish() {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this});
            return;
        }
        super.finish();
        // The exit animation must come after super.finish() to replace the default transition.
        overridePendingTransition(R.anim.no_anim, R.anim.out_from_left);
    }

    /**
     * The action string is shared by finishWWActivity and the receiver below, so both sides must
     * keep using this constant for the close signal to match.
     */
    public static final String FINISH_SELF = "FINISH_SELF_WWBaseActivity";

    private BroadcastReceiver mfinishSelfeceiver = new BroadcastReceiver() {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                $surgeonFlag.surgeon$dispatch("1", new Object[]{this, context, intent});
                return;
            }
            // The IntentFilter already matches only FINISH_SELF, and the constant is the receiver
            // of equals, so an intent with a null action yields false instead of throwing.
            if (FINISH_SELF.equals(intent.getAction())) {
                // This calls the outer activity's finish override, so a screen closed by broadcast
                // gets the same exit animation as one closed normally.
                finish();
            }
        }
    };


    /**
     * Sends the broadcast through LocalBroadcastManager, so only this app's WWBaseActivity
     * instances receive it and finish.
     */
    public static void finishWWActivity(Context context) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{context});
            return;
        }
        // The intent carries no extras. Receivers react to the action alone, so there is no way to
        // target a single screen.
        Intent intent = new Intent(FINISH_SELF);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
