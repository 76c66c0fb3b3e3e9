package com.alibaba.wireless.valrilor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.valrilor.clip.AliClipBoardChecker;
import com.alibaba.wireless.valrilor.clip.IClipBoardChecker;
import com.alibaba.wireless.valrilor.event.GateWayReappearEvent;
import com.alibaba.wireless.valrilor.nav.ClipFlowNav;
import com.alibaba.wireless.valrilor.nav.INav;
import com.alibaba.wireless.valrilor.nav.INavCallBack;
import com.alibaba.wireless.valrilor.nav.LinkFlowNav;
import com.alibaba.wireless.valrilor.nav.LinkRedirectNav;
import com.alibaba.wireless.valrilor.parser.AliFlowUrlParser;
import com.alibaba.wireless.valrilor.parser.IFlowUrlParser;
import com.alibaba.wireless.valrilor.req.RequestService;
import com.alibaba.wireless.valrilor.util.ClipBoardUtil;
import com.alibaba.wireless.valrilor.util.FirstBehaviorChecker;
import com.alibaba.wireless.valrilor.util.SourceFinder;

import de.greenrobot.event.EventBus;

/**
 * 流程管理器
 */
public class FlowRouter {

    private FlowContext mFlowContext;

    private static FlowRouter INSTANCE;

    private IFlowUrlParser mFlowUrlParser;

    private IClipBoardChecker mClipChecker;

    private FlowRouter() {

    }

    /**
     * Double-checked lazy singleton. INSTANCE is not volatile.
     */
    public static FlowRouter getInstance() {
        if (INSTANCE == null) {
            synchronized (FlowRouter.class) {
                if (INSTANCE == null) {
                    INSTANCE = new FlowRouter();
                }
            }
        }
        return INSTANCE;
    }

    void setFlowUrlParser(IFlowUrlParser flowUrlParser) {
        if (flowUrlParser == null)
            flowUrlParser = new AliFlowUrlParser();
        this.mFlowUrlParser = flowUrlParser;
    }
    
    void setClipChecker(IClipBoardChecker clipChecker) {
        if (clipChecker == null)
            clipChecker = new AliClipBoardChecker();
		this.mClipChecker = clipChecker;
    }

    /**
     * Replaces any earlier context on each call. startFlow later uses whichever context was built
     * last.
     */
    FlowContext buildFlowContext(Activity activity) {
        mFlowContext = new FlowContext();
        mFlowContext.setFlowType(FlowContext.FLOW_NORMAL);
        // The clipboard is consulted only on first install. Every other start falls through to the
        // incoming link.
        if (FirstBehaviorChecker.isFirstInstall()) {
            ValriLor.logger.onAppFirstOpen();
            mFlowContext.setNewInstall(true);
            String clipUrl = ClipBoardUtil.getClipString();
            if (TextUtils.isEmpty(clipUrl)) {
                return buildLinkFlowContext(activity);
            } else {
				// The clipboard is cleared before the check, so the same URL is never reused on a
				// later first-open pass, even when it is rejected.
				ClipBoardUtil.setClipString("");
                ValriLor.logger.onAppFirstOpenClip(clipUrl);
                // With no checker set, any non-empty clipboard text is taken as the flow URL.
                if(mClipChecker != null){
                	clipUrl = mClipChecker.checkUrl(clipUrl);
                }
                if (TextUtils.isEmpty(clipUrl)) {
                    return buildLinkFlowContext(activity);
                } else {
                    mFlowContext.setClipUrl(clipUrl);
                    mFlowContext.setFlowType(FlowContext.FLOW_NORMAL_CLIP);
                }
            }
        } else {
            return buildLinkFlowContext(activity);
        }
        return mFlowContext;
    }
    
