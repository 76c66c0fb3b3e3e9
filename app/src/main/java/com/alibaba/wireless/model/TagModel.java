package com.alibaba.wireless.model;

import java.io.Serializable;

/**
 * One tag of an activity, as the tags call returns it: its id and its display name.
 */
public class TagModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long id;
    private String name;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
