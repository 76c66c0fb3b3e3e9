/*
 * Callback contract that reports which item position was clicked to an implementing listener.
 */
package com.taobao.taopai.business.record.videopicker;

public interface VideoPickerInterface {
    public void itemclicked(int position);
}
