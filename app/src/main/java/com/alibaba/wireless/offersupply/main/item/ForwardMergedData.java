/*
 * Plain data object holding one page of forward items with paging counters, a more-results flag,
 * an attribute map and a type flag.
 */
package com.alibaba.wireless.offersupply.main.item;

import com.alibaba.wireless.offersupply.main.data.AttributeMap;
import com.alibaba.wireless.offersupply.main.data.ForwardBaseItem;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ForwardMergedData implements IMTOPDataObject {

    public static final int NOR = 0;

    public static final int REC = 1;

    public int total;

    public long page;

    public boolean hasMore;

    /**
     * Starts as an empty list, so it is non-null unless a caller replaces it.
     */
    public List<ForwardBaseItem> modelList = new ArrayList<>();

    public AttributeMap attributeMap;

    /**
     * Defaults to NOR; REC is the only other constant declared.
     */
    public int type = NOR;
}
