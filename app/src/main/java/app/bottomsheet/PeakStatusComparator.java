package app.bottomsheet;

import com.alibaba.wireless.bottomsheet.core.status.PeakStatus;

import java.util.Comparator;

/**
 * Orders by ratio ascending; equal ratios on distinct statuses compare as equal.
 */
public final class PeakStatusComparator implements Comparator<PeakStatus> {
    public PeakStatusComparator() {
    }

    public final int compare(PeakStatus peakStatus, PeakStatus peakStatus2) {
        if (peakStatus == peakStatus2) {
            return 0;
        }
        return peakStatus.getRatio() > peakStatus2.getRatio() ? 1
                : (peakStatus.getRatio() < peakStatus2.getRatio() ? -1 : 0);
    }
}
