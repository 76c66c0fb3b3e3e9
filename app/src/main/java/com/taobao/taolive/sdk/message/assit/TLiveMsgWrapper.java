/*
 * Adds a public string-to-string map and a text field to TLiveMsg, and declares the class
 * Serializable.
 */
package com.taobao.taolive.sdk.message.assit;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taolive.message_sdk.adapter.TLiveMsg;

import java.io.Serializable;
import java.util.Map;

public class TLiveMsgWrapper extends TLiveMsg implements Serializable {

    public Map<String,String> value;
    public String text;

    static {
        // Runs once, when the class is first initialized.
        Dog.watch(33, "com.alibaba.wireless:alibaba_live_sdk");
    }
}
