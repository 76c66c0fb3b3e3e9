/*
 * Holds one media clip's path, timing values and display settings as public mutable fields, and
 * compares clips field by field.
 */
package com.taobao.taopai.media;

import java.util.Arrays;
import java.util.Objects;

public final class MediaSegment {
    /* media path */
    public String path;
    public long startTime;
    public long inPoint;
    public long outPoint;

    /* display parameters */
    public int orientation = 0;
    public int width;
    public int height;
    /**
     * Compared by content, not by array reference, so two separate arrays with the same values
     * match.
     */
    public float[] transform;


    @Override
    public boolean equals(Object o) {
        boolean result = false;

        // A null argument or any other type fails this check and yields false.
        if (o instanceof MediaSegment) {
            MediaSegment other = (MediaSegment) o;
            // Objects.equals and Arrays.equals let two null paths or two null transforms count as
            // equal.
            result = Objects.equals(path, other.path)
                    && startTime == other.startTime
                    && inPoint == other.inPoint
                    && outPoint == other.outPoint
                    && orientation == other.orientation
                    && width == other.width
                    && height == other.height
                    && Arrays.equals(transform, other.transform);
        }

        return result;
    }
}
