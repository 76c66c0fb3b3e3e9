/*
 * Supplies a chart with a total weight, a weight per item and a drawable per item, looked up by
 * key or index; Stub throws UnsupportedOperationException from each method, so subclasses override
 * only what they answer.
 */
package com.taobao.taorecorder.view.recordline;

import android.graphics.drawable.Drawable;

public interface ChartAdapter {
    
    float getFloat(int key);

    float getFloat(int id, int key);

    Drawable getDrawable(int id);

    int getCount();
    
    class Stub implements ChartAdapter {

        @Override
        public float getFloat(int key) {
            throw new UnsupportedOperationException();
        }

        @Override
        public float getFloat(int id, int key) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Drawable getDrawable(int id) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int getCount() {
            throw new UnsupportedOperationException();
        }

        
    }
}
