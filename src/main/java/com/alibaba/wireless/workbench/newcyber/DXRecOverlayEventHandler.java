/*
 * DinamicX event handler that shows a full-size overlay on top of a recommended-offer card.
 * handleEvent takes the offer from the event's first argument, builds the overlay view in the
 * card's parent, binds the offer to it, posts an OfferMoreClickEvent carrying the view, makes it
 * visible and records a click. The last overlay view and its parsed offer are kept in fields, so
 * handlerBSRView can later show or hide the same overlay.
 */
package com.alibaba.wireless.workbench.newcyber;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cyber.renderer.CyberDinamicV3UserContext;
import com.alibaba.wireless.guess.data.item.RecBaseOfferItem;
import com.alibaba.wireless.guess.pelrito.view.BSRViewCreator;
import com.alibaba.wireless.guess.pelrito.view.IRemoveComponent;
import com.alibaba.wireless.guess.event.OfferMoreClickEvent;
import com.alibaba.wireless.roc.track.ClickHelper;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public class DXRecOverlayEventHandler extends DXAbsEventHandler {

    public static final long DX_EVENT_RECOVERLAY = -4176806705693382106L;

    /**
     * Static switch shared by every handler instance; while it is false, handleEvent does nothing.
     */
    public static boolean sCanShowOverlay = true;

    private BSRViewCreator bsrViewCreator = new BSRViewCreator() ;
    private View bsrView;
    /**
     * Replaced on every handled event; handlerBSRView does nothing while it is null.
     */
    RecBaseOfferItem offerItem;

    @Override
    public void prepareBindEventWithArgs(Object[] objects, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(objects, dxRuntimeContext);
    }

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] objects, DXRuntimeContext dxRuntimeContext) {
        DXRootView dxRootView = dxRuntimeContext.getRootView();
        if(objects == null || objects.length == 0 || dxRootView == null || !sCanShowOverlay){
            return;
        }
        // When the first argument is a JSONObject with a non-empty "offerList", the first element
        // of that list becomes the offer. For example, {"offerList":[{A},{B}]} yields A. With an
        // empty list, or no such key, the argument itself is parsed.
        Object pJSON_ONE = objects[0];
        if (pJSON_ONE instanceof JSONObject){
            JSONObject contentJ = (JSONObject) pJSON_ONE;
            if(contentJ.containsKey("offerList")){
                JSONArray contentJson = contentJ.getJSONArray("offerList");
                JSONObject jsonObject = null;
                if(contentJson!=null&&contentJson.size()>0){
                    jsonObject = (JSONObject) contentJson.get(0);
                }
                if(jsonObject!=null){
                    pJSON_ONE = jsonObject;
                }
            }
        }
        // The value is serialized and parsed again to map it onto RecBaseOfferItem.
        offerItem = JSON.parseObject(JSON.toJSONString(pJSON_ONE), RecBaseOfferItem.class);

        if(dxRuntimeContext == null||!(dxRuntimeContext.getDxUserContext() instanceof CyberDinamicV3UserContext)){
            return;
        }
        final CyberDinamicV3UserContext cyberDinamicV3UserContext = (CyberDinamicV3UserContext) dxRuntimeContext.getDxUserContext();
        if(cyberDinamicV3UserContext==null){
            return;
        }
        // Stays null when the root view's parent is not a ViewGroup.
        ViewGroup container = null;
        if(dxRootView.getParent() instanceof ViewGroup){
            container = (ViewGroup) dxRootView.getParent();

        }
        createOverlay(cyberDinamicV3UserContext,container,dxRootView);
        bsrViewCreator.bindData(offerItem, new IRemoveComponent() {
            @Override
            public void onRemove() {
                cyberDinamicV3UserContext.getContext().remove(cyberDinamicV3UserContext.getItemModel());
            }
        });

        // The event goes out after the overlay is created and bound but before it is made visible.
        cyberDinamicV3UserContext.getContext().postEvent(new OfferMoreClickEvent(bsrView));

        handlerBSRView(cyberDinamicV3UserContext,container,dxRootView,true);
        // The "hasMore" click is recorded only when the offer carries track info.
        if(offerItem!=null&&offerItem.trackInfo!=null){
            ClickHelper.clickComponent("hasMore", offerItem.trackInfo);
        }
    }

    /**
     * Builds the overlay sized to the root view's current width and height, adds it to the
     * container, and makes a tap on it hide it. A previous overlay in the same container is removed first.
     */
    private void createOverlay(final CyberDinamicV3UserContext cyberDinamicV3UserContext, final ViewGroup containerView, final View dxRootView) {
        // Only an overlay still attached to this same container is removed; an older one in
        // another container stays where it is.
        if (bsrView != null && containerView != null && bsrView.getParent() == containerView) {
            containerView.removeView(bsrView);
        }
        bsrView = bsrViewCreator.onCreateView(containerView);
        bsrViewCreator.bindData(offerItem, new IRemoveComponent() {
            @Override
            public void onRemove() {
                cyberDinamicV3UserContext.getContext().remove(cyberDinamicV3UserContext.getItemModel());
            }
        });
        // The size is fixed when the overlay is created, so later resizing of the root view does
        // not resize the overlay.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(dxRootView.getWidth(),dxRootView.getHeight());
        bsrView.setLayoutParams(layoutParams);

        containerView.addView(bsrView);

        bsrView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap only sets the view to GONE and keeps it attached, so handlerBSRView can
                // show it again.
                v.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Creates the overlay first if none exists yet, then sets it to VISIBLE when showBSRView is
     * true and to GONE otherwise.
     */
    public void handlerBSRView(CyberDinamicV3UserContext cyberDinamicV3UserContext,ViewGroup container,View dxRootView,boolean showBSRView){
        if(offerItem==null){
            return;
        }
        if(bsrView==null){
            createOverlay(cyberDinamicV3UserContext,container,dxRootView);
        }

        if(showBSRView){
            bsrView.setVisibility(View.VISIBLE);
        }else {
            bsrView.setVisibility(View.GONE);
        }

    }
}
