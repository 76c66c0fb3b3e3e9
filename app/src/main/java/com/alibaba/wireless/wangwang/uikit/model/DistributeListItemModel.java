package com.alibaba.wireless.wangwang.uikit.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One switch of a channel's distribution settings: its key, the label shown, whether the user may
 * change it, whether it is on, and the tip shown under it.
 */
public class DistributeListItemModel implements IMTOPDataObject {
    public String key;
    public String label;
    public boolean canSet;
    public boolean status;
    public String tips;
}
