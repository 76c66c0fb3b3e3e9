// Stand-in for the payment SDK class com.alipay.android.msp.framework.statistics.Letter (not served): one message of
// the statistics upload, its envelope (header JSON) and body, as NetworkPacket packs and unpacks it.
package com.alipay.android.msp.framework.statistics;

public class Letter {
    private final String envelop;
    private final String body;

    public Letter(String envelop, String body) {
        this.envelop = envelop;
        this.body = body;
    }

    public String getEnvelop() {
        return envelop;
    }

    public String getBody() {
        return body;
    }
}
