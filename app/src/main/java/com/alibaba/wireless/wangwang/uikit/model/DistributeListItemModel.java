package com.alibaba.wireless.wangwang.uikit.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One switch of a channel's distribution settings: its key, the label shown, whether the user may
 * change it, and whether it is on.
 */
public class DistributeListItemModel implements IMTOPDataObject {
    public String key;
    public String label;
    public boolean canSet;
    public boolean status;
}
