/*
 * Opens a full-screen media viewer for the image whose url is the first event argument, but only
 * if that url matches an item in the page's banner model. handleEvent resolves a Context and
 * builds a MediaBannerModel with MediaBannerModelHelper. It finds the matching item, loads media
 * into a new BannerMediaManager, then shows LightOffDialogV2 through a BoundItemClickListener set
 * up with that manager. The manager is released by the listener's callback, or straight away if
 * setting up the dialog throws. A supported key on $surgeonFlag sends each method to
 * surgeon$dispatch instead.
 */
package com.alibaba.wireless.detail_ng.event.dxevent;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cyber.v2.component.CyberDXUserContext;
import com.alibaba.wireless.detail_ng.components.bigimagev2.model.BannerItemModel;
import com.alibaba.wireless.detail_ng.components.bigimagev2.model.MediaBannerModel;
import com.alibaba.wireless.detail_ng.context.DetailContextProvider;
import com.alibaba.wireless.detail_ng.lightoff.LightOffDialogV2;
import com.alibaba.wireless.util.DensityUtil2;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.application.common.ApmFacade;

import app.url.MediaBannerModelHelper;

import lightoffparams.BoundItemClickListener;

import detail.bannervideo.MediaModel;
import detail.bannervideo.BannerMediaManager;

public class DXOd_native_desc_click_imageEventHandler extends DXAbsEventHandler {
    public static final long DX_EVENT_OD_NATIVE_DESC_CLICK_IMAGE = -7262468918000505448L;
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] args, DXRuntimeContext dxRuntimeContext) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, dxEvent, args, dxRuntimeContext});
            return;
        }
        // The Context comes from a CyberDXUserContext when there is one and otherwise from the top
        // activity.
        Context context = null;
        if (dxRuntimeContext.getUserContext() instanceof CyberDXUserContext) {
            context = ((CyberDXUserContext) dxRuntimeContext.getUserContext()).getContext();
        }
        if (context == null) {
            context = ApmFacade.getTopActivity();
        }
        Object arg = args[0];
        // A first argument that isn't a string becomes an empty url, so the handler does nothing.
        String url = arg instanceof String ? (String) arg : "";
        if (!TextUtils.isEmpty(url)) {
            MediaBannerModel model = MediaBannerModelHelper.build(context, null);
            if (model != null) {
                // Only a url that findBannerItemByImageUrl matches goes further, and that item's
                // index becomes the page the viewer opens on.
                BannerItemModel bannerItemModel = model.findBannerItemByImageUrl(url);
                if (bannerItemModel != null) {
                    MediaModel mediaModel = new MediaModel();
                    BannerMediaManager mediaManager = BannerMediaManager.factory.create();
                    mediaModel.context = context;
                    mediaModel.model = bannerItemModel;
                    mediaModel.fullScreen = true;
                    mediaModel.autoPlay = true;
                    // Media is loaded before the dialog is built. If the dialog setup throws, the
                    // exception is swallowed and the manager is released in the catch below.
                    mediaManager.loadBanner(model, mediaModel);
                    try {
                        BoundItemClickListener listener = new BoundItemClickListener();
                        // The cast requires the Context to implement DetailContextProvider; if it
                        // does not, the ClassCastException is caught below and the loaded media is
                        // released.
                        listener.setDetailContext(((DetailContextProvider) context).getDetailContext());
                        listener.setBannerModel(model);
                        listener.setCurrentIndex(bannerItemModel.index);
                        listener.showPageIndicator = false;
                        listener.showActionBar = false;
                        listener.setMediaManager(mediaManager);
                        // Anchor rect at the bottom center of the screen
                        listener.dismissRectEnquirer = item -> {
                            // With a 1080 by 2400 screen, centerX is 540 and the result is
                            // Rect(539, 2399, 541, 2401), a 2 by 2 box around the bottom-centre
                            // point.
                            int centerX = (int) (DensityUtil2.getScreenWidth() / 2.0f);
                            int bottomY = DensityUtil2.getScreenHeight();
                            return new Rect(centerX - 1, bottomY - 1, centerX + 1, bottomY + 1);
                        };
                        // Frees the manager when this callback runs, which covers media loaded on
                        // the path where the dialog was shown.
                        listener.listener = (dialogInterface, which) -> mediaManager.release();
                        LightOffDialogV2.Companion.show(listener);
                    } catch (Exception unused) {
                        mediaManager.release();
                    }
                }
            }
        }
    }

    /**
     * Uses the base class binding unless key "1" is supported, in which case the call is
     * forwarded.
     */
    @Override
    public void prepareBindEventWithArgs(Object[] objArr, DXRuntimeContext dXRuntimeContext) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, objArr, dXRuntimeContext});
        } else {
            super.prepareBindEventWithArgs(objArr, dXRuntimeContext);
        }
    }
}
