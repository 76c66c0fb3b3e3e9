/*
 * Opens a URL from a template event, then passes the bound data to ClickHelper.p4pClick. When the
 * user context is a DinamicContext, the URL from args[0] may gain an spm query parameter, built
 * from the attached component's spmc with its last segment replaced by args[1]. URLs on one video
 * host are wrapped in a player page. URLs carrying transAnimation=zoom open with a shared-element
 * transition when an experiment switch and the device level allow it. Static fields cache the
 * switch and device level across all instances, and sCanShowOverlay, while false, stops the
 * handler before it does anything.
 */
package com.alibaba.wireless.roc.pelrito.eventhandler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Window;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.common.ViewSnapshot;
import com.alibaba.wireless.roc.component.ComponentContext;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.roc.track.ClickHelper;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.application.common.a_2;

import app.nav2.NavRouter;
import abtest2.DefaultVariationGroup;
import abtest2.ExperimentManager2;
import abtest2.VariationReader;

import java.util.Set;

public class DXOpen_urlEventHandler extends DXAbsEventHandler {

    public static final long DX_EVENT_OPEN_URL = 5291123183607710316L;

    /**
     * Public switch; while it is false, handleEvent returns before navigating or reporting.
     */
    public static boolean sCanShowOverlay = true;

    /**
     * Static hook checked at the top of each method; when InstrumentAPI reports support for that
     * method's key, the call is forwarded to the hook and the body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * 动画开关
     * -1=未读取
     * 0=关闭
     * 1=打开
     * 使用方式：getTransAnimationEnable()
     */
    private static int transAnimationEnable = -1;
    /**
     * Cached device level; Integer.MAX_VALUE means it has not been read yet, and only level 0
     * allows the transition.
     */
    private static int deviceLevel = Integer.MAX_VALUE;

