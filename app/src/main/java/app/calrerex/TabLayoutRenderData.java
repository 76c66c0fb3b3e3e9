/*
 * Immutable set of tab-bar render settings: text colours for normal and selected tabs, an
 * indicator colour, a layout height, the current tab index and two area-visibility flags. It
 * compares, hashes and prints by value. Each getter and the equals, hashCode and toString methods
 * first ask InstrumentAPI whether $surgeonFlag handles that method's key. When it does, the method
 * returns whatever surgeon$dispatch gives and skips its own body.
 */
package app.calrerex;

import android.graphics.Color;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TabLayoutRenderData {

    /**
     * Static hook checked at the top of each method; while InstrumentAPI.support rejects it, the
     * plain field-based code runs.
     */
    private static transient ISurgeon $surgeonFlag;

    public final int normalColor;
    public final int selectedColor;
    public final int selectIndicatorColor;
    public final int layoutHeight;
    public final int currentItem;
    public final boolean showPinArea;
    public final boolean showFoldArea;

    /**
     * Every instance gets the same defaults: opaque greys from parseColor (#666666 normal, #222222
     * selected), indicator colour 0 (fully transparent as an Android colour int), zero height and
     * index, and both areas shown.
     */
    public TabLayoutRenderData(int i) {
        this.normalColor = Color.parseColor("#666666");
        this.selectedColor = Color.parseColor("#222222");
        this.selectIndicatorColor = 0;
        this.layoutHeight = 0;
        this.currentItem = 0;
        this.showPinArea = true;
        this.showFoldArea = true;
    }

    /**
     * When the hook intercepts, the boxed Integer it returns is unboxed here, so a null dispatch
     * result would throw instead of falling back to the field.
     */
    public final int getCurrentItem() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (Integer) $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
        }
        return this.currentItem;
    }

    public final int getLayoutHeight() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (Integer) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        }
        return this.layoutHeight;
    }

    public final int getNormalColor() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (Integer) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return this.normalColor;
    }

    public final int getSelectIndicatorColor() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (Integer) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
        return this.selectIndicatorColor;
    }

    public final int getSelectedColor() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (Integer) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return this.selectedColor;
    }

    @Override
    @NotNull
    public final String toString() {
        if (InstrumentAPI.support($surgeonFlag, "23")) {
            return (String) $surgeonFlag.surgeon$dispatch("23", new Object[]{this});
        }
        // Lists all seven fields in declaration order as name=value pairs, separated by commas and
        // wrapped in the literal prefix and a closing parenthesis.
        StringBuilder sb = new StringBuilder();
        sb.append("ZTabLayoutRenderData(");
        sb.append("normalColor=");
        sb.append(this.normalColor);
        sb.append(", ");
        sb.append("selectedColor=");
        sb.append(this.selectedColor);
        sb.append(", ");
        sb.append("selectIndicatorColor=");
        sb.append(this.selectIndicatorColor);
        sb.append(", ");
        sb.append("layoutHeight=");
        sb.append(this.layoutHeight);
        sb.append(", ");
        sb.append("currentItem=");
        sb.append(this.currentItem);
        sb.append(", ");
        sb.append("showPinArea=");
        sb.append(this.showPinArea);
        sb.append(", ");
        sb.append("showFoldArea=");
        sb.append(this.showFoldArea);
        sb.append(")");
        return sb.toString();
    }

    /**
     * Chains to the int constructor, so both constructors yield identical field values and their
     * instances compare equal.
     */
    public TabLayoutRenderData() {
        this(0);
    }

    @Override
    public final boolean equals(@Nullable Object obj) {
        if (InstrumentAPI.support($surgeonFlag, "25")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("25", new Object[]{this, obj})).booleanValue();
        } else if (this == obj) {
            return true;
        } else {
            // Also rejects null, since instanceof is false for null.
            if (!(obj instanceof TabLayoutRenderData)) {
                return false;
            }
            TabLayoutRenderData other = (TabLayoutRenderData) obj;
            // Compares every field in turn and returns false at the first difference; the two
            // flags are compared as well as the five ints.
            if (this.normalColor != other.normalColor) {
                return false;
            }
            if (this.selectedColor != other.selectedColor) {
                return false;
            }
            if (this.selectIndicatorColor != other.selectIndicatorColor) {
                return false;
            }
            if (this.layoutHeight != other.layoutHeight) {
                return false;
            }
            if (this.currentItem != other.currentItem) {
                return false;
            }
            if (this.showPinArea != other.showPinArea) {
                return false;
            }
            if (this.showFoldArea != other.showFoldArea) {
                return false;
            }
            return true;
        }
    }

    @Override
    public final int hashCode() {
        if (InstrumentAPI.support($surgeonFlag, "24")) {
            return (Integer) $surgeonFlag.surgeon$dispatch("24", new Object[]{this});
        }
        // Folds the five ints with the usual multiply-by-31 step. For example, with every int 0
        // this gives i = 0, and with both flags true i3 = (0+1)*31 = 31 and the result is 31+1 =
        // 32.
        int i = ((((((((this.normalColor * 31) + this.selectedColor) * 31) + this.selectIndicatorColor) * 31) + this.layoutHeight) * 31) + this.currentItem) * 31;
        boolean pinArea = this.showPinArea;
        // Each boolean contributes 1 for true and 0 for false, over the same fields equals uses,
        // so equal instances always hash alike.
        int i2 = 1;
        int i3 = (i + (pinArea ? 1 : 0)) * 31;
        boolean foldArea = this.showFoldArea;
        if (!foldArea) {
            i2 = 0;
        }
        return i3 + i2;
    }
}
