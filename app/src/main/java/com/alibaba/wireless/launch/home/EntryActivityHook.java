/*
 * Wraps an existing Instrumentation to swap the launcher entry screen and to reroute home
 * navigation. newActivity builds V5HomeActivityProxy whenever LauncherActivity is requested and
 * sets a process-wide static flag. Once that flag is set, execStartActivity points intents aimed
 * at V5HomeActivity, or carrying the home action, at LauncherActivity in a cleared task. Every
 * start is then passed by reflection to the wrapped Instrumentation's execStartActivity, so the
 * wrapped instance does the actual start.
 */
package com.alibaba.wireless.launch.home;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.launch.LauncherActivity;

import launch.LaunchConfig;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class EntryActivityHook extends Instrumentation {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Static, and only ever set to true in the code shown, so once one LauncherActivity has been
     * swapped, rerouting stays on for the rest of the process.
     */
    private static boolean ENTRY_ACTIVITY_HOOK_SUCCESS = false;
    private Instrumentation mInstrumentation;

    public EntryActivityHook(Instrumentation instrumentation) {
        mInstrumentation = instrumentation;
    }

    @Override
    public Activity newActivity(ClassLoader cl, String className, Intent intent) throws IllegalAccessException, ClassNotFoundException, InstantiationException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Activity) surgeon.surgeon$dispatch("1", new Object[]{this, cl, className, intent});
        }
        if (LauncherActivity.class.getName().equals(className)) {
            ENTRY_ACTIVITY_HOOK_SUCCESS = true;
            LaunchConfig.recordEntryHook();
            // Only the class name changes; the intent is left as it is, so the proxy still
            // receives the intent that targeted LauncherActivity.
            className = V5HomeActivityProxy.class.getName();
        }
        return super.newActivity(cl, className, intent);
    }

    @Override
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target, Intent intent, int requestCode, Bundle options) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (ActivityResult) surgeon.surgeon$dispatch("2", new Object[]{this, who, contextThread, token, target, intent, requestCode, options});
        }

        if (ENTRY_ACTIVITY_HOOK_SUCCESS) {
            if (intent.getComponent() != null && (V5HomeActivity.class.getName()).equals(intent.getComponent().getClassName())) {
                intent.setComponent(new ComponentName(who, LauncherActivity.class));
                // setFlags replaces every flag the caller set with just CLEAR_TOP and NEW_TASK;
                // the home-action branch below does the same.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            } else if (("android.alibaba.action.home").equals(intent.getAction())) {
                intent.setComponent(new ComponentName(who, LauncherActivity.class));
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }
        try {
            // The method is looked up again on every start, and setAccessible lets the invoke go
            // through whatever access the declared method has.
            Method execStartActivity = Instrumentation.class.getDeclaredMethod("execStartActivity", Context.class, IBinder.class, IBinder.class, Activity.class, Intent.class, int.class, Bundle.class);
            execStartActivity.setAccessible(true);
            return (ActivityResult) execStartActivity.invoke(mInstrumentation, who, contextThread, token, target, intent, requestCode, options);
        } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException e) {
            // An ActivityNotFoundException thrown inside the wrapped call is unwrapped and
            // rethrown as is; every other failure is recorded through LaunchConfig and rethrown
            // wrapped in a RuntimeException.
            if (e.getCause() != null && e.getCause() instanceof ActivityNotFoundException) {
                throw (ActivityNotFoundException) e.getCause();
            }
            LaunchConfig.recordHookFailure();
            throw new RuntimeException("Hook instrumentation failed", e);
        }
    }
}
