package ai;

import android.graphics.Rect;
import android.text.TextUtils;

/**
 * Regions of a picture as the image search sends them: "left,right,top,bottom" in pixels, e.g.
 * "10,110,20,220" is Rect(10, 20, 110, 220).
 */
public final class RegionEditor {
    private RegionEditor() {
    }

    /** The region, or null for empty text, a count of parts other than four, or a part not a number. */
    public static Rect parseRect(String region) {
        if (TextUtils.isEmpty(region)) {
            return null;
        }
        String[] parts = region.split(",");
        if (parts.length != 4) {
            return null;
        }
        try {
            int left = Integer.parseInt(parts[0].trim());
            int right = Integer.parseInt(parts[1].trim());
            int top = Integer.parseInt(parts[2].trim());
            int bottom = Integer.parseInt(parts[3].trim());
            return new Rect(left, top, right, bottom);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static String toRegion(Rect rect) {
        return rect.left + "," + rect.right + "," + rect.top + "," + rect.bottom;
    }
}
