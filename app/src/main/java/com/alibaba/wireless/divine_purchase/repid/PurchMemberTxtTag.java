/*
 * Tag variant whose getTxt returns only the text, skipping the color and drawable updates that the
 * parent performs.
 */
package com.alibaba.wireless.divine_purchase.repid;

public class PurchMemberTxtTag extends MemberTxtTag {
    public String actionTxt;
    public String linkUrl;

    @Override
    public String getTxt() {
        return txt;
    }
}
