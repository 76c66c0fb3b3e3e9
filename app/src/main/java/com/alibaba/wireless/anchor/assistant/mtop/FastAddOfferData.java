/*
 * Holds the fast-add-offer result: a flag for whether validation finished, and the message text to
 * show.
 */
package com.alibaba.wireless.anchor.assistant.mtop;

import com.alibaba.wireless.belrevia.Dog;

public class FastAddOfferData {

    // 仅标示是否校验完成
    public boolean isValidate;
    // 具体的提示文案
    public String errorMessage;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }
}