    /**
     * Returns spmc unchanged unless both parts are non-empty. Otherwise its last dot segment is
     * replaced by spmd, so a.b.c.d with spmd x gives a.b.c.x.
     */
    private String appendSpmD(String spmc, String spmd) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this, spmc, spmd});
        }
        if (!TextUtils.isEmpty(spmc) && !TextUtils.isEmpty(spmd)) {
            return appendSpmD(spmc.split("\\."), "", spmd);
        }
        return spmc;

    }

    /**
     * Resolves the page context from either a component context or a page context; any other
     * context, or a component context without a page, yields null.
     */
    private PageContext getActivityContext(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (PageContext) surgeon.surgeon$dispatch("6", new Object[]{this, context});
        }
        if (context instanceof ComponentContext) {
            PageContext activityContext = ((ComponentContext) context).getPageContext();
            if (activityContext != null) {
                return activityContext;
            }
        } else if (context instanceof PageContext) {
            PageContext activityContext = (PageContext) context;
            if (activityContext != null) {
                return activityContext;
            }
        }
        return null;
    }

    /**
     * 获取动画开关
     */
    private void getTransAnimationEnable() {
        // Reads the experiment flag while the cached value is still -1. It registers a variation
        // group, reads its true_or_false flag and stores 1 or 0. If no group comes back, the value
        // stays -1 and the read is tried again on the next call.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        if (transAnimationEnable == -1) {
            String moduleName = "AB_";
            String experimentCode = "202311271702_4797";
            DefaultVariationGroup variationGroup = new DefaultVariationGroup(moduleName, experimentCode);
            ExperimentManager2.put(variationGroup);

            VariationReader defaultVariationGroup = (DefaultVariationGroup) ExperimentManager2.get(moduleName, experimentCode);
            if (defaultVariationGroup != null) {
                transAnimationEnable = defaultVariationGroup.getBoolean("true_or_false") ? 1 : 0;
            }
        }
    }

    //增加spmd 支持
    public String appendUriQuery(String url, String spmd) {
        // Sets the spm query parameter to the given value. It is appended when absent; otherwise
        // the query is rebuilt in the original name order with spm replaced, so ?a=1&spm=old with
        // x gives ?a=1&spm=x.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this, url, spmd});
        }
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(spmd)) {
            return url;
        }
        Uri originUri = Uri.parse(url);
        Uri finalUri;
        String param = "spm";
        if (originUri.getQueryParameter(param) == null) {
            finalUri = originUri.buildUpon().appendQueryParameter(param, spmd).build();
        } else {
            Set<String> names = originUri.getQueryParameterNames();
            Uri.Builder newUri = originUri.buildUpon().clearQuery();
            for (String s : names) {
                if (param.equals(s)) {
                    String value = spmd;
                    newUri.appendQueryParameter(s, value);
                } else {
                    newUri.appendQueryParameter(s, originUri.getQueryParameter(s));
                }
            }
            finalUri = newUri.build();
        }
        return finalUri.toString();
    }

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] args, DXRuntimeContext dxRuntimeContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, dxEvent, args, dxRuntimeContext});
            return;
        }
        if (args == null) {
            return;
        }

        if (!sCanShowOverlay) {
            return;
        }
        if (dxRuntimeContext == null) {
            return;
        }

        Uri uri;
        String url = "";
        String spmc = "";
        String spmd = "";

        // Only a DinamicContext user context gets spm handling and the transition path; any other
        // context navigates straight to args[0].
        if (dxRuntimeContext.getDxUserContext() instanceof DinamicContext) {
            DinamicContext dinamicContext = (DinamicContext) dxRuntimeContext.getDxUserContext();

            if (args.length > 0) {
                if (args[0] != null) {
                    url = args[0].toString();
                }
                if (args.length > 1 && args[1] != null) {
                    spmd = args[1].toString();
                }
            }

            // append spmc
            if (dinamicContext != null) {
                String finalScSpmc = "";
                // The attached component's spmc is preferred over the wrapper component's own.
                RocUIComponent uiComponent = dinamicContext.getUiComponent();
                if (uiComponent != null && uiComponent.getAttachedUIComponent() != null) {
                    uiComponent = uiComponent.getAttachedUIComponent();
                }

                // A URL that already contains spm anywhere gets no spmc, so an existing spm value
                // is left as it is.
                if (uiComponent != null
                        && uiComponent.mRocComponent != null
                        && !url.contains("spm")
                ) {
                    finalScSpmc = uiComponent.mRocComponent.getSpmc();
                }
                spmc = finalScSpmc;
            }

            // 参数、spmc 拼接
            if (!TextUtils.isEmpty(spmc)) {
                // spmc is rewritten only when spmd also exists; with spmc alone, spmc itself
                // becomes the spm value.
                if (!TextUtils.isEmpty(spmd)) {
                    spmc = appendSpmD(spmc, spmd);
                }
            }
            // Only hierarchical URIs can carry a query string, so other URIs are left untouched.
            if (!TextUtils.isEmpty(spmc) && Uri.parse(url).isHierarchical()) {
                url = appendUriQuery(url, spmc);
            }

            try {
                uri = Uri.parse(url);
                // URLs on this host are wrapped in a player page, with the original URL encoded
                // as the videoUrl value.
                if ("video-cdn.example".equals(uri.getHost())) {
                    String videoUrl = "http://video-player.example/index.html?videoUrl="
                            + Uri.encode(url);
                    uri = Uri.parse(videoUrl);
                    NavRouter.create(null).navigate(uri);
                } else if (!uri.isOpaque() && "zoom".equals(uri.getQueryParameter("transAnimation"))) {
                    //url带参数，有跳转动画，需要开关和设备等级都符合才允许变成共享元素切换跳转
                    FragmentActivity fromActivity = null;
                    // intent and fromActivity both stay non-null only when every transition check
                    // below passes; any failure resets them so that plain navigation runs instead.
                    Intent intent = null;
                    //动画逻辑
                    JSON data = null;
                    // The labelled block lets each failed check leave with break req and fall
                    // through to the snapshot and navigation below.
                    req:
                    {
                        //动画打开
                        getTransAnimationEnable();
                        if (transAnimationEnable == 1) {
                            //动画等级达成
                            if (deviceLevel == Integer.MAX_VALUE) {
                                // Read once through a_2.e() with a default of -1, which never
                                // equals 0, so a missing value disables the transition.
                                deviceLevel = a_2.e().getInt("deviceLevel", -1);
                            }
                            if (deviceLevel == 0) {
                                try {
                                    // Any missing link in this chain, such as a cleared fragment
                                    // reference, throws and abandons the transition.
                                    PageContext pageContext = getActivityContext(((DinamicContext) dxRuntimeContext.getDxUserContext()).getUiComponent().mContext);
                                    intent = new Intent();
                                    data = dxRuntimeContext.getData();
                                    fromActivity = pageContext.getFragmentWeakRef().get().getActivity();
                                } catch (Exception e) {
                                    break req;
                                }

                                try {
                                    //设置限制，这些条件都需要满足，否则放弃开启转场
                                    if (data == null || fromActivity == null || fromActivity.getWindow() == null
                                            || !fromActivity.getWindow().hasFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)) {
                                        intent = null;
                                        fromActivity = null;
                                        break req;
                                    }

                                    Pair[] pairList = new Pair[1];
                                    // The template's root view is the shared element, under the
                                    // transition name dxTransAnimation.
                                    pairList[0] = new Pair<>(dxRuntimeContext.getRootView(), "dxTransAnimation");
                                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(fromActivity, pairList);
                                    try {
                                        // The transition options bundle and the bound data as JSON
                                        // text travel in the intent to the target page.
                                        intent.putExtra("animationData", options.toBundle());
                                        intent.putExtra("dxData", data.toString());
                                    } catch (Exception e) {
                                        //附加数据失败时仍使用该intent跳转
                                    }
                                } catch (Exception e) {
                                    intent = null;
                                    fromActivity = null;
                                    break req;
                                }
                            }
                        }
                    }
                    // The snapshot is taken whether or not the transition was set up.
                    try {
                        //捕获下当前的fragment所在的view，用于切换动画
                        ViewSnapshot.captureView(dxRuntimeContext.getRootView());
                    } catch (Exception e) {
                        //允许少数情况下捕获失败
                        e.toString();
                    }

                    // With a prepared intent, navigation starts from the source activity so the
                    // transition can run; otherwise it is a plain navigation with no source
                    // activity.
                    if (intent != null && fromActivity != null) {
                        NavRouter.create(fromActivity).navigateWithIntent(uri, intent);
                    } else {
                        NavRouter.create(null).navigate(uri);
                    }

                } else {
                    NavRouter.create(null).navigate(uri);
                }
            } catch (Exception e) {
            }
        } else {
            if (args.length > 0) {
                Object obj = args[0];
                if (obj != null) {
                    url = obj.toString();
                }
            }

            try {
                uri = Uri.parse(url);
                NavRouter.create(null).navigate(uri);
            } catch (Exception e) {
            }
        }

        // 针对p4p上报，走了dx的模版的话就会上报
        if (dxRuntimeContext.getData() != null) {
            // Runs after every navigation path, including one whose navigation threw, as long as
            // bound data exists.
            ClickHelper.p4pClick(dxRuntimeContext.getData());
        }
    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, args, dxRuntimeContext});
            return;
        }
        super.prepareBindEventWithArgs(args, dxRuntimeContext);
    }

    /**
     * 用spmD替换最后一段，tempPreSpm非空时替换倒数第二段，再用"."拼接
     */
    private String appendSpmD(String[] preSpm09, String tempPreSpm, String spmD) {
        // Rebuilds a dotted spm from its segments: the last segment becomes spmD, and when
        // tempPreSpm is non-empty, the second-to-last becomes tempPreSpm. For a, b, c with
        // tempPreSpm y and spmD x, the result is a.y.x. Its only caller passes an empty
        // tempPreSpm.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this, preSpm09, tempPreSpm, spmD});
        }
        if (preSpm09 == null) {
            return "";
        }

        StringBuilder spmBuilder = new StringBuilder();
        for (int i = 0; i < preSpm09.length; i++) {
            if (i == preSpm09.length - 1 && !TextUtils.isEmpty(spmD)) {
                spmBuilder.append(spmD);
            } else if (i == preSpm09.length - 2 && !TextUtils.isEmpty(tempPreSpm)) {
                spmBuilder.append(tempPreSpm);
            } else {
                spmBuilder.append(preSpm09[i]);
            }

            // Dots go only between segments, never after the last one.
            if (i != preSpm09.length - 1) {
                spmBuilder.append(".");
            }

        }
        return spmBuilder.toString();
    }
}
