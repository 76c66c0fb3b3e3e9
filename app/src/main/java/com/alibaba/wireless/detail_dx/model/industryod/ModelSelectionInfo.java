/*
 * Groups the Column list and the Data list with the string id of the sku selected by default.
 */
package com.alibaba.wireless.detail_dx.model.industryod;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ModelSelectionInfo implements IMTOPDataObject, Serializable {

    public String defaultSelectedSku;

    public List<Column> column;
    public List<Data> data;

}