    /**
     * Returns the bare context, with no url, when there is no activity, intent or data URI.
     * isFlow() is then false unless a clipUrl is set. Called on its own (not through
     * buildFlowContext), it starts a new context.
     */
    public FlowContext buildLinkFlowContext(Activity activity) {
        if (mFlowContext == null) {
            mFlowContext = new FlowContext();
            mFlowContext.setFlowType(FlowContext.FLOW_NORMAL);
        }
        if (activity == null) {
            return mFlowContext;
        }
        Intent intent = activity.getIntent();
        if (intent == null) {
            return mFlowContext;
        }
        String linkUrl = intent.getDataString();
        if (TextUtils.isEmpty(linkUrl)) {
            return mFlowContext;
        }
        mFlowContext.setLinkUrl(linkUrl);
        Uri linkUri = Uri.parse(linkUrl);
        String scehme = linkUri.getScheme();
        mFlowContext.setScehme(scehme);
        String host = linkUri.getHost();
        mFlowContext.setHost(host);
        String sourcePackage = SourceFinder.findSourceApplicationPackage(activity);
        mFlowContext.setSourcePackage(sourcePackage);
        // Set to false even on first install, so a link start is routed as a link flow by
        // startFlow.
        mFlowContext.setNewInstall(false);
        ValriLor.logger.onCallingUpApplicationByLink(mFlowContext);
        // Without a parser, the raw link URL is used as the flow URL unchanged.
        String parsedUrl = linkUrl;
        if (this.mFlowUrlParser != null) {
            parsedUrl = this.mFlowUrlParser.parseLinkUrl(linkUri, mFlowContext);
        }
        if (TextUtils.isEmpty(parsedUrl)) {
            return mFlowContext;
        } else {
            mFlowContext.setUrl(parsedUrl);
            // Query parameters are read from the parsed URL, not from the original link.
            linkUri = Uri.parse(parsedUrl);
            String backUrl = linkUri.getQueryParameter(FlowContext.FLOW_KEY_BACK_URL);
            if (TextUtils.isEmpty(backUrl)) {
                // Falls back to "backurl" so that a lower-case key is also accepted.
                backUrl = linkUri.getQueryParameter(FlowContext.FLOW_KEY_BACK_URL.toLowerCase());
            }
            mFlowContext.setBackUrl(backUrl);
            String biz = linkUri.getQueryParameter(FlowContext.FLOW_KEY_BIZ);
            mFlowContext.setBiz(biz);
            String source = linkUri.getQueryParameter(FlowContext.FLOW_KEY_SOURCE);
            mFlowContext.setSource(source);
            ValriLor.logger.onParsingLink(mFlowContext);
            return mFlowContext;
        }
    }

    /**
     * Does nothing when no context has been built or it has already been consumed.
     */
    public void startFlow(final Activity context) {
        if (mFlowContext == null || context == null) {
            return;
        }
        INavCallBack callBack = new INavCallBack() {

            @Override
            public void after() {
                // Clearing the context in after() stops a second startFlow from navigating twice,
                // and the launching Activity is then finished.
                FlowRouter.this.mFlowContext = null;
                ValriLor.logger.setTodayFirstOpen(false);
                context.finish();
            }
        };
        // A new install always takes the clipboard path, even if needRedirect is set.
        if (mFlowContext.isNewInstall()) {
            INav nav = new ClipFlowNav();
            nav.onNav(mFlowContext, callBack);
        } else {
            if (mFlowContext.isNeedRedirect()) {
                INav nav = new LinkRedirectNav();
                nav.onNav(mFlowContext, callBack);
            } else {
                INav nav = new LinkFlowNav();
                nav.onNav(mFlowContext, callBack);
            }
        }
    }

    /** The checker that clipboard text is passed through, or null when none is set. */
    public IClipBoardChecker getClipChecker() {
        return mClipChecker;
    }

    /**
     * An incoming link is announced to the traffic gateway before the start goes on (the
     * navigate request that the tree's flow, app.telmelin.ValriLor, sends for awake links); an
     * intent without a link does nothing.
     */
    public void preNavigateRequest(Intent intent) {
        if (intent == null) {
            return;
        }
        app.telmelin.ValriLor.getInstance().handleAwakeIntent(intent);
    }

    /** Registers this device with the flow gateway (a deep-link cold start). */
    public void reportDeviceInfo() {
        RequestService.registerDevice();
    }

    /**
     * A flow from a link found on the clipboard at first install: opens it as startFlow does for a
     * new install, and the context is consumed.
     */
    public void startClipFlow(String clipUrl) {
        mFlowContext = new FlowContext();
        mFlowContext.setNewInstall(true);
        mFlowContext.setClipUrl(clipUrl);
        mFlowContext.setFlowType(FlowContext.FLOW_NORMAL_CLIP);
        new ClipFlowNav().onNav(mFlowContext, new INavCallBack() {

            @Override
            public void after() {
                FlowRouter.this.mFlowContext = null;
                ValriLor.logger.setTodayFirstOpen(false);
            }
        });
    }

    /**
     * A start with a link on the clipboard asks the traffic gateway where to go (the tree's
     * reappear flow, built from the activity's intent); the gateway's answer posts the reappear
     * status and navigates.
     */
    public void startReappearFlow(Activity activity) {
        app.telmelin.ValriLor flow = app.telmelin.ValriLor.getInstance();
        flow.initFlow(activity);
        flow.navigateReappear(activity);
    }

    /** Tells the pages waiting on it whether this start reappears through the gateway. */
    public void sendReappearEventBus(boolean isReappear) {
        EventBus.getDefault().post(new GateWayReappearEvent(isReappear));
    }
}
