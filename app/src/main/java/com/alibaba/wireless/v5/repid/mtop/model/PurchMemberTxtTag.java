/*
 * Variant tag whose getTxt returns only the text, setting no color or background.
 */
package com.alibaba.wireless.v5.repid.mtop.model;

public class PurchMemberTxtTag extends MemberTxtTag {

    @Override
    public String getTxt() {
        return txt;
    }
}
