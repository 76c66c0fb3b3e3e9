/*
 * Holds an error code and message as an MTOP data object.
 */
package com.alibaba.wireless.v5.repid.mtop.model.Requests;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BatchErrors implements IMTOPDataObject{
    public String code;
    public String msg;
}
