/*
 * Holds one header entry for a layered page. An entry is either a single RocUIComponent tagged
 * with a type and an optional arrangement, or a group made of a View plus a list of child tuples.
 * Groups can nest, because the children are tuples of the same kind.
 */
package com.alibaba.wireless.cybertron.protocol.multilayer;

import android.view.View;

import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.ComponentData;

import java.util.List;

public class HeaderComponentTuple<T extends ComponentData> {

    private String arrangement;
    private RocUIComponent<T> rocUIComponent;

    private List<HeaderComponentTuple<T>> subComponentList;
    private String type;
    private View view;

    public HeaderComponentTuple(RocUIComponent<T> rocUIComponent, String type) {
        this.rocUIComponent = rocUIComponent;
        this.type = type;
        // Leaves the entry with no arrangement, the same as the three-argument constructor given
        // null.
        this.arrangement = null;
    }

    public HeaderComponentTuple(RocUIComponent<T> rocUIComponent, String type,String arrangement) {
        this.rocUIComponent = rocUIComponent;
        this.type = type;
        this.arrangement = arrangement;
    }

    /**
     * Builds a group entry that takes its type from the first child, so the list must not be empty
     * or get(0) throws. The list is stored as given, not copied, and no RocUIComponent is set.
     */
    public HeaderComponentTuple(View view,List<HeaderComponentTuple<T>> list) {
        this.type = list.get(0).getType();
        this.view = view;
        this.subComponentList = list;
    }

    public String getArrangement() {
        return arrangement;
    }

    public RocUIComponent<T> getRocUIComponent() {
        return rocUIComponent;
    }

    public List<HeaderComponentTuple<T>> getSubComponentList() {
        return subComponentList;
    }

    public String getType() {
        return type;
    }

    public View getView() {
        return view;
    }

    public void setArrangement(String arrangement) {
        this.arrangement = arrangement;
    }

    public void setRocUIComponent(RocUIComponent<T> rocUIComponent) {
        this.rocUIComponent = rocUIComponent;
    }

    public void setSubComponentList(List<HeaderComponentTuple<T>> subComponentList) {
        this.subComponentList = subComponentList;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setView(View view) {
        this.view = view;
    }
}
