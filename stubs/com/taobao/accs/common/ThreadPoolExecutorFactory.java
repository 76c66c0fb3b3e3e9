// Stand-in for the ACCS push-channel SDK class ThreadPoolExecutorFactory.
package com.taobao.accs.common;

public class ThreadPoolExecutorFactory {
}
