/*
 * Supplies segment data to a chart drawable: a count, a drawable per segment index, and float
 * values looked up by key alone or by index and key. Stub throws UnsupportedOperationException
 * from every method, so a subclass must override each method that is actually called.
 */
package com.taobao.av.ui.view.recordline;

import android.graphics.drawable.Drawable;

public interface ChartAdapter {

    public class Stub implements ChartAdapter {
        @Override
        public int getCount() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Drawable getDrawable(int id) {
            throw new UnsupportedOperationException();
        }

        @Override
        public float getFloat(int key) {
            throw new UnsupportedOperationException();
        }

        @Override
        public float getFloat(int id, int key) {
            throw new UnsupportedOperationException();
        }
    }

    int getCount();

    Drawable getDrawable(int id);

    float getFloat(int key);

    float getFloat(int id, int key);
}
