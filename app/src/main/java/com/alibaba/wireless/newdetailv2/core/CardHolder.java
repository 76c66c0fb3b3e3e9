/*
 * Builds one reusable detail-page card: a Weex2RecycleComponent view in a FrameLayout, with a
 * divider and a drag-down toast layered over it. The constructor builds this view tree once and
 * registers a render listener. bindComponent is then called for each data item. The first call
 * renders by URL, and later calls with a different data object push the data through a
 * newdetailcallback event. Every bind also resizes the Weex view, toggles the divider, updates
 * tracking and may show the toast; onLeave reports the card as hidden and hides the toast.
 */
package com.alibaba.wireless.newdetailv2.core;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.flipper.model.FlipperComponentData;
import com.alibaba.wireless.newdetail.widget.CrossScreenDividerView;
import com.alibaba.wireless.newdetail.widget.NewDetailDragDownToast;
import com.alibaba.wireless.newdetailv2.NewDetailV2Activity;
import com.alibaba.wireless.util.DensityUtil2;
import com.taobao.android.weex_framework.IMUSRenderListener;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSInstance;

import java.util.HashMap;
import java.util.HashSet;

import json.JsonPaths;
import app.layout2.LayoutSizes;
import app.layout2.LayoutSizes.ItemSizer;
import app.layout2.MuteStateStore;
import logging.AppLog;
import app.monitor7.DetailPageTracker;
import app.weex2.Weex2RecycleComponent;

public final class CardHolder {

    public final NewDetailV2Activity activity;
    /**
     * Fixed for the holder's life; it picks the initial Weex height, whether the divider is ever
     * attached, and forces full content height in every bind.
     */
    public final boolean crossScreen;
    public final Weex2RecycleComponent wxInstance;
    public final FrameLayout container;
    public final NewDetailDragDownToast dragDownToast;
    public final CrossScreenDividerView dividerView;
    /**
     * Null until the first bindComponent; onRenderSuccess and onLeave dereference it.
     */
    public FlipperComponentData currentData;
    public String offerId;
    /**
     * True only until the first bindComponent, which decides between a full renderByUrl and a
     * data-refresh event.
     */
    public boolean firstRender = true;

    /**
     * Only onLeave reads and resets this, sending the hidden exposure status once per true value.
     */
    public boolean exposed = false;
    public final DetailPageTracker trackManager;

    // 记录已经弹出过下滑Toast的详情页，一个详情页只弹一次，下滑上来又下滑不要重复出
    public final static HashSet<Integer> shownToastKeys = new HashSet<>();

    public CardHolder(NewDetailV2Activity activity, boolean crossScreen) {
        this.activity = activity;
        this.crossScreen = crossScreen;

        // The initial height matches what bindComponent later sets: content height for
        // cross-screen cards, visible height otherwise.
        HashMap<String, String> options = new HashMap<>();
        ItemSizer sizer = LayoutSizes.sizer;
        options.put(
                "height",
                String.valueOf(crossScreen ? sizer.getContentHeight(activity) : sizer.getVisibleHeight(activity))
        );
        options.put("wxRenderMode", "texture");
        options.put("wx_opaque", activity.isCardOpaque() ? "1" : "0");

        wxInstance = new Weex2RecycleComponent(activity, options);
        wxInstance.setRenderListener(new IMUSRenderListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onRenderSuccess(MUSInstance musInstance) {
                // Each callback first asks InstrumentAPI.support whether $surgeonFlag handles its
                // key; if so, the call is handed to surgeon$dispatch, and in onRenderSuccess and
                // onFatalException the default body below is skipped.
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "3")) {
                    surgeon.surgeon$dispatch("3", new Object[]{this, musInstance});
                    return;
                }
                // Reads currentData, which bindComponent assigns right after starting the render,
                // so only the card bound at index 0 hides the page loading view.
                if (currentData.getIndex() == 0) {
                    activity.hideLoading();
                }
            }

