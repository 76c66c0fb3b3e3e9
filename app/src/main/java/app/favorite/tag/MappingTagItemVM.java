/*
 * Wraps one MappingTagItem as an item view model for the keyword mapping list, with a no-argument
 * initTag.
 */
package app.favorite.tag;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.favorite.offer.activity.v2.tag.mapping.MappingTagItem;
import viewmodel.ItemViewModel;

/**
 * Only reads mappedResult; no state is derived from the item.
 */
public final class MappingTagItemVM
        extends ItemViewModel<MappingTagItem>
{

    private transient static ISurgeon $surgeonFlag;

    public MappingTagItemVM(MappingTagItem object) {
        super(object);
    }

    @Override
    public final void initTag() {
        // When the dispatcher reports support for key "1", it receives this item and the local
        // body is skipped.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[] { this });
            return;
        }

        CharSequence charSequence = getData().mappedResult;
    }
}
