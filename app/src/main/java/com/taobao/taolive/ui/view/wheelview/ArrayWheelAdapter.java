package com.taobao.taolive.ui.view.wheelview;

import android.content.Context;

import java.util.ArrayList;

/**
 * The simple Array wheel adapter
 */
public class ArrayWheelAdapter extends AbstractWheelTextAdapter {

    // items
    private ArrayList<String> items;

    /**
     * Constructor
     * @param context the current context
     * @param items the items
     */
    public ArrayWheelAdapter(Context context, ArrayList<String> items) {
        super(context);
        
        // The list is kept by reference, not copied, so later changes by the caller show up in
        // getItemsCount and getItemText.
        this.items = items;
    }
    
    @Override
    public CharSequence getItemText(int index) {
        // An index outside 0..size-1 returns null instead of throwing.
        if (index >= 0 && index < items.size()) {
            return items.get(index).toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }
}
