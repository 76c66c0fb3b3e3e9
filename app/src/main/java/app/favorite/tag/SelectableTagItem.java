/*
 * Wraps a TagItem as a list item whose observable state field tracks selection: initTag marks it
 * unselected, select and deselect overwrite it, and isSelected compares it with the selected
 * value. Each method first asks InstrumentAPI whether $surgeonFlag supports its key and, if so,
 * returns the dispatcher's result instead of running its own body.
 */
package app.favorite.tag;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.favorite.offer.activity.v2.tag.data.TagItem;
import com.alibaba.wireless.mvvm.OBField;
import viewmodel.ItemViewModel;

/**
 * State 1 means unselected and 2 means selected; select and deselect only toggle between these.
 */
public final class SelectableTagItem
        extends ItemViewModel<TagItem>
{

    private transient static ISurgeon $surgeonFlag;

    /**
     * Starts with no value and stays null until initTag, select or deselect sets it.
     */
    public final OBField<Integer> state = new OBField<>();

    public SelectableTagItem(TagItem object) {
        super(object);
    }

    @Override
    public final void initTag() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[] { this });
            return;
        }

        String filterName = getData().filterName;
        // Calling initTag resets the item to unselected, even after an earlier select.
        state.set(Integer.valueOf(1));
    }

    /**
     * An unset state makes this unboxing comparison throw a NullPointerException, so initTag or
     * select must run first.
     */
    public final boolean isSelected() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("4", new Object[] { this });
        }

        return state.get() == 2;
    }

    public final void select() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[] { this });
            return;
        }

        state.set(Integer.valueOf(2));
    }

    public final void deselect() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[] { this });
            return;
        }

        state.set(Integer.valueOf(1));
    }

}
