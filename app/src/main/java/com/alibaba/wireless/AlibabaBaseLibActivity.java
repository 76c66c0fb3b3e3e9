/*
 * A shared base activity applies common setup and tracking to every screen built on it. Each
 * method first asks InstrumentAPI whether its string id is supported. If it is, the whole call is
 * handed to $surgeonFlag.surgeon$dispatch, with the activity and the arguments, and the local body
 * is skipped. Otherwise onCreate installs the view factory, starts the activity span, applies
 * ActivityTransitions animations and sets up the system bar decorator. The lifecycle, back and
 * touch overrides add tracking, record the last touched activity and swap in replacement views and
 * preferences.
 */
package com.alibaba.wireless;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ArchConfig;
import com.alibaba.wireless.util.TitleBarInflater;
import com.alibaba.wireless.widget.SafeRecyclerView;
import com.taobao.tao.util.SystemBarDecorator;

import logging.AppLog;
import logging.GlobalFlags;
import app.prefs2.TracingSharedPreferences;
import app.span2.ActivitySpan;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class AlibabaBaseLibActivity extends FragmentActivity {
    /**
     * Read into a local at the top of every method, so one method never mixes the dispatched path
     * with the local body.
     */
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "AlibabaBaseLibActivity";
    /**
     * Written on each touch down or up in dispatchTouchEvent. The reference is weak, so a finished
     * activity is not kept alive by this static field.
     */
    private static WeakReference<Activity> sTouchActivityWrf;
    protected Activity mActivity;
    private boolean isUseParentClick = false;
    protected SystemBarDecorator mSystemBarDecorator;
    /**
     * A null value means the config has not been read yet. onCreateView fills it on first use and
     * then reuses it for the life of this activity.
     */
    private Boolean isProxyRecyclerView = null;

    @Nullable
    public static Activity getTouchActivity() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "25")) {
            // Returns null when no touch has reached any subclass yet, or when the recorded
            // activity has since been collected.
            return sTouchActivityWrf == null ? null : sTouchActivityWrf.get();
        }
        return (Activity) surgeon.surgeon$dispatch("25", new Object[0]);
    }

    public boolean isOSSuooprt() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "1") ? (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this}) : true;
    }

    private void installViewFactory() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            surgeon.surgeon$dispatch("23", new Object[]{this});
            return;
        }
        LayoutInflater from = LayoutInflater.from(this);
        // LayoutInflater accepts only one factory and throws if a second is set, so this activity
        // installs itself only when none is present. onCreate calls this before super.onCreate for
        // the same reason.
        if (from.getFactory() == null) {
            from.setFactory2(this);
        }
    }

    @Deprecated
    public void pageEnter(String pageName) {
        ISurgeon surgeon = $surgeonFlag;
        // These deprecated page hooks have no local body, so without a dispatch they do nothing.
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{this, pageName});
        }
    }

    @Deprecated
    public void pageLeave(String pageName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            surgeon.surgeon$dispatch("19", new Object[]{this, pageName});
        }
    }

    public void closeParentClick() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "16")) {
            this.isUseParentClick = false;
        } else {
            surgeon.surgeon$dispatch("16", new Object[]{this});
        }
    }

    @Override
    public void finish() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "18")) {
            // super.finish runs first, so the override animation applies to this finishing
            // transition. The animation is only used when the shared ActivityTransitions flag is
            // on.
            super.finish();
            ActivityTransitions transitions = ActivityTransitions.getInstance();
            if (transitions.isFlag()) {
                overridePendingTransition(transitions.getFinishReenterAnim(), transitions.getFinishReturnAnim());
            }
        } else {
            surgeon.surgeon$dispatch("18", new Object[]{this});
        }
    }

    @Override
    public Resources getResources() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return (Resources) surgeon.surgeon$dispatch("17", new Object[]{this});
        }
        Resources resources = super.getResources();
        // The Configuration is changed in place and pushed back through updateConfiguration. For
        // example, a system scale of 1.3 becomes 1.0, so sp text sizes stay at their base size.
        Configuration configuration = resources.getConfiguration();
        // Keep the font scale at 1 regardless of the system font size setting
        if (configuration.fontScale != 1.0f) {
            configuration.fontScale = 1.0f;
            try {
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            } catch (Exception e) {
                // A failed update is only logged, and the resources are still returned with
                // whatever scale they hold.
                AppLog.errorText(TAG, "updateConfiguration fail" + e);
            }
        }
        return resources;
    }

    public boolean isUseParentClick() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "14") ? (Boolean) surgeon.surgeon$dispatch("14", new Object[]{this}) : this.isUseParentClick;
    }

    public void setUseParentClick(boolean parent) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "15")) {
            // true sends DataTrack the simple activity name as the page name, and false tells
            // DataTrack to skip this page.
            if (parent) {
                DataTrack.getInstance().updatePageName(this, getSimpleActivityName());
            } else {
                DataTrack.getInstance().pageSkip(this);
            }
        } else {
            surgeon.surgeon$dispatch("15", new Object[]{this, parent});
        }
    }

    public String getSimpleActivityName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (String) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        String simpleName = getClass().getSimpleName();
        // The suffix test is case-insensitive. Names that do not end in "activity" are returned
        // unchanged.
        if (simpleName.toLowerCase().endsWith("activity")) {
            return android.taobao.zenlarex.file.a_2.b(simpleName, -8, 0);
        }
        return simpleName;
    }

    public void settingActivityClickable() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "6")) {
            // Called from onResume, so every resume marks the page as tracked under its simple
            // name.
            setUseParentClick(true);
        } else {
            surgeon.surgeon$dispatch("6", new Object[]{this});
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "12") ? (Boolean) surgeon.surgeon$dispatch("12", new Object[]{this, keyCode, event}) : super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "11")) {
            super.onSaveInstanceState(outState);
            // Clears the fragment manager's saved-state mark after saving, so later fragment
            // transactions are not rejected for coming after onSaveInstanceState. onStop does the
            // same.
            onStateNotSaved();
            return;
        }
        surgeon.surgeon$dispatch("11", new Object[]{this, outState});
    }

    @Override
    protected void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "10")) {
            super.onDestroy();
        } else {
            surgeon.surgeon$dispatch("10", new Object[]{this});
        }
    }

    @Override
    public void onBackPressed() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "22")) {
            super.onBackPressed();
            // The event is sent only after super.onBackPressed returns, with an empty page name
            // and an empty parameter map.
            HashMap<String, String> hashMap = new HashMap<>(1);
            DataTrack.getInstance().customEvent("", "amug_back", hashMap);
        } else {
            surgeon.surgeon$dispatch("22", new Object[]{this});
        }
    }

    @Override
    protected void onStop() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "9")) {
            super.onStop();
            onStateNotSaved();
            return;
        }
        surgeon.surgeon$dispatch("9", new Object[]{this});
    }

    @Override
    protected void onPause() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "8")) {
            super.onPause();
        } else {
            surgeon.surgeon$dispatch("8", new Object[]{this});
        }
    }

    @Override
    protected void onResume() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "7")) {
            // The page name is sent to DataTrack before super.onResume runs.
            settingActivityClickable();
            super.onResume();
            return;
        }
        surgeon.surgeon$dispatch("7", new Object[]{this});
    }

    @Override
    protected void onStart() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "5")) {
            super.onStart();
        } else {
            surgeon.surgeon$dispatch("5", new Object[]{this});
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "3")) {
            // The order matters: the factory must be installed before super.onCreate can inflate
            // anything, and the span is created after it, using the simple activity name.
            installViewFactory();
            super.onCreate(savedInstanceState);
            createSpan();
            ActivityTransitions transitions = ActivityTransitions.getInstance();
            if (transitions.isFlag()) {
                overridePendingTransition(transitions.getCreateEnterAnim(), transitions.getCreateExitAnim());
            }
            // isImmersiveStatus is false unless dispatched, so by default the decorator is created
            // but a(false) is not called.
            this.mActivity = this;
            this.mSystemBarDecorator = new SystemBarDecorator(this);
            if (isImmersiveStatus()) {
                this.mSystemBarDecorator.a(false);
            }
            // The title bar factory is installed only for seller builds. Any Throwable is reported
            // through c_2.c, so onCreate still completes.
            if (AppUtil.isSeller()) {
                try {
                    TitleBarInflater.installTitleBarFactory(this);
                } catch (Throwable th) {
                    com.taobao.message.datasdk.facade.dataCompose.c_2.c(th, new StringBuilder("onCreate error:"),
                            "AlibabaBaseLibActivity");
                }
            }
        } else {
            surgeon.surgeon$dispatch("3", new Object[]{this, savedInstanceState});
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "27")) {
            return (View) surgeon.surgeon$dispatch("27", new Object[]{this, name, context, attrs});
        }
        // The default inflater result wins. The recycler swap is considered only when super
        // returns null.
        View onCreateView = super.onCreateView(name, context, attrs);
        if (onCreateView != null) {
            return onCreateView;
        }
        if (this.isProxyRecyclerView == null) {
            this.isProxyRecyclerView = ArchConfig.isProxyRecyclerView(context);
        }
        // Only the fully qualified androidx tag name matches. In every other case null is
        // returned, and LayoutInflater then creates the view itself.
        return (this.isProxyRecyclerView && "androidx.recyclerview.widget.RecyclerView".equals(name)) ? new SafeRecyclerView(context, attrs) : onCreateView;
    }

    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (SharedPreferences) surgeon.surgeon$dispatch("2", new Object[]{this, name, mode});
        }
        SharedPreferences sharedPreferences = super.getSharedPreferences(name, mode);
        // The wrapper gets the preference file name along with the real instance, and it is used
        // only while profiling is on.
        return GlobalFlags.isProfEnabled() ? new TracingSharedPreferences(sharedPreferences, name) : sharedPreferences;
    }

    public void createSpan() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "4")) {
            // Errors from span tracking are reported and swallowed, so they never abort onCreate.
            try {
                ActivitySpan.trackActivity(this, getSimpleActivityName());
            } catch (Throwable th) {
                com.taobao.message.datasdk.facade.dataCompose.c_2.c(th, new StringBuilder("createSpan error:"),
                        "AlibabaBaseLibActivity");
            }
        } else {
            surgeon.surgeon$dispatch("4", new Object[]{this});
        }
    }

    public boolean isImmersiveStatus() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "21") ? (Boolean) surgeon.surgeon$dispatch("21", new Object[]{this}) : false;
    }

    @Override
    public Object getSystemService(@NonNull String name) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            return surgeon.surgeon$dispatch("24", new Object[]{this, name});
        }
        // Up to API 33 the connectivity service is served from the application context
        if (Build.VERSION.SDK_INT <= 33 && "connectivity".equals(name)) {
            Context applicationContext = getApplicationContext();
            if (applicationContext != null) {
                return applicationContext.getSystemService(name);
            }
        }
        return super.getSystemService(name);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "26")) {
            return (Boolean) surgeon.surgeon$dispatch("26", new Object[]{this, ev});
        }
        int action = ev.getAction();
        // The ids 0 and 1 are ACTION_DOWN and ACTION_UP. Move and cancel events leave the recorded
        // activity unchanged.
        if (action == 0 || action == 1) {
            sTouchActivityWrf = new WeakReference<>(this);
        }
        return super.dispatchTouchEvent(ev);
    }
}
