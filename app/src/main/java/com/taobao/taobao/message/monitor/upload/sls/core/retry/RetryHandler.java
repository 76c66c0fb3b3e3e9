/*
 * Decides whether a failed log upload should be tried again. shouldRetry stops on a null
 * exception, once the retry count reaches the limit (2 unless the constructor sets another), or on
 * cancellation. A response code of 500 or more retries before the cause is looked at. Otherwise an
 * interrupted I/O cause or an IllegalArgumentException cause stops, and every other failure
 * retries.
 */
package com.taobao.taobao.message.monitor.upload.sls.core.retry;

import com.taobao.taobao.message.monitor.upload.sls.LogException;
import com.taobao.taobao.message.monitor.upload.sls.SLSLog;

import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;

public class RetryHandler {
    private int maxRetryCount = 2;

    public RetryHandler(int maxRetryCount)
    {
        this.setMaxRetryCount(maxRetryCount);
    }
    public void setMaxRetryCount(int maxRetryCount)
    {
        this.maxRetryCount = maxRetryCount;
    }

    public RetryType shouldRetry(LogException exception, int currentRetryCount)
    {
        if (exception != null)
        {
            // With a limit of 2, counts 0 and 1 may go on to retry, while a count of 2 or more
            // stops.
            if (currentRetryCount >= this.maxRetryCount)
            {
                return RetryType.RetryTypeShouldNotRetry;
            }
        }
        else
        {
            return RetryType.RetryTypeShouldNotRetry;
        }

        if (exception.canceled)
        {
            return RetryType.RetryTypeShouldNotRetry;
        }

        String errorCode = exception.getErrorCode();
        String errorMessage = exception.getErrorMessage();

        if (exception.responseCode >= 500) {
            return RetryType.RetryTypeShouldRetry;
        }

        Exception cause = (Exception) exception.getCause();

        // SocketTimeoutException is a subclass of InterruptedIOException, so timeouts are left out
        // here and go on to be retried.
        if (cause instanceof InterruptedIOException && !(cause instanceof SocketTimeoutException)) {
            SLSLog.logError("[shouldRetry] - is interrupted!");
            return RetryType.RetryTypeShouldNotRetry;
        }


        if (cause instanceof IllegalArgumentException){
            return RetryType.RetryTypeShouldNotRetry;
        }

        return RetryType.RetryTypeShouldRetry;
    }
}
