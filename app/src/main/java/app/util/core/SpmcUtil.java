package app.util.core;

import android.text.TextUtils;

import com.alibaba.wireless.cyber.v2.model.Component;

/**
 * Builds and cuts spm tracking paths ("a.b.c.d", segments joined by dots). A component's spmc
 * comes from its template; the ABC and AB prefixes are that path with its last one or two
 * segments cut off. Null parts count as empty, and an empty prefix gives an empty result, so no
 * path with a missing head is tracked.
 */
public final class SpmcUtil {
    private SpmcUtil() {
    }

    /** The spmc of the component's template, or "" when it has none. */
    public static String getSpmc2(Component component) {
        if (component == null || component.getTemplate() == null) {
            return "";
        }
        String spmc = component.getTemplate().getSpmc();
        return spmc == null ? "" : spmc;
    }

    /** prefix + "." + segment; an empty prefix gives "". */
    public static String joinSpmc(String prefix, String segment) {
        if (TextUtils.isEmpty(prefix)) {
            return "";
        }
        return prefix + "." + (segment == null ? "" : segment);
    }

    /** prefix + "." + first + "." + second. */
    public static String joinSpmc(String prefix, String first, String second) {
        return joinSpmc(joinSpmc(prefix, first), second);
    }

    public static String getSpmABCD(String spmABC, String spmD) {
        return joinSpmc(spmABC, spmD);
    }

    public static String getSpmABCD(String spmAB, String spmC, String spmD) {
        return joinSpmc(joinSpmc(spmAB, spmC), spmD);
    }

    /** The path without its last segment ("a.b.c.d" gives "a.b.c"); a path without dots gives "". */
    public static String stripLastSegment(String spm) {
        if (TextUtils.isEmpty(spm)) {
            return "";
        }
        int dot = spm.lastIndexOf('.');
        return dot < 0 ? "" : spm.substring(0, dot);
    }

    public static String stripLastTwoSegments(String spm) {
        return stripLastSegment(stripLastSegment(spm));
    }

    /** The first two segments (the page's "a.b"); a value with fewer segments is returned as is. */
    public static String getSpmAB(String spm) {
        if (TextUtils.isEmpty(spm)) {
            return "";
        }
        int first = spm.indexOf('.');
        int second = first < 0 ? -1 : spm.indexOf('.', first + 1);
        return second < 0 ? spm : spm.substring(0, second);
    }

    /** The page's spm "a.b" from the protocol's spmb value. */
    public static String getSpmB(String spmb) {
        return getSpmAB(spmb);
    }
}
