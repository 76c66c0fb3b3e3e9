/*
 * Base for launch proxy pages that decides whether to run the subclass's normal start or hand
 * navigation to FlowRouter. onCreate caches TelmeLin and FlowService and pre-navigates the intent;
 * checkAction reads the activity's intent, reports launch steps, then either calls onNormalStart
 * or starts a flow. On a cold normal start the clipboard is read and clipBoardHandle picks a clip
 * flow or a reappear flow. onNewIntent marks the boot warm and fills missing ValriLor globals.
 */
package com.alibaba.wireless.launch.home;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.flow.FlowService;
import com.alibaba.wireless.valrilor.FlowContext;
import com.alibaba.wireless.valrilor.ValriLor;
import com.alibaba.wireless.valrilor.TelmeLin;
import com.alibaba.wireless.valrilor.FlowRouter;
import com.alibaba.wireless.valrilor.clip.IClipBoardChecker;
import com.alibaba.wireless.valrilor.selnetor.SelneTorImp;
import com.alibaba.wireless.valrilor.log.AliTraceLogger;
import com.alibaba.wireless.valrilor.util.ClipBoardUtil;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.application.common.ApmManager;

public abstract class FlowOpenProxyPage {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Set in onCreate, or in onNewIntent when missing; checkAction and clipBoardHandle use it
     * without a null check, and mFlowService is set only in onCreate.
     */
    private TelmeLin mTelmeLin;
    private FlowService mFlowService;

