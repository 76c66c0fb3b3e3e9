// Stand-in for the UGC-vision template/effect SDK class com.taobao.ugcvision.core.exception.NoSuchReaderFoundException:
// thrown when no script reader is registered for a script type.
package com.taobao.ugcvision.core.exception;

public class NoSuchReaderFoundException extends RuntimeException {
    public NoSuchReaderFoundException() { }
}
