/*
 * Creates a list-item ComponentItemModel from three arguments: a Long, a JSONObject of data and a
 * ComponentProtocol. When the ISurgeon handler supports selector "1", all three go to
 * surgeon$dispatch instead.
 */
package app.workbench.bundle;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cyber.model.ComponentProtocol;
import com.alibaba.wireless.cyber.model.ItemModel;
import com.alibaba.wireless.cyber.model.ItemModelKt;
import cyber.model.ComponentItemModel;

import kotlin.jvm.functions.Function3;

public final class ItemModelFactory implements Function3 {
    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        ISurgeon $surgeonFlag = ItemModelFactory.$surgeonFlag;
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (ItemModel) $surgeonFlag.surgeon$dispatch("1",
                    new Object[] { this, (Long) obj, (JSONObject) obj2,
                            (ComponentProtocol) obj3 });
        }
        // The Long argument is ignored on this path; a fresh id from
        // ItemModelKt.generateItemModelId takes its place.
        ItemModel model = new ComponentItemModel(
                ItemModelKt.generateItemModelId(),
                (JSONObject) obj2,
                (ComponentProtocol) obj3
        );
        // Flags the model as a list item before returning it; this method does not set the flag on
        // dispatched models.
        model.setListItemModel(true);
        return model;
    }
    private static transient ISurgeon $surgeonFlag;
}
