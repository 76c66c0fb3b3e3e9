package com.alibaba.wireless.anchor.view.timepick.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Interface for a wheel adapter.
 *
 */
public interface WheelViewAdapter {
	/**
	 * Gets items count
	 * @return the count of wheel items
	 */
	int getItemsCount();

	/**
	 * Get a View for an item at the specified index
	 * @param index the item index
	 * @param convertView the old view to reuse if possible
	 * @param parent the parent that this view will eventually be attached to
	 * @return the wheel item View
	 */
	View getItem(int index, View convertView, ViewGroup parent);
	
    /**
     * Get a View identical to those returned by getItem, but used for measuring 
     * the maximum view size.
     * @param convertView the old view to reuse if possible
     * @param parent the parent that this view will eventually be attached to
     * @return the empty item View
     */
    public View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 * Register an observer that is called when changes happen to the data used by this adapter.
	 * @param observer the observer to be registered
	 */
	void registerDataSetObserver(DataSetObserver observer);

	/**
	 * Unregister an observer that is called when changes happen to the data used by this adapter.
	 * @param observer the observer to be unregistered
	 */
	void unregisterDataSetObserver(DataSetObserver observer);
}
