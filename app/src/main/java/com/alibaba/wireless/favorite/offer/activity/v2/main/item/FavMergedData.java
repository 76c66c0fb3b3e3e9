/*
 * A plain data holder for one page of results, marked as an MTOP data object, pairing a cell list
 * with attributes, paging fields and a type flag.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.main.item;

import com.alibaba.wireless.favorite.offer.activity.v2.data.AttributeMap;
import com.alibaba.wireless.model.ICell;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FavMergedData implements IMTOPDataObject {
    public static final int NOR = 0;
    public static final int REC = 1;
    /**
     * Starts as NOR (0); REC (1) is the only other value defined here.
     */
    public int type = NOR;
    /**
     * Starts as an empty list, so it is non-null unless reassigned.
     */
    public List<ICell> modelList = new ArrayList<>();
    public AttributeMap attributeMap;
    public long page;
    public boolean hasMore;
    public int total;
}
