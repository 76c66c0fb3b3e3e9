/*
 * Chart description label with fixed text, right-aligned, whose text size is reset to 8 dp after
 * the base sets 10 dp.
 */
package app.chart.axis;

import android.graphics.Paint;

import app.chart.utils.DpUtils;

public final class DescriptionLabel extends ComponentBase {
    public final String label = "Description Label";
    public final Paint.Align textAlign = Paint.Align.RIGHT;

    public DescriptionLabel() {
        this.textSize = DpUtils.dpToPx(8.0f);
    }
}
