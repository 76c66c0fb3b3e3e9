/*
 * Workbench page component that supplies WorkbenchDataBindingManager as its data binder and runs
 * style, data and template binding through their managers in that order.
 */
package workbench.roc;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.protocol.CTPageComponent;
import com.alibaba.wireless.cybertron.protocol.CTPageProtocol;
import com.alibaba.wireless.roc.binding.DataBindingManager;
import com.alibaba.wireless.roc.component.page.PageContext;

import java.util.Map;

public final class WorkbenchPageComponent extends CTPageComponent {
    private static transient ISurgeon $surgeonFlag;

    public WorkbenchPageComponent(PageContext context, CTPageProtocol ctPageProtocol, Map extra) {
        super(context, ctPageProtocol, extra);
    }

    @Override
    public final void binding() {
        ISurgeon surgeon = $surgeonFlag;
        // Hook key "2" replaces all three bindings.
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        this.mStyleBindingManager.bind();
        this.mDataBindingManager.bind();
        this.mTemplateBindingManager.bind();
    }

    @Override
    public final DataBindingManager createDataBindingManager() {
        ISurgeon surgeon = $surgeonFlag;
        // When the hook supports key "1", it supplies the manager; otherwise each call returns a
        // new WorkbenchDataBindingManager tied to this page.
        if (InstrumentAPI.support(surgeon, "1")) {
            return (DataBindingManager) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return new WorkbenchDataBindingManager(this);
    }
}
