/*
 * Plain MTOP data object holding public text, link, source and status fields of a response, with
 * no behavior.
 */
package com.alibaba.wireless.share.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SharetokenValidResponseData implements IMTOPDataObject{
    public String content;
    public String iconLink;
    public String leftBtnText;
    public String rightBtnLink;
    public String rightBtnText;
    public String source;
    /**
     * Primitive field, so it reads false unless set.
     */
    public boolean status;
    public String title;
}
