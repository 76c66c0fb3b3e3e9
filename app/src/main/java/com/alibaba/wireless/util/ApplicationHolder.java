/*
 * Keeps one Application in a volatile static field so code without a Context can reach it.
 * setApplication must run before getApplication returns non-null, and either call defers to the
 * ISurgeon hook when it supports that call's id.
 */
package com.alibaba.wireless.util;

import android.app.Application;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class ApplicationHolder {
    private static transient ISurgeon $surgeonFlag;
    public static volatile Application application;

    public static void setApplication(Application application2) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{application2});
            return;
        }
        application = application2;
    }

    public static Application getApplication() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "1") ? (Application) iSurgeon.surgeon$dispatch("1", new Object[0]) : application;
    }
}
