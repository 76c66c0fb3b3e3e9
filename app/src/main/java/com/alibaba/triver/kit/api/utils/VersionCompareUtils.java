/*
 * Compares dot-separated numeric version strings segment by segment. parseResult yields BIGGER,
 * SMALLER or SAME; versionIsSame, aBiggerThanB and aSmallerThanB turn that into booleans, and the
 * smaller test just swaps the arguments of the bigger test. The two ordering methods catch any
 * exception, such as a non-numeric segment, and return false. versionIsSame has no catch, so such
 * an exception reaches its caller unless the strings are equal.
 */
package com.alibaba.triver.kit.api.utils;

import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;

public class VersionCompareUtils {
    private static int BIGGER;
    private static int SMALLER;
    private static int SAME;

    static {
        Dog.watch(3, "com.taobao.android:triver_kit_api");
        // Values follow the usual compare convention: 1 when A is bigger, -1 when smaller, 0 when
        // equal.
        BIGGER = 1;
        SMALLER = -1;
        SAME = 0;
    }

    /**
     * two version is same, include equal
     */
    public static boolean versionIsSame(String version_A, String version_B) {
        // Identical strings, including two nulls, short-circuit before any parsing.
        if (TextUtils.equals(version_A, version_B)) {
            return true;
        }
        if (parseResult(version_A, version_B) == SAME) {
            return true;
        }
        return false;
    }

    public static boolean aSmallerThanB(String version_A, String version_B) {
        try {
            return aSmallerThanBInner(version_A, version_B);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean aBiggerThanB(String version_A, String version_B) {
        try {
            return aBiggerThanBInner(version_A, version_B);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean aSmallerThanBInner(String version_A, String version_B) {
        // Swapping the arguments means "A smaller than B" is exactly "B bigger than A", with
        // trailing-zero equality handled the same way.
        return aBiggerThanBInner(version_B, version_A);
    }

    private static boolean aBiggerThanBInner(String version_A, String version_B) {
        if (parseResult(version_A, version_B) == BIGGER) {
            return true;
        }
        return false;
    }

    private static int parseResult(String version_A, String version_B) {
        // Segments are compared as integers, not text, so "1.10" against "1.9" is BIGGER because
        // 10 > 9.
        String[] sVersion_A = version_A.split("\\.");
        String[] sVersion_B = version_B.split("\\.");
        int i = 0;
        int versionA;
        int versionB;
        // With equal segment counts, the first differing segment decides. If none differ, the
        // versions are SAME.
        if (sVersion_A.length == sVersion_B.length) {
            for (i = 0; i < sVersion_A.length; i++) {
                versionA = Integer.parseInt(sVersion_A[i]);
                versionB = Integer.parseInt(sVersion_B[i]);
                if (versionA == versionB) {
                    continue;
                } else {
                    if (versionA > versionB) {
                        return BIGGER;
                    } else {
                        return SMALLER;
                    }
                }
            }
            return SAME;
        } else if (sVersion_A.length < sVersion_B.length) {
            for (i = 0; i < sVersion_A.length; i++) {
                versionA = Integer.parseInt(sVersion_A[i]);
                versionB = Integer.parseInt(sVersion_B[i]);
                if (versionA == versionB) {
                    continue;
                } else {
                    if (versionA > versionB) {
                        return BIGGER;
                    } else {
                        return SMALLER;
                    }
                }
            }
            // When the prefix matches, the longer version's remaining segments are checked. For
            // example, "1.2" against "1.2.0" is SAME, but against "1.2.3" it is SMALLER.
            for (; i < sVersion_B.length; i++) {
                versionB = Integer.parseInt(sVersion_B[i]);
                // trailing zero segments on the longer version count as the same
                if (versionB != 0) {
                    return SMALLER;
                }
            }
            return SAME;
        } else {
            for (i = 0; i < sVersion_B.length; i++) {
                versionA = Integer.parseInt(sVersion_A[i]);
                versionB = Integer.parseInt(sVersion_B[i]);
                if (versionA == versionB) {
                    continue;
                } else {
                    if (versionA > versionB) {
                        return BIGGER;
                    } else {
                        return SMALLER;
                    }
                }
            }
            for (; i < sVersion_A.length; i++) {
                versionA = Integer.parseInt(sVersion_A[i]);
                // trailing zero segments on the longer version count as the same
                if (versionA != 0) {
                    return BIGGER;
                }
            }
            return SAME;
        }
    }
}
