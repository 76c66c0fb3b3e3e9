/*
 * Connects models of component type "pelrito" to UltronDxComponent holders that render through a
 * PelriToEngineRouter. Each component id gets its own view type, fixed the first time the id is
 * seen. Every view type creates the same FrameLayout-based holder, so RecyclerView pools holders
 * per component id. Before binding, the delegate asks the router for the downloaded template and
 * skips the bind when that template is older than the model's.
 */
package com.alibaba.android.fancy.ultron;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.fancy.Component;
import com.alibaba.android.fancy.FancyAdapter;
import com.taobao.android.dinamicx.PelriToEngineRouter;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import com.alibaba.android.fancy.delegate.BaseAdapterDelegate;

import java.util.HashMap;
import java.util.List;

//DX 与Component的中间层
public class UltronDxAdapterDelegate extends BaseAdapterDelegate {

    /**
     * Delegate for models whose component type is "pelrito"; every view type creates an
     * UltronDxComponent.
     */
    public final PelriToEngineRouter engineRouter;

    public UltronDxAdapterDelegate(PelriToEngineRouter engineRouter) {
        this.engineRouter = engineRouter;
    }

    public UltronDxComponent createComponent(ViewGroup parent) {
        // The container gets RecyclerView.LayoutParams, the type that
        // UltronComponent.setViewVisible casts to and edits.
        FrameLayout container = new FrameLayout(parent.getContext());
        container.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new UltronDxComponent(container, engineRouter);
    }

    @Override
    public boolean accept(Object model) {
        if (model instanceof UltronComponentModel) {
            return "pelrito".equals(((UltronComponentModel) model).getComponentType());
        } else {
            return false;
        }
    }


    /**
     * Maps component id to view type. getItemViewType fills it and nothing clears it, so an id
     * keeps its type for the life of the delegate.
     */
    public final HashMap<String, Integer> viewTypeMap = new HashMap<>();

    @Override
    public final int getItemViewType(Object model, int position) {
        if (model instanceof UltronComponentModel) {

            String componentId = ((UltronComponentModel) model).getComponentId();
            if (!viewTypeMap.containsKey(componentId)) {
                // Example: an id first seen at position 3 gets 20211111 + 3 and keeps that value
                // when it later moves to position 7.
                int newViewType = 20211111 + position;
                viewTypeMap.put(componentId, newViewType);
                return newViewType;
            } else {
                Integer viewType = viewTypeMap.get(componentId);
                return viewType;
            }

        } else {
            // Other models get a type from their position alone, so the type changes when they
            // move.
            return 20211111 + position;
        }
    }

    @Override
    public final void onBindViewHolder(Component component, Object model, int position, List payloads, FancyAdapter adapter) {
        UltronDxComponent ultronDxComponent = (UltronDxComponent) component;
        if (model instanceof UltronComponentModel) {
            UltronComponentModel ultronComponentModel = (UltronComponentModel) model;
            DXTemplateItem dxTemplateItem = ultronComponentModel.getDxTemplateItem();
            DXTemplateItem downloadedTemplate = engineRouter.fetchTemplate(dxTemplateItem);
            // A missing download does not block binding; only a downloaded template with a lower
            // version than the model's does.
            if (downloadedTemplate != null) {
                if (downloadedTemplate.version >= dxTemplateItem.version) {
                    super.onBindViewHolder(ultronDxComponent, model, position, payloads, adapter);
                } else {
                    anetwork.channel.stat.a_2.e("UltronDxAdapterDelegate", "onBindViewHolder: DX 模板未下载，不调用 bind");
                }
            } else {
                super.onBindViewHolder(ultronDxComponent, model, position, payloads, adapter);
            }
        } else {
            super.onBindViewHolder(ultronDxComponent, model, position, payloads, adapter);
        }
    }

    @Override
    public Component onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return createComponent(parent);
    }
}
