/*
 * Holds the bottom-bar setup: a scroll-to-top image URL and a list of tab buttons. Equality and
 * hash use only tabItems, so configs that differ only in the image URL compare equal.
 */
package com.alibaba.wireless.privatedomain.home.bar;

import com.alibaba.wireless.belrevia.Dog;

import java.util.ArrayList;
import java.util.List;

public class BarConfig{

    public String scrollToTopImageUrl;

    public List<ButtonRes> tabItems;

    static {
        Dog.watch(172, "com.alibaba.wireless:divine_private_domain");
    }

    /**
     * Returns tabItems itself, not a copy, or a fresh empty list when it is null.
     */
    public List<ButtonRes> generateTaskQueue(){
        if(tabItems !=null){
            return tabItems;
        }else{
            return new ArrayList<>();
        }
    }

    public boolean isInTime(){
        return true;
    }

    /**
     * False when tabItems is null; otherwise true only if every button resolves a drawable, so an
     * empty list passes.
     */
    public boolean checkButtonData(){
        if(tabItems != null){
            for(int i=0;i<tabItems.size();i++){
                if(tabItems.get(i).getDrawable()==null){
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        BarConfig barConfig = (BarConfig) o;

        return tabItems != null ? tabItems.equals(barConfig.tabItems) : barConfig.tabItems == null;

    }

    @Override
    public int hashCode() {
        return tabItems != null ? tabItems.hashCode() : 0;
    }
}
