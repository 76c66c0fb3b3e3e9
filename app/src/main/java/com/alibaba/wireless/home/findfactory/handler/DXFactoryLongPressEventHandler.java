/*
 * Handles the long-press event on a factory card. It first broadcasts a ListScrollEvent. Then,
 * unless the static gate is off, it reads the card's data, tracking info, similar-item link and
 * dislike options from the runtime context. It shows a FindFactoryFeedbackView laid over the card
 * inside the root view's parent. The overlay is looked up by id and created only when absent, with
 * a business context taken from either a Roc page context or a Cyber user context. For Cyber cards
 * the view also gets a listener that removes the card's component through the container renderer.
 */
package com.alibaba.wireless.home.findfactory.handler;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cyber.v2.component.CyberDXUserContext;
import com.alibaba.wireless.cyber.v2.context.CyberContext;
import com.alibaba.wireless.cyber.v2.model.Component;
import com.alibaba.wireless.home.findfactory.dto.DislikeOption;
import com.alibaba.wireless.home.findfactory.event.ListScrollEvent;
import com.alibaba.wireless.home.findfactory.view.FindFactoryFeedbackView;
import com.alibaba.wireless.roc.component.ComponentContext;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.roc.track.ClickHelper;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DensityUtil2;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * PelriTo event handler for long press on a factory card; it overlays a feedback view on the
 * card's parent container.
 */
public class DXFactoryLongPressEventHandler extends DXAbsEventHandler {
    /**
     * Instrumentation hook: when InstrumentAPI reports support for a method key, the whole method
     * body is replaced by the dispatched call.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Global mutable gate; while false, handleEvent only posts the ListScrollEvent and shows no
     * overlay.
     */
    public static boolean sCanShowOverlay = true;

    /**
     * Identifier under which this handler is registered for the long-press event.
     */
    public static final long DX_EVENT_FACTORYLONGPRESS = 4007946512748188325L;
    public DXFactoryLongPressEventHandler() {
        super();
    }

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
        if(InstrumentAPI.support($surgeonFlag,"2")){
            $surgeonFlag.surgeon$dispatch("2",new Object[]{this,event,args,context});return;
        }
        // Posted before the null and gate checks, so listeners are told even when no overlay
        // appears.
        EventBus.getDefault().post(new ListScrollEvent());
        if(context != null && sCanShowOverlay){
            // The overlay is attached to the root view's parent, which must be a ViewGroup or this
            // cast throws.
            ViewGroup viewGroup = (ViewGroup)context.getRootView().getParent();
            // Serializing and reparsing turns the runtime data into a JSONObject whatever its
            // original type; the "data" child is then required, since later lines dereference it
            // without a null check.
            JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(context.getData()));
            JSONObject contentData = jsonObject.getJSONObject("data");
            JSONObject trackInfo = contentData.containsKey("trackInfo") ? contentData.getJSONObject("trackInfo") : null;
            // similarUrl is read from the top level of the data, unlike trackInfo and
            // dislikeOptions, which come from "data".
            String similarUrl = jsonObject.containsKey("similarUrl") ? jsonObject.getString("similarUrl") : null;

