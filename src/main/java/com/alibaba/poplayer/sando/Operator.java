/*
 * Carries out SandO task operations on the mirror and augmented layers: mirroring views, attaching
 * track controllers to views, detaching them, placing a pop layer over a view and reporting a
 * view's screen bounds. operTrack reads threshold, keep-alive and controller type from the task's
 * JSON params. It reuses a lost controller when one matches the task selector and view id, and
 * otherwise builds a new one through TCFactory, attaching it only after its view is created.
 * mTmpLocation is a scratch buffer shared by operInfo calls, so those calls must not overlap on
 * different threads.
 */
package com.alibaba.poplayer.sando;

import android.view.View;

import com.alibaba.poplayer.utils.PopLayerLog;
import com.alibaba.poplayer.view.AugmentedLayer;
import com.alibaba.poplayer.view.MirrorLayer;
import com.alibaba.poplayer.view.PenetrateWebViewContainer;

import org.json.JSONException;
import org.json.JSONObject;

final class Operator {
    /**
     * Reused for every getLocationOnScreen call to avoid allocating; index 0 receives x and index
     * 1 receives y.
     */
    private final int[] mTmpLocation = new int[2];

    void notifyPageDraw(MirrorLayer mirrorLayer, AugmentedLayer augmentedLayer) {
        mirrorLayer.updateMirrorViewsIfNeed();
        augmentedLayer.updateAugmentedViews();
    }

    void operMirror(View[] mirrorViews, MirrorLayer mirrorLayer, boolean isRealTime) {
        PopLayerLog.Logi("Oper.operMirror.mirrorViews{%s}", mirrorViews.length);
        mirrorLayer.addMirrorViewIfNotExist(isRealTime, mirrorViews);
    }

    void operUnmirror(View[] unmirrorViews, MirrorLayer mirrorLayer) {
        PopLayerLog.Logi("Operator.operUnmirror.mirrorViews{%s}", unmirrorViews.length);
    }

    void operTrack(
        final SandO.SOTask task, PenetrateWebViewContainer containerWebView,
        View[] trackViews, final AugmentedLayer augmentedLayer,
        final String groupId, final JSONObject param
    ) {
        // Missing keys fall back to 0, false and null; with no type, the factory is asked for a
        // null identifier.
        double modelThreshold = param.optDouble("modalThreshold", 0);
        boolean keepAlive = param.optBoolean("keepAlive", false);
        String type = param.optString("type", null);
        PopLayerLog.Logi(
            "Oper.operTrack:trackViews{%s},modelThreshold{%s},keepAlive{%s},type{%s}",
            trackViews.length, modelThreshold, keepAlive, type
        );

        for (final View trackView : trackViews) {

            //reuse a lost controller registered for the same selector and view id
            ATrackController atc = augmentedLayer.findLostTCWithSameSelector(task.selector, trackView.getId());
            if (atc != null) {
                augmentedLayer.augmentTargetViewByNormalView(atc, trackView, task);
                PopLayerLog.Logi("Oper.operTrack:augmentTargetViewByNormalView by find trackController{%s}", atc.toString());
                // Moves on to the next track view after a reuse, so no new controller is created
                // for this one.
                continue;
            }

            //otherwise create a new controller of the requested type
            String identifier = type;
            final ATrackController trackController = TCFactory.instance().createView(
                identifier
            );
            // A null result means the factory made no controller for this type, and this view is
            // skipped without a log entry.
            if (trackController != null) {
                trackController.setGroupId(groupId);
                trackController.setModelThreshold(modelThreshold);
                trackController.setKeepAlive(keepAlive);
                trackController.registerCreateViewListener(new ATrackController.CreateViewListener() {
                    @Override
                    public void onViewCreated(final ATrackController atc) {
                        if (atc.isViewCreated()) {
                            // The attach is posted to augmentedLayer instead of running inside the
                            // callback that createView triggers.
                            augmentedLayer.post(new Runnable() {
                                @Override
                                public void run() {
                                    augmentedLayer.augmentTargetViewByNormalView(atc, trackView, task);
                                }
                            });
                        } else {
                            PopLayerLog.Logi("Oper.operTrack.onViewCreated: fail. view is not created.you should call 'onViewCreated(View view)' after create.");
                        }
                        // The listener is cleared after one use, so a later onViewCreated call on
                        // the same controller does not attach it again.
                        atc.registerCreateViewListener(null);
                    }

                    @Override
                    public void onException(ATrackController atc, String errorMsg) {
                        PopLayerLog.Logi("Oper.operTrack.onViewCreated fail.errMessage{%s}.", errorMsg);
                        atc.registerCreateViewListener(null);
                    }
                });
                // The tracked view's current width and height are passed along, and the whole
                // param object goes in as attrs.
                trackController.createView(containerWebView.getContext(), param, trackView.getWidth(), trackView.getHeight());
            }
        }
    }

    void operUntrack(String selector, AugmentedLayer augmentedLayer) {
        PopLayerLog.Logi("Operator.operUntrack.untrackViews{%s}", selector);

        augmentedLayer.unaugmentTargetViewWithNormalView(selector);
    }

    void operPopLayerTrack(
        View contentView, View[] trackViews, String requestGroupID, AugmentedLayer augmentedLayer,
        PenetrateWebViewContainer containerWebView, SandO.SOTask task) {
        // Only the first view is used; an empty array leaves the layer unchanged.
        if (trackViews.length == 0) {
            return;
        }
        View trackView = trackViews[0];

        augmentedLayer.augmentTargetViewByPopLayer(contentView, requestGroupID, trackView, task);
    }

    void operPopLayerUntrack(AugmentedLayer augmentedLayer) {
        augmentedLayer.unaugmentTargetViewWithPopLayer();
    }

    void operInfo(String operationEventType, View[] infoViews, SandO.SOTask task) {
        // infoViews must hold at least one entry, and only the first is measured.
        View infoView = infoViews[0];
        infoView.getLocationOnScreen(mTmpLocation);
        int x = mTmpLocation[0];
        int y = mTmpLocation[1];
        int w = infoView.getWidth();
        int h = infoView.getHeight();
        // For example, a 300x120 view at screen position (40, 500) reports {x:40, y:500,
        // width:300, height:120} with success true.
        try {
            task.sendTaskExecutionEventToZenlaRex(
                operationEventType,
                true,
                new JSONObject()
                    .put("x", x)
                    .put("y", y)
                    .put("width", w)
                    .put("height", h)
            );
        } catch (JSONException e) {
            // Putting int values does not throw, but JSONException is a checked exception and must
            // still be caught.
            e.printStackTrace();
        }

    }
}
