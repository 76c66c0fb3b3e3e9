/*
 * Answers every location query with 0 for both longitude and latitude.
 */
package com.alibaba.wireless.library.widget.crossui.render.adapter;

import com.taobao.weapp.adapter.WeAppLocationAdapter;

public class LocationAdapter implements WeAppLocationAdapter {


    @Override
    public double getLongitude() {
        return 0;
    }

    @Override
    public double getLatitude() {
        return 0;
    }
}
