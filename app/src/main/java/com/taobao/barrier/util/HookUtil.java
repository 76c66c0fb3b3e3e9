/*
 * Removes a Dexposed hook without letting a failure escape: a null handle is ignored, and any
 * Throwable is logged with the hooked method's name.
 */
package com.taobao.barrier.util;

import android.util.Log;

import com.taobao.android.dexposed.XC_MethodHook;
import com.taobao.barrier.core.BarrierManager;

import java.lang.reflect.Member;

import pnf.this_.object.does.not.Exist;

/**
 * Utility class for Dexposed.
 */

public class HookUtil {
    public static void unhook(XC_MethodHook.Unhook unhook) {
        Exist.b(Exist.a() ? 1 : 0);
        if (null != unhook) {
            try {
                unhook.unhook();
            } catch (Throwable e) {
                // Names the method when the handle still knows it, otherwise "UNKNOWN", and
                // swallows the error after logging.
                Member method = unhook.getHookedMethod();
                Log.e(BarrierManager.TAG,
                        String.format("failed to unhook %s", null != method ? method.getName() : "UNKNOWN"),
                        e);
            }
        }
    }
}
