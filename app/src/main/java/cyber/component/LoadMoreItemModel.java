/*
 * Defines a list item that is flagged as a list item model and excluded from load-more handling.
 * The no-argument and int constructors both build a fixed native, full-column item named
 * "new_arrived_load_more_done". The four-argument constructor passes its values to ItemModel, lets
 * the surgeon hook see the new instance, then sets both flags.
 */
package cyber.component;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cyber.model.ComponentProtocol;
import com.alibaba.wireless.cyber.model.ItemModel;

import org.jetbrains.annotations.Nullable;

public final class LoadMoreItemModel extends ItemModel {
    private static transient ISurgeon $surgeonFlag;

    // fixed "load more done" footer item
    public LoadMoreItemModel(int flags) {
        this(9223372036854775806L, new JSONObject(),
                new ComponentProtocol("new_arrived_load_more_done", "native", "full_column"), 2147483646);
    }

    public LoadMoreItemModel(long index,@Nullable JSONObject data,
                             @Nullable ComponentProtocol protocol, int resId) {
        super(index,data, protocol, resId);
        ISurgeon surgeon = $surgeonFlag;
        // Unlike the other hooked methods, dispatch here does not return early, so the two flags
        // below are still set.
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, Boolean.FALSE});
        }
        this.setListItemModel(true);
        this.setIgnoreLoadMore(true);
    }

    public LoadMoreItemModel() {
        this(0);
    }

}
