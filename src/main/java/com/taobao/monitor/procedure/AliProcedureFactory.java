/*
 * Builds procedures as an AliProcedureImpl wrapped in a ProcedureProxy when PerformanceXABCenter
 * reports the feature on, and through the base factory otherwise. The page name becomes the topic,
 * which decides whether a PerformanceTrack is attached.
 */
package com.taobao.monitor.procedure;

import com.alibaba.wireless.performance.data.PerformanceXABCenter;
import com.taobao.monitor.ProcedureGlobal;
import com.taobao.monitor.network.ProcedureLifecycleImpl;

public class AliProcedureFactory extends ProcedureFactory {

    @Override
    public IProcedure createProcedure(String parentPageName,
                                      ProcedureConfig procedureConfig) {
        if (PerformanceXABCenter.performanceXEnable() == false) {
            return super.createProcedure(parentPageName, procedureConfig);
        }
        // A null config becomes a non-uploading, independent procedure under the manager's current
        // procedure at creation time.
        if (procedureConfig == null) {
            procedureConfig = new ProcedureConfig.Builder()
                    .setUpload(false)
                    .setIndependent(true)
                    .setParentNeedStats(true)
                    .setParent(ProcedureGlobal.PROCEDURE_MANAGER.getCurrentProcedure())
                    .build();
        }

        ProcedureImpl procedure = createProcedureImpl(parentPageName, procedureConfig);

        return new ProcedureProxy(procedure);
    }

    private ProcedureImpl createProcedureImpl(String pageName, ProcedureConfig procedureConfig) {
        IProcedure parent = procedureConfig.getParent();
        // The parent is compared by identity with the DEFAULT sentinel and replaced by the current
        // procedure; any other parent, null included, is kept.
        if (parent == IProcedure.DEFAULT) {
            parent = ProcedureGlobal.PROCEDURE_MANAGER.getCurrentProcedure();
        }

        AliProcedureImpl procedure = new AliProcedureImpl(
                pageName,
                parent,
                procedureConfig.isIndependent(),
                procedureConfig.isParentNeedStats()
        );


        // Only uploading procedures get a ProcedureLifecycleImpl here.
        if (procedureConfig.isUpload()) {
            procedure.setLifeCycle(new ProcedureLifecycleImpl());
        }

        return procedure;
    }
}
