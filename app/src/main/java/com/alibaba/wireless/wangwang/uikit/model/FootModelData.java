package com.alibaba.wireless.wangwang.uikit.model;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The offers a buyer looked at: how many in all, and the latest of them.
 */
public class FootModelData implements IMTOPDataObject {
    public int count;
    public List<FootModelItem> model;
}
