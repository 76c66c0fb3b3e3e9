/*
 * Declares one hook that receives the integer x and y of a click.
 */
package com.taobao.taopai.business.image.edit.view.feature;

public interface ClickForLabelCallback {
    void onClick(int x, int y);
}
