/*
 * Supplies fixed pixel sizes, plus a few constant strings and integers, through getters on the
 * INSTANCE singleton. Each pixel size is converted from dp by DensityUtil2 once, during class
 * initialization, so a later density change does not alter it. Every getter follows the same
 * pattern. It copies $surgeonFlag into a local and asks InstrumentAPI.support whether that object
 * handles the getter's own string id. If so, it returns the result of surgeon$dispatch cast to the
 * getter's return type; otherwise it returns its static constant or literal.
 */
package app.detail3;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.DensityUtil2;

import org.jetbrains.annotations.NotNull;

public final class AppHolder {

    /**
     * Static initializers run top to bottom, so these three are set before INSTANCE is created.
     * The implicit constructor reads none of them, so moving INSTANCE does not change any value.
     */
    public static final int ICON_SIZE = DensityUtil2.dp2px(46f);
    public static final int BUTTON_SIZE = DensityUtil2.dp2px(40f);
    public static final int TEXT_SIZE_SMALL = DensityUtil2.dp2px(18f);

    @NotNull
    public static final AppHolder INSTANCE = new AppHolder();

    public static final int WIDTH_LARGE = DensityUtil2.dp2px(122f);
    public static final int HEIGHT_SMALL = DensityUtil2.dp2px(64f);
    public static final int PADDING_SMALL = DensityUtil2.dp2px(8f);
    public static final int MARGIN_SMALL = DensityUtil2.dp2px(10f);
    /**
     * A quarter of DensityUtil2.getScreenHeight(), truncated toward zero by the int cast: a
     * reported 2340 gives 585.
     */
    public static final int SCREEN_QUARTER_WIDTH = (int) (DensityUtil2.getScreenHeight() * 0.25f);
    /**
     * Every getter copies this into a local before the support check, so a single call uses one
     * reference for both the check and the dispatch.
     */
    private static transient ISurgeon $surgeonFlag;

    public final int getHeightSmall() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            // The dispatch result is unboxed with intValue(), so a null result throws
            // NullPointerException and a non-Integer result throws ClassCastException; the int
            // getters below behave the same way.
            return ((Integer) iSurgeon.surgeon$dispatch("9", new Object[]{this})).intValue();
        }
        return HEIGHT_SMALL;
    }

    public final int getPaddingSmall() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            return ((Integer) iSurgeon.surgeon$dispatch("10", new Object[]{this})).intValue();
        }
        return PADDING_SMALL;
    }

    public final int getTextSizeSmall() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "13")) {
            return ((Integer) iSurgeon.surgeon$dispatch("13", new Object[]{this})).intValue();
        }
        return TEXT_SIZE_SMALL;
    }

    public final int getWidthLarge() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            return ((Integer) iSurgeon.surgeon$dispatch("8", new Object[]{this})).intValue();
        }
        return WIDTH_LARGE;
    }

    public final int getButtonSize() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "12")) {
            return ((Integer) iSurgeon.surgeon$dispatch("12", new Object[]{this})).intValue();
        }
        return BUTTON_SIZE;
    }

    public final int getScreenQuarterWidth() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "15")) {
            return ((Integer) iSurgeon.surgeon$dispatch("15", new Object[]{this})).intValue();
        }
        return SCREEN_QUARTER_WIDTH;
    }

    public final int getIconSize() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            return ((Integer) iSurgeon.surgeon$dispatch("11", new Object[]{this})).intValue();
        }
        return ICON_SIZE;
    }

    public final int getMarginSmall() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "14")) {
            return ((Integer) iSurgeon.surgeon$dispatch("14", new Object[]{this})).intValue();
        }
        return MARGIN_SMALL;
    }

    @NotNull
    public final String getDetailUrl() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (String) iSurgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return "http://native.m.market.example/detail/page/index.html";
    }

    @NotNull
    public final String getDetailPage() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            return (String) iSurgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return "offer_detail";
    }

    /**
     * Without dispatch, getDefaultTab yields 1 and getStartIndex yields 0. Neither depends on
     * DensityUtil2, unlike the size getters.
     */
    public final int getDefaultTab() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return ((Integer) iSurgeon.surgeon$dispatch("4", new Object[]{this})).intValue();
        }
        return 1;
    }

    public final int getStartIndex() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return ((Integer) iSurgeon.surgeon$dispatch("3", new Object[]{this})).intValue();
        }
        return 0;
    }

    @NotNull
    public final String getRootName() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            return (String) iSurgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return "root";
    }
}