    public void onCreate(Intent intent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, intent});
            return;
        }

        mTelmeLin = TelmeLin.getInstance();
        mFlowService = (FlowService) ServiceManager.get(FlowService.class);

        FlowRouter.getInstance().preNavigateRequest(intent);
    }

    public void onNewIntent() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }

        if (mTelmeLin == null) {
            mTelmeLin = TelmeLin.getInstance();
        }
        mTelmeLin.setColdBoot(false);
        if (null == ValriLor.application) {
            ValriLor.application = AppUtil.getApplication();
        }
        if (null == ValriLor.logger) {
            ValriLor.logger = new AliTraceLogger();
        }
    }

    /**
     * Reads ValriLor.logger without a null check; onNewIntent is where this class fills it when
     * missing.
     */
    protected void checkAction(final Activity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, activity});
            return;
        }

        Intent intent = activity.getIntent();
        if (null != intent) {
            // A deep link is an intent with ACTION_VIEW; a missing needShowPrivacy extra counts as
            // false.
            mTelmeLin.setDeepLink(Intent.ACTION_VIEW.equals(intent.getAction()));
            mTelmeLin.setNeedShowPrivacy(intent.getBooleanExtra("needShowPrivacy", false));
            SelneTorImp.getInstance().step("DeepLink", "isDeepLink = " + mTelmeLin.isDeepLink());
            if (mTelmeLin.isDeepLink()) {
                ValriLor.logger.onCallingUpApplication();
            }
            ValriLor.logger.onDeviceRegister();
            mTelmeLin.onAppLaunchEnd();
            mTelmeLin.onAppParseStart();
            // A null context falls to the else branch and is handled like a flow, not a normal
            // start.
            FlowContext context = FlowRouter.getInstance().buildLinkFlowContext(activity);
            if (context != null && !context.isFlow()) {
                ValriLor.logger.onAppFirstPage(intent, "normal");
                onNotFlow();
                ValriLor.logger.onAppNormalStart(context);
                SelneTorImp.getInstance().finish(2002, "isDeepLink = " + mTelmeLin.isDeepLink());
                // Only a cold boot reads the clipboard; the text arrives in the callback, which
                // passes it to clipBoardHandle.
                if (mTelmeLin.isColdBoot()) {
                    // 读取剪贴板
                    mTelmeLin.trackAppClioBoardStart();
                    ClipBoardUtil.getClipData(activity, new ClipBoardUtil.GetClipCallback() {
                        private static transient ISurgeon $surgeonFlag;

                        @Override
                        public void execute(String clipString) {
                            ISurgeon surgeon1 = $surgeonFlag;
                            if (InstrumentAPI.support(surgeon1, "1")) {
                                surgeon1.surgeon$dispatch("1", new Object[]{this, clipString});
                                return;
                            }

                            clipBoardHandle(activity, clipString);
                        }
                    });
                }
            } else {
                mTelmeLin.onAppParseEnd();
                // The task markers are reported in this fixed order; normal start also runs first
                // when going back home or on a new flow, and startFlow runs in every case here.
                if (ValriLor.isIsNavInLauncher()) {
                    // flowGateTask
                    flowGateInitTask();

                    // navTask
                    mTelmeLin.onTaskNavStart();
                    mTelmeLin.onTaskUTStart();
                    mTelmeLin.onTaskWeexStart();
                    mTelmeLin.onTaskHudongStart();
                    mTelmeLin.onTaskEnd();
                    mTelmeLin.onAppNavStart();

                    if (ValriLor.isBackToHome() || mFlowService.isNewFlow()) {
                        onNormalStart();
                    }
                    FlowRouter.getInstance().startFlow(activity);
                } else {
                    onNormalStart();
                    SelneTorImp.getInstance().finish(4004, "");
                }
                if (mTelmeLin.isDeepLink()) {
                    // A missing launchType preference defaults to COLD, so device info is reported
                    // unless another launch type was stored.
                    String launcherType = ApmManager.getAppPreferences().getString("launchType", "COLD");
                    if (!TextUtils.isEmpty(launcherType) && "COLD".equals(launcherType)) {
                        FlowRouter.getInstance().reportDeviceInfo();
                    }
                }

            }
        }
    }

    /**
     * Default non-flow handling just runs the subclass's normal start.
     */
    protected void onNotFlow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }

        onNormalStart();
    }

    private void clipBoardHandle(Activity activity, String clipString) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, activity, clipString});
            return;
        }

        // isFirstInstall is compared with the string "true". Then a clip the checker turns into a
        // non-empty URL clears the clipboard and starts a clip flow, ending here; an empty result
        // logs the empty clip and falls through, and a null checker falls through silently.
        if (("true").equals(mTelmeLin.isFirstInstall())) {//首次安装或者卸载
            if (!TextUtils.isEmpty(clipString)) {
                ValriLor.logger.onAppFirstOpenClip(clipString);
                // 平台测技术识别，进行平台化链接识别，识别通过则清空剪贴板
                IClipBoardChecker clipBoardChecker = FlowRouter.getInstance().getClipChecker();
                if (clipBoardChecker != null) {
                    clipString = clipBoardChecker.checkUrl(clipString);
                    if (!TextUtils.isEmpty(clipString)) {
                        ClipBoardUtil.setClipString("");
                        FlowRouter.getInstance().startClipFlow(clipString);
                        return;
                    }

                    ValriLor.logger.onAppFirstOpenClipEmpty();
                }
            } else {
                ValriLor.logger.onAppFirstOpenClipEmpty();
            }
        }

        // isUrl is true when the clip is not share content: nav start is marked and the reappear
        // flow starts; otherwise a reappear event with false is sent.
        boolean isUrl = !ClipBoardUtil.isShareContentInClip(clipString);
        mTelmeLin.trackAppClioBoardEnd(isUrl);
        if (isUrl) {
            mTelmeLin.onAppNavStart();
            FlowRouter.getInstance().startReappearFlow(activity);
        } else {
            FlowRouter.getInstance().sendReappearEventBus(false);
        }
    }

    protected void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }

        SelneTorImp.getInstance().publish();
        SelneTorImp.getInstance().pushSnapshot();
    }

    /**
     * Has no work beyond the dispatch check; a subclass can override it to run gate setup before
     * the navigation markers.
     */
    protected void flowGateInitTask() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
        }
    }

    abstract protected void onNormalStart();
}
