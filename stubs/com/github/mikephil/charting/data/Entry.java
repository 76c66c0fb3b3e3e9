// Stand-in for the MPAndroidChart class com.github.mikephil.charting.data.Entry (not served): one point of a chart, its x and y values (read from JSON through its setters).
package com.github.mikephil.charting.data;

public class Entry {
    public float x;
    public float y;
    private Object data;

    public Entry() {
    }

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /** A copy of this entry. */
    public Entry a() {
        Entry e = new Entry(x, y);
        e.data = data;
        return e;
    }

    @Override
    public String toString() {
        return "Entry, x: " + x + " y: " + y;
    }
}
