/*
 * Data holder marked as an MTOP data object, with one public map field.
 */
package com.alibaba.wireless.v5.purchase.mtop.model;

import com.alibaba.wireless.divine_purchase.mtop.model.Volume;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Volume lists grouped by string key.
 */
public class VolumeModel implements IMTOPDataObject {

    /**
     * Starts null until something assigns it.
     */
    public Map<String,List<Volume>> model;
}
