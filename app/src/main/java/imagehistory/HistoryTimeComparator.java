/*
 * Ranks image history entries by their time value so that a list sorted with it starts with the
 * most recent entry. A static hook may take over the comparison. Otherwise the code compares the
 * two times directly.
 */
package imagehistory;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.divine_imagesearch.history.model.ImageHistoryModel;

import java.util.Comparator;

/* Orders history entries newest first. */
public final class HistoryTimeComparator implements Comparator {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final int compare(Object obj, Object obj2) {
        ISurgeon surgeon = $surgeonFlag;
        // When the static hook supports key "1", the hook's integer result is returned and the
        // local comparison is skipped.
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Integer) surgeon.surgeon$dispatch("1", new Object[]{this, (ImageHistoryModel) obj, (ImageHistoryModel) obj2})).intValue();
        }
        ImageHistoryModel imageHistoryModel = (ImageHistoryModel) obj;
        ImageHistoryModel imageHistoryModel2 = (ImageHistoryModel) obj2;
        if (imageHistoryModel == null || imageHistoryModel2 == null) {
            return -1;
        }
        // A smaller time ranks later: with times 100 and 200 this returns 1, so the 200 entry
        // sorts first.
        if (imageHistoryModel.getTime() < imageHistoryModel2.getTime()) {
            return 1;
        }
        if (imageHistoryModel.getTime() == imageHistoryModel2.getTime()) {
            return 0;
        }
        return -1;
    }
}
