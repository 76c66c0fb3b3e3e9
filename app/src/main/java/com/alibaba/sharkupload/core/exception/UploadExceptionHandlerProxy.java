/*
 * Forwards each upload exception to the handler given through setProxy, which must be called
 * before handle.
 */
package com.alibaba.sharkupload.core.exception;

public class UploadExceptionHandlerProxy implements IUploadExceptionHandler {
    private IUploadExceptionHandler sProxy;

    public void setProxy(IUploadExceptionHandler exceptionHandler) {
        sProxy = exceptionHandler;
    }

    public void handle(UploadException ex) {
        sProxy.handle(ex);
    }
}
