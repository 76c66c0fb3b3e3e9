package com.taobao.monitor.terminator.ui.uielement;

import android.view.View;

/**
 *  ui 到 desc转换
 * @param <VIEW>
 * @param <ELEMENT>
 */
public interface ElementTransfer<VIEW extends View, ELEMENT extends Element> {


    /**
     * Converts one view into its element description.
     */
    ELEMENT ui2Description(VIEW view);
}
