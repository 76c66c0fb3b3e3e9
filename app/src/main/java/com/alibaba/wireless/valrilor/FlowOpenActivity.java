/*
 * Drives the launch path of an activity that subclasses complete. onCreate caches the TelmeLin
 * singleton and records privacy consent, and the subclass then passes the incoming Intent to
 * checkAction. checkAction records deep-link state and timing stamps, then asks ValriLor.initFlow
 * whether to enter the flow. It runs either the flow branch, gated by FlowHelper.enableFlow, or
 * the normal start, which on a cold launch reads the clipboard into clipBoardHandle. onNewIntent
 * refreshes the stored intent and marks the launch warm.
 */
package com.alibaba.wireless.valrilor;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.flow.FlowService;
import com.alibaba.wireless.valrilor.clip.IClipBoardChecker;
import com.alibaba.wireless.valrilor.util.ClipBoardUtil;
import com.alibaba.wireless.privacy.PrivacyProtocolManager;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.application.common.ApmManager;

import java.lang.ref.WeakReference;

import app.telmelin.ValriLor;
import app.telmelin.FlowHelper;
import app.telmelin.TelmeLin;
import app.telmelin.NavRequest;
import selnetor.SelneTor;
import service.ServiceLocator;

public abstract class FlowOpenActivity extends AlibabaBaseLibActivity {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Consent status is captured once in onCreate, and checkAction uses it to decide whether the
     * awake intent still needs handling.
     */
    private boolean privacyProtocol = false;
    private TelmeLin mTelmeLin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);

        mTelmeLin = TelmeLin.getInstance();
        privacyProtocol = PrivacyProtocolManager.getInstance().checkProtocolStatus(this);
        if (privacyProtocol) {
            // With consent already given, the awake intent is handled here. Otherwise checkAction
            // handles it, and both sites test the same flag.
            ValriLor.getInstance().handleAwakeIntent(getIntent());
        }
    }

    public abstract void checkPermission();

    /**
     * Subclasses must call this after onCreate, because mTelmeLin is set there and is
     * dereferenced here without a check.
     */
    public void checkAction(Intent intent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, intent});
            return;
        }
        if (intent == null) {
            return;
        }

        // Only ACTION_VIEW marks the launch as interactive. Any other action, including a null
        // one, leaves it false, and a missing needShowPrivacy extra reads as false.
        mTelmeLin.setInteractive(Intent.ACTION_VIEW.equals(intent.getAction()));
        mTelmeLin.setReappear(intent.getBooleanExtra("needShowPrivacy", false));

        SelneTor.getInstance().step("DeepLink", "isDeepLink = " + mTelmeLin.isInteractive());

        /** 统计DeepLink. */
        if (mTelmeLin.isInteractive()) {
            FlowHelper.tracker.onAppOpen();
        }
        // onAppReady fires for every non-null intent, while onAppOpen above fires only for
        // interactive launches.
        FlowHelper.tracker.onAppReady();
        mTelmeLin.stampCreate();
        mTelmeLin.stampResume();

        if (!privacyProtocol) {
            // This uses getIntent() rather than the parameter. onNewIntent stores each new intent
            // with setIntent, so getIntent reflects the latest one.
            ValriLor.getInstance().handleAwakeIntent(getIntent());
        }
        NavRequest navRequest = ValriLor.getInstance().initFlow(this);
        // A null request takes the same branch as one that should enter the flow.
        if (null == navRequest || navRequest.shouldEnterFlow()) {
            mTelmeLin.stampPause();

            if (FlowHelper.enableFlow) {
                flowGateInitTask();

                mTelmeLin.stampLaunch();
                mTelmeLin.stampRender();
                mTelmeLin.stampReady();
                mTelmeLin.stampDestroy();

                mTelmeLin.stampStop();
                mTelmeLin.reportNavStart();

                FlowService flowService = ServiceLocator.get(FlowService.class);
                // forceNormalStart calls onNormalStart whatever isNewFlow says. Otherwise
                // onNormalStart runs only when the flow ID holds a real awake_id. navigateNewFlow
                // runs afterwards in every case.
                if (FlowHelper.forceNormalStart) {
                    onNormalStart();
                } else if (flowService.isNewFlow()) {
                    /** 新的调起流程，走原来逻辑. */
                    onNormalStart();
                }

                ValriLor.getInstance().navigateNewFlow(this);
            } else {
                // With flows disabled, the activity starts normally, and SelneTor.finish then gets
                // 4004 with an empty message.
                onNormalStart();

                SelneTor.getInstance().finish(4004, "");
            }

            if (mTelmeLin.isInteractive()) {
                // A missing launchType preference defaults to "COLD", so interactive launches call
                // reportFlow unless the stored value is something else.
                String launchType = ApmManager.getAppPreferences().getString("launchType", "COLD");
                if (!TextUtils.isEmpty(launchType) && "COLD".equals(launchType)) {
                    ValriLor.getInstance().reportFlow();
                }
            }
            return;
        }

        // 非分流流程
        FlowHelper.tracker.onAppFirstPage(intent, "normal");
        onNotFlow();
        FlowHelper.tracker.onNormalStart(navRequest);

        SelneTor.getInstance().finish(2002, "isDeepLink = " + mTelmeLin.isInteractive());

        // The clipboard is read only on a cold launch. onNewIntent sets cold to false, so a
        // relaunch of an existing activity skips the read.
        if (mTelmeLin.isCold()) {
            mTelmeLin.reportClipboardStart();
            // 冷启动时读取剪贴板
            ClipBoardUtil.GetClipCallback callback = new ClipBoardUtil.GetClipCallback() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public final void execute(String keyString) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, keyString});
                        return;
                    }
                    clipBoardHandle(keyString);
                }
            };

            // Passing the activity through a WeakReference keeps the pending read from holding it
            // strongly, and the text comes back to clipBoardHandle through the callback.
            ClipBoardUtil.readClipboard(new WeakReference<>(this), callback, 0);
        }
    }

    /**
     * On first launch, text that the checker turns into a non-empty URL clears the clipboard,
     * starts navigation and returns before reportClipboardEnd. All other cases, including a null
     * checker, fall through to the pattern check.
     */
    private void clipBoardHandle(String keyString) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, keyString});
            return;
        }
        if ("true".equals(mTelmeLin.getFirstLaunch())) {
            if (!TextUtils.isEmpty(keyString)) {
                FlowHelper.tracker.onOpenClipboardUrl(keyString);
                IClipBoardChecker checker = ValriLor.getInstance().getClipBoardChecker();

                if (null != checker) {
                    // keyString is replaced by the checker's result, which may be empty, so the
                    // pattern check below sees that result and not the raw text.
                    keyString = checker.checkUrl(keyString);

                    if (!TextUtils.isEmpty(keyString)) {
                        ClipboardManager cm = (ClipboardManager)FlowHelper.application.getSystemService(Context.CLIPBOARD_SERVICE);
                        if (null != cm) {
                            // 清空剪贴板
                            cm.setPrimaryClip(ClipData.newPlainText(null, ""));
                        }

                        ValriLor.getInstance().startNavigation(keyString);
                        return;
                    } else {
                        FlowHelper.tracker.onOpenClipboardUrlEmpty();
                    }
                }
            } else {
                FlowHelper.tracker.onOpenClipboardUrlEmpty();
            }
        }

        // Text without a code pattern gives reportClipboardEnd(true), a nav-start report and
        // navigateReappear. Text with a pattern gives reportClipboardEnd(false) and only a false
        // status event.
        boolean hasCodePattern = ClipBoardUtil.hasCodePattern(keyString);
        mTelmeLin.reportClipboardEnd(!hasCodePattern);

        if (!hasCodePattern) {
            mTelmeLin.reportNavStart();
            ValriLor.getInstance().navigateReappear(this);
        } else {
            ValriLor.getInstance().postStatusEvent(false);
        }
    }

    /**
     * Does nothing unless a dispatch handler takes the call, and subclasses can override it
     * because it is public and non-final.
     */
    public void flowGateInitTask() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
        }
    }

    public abstract void onNormalStart();

    /**
     * Default non-flow handling is just onNormalStart.
     */
    public void onNotFlow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        onNormalStart();
    }

    @Override
    public void onNewIntent(Intent intent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, intent});
            return;
        }
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls, including the one in checkAction, see
        // it.
        this.setIntent(intent);

        // Sets mTelmeLin here if onCreate did not, for example when a dispatch handler took
        // onCreate's body.
        if (mTelmeLin == null) {
            mTelmeLin = TelmeLin.getInstance();
        }
        mTelmeLin.setCold(false);

        // Restores the FlowHelper statics here, because checkAction and clipBoardHandle
        // dereference tracker and application without null checks.
        if (FlowHelper.application == null) {
            FlowHelper.application = AppUtil.getApplication();
        }

        if (FlowHelper.tracker == null) {
            FlowHelper.tracker = new FlowHelper.Tracker();
        }
    }

    @Override
    public void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        super.onDestroy();

        SelneTor.getInstance().publish();
        SelneTor.getInstance().pushSnapshot();
    }
}
