/*
 * Holds the text, link and icon strings that describe a rights entry, each with a getter and
 * setter, and prints them together in toString.
 */
package com.alibaba.wireless.detail_v2.netdata.offer.fxconsign;

public class MemWYRightsModel {
    private String ensureDesc;
    private String rightsDesc;
    /**
     * Stored as given, with no URL validation or default, so a null or empty link reaches callers
     * unchanged.
     */
    private String linkUrl;
    private String memberIcon;
    public void setEnsureDesc(String ensureDesc) {
         this.ensureDesc = ensureDesc;
     }
     public String getEnsureDesc() {
         return ensureDesc;
     }

    public void setRightsDesc(String rightsDesc) {
         this.rightsDesc = rightsDesc;
     }
     public String getRightsDesc() {
         return rightsDesc;
     }

    public void setLinkUrl(String linkUrl) {
         this.linkUrl = linkUrl;
     }
     public String getLinkUrl() {
         return linkUrl;
     }

    public void setMemberIcon(String memberIcon) {
         this.memberIcon = memberIcon;
     }
     public String getMemberIcon() {
         return memberIcon;
     }

    @Override
    public String toString() {
        // Prints all four fields in declaration order, each one quoted, for debugging output.
        return "MemWYRightsModel{" +
                "ensureDesc = '" + ensureDesc + '\'' +
                ",rightsDesc = '" + rightsDesc + '\'' +
                ",linkUrl = '" + linkUrl + '\'' +
                ",memberIcon = '" + memberIcon + '\'' +
                "}";
    }
}
