/*
 * Holds one list item for a view model and leaves building its observable fields to subclasses,
 * with empty click and destroy hooks.
 */
package com.alibaba.wireless.pick.publish.mvvm.viewmodel;

import android.app.Activity;

public abstract class AItemVM<Item> {

    private Item item;

    public AItemVM(Item item){
        this.item = item;
    }

    public Item getData(){
        return this.item;
    }

    public abstract void buildObservableFields();


    public void onItemClicked(Activity context,int position){

    }

    public void onDestory(){

    }
}
