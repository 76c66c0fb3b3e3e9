/*
 * Holds up to three mix-sale rules, in the fields general, quick and paired, as an MTOP data
 * object.
 */
package com.alibaba.wireless.v5.purchase.mtop.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PMixConfig implements IMTOPDataObject{

    public PMixRule general;
    public PMixRule quick;
    public PMixRule paired;

}
