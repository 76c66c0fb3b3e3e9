// Stand-in for the video editing SDK (taopai) interface com.taobao.taopai.business.record.recordline.TPChartAdapter: what a segmented chart drawable reads to lay out and draw its items: the chart's values by key, each item's values by key, each item's drawable and the item count.
package com.taobao.taopai.business.record.recordline;

import android.graphics.drawable.Drawable;

public interface TPChartAdapter {

    float getFloat(int key);

    float getFloat(int index, int key);

    Drawable getDrawable(int index);

    int getCount();

    /** Base for chart adapters: a key a subclass does not know has the value 0. */
    abstract class Stub implements TPChartAdapter {
        @Override
        public float getFloat(int key) {
            return 0;
        }

        @Override
        public float getFloat(int index, int key) {
            return 0;
        }
    }
}
