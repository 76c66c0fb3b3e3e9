package decoration;

import android.content.res.Resources;

/**
 * The gap between the offers of the image-search result grid: 4dp between columns and rows.
 */
public class SpacingItemDecoration extends SpaceItemDecoration {
    public SpacingItemDecoration() {
        super(Math.round(4 * Resources.getSystem().getDisplayMetrics().density));
    }

    public SpacingItemDecoration(int spacePx) {
        super(spacePx);
    }
}