            @Override
            public void onRenderFailed(MUSInstance musInstance, int errorCode, String errorMsg, boolean fromRefresh) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "4")) {
                    surgeon.surgeon$dispatch("4", new Object[]{this, musInstance, errorCode, errorMsg, fromRefresh});
                }
            }

            @Override
            public void onPrepareSuccess(MUSInstance musInstance) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this, musInstance});
                }
            }

            @Override
            public void onRefreshSuccess(MUSInstance musInstance) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "5")) {
                    surgeon.surgeon$dispatch("5", new Object[]{this, musInstance});
                }
            }

            @Override
            public void onRefreshFailed(MUSInstance musInstance, int errorCode, String errorMsg, boolean fromRefresh) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "6")) {
                    surgeon.surgeon$dispatch("6", new Object[]{this, musInstance, errorCode, errorMsg, fromRefresh});
                }
            }

            @Override
            public void onForeground(MUSInstance musInstance) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, musInstance});
                }
            }

            @Override
            public void onJSException(MUSInstance musInstance, int errorCode, String errorMsg) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "7")) {
                    surgeon.surgeon$dispatch("7", new Object[]{this, musInstance, errorCode, errorMsg});
                }
            }

            @Override
            public void onFatalException(MUSInstance musInstance, int errorCode, String errorMsg) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "8")) {
                    surgeon.surgeon$dispatch("8", new Object[]{this, musInstance, errorCode, errorMsg});
                    return;
                }
                // A fatal Weex error abandons this page through the activity instead of showing a
                // broken card.
                activity.gotoODAndFinish();
            }

            @Override
            public void onDestroyed(MUSDKInstance musdkInstance) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "9")) {
                    surgeon.surgeon$dispatch("9", new Object[]{this, musdkInstance});
                }
            }
        });

        container = new FrameLayout(activity);
        container.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        container.addView(wxInstance.createView());

        // 分割线
        CrossScreenDividerView dividerView = new CrossScreenDividerView(activity);
        dividerView.setArcRadius(DensityUtil2.dp2px(8.0F));
        dividerView.setFillColor(0xff000000);
        int dividerHeight = DensityUtil2.dp2px(25.0F);
        FrameLayout.LayoutParams dividerLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, dividerHeight);
        dividerLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        // Bottom gravity plus this margin centers the divider on the boundary of the visible area.
        // For example, with content 2000 px, visible 1700 px and a 75 px divider, 75 / 2 truncates
        // to 37 and the margin is 300 - 37 = 263.
        dividerLayoutParams.bottomMargin = sizer.getContentHeight(activity) - sizer.getVisibleHeight(activity)
                - dividerHeight / 2;
        dividerView.setLayoutParams(dividerLayoutParams);
        this.dividerView = dividerView;
        // Cross-screen cards never attach the divider, so bindComponent's visibility changes on it
        // then touch a detached view.
        if (!crossScreen) {
            container.addView(dividerView);
        }

        // 各种埋点
        trackManager = new DetailPageTracker(activity);

        // 下滑Toast
        dragDownToast = new NewDetailDragDownToast(activity);
        // The toast area covers the strip between visible and content height, anchored to the top.
        // It starts GONE and is added last so it draws above the Weex view and divider.
        FrameLayout.LayoutParams dragDownToastLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, sizer.getContentHeight(activity) - sizer.getVisibleHeight(activity));
        dragDownToastLayoutParams.gravity = Gravity.TOP;
        dragDownToast.setVisibility(View.GONE);

        container.addView(dragDownToast, dragDownToastLayoutParams);
    }

    @SuppressLint("RestrictedApi")
    public final void bindComponent(FlipperComponentData data) {
        // String.valueOf turns a missing path into the text "null", so offerId is never a null
        // reference after a bind.
        offerId = String.valueOf(JsonPaths.getByPath(data.getComponentData(), "offerItem.0.offerId"));

        data.getComponentData().put("ab_version", "v2");
        if (data.getIndex() == 0) {
            // Only the first card gets the shared mute state injected into its data before
            // rendering or refreshing.
            data.getComponentData().put("muted", MuteStateStore.isMuted());
        }

        if (firstRender) {
            wxInstance.renderByUrl(data.getRenderUrl(), data.getComponentData(), null);
            AppLog.logDebug("NDV2", "卡片更新数据(首次), index: " + data.getIndex() + " offerId: "
                    + String.valueOf(offerId));
        } else {
            // Identity comparison: rebinding the same object sends no event, but sizing, tracking
            // and the toast check below still run.
            if (data != currentData) {
                JSONObject msg = new JSONObject();
                msg.put("detailDataRefresh", data.getComponentData());
                wxInstance.dispatchEvent(2, "newdetailcallback", msg);
                AppLog.logDebug("NDV2", "卡片更新数据(非首次), index: " + data.getIndex() + " offerId: "
                        + String.valueOf(offerId));
            }
        }
        currentData = data;
        firstRender = false;

        ItemSizer sizer = LayoutSizes.sizer;
        // An index that the sizer rejects is treated like cross-screen: full content height and no
        // divider.
        if (crossScreen || !sizer.isValidIndex(activity, data.getIndex())) {
            wxInstance.updateWXViewSize(0, sizer.getContentHeight(activity));
            dividerView.setVisibility(View.GONE);
        } else {
            wxInstance.updateWXViewSize(0, sizer.getVisibleHeight(activity));
            dividerView.setVisibility(View.VISIBLE);
        }

        // 各种埋点
        JSONObject trackInfo = data.getComponentData().getJSONObject("trackInfo");
        trackManager.setTrackInfo(data.getIndex(), offerId, trackInfo);

        // 下滑来源
        Object intentionValue = JsonPaths.getByPath(currentData.getComponentData(), "offerItem.0.intention");
        // A missing intention stays null so the TextUtils.isEmpty check below rejects it; a
        // missing icon becomes an empty string instead.
        String intention = intentionValue == null ? null : String.valueOf(intentionValue);
        Object intentionIconValue = JsonPaths.getByPath(currentData.getComponentData(), "offerItem.0.intentionIcon");
        String intentionIcon = intentionIconValue == null ? "" : String.valueOf(intentionIconValue);
        // A missing intentionDur becomes the text "null", which makes parseLong throw. The
        // exception is logged and the duration stays 0, so no toast is shown.
        String intentionDurStr = String.valueOf(
                JsonPaths.getByPath(currentData.getComponentData(), "offerItem.0.intentionDur"));
        long intentionDur = 0;
        try {
            intentionDur = Long.parseLong(intentionDurStr);
        } catch (NumberFormatException e) {
            AppLog.errorText("NDV2", "parse intentionDur failed: " + e);
        }
        if (!TextUtils.isEmpty(intention) && intentionDur > 0) {
            // The key is the activity's hashCode, so every holder in one activity shares a single
            // toast. Nothing here removes entries from the static set.
            int activityId = activity.hashCode();
            if (shownToastKeys.contains(activityId)) {
                AppLog.logDebug("NDV2", "tryShowDragDownToast: repeat toast");
            } else {
                // Shifts the toast down by 17% of the content height, e.g. 2000 px gives 340.0 px.
                float toastTranslationY = ((float) sizer.getContentHeight(activity)) * 0.17f;
                dragDownToast.setTranslationY(toastTranslationY);
                NewDetailDragDownToast.ToastInfo toastInfo = new NewDetailDragDownToast.ToastInfo(intentionIcon,
                        intention, intentionDur);
                dragDownToast.showToast(toastInfo);
                shownToastKeys.add(activityId);
            }
        } else {
            AppLog.logDebug("NDV2", "tryShowDragDownToast: invalid params");
        }
    }

    @SuppressLint("RestrictedApi")
    public final void onLeave() {
        // Resetting exposed first makes repeated onLeave calls send the hidden status only once
        // until it is set true again.
        if (exposed) {
            exposed = false;
            JSONObject msg = new JSONObject();
            JSONObject exposureStatus = new JSONObject();
            exposureStatus.put("show", false);
            msg.put("exposureStatus", exposureStatus);
            wxInstance.dispatchEvent(2, "newdetailcallback", msg);
            AppLog.logDebug("NDV2", "卡片leave, index: " + currentData.getIndex() + " offerId: " + offerId);
        }
        if (dragDownToast != null) {
            dragDownToast.hideToast();
        }
    }
}
