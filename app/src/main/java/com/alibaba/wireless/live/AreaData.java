/*
 * Plain holder of four int coordinates for one area.
 */
package com.alibaba.wireless.live;

public class AreaData {
    public int x1;
    public int x2;
    public int y1;
    public int y2;
}
