/*
 * Base for chart parts, holding the text color, a text size in pixels converted from 10 dp, and x
 * and y offsets of 5.0.
 */
package app.chart.axis;

import app.chart.utils.DpUtils;

public abstract class ComponentBase {
    public final int textColor = -16777216;
    public float textSize;
    public float xOffset;
    public float yOffset;

    public ComponentBase() {
        this.xOffset = 5.0f;
        this.yOffset = 5.0f;
        this.textSize = DpUtils.dpToPx(10.0f);
    }
}
