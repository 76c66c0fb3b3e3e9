/*
 * Batch add payload: an overall success flag plus a list of per-item BatchErrors.
 */
package com.alibaba.wireless.v5.repid.mtop.model;

import com.alibaba.wireless.v5.repid.mtop.model.Requests.BatchErrors;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BatchAddCartData implements IMTOPDataObject {
    public List<BatchErrors> errors ;
    public boolean success;
}
