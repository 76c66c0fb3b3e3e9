/*
 * Declares one callback reporting that an item moved between two positions.
 */
package com.taobao.taopai.business.record.videopicker;

public interface ItemTouchHelperInterface {
    /**
     * Both arguments are positions; the code shown sets no range for them.
     */
    void onItemMove(int fromPosition, int toPosition);
}
