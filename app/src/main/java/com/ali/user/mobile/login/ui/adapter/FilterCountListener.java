package com.ali.user.mobile.login.ui.adapter;

/**
 * Callback when filtering the listview data
 *
 */
public interface FilterCountListener {

    /**
     * callback method
     *
     * @param count count after filtering
     */
    public void notifyCount(int count);
}
