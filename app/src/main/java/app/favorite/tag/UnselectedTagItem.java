/*
 * Wraps a TagItem as an item view model with an observable state. initTag sets state to 3 for real
 * tags and leaves it untouched for the edit-type add placeholder, after first letting $surgeonFlag
 * take the call when supported.
 */
package app.favorite.tag;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.favorite.offer.activity.v2.tag.data.TagItem;
import com.alibaba.wireless.mvvm.OBField;
import viewmodel.ItemViewModel;

public final class UnselectedTagItem
        extends ItemViewModel<TagItem>
{

    private transient static ISurgeon $surgeonFlag;

    public final OBField<Integer> state = new OBField<>();

    public UnselectedTagItem(TagItem object) {
        super(object);
    }

    @Override
    public final void initTag() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[] { this });
            return;
        }

        String filterName = getData().filterName;
        if (!getData().editType) {
            state.set(Integer.valueOf(3));
        }
    }
}
