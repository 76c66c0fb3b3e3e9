/*
 * Enumerates three layout kinds as constants: grid, linear and staggered grid.
 */
package com.alibaba.wireless.mellerel.uikit.recyclerview;

public enum WNLayoutManagerType {
    GridLayout,
    LinearLayout,
    StaggeredGridLayout,
}
