/*
 * Hosts a Weex page in a WeexRocFragment and reacts to how it renders. createFragment builds the
 * fragment with this activity as its render listener. onException asks WeexDegradeUtil whether to
 * degrade and records the outcome on the fragment's mAppMonitor, and onDestroy turns those
 * counters into success or failure alarms for the page. Lifecycle, touch and key events also go to
 * a WXAnalyzerDelegate created in onCreate, while activity results, reloads and URL replacement
 * reach the fragment tagged "weex". Each method first checks InstrumentAPI with its own id and, if
 * supported, hands the call to $surgeonFlag and skips its own body.
 */
package com.alibaba.wireless.roc.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.aliweex.adapter.module.ILocationModule;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.nav.util.NTool;
import com.alibaba.wireless.roc.util.WeexDegradeUtil;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.weex.debug.WXAnalyzerDelegate;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;

import java.util.HashMap;

public class WeexRocActivity extends BaseRocActivity implements IWXRenderListener, ILocationModule {

    /**
     * Shared dispatch target: when InstrumentAPI.support accepts a method's id ("1" to "17" here),
     * that method passes this activity and its arguments to surgeon$dispatch, returns the
     * dispatched result where it has one, and runs none of the code below the check.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Null until onCreate runs its own body; the forwarders read it through getWXAnalyzerDelegate
     * and check for null, so events that arrive while it is unset are simply not forwarded.
     */
    private WXAnalyzerDelegate mWXAnalyzerDelegate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
            return;
        }

        super.onCreate(savedInstanceState);
        // The delegate gets onCreate here, then onStart, onResume, onPause, onStop and onDestroy
        // from the matching methods below, in the activity's own lifecycle order.
        mWXAnalyzerDelegate = new WXAnalyzerDelegate(this);
        mWXAnalyzerDelegate.onCreate();

        HashMap map =new HashMap();
        UTLog.customEvent("WeexRocActivity_offline",map);
    }

    @Override
    public BaseRocFragment createFragment(Bundle extras) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (BaseRocFragment) $surgeonFlag.surgeon$dispatch("2", new Object[]{this, extras});
        }

        WeexRocFragment weexRocFragment = WeexRocFragment.newInstance(extras);
        // Registering this activity means the IWXRenderListener callbacks in this class,
        // onException above all, are the ones given to the fragment.
        weexRocFragment.setRenderListener(this);
        return weexRocFragment;
    }

    public WXAnalyzerDelegate getWXAnalyzerDelegate() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (WXAnalyzerDelegate) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        // The lifecycle and input forwarders call this getter rather than reading the field, so a
        // dispatched getter decides which delegate, if any, they use.
        return mWXAnalyzerDelegate;
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, instance, view});
            return;
        }

    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, instance, width, height});
            return;
        }

    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, instance, width, height});
            return;
        }

    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, instance, errCode, msg});
            return;
        }

        // autoDegrade receives the current page url along with the error; its boolean answer picks
        // which counter is bumped below.
        boolean isDegrade = WeexDegradeUtil.autoDegrade(url, this, errCode, msg);

        if (mFragment != null && mFragment instanceof WeexRocFragment) {
            WeexRocFragment fragment = (WeexRocFragment) mFragment;
            if (fragment.mAppMonitor != null) {
                // Example: an error that autoDegrade accepts calls weexDegrade(), and onDestroy
                // commits a WeexHaDegrade failure once getDegrade() is above 0; a rejected one
                // calls solneTec(1), which feeds the WeexHaSolnetec alarm. Without an mAppMonitor
                // nothing is recorded.
                if (isDegrade) {
                    fragment.mAppMonitor.weexDegrade();
                } else {
                    fragment.mAppMonitor.solneTec(1);
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
            return;
        }

        // The base teardown runs first; alarms are sent afterwards, and only for a WeexRocFragment
        // whose monitor has a non-empty page name.
        super.onDestroy();
        // Any Throwable from the alarm reporting is swallowed, so the analyzer delegate's
        // onDestroy at the end still runs.
        try {
            if (mFragment != null && mFragment instanceof WeexRocFragment) {
                WeexRocFragment fragment = (WeexRocFragment) mFragment;
                if (fragment.mAppMonitor != null && !TextUtils.isEmpty(fragment.mAppMonitor.getPage())) {
                    // Each alarm is a failure when its counter is above 0 and a success otherwise:
                    // degrade 0 and solneTec 2 yield a WeexHaDegrade success and a WeexHaSolnetec
                    // failure for the same page.
                    if (fragment.mAppMonitor.getDegrade() > 0) {
                        AppMonitor.Alarm.commitFail("WeexHaDegrade", "Degrade", "default", "weex degrade", fragment.mAppMonitor.getPage());
                    } else {
                        AppMonitor.Alarm.commitSuccess("WeexHaDegrade", "Degrade", fragment.mAppMonitor.getPage());
                    }
                    if (fragment.mAppMonitor.getSolneTec() > 0) {
                        AppMonitor.Alarm.commitFail("WeexHaSolnetec", "Solnetec", "default", "weex degrade", fragment.mAppMonitor.getPage());
                    } else {
                        AppMonitor.Alarm.commitSuccess("WeexHaSolnetec", "Solnetec", fragment.mAppMonitor.getPage());
                    }
                }
            }
        } catch (Throwable e) {
            //ignore
        }

        if (getWXAnalyzerDelegate() != null) {
            getWXAnalyzerDelegate().onDestroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this, requestCode, resultCode, data});
            return;
        }

        // The result goes only to the fragment tagged "weex", whatever its type; when no fragment
        // carries that tag, the result is dropped.
        if (getSupportFragmentManager() != null) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("weex");
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void reload(boolean force) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, force});
            return;
        }

        // Unlike onActivityResult, the tagged fragment must also be a WeexRocFragment, or the
        // reload request is ignored.
        if (getSupportFragmentManager() != null) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("weex");
            if (fragment != null && fragment instanceof WeexRocFragment) {
                ((WeexRocFragment) fragment).reload(force);
            }
        }
    }

    @Override
    public void replace(String url) {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{this, url});
            return;
        }

        if (Global.isDebug()) {
            ToastUtil.showToast("replace url:" + url);
        }
        try {
            Intent intent = new Intent();
            // The URL's query parameters become intent extras and the full URL is stored under
            // "URL". If parsing throws, the exception is swallowed before setIntent, so the old
            // intent and extendParamMap stay in place.
            NTool.parseUrlParam(Uri.parse(url).getQuery(), intent);
            intent.putExtra("URL", url);
            // Cleared before the new intent is installed, so entries gathered for the previous URL
            // do not carry over into what initExtras builds now.
            extendParamMap.clear();
            this.setIntent(intent);
            initExtras();
        } catch (Exception e) {
        }
        // These run even when the try block threw, so the page is rebuilt from whatever intent is
        // current.
        initData();
        initFragment();
    }

    @Override
    public void onStart() {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this});
            return;
        }

        super.onStart();
        if (getWXAnalyzerDelegate() != null) {
            getWXAnalyzerDelegate().onStart();
        }
    }

    @Override
    public void onResume() {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            $surgeonFlag.surgeon$dispatch("13", new Object[]{this});
            return;
        }

        super.onResume();
        if (getWXAnalyzerDelegate() != null) {
            getWXAnalyzerDelegate().onResume();
        }
    }

    @Override
    public void onPause() {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            $surgeonFlag.surgeon$dispatch("14", new Object[]{this});
            return;
        }

        super.onPause();
        // The WXSDKEngine nav bar setter is reset to null on each pause, before the delegate is
        // told about the pause.
        WXSDKEngine.setActivityNavBarSetter(null);
        if (getWXAnalyzerDelegate() != null) {
            getWXAnalyzerDelegate().onPause();
        }
    }

    @Override
    public void onStop() {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            $surgeonFlag.surgeon$dispatch("15", new Object[]{this});
            return;
        }

        super.onStop();
        if (getWXAnalyzerDelegate() != null) {
            getWXAnalyzerDelegate().onStop();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("16", new Object[]{this, event});
        }

        if (getWXAnalyzerDelegate() != null) {
            // The delegate only observes the event; the value returned is the normal dispatch
            // result.
            getWXAnalyzerDelegate().onReceiveTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("17", new Object[]{this, keyCode, event});
        }

        if (getWXAnalyzerDelegate() != null) {
            getWXAnalyzerDelegate().onKeyUp(keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }
}
