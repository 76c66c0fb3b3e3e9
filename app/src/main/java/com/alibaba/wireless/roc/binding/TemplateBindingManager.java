/*
 * Binds templates to every component of a page, choosing the source by each descriptor's render
 * type. Weex2 components bind their template URL and other non-dinamic types bind their component
 * template id at once. Dinamic components are instead collected into a list of template compats
 * and a map from identify to component. That list is downloaded through RocPelritoManager from a
 * task on TaskExecutor2, and the download callback, holding the manager only weakly, looks each
 * returned compat up in the map to bind it. onDestroy empties the collections, so a download
 * finishing afterwards binds nothing.
 */
package com.alibaba.wireless.roc.binding;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.component.DinamicComponent;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.component.page.PageComponent;
import com.alibaba.wireless.roc.pelrito.RocPelritoManager;
import com.alibaba.wireless.roc.pelrito.compat.DXTemplateDownloadCallback;
import com.alibaba.wireless.roc.pelrito.compat.DinamicTemplateCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import logging.TaskExecutor2;

public class TemplateBindingManager extends BaseBindingManager {
    /**
     * Checked first by each method: when InstrumentAPI.support accepts the key, the call is
     * forwarded and the local body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Appended on every bind() and cleared only in onDestroy, so calling bind() twice queues each
     * dinamic compat twice.
     */
    final List<DinamicTemplateCompat> dinamicTemplateCompatList = new ArrayList<>();
    /**
     * Keyed by template identify; two components with the same identify leave only the later one
     * here, so a downloaded compat binds to that one.
     */
    final Map<String, DinamicComponent> dinamicComponentMap = new HashMap<>();
    final Set<DinamicComponent> dinamicComponents = new HashSet<>();

    public TemplateBindingManager(PageComponent component) {
        super(component);
    }

    private void bindTemplate(List<DinamicTemplateCompat> dinamicTemplateCompats) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, dinamicTemplateCompats});
            return;
        }
        // Compats whose identify has no entry in the map, including every one after onDestroy has
        // cleared it, are skipped.
        for (DinamicTemplateCompat templateCompat : dinamicTemplateCompats) {
            String identify = templateCompat.getIdentify();
            if (dinamicComponentMap.get(identify) != null) {
                dinamicComponentMap.get(identify).bindTemplate(templateCompat);
            }
        }
    }

    private void loadDinamicTemplate(List<DinamicTemplateCompat> compats, Map<String, DinamicComponent> componentMap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, compats, componentMap});
            return;
        }
        // The callback holds this manager only weakly, so a pending download does not keep it
        // alive.
        RocPelritoManager.getInstance().downloadTemplate(compats, new CTDXTemplateDownloadCallback(this));
    }

    @Override
    public void bind() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        super.bind();
        for (RocComponent component : mComponentDOs) {
            if (component != null && component.getComponentDO() != null) {
                // Dinamic components are only registered here; their templates are bound once the
                // download returns. The cast relies on every component with render type dinamic
                // being a DinamicComponent.
                if ("dinamic".equals(component.getComponentDO().getRenderType())) {
                    DinamicComponent dinamicComponent = (DinamicComponent) component;
                    dinamicComponents.add(dinamicComponent);
                    dinamicTemplateCompatList.add(dinamicComponent.getDinamicTemplateCompat());
                    dinamicComponentMap.put(dinamicComponent.getDinamicTemplateCompat().getIdentify(), dinamicComponent);
                } else if ("weex2".equals(component.getComponentDO().getRenderType())) {
                    component.bindTemplate(component.getComponentDO().getTemplateUrl());
                } else {
                    component.bindTemplate(component.getComponentDO().getComponentTemplateId());
                }
            }
        }

        // The download is started only when at least one dinamic component was found in this or an
        // earlier bind().
        if (!dinamicTemplateCompatList.isEmpty()) {
            TaskExecutor2.execute(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void run() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    loadDinamicTemplate(dinamicTemplateCompatList, dinamicComponentMap);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        super.onDestroy();
        dinamicTemplateCompatList.clear();
        dinamicComponentMap.clear();
        dinamicComponents.clear();
    }

    public static class CTDXTemplateDownloadCallback implements DXTemplateDownloadCallback {
        private static transient ISurgeon $surgeonFlag;
        /**
         * A cleared reference turns onSuccess into a no-op, so a download that outlives the page
         * does not touch it.
         */
        WeakReference<TemplateBindingManager> wtbm;

        public CTDXTemplateDownloadCallback(TemplateBindingManager manager) {
            wtbm = new WeakReference<TemplateBindingManager>(manager);
        }

        @Override
        public void onSuccess(List<DinamicTemplateCompat> compats) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, compats});
                return;
            }
            TemplateBindingManager manager = wtbm.get();
            if (manager != null) {
                manager.bindTemplate(compats);
            }
        }
    }
}
