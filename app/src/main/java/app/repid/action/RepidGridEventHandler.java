/*
 * Handles clicks on grid cells. A click on the grid's linear area looks up the clicked item in the
 * model's list and posts its data, as a RepidCargoListModel, to the view model's event bus. The
 * click therefore leaves this handler as an event and not as a navigation.
 */
package app.repid.action;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.divine_repid.mtop.model.RepidCargoListModel;
import com.alibaba.wireless.mvvm.support.model.BaseDomainModel;

import ut.ViewClickEvent;
import viewmodel.ItemWrapper;
import repidmodel.GridModelSupport;

public final class RepidGridEventHandler extends RepidEventHandler {

    public final GridModelSupport repidModel;

    private static transient ISurgeon $surgeonFlag;

    public RepidGridEventHandler(BaseDomainModel baseDomainModel) {

        // The model passed in must really be a GridModelSupport, or this cast throws
        // ClassCastException.
        this.repidModel = (GridModelSupport) baseDomainModel;

    }

    @Override
    public void onClick(ViewClickEvent event) {

        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, event});
        } else {

            int viewId = event.getView().getId();

            if (viewId == R.id.repid_grid_linearid) {
                GridModelSupport gridModel = repidModel;
                // The event position indexes straight into the model's current list items, so it
                // must be in range, and the item's data must be a RepidCargoListModel for the cast
                // on the next line to succeed.
                ItemWrapper wrapper = (ItemWrapper) gridModel.dataModel.listItems.get().get(event.getPosition());
                gridModel.getViewModel().getEventBus().post((RepidCargoListModel) wrapper.getData());
            }

        }

    }

}
