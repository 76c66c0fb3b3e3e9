/*
 * Shows one DX template inside a FrameLayout holder, creating a DXRootView and rendering new data
 * into it on later binds. onBind chooses the path. With no template item, it logs and stops. With
 * an existing root view, it renders again when the component id stored in a view tag matches, or
 * rebuilds through doBind when the id differs. With no root view, it builds one only if the router
 * reports a downloaded template at least as new as the model's. On successful creation, doBind
 * calls doRenderTemplate2, which renders and records the component id tag.
 */
package com.alibaba.android.fancy.ultron;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alibaba.android.fancy.FancyAdapter;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.taobao.android.dinamicx.DXResult;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.PelriToEngineRouter;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;

import java.util.List;
import java.util.Objects;

/**
 * Renders one PelriTo template inside a FrameLayout. The DXRootView is reused while the component
 * id stored in a tag stays the same.
 */
public class UltronDxComponent extends UltronComponent<UltronComponentModel> {

    public final FrameLayout container;
    public final PelriToEngineRouter engineRouter;
    /**
     * Null until doBind first runs; after that it holds whatever the router returned.
     */
    public DXRootView dxRootView;

    public UltronDxComponent(@NonNull FrameLayout itemView, PelriToEngineRouter engineRouter) {
        super(itemView);
        this.container = itemView;
        this.engineRouter = engineRouter;
    }

    public final void doRenderTemplate2(UltronComponentModel model){
        anetwork.channel.stat.a_2.e("UltronDxComponent", "doRenderTemplate()，绑定 DX 开始: " + " model = [" + model + "]");
        // Renders the model's data into the current root view, using the default screen width and
        // height specs and the params from getRenderParams.
        DXResult<DXRootView> renderResult = engineRouter.renderTemplate(
                container.getContext(),
                getRenderData(model),
                dxRootView,
                DXScreenTool.getDefaultWidthSpec(),
                DXScreenTool.getDefaultHeightSpec(),
                getRenderParams(model)
        );

        // The id is recorded even when rendering fails, so the next bind of the same component
        // renders again in place instead of rebuilding.
        itemView.setTag(R.id.fancy_ultron_component_id, model.getComponentId());

        if (renderResult.hasError()) {
            anetwork.channel.stat.a_2.f("UltronDxComponent", "doRenderTemplate: 绑定 DX " + " failed" + renderResult.getDxError().toString());
        } else {
            anetwork.channel.stat.a_2.e("UltronDxComponent", "doRenderTemplate: 绑定 DX " + " success");
        }
        anetwork.channel.stat.a_2.e("UltronDxComponent", "-----------一个 Component 流程完成--------------");
    }

    public final void doBind(UltronComponentModel model) {
        anetwork.channel.stat.a_2.e("UltronDxComponent", "doBind: 开始创建 dxRootView");
        Context context = container.getContext();
        DXTemplateItem dxTemplateItem = model.getDxTemplateItem();
        DXResult<DXRootView> dxRootViewDXResult = engineRouter.createView(
                context,
                container,
                dxTemplateItem
        );
        // The result is kept before the error check. Only a successful creation replaces the
        // container's children and renders.
        dxRootView = dxRootViewDXResult.result;
        if (dxRootViewDXResult.hasError()) {
            anetwork.channel.stat.a_2.f("UltronDxComponent", "doBind: 创建 dxRootView 过程中有错误:" + dxRootViewDXResult.getDxError().toString());
        } else {
            anetwork.channel.stat.a_2.e("UltronDxComponent", "doBind: 创建 dxRootView 成功");
            // Clearing first keeps exactly one root view in the container when a holder switches
            // components.
            container.removeAllViews();
            container.addView(dxRootView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            doRenderTemplate2(model);
        }
    }

    @Override
    public void onBind(UltronComponentModel model, int position, List<Object> payloads, FancyAdapter adapter) {
        anetwork.channel.stat.a_2.e("UltronDxComponent", "onBind() called with: model = [" + model + "], position = [" + position + "]");
        DXTemplateItem dxTemplateItem = model.getDxTemplateItem();
        if (dxTemplateItem != null) {
            if (dxRootView != null) {
                anetwork.channel.stat.a_2.e("UltronDxComponent", "onBind: dxRootView != null");
                Object tag = itemView.getTag(R.id.fancy_ultron_component_id);
                Objects.toString(tag);

                if (tag != null) {
                    String secondComonentId = tag.toString();
                    // Recycled holders usually come back for the same id, because the delegate
                    // gives each id its own view type; a mismatch means the root view was built
                    // for another component.
                    if (model.getComponentId().equals(secondComonentId)) {
                        anetwork.channel.stat.a_2.e("UltronDxComponent", "onBind: dxRootView != null，并且 componentId 相同，直接 doRenderTemplate");
                        doRenderTemplate2(model);
                    } else {
                        anetwork.channel.stat.a_2.e("UltronDxComponent", "onBind: dxRootView != null，并且 componentId 不同，直接 doBind，model componentId:"+ model.getComponentId());
                        doBind(model);
                    }
                } else {
                    //还没有记录过 componentId，直接渲染
                    doRenderTemplate2(model);
                }
            } else {
                anetwork.channel.stat.a_2.e("UltronDxComponent", "onBind: dxRootView == null，需要创建 dxRootView");
                DXTemplateItem downloadedTemplate = engineRouter.fetchTemplate(dxTemplateItem);
                // Example: a model that needs version 3 while version 2 is downloaded only logs,
                // and the container stays empty.
                if (downloadedTemplate != null && downloadedTemplate.version >= dxTemplateItem.version) {
                    doBind(model);
                } else {
                    anetwork.channel.stat.a_2.f("UltronDxComponent", "onBind: 模板还未下载 理论上不应该出现! template name :" + dxTemplateItem.name + "- template" + dxTemplateItem);
                }
            }
        } else {
            anetwork.channel.stat.a_2.f("UltronDxComponent", "onBind: DX  模板信息为 null");
        }
    }

    public JSONObject getRenderData(UltronComponentModel model) {
        // Override this to render something other than the component's own data.
        return model.getData().getData();
    }

    public Object getRenderParams(UltronComponentModel model) {
        // The base version passes no extra params to the renderer.
        return null;
    }
}
