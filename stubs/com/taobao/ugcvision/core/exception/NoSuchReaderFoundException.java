// Stand-in for the UGC-vision template/effect SDK class com.taobao.ugcvision.core.exception.NoSuchReaderFoundException: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.ugcvision.core.exception;

public class NoSuchReaderFoundException {
    public NoSuchReaderFoundException() { }
}
