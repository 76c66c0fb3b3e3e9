/*
 * MTOP data object holding only the list of column models.
 */
package com.alibaba.wireless.v5.pick.model;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PickTitleModel implements IMTOPDataObject {

    public List<PickColumnModel> columnList;
}
