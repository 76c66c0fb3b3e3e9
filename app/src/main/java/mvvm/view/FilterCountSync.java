/*
 * Binds the countAndRow attribute to FilterCountSyncToView; each method first offers itself to the
 * surgeon hook and skips its own logic when the hook supports its key.
 */
package mvvm.view;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.sync.ViewSync;
import com.alibaba.wireless.mvvm.event.AttributeEvent;
import com.alibaba.wireless.mvvm.support.BindContext;

public final class FilterCountSync extends ViewSync {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void buildSyncs() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // The superclass syncs are built before the countAndRow binding is added.
        super.buildSyncs();
        bind("countAndRow", new FilterCountSyncToView());
    }

    @Override
    public void onCreateView(AttributeEvent context, BindContext bindContext) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, context, bindContext});
            return;
        }
        // Without a hook, view creation is left entirely to ViewSync.
        super.onCreateView(context, bindContext);
    }
}
