/*
 * Keeps one process-wide record of the current app mode and a page URL, plus a set of mode-change
 * listeners, and opens a bottom popup that shows the mode switch page for the current mode. Every
 * method first asks InstrumentAPI whether the $surgeonFlag hook supports its id; if so, the call
 * and its arguments go to surgeon$dispatch and the body below is skipped. Callers set appMode
 * before openModeSwitchPopup so the popup URL carries it, and call notifyAppModeChange themselves
 * after a change, because setAppMode notifies no one.
 */
package com.alibaba.wireless.workbench.util;

import android.net.Uri;
import android.taobao.windvane.jsbridge.b_2;
import android.text.TextUtils;

import com.ali.user.mobile.data.a_2;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.AliConfigHolder;
import com.alibaba.wireless.util.AppUtil;

import app.nav2.NavRouter;

import java.util.HashSet;
import java.util.Iterator;

public final class ChangeModeManager {
    private static transient ISurgeon $surgeonFlag;
    /**
     * volatile, so the double-checked lock in getInstance never hands another thread a partly
     * built instance.
     */
    public static volatile ChangeModeManager INSTANCE;
    /**
     * appMode and pageUrl start as null, and reset turns them into empty strings; hasPageUrl
     * treats both states as having no URL.
     */
    public String appMode;
    /**
     * A HashSet, so adding the same listener twice keeps one entry, and notification order is
     * unspecified.
     */
    public final HashSet listeners = new HashSet();
    public String pageUrl;

    public interface AppModeChangeListener {
        void onAppModeChange();
    }

    public static ChangeModeManager getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ChangeModeManager) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        if (INSTANCE == null) {
            synchronized (ChangeModeManager.class) {
                // This second null check inside the lock stops two threads that both passed the
                // first check from each building an instance.
                if (INSTANCE == null) {
                    INSTANCE = new ChangeModeManager();
                }
            }
        }
        return INSTANCE;
    }

    public final void reset() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        pageUrl = "";
        appMode = "";
    }

    public final void setPageUrl(String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, str});
            return;
        }
        this.pageUrl = str;
    }

    public final String getPageUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return this.pageUrl;
    }

    public final boolean hasPageUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        // TextUtils.isEmpty is true for null and "", so this is false before the first setPageUrl
        // and after reset.
        return !TextUtils.isEmpty(this.pageUrl);
    }

    public final void setAppMode(String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, str});
            return;
        }
        this.appMode = str;
    }

    public final void notifyAppModeChange() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        // Listeners run on the calling thread, and a listener that adds or removes a listener
        // during this loop makes the HashSet iterator throw ConcurrentModificationException.
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((AppModeChangeListener) it.next()).onAppModeChange();
        }
    }

    public final void openModeSwitchPopup() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // The inner mode switch URL uses the online host when AliConfigHolder.isOnline() is true
        // and the pre-release host otherwise, with appMode appended last. Uri.encode escapes its ?
        // and & characters so it stays a single contentUrl value inside the popup page's own
        // query, ahead of the widthRatio and heightRatio parameters.
        String url = a_2.b("http://popups.m.1688.com/index.htm?version=2.0&contentType=h5&orientation=fromBottom&heightDimension=heightRatio&widthDimension=widthRatio&showNow=true&windowMaskColor=000000&windowMaskAlpha=0.3&contentUrl=", Uri.encode(b_2.d(AliConfigHolder.isOnline() ? "https://air.1688.com/kapp/fastx/workbench-popup/modeSwitch?__existtitle__=1&__removesafearea__=1&__immersive__=1&cornerRadius=8x8x0x0&appMode=" : "https://pre-air.1688.com/kapp/fastx/workbench-popup/modeSwitch?__existtitle__=1&__removesafearea__=1&__immersive__=1&cornerRadius=8x8x0x0&appMode=").append(this.appMode).toString()), "&widthRatio=1&heightRatio=0.6");
        // Navigation happens only for a non-empty URL, through NavRouter on the application
        // context.
        if (!TextUtils.isEmpty(url)) {
            NavRouter.create(AppUtil.getApplication()).navigate(Uri.parse(url));
        }
    }

    public final void addListener(AppModeChangeListener appModeChangeListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, appModeChangeListener});
            return;
        }
        this.listeners.add(appModeChangeListener);
    }

    public final void removeListener(AppModeChangeListener appModeChangeListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, appModeChangeListener});
            return;
        }
        this.listeners.remove(appModeChangeListener);
    }
}
