/*
 * Pairs a code string with a message string as an MTOP data object.
 */
package com.alibaba.wireless.divine_repid.mtop.model.Requests;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BatchErrors implements IMTOPDataObject {

    public String code;
    public String msg;
}
