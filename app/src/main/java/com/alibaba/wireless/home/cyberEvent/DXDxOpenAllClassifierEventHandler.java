/*
 * Shows a bottom popup listing all categories when its DinamicX event fires, and opens a category
 * page when the user picks one. handleEvent calls showAllCategory, which first starts
 * requestTrackInfo and then builds a fresh AllCategoryWindowView, a PopPageWindow whose custom
 * container supplies that view, and a close-button listener before starting the window.
 * requestTrackInfo fills the shared field mTrackArray from an asynchronous response, and dataTrack
 * reads that field when a category is clicked. A failed or malformed response leaves any array
 * from an earlier opening in place, so clicks may be tracked against older data.
 */
package com.alibaba.wireless.home.cyberEvent;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.popwindow.container.DefaultPageContainer;
import com.alibaba.wireless.popwindow.core.IPageContainer;
import com.alibaba.wireless.popwindow.core.PopPageWindow;
import com.alibaba.wireless.popwindow.core.PopWindowConfig;
import com.taobao.android.dinamicx.DXAbsEventHandler;

/**
 * Opens the all-category popup and reports clicks using tracking data fetched when it opens.
 */
public class DXDxOpenAllClassifierEventHandler extends DXAbsEventHandler {
    /**
     * Checked first by each method of this class: when InstrumentAPI.support accepts the method's
     * id string ("1" to "5"), the call and its arguments go to surgeon$dispatch and the local body
     * is skipped; each anonymous class below has its own flag and ids.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Public id of the event this handler serves; no code in this class reads it.
     */
    public static final long DX_EVENT_DXOPENALLCLASSIFIER = -2931347196567399265l;
    /**
     * Filled asynchronously by requestTrackInfo; stays null until the response arrives, so early
     * clicks are not tracked.
     */
    private com.alibaba.fastjson.JSONArray mTrackArray;

