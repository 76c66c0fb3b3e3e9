/*
 * Pairs a description and a container class with a placement code, which defaults to
 * UPSIDE_CONTAINER when the field is left unset.
 */
package com.taobao.taopai.container.base;

/**
 * 容器关联类
 */

public class ContainerInfo {
    public String desc;
    public int pos = UPSIDE_CONTAINER;
    public Class containerClass;

    /**
     * Placement codes for pos; the constructor accepts any int without checking it.
     */
    public static final int UPSIDE_CONTAINER = 100;
    public static final int BELOW_CONTAINER = 101;

    public ContainerInfo(String desc, int pos, Class containerClass) {
        this.desc = desc;
        this.pos = pos;
        this.containerClass = containerClass;
    }
}
