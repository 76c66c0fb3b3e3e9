/*
 * MTOP data object that carries a success flag and a list of BatchErrors entries.
 */
package com.alibaba.wireless.divine_repid.mtop.model;

import com.alibaba.wireless.divine_repid.mtop.model.Requests.BatchErrors;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BatchAddCartData implements IMTOPDataObject {
    public List<BatchErrors> errors;
    public boolean success;
}
