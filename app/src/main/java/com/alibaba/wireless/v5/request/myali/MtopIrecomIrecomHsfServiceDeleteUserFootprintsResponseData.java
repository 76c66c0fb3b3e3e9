package com.alibaba.wireless.v5.request.myali;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Payload type for the footprint deletion response; it declares no fields.
 */
public class MtopIrecomIrecomHsfServiceDeleteUserFootprintsResponseData implements IMTOPDataObject {

}
