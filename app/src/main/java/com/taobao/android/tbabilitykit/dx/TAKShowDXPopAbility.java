/*
 * Shows a dinamicx-rendered template inside a full-screen popup and reports back through the
 * callback when the popup closes. onExecuteWithData validates params.content.template,
 * params.content.data and params.popId, copies the data and passes on to showPopupWindow.
 * showPopupWindow gets the shared PopAbilityManager and the rendering engine, fetches or requests
 * the template, renders it into the center or bottom container and shows a DXPopupWindow. A tap on
 * the backdrop dismisses through the manager, and the dismiss listener calls tryCallback so the
 * callback receives onClose. Validation failures and throwables from showPopupWindow return error
 * 90000.
 */
package com.taobao.android.tbabilitykit.dx;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.abilitykit.AKAbilityError;
import com.taobao.android.abilitykit.AKAbilityErrorResult;
import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKAbilityFinishedResult;
import com.taobao.android.abilitykit.AKBaseAbility;
import com.taobao.android.abilitykit.AKBaseAbilityData;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;
import com.taobao.android.dinamicx.DXResult;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.pelrito.PelriToEngine;
import com.taobao.android.dinamicx.eventchain.DXUIAbilityRuntimeContext;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.util.ArrayList;
import java.util.List;

public class TAKShowDXPopAbility extends AKBaseAbility<DXUIAbilityRuntimeContext> {

    static {
        Dog.watch(516, "com.taobao.android:tb_ability_kit");
    }

    public static final String SHOW_DX_POP_KEY = "3986215614396433045";

    private static final String PATH_CONTENT = "content";
    private static final String PATH_GRAVITY = "gravity";
    private static final String PATH_POP_ID = "popId";

    private static final String PATH_TEMPLATE = "template";
    private static final String PATH_DATA = "data";

    private static final int ABILITY_ERROR_SHOW_POP = 90000;

