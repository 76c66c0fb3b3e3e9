/*
 * Narrows the shared BaseItemViewModel item to the empty nested CellItem type; getItem first hands
 * the call to the static ISurgeon when InstrumentAPI.support accepts key "1", and otherwise casts
 * the base item.
 */
package app.favorite.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.model.ICell;

public final class FavoriteCellVM extends BaseItemViewModel {
    private static transient ISurgeon $surgeonFlag;

    public FavoriteCellVM(CellItem item) {
        super(item);
    }

    public static final class CellItem implements ICell {

    }

    @Override
    public final Object getItem() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (CellItem) surgeon.surgeon$dispatch("1", new Object[]{this});
        }

        return (CellItem)super.getItem();
    }
}
