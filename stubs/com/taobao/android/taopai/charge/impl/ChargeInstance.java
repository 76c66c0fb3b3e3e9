// Stand-in for the outside class ChargeInstance (com.taobao.android.taopai.charge.impl, not served): the members that the app calls, with plain default answers.
package com.taobao.android.taopai.charge.impl;

import com.taobao.android.taopai.charge.data.TpChargeBean;

public class ChargeInstance {
    public ChargeInstance() {
    }

    private static ChargeInstance sharedInstance;

    public static ChargeInstance getInstance() {
        synchronized (ChargeInstance.class) {
            if (sharedInstance == null) {
                sharedInstance = new ChargeInstance();
            }
            return sharedInstance;
        }
    }

    public void sendCount(TpChargeBean a0) {
    }
}
