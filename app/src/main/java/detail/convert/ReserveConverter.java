/*
 * Builds a BookPeriodModel from a reserve step model and a period model, and always returns a new
 * object.
 */
package detail.convert;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail.netdata.offerdatanet.book.BookPeriodModel;
import com.alibaba.wireless.detail_dx.model.reserve.ReservePeriodModel;
import com.alibaba.wireless.detail_dx.model.reserve.ReserveScaleModel;

public final class ReserveConverter {
    private static transient ISurgeon $surgeonFlag;

    public final BookPeriodModel toBookPeriodModel(ReserveScaleModel stepModel, ReservePeriodModel periodModel) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (BookPeriodModel) surgeon.surgeon$dispatch("1", new Object[]{this, stepModel, periodModel});
        }
        BookPeriodModel model = new BookPeriodModel();
        // Either input may be null. A null step leaves the max and min amounts unset, and a null
        // period leaves the period list unset, so two nulls give a new model with only its
        // defaults.
        if (stepModel != null) {
            model.setMaxAmount(stepModel.getMaxAmount());
            model.setMinAmount(stepModel.getMinAmount());
        }
        if (periodModel != null) {
            model.setPeriodList(periodModel.getPeriodList());
        }
        return model;
    }
}
