/*
 * DinamicX event handler that shows a guide overlay on the third card of a recommendation list.
 * Each event reads the image URL and size from its arguments and finds the list component behind
 * the template. On any other card it hides a guide already present in the card's parent view. On
 * the third card, and only while GuideStateManager allows it, it creates the guide view or shows
 * it again. Creating the guide marks it as shown, so whether it appears again depends on the
 * manager's state.
 */
package com.alibaba.wireless.guess.pelrito.eventhandler;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.guess.pelrito.view.GuessGuideView;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.roc.mvvm.list.RocBaseAdapter;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;

import guide.GuideStateManager;

public class DXGuess_guide_eventEventHandler extends DXAbsEventHandler {
    private static transient ISurgeon $surgeonFlag;
    public static final long DX_EVENT_GUESS_GUIDE_EVENT = 3467297404147455782L;

    /**
     * Position of the component in its adapter, or -1 when the component or its adapter is
     * missing; the caller treats -1 as not the third card.
     */
    private int indexOfCurrentComponent(RocUIComponent component) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Integer) surgeon.surgeon$dispatch("3", new Object[]{this, component});
        }
        int result = -1;

        if (component != null) {
            RocBaseAdapter adapter = component.mAdapter;
            if (adapter != null) {
                result = adapter.indexOf(component);
            }
        }

        return result;
    }

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] objects, DXRuntimeContext runtimeContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, dxEvent, objects, runtimeContext});
            return;
        }
        try {
            // Arguments are positional strings: image URL, width, height, top margin. A shorter
            // array or non-string values throw, and the catch below ends the event silently.
            String url = (String)objects[0];
            String width = (String)objects[1];
            String height = (String)objects[2];
            String marginTop = (String)objects[3];
            ViewGroup pView = (ViewGroup)runtimeContext.getRootView().getParent();
            // The guide is looked up by id in the root view's parent, so a guide added by an
            // earlier event is found and reused rather than added twice.
            View guideView = pView.findViewById(R.id.guess_guide_view);

            DinamicContext dinamicContext = (DinamicContext)runtimeContext.getDxUserContext();
            RocUIComponent uiComponent = dinamicContext.getUiComponent();
            // When the template sits inside an attached component, the data and position of that
            // outer component are used.
            if (uiComponent != null && uiComponent.getAttachedUIComponent() != null) {
                uiComponent = uiComponent.getAttachedUIComponent();
            }

            JSONObject tempData = (JSONObject)uiComponent.getData();
            // 上层业务传参，是否隐藏此组件的"更多"入口.
            if (tempData != null && tempData.containsKey("hideMoreIcon")) {
                if (tempData.getBooleanValue("hideMoreIcon")) {
                    return;
                }
            }

            int actualIndex = indexOfCurrentComponent(uiComponent);
            // 第三个卡片出更多
            if (actualIndex != 2) {
                if (guideView != null) {
                    guideView.setVisibility(View.GONE);
                }
                return;
            }

            // When the manager refuses, an existing guide keeps its current visibility.
            boolean canShow = GuideStateManager.getInstance().canShowGuide();
            if (!canShow) {
                return;
            }

            if (guideView == null) {
                DXWidgetNode pNode = runtimeContext.getRootView().getExpandWidgetNode();
                // The guide takes the expanded width and height of the template root.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(pNode.getWidth(), pNode.getHeight());
                GuessGuideView view = new GuessGuideView(AppUtil.getApplication());
                view.setId(R.id.guess_guide_view);
                pView.addView(view, layoutParams);
                pView.setClipChildren(true);

                // Width and height strings are converted to pixels with 0 as the fallback.
                int correctWidth = DXScreenTool.getPx(AppUtil.getApplication(), width, 0);
                int correctHeight = DXScreenTool.getPx(AppUtil.getApplication(), height, 0);
                view.setGuideImageUrl(url, correctWidth, correctHeight);
                // Recorded only when the guide is created, not when an existing guide is shown
                // again.
                GuideStateManager.getInstance().markGuideShown();
            } else {
                guideView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void prepareBindEventWithArgs(Object[] params, DXRuntimeContext context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, params, context});
            return;
        }
        super.prepareBindEventWithArgs(params, context);
    }
}
