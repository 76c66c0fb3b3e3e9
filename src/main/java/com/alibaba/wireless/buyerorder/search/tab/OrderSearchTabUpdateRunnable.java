/*
 * A single Runnable type carries deferred work for several unrelated features. The opcode fixed at
 * construction picks the static method that gets the stored target, and the target is cast to that
 * method's parameter type only when run executes.
 */
package com.alibaba.wireless.buyerorder.search.tab;

import app.chatscene.TemplateLoadListener;

import com.alibaba.wireless.home.newb.child.CyberV2HaoHuoRecFragmentV2;
import com.alibaba.wireless.newdetailv3.viewbinding.NavBarBinding;
import com.alibaba.wireless.roc.component.nativecomplex.NativeComplexComponent;
import com.alibaba.wireless.melvitro.repository.PageProtocolResponse;
import com.taobao.tao.log.upload.LogFileUploadManager;

import lannenor.LanneNorController;

/** Runs the action picked by {@code opcode} on the stored target. */
public final class OrderSearchTabUpdateRunnable implements Runnable {
    public final int opcode;
    /**
     * Must have the type that the opcode's branch casts to, or run throws ClassCastException.
     */
    public final Object target;

    public OrderSearchTabUpdateRunnable(int opcode, Object target) {
        this.opcode = opcode;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int opcode = this.opcode;
        Object target = this.target;
        switch (opcode) {
            case 0:
                // Opcode 0 is the order-search case, handing the OrderSearchCyberTabHost to
                // runReduceAndCommit.
                OrderSearchCyberTabHost.runReduceAndCommit((OrderSearchCyberTabHost) target);
                break;
            case 1:
                LanneNorController.hideFavFrame((LanneNorController) target);
                break;
            case 2:
                CyberV2HaoHuoRecFragmentV2.reloadProtocolOnResume((CyberV2HaoHuoRecFragmentV2) target);
                break;
            case 3:
                NavBarBinding.runDeferred((NavBarBinding) target);
                break;
            case 4:
                NativeComplexComponent.scrollToSecondCard((NativeComplexComponent) target);
                break;
            case 5:
                // Opcode 5 takes a PageProtocolResponse rather than a view or fragment and passes
                // it to TemplateLoadListener.downloadTemplates.
                TemplateLoadListener.downloadTemplates((PageProtocolResponse) target);
                break;
            default:
                // Opcodes outside 0 to 5 cast the target to LogFileUploadManager.
                LogFileUploadManager.a((LogFileUploadManager) target);
                break;
        }
    }
}
