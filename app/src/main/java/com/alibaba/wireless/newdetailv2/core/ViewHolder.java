/*
 * Hosts one recommendation card: a Weex render component in a full-size FrameLayout, with a curved
 * divider and a hidden drag-down toast stacked above it. The constructor builds the component with
 * height and opacity options and wires render callbacks to the activity. update() must run before
 * the enter and leave calls, because they and onRenderSuccess read data. The first update renders
 * by URL, and later ones push new data to the card as an event. notifyEnter and notifyLeave send
 * show or hide events once per change of mVisible, and the toast appears at most once per activity
 * hash code across all holders.
 */
package com.alibaba.wireless.newdetailv2.core;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.flipper.model.FlipperComponentData;
import com.alibaba.wireless.flipper.utils.FastJsonUtil;
import com.alibaba.wireless.newdetail.track.NDOfferExposer;
import com.alibaba.wireless.newdetail.track.NDPageTrackHelper;
import com.alibaba.wireless.newdetail.widget.CrossScreenDividerView;
import com.alibaba.wireless.newdetail.widget.NewDetailDragDownToast;
import com.alibaba.wireless.newdetailv2.NewDetailV2Activity;
import com.alibaba.wireless.newdetailv2.utils.MuteState;
import com.alibaba.wireless.newdetailv2.utils.ScreenTool;
import com.alibaba.wireless.util.DisplayUtil;
import app.weex2.Weex2RecycleComponent;
import com.taobao.android.weex_framework.IMUSRenderListener;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSInstance;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class ViewHolder {
    /**
     * Static, so shared by every holder; it keeps the activity hash codes whose drag-down toast
     * has already been shown.
     */
    private static final Set<Integer> sToastRecordSet = new HashSet<>();

    private NewDetailV2Activity mContext;

    /**
     * When true, the card always uses the full-screen height and the divider is never added to the
     * container.
     */
    private boolean isLowDevice;
    public Weex2RecycleComponent component;
    public FlipperComponentData data;
    public String offerId;

    public ViewGroup container;

    private NDPageTrackHelper mPageTrackHelper;

    public CrossScreenDividerView mDividerView;

    /**
     * Stays true until the first update(), which picks renderByUrl over dispatchEvent.
     */
    private boolean firstRender = true;
    private NewDetailDragDownToast mToastView;
    /**
     * Guards the enter and leave events so each change of visibility is sent once.
     */
    private boolean mVisible = false;

    public ViewHolder(NewDetailV2Activity activity, boolean lowDevice) {
        this.mContext = activity;
        this.isLowDevice = lowDevice;
        Map<String, String> datas = new HashMap<>();
        // Low devices get the full-screen height, others the non-full-screen height.
        datas.put("height", String.valueOf(isLowDevice ? ScreenTool.Companion.getFullScreenHeight(activity) : ScreenTool.Companion.getNonFullScreenHeight(activity)));
        datas.put("wxRenderMode", "texture");
        datas.put("wx_opaque", activity.isCardOpaque() ? "1" : "0");

        this.component = new Weex2RecycleComponent(activity, datas);

        component.setRenderListener(new IMUSRenderListener() {
            @Override
            public void onPrepareSuccess(MUSInstance instance) {

            }

            @Override
            public void onRefreshSuccess(MUSInstance instance) {

            }

            @Override
            public void onRenderSuccess(MUSInstance instance) {
                // Uses data set by update(); only the card at index 0 hides the page loading.
                if (data.getIndex() == 0) {
                    activity.hideLoading();
                }
            }

            @Override
            public void onRefreshFailed(MUSInstance instance, int errCode, String errMsg, boolean isInSwitch) {

            }

            @Override
            public void onRenderFailed(MUSInstance instance, int errCode, String errMsg, boolean isInSwitch) {

            }

            @Override
            public void onForeground(MUSInstance instance) {

            }

            @Override
            public void onJSException(MUSInstance instance, int errCode, String errMsg) {

            }

            @Override
            public void onFatalException(MUSInstance instance, int errCode, String errMsg) {
                // A fatal exception leaves this page through gotoODAndFinish.
                activity.gotoODAndFinish();
            }

            @Override
            public void onDestroyed(MUSDKInstance instance) {

            }
        });

        this.container = new FrameLayout(mContext);
        this.container.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        ));


        // Order matters: FrameLayout draws later children on top, so the divider covers the card
        // and the toast covers both.
        this.container.addView(this.component.createView());
        // Created even on low devices, so update() can set its visibility without a null check.
        mDividerView = generateDividerView();
        if (!lowDevice) {
            this.container.addView(mDividerView);
        }
        this.mPageTrackHelper = new NDPageTrackHelper(mContext, "newDetail_recomment");
        this.mToastView = new NewDetailDragDownToast(activity);
        // The toast band fills the gap between the two heights, for example 2000 - 1700 = 300 px,
        // pinned to the top.
        int height = ScreenTool.Companion.getFullScreenHeight(activity) - ScreenTool.Companion.getNonFullScreenHeight(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                height
        );
        params.gravity = Gravity.TOP;
        mToastView.setVisibility(View.GONE);
        container.addView(mToastView, params);
    }

    public void update(FlipperComponentData componentData) {
        // Reads the first offerItem; a missing value becomes the string "null".
        offerId = String.valueOf(FastJsonUtil.getValueByKeyPath(componentData.getComponentData(), "offerItem.0.offerId"));
        // Writes into the caller's JSON object, so the flag travels with the data to the card.
        componentData.getComponentData().put("ab_version", "v2");

        if (componentData.getIndex() == 0) {
            // Only the first card carries the mute flag in its initial data; later cards get it
            // through notifyEnter.
            componentData.getComponentData().put("muted", MuteState.getMuteState());
        }

        if (firstRender) {
            component.renderByUrl(componentData.getRenderUrl(), componentData.getComponentData(), null);

            com.alibaba.wireless.core.util.Log.d("NDV2", "卡片更新数据(首次), index: " + componentData.getIndex() + " offerId: " + offerId);
        } else if (componentData != data) {
            JSONObject paramBase = new JSONObject();
            paramBase.put("detailDataRefresh", componentData.getComponentData());
            component.dispatchEvent(2, "newdetailcallback", paramBase);
            com.alibaba.wireless.core.util.Log.d("NDV2", "卡片更新数据(非首次), index: " + componentData.getIndex() + " offerId: " + offerId);
        }

        this.data = componentData;
        this.firstRender = false;

        // The view size is picked per index: non-full-screen height with the divider shown,
        // otherwise full height with it hidden.
        if (!isLowDevice && ScreenTool.Companion.isNonFullScreen(mContext, componentData.getIndex())) {
            component.updateWXViewSize(0, ScreenTool.Companion.getNonFullScreenHeight(mContext));
            mDividerView.setVisibility(View.VISIBLE);
        } else {
            component.updateWXViewSize(0, ScreenTool.Companion.getFullScreenHeight(mContext));
            mDividerView.setVisibility(View.GONE);
        }
        JSONObject pageTrackData = componentData.getComponentData().getJSONObject("trackInfo");
        mPageTrackHelper.updateTrackData(offerId, pageTrackData, componentData.getIndex());
        // Runs on every update; the static record inside keeps the toast to once per activity.
        tryShowDragDownToast();
    }

    // 每次进入可视区，都要通知卡片
    public void notifyEnter() {
        // Only the change from hidden to visible sends the payload of exposure state, first-page
        // flag and current mute state.
        if (!mVisible) {
            mVisible = true;
            JSONObject paramBase = new JSONObject();
            JSONObject jo = new JSONObject();
            jo.put("show", true);
            jo.put("offerExposed", NDOfferExposer.INSTANCE.hasExposed(offerId));
            jo.put("isFirstPage", data.getIndex() == 0);
            jo.put("muted", MuteState.getMuteState());

            paramBase.put("exposureStatus", jo);
            component.dispatchEvent(2, "newdetailcallback", paramBase);

            com.alibaba.wireless.core.util.Log.d("NDV2", "卡片enter, index: " + data.getIndex() + " offerId: " + offerId);
        }
    }

    public void notifyLeave() {
        // Sends the hide event only when the card was marked visible.
        if (mVisible) {
            mVisible = false;
            JSONObject paramBase = new JSONObject();
            JSONObject jo = new JSONObject();
            jo.put("show", false);
            paramBase.put("exposureStatus", jo);
            component.dispatchEvent(2, "newdetailcallback", paramBase);

            com.alibaba.wireless.core.util.Log.d("NDV2", "卡片leave, index: " + data.getIndex() + " offerId: " + offerId);
        }
        // Runs even when already hidden, so the toast is dismissed on every leave.
        hideToast();
    }

    /**
     * Sets the flag without sending an event; setting true here makes the next notifyEnter send
     * nothing.
     */
    public void setVisible(boolean visible) {
        mVisible = visible;
    }

    public void utEnter() {
        mPageTrackHelper.pageEnter();
    }

    private CrossScreenDividerView generateDividerView() {
        CrossScreenDividerView dividerView = new CrossScreenDividerView(mContext);
        dividerView.setArcRadius(DisplayUtil.dipToPixel(8));
        dividerView.setFillColor(0xff000000);
        int height = DisplayUtil.dipToPixel(25);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // Centres the divider on the edge of the non-full-screen area: with heights 2000 and 1700
        // px and a 75 px divider, the margin is 300 - 37 = 263, so its middle sits 300 px above
        // the bottom.
        params.bottomMargin = ScreenTool.Companion.getFullScreenHeight(mContext) - ScreenTool.Companion.getNonFullScreenHeight(mContext) - height / 2;
        dividerView.setLayoutParams(params);
        return dividerView;
    }

    private void tryShowDragDownToast() {
        // fetch params to toast
        String intention = Objects.toString(FastJsonUtil.getValueByKeyPath(data.getComponentData(), "offerItem.0.intention"), "");
        String intentionIcon = Objects.toString(FastJsonUtil.getValueByKeyPath(data.getComponentData(), "offerItem.0.intentionIcon"), "");
        // A missing duration turns into "null", which fails to parse and leaves intentionDur at 0,
        // so the method returns below.
        String intentionDurStr = String.valueOf(FastJsonUtil.getValueByKeyPath(data.getComponentData(), "offerItem.0.intentionDur"));
        long intentionDur = 0L;
        try {
            intentionDur = Long.parseLong(intentionDurStr);
        } catch (NumberFormatException e) {
            com.alibaba.wireless.core.util.Log.e("NDV2", "parse intentionDur failed: " + e);
        }

        // An empty intention or a duration that is zero or negative shows no toast.
        if (TextUtils.isEmpty(intention) || intentionDur <= 0) {
            com.alibaba.wireless.core.util.Log.d("NDV2", "tryShowDragDownToast: invalid params");
            return;
        }

        // toast's repeat check
        int contextHashCode = mContext.hashCode();
        // Skips the toast if any holder of this activity has already shown it.
        if (sToastRecordSet.contains(contextHashCode)) {
            com.alibaba.wireless.core.util.Log.d("NDV2", "tryShowDragDownToast: repeat toast");
            return;
        }

        // The offset is 17% of the full height, for example 340 px for 2000 px.
        float y = ScreenTool.Companion.getFullScreenHeight(mContext) * 0.17F;
        mToastView.setTranslationY(y);
        mToastView.showToast(new NewDetailDragDownToast.ToastInfo(intentionIcon, intention, intentionDur));

        // The hash code is recorded only after the toast is shown, so an early return leaves a
        // later update free to try again.
        sToastRecordSet.add(contextHashCode);
    }

    public void hideToast() {
        // Kept as a guard, though the constructor always sets mToastView.
        if (mToastView != null) {
            mToastView.hideToast();
        }
    }
}
