/*
 * Maps each string key to a list of Volume entries, carried as an MTOP data object.
 */
package com.alibaba.wireless.divine_purchase.mtop.model;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class VolumeModel implements IMTOPDataObject {

    public Map<String, List<Volume>> model;
}
