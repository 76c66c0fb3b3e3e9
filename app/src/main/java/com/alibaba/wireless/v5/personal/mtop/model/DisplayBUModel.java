/*
 * One department entry in the displayed list: an ID and a name from the server, plus a selection
 * flag.
 */
package com.alibaba.wireless.v5.personal.mtop.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DisplayBUModel implements java.io.Serializable, IMTOPDataObject {

    private static final long serialVersionUID = 1L;

    /**
     * Boxed, so it may be null if the reply omits it.
     */
    private Integer id;
    private String name;
    /**
     * Primitive, so it reads false until setSelected is called or the reply supplies it.
     */
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
