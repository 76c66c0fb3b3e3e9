/*
 * Handles a DinamicX click on a search sub-tab by turning the first argument into a
 * subVerticalProductFlag search parameter for the current result scene. handleEvent resolves the
 * hosting Activity through getActivity and reads the SearchResultSceneManager stored under
 * "SceneManager" in that Activity's Environment. It then posts a ResultListEvent to the
 * environment and hands the flag to FilterManager, keyed by the scene's tab code. Each method
 * defers to $surgeonFlag when InstrumentAPI.support accepts its key.
 */
package com.alibaba.wireless.search.aksearch.event;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cbukmmcommon.search.scene.SearchResultScene;
import com.alibaba.wireless.cbukmmcommon.search.scene.SearchResultSceneManager;
import com.alibaba.wireless.roc.component.ComponentContext;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.search.aksearch.resultpage.FilterManager;
import com.alibaba.wireless.search.aksearch.resultpage.event.ResultListEvent;
import com.alibaba.wireless.uikit.Environment;
import com.alibaba.wireless.uikit.activity.IEnvProvider;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.application.common.ApmManager;

import java.util.HashMap;
import java.util.Map;

public class DXSearchSubTabClickEventHandler extends DXAbsEventHandler {
    private static transient ISurgeon $surgeonFlag;

    public final static long DX_EVENT_SEARCHSUBTABCLICK = 7014353527362151086L;

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        if (InstrumentAPI.support(this.$surgeonFlag, "1")) {
            this.$surgeonFlag.surgeon$dispatch("1", new Object[]{this, args, runtimeContext});
            return;
        }
        super.prepareBindEventWithArgs(args, runtimeContext);
    }

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] args, DXRuntimeContext dxRuntimeContext) {
        if (InstrumentAPI.support(this.$surgeonFlag, "2")) {
            this.$surgeonFlag.surgeon$dispatch("2", new Object[]{this, dxEvent, args, dxRuntimeContext});
            return;
        }
        // Calls with fewer than two arguments are ignored entirely, including the debug log.
        if (args != null && args.length >= 2) {
            android.util.Log.d("SearchSubTabClick", JSON.toJSONString(args));
            String subVerticalFlag = "";
            // A non-String or null first argument leaves the flag as an empty string, which is
            // still sent as the parameter value.
            if (args[0] instanceof String) {
                subVerticalFlag = (String) args[0];
            }

            Activity activity = getActivity(dxRuntimeContext);
            // A null Activity, or one that does not provide an Environment, fails this check, so
            // nothing is posted.
            if (activity instanceof IEnvProvider) {
                Environment environment = ((IEnvProvider) activity).getEnv();
                SearchResultSceneManager searchResultSceneManager = (SearchResultSceneManager) environment.getData("SceneManager");
                SearchResultScene currentScene = searchResultSceneManager.getCurrentScene();
                // Without a current scene there is no tab code to key the parameter by, so the
                // list event is skipped as well.
                if (currentScene != null) {
                    environment.postEvent(new ResultListEvent(false, true));
                    // A fresh map holding just this one key; how it combines with earlier
                    // parameters is decided by FilterManager.updateSearchParam.
                    HashMap<String, String> originalSearchParam = new HashMap<>(2);
                    originalSearchParam.put("subVerticalProductFlag", subVerticalFlag);
                    FilterManager.getInstance().updateSearchParam(currentScene.getTabCode(), originalSearchParam);
                }
            }
        }
    }

    /**
     * Prefers the Activity behind the DinamicX context, taken from the base context of a
     * PageContext wrapped in a ComponentContext. If that is not an Activity, or the context has
     * another shape, it falls back to ApmManager's top activity, and it returns null only when
     * that is null too.
     */
    protected Activity getActivity(DXRuntimeContext dxRuntimeContext) {
        if (InstrumentAPI.support(this.$surgeonFlag, "3")) {
            return (Activity) this.$surgeonFlag.surgeon$dispatch("3", new Object[]{this, dxRuntimeContext});
        }
        Context context = null;
        if (dxRuntimeContext.getContext() instanceof ComponentContext &&
                ((ComponentContext) dxRuntimeContext.getContext()).getBaseContext() instanceof PageContext) {
            ComponentContext componentContext = (ComponentContext) dxRuntimeContext.getContext();
            PageContext pageContext = (PageContext)componentContext.getBaseContext();
            context = pageContext.getBaseContext();
        }

        if(context instanceof Activity) {
            return (Activity) context;
        } else if(ApmManager.getTopActivity() != null) {
            return ApmManager.getTopActivity();
        } else {
            return null;
        }
    }
}
