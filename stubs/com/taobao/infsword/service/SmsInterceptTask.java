// Stand-in for the anti-trojan scanner SDK class SmsInterceptTask (com.taobao.infsword.service, not in the tree): the
// thread that checks a received SMS, started by the tree's InterceptSms receiver. No check is made here: the thread
// ends at once.
package com.taobao.infsword.service;

public class SmsInterceptTask extends Thread {
    public SmsInterceptTask(android.content.Context context, android.content.Intent intent) {
        super("SmsInterceptTask");
    }
}
