/*
 * Callback contract: one method receives a list position and city, the other takes no arguments.
 */
package com.alibaba.triver.basic.city.adapter;

import com.alibaba.triver.basic.city.model.TRCity;

public interface TRCTInnerListener {
    void dismiss(int position, TRCity data);
    void locate();
}