            List<DislikeOption> dislikeOptions = null;
            if (contentData.containsKey("dislikeOptions")) {
                JSONObject dislikeOptionsJsonObject = contentData.getJSONObject("dislikeOptions");
                if (dislikeOptionsJsonObject.containsKey("list")) {
                    try {
                        // A malformed list only logs; dislikeOptions then stays null and is passed
                        // to the view as null.
                        dislikeOptions = JSONObject.parseArray(dislikeOptionsJsonObject.getJSONArray("list").toString(), DislikeOption.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Reusing the view found by id keeps repeated long presses from stacking several
            // overlays in the same parent.
            FindFactoryFeedbackView feedbackView = (FindFactoryFeedbackView)viewGroup.findViewById(R.id.find_factory_feedback_view);
            if (feedbackView == null) {
                Context bussContext = null;
                // Roc cards unwrap ComponentContext, then PageContext, to reach the business
                // context; Cyber cards use the runtime context directly; any other setup returns
                // without showing an overlay.
                if (context.getContext() instanceof ComponentContext
                        && ((ComponentContext) context.getContext()).getBaseContext() instanceof PageContext) {
                    ComponentContext componentContext = (ComponentContext)context.getContext();
                    PageContext pageContext = (PageContext)componentContext.getBaseContext();
                    bussContext = pageContext.getBaseContext();
                } else if(context.getUserContext() instanceof CyberDXUserContext){
                    bussContext = context.getContext();
                }
                if(bussContext!=null) {
                    feedbackView = new FindFactoryFeedbackView(bussContext);
                    feedbackView.setId(R.id.find_factory_feedback_view);
                    viewGroup.addView(feedbackView);
                }else {
                    return;
                }
            }
            // Default side margin is 9dp. A second event argument overrides it through
            // DXScreenTool, with 9 as its fallback.
            int feedbackViewLeftMargin = DensityUtil2.dip2px(9.0f);
            if (args.length >= 2) {
                feedbackViewLeftMargin = DXScreenTool.getPx(AppUtil.getApplication(), (String)args[1], 9);
            }
            DXWidgetNode rootWidgetNode = context.getRootView().getExpandWidgetNode();
            // Width is the root widget width minus both margins, e.g. 360px wide with a 27px
            // margin gives 306px; height matches the card.
            FrameLayout.LayoutParams feedbackLP = new FrameLayout.LayoutParams(rootWidgetNode.getWidth() - 2 * feedbackViewLeftMargin, rootWidgetNode.getHeight());
            feedbackLP.leftMargin = feedbackViewLeftMargin;
            feedbackLP.rightMargin = feedbackViewLeftMargin;
            if(context.getDxUserContext() instanceof DinamicContext
                    && ((DinamicContext) context.getDxUserContext()).getUiComponent() != null){
                feedbackView.updateUIComponent(((DinamicContext) context.getDxUserContext()).getUiComponent());
            }else if(context.getUserContext() instanceof CyberDXUserContext){
                // A weak reference keeps the listener stored on the long-lived overlay from
                // pinning the runtime context; onRemove does nothing once it is collected.
                final WeakReference<DXRuntimeContext> runtimeContextRef = new WeakReference<DXRuntimeContext>(context);
                feedbackView.setRemoveComponentListener(new FindFactoryFeedbackView.RemoveComponentListener() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onRemove() {
                        if(InstrumentAPI.support($surgeonFlag,"1")){
                            $surgeonFlag.surgeon$dispatch("1",new Object[]{this});return;
                        }
                        DXRuntimeContext dxRuntimeContext = runtimeContextRef.get();
                        if(dxRuntimeContext == null){
                            return;
                        }
                        CyberDXUserContext cyberDXUserContext = (CyberDXUserContext)dxRuntimeContext.getUserContext();
                        Component cybertype = cyberDXUserContext.getComponent();
                        CyberContext cyberContext = cyberDXUserContext.getCyberContext();
                        if(cyberContext!=null && cybertype!=null) {
                            // Removal needs both the Cyber context and the component; if either is
                            // null the card stays.
                            cyberContext.getContainerRenderer().remove(dxRuntimeContext.getContext(),cybertype);
                        }
                    }
                });
            }
            // 拼更多上报参数
            if(trackInfo != null){
                // Click tracking under "hasMore" fires only when the card data carried trackInfo.
                ClickHelper.clickComponent("hasMore", trackInfo);
            }
            // Layout and visibility are applied before update fills the view with this card's
            // content.
            feedbackView.setLayoutParams(feedbackLP);
            feedbackView.setVisibility(View.VISIBLE);
            feedbackView.update(similarUrl, contentData, dislikeOptions);
        }
    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, final DXRuntimeContext context) {
        if(InstrumentAPI.support($surgeonFlag,"1")){
            $surgeonFlag.surgeon$dispatch("1",new Object[]{this,args,context});return;
        }
        super.prepareBindEventWithArgs(args,context);
    }

}