    /**
     * Adds nothing to binding beyond the base class behaviour.
     */
    @java.lang.Override
    public void prepareBindEventWithArgs(java.lang.Object[] args, com.taobao.android.dinamicx.DXRuntimeContext context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new java.lang.Object[]{this, args, context});
            return;
        }
        super.prepareBindEventWithArgs(args, context);
    }

    /**
     * The event and the runtime context are not used, only whether the argument array is present.
     */
    @java.lang.Override
    public void handleEvent(com.taobao.android.dinamicx.expression.event.DXEvent dxEvent, java.lang.Object[] objects, com.taobao.android.dinamicx.DXRuntimeContext context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new java.lang.Object[]{this, dxEvent, objects, context});
            return;
        }
        // Any non-null argument array opens the popup; its contents are not read.
        if (objects != null) {
            showAllCategory();
        }
    }

    /**
     * Nothing from an earlier call is reused: every call builds a new view, config, window and
     * listeners, and starts a new request.
     */
    private void showAllCategory() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new java.lang.Object[]{this});
            return;
        }
        // Started before the window is built so the tracking data has the most time to arrive
        // before a click.
        requestTrackInfo();
        // The current top activity serves as the Context for the category view; the window builder
        // below asks for the top activity again.
        final android.app.Activity mActivity = com.taobao.application.common.ApmFacade.getTopActivity();
        // The click listener reaches back into this handler through dataTrack, so a click made
        // after a later opening uses whatever mTrackArray holds at that moment.
        final com.alibaba.wireless.home.findfactoryv2.view.AllCategoryWindowView mAllCategoryWindowView = new com.alibaba.wireless.home.findfactoryv2.view.AllCategoryWindowView(mActivity, new com.alibaba.wireless.home.findfactoryv2.view.OnCategoryClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @java.lang.Override
            public void onClick(search.filter.PropertyValue value) {
                ISurgeon surgeon1 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon1, "1")) {
                    surgeon1.surgeon$dispatch("1", new java.lang.Object[]{this, value});
                    return;
                }
                // The clicked value is appended to the query unencoded, so a value of 123 produces
                // a URL ending in "cateId=123".
                com.alibaba.wireless.nav.Navn.from().to(android.net.Uri.parse("https://findfactory.secondpage.m.1688.com/index.html?cateId=" + value.getValue()));
                // Tracking runs after navigation, keyed by the same category value as text.
                dataTrack(value.getValue() + "");
            }
        });
        // MATCH_PARENT in both directions makes the view fill the container the popup gives it.
        android.widget.FrameLayout.LayoutParams lp = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.MATCH_PARENT, android.widget.FrameLayout.LayoutParams.MATCH_PARENT);
        mAllCategoryWindowView.setLayoutParams(lp);
        // The layout must contain iv_close as an ImageView, because the listener is set on it
        // below without a null check.
        final android.widget.ImageView closeView = ((android.widget.ImageView) (mAllCategoryWindowView.findViewById(com.alibaba.wireless.R.id.iv_close)));
        // The close button is looked up before the window exists; its listener is attached later,
        // once the window can be referenced.
        mAllCategoryWindowView.update();
        // The popup covers 90% of the height and can be dismissed by the user.
        com.alibaba.wireless.popwindow.core.PopWindowConfig config = new com.alibaba.wireless.popwindow.core.PopWindowConfig.Builder().setSourceUrl("").setHeight(0.9F, true).setDirection("fromBottom").setBackgroundColor("#000000").setCancelable(true).build();
        // The factory's custom container is what puts mAllCategoryWindowView into the window;
        // create() only builds it, and start() at the end shows it.
        final PopPageWindow finalMPopPageWindow = new com.alibaba.wireless.popwindow.core.PopPageWindow.WindowBuilder(com.taobao.application.common.ApmFacade.getTopActivity(), config).setPopPageAdapter(new popwindow.cybert.PopWindowFactory() {
            private static transient ISurgeon $surgeonFlag;

            // The container takes its source URL from the config, which was set to an empty string
            // above.
            @java.lang.Override
            public IPageContainer onCreateCustomContainer(android.app.Activity activity, android.os.Handler handler, PopWindowConfig config) {
                ISurgeon surgeon1 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon1, "1")) {
                    return ((com.alibaba.wireless.popwindow.core.IPageContainer) (surgeon1.surgeon$dispatch("1", new java.lang.Object[]{this, activity, handler, config})));
                }
                // Supplies the category view as the container content and detaches it on dismiss,
                // so the same view does not stay attached to an old parent.
                return new DefaultPageContainer(config.getSourceUrl(), handler, config) {
                    private static transient ISurgeon $surgeonFlag;

                    @java.lang.Override
                    public void onDismiss() {
                        ISurgeon surgeon2 = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon2, "2")) {
                            surgeon2.surgeon$dispatch("2", new java.lang.Object[]{this});
                            return;
                        }
                        // instanceof is false for a null parent, so a view that was never attached
                        // is left alone.
                        if (mAllCategoryWindowView.getParent() instanceof android.view.ViewGroup) {
                            ((android.view.ViewGroup) (mAllCategoryWindowView.getParent())).removeView(mAllCategoryWindowView);
                        }
                    }

                    // Returns the same captured view on every call rather than creating content.
                    @java.lang.Override
                    public android.view.ViewGroup contentContainerView() {
                        ISurgeon surgeon2 = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon2, "1")) {
                            return ((android.view.ViewGroup) (surgeon2.surgeon$dispatch("1", new java.lang.Object[]{this})));
                        }
                        return mAllCategoryWindowView;
                    }

                    // Returns a fixed 0 instead of a computed hash.
                    @java.lang.Override
                    public int getEventHash() {
                        ISurgeon surgeon2 = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon2, "3")) {
                            return ((java.lang.Integer) (surgeon2.surgeon$dispatch("3", new java.lang.Object[]{this})));
                        }
                        return 0;
                    }

                    // No render handle is supplied for this container.
                    @java.lang.Override
                    public java.lang.Object getRenderHand() {
                        ISurgeon surgeon2 = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon2, "4")) {
                            return surgeon2.surgeon$dispatch("4", new java.lang.Object[]{this});
                        }
                        return null;
                    }
                };
            }
        }).create();
        // The listener is attached only after create() because it must capture
        // finalMPopPageWindow, which needs to be a final local for the anonymous class to use it.
        closeView.setOnClickListener(new android.view.View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @java.lang.Override
            public void onClick(android.view.View view) {
                ISurgeon surgeon1 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon1, "1")) {
                    surgeon1.surgeon$dispatch("1", new java.lang.Object[]{this, view});
                    return;
                }
                // Dismisses only while showing, so repeated taps are harmless.
                if (finalMPopPageWindow != null && finalMPopPageWindow.isShowing()) {
                    finalMPopPageWindow.dismiss();
                }
            }
        });
        // The track request has already been sent, so its response may arrive before or after the
        // window appears.
        finalMPopPageWindow.start();
    }

    /**
     * Fetches category tracking entries; only a successful response whose "data" is a JSON array
     * replaces mTrackArray.
     */
    private void requestTrackInfo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new java.lang.Object[]{this});
            return;
        }
        // Builds a request to the "mainPageEntryListService" service with an inner params object
        // giving platform, user id and a version of "2.0".
        com.alibaba.wireless.mvvm.support.mtop.MtopApi api = new com.alibaba.wireless.mvvm.support.mtop.MtopApi();
        api.API_NAME = "com.alibaba.china.zgc.index.component.mtop.tpp.faas";
        api.VERSION = "1.0";
        api.put("serviceName", "mainPageEntryListService");
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        params.put("platform", "Android");
        // The user id is read at request time, so each opening sends the currently logged-in user.
        params.put("userId", com.alibaba.wireless.user.UserInfoManager.getInstance().getUserId());
        params.put("version", "2.0");
        api.put("params", params);
        (service.ServiceLocator.get(com.alibaba.wireless.net.NetService.class)).asynConnect(new com.alibaba.wireless.net.NetRequest(api, com.alibaba.wireless.mvvm.support.mtop.MtopResponseData.class), new com.alibaba.wireless.net.NetDataListener() {
            private static transient ISurgeon $surgeonFlag;

            // Progress reports are ignored.
            @java.lang.Override
            public void onProgress(java.lang.String s, int i, int i1) {
                ISurgeon surgeon1 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon1, "1")) {
                    surgeon1.surgeon$dispatch("1", new java.lang.Object[]{this, s, i, i1});
                    return;
                }
            }

            @java.lang.Override
            public void onDataArrive(com.alibaba.wireless.net.NetResult netResult) {
                ISurgeon surgeon1 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon1, "2")) {
                    surgeon1.surgeon$dispatch("2", new java.lang.Object[]{this, netResult});
                    return;
                }
                // All four conditions must hold (result present, network success, API success,
                // expected data type); otherwise mTrackArray is left unchanged.
                if ((((netResult != null) && netResult.isSuccess()) && netResult.isApiSuccess()) && (netResult.getData() instanceof com.alibaba.wireless.mvvm.support.mtop.MtopResponseData)) {
                    com.alibaba.wireless.mvvm.support.mtop.MtopResponseData data = ((com.alibaba.wireless.mvvm.support.mtop.MtopResponseData) (netResult.getData()));
                    if ((data != null) && (data.getData() != null)) {
                        // The payload is a map whose "data" key holds the entry list, for example
                        // {"data":[{"cateId":"12","trackInfo":{"clickData":"..."}}]}.
                        java.util.HashMap result = (data.getData());
                        java.lang.Object object = result.get("data");
                        // A value of any other type, or a missing key, is ignored rather than
                        // clearing the previous array.
                        if (object instanceof com.alibaba.fastjson.JSONArray) {
                            mTrackArray = ((com.alibaba.fastjson.JSONArray) (object));
                        }
                    }
                }
            }
        });
    }

    /**
     * Sends one click event for the first entry whose cateId matches; later duplicates are
     * ignored.
     */
    private void dataTrack(java.lang.String cateId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new java.lang.Object[]{this, cateId});
            return;
        }
        // Nothing is tracked before the response arrives or when the clicked value converts to an
        // empty string.
        if ((this.mTrackArray == null) || android.text.TextUtils.isEmpty(cateId)) {
            return;
        }
        // Entries that are not JSON objects are skipped.
        for (java.lang.Object trackItem : this.mTrackArray) {
            if (trackItem instanceof com.alibaba.fastjson.JSONObject) {
                com.alibaba.fastjson.JSONObject itemInfo = ((com.alibaba.fastjson.JSONObject) (trackItem));
                // TextUtils.equals treats two nulls as equal, but cateId is non-empty here, so an
                // entry without a cateId never matches.
                java.lang.String id = itemInfo.getString("cateId");
                if (android.text.TextUtils.equals(id, cateId)) {
                    com.alibaba.fastjson.JSONObject trackInfo = itemInfo.getJSONObject("trackInfo");
                    if (trackInfo != null) {
                        java.lang.String clickData = trackInfo.getString("clickData");
                        if (!android.text.TextUtils.isEmpty(clickData)) {
                            // For a clicked id "12" and an entry with clickData "abc", the map is
                            // {"args":"abc"}.
                            java.util.HashMap<java.lang.String, java.lang.String> trackMap = android.taobao.windvane.extra.uc.MapUtils.of("args", clickData);
                            // The click is reported with an empty page name and a fixed event
                            // name, carrying the entry's clickData.
                            com.alibaba.wireless.ut.DataTrack.getInstance().viewClick("", "home_find_factory_swap_top_hole_click", trackMap);
                        }
                    }
                    // Stops at the first matching id even when it has no usable clickData.
                    return;
                }
            }
        }
    }
}
