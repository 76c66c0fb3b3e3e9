/*
 * Public-field record for one column of ModelSelectionInfo: id, name, unit, image URL, a string
 * isSearch flag, a string list and a list of Values entries.
 */
package com.alibaba.wireless.detail_v2.netdata.offer.industryod;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Column implements Serializable,IMTOPDataObject {
    public List<String> list;
    public String id;
    public String isSearch;
    public String name;
    public String unit;
    public String imageUrl;
    public List<Values> values;
}
