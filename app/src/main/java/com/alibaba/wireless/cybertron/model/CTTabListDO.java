/*
 * Fixes the tab type of CTTabListBaseDO to CTTabDO and adds nothing else.
 */
package com.alibaba.wireless.cybertron.model;

public class CTTabListDO extends CTTabListBaseDO<CTTabDO> {
    public CTTabListDO() {
        super();
    }
}
