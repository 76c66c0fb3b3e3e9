/*
 * Wraps a ForwardBaseItem as an item view model; binding does no local work and only runs through
 * the surgeon hook.
 */
package forward;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.offersupply.main.data.ForwardBaseItem;

import viewmodel.ItemViewModel;

public class ForwardBaseCell extends ItemViewModel<ForwardBaseItem> {
    private static transient ISurgeon $surgeonFlag;

    public ForwardBaseCell(ForwardBaseItem item) {
        super(item);
    }

    @Override
    public void bind() {
        ISurgeon surgeon = $surgeonFlag;
        // Without a hook that supports this id, bind returns having done nothing.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
        }
    }
}
