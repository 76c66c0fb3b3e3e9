/*
 * Public-field record for one row of ModelSelectionInfo.data: skuId and specId identifiers,
 * display strings, and a list of Props, all kept as unparsed strings.
 */
package com.alibaba.wireless.detail_v2.netdata.offer.industryod;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Data implements Serializable, IMTOPDataObject {
    public String imageUrl;
    public String name;
    public String skuId;
    public String specId;
    public String value;
    public String feature;
    public String label;
    public List<Props> props;
}
