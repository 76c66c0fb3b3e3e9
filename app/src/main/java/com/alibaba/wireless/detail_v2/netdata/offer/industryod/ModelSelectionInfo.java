/*
 * Joins the selection table: Column headers, Data rows, and defaultSelectedSku as a plain string
 * that is not checked against any row.
 */
package com.alibaba.wireless.detail_v2.netdata.offer.industryod;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ModelSelectionInfo implements Serializable, IMTOPDataObject {

    public List<Column> column;
    public List<Data> data;
    public String defaultSelectedSku;
}
