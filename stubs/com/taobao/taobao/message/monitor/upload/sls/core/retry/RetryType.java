// Stand-in for the monitor upload enum com.taobao.taobao.message.monitor.upload.sls.core.retry.RetryType (outside code,
// not in the tree): whether a failed log upload is to be tried again.
package com.taobao.taobao.message.monitor.upload.sls.core.retry;

public enum RetryType {
    RetryTypeShouldNotRetry,
    RetryTypeShouldRetry
}
