/*
 * Immutable value holding a link marker's outline width, glyph size and leading gap in dp, with
 * their horizontal sum computed once at construction so a caller can reserve the full space in one
 * read. Equality, hashing and the string form use only the three inputs.
 */
package com.alibaba.wireless.newsearch.result.aisummary.view;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * AI Summary Link Marker 的几何尺寸配置。
 * <p>
 * 把 marker 自身宽度与其前置 spacing 一起描述。
 */
public final class AiSummaryLinkMarkerGeometry {
    /**
     * marker 轮廓自身宽度。
     */
    public final float markerWidthDp;

    /**
     * marker 内部 glyph 尺寸。
     */
    public final float glyphSizeDp;

    /**
     * marker 与前文字之间的 spacing。
     */
    public final float leadingGapDp;

    /**
     * 前置 spacing 与 marker 宽度之和。
     */
    public final float totalWidthDp;

    public AiSummaryLinkMarkerGeometry(float markerWidthDp, float glyphSizeDp, float leadingGapDp) {
        this.markerWidthDp = markerWidthDp;
        this.glyphSizeDp = glyphSizeDp;
        this.leadingGapDp = leadingGapDp;
        // Derived from the final fields, so it cannot go stale; e.g. gap 4 plus width 16 gives 20.
        totalWidthDp = leadingGapDp + markerWidthDp;
    }

    public final float getTotalWidthDp() {
        return totalWidthDp;
    }

    public final float getGlyphSizeDp() {
        return glyphSizeDp;
    }

    public final float getLeadingGapDp() {
        return leadingGapDp;
    }

    public final float getMarkerWidthDp() {
        return markerWidthDp;
    }

    @Override
    public final boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AiSummaryLinkMarkerGeometry)) {
            return false;
        }
        AiSummaryLinkMarkerGeometry other = (AiSummaryLinkMarkerGeometry) o;
        if (Float.compare(markerWidthDp, other.markerWidthDp) != 0) {
            return false;
        }
        if (Float.compare(glyphSizeDp, other.glyphSizeDp) != 0) {
            return false;
        }
        return Float.compare(leadingGapDp, other.leadingGapDp) == 0;
    }

    @Override
    public final int hashCode() {
        // A 31-multiplier fold over floatToIntBits, consistent with equals, since Float.compare
        // reports equality exactly when these bit patterns match.
        int result = Float.floatToIntBits(markerWidthDp) * 31;
        result = (Float.floatToIntBits(glyphSizeDp) + result) * 31;
        return Float.floatToIntBits(leadingGapDp) + result;
    }

    @Override
    @NotNull
    public final String toString() {
        // The derived total is left out of the text.
        return "AiSummaryLinkMarkerGeometry(markerWidthDp=" + markerWidthDp + ", glyphSizeDp=" + glyphSizeDp
                + ", leadingGapDp=" + leadingGapDp + ")";
    }
}
