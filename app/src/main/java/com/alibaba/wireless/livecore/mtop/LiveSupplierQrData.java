/*
 * Payload for a supplier QR response, holding a code URL, an icon and a company name as strings.
 */
package com.alibaba.wireless.livecore.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LiveSupplierQrData implements IMTOPDataObject{

    public String codeUrl;
    public String icon;
    public String companyName;

}
