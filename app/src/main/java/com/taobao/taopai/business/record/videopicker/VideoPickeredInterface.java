/*
 * Callback contract for deleting, moving between two positions, and checking or unchecking items
 * by position.
 */
package com.taobao.taopai.business.record.videopicker;

public interface VideoPickeredInterface {
    void delete(int positon);
    void moved(int formPosition , int toPosition);
    void checked(int position, boolean checked);
}
