/*
 * Helpers for PeakStatus values: parsing status names, sorting statuses by ratio, giving a status
 * a ratio or an absolute height, and turning a status into pixels. getHeight reads back what
 * setStatusRatio stored, either a ratio of the shared baseHeight or an absolute real height.
 * baseHeight starts at the screen height and can be replaced through setBaseHeight; it is static,
 * so all callers share it.
 */
package app.bottomsheet;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.bottomsheet.core.status.PeakStatus;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DensityUtil2;

import app.util3.ScreenUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class PeakStatusUtil {

    private static transient ISurgeon $surgeonFlag;
    /**
     * Shared comparator used by sortStatuses; orders statuses by ascending ratio.
     */
    public static final PeakStatusComparator RATIO_ORDER = new PeakStatusComparator();
    /**
     * Pixel height that ratios are multiplied by in getHeight; starts at the screen height.
     */
    public static int baseHeight = DensityUtil2.getScreenHeight();

    /**
     * Returns a new fixed-size list of HALF and FULL on each call.
     */
    public static List<PeakStatus> defaultStatuses() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            return (List) iSurgeon.surgeon$dispatch("8", new Object[0]);
        }
        return Arrays.asList(PeakStatus.HALF, PeakStatus.FULL);
    }

    /**
     * Maps the exact, case-sensitive names bar, full, half and nearFull to their statuses; any
     * other name gives UNKNOWN. A null name throws NullPointerException from the string switch.
     */
    @NonNull
    public static PeakStatus parseStatus(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (PeakStatus) iSurgeon.surgeon$dispatch("1", new Object[]{str});
        }
        char c;
        switch (str) {
            case "nearFull":
                c = 3;
                break;
            case "bar":
                c = 0;
                break;
            case "full":
                c = 1;
                break;
            case "half":
                c = 2;
                break;
            default:
                c = '\uffff';
                break;
        }
        switch (c) {
            case 0:
                return PeakStatus.BAR;
            case 1:
                return PeakStatus.FULL;
            case 2:
                return PeakStatus.HALF;
            case 3:
                return PeakStatus.NEAR_FULL;
            default:
                return PeakStatus.UNKNOWN;
        }
    }

    /**
     * Drops unknown names and repeats, keeping the first occurrence, then sorts by ratio; ["full",
     * "bar", "x", "bar"] gives BAR and FULL in ratio order. A null or empty input returns a new
     * empty list.
     */
    @NonNull
    public static List<PeakStatus> parseStatuses(List<String> list) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (List) iSurgeon.surgeon$dispatch("2", new Object[]{list});
        }
        List<PeakStatus> arrayList = new ArrayList<>();
        if (list == null || list.isEmpty()) {
            return arrayList;
        }
        for (String statusName : list) {
            PeakStatus parseStatus = parseStatus(statusName);
            if (parseStatus != PeakStatus.UNKNOWN
                    && !arrayList.contains(parseStatus)) {
                arrayList.add(parseStatus);
            }
        }
        sortStatuses(arrayList);
        return arrayList;
    }

    /**
     * Stores f on the status as a ratio when f is at most 1, otherwise as an absolute pixel
     * height, and records which of the two through setUseRealHeight.
     */
    public static void setStatusRatio(PeakStatus peakStatus, float f) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            iSurgeon.surgeon$dispatch("11", new Object[]{peakStatus, Float.valueOf(f)});
            return;
        }
        // values above 1 are heights in design pixels, scaled from a 375-wide layout
        boolean flag = f > 1.0f;
        int realScreenHeight = ScreenUtils.getRealScreenHeight(AppUtil.getApplication());
        int realScreenWidth = ScreenUtils.getRealScreenWidth(AppUtil.getApplication());
        float ratio;
        if (f <= 1.0d) {
            ratio = f;
        } else {
            ratio = f / realScreenHeight;
        }
        if (flag) {
            // The design height is capped at the screen height and scaled by screen width over
            // 375; f = 300 on a screen 1080 wide and 2400 high gives 300 * 1080 / 375 = 864
            // pixels. The ratio worked out above is not stored in this branch.
            peakStatus.setRealHeight(
                    (int) (Math.min(realScreenHeight, (int) f) * realScreenWidth / 375.0f));
        } else {
            String name = peakStatus.getName();

            iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "12")) {
                ratio = (float) iSurgeon
                        .surgeon$dispatch("12", new Object[]{name, Float.valueOf(ratio)});
            } else {
                // bar ratios are clamped to 0.2..0.6 and half ratios to 0.6..1.0, so bar 0.1
                // becomes 0.2 and half 0.5 becomes 0.6; other names keep the ratio as given.
                if (!name.equals("bar")) {
                    if (name.equals("half")) {
                        ratio = Math.max(0.6f, Math.min(ratio, 1.0f));
                    }
                } else {
                    ratio = Math.max(0.2f, Math.min(ratio, 0.6f));
                }
            }
            peakStatus.setRatio(ratio);
        }
        peakStatus.setUseRealHeight(flag);
    }

    /**
     * Zero or negative heights are ignored, keeping the previous base.
     */
    public static void setBaseHeight(int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            iSurgeon.surgeon$dispatch("9", new Object[]{Integer.valueOf(i)});
        } else if (i > 0) {
            baseHeight = i;
        }
    }

    /**
     * Exact, case-sensitive match on the two names; str must not be null.
     */
    public static boolean isHalfOrBar(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("10", new Object[]{str})).booleanValue();
        }
        return str.equals("half") || str.equals("bar");
    }

    /**
     * Sorts the given list in place and returns that same list; Collections.sort is stable, so
     * statuses with equal ratios keep their input order. Null or a list of at most one element is
     * returned untouched.
     */
    public static List<PeakStatus> sortStatuses(List<PeakStatus> list) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return (List) iSurgeon.surgeon$dispatch("5", new Object[]{list});
        }
        if (list == null || list.size() <= 1) {
            return list;
        }
        Collections.sort(list, RATIO_ORDER);
        return list;
    }

    /**
     * The result is truncated to an int; ratio 0.5 with baseHeight 2000 gives 1000 pixels, while a
     * status with a real height returns that height whatever baseHeight is.
     */
    public static int getHeight(PeakStatus peakStatus) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            return ((Integer) iSurgeon.surgeon$dispatch("6", new Object[]{peakStatus})).intValue();
        }
        int base = baseHeight;
        iSurgeon = $surgeonFlag;
        // ratio of the base height unless the status carries an absolute height
        return InstrumentAPI.support(iSurgeon, "7")
                ? ((Integer) iSurgeon
                        .surgeon$dispatch("7", new Object[]{peakStatus, Integer.valueOf(base)})).intValue()
                : !peakStatus.isUseRealHeight()
                ? (int) (peakStatus.getRatio() * ((float) base))
                : peakStatus.getRealHeight();
    }

}
