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
    /** "native" or "roc": how the column's page is built. */
    public String type;
    /** Page url of a "roc" column. */
    public String url;

    public String getName() {
        return name;
    }

    public long getColumnId() {
        return columnId;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
