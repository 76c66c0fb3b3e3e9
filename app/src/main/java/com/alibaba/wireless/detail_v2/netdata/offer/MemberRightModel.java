/*
 * Holds a member title, an icon and a right description as plain strings with pass-through
 * accessors, plus a toString for logging.
 */
package com.alibaba.wireless.detail_v2.netdata.offer;

public class MemberRightModel {
    private String memberTitle;
    private String memberIcon;
    private String rightDesc;

    public void setMemberTitle(String memberTitle) {
        this.memberTitle = memberTitle;
    }

    public String getMemberTitle() {
        return memberTitle;
    }

    public void setMemberIcon(String memberIcon) {
        this.memberIcon = memberIcon;
    }

    public String getMemberIcon() {
        return memberIcon;
    }

    public void setRightDesc(String rightDesc) {
        this.rightDesc = rightDesc;
    }

    public String getRightDesc() {
        return rightDesc;
    }

    @Override
    public String toString() {
        // Unset fields print as 'null'; for example, setting only memberTitle to Gold yields
        // MemberRightModel{memberTitle = 'Gold',memberIcon = 'null',rightDesc = 'null'}.
        return
                "MemberRightModel{" +
                        "memberTitle = '" + memberTitle + '\'' +
                        ",memberIcon = '" + memberIcon + '\'' +
                        ",rightDesc = '" + rightDesc + '\'' +
                        "}";
    }
}
