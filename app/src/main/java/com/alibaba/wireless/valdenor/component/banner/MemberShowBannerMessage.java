/*
 * Holds a banner index in a public int field.
 */
package com.alibaba.wireless.valdenor.component.banner;

public class MemberShowBannerMessage {
    public int index;

    public MemberShowBannerMessage(int index) {
        this.index = index;
    }
}
