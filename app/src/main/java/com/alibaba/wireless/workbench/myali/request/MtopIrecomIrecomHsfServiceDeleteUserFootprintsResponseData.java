/*
 * Empty MTOP data object with no fields, used only as a typed response payload.
 */
package com.alibaba.wireless.workbench.myali.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopIrecomIrecomHsfServiceDeleteUserFootprintsResponseData implements IMTOPDataObject
{
}
