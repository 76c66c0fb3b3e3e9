/*
 * Response data object for mtopsdk, holding just one boolean result flag.
 */
package com.alibaba.wireless.detail.nav;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ODPageSelectResponseData implements IMTOPDataObject{

    public boolean result;
}
