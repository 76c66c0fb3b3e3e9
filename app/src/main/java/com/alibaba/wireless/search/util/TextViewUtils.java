/*
 * Decides whether a row of child views fits into one of several width budgets derived from the
 * screen width, and maps a zero-based month index to an English month abbreviation. The budgets
 * are computed once in the static initializer, so they keep the screen width seen when the class
 * was first loaded. Each public getIs method passes its container and one budget to the shared
 * measuring routine. That routine sums the natural widths of the visible children and compares the
 * sum with the budget. Every method first checks the static hook and forwards to it when it
 * supports the method's id.
 */
package com.alibaba.wireless.search.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class TextViewUtils {
    /**
     * Hook checked by the methods with ids "1" to "9".
     */
    private static transient ISurgeon $surgeonFlag;
    public static int searchLwidth;
    public static int searchGwidth;
    public static int v6searchGwidth;
    public static int searchLVgwidth;
    public static int searchGvwidth;
    public static int pickTagwidth;
    /**
     * Month abbreviation list that getDataTime fills on first use; it is public and can be changed
     * from outside.
     */
    public static List<String> dataTime = new ArrayList<>();

    static {
        // Each budget is the screen width, or half of it, minus a fixed margin in dp. With a
        // 1080-pixel screen and dipToPixel(150) returning 450, searchLwidth is 630. A margin wider
        // than the screen gives a negative budget, which makes the checks return false even for an
        // empty container.
        searchLwidth = PhoneUtils.getScreen_width() - DisplayUtil.dipToPixel(150.0f);
        // Halving uses integer division, so an odd width of 1081 gives 540 before the margin is
        // subtracted.
        searchGwidth = (PhoneUtils.getScreen_width() / 2) - DisplayUtil.dipToPixel(6.0f);
        v6searchGwidth = (PhoneUtils.getScreen_width() / 2) - DisplayUtil.dipToPixel(60.0f);
        searchLVgwidth = PhoneUtils.getScreen_width() - DisplayUtil.dipToPixel(210.0f);
        searchGvwidth = (PhoneUtils.getScreen_width() / 2) - DisplayUtil.dipToPixel(26.0f);
        pickTagwidth = PhoneUtils.getScreen_width() - DisplayUtil.dipToPixel(36.0f);
    }

    public static boolean getIsTrueWeith(LinearLayout linearLayout) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("1", new Object[]{linearLayout})).booleanValue();
        }
        // Budget is the full screen width less 150 dp.
        return getIsTrueBaseWeith(linearLayout, searchLwidth);
    }

    public static boolean getIsPickTagwidth(LinearLayout linearLayout) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("2", new Object[]{linearLayout})).booleanValue();
        }
        return getIsTrueBaseWeith(linearLayout, pickTagwidth);
    }

    public static boolean getIsTrueGridWidth(LinearLayout linearLayout) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("3", new Object[]{linearLayout})).booleanValue();
        }
        return getIsTrueBaseWeith(linearLayout, searchGwidth);
    }

    public static boolean getIsTrueV6GridWidth(LinearLayout linearLayout) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("4", new Object[]{linearLayout})).booleanValue();
        }
        return getIsTrueBaseWeith(linearLayout, v6searchGwidth);
    }

    public static boolean getIsSearchLVgwidth(ViewGroup viewGroup) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("5", new Object[]{viewGroup})).booleanValue();
        }
        return getIsTrueBaseWeith(viewGroup, searchLVgwidth);
    }

    public static boolean getIsSearchGvwidth(ViewGroup viewGroup) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("6", new Object[]{viewGroup})).booleanValue();
        }
        return getIsTrueBaseWeith(viewGroup, searchGvwidth);
    }

    /** True when the summed unconstrained widths of the visible children fit into maxWidth. */
    public static boolean getIsTrueBaseWeith(LinearLayout linearLayout, int maxWidth) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("7", new Object[]{linearLayout, Integer.valueOf(maxWidth)})).booleanValue();
        }
        // An UNSPECIFIED spec with size 0 lets each child report the width its content wants,
        // ignoring the parent's actual width.
        int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int childCount = linearLayout.getChildCount();
        int totalWidth = 0;
        for (int index = 0; index < childCount; index++) {
            View childAt = linearLayout.getChildAt(index);
            // Gone and invisible children are skipped. Child margins and the container's own
            // padding are not added to the sum.
            if (childAt != null && childAt.getVisibility() == View.VISIBLE) {
                // This call overwrites the child's measured size until the next layout pass
                // measures it again.
                childAt.measure(makeMeasureSpec, makeMeasureSpec);
                totalWidth += childAt.getMeasuredWidth();
            }
        }
        // A sum equal to the budget counts as fitting. An empty container sums to 0 and fits any
        // budget of zero or more.
        if (maxWidth >= totalWidth) {
            return true;
        }
        return false;
    }

    /**
     * Same computation as the LinearLayout overload under a separate hook id. Java picks the
     * LinearLayout version whenever the argument's static type is LinearLayout, and this one for
     * any other container.
     */
    public static boolean getIsTrueBaseWeith(ViewGroup viewGroup, int maxWidth) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("8", new Object[]{viewGroup, Integer.valueOf(maxWidth)})).booleanValue();
        }
        int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int childCount = viewGroup.getChildCount();
        int totalWidth = 0;
        for (int index = 0; index < childCount; index++) {
            View childAt = viewGroup.getChildAt(index);
            if (childAt != null && childAt.getVisibility() == View.VISIBLE) {
                childAt.measure(makeMeasureSpec, makeMeasureSpec);
                totalWidth += childAt.getMeasuredWidth();
            }
        }
        if (maxWidth >= totalWidth) {
            return true;
        }
        return false;
    }

    public static String getDataTime(int month) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            return (String) iSurgeon.surgeon$dispatch("9", new Object[]{Integer.valueOf(month)});
        }
        // Refills the list whenever it holds fewer than 12 entries, clearing any partial content
        // first, so index 0 is "Jan" after a refill.
        if (dataTime.size() < 12) {
            dataTime.clear();
            dataTime.add("Jan");
            dataTime.add("Feb");
            dataTime.add("Mar");
            dataTime.add("Apr");
            dataTime.add("May");
            dataTime.add("Jun");
            dataTime.add("Jul");
            dataTime.add("Aug");
            dataTime.add("Sep");
            dataTime.add("Oct");
            dataTime.add("Nov");
            dataTime.add("Dec");
        }
        // The month is used as a zero-based index: 0 gives "Jan", 11 gives "Dec", and 12 or more
        // returns null.
        if (month <= dataTime.size() - 1) {
            return dataTime.get(month);
        }
        return null;
    }
}
