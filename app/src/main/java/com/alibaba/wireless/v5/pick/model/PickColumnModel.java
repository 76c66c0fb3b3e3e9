package com.alibaba.wireless.v5.pick.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Column entry listed in PickTitleModel.columnList.
 */
@SuppressWarnings({ "UnusedDeclaration" })
public class PickColumnModel implements IMTOPDataObject {
    public int categoryId;
    public String name;
    public long columnId;
}