    @Override
    protected AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData params, DXUIAbilityRuntimeContext context, AKIAbilityCallback callback) {
        if(params == null) {
            return new AKAbilityErrorResult((new AKAbilityError(ABILITY_ERROR_SHOW_POP, "params is null")), true);
        }

        Object content = params.get(PATH_CONTENT);
        if(!(content instanceof JSONObject)) {
            return new AKAbilityErrorResult(new AKAbilityError(ABILITY_ERROR_SHOW_POP, "params.content is not JSONObject"), true);
        }
        JSONObject contentJson = (JSONObject)content;

        // template must be a JSON object; parseTemplate reads its name, version and url keys.
        Object templateObj = contentJson.get(PATH_TEMPLATE);
        if(!(templateObj instanceof JSONObject)) {
            return new AKAbilityErrorResult(
                    new AKAbilityError(ABILITY_ERROR_SHOW_POP, "params.content.template is not JSONObject"), true);
        }

        DXTemplateItem templateItem = parseTemplate((JSONObject)templateObj);
        // Validity is decided by the item's own checkValid, and its toString goes into the error
        // message to show what was parsed.
        if(!templateItem.checkValid()) {
            return new AKAbilityErrorResult(
                    new AKAbilityError(ABILITY_ERROR_SHOW_POP, "templateItem is not valid " + templateItem.toString()), true);
        }

        Object dataSourceObj = contentJson.get(PATH_DATA);
        if(!(dataSourceObj instanceof JSONObject)) {
            return new AKAbilityErrorResult(
                    new AKAbilityError(ABILITY_ERROR_SHOW_POP, "params.content.data is not JSONObject"), true);
        }

        Object popIdObj = params.get(PATH_POP_ID);
        // gravity is not checked here; only "center" or "bottom" places the rendered view, so any
        // other value shows a popup with an empty backdrop.
        String gravity = params.getString(PATH_GRAVITY);
        if(!(popIdObj instanceof String)) {
            return new AKAbilityErrorResult(
                    new AKAbilityError(ABILITY_ERROR_SHOW_POP, "params.content.popId is not String"), true);
        }
        try {
            // putAll makes a shallow copy: the popup gets its own top-level map, while nested
            // objects stay shared with params.
            JSONObject data = new JSONObject();
            data.putAll((JSONObject)dataSourceObj);
            // The try turns any throwable from building or showing the window, such as a failed
            // cast of the inflated layout, into an error result.
            return showPopupWindow(context, callback, templateItem, data, (String)popIdObj, gravity);
        } catch(Throwable e) {
            return new AKAbilityErrorResult(
                    new AKAbilityError(ABILITY_ERROR_SHOW_POP, "showPopupWindow error=" + e.getMessage()), true);
        }
    }

    private AKAbilityExecuteResult showPopupWindow(DXUIAbilityRuntimeContext context,
                                                   AKIAbilityCallback callback,
                                                   DXTemplateItem templateItem,
                                                   JSONObject dataSource,
                                                   String popId,
                                                   String gravity) {

        PopAbilityManager popAbilityManager = PopAbilityManager.getPopAbilityManager(context.getAbilityEngine());
        if(popAbilityManager == null) {
            return new AKAbilityErrorResult(new AKAbilityError(ABILITY_ERROR_SHOW_POP, "pop取不到，可能key被替换了"), true);
        }

        // A null engine ends the call with an error, while a null earlier in this getter chain
        // throws and is caught by the try in onExecuteWithData.
        PelriToEngine pelriToEngine = context.getDXRootViewRuntimeContext().getEngineContext().getEngine();
        if(pelriToEngine == null) {
            return new AKAbilityErrorResult(
                    new AKAbilityError(ABILITY_ERROR_SHOW_POP, "dxContainerModel == null || pelriToEngine == null"), true);
        }
        LayoutInflater inflater = LayoutInflater.from(context.getContext());
        // The layout is inflated without a parent to serve as the full-screen backdrop, which is
        // why its layout params are set explicitly below.
        FrameLayout rootView = (FrameLayout) inflater.inflate(R.layout.tak_dx_popup, null);

        // Dismissing through the manager instead of the window directly also removes the registry
        // entry, and the dismiss listener then fires onClose.
        rootView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popAbilityManager.dismissByPopId(popId);
                    }
                }
        );

        rootView.setLayoutParams(
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout bottomContainer = rootView.findViewById(R.id.tak_popup_bottom_container);
        LinearLayout centerContainer = rootView.findViewById(R.id.tak_popup_center_container);

        DXTemplateItem finalLastTemplate = pelriToEngine.fetchTemplate(templateItem);
        // With no local copy or a different local version, the requested template is queued for
        // download. A different local version is still rendered now, e.g. request version 3 with
        // local version 2 renders version 2 and asks for 3. With no local copy, the call fails.
        if(finalLastTemplate == null || finalLastTemplate.version != templateItem.version) {
            List<DXTemplateItem> list = new ArrayList<DXTemplateItem>();
            list.add(templateItem);
            pelriToEngine.downLoadTemplates(list);
            if(finalLastTemplate == null) {
                return new AKAbilityErrorResult(new AKAbilityError(ABILITY_ERROR_SHOW_POP, templateItem.toString() + "没有预置模板"), true);
            }
        }

        // The view is created from finalLastTemplate, the locally available template, not from the
        // requested item.
        DXResult<DXRootView> result = pelriToEngine.createView(context.getContext(), finalLastTemplate);
        DXRootView dxRootView = result.result;

        // The view inside the render result, not dxRootView directly, is what gets added to a
        // container below.
        DXResult render = pelriToEngine.renderTemplate(dxRootView, dataSource);

        // 拦截容器内的点击，避免触发外层关闭
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        };

        if("center".equals(gravity)) {
            centerContainer.addView((View) render.result);
            centerContainer.setOnClickListener(clickListener);
        } else if("bottom".equals(gravity)) {
            bottomContainer.addView((View) render.result);
            bottomContainer.setOnClickListener(clickListener);
        }

        // The window covers the whole screen; the DX runtime context is stored so needRefresh can
        // later detect a change.
        DXPopupWindow popupWindow = new DXPopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setRuntimeContext(context.getDXRootViewRuntimeContext());
        // This overrides the true passed to the constructor, so the window does not take focus,
        // and outside touches stay enabled.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(
                new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        popAbilityManager.tryCallback(popId);
                    }
                }
        );

        // Registering before showAtLocation ensures any dismiss after the window appears finds its
        // window, callback and data in the manager.
        popAbilityManager.put(popId, dataSource, popupWindow, callback);
        // NO_GRAVITY at 0,0 anchors the full-screen window to the top-left of the window holding
        // context.getView().
        popupWindow.showAtLocation(context.getView(), Gravity.NO_GRAVITY, 0, 0);

        // Success is returned as soon as the window is shown; the close is reported later through
        // the callback as onClose.
        return new AKAbilityFinishedResult();
    }

    /**
     * Returns the decor view height minus the top of the visible display frame, e.g. 2400 minus 80
     * gives 2320; a context that is not an Activity makes the cast throw.
     */
    private int getPopHeight(Context context) {
        View decorView = ((Activity) context).getWindow().getDecorView();
        int decorViewHeight = decorView.getHeight();

        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        int height = rect.top;
        return decorViewHeight - height;
    }

    /**
     * The JSON key url fills templateUrl, while name and version map to fields of the same name.
     */
    private DXTemplateItem parseTemplate(JSONObject templateObj) {
        DXTemplateItem item = new DXTemplateItem();
        item.name = templateObj.getString("name");
        item.version = templateObj.getLong("version");
        item.templateUrl = templateObj.getString("url");
        return item;
    }

    /**
     * build ignores its argument and returns a new TAKShowDXPopAbility on every call.
     */
    public static class Builder implements AKIBuilderAbility {

        static {
            Dog.watch(517, "com.taobao.android:ability_kit");
            Dog.watch(516, "com.taobao.android:tb_ability_kit");
        }

        @Override
        public TAKShowDXPopAbility build(Object object) {
            return new TAKShowDXPopAbility();
        }
    }
}
