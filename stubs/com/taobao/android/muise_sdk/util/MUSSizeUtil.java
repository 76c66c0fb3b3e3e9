// Stand-in for the Weex 2 (MUS, muise) SDK class com.taobao.android.muise_sdk.util.MUSSizeUtil: page sizes in pixels and dp/px conversion (the rpx members answer defaults). The engine itself is not here.
package com.taobao.android.muise_sdk.util;

public class MUSSizeUtil {
    public static <T> T attrFloatRpxToPixel(Object p0) { return null; }
    public static float attrIntRpxToPixel(int p0) { return 0f; }
    public static <T> T attrMUSValueToPixel(Object p0) { return null; }
    /** Pixels to density-independent pixels with the context's display density. */
    public static float px2dipf(android.content.Context p0, int p1) { return p1 / p0.getResources().getDisplayMetrics().density; }
    /** Density-independent pixels to pixels with the context's display density, as a Float. */
    @SuppressWarnings("unchecked")
    public static <T> T dpToPX(Object p0, int p1) { return (T) Float.valueOf(p1 * ((android.content.Context) p0).getResources().getDisplayMetrics().density); }

    /** A size given as a page value (number or text such as "12", "12rpx", "1.5rem"), in pixels: see attrStringToPixel. */
    public static float attrMUSValueToPixel(Object value, float rpxPerRem) {
        return value == null ? 0f : attrStringToPixel(value.toString(), rpxPerRem);
    }

    /** A size given as text, in pixels: its number, times rpxPerRem when in rem; 0 when it has no number. There is no
     *  screen base here, so rpx and px count as pixels. */
    public static float attrStringToPixel(String value, float rpxPerRem) {
        if (value == null) return 0f;
        String s = value.trim();
        int end = 0;
        while (end < s.length() && ("+-.".indexOf(s.charAt(end)) >= 0 || Character.isDigit(s.charAt(end)))) end++;
        float number;
        try {
            number = Float.parseFloat(s.substring(0, end));
        } catch (NumberFormatException e) {
            return 0f;
        }
        return s.endsWith("rem") ? number * rpxPerRem : number;
    }
}
