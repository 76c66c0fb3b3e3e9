/*
 * Maps status name strings to the shared PeakStatus constants, filters and orders lists of them by
 * ratio, and turns a status into a pixel height for the bottom sheet. Ratios are stored on the
 * constants themselves through setRatio, so fromCustom, genCustom and setLegalSupportStatusHeight
 * change the values that every later getPeakHeight call sees for that constant. A height comes
 * either from the ratio times a cached screen height, which initScreenHeight can replace, or from
 * a real height scaled from a 375-wide design. Configured values above 1 are read as design
 * pixels, and values up to 1 as ratios clamped per status name.
 */
package com.alibaba.wireless.bottomsheet.core.status;

import static com.alibaba.wireless.bottomsheet.core.status.PeakStatus.BAR;
import static com.alibaba.wireless.bottomsheet.core.status.PeakStatus.FULL;
import static com.alibaba.wireless.bottomsheet.core.status.PeakStatus.HALF;
import static com.alibaba.wireless.bottomsheet.core.status.PeakStatus.NEAR_FULL;
import static com.alibaba.wireless.bottomsheet.core.status.PeakStatus.UNKNOWN;

import com.alibaba.wireless.actwindow.util.YtDisplayUtils;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class PeakStatusHelper {

    /**
     * Orders by ascending ratio; it returns 0 only when both arguments are the same object, so
     * distinct statuses with equal ratios never compare as equal.
     */
    private static final Comparator<PeakStatus> sComparator=(o1, o2) -> {
        if(o1==o2){return 0;}
        if(o1.getRatio()>o2.getRatio()){return 1;}
        return -1;
    };
    /**
     * Read once at class load; getPeakHeight uses this cached value until initScreenHeight
     * replaces it.
     */
    private static int SCREEN_HEIGHT=DisplayUtil.getScreenHeight();


    /**
     * Unrecognised names, including "custom", give UNKNOWN; a null name throws
     * NullPointerException from the string switch.
     */
    public static PeakStatus getStatus(String status) {
        switch (status) {
            case "bar":
                return BAR;
            case "half":
                return HALF;
            case "nearFull":
                return NEAR_FULL;
            case "full":
                return FULL;
            default:
                return UNKNOWN;
        }
    }


    /**
     * Unknown names are dropped and only the first occurrence of each status is kept, then the
     * list is sorted by current ratio; a null or empty input yields a new empty list.
     */
    public static List<PeakStatus> from(List<String> statusList) {
        List<PeakStatus> stateList = new ArrayList<>();
        if (statusList != null && !statusList.isEmpty()) {
            for (String statu : statusList) {
                PeakStatus temp = getStatus(statu);
                if (temp != UNKNOWN && !stateList.contains(temp)) {
                    stateList.add(temp);
                }
            }
            sortStatus(stateList);
        }
        return stateList;
    }

    /**
     * Each value is written onto the constant before the UNKNOWN check and the duplicate check, so
     * the ratio is applied even when the entry is skipped; sorting then uses the newly set ratios.
     */
    public static List<PeakStatus> fromCustom(Map<String, Float> statusMap) {
        List<PeakStatus> stateList = new ArrayList<>();
        if (statusMap != null && !statusMap.isEmpty()) {
            for (Map.Entry<String, Float> entry : statusMap.entrySet()) {
                PeakStatus temp = getStatus(entry.getKey());
                temp.setRatio(entry.getValue());
                if (temp != UNKNOWN && !stateList.contains(temp)) {
                    stateList.add(temp);
                }
            }
            sortStatus(stateList);
        }
        return stateList;
    }

    /**
     * Since "custom" is not a case in getStatus, this sets the ratio on the UNKNOWN constant and
     * returns it.
     */
    public static PeakStatus  genCustom(float ratio){
        PeakStatus peakStatus = getStatus("custom");
        peakStatus.setRatio(ratio);
        return peakStatus;
    }

    public static List<PeakStatus> sortStatus(List<PeakStatus> stateList) {
        if (stateList != null && stateList.size() > 1) {
            // Sorts in place and returns the same list.
            Collections.sort(stateList, sComparator);
        }
        return stateList;
    }

    /**
     * With a cached screen height of 2000 and a ratio of 0.6, this returns 1200; the cast
     * truncates toward zero.
     */
    public static int getPeakHeight(PeakStatus peakStatus) {
        // Use the custom real height when set, otherwise the screen ratio
        return !peakStatus.isUseRealHeight() ? (int) (SCREEN_HEIGHT * peakStatus.getRatio()) :
                peakStatus.getRealHeight();
    }

    public static List<PeakStatus> getDefaultSupported() {
        // Arrays.asList gives a fixed-size list, so callers cannot add or remove entries.
        return Arrays.asList(HALF, FULL);
    }


    /**
     * Override the screen height used for ratio based heights; non-positive values are ignored
     * @param screenHeight  height of Screen
     */
    public static void initScreenHeight(int screenHeight) {
        if (screenHeight > 0) {
            SCREEN_HEIGHT = screenHeight;
        }
    }

    /**
     * Check whether the status with this name can be customized
     * @param name  target status name
     */
    public static boolean isStatusCustomizationSupported(String name) {
        // A null name throws NullPointerException; these are the two names with clamp ranges in
        // limitLegalSupportStatusHeight.
        return name.equals("half") || name.equals("bar");
    }

    /**
     * @param peakStatus                Status
     * @param mConfigRatio1OrHeightPx   e.g: 0.6 (60%) || height in a 375 wide design
     */
    public static void setLegalSupportStatusHeight(PeakStatus peakStatus, float mConfigRatio1OrHeightPx) {
        // Try to legal the ratio
        final boolean useRealHeight = mConfigRatio1OrHeightPx > 1;
        int h = YtDisplayUtils.getScreenRealHeight(AppUtil.getApplication());
        int w = YtDisplayUtils.getScreenRealWidth(AppUtil.getApplication());
        // A value of exactly 1 takes the ratio branch; mRatio is only used there, so the division
        // result is never applied.
        float mRatio = mConfigRatio1OrHeightPx <= 1 ? mConfigRatio1OrHeightPx : mConfigRatio1OrHeightPx / h;

        if (useRealHeight) {
            // Example: 400 on a 2000 by 1080 screen stays 400 after the min with the height, then
            // scales to 400 * 1080 / 375 = 1152 pixels.
            int mRealHeight = Math.min(h, (int) mConfigRatio1OrHeightPx);
            peakStatus.setRealHeight((int) (mRealHeight * w/375.0f));
        } else {
            // For "bar", 0.8 is clamped to 0.6; for "half", 0.3 is raised to 0.6.
            mRatio = limitLegalSupportStatusHeight(peakStatus.getName(), mRatio);
            peakStatus.setRatio(mRatio);
        }
        peakStatus.setUseRealHeight(useRealHeight);
    }

    /**
     * @param name Status name
     * @param ratio Status target ratio
     * @return mLegalRatio Status target ratio after limit
     */
    public static float limitLegalSupportStatusHeight(String name, float ratio) {
        float mLegalRatio;
        switch (name) {
            case "half":
                // Half is kept within 0.6 to 1.0 and bar within 0.2 to 0.6; other names pass
                // through unchanged.
                mLegalRatio = Math.max(0.6f, Math.min(ratio, 1.0f));
                break;
            case "bar":
                mLegalRatio = Math.max(0.2f, Math.min(ratio, 0.6f));
                break;
            default:
                mLegalRatio = ratio;
        }
        return mLegalRatio;
    }
}
