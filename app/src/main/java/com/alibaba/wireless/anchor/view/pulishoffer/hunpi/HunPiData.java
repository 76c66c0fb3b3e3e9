/*
 * Holds one option of the popup's yes/no list: its position index and its display text, which can
 * also be parsed from stored JSON.
 */
package com.alibaba.wireless.anchor.view.pulishoffer.hunpi;

import com.alibaba.wireless.belrevia.Dog;

public class HunPiData {

    public int index;
    public String str;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public HunPiData(int index, String str) {
        this.index = index;
        this.str = str;
    }
}
