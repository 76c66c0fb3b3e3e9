/*
 * Returns the tag text without the color and drawable updates done by the parent's getTxt.
 */
package com.alibaba.wireless.divine_repid.mtop.model;

public class PurchMemberTxtTag extends MemberTxtTag {

    @Override
    public String getTxt() {
        return txt;
    }

}
